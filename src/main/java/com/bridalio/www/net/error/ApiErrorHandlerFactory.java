/*
 * Creates a new ApiErrorHandler on every call, so handlers and their views are never shared
 * between callers.
 */
package com.bridalio.www.net.error;

import android.content.Context;

public class ApiErrorHandlerFactory {

    public static ApiErrorHandler getInstance(Context context) {
        return new ApiErrorHandler(context);
    }
}
