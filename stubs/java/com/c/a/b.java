// Stand-in for an obfuscated analytics library (not served by any registry): the two calls the
// activities make on resume and pause, doing nothing.
package com.c.a;

import android.content.Context;

public class b {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
