/*
 * Decides whether a parsed server reply can be used. A missing reply or any status other than 1 is
 * rejected, and a rejected status shows the server's info as a toast.
 */
package com.bridalio.www.common.util;

import android.content.Context;

import noproguard.unity.BaseUnity;

public class PreferenceHelper implements TokenValidator {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    /**
     * Always returns the single shared instance; the context is not used.
     */
    public static PreferenceHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * status 为 1 时有效；其他状态提示服务器返回的 info（为 null 时错误处理已经提示过）
     */
    @Override
    public boolean isValid(Context context, BaseUnity unity) {
        if (unity == null) {
            return false;
        }
        if (unity.getStatus() != 1) {
            ToastUtil.show(context, unity.getInfo());
            return false;
        }
        return true;
    }
}
