/*
 * Shared helpers for the Robolectric tests. They start the in-memory ShopServer on a free loopback
 * port and set the process-wide shop.api property to it, get a loopback port that nothing listens
 * on, poll a condition while draining the main looper, and sign in the way the splash does.
 * startServer or pointAt must run before signIn and before any screen is built, because every
 * later request goes wherever shop.api names at that moment.
 */
package com.bridalio.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.bridalio.www.common.CommonHelper;
import com.bridalio.www.common.util.HashUtil;
import com.bridalio.www.net.rest.RestApiClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import noproguard.unity.Token;
import stubs.server.ShopServer;

/** Test helpers: the shop server stand-in on this machine, and waiting for background work. */
public final class ShopTesting {

    public static ShopServer startServer(String appSecret) throws IOException {
        // Port 0 lets the system choose a free port, so parallel or repeated runs never fight over
        // a fixed number; port() reads back the one actually bound.
        ShopServer server = new ShopServer(0, appSecret);
        pointAt(server.port());
        return server;
    }

    public static void pointAt(int port) {
        // A system property, so the last call wins for everything that reads it afterwards in this
        // JVM.
        System.setProperty("shop.api", "http://127.0.0.1:" + port + "/api.php");
    }

    public static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Binding and then closing leaves a port that was free a moment ago with no listener, so
        // connections to it are refused; getLocalPort still reports the bound port after close.
        socket.close();
        return socket.getLocalPort();
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the condition is checked before the deadline, so one that turns
        // true on the last pass still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Results that background threads post to the main looper, such as toasts and handler
            // messages, only run when it is idled, so without this the condition could never turn
            // true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Gets a token as the splash does and saves it, for the screens behind it. */
    public static String signIn(Context context) {
        long time = System.currentTimeMillis() / 1000;
        // The sign covers the time in seconds and the app code and secret; ShopServer recomputes
        // md5 of the same text with its own secret, so this only succeeds against a server started
        // with YOUR_APP_SECRET.
        String json = new RestApiClient(context).getToken(time, HashUtil.hash(time + ":YOUR_APP_CODE/YOUR_APP_SECRET"));
        String token = new Gson().fromJson(json, Token.class).getData();
        CommonHelper.getInstance(context).saveToken(context, token);
        return token;
    }
}
