/*
 * Builds the launch Intent for ConfirmOrderAty_. Each with* method stores one extra under a fixed
 * key and returns the builder for chaining, and startForResult launches the screen from a
 * fragment, an activity or a bare context, preferring them in that order.
 */
package com.bridalio.www.module.order.activitys;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.Map;

import noproguard.unity.Food;
import noproguard.unity.Seller;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class ConfirmOrderIntentBuilder
        extends ActivityIntentBuilder<ConfirmOrderIntentBuilder> {

    private Fragment fragment;

    public ConfirmOrderIntentBuilder(Context context) {
        super(context, ConfirmOrderAty_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragment!= null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }

    public ConfirmOrderIntentBuilder withTotalPrice(double totalPrice) {
        return super.extra("m_totalPrice", totalPrice);
    }

    public ConfirmOrderIntentBuilder withCartMap(Map<Food, Integer> cartMap) {
        // The cast only satisfies the compiler; the map passed in must really be Serializable at
        // runtime, or this call throws ClassCastException.
        return super.extra("m_cartMap", (Serializable) cartMap);
    }

    public ConfirmOrderIntentBuilder withSeller(Seller seller) {
        return super.extra("m_seller", seller);
    }

}
