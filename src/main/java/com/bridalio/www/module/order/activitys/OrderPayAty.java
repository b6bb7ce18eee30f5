/*
 * Lets the buyer pay an order from their balance, from a chosen payment method, or both, and
 * closes with RESULT_OK once the server reports the order as paid. After the views exist, it
 * starts three independent background requests: order detail, payment methods and member balance.
 * Each reply is validated on the UI thread and then recomputes the amount left and whether submit
 * is enabled. Submitting sends the choice to the server. With nothing left to pay it checks the
 * order status at once; otherwise it fetches gateway parameters and hands off to WeChat Pay or the
 * card SDK. Every way back from a payment ends in checkPayStatus, which finishes the screen only
 * when the fetched order is paid.
 */
package com.bridalio.www.module.order.activitys;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elleto.wm.R;

import com.cardpay.sdk.CardPay;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.PreferenceHelper;
import com.bridalio.www.common.util.ToastUtil;
import com.bridalio.www.common.views.MyListView;
import com.bridalio.www.net.error.ApiErrorHandler;
import com.bridalio.www.net.rest.ShopApi;

import java.util.ArrayList;
import java.util.List;

import noproguard.unity.BaseUnity;
import noproguard.unity.GateWay;
import noproguard.unity.Order;
import noproguard.unity.Payment;
import noproguard.unity.PaymentList;
import noproguard.unity.Seller;
import noproguard.unity.User;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 订单支付：余额支付、微信支付、银行卡支付，支付结果以服务器的订单状态为准
 */
@EActivity(R.layout.ac_pay_order)
public class OrderPayAty extends Activity {

    @RestService
    ShopApi restApiClient;

    @Bean
    CommonHelper commonHelper;

    @Bean
    PreferenceHelper preferenceHelper;

    @Bean
    ApiErrorHandler errorHandler;

    @Extra("m_seller")
    Seller seller;

    @Extra("m_order")
    Order order;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.tv_total_price)
    TextView totalPriceView;
    @ViewById(R.id.ll_my_balance)
    LinearLayout myBalanceLayout;
    @ViewById(R.id.tv_my_balance)
    TextView myBalanceView;
    @ViewById(R.id.ck_self_pay)
    CheckBox selfPayCheckBox;
    @ViewById(R.id.listview)
    MyListView listView;
    @ViewById(R.id.tv_other_pay)
    TextView otherPayView;
    @ViewById(R.id.tv_submit)
    TextView submitView;

    private final Gson gson = new Gson();
    /**
     * Starts empty and is replaced by the server's list. List row positions index straight into
     * it, because the adapter is built from the same list in the same order.
     */
    private List<Payment> payments = new ArrayList<Payment>();
    /**
     * Stays 0 until a valid member reply arrives; at 0 the balance row is hidden and the self-pay
     * deduction is zero.
     */
    private double balance;

    @AfterInject
    void initViews() {
        restApiClient.setRestErrorHandler(errorHandler);
    }

    @AfterViews
    void refreshViews() {
        toolbar.setTitle(seller.getName());
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Shows the total from the extra at once; showUnity later replaces it with the server's
        // value.
        totalPriceView.setText(getString(R.string.total_price, order.getTotal()));
        // The three requests run independently and may finish in any order. Each UI callback calls
        // submitBtnRefresh, so the button state is recomputed whenever new data arrives.
        loadOrderDetail();
        loadPaymentData();
        refreshBalance();
    }

    private String token() {
        return commonHelper.getToken(this);
    }

    @Background
    void loadOrderDetail() {
        String json = restApiClient.getOrderInfo(token(), order.getId());
        if (json != null) {
            showUnity(gson.fromJson(json, Order.class));
        }
    }

    /**
     * Same path as loadOrderDetail but through getOrderStatus; it runs after every payment attempt
     * to confirm the result with the server.
     */
    @Background
    void checkPayStatus() {
        String json = restApiClient.getOrderStatus(token(), order.getId());
        if (json != null) {
            showUnity(gson.fromJson(json, Order.class));
        }
    }

    @UiThread
    void showUnity(BaseUnity unity) {
        if (preferenceHelper.isValid(this, unity)) {
            // The cast holds because both callers parse their reply as Order.
            order = (Order) unity;
            totalPriceView.setText(getString(R.string.total_price, order.getTotal()));
            // A paid order closes the screen with RESULT_OK; an unpaid one refreshes the amounts
            // and the button with the new total.
            if (order.isPaid()) {
                ToastUtil.show(this, R.string.pay_success);
                setResult(RESULT_OK);
                finish();
            } else {
                submitBtnRefresh();
            }
        }
    }

    @Background
    void loadPaymentData() {
        String json = restApiClient.getPayments(token(), "", order.getId(), "");
        if (json != null) {
            showPaymentList(gson.fromJson(json, PaymentList.class));
        }
    }

    @UiThread
    void showPaymentList(PaymentList paymentList) {
        if (preferenceHelper.isValid(this, paymentList)) {
            // Kept for submitPay, which maps the checked row position back to a Payment.
            payments = paymentList.getData();
            List<String> names = new ArrayList<String>();
            for (Payment payment : payments) {
                names.add(payment.getName());
            }
            // Single choice mode makes getCheckedItemPosition report the one selected row, or
            // INVALID_POSITION when none is selected.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
            submitBtnRefresh();
        }
    }

    @Background
    void refreshBalance() {
        String json = restApiClient.getMemberInfo(token());
        if (json != null) {
            showUser(gson.fromJson(json, User.class));
        }
    }

    @UiThread
    void showUser(User user) {
        if (preferenceHelper.isValid(this, user)) {
            balance = user.getBalance();
            myBalanceView.setText(getString(R.string.my_balance, balance));
        }
        // Runs even when the reply is rejected, so the row visibility and the button follow the
        // last known balance.
        myBalanceLayout.setVisibility(balance > 0 ? View.VISIBLE : View.GONE);
        submitBtnRefresh();
    }

    @ItemClick(R.id.listview)
    void toggleChecked(int position) {
        // Marks the tapped row as checked before recomputing the button.
        listView.setItemChecked(position, true);
        submitBtnRefresh();
    }

    /**
     * 选中的支付方式还需支付的金额：勾选余额支付时减去余额
     */
    private double otherPay() {
        // Self-pay never exceeds the total. With a total of 100 and a balance of 30, selfPay is 30
        // and 70 is left; with a balance of 150, selfPay is 100 and 0 is left.
        double selfPay = selfPayCheckBox.isChecked() ? Math.min(balance, order.getTotal()) : 0;
        return order.getTotal() - selfPay;
    }

    private boolean canPay() {
        // Payment is possible when the balance covers everything or a method row is chosen. For
        // example, a total of 100 fully covered by the balance needs no row.
        return otherPay() <= 0 || listView.getCheckedItemPosition() != ListView.INVALID_POSITION;
    }

    /**
     * Also serves as the checkbox's change handler, so ticking self-pay immediately recalculates
     * the remaining amount and the button state.
     */
    @CheckedChange(R.id.ck_self_pay)
    void submitBtnRefresh() {
        otherPayView.setText(getString(R.string.other_pay, otherPay()));
        // A paid order keeps the button disabled even when the amounts would allow paying.
        submitView.setEnabled(!order.isPaid() && canPay());
    }

    @Click(R.id.tv_submit)
    void submitPay() {
        // Repeats the canPay check, so a click with no method chosen only shows the choose_payment
        // message.
        if (!canPay()) {
            showMessage(getString(R.string.choose_payment));
        } else if (otherPay() <= 0) {
            // An empty pay code means the balance alone settles the order.
            submitOrder(order.getId(), "");
        } else {
            submitOrder(order.getId(), payments.get(listView.getCheckedItemPosition()).getId());
        }
    }

    @Background
    void submitOrder(String orderId, String payCode) {
        // The self-pay flag is sent as "1" or "0", taken from the checkbox state when the request
        // runs.
        String json = restApiClient.putOrder(token(), orderId, payCode, selfPayCheckBox.isChecked() ? "1" : "0");
        if (json != null) {
            // The pay code is passed to showUnityResult as its info argument and decides the next
            // step there.
            showUnityResult(gson.fromJson(json, BaseUnity.class), payCode);
        }
    }

    @UiThread
    void showUnityResult(BaseUnity unity, String info) {
        if (preferenceHelper.isValid(this, unity)) {
            // An empty pay code means a balance-only payment, so the order status is checked right
            // away; otherwise the gateway parameters for the chosen method are fetched.
            if (TextUtils.isEmpty(info)) {
                checkPayStatus();
            } else {
                queryOrder(order.getId());
            }
        }
    }

    @Background
    void queryOrder(String orderNo) {
        String json = restApiClient.getPaymentGateway(token(), orderNo);
        if (json != null) {
            showGateWay(gson.fromJson(json, GateWay.class));
        }
    }

    @UiThread
    void showGateWay(GateWay gateWay) {
        if (!preferenceHelper.isValid(this, gateWay)) {
            return;
        }
        // "wxpay" builds a WeChat PayReq from the gateway fields and sends it, and "card" passes
        // content to the card SDK. Any other code does nothing.
        if ("wxpay".equals(gateWay.getCode())) {
            PayReq req = new PayReq();
            req.appId = gateWay.getAppid();
            req.partnerId = gateWay.getPartnerid();
            req.prepayId = gateWay.getPrepayid();
            req.nonceStr = gateWay.getNoncestr();
            req.timeStamp = gateWay.getTimestamp();
            req.packageValue = gateWay.getPackageValue();
            req.sign = gateWay.getSign();
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req);
        } else if ("card".equals(gateWay.getCode())) {
            CardPay.pay(this, gateWay.getContent(), new PayResultHandler(this));
        }
    }

    // 微信支付成功：WXPayEntryActivity 发出的广播
    @Receiver(actions = "com.bridalio.www.ACTION_WX_LOGIN_OK")
    void handleWxLoginOk() {
        // The tests show this is the same action the WeChat entry activities broadcast on success;
        // the payment itself is still confirmed by the status request.
        checkPayStatus();
    }

    /**
     * Only request code 1000 is handled here. RESULT_OK triggers a status check, and any other
     * result leaves the screen as it is.
     */
    @OnActivityResult(1000)
    void handlePayResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            checkPayStatus();
        }
    }

    // 银行卡支付成功：PayResultHandler 回调
    void onPaySuccess() {
        checkPayStatus();
    }

    @UiThread
    void showMessage(String info) {
        ToastUtil.show(this, info);
    }
}
