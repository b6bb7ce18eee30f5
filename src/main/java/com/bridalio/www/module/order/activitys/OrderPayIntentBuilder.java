/*
 * Builds the launch Intent for OrderPayAty_, carrying the seller and order as extras, and starts
 * it for a result from a fragment, an activity or a bare context.
 */
package com.bridalio.www.module.order.activitys;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import noproguard.unity.Order;
import noproguard.unity.Seller;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class OrderPayIntentBuilder
        extends ActivityIntentBuilder<OrderPayIntentBuilder> {

    private Fragment fragment;

    public OrderPayIntentBuilder(Context context) {
        super(context, OrderPayAty_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragment!= null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            // A bare context cannot receive a result, so requestCode is dropped and the screen is
            // simply started.
            context.startActivity(intent, lastOptions);
        }
    }

    public OrderPayIntentBuilder withSeller(Seller seller) {
        // This key must match the one that OrderPayAty_.loadIntentExtras reads.
        return super.extra("m_seller", seller);
    }

    public OrderPayIntentBuilder withOrder(Order order) {
        return super.extra("m_order", order);
    }

}
