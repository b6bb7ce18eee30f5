/*
 * Single callback, invoked on the main thread after a network error.
 */
package com.bridalio.www.net.error;

/**
 * 启动页：网络出错时由 ApiErrorHandler 通知
 */
public interface SplashView {

    void onStartReady();
}
