/*
 * Shows the cart taken from the intent extras, fetches the buyer's addresses, and on submit
 * creates the order and hands it to the payment screen. Injection runs first and sets the error
 * handler on the REST client. Once the views exist, the title, cart lines and total are filled,
 * and the address request starts in the background. Each background request parses its JSON with
 * Gson and passes the result to a UI-thread method that validates it through PreferenceHelper. The
 * chosen address is kept in a field that submit reads later.
 */
package com.bridalio.www.module.order.activitys;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.elleto.wm.R;

import com.google.gson.Gson;
import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.PreferenceHelper;
import com.bridalio.www.common.views.MyListView;
import com.bridalio.www.net.error.ApiErrorHandler;
import com.bridalio.www.net.rest.ShopApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import noproguard.unity.Address;
import noproguard.unity.AddressList;
import noproguard.unity.Food;
import noproguard.unity.Order;
import noproguard.unity.Seller;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 确认订单：显示购物车和收货地址，提交后进入支付页
 */
@EActivity(R.layout.ac_confirm_order)
public class ConfirmOrderAty extends Activity {

    @RestService
    ShopApi restApiClient;

    @Bean
    CommonHelper commonHelper;

    @Bean
    PreferenceHelper preferenceHelper;

    @Bean
    ApiErrorHandler errorHandler;

    @Extra("m_totalPrice")
    double totalPrice;

    @Extra("m_cartMap")
    Map<Food, Integer> cartMap;

    @Extra("m_seller")
    Seller seller;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.tv_address)
    TextView addressView;
    @ViewById(R.id.listview)
    MyListView listView;
    @ViewById(R.id.tv_total_price)
    TextView totalPriceView;
    @ViewById(R.id.tv_submit)
    TextView submitView;

    /**
     * One Gson instance parses every reply; getAddresses and createOrder return raw JSON strings.
     */
    private final Gson gson = new Gson();
    /**
     * Set only by showAddresses, from the first entry of the server's list; submit reads its id.
     */
    private Address address;

    @AfterInject
    void initViews() {
        // Must run before any request, so that network failures reach ApiErrorHandler, which shows
        // the error toast.
        restApiClient.setRestErrorHandler(errorHandler);
    }

    @AfterViews
    void refreshViews() {
        toolbar.setTitle(seller.getName());
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<Food, Integer> entry : cartMap.entrySet()) {
            // Adds one line per cart entry, formatted from the food name and quantity through the
            // cart_line string resource.
            lines.add(getString(R.string.cart_line, entry.getKey().getName(), entry.getValue()));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
        totalPriceView.setText(getString(R.string.total_price, totalPrice));
        loadAddresses();
    }

    @Background
    void loadAddresses() {
        // A null reply is dropped without calling showAddresses; request failures are reported
        // through the error handler instead.
        String json = restApiClient.getAddresses(commonHelper.getToken(this), seller.getId());
        if (json != null) {
            showAddresses(gson.fromJson(json, AddressList.class));
        }
    }

    @UiThread
    void showAddresses(AddressList addressList) {
        if (!preferenceHelper.isValid(this, addressList)) {
            return;
        }
        // Missing or empty data shows the no-address text and leaves the submit view as it is.
        if (addressList.getData() == null || addressList.getData().isEmpty()) {
            addressView.setText(R.string.no_address);
            return;
        }
        // Only the first address in the list is used.
        address = addressList.getData().get(0);
        addressView.setText(address.getName() + "  " + address.getPhone() + "\n" + address.getAddress());
        // Submit is enabled only here, after address has been set, and submit relies on that when
        // it reads address.getId().
        submitView.setEnabled(true);
    }

    @Click(R.id.tv_submit)
    void submit() {
        // Builds "id:quantity" pairs joined by commas, in map iteration order. A cart holding food
        // a with 2 and food b with 1 gives "a:2,b:1".
        StringBuilder product = new StringBuilder();
        for (Map.Entry<Food, Integer> entry : cartMap.entrySet()) {
            // A comma goes before every pair except the first, so there is no trailing separator.
            if (product.length() > 0) {
                product.append(',');
            }
            product.append(entry.getKey().getId()).append(':').append(entry.getValue());
        }
        createOrder(product.toString(), address.getId());
    }

    @Background
    void createOrder(String product, String addressId) {
        String json = restApiClient.createOrder(commonHelper.getToken(this), product, addressId, "", "", "");
        if (json != null) {
            showOrder(gson.fromJson(json, Order.class));
        }
    }

    @UiThread
    void showOrder(Order order) {
        if (preferenceHelper.isValid(this, order)) {
            // Passes the seller and the created order to the payment screen, then closes this
            // screen so Back does not return to the already submitted cart.
            OrderPayAty_.createIntentBuilder(this).withSeller(seller).withOrder(order).start();
            finish();
        }
    }
}
