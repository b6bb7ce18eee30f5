/*
 * Drives the order confirmation screen against the in-process server. Each test first signs in so
 * the server knows the token. It then builds the screen from a cart, a total and a seller, waits
 * until the submit button is enabled and submits. A known cart gives an order whose total the
 * server worked out itself, and the pay screen opens with it. An unknown food id gives the
 * server's refusal as a toast, and the screen stays open.
 */
package com.bridalio.www.module.order.activitys;

import static com.bridalio.www.ShopTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bridalio.www.ShopTesting;

import java.util.LinkedHashMap;
import java.util.Map;

import noproguard.unity.Food;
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
public class ConfirmOrderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Seller seller = new Seller("7", "川味小馆");
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        // signIn must come after startServer, since it sends its request to whatever shop.api
        // names, and the server accepts only tokens it issued itself.
        server = ShopTesting.startServer("YOUR_APP_SECRET");
        ShopTesting.signIn(app);
    }

    @After
    public void stop() {
        // Both tests start a server in @Before, so there is no null check here.
        server.stop();
    }

    /** Opens the confirm screen for the cart, waits for the address and submits. */
    private ConfirmOrderAty_ submit(Map<Food, Integer> cart, double total) throws Exception {
        Intent intent = ConfirmOrderAty_.createIntentBuilder(app).withTotalPrice(total).withCartMap(cart).withSeller(seller).get();
        final ConfirmOrderAty_ screen = Robolectric.buildActivity(ConfirmOrderAty_.class, intent).setup().get();
        await(() -> screen.submitView.isEnabled());
        // One list row per cart entry, whatever the quantities.
        assertEquals(cart.size(), screen.listView.getCount());
        screen.submitView.performClick();
        return screen;
    }

    @Test
    public void createsTheOrderAndOpensThePayScreen() throws Exception {
        // LinkedHashMap keeps the entries in insertion order.
        Map<Food, Integer> cart = new LinkedHashMap<Food, Integer>();
        cart.put(new Food("1", "宫保鸡丁", 18), 1);
        cart.put(new Food("3", "酸梅汤", 6.5), 2);
        // 31 is 18 × 1 plus 6.5 × 2; the server adds its own catalogue prices for ids 1 and 3,
        // also gets 31.00, and the order carries that total.
        final ConfirmOrderAty_ screen = submit(cart, 31);
        await(() -> screen.isFinishing());
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderPayAty_.class.getName(), pay.getComponent().getClassName());
        // m_order and m_seller are the extras the confirm screen puts on the pay screen's intent.
        Order order = pay.getParcelableExtra("m_order");
        assertEquals(31.0, order.getTotal(), 0.001);
        // A new order's amount due equals its total, so the server reports paid as 0.
        assertFalse(order.isPaid());
        assertEquals("川味小馆", ((Seller) pay.getParcelableExtra("m_seller")).getName());
    }

    @Test
    public void unknownFoodIsRefusedAndNoPayScreenOpens() throws Exception {
        Map<Food, Integer> cart = new LinkedHashMap<Food, Integer>();
        // Id 99 is not in the server's catalogue, so the server refuses the whole order with a
        // message that names the item as it received it, in id:count form.
        cart.put(new Food("99", "不存在的菜", 10), 1);
        ConfirmOrderAty_ screen = submit(cart, 10);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("商品不存在：99:1", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open and starts nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
