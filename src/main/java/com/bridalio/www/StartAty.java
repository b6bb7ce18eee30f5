/*
 * Shows a full-screen splash, makes sure a token exists and then moves on to the main screen.
 * After injection the error handler is wired to the REST client. Once views are bound, a missing
 * token starts a background fetch, while the switch to the main activity is scheduled 3000 ms
 * later on the UI thread. The two run independently, so the switch never waits for the fetch to
 * finish.
 */
package com.bridalio.www;

import android.app.Activity;
import android.widget.ImageView;

import cn.elleto.wm.R;

import com.google.gson.Gson;
import com.bridalio.www.common.UserSession;
import com.bridalio.www.common.util.HashUtil;
import com.bridalio.www.common.util.TokenValidator;
import com.bridalio.www.module.main.activitys.MainAty_;
import com.bridalio.www.net.error.ApiErrorHandler;
import com.bridalio.www.net.error.SplashView;
import com.bridalio.www.net.rest.ShopApi;

import noproguard.unity.Token;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.ac_start)
@Fullscreen
public class StartAty extends Activity implements SplashView {

    @RestService
    protected ShopApi restClient;

    @Bean
    ApiErrorHandler errorHandler;

    @Bean
    UserSession userSession;

    @Bean
    TokenValidator tokenValidator;

    @ViewById(R.id.iv_start)
    ImageView splashImage;
    @AfterInject
    void init() {
        // Must run after injection, since restClient and errorHandler are only assigned at that
        // point.
        restClient.setRestErrorHandler(errorHandler);

        // 处理Api错误
        errorHandler.setView(this);
    }

    @Override
    public void onStartReady() {


    }

    @UiThread(delay = 3000l)
    void goToMain() {
        finish();
        MainAty_.intent(this).start();
        overridePendingTransition(R.anim.normal, R.anim.normal);
    }

    @AfterViews
    void onViewsReady() {
        // 没有token信息时重新获取token
        if (userSession.getToken(this) == null) {
            fetchToken();
        }

        // Called whether or not a fetch was started; the delay gives the fetch time but does not
        // wait on it.
        goToMain();
    }

    @Background
    void fetchToken() {
        // Whole seconds, e.g. 1234567 ms becomes 1234; the same value is sent as time and hashed
        // into sign.
        long time = System.currentTimeMillis() / 1000;
        String sign = HashUtil.hash(time + ":YOUR_APP_CODE/YOUR_APP_SECRET").toLowerCase();
        String json = restClient.getToken(time, sign);
        // A null body leaves the stored token unchanged.
        if (json != null) {
            Gson gson = new Gson();
            Token token = gson.fromJson(json, Token.class);
            handleToken(token);
        }
    }

    @UiThread
    void handleToken(Token token) {
        // Only a token the validator accepts has its data stored.
        if (tokenValidator.isValid(this, token)) {
            userSession.saveToken(this, token.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b.b(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }
}
