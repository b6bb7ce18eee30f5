/*
 * Callers pass any parsed reply and act on it only when this returns true.
 */
package com.bridalio.www.common.util;

import android.content.Context;

import noproguard.unity.BaseUnity;

/**
 * 检查服务器返回的数据是否有效
 */
public interface TokenValidator {

    boolean isValid(Context context, BaseUnity unity);
}
