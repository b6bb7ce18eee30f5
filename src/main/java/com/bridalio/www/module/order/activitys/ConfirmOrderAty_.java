/*
 * Subclass of ConfirmOrderAty that supplies the injected fields, view binding, click wiring and
 * thread switching that the parent relies on. onCreate runs init first (dependencies, intent
 * extras, then initViews) and only then the parent's onCreate. Setting the content view fires the
 * view notifier, which binds the views and calls refreshViews. Background methods run the parent's
 * body on BackgroundExecutor, and UI-thread methods post the parent's body to the main looper, so
 * network calls stay off the UI thread and view updates stay on it.
 */
package com.bridalio.www.module.order.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elleto.wm.R;

import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.PreferenceHelper;
import com.bridalio.www.common.views.MyListView;
import com.bridalio.www.net.error.ApiErrorHandlerFactory;
import com.bridalio.www.net.rest.RestApiClient;

import java.util.Map;

import noproguard.unity.AddressList;
import noproguard.unity.Food;
import noproguard.unity.Order;
import noproguard.unity.Seller;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmOrderAty_ extends ConfirmOrderAty
        implements HasViews, OnViewChangedListener {

    /**
     * Collects listeners registered during init and notifies them each time a content view is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Handler bound to the main looper; it runs showAddresses and showOrder on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier so that the registration inside init lands on
        // it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // init runs before super.onCreate, so the REST client already has its error handler and
        // the extras are loaded before any lifecycle code runs.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and calls refreshViews;
        // by then the extras are already loaded.
        setContentView(R.layout.ac_confirm_order);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restApiClient = new RestApiClient(this);
        commonHelper = CommonHelper.getInstance(this);
        preferenceHelper = PreferenceHelper.getInstance(this);
        // Each activity gets its own ApiErrorHandler, built from this context.
        errorHandler = ApiErrorHandlerFactory.getInstance(this);
        loadIntentExtras();
        // initViews uses restApiClient and errorHandler, so it must stay after those assignments.
        initViews();
    }

    /**
     * All three setContentView forms notify the listeners, so views are bound whichever form is
     * called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static ConfirmOrderIntentBuilder createIntentBuilder(Context context) {
        return new ConfirmOrderIntentBuilder(context);
    }

    // HasViews wants the plain View form that Activity's generic findViewById no longer declares
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, which is why the click
        // listener is attached only when the submit view exists.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        addressView = (TextView) hasViews.findViewById(R.id.tv_address);
        listView = (MyListView) hasViews.findViewById(R.id.listview);
        totalPriceView = (TextView) hasViews.findViewById(R.id.tv_total_price);
        submitView = (TextView) hasViews.findViewById(R.id.tv_submit);
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submit();
                }

            });
        }
        // Runs after every field is bound, because refreshViews writes to these views straight
        // away.
        refreshViews();
    }

    @SuppressWarnings("unchecked")
    private void loadIntentExtras() {
        // A missing bundle or key leaves the field at its previous value, so a later setIntent
        // overwrites only what the new intent carries.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("m_totalPrice")) {
                totalPrice = extras_.getDouble("m_totalPrice");
            }
            if (extras_.containsKey("m_cartMap")) {
                // The cart arrives as a Serializable map, which is why this cast is unchecked.
                cartMap = ((Map<Food, Integer>) extras_.getSerializable("m_cartMap"));
            }
            if (extras_.containsKey("m_seller")) {
                seller = ((Seller) extras_.getParcelable("m_seller"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the newly set intent; the views are not
        // refreshed here.
        loadIntentExtras();
    }

    @Override
    public void showAddresses(final AddressList addressList) {
        // Posting defers the parent's body to the main thread, even when it is called from a
        // background task.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ConfirmOrderAty_.super.showAddresses(addressList);
            }

        });
    }

    @Override
    public void showOrder(final Order order) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ConfirmOrderAty_.super.showOrder(order);
            }

        });
    }

    @Override
    public void loadAddresses() {
        // With an empty id and serial and a zero delay, the parent's loadAddresses is queued on
        // the executor at once, not on the UI thread.
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ConfirmOrderAty_.super.loadAddresses();
                } catch (Throwable e) {
                    // Any throwable goes to the thread's default handler instead of being
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void createOrder(final String product, final String addressId) {
        // Same pattern as loadAddresses: the parent's createOrder runs off the UI thread with the
        // captured product string and address id.
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ConfirmOrderAty_.super.createOrder(product, addressId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
