/*
 * Exercises the pay screen against the in-process server and the CardPay and WeChat SDK stubs.
 * Each test signs in and creates an order directly through RestApiClient from an id:count product
 * string, then opens the screen and waits for both payment methods and the balance. It then pays
 * and checks the screen's outcome (result code, toast, finishing) and, through a separate status
 * request, the server's own view of the order. @After puts CardPay back to its cancel result,
 * because that result is static and a success set in one test would otherwise carry into the next.
 */
package com.bridalio.www.module.order.activitys;

import static com.bridalio.www.ShopTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.elleto.wm.R;
import cn.elleto.wm.wxapi.WXPayEntryActivity;

import com.cardpay.sdk.CardPay;
import com.google.gson.Gson;
import com.bridalio.www.ShopTesting;
import com.bridalio.www.net.rest.RestApiClient;

import noproguard.unity.Order;
import noproguard.unity.Seller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private RestApiClient api;
    private String token;

    @Before
    public void signIn() throws Exception {
        server = ShopTesting.startServer("YOUR_APP_SECRET");
        api = new RestApiClient(app);
        token = ShopTesting.signIn(app);
    }

    @After
    public void stop() {
        CardPay.setResult("1006", "用户取消支付");
        server.stop();
    }

    private Order order(String product) {
        // The Order is parsed from the server's JSON, so its id and total are the server's.
        return new Gson().fromJson(api.createOrder(token, product, "1", "", "", ""), Order.class);
    }

    private boolean paidOnServer(Order order) {
        // Asks the server directly, so the check does not depend on what the screen shows.
        return new Gson().fromJson(api.getOrderStatus(token, order.getId()), Order.class).isPaid();
    }

    /** Opens the pay screen for the order and waits for its methods and the balance to load. */
    private OrderPayAty_ open(Order order) throws Exception {
        Intent intent = OrderPayAty_.createIntentBuilder(app).withSeller(new Seller("7", "川味小馆")).withOrder(order).get();
        final OrderPayAty_ screen = Robolectric.buildActivity(OrderPayAty_.class, intent).setup().get();
        // Two rows because the server offers two payment methods; the balance row becoming visible
        // shows the member info has arrived.
        await(() -> screen.listView.getCount() == 2 && screen.myBalanceLayout.getVisibility() == View.VISIBLE);
        return screen;
    }

    private void awaitFinishedPaid(final Activity screen) throws Exception {
        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
    }

    private void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balanceThatCoversTheOrderPaysIt() throws Exception {
        // 1:1 costs 18.00, within the server's starting balance of 20.00, so the balance alone can
        // pay it.
        Order order = order("1:1");
        OrderPayAty_ screen = open(order);
        // Submit stays disabled until something is chosen; ticking the balance box is enough to
        // enable it.
        assertFalse(screen.submitView.isEnabled());
        screen.selfPayCheckBox.setChecked(true);
        assertTrue(screen.submitView.isEnabled());
        screen.submitView.performClick();
        awaitFinishedPaid(screen);
        assertTrue(paidOnServer(order));
    }

    @Test
    public void cardPaysWhenItsSdkAnswersPaid() throws Exception {
        // 1:2 costs 36.00, more than the 20.00 balance, so a payment method is needed. Each test
        // has a fresh server and therefore a full balance.
        Order order = order("1:2");
        OrderPayAty_ screen = open(order);
        screen.submitView.performClick();
        // With no method chosen, submitting only shows the choose_payment prompt.
        awaitToast(app.getString(R.string.choose_payment));

        // Row 1 is the card method, the server's second payment entry.
        screen.listView.performItemClick(null, 1, 1);
        assertTrue(screen.submitView.isEnabled());
        screen.submitView.performClick();
        // CardPay starts with its cancel result, so the screen toasts that message, stays open,
        // and the order stays unpaid.
        awaitToast("用户取消支付");
        assertFalse(paidOnServer(order));
        assertFalse(screen.isFinishing());

        // With the success code, CardPay first calls the notify URL from the gateway content,
        // which sets the order's amount due to 0. Each submit asks the gateway again, and it
        // issues a new trade id that the notify URL carries and the server checks.
        CardPay.setResult("0000", "交易成功");
        screen.submitView.performClick();
        awaitFinishedPaid(screen);
        assertTrue(paidOnServer(order));
    }

    @Test
    public void wechatSendReqStartsItsCallbackUnpaid() throws Exception {
        Order order = order("1:2");
        OrderPayAty_ screen = open(order);
        // Row 0 is WeChat pay, the server's first payment entry.
        screen.listView.performItemClick(null, 0, 0);
        screen.submitView.performClick();
        Intent[] answer = new Intent[1];
        // The WeChat stub answers sendReq by starting WXPayEntryActivity with its cancel code. The
        // array lets the lambda keep the intent, since getNextStartedActivity removes it.
        await(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // Robolectric only records started activities, so the callback screen is built by hand
        // from that intent; it reads the cancel code and toasts user_cancel_do.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).create();
        assertEquals(app.getString(R.string.user_cancel_do), ShadowToast.getTextOfLatestToast());
        // Nothing on this path calls the notify URL, so the server still has the order unpaid.
        assertFalse(paidOnServer(order));
    }

    @Test
    public void payResultHandlerRules() throws Exception {
        Order order = order("2:1");
        OrderPayAty_ screen = open(order);
        // Built directly, so raw result strings can be fed in without going through the SDK.
        PayResultHandler handler = new PayResultHandler(screen);

        // what 1 is the code CardPay posts its result with; a body that is not JSON gives the
        // get_result_err toast.
        handler.handleMessage(Message.obtain(handler, 1, "not json"));
        assertEquals(app.getString(R.string.get_result_err), ShadowToast.getTextOfLatestToast());
        // A code that is neither success nor 2008 toasts the result's ret_msg as given.
        handler.handleMessage(Message.obtain(handler, 1, "{\"ret_code\":\"1004\",\"ret_msg\":\"余额不足\"}"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // 2008 counts as paid: the status check then finds the order paid on the server
        api.putOrder(token, order.getId(), "", "1");
        handler.handleMessage(Message.obtain(handler, 1, "{\"ret_code\":\"2008\",\"ret_msg\":\"\"}"));
        awaitFinishedPaid(screen);
    }
}
