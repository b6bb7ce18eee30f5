// Stand-in for the shop's API server (a remote server this project does not have): the routes the app
// calls, and /payment/notify, which the card-pay stand-in calls as a pay provider would. Its state is in
// memory: issued tokens, one member with a balance and one address, a small food catalogue, the two
// payment methods and the orders it created. Plain JDK, one file:
//   java stubs/server/ShopServer.java PORT
// and the app reaches it with -Dshop.api=http://127.0.0.1:PORT/api.php. Tests start it in-process.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the shop's JSON API over loopback HTTP: handle parses the query string and, holding the
 * server's lock, answer picks a branch by the "r" parameter and wraps the result as
 * {"status":1,...} or {"status":0,"info":...}. /token/get issues a token only when "sign" equals
 * md5(time + ":" + APP_CODE + "/" + appSecret), and every route after /payment/notify rejects a
 * request whose token was not issued. An order must go through /order/create, then /order/put,
 * which takes up to the due amount from the balance when is_mixed is "1" and records the payment
 * code, then /payment/gateway, which sets a fresh trade id. /payment/notify clears the due amount
 * only when its order and trade match that trade id, so it fails before the gateway has been
 * called.
 */
public class ShopServer implements HttpHandler {

    static final String APP_CODE = "YOUR_APP_CODE";

    /** A food of the catalogue, a payment method, an address: [id, name, third field]. */
    private static final String[][] FOODS = {{"1", "宫保鸡丁", "18.00"}, {"2", "米饭", "2.00"}, {"3", "酸梅汤", "6.50"}};
    private static final String[][] PAYMENTS = {{"1", "微信支付", "wxpay"}, {"2", "银行卡支付", "card"}};
    private static final String[] ADDRESS = {"1", "张三", "13800000000", "幸福路 8 号 3 单元 502"};

    private static class Order {
        final String id;
        final double total;
        double due;
        String payment;
        String trade;

        Order(String id, double total) {
            this.id = id;
            this.total = total;
            this.due = total;
        }

        String json() {
            return "\"id\":\"" + id + "\",\"total\":" + total + ",\"paid\":" + (due <= 0 ? 1 : 0);
        }
    }

    private final String appSecret;
    private final HttpServer http;
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private double balance = 20.00;

    public ShopServer(int port, String appSecret) throws IOException {
        this.appSecret = appSecret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api.php", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Integer.parseInt(args[0]), "YOUR_APP_SECRET");
        System.out.println("shop server on http://127.0.0.1:" + server.port() + "/api.php");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        synchronized (this) {
            body = answer(q, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api.php");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(Map<String, String> q, String base) {
        String route = q.get("r");
        if ("/token/get".equals(route)) {
            if (!md5(q.get("time") + ":" + APP_CODE + "/" + appSecret).equals(q.get("sign"))) {
                return fail("签名错误");
            }
            String token = nonce();
            tokens.add(token);
            return ok("\"data\":\"" + token + "\"");
        }
        if ("/payment/notify".equals(route)) {
            // the pay provider tells the server that the order's rest was paid
            Order order = orders.get(q.get("order"));
            if (order == null || order.trade == null || !order.trade.equals(q.get("trade"))) {
                return fail("交易不存在");
            }
            order.due = 0;
            return ok(order.json());
        }
        if (!tokens.contains(q.get("token"))) {
            return fail("token无效");
        }
        if ("/member/info".equals(route)) {
            return ok("\"balance\":" + balance);
        }
        if ("/address/mine".equals(route)) {
            return ok("\"data\":[{\"id\":\"" + ADDRESS[0] + "\",\"name\":\"" + ADDRESS[1] + "\",\"phone\":\""
                    + ADDRESS[2] + "\",\"address\":\"" + ADDRESS[3] + "\"}]");
        }
        if ("/payment/all".equals(route)) {
            List<String> items = new ArrayList<String>();
            for (String[] p : PAYMENTS) {
                items.add("{\"id\":\"" + p[0] + "\",\"name\":\"" + p[1] + "\",\"code\":\"" + p[2] + "\"}");
            }
            return ok("\"data\":[" + String.join(",", items) + "]");
        }
        if ("/order/create".equals(route)) {
            return createOrder(q.get("product"), q.get("address_id"));
        }
        Order order = orders.get("/order/status".equals(route) ? q.get("orderid") : q.get("order"));
        if (order == null) {
            return fail("订单不存在");
        }
        if ("/order/info".equals(route) || "/order/status".equals(route)) {
            return ok(order.json());
        }
        if ("/order/put".equals(route)) {
            return putOrder(order, q.get("payment_id"), "1".equals(q.get("is_mixed")));
        }
        if ("/payment/gateway".equals(route)) {
            return gateway(order, base);
        }
        return fail("未知接口");
    }

    private String createOrder(String product, String addressId) {
        if (!ADDRESS[0].equals(addressId)) {
            return fail("收货地址不存在");
        }
        double total = 0;
        for (String item : product == null ? new String[0] : product.split(",")) {
            String[] parts = item.split(":");
            String[] food = find(FOODS, parts[0]);
            int count;
            try {
                count = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (food == null || count <= 0) {
                return fail("商品不存在：" + item);
            }
            total += Double.parseDouble(food[2]) * count;
        }
        if (total <= 0) {
            return fail("购物车是空的");
        }
        Order order = new Order(String.valueOf(orders.size() + 1), Math.round(total * 100) / 100.0);
        orders.put(order.id, order);
        return ok(order.json());
    }

    private String putOrder(Order order, String paymentId, boolean mixed) {
        if (order.due <= 0) {
            return fail("订单已支付");
        }
        String[] payment = find(PAYMENTS, paymentId);
        double fromBalance = mixed ? Math.min(balance, order.due) : 0;
        if (payment == null && order.due - fromBalance > 0) {
            return fail("请选择支付方式");
        }
        balance = Math.round((balance - fromBalance) * 100) / 100.0;
        order.due = Math.round((order.due - fromBalance) * 100) / 100.0;
        order.payment = payment == null ? null : payment[2];
        return ok(order.json());
    }

    private String gateway(Order order, String base) {
        if (order.due <= 0) {
            return fail("订单已支付");
        }
        if (order.payment == null) {
            return fail("请选择支付方式");
        }
        order.trade = nonce();
        if ("wxpay".equals(order.payment)) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayId = "wx" + order.trade;
            return ok("\"code\":\"wxpay\",\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"YOUR_PARTNER_ID\""
                    + ",\"prepayid\":\"" + prepayId + "\",\"noncestr\":\"" + order.trade + "\",\"timestamp\":\""
                    + timestamp + "\",\"package\":\"Sign=WXPay\",\"sign\":\""
                    + md5(prepayId + order.trade + timestamp + appSecret) + "\"");
        }
        String content = "{\"order\":\"" + order.id + "\",\"amount\":" + order.due + ",\"notify_url\":\"" + base
                + "?r=/payment/notify&order=" + order.id + "&trade=" + order.trade + "\"}";
        return ok("\"code\":\"card\",\"content\":" + quote(content));
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static String ok(String fields) {
        return "{\"status\":1,\"info\":\"ok\"," + fields + "}";
    }

    private static String fail(String info) {
        return "{\"status\":0,\"info\":" + quote(info) + "}";
    }

    /** A JSON string literal of the text. */
    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
