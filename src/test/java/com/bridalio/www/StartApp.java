/*
 * Runs the launcher once and prints the outcome instead of asserting it; the only way it fails is
 * through await, when neither a saved token nor a toast appears within ten seconds.
 */
package com.bridalio.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bridalio.www.common.CommonHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would (the launcher StartAty_, under Robolectric) against the shop server
 * named by -Dshop.api, and prints what the user would see. Not part of the test suite: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("shop server: " + System.getProperty("shop.api"));
        Robolectric.buildActivity(StartAty_.class).setup();
        // Either outcome ends the wait: a saved token on success, or a toast when the request is
        // refused or cannot connect.
        ShopTesting.await(() -> CommonHelper.getInstance(app).getToken(app) != null || ShadowToast.getLatestToast() != null);
        // Moves the main looper's clock three seconds ahead so that work the splash delayed on it
        // runs before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns, and null means nothing was
        // started, which the print shows as null.
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("token saved: " + CommonHelper.getInstance(app).getToken(app));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("opened next: " + (next == null ? null : next.getComponent().getClassName()));
    }
}
