/*
 * Subclass of MainAty that sets the ac_main layout when created and offers a fluent intent builder
 * for starting it.
 */
package com.bridalio.www.module.main.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.elleto.wm.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class MainAty_ extends MainAty {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // The builder always targets MainAty_, the subclass that sets the layout, rather than
            // MainAty.
            super(context, MainAty_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result, so other contexts start the screen plainly
            // and the request code is dropped. intent and lastOptions are fields inherited from
            // ActivityIntentBuilder.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
