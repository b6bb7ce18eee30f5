/*
 * Keeps the server token in the app's private "common" SharedPreferences file. Every caller shares
 * one CommonHelper, and the state lives in the preferences, not in the instance.
 */
package com.bridalio.www.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonHelper implements UserSession {

    private static final String PREFS_NAME = "common";
    private static final String KEY_TOKEN = "token";

    private static final CommonHelper INSTANCE = new CommonHelper();

    /**
     * Always returns the one shared instance and ignores the context; each method takes its own
     * context to reach the preferences.
     */
    public static CommonHelper getInstance(Context context) {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getToken(Context context) {
        // Returns null when no token has been saved yet.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    @Override
    public void saveToken(Context context, String token) {
        // apply() writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }
}
