/*
 * Extends OrderPayAty with view binding, intent-extra loading, a broadcast receiver and thread
 * routing for the pay-order screen. During onCreate, init registers this activity with its own
 * notifier, reads the seller and order extras and registers the receiver. setContentView then
 * fires the notifier, so onViewChanged finds the views and wires their listeners. The show*
 * overrides post the superclass body to the main thread, while data methods such as
 * loadPaymentData and submitOrder run it on BackgroundExecutor. onActivityResult sends request
 * code 1000 to handlePayResult, and onDestroy unregisters the receiver.
 */
package com.bridalio.www.module.order.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elleto.wm.R;

import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.PreferenceHelper;
import com.bridalio.www.common.views.MyListView;
import com.bridalio.www.net.error.ApiErrorHandlerFactory;
import com.bridalio.www.net.rest.RestApiClient;

import noproguard.unity.BaseUnity;
import noproguard.unity.GateWay;
import noproguard.unity.Order;
import noproguard.unity.PaymentList;
import noproguard.unity.Seller;
import noproguard.unity.User;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPayAty_ extends OrderPayAty
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init; each setContentView call fires it, so
     * onViewChanged runs only once a layout exists.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final IntentFilter receiverFilter = new IntentFilter();
    /**
     * Any broadcast that matches receiverFilter triggers handleWxLoginOk; the received intent's
     * contents are never read.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleWxLoginOk();
        }

    };
    /**
     * Bound to the main looper in the constructor, so runnables posted from BackgroundExecutor
     * threads run on the UI thread.
     */
    private Handler mainHandler;

    public OrderPayAty_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registerOnViewChangedListener call inside
        // init land on viewNotifier; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, so the view fields stay null until this
        // line has run.
        setContentView(R.layout.ac_pay_order);
    }

    private void init(Bundle savedInstanceState) {
        // Must run while viewNotifier is the current notifier, which onCreate arranges before
        // calling init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restApiClient = new RestApiClient(this);
        commonHelper = CommonHelper.getInstance(this);
        preferenceHelper = PreferenceHelper.getInstance(this);
        errorHandler = ApiErrorHandlerFactory.getInstance(this);
        // Sets seller and order before initViews is called.
        loadIntentExtras();
        receiverFilter.addAction("com.bridalio.www.ACTION_WX_LOGIN_OK");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregisterReceiver throws IllegalArgumentException.
        registerReceiver(payReceiver, receiverFilter);
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant fires the notifier again, so views are rebound whenever the
        // content is replaced.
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

    /**
     * Entry point for launching this screen; the extras set on the returned builder are read back
     * by loadIntentExtras.
     */
    public static OrderPayIntentBuilder createIntentBuilder(Context context) {
        return new OrderPayIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, only the first back-key press (repeat count 0) is sent to onBackPressed by
        // hand; the event still goes on to super.onKeyDown either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    // HasViews wants the plain View form that Activity's generic findViewById no longer declares
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        otherPayView = (TextView) hasViews.findViewById(R.id.tv_other_pay);
        submitView = (TextView) hasViews.findViewById(R.id.tv_submit);
        listView = (MyListView) hasViews.findViewById(R.id.listview);
        myBalanceView = (TextView) hasViews.findViewById(R.id.tv_my_balance);
        myBalanceLayout = (LinearLayout) hasViews.findViewById(R.id.ll_my_balance);
        selfPayCheckBox = (CheckBox) hasViews.findViewById(R.id.ck_self_pay);
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        totalPriceView = (TextView) hasViews.findViewById(R.id.tv_total_price);
        // A lookup returns null when the layout lacks that id, so listeners are attached only to
        // views that exist.
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submitPay();
                }

            });
        }
        if (selfPayCheckBox != null) {
            selfPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Toggling the self-pay box only refreshes the submit button.
                    submitBtnRefresh();
                }

            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the list position, not the row id, to toggleChecked.
                    toggleChecked(position);
                }

            });
        }
        // Runs after all fields and listeners are set, so refreshViews sees the bound views.
        refreshViews();
    }

    private void loadIntentExtras() {
        // Keys match those written by OrderPayIntentBuilder; a missing bundle or key leaves seller
        // and order unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("m_seller")) {
                seller = ((Seller) extras_.getParcelable("m_seller"));
            }
            if (extras_.containsKey("m_order")) {
                order = ((Order) extras_.getParcelable("m_order"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so seller and order follow an intent delivered after creation.
        loadIntentExtras();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is acted on; results for any other code are ignored once super
        // has handled them.
        switch (requestCode) {
            case 1000:
                handlePayResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(final String info) {
        // The superclass body runs later on the main thread, so a background caller returns at
        // once and cannot assume the UI is already updated. The other show* overrides below work
        // the same way.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showMessage(info);
            }

        });
    }

    @Override
    public void showUnityResult(final BaseUnity unity, final String info) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showUnityResult(unity, info);
            }

        });
    }

    @Override
    public void showPaymentList(final PaymentList paymentList) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showPaymentList(paymentList);
            }

        });
    }

    @Override
    public void showUnity(final BaseUnity unity) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showUnity(unity);
            }

        });
    }

    @Override
    public void showUser(final User user) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showUser(user);
            }

        });
    }

    @Override
    public void showGateWay(final GateWay gateWay) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderPayAty_.super.showGateWay(gateWay);
            }

        });
    }

    @Override
    public void loadPaymentData() {
        // Runs the superclass body on a BackgroundExecutor thread and returns at once. Any
        // Throwable goes to the default uncaught-exception handler instead of being lost inside
        // the executor. The background overrides below all follow this pattern.
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.loadPaymentData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void submitOrder(final String orderId, final String payCode) {
        // orderId and payCode are captured as finals for the task; this method returns before the
        // order is actually submitted.
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.submitOrder(orderId, payCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void queryOrder(final String orderNo) {
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.queryOrder(orderNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refreshBalance() {
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.refreshBalance();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadOrderDetail() {
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.loadOrderDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void checkPayStatus() {
        BackgroundExecutor.execute(new Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    OrderPayAty_.super.checkPayStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
