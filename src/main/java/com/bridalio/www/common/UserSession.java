/*
 * Contract for storing and reading the token; CommonHelper implements it with SharedPreferences.
 */
package com.bridalio.www.common;

import android.content.Context;

/**
 * 用户会话：保存和读取服务器发放的 token
 */
public interface UserSession {

    String getToken(Context context);

    void saveToken(Context context, String token);
}
