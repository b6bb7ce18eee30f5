/*
 * Subclass of StartAty that carries out its annotations: it fills the fields, runs init, binds
 * views and moves the annotated methods onto the right threads. onCreate calls init_ before the
 * base onCreate, and then setContentView fires the notifier, which calls onViewChanged.
 * onViewChanged binds splashImage and runs onViewsReady. goToMain and handleToken are posted to a
 * main-looper Handler and fetchToken to BackgroundExecutor; each then runs the StartAty body.
 */
package com.bridalio.www;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.elleto.wm.R;

import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.PreferenceHelper;
import com.bridalio.www.net.error.ApiErrorHandlerFactory;
import com.bridalio.www.net.rest.RestApiClient;

import noproguard.unity.Token;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartAty_ extends StartAty
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and the base onCreate run, so the
        // listener registration lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ac_start);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        restClient = new RestApiClient(this);
        errorHandler = ApiErrorHandlerFactory.getInstance(this);
        userSession = CommonHelper.getInstance(this);
        tokenValidator = PreferenceHelper.getInstance(this);
        // Runs only after all four fields are assigned, which init relies on.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each call binds splashImage again and runs
        // onViewsReady again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    // HasViews wants the plain View form that Activity's generic findViewById no longer declares
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        splashImage = ((ImageView) hasViews.findViewById(R.id.iv_start));
        onViewsReady();
    }

    @Override
    public void goToMain() {
        // The 3000 ms delay matches the one on the base method's annotation.
        handler_.postDelayed(new Runnable() {


            public void run() {
                StartAty_.super.goToMain();
            }

        }
        , 3000);
    }

    @Override
    public void handleToken(final Token token) {
        handler_.post(new Runnable() {


            public void run() {
                StartAty_.super.handleToken(token);
            }

        }
        );
    }

    @Override
    public void fetchToken() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                StartAty_.super.fetchToken();
            }

        }
        );
    }

}
