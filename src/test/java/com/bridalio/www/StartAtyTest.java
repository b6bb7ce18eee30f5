/*
 * Checks the splash screen's four outcomes against the in-process server. A fetched token is
 * saved, an already saved token means nothing is requested, a refused sign shows the server's
 * message, and an unreachable server shows the app's network error. In every case launch checks
 * that the splash finishes and main opens after its three seconds. Each test sets shop.api before
 * launching, and the @After hook stops any server it started.
 */
package com.bridalio.www;

import static com.bridalio.www.ShopTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.module.main.activitys.MainAty_;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @After
    public void stopServer() {
        // Tests that only point at a closed port never start a server, so the field stays null
        // there.
        if (server != null) {
            server.stop();
        }
    }

    private String token() {
        return CommonHelper.getInstance(app).getToken(app);
    }

    /**
     * Used as the wait condition for the failure cases, where a toast is the only sign that the
     * request has ended.
     */
    private final Callable<Boolean> toastShown = () -> ShadowToast.getLatestToast() != null;

    /** Starts the splash, waits for what it fetches, lets its 3 s pass and checks that main opens. */
    private void launch(Callable<Boolean> until) throws Exception {
        StartAty_ splash = Robolectric.buildActivity(StartAty_.class).setup().get();
        await(until);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Asserted for every outcome, so the splash has to leave even after a failed request.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainAty_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fetchesAndSavesTokenThenOpensMain() throws Exception {
        server = ShopTesting.startServer("YOUR_APP_SECRET");
        launch(() -> token() != null);
        // The server's tokens are a UUID with its dashes removed, which is 32 lowercase hex
        // characters, so the saved value has the form the server issued.
        assertTrue(token().matches("[0-9a-f]{32}"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savedTokenFetchesNothing() throws Exception {
        // Nothing listens on this port, so any request the splash made would fail and toast; the
        // null toast below shows it made none.
        ShopTesting.pointAt(ShopTesting.closedPort());
        CommonHelper.getInstance(app).saveToken(app, "saved");
        // The condition holds at once, so the wait only idles the looper once before the three
        // seconds pass.
        launch(() -> true);
        assertEquals("saved", token());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedSignIsToastedAndNothingSaved() throws Exception {
        // A server with another secret expects a different sign, so it answers status 0 with its
        // sign-failure text, which the toast shows word for word.
        server = ShopTesting.startServer("ANOTHER_SECRET");
        launch(toastShown);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertNull(token());
    }

    @Test
    public void noServerGoesToErrorHandlerAndMainStillOpens() throws Exception {
        // The connection is refused instead of answered, so the app's net_error string is shown,
        // no token is saved, and main still opens.
        ShopTesting.pointAt(ShopTesting.closedPort());
        launch(toastShown);
        assertEquals(app.getString(cn.elleto.wm.R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertNull(token());
    }
}
