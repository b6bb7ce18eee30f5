/*
 * Reports REST client failures by posting a network-error toast to the main thread and, when a
 * SplashView is attached, telling it to continue.
 */
package com.bridalio.www.net.error;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.elleto.wm.R;

import com.bridalio.www.common.util.ToastUtil;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * 处理 Api 请求异常：在主线程提示网络错误，并通知启动页
 */
public class ApiErrorHandler implements RestErrorHandler {

    private final Context context;
    /**
     * Errors may be raised on background threads, so the toast and the view callback are posted to
     * the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null unless setView is called; while it is null, only the toast is shown.
     */
    private SplashView view;

    public ApiErrorHandler(Context context) {
        this.context = context;
    }

    public void setView(SplashView view) {
        this.view = view;
    }

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(context, R.string.net_error);
                if (view != null) {
                    view.onStartReady();
                }
            }

        });
    }
}
