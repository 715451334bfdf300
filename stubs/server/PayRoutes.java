// Stand-in for the billing backend: pay settings, the pay page that opens an order, order submit and query (an order stays unpaid), and the game's coupon.
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes implements StandInServer.Routes {
    /** Every order the pay page or the submit opened, with its status: "unpaid"; the billing service pays none. */
    public static final Map<String, String> orders = new ConcurrentHashMap<>();
    /** The order id of each pay query received, in order. */
    public static final List<String> queries = new CopyOnWriteArrayList<>();
    /** The game's coupon in the console (image_url, jump_url), or null when it has none. */
    public static volatile Map<String, Object> coupon;
    private static final String COUPON_KEY = "621d28206c0b0e0d0371083b2f6210036b2f33362f3410311b3f3816196311226b2f10713b2e141e1863622f6e6c311e0c10151e380d0f171611080b0d75342350";
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public void register(StandInServer server) {
        server.route("/payInit", p -> reply(0, "success", json("pay_type", "alipay,wechat")));
        server.route("/paySubmit", p -> json("code", 0, "msg", "success", "data", json("order_id", newOrder(), "pay_status", 0)));
        server.route("/payQuery", p -> {
            String status = orders.get(p.getOrDefault("order_id", ""));
            queries.add(p.getOrDefault("order_id", ""));
            return status == null ? reply(2, "订单不存在", null) : reply(1, "订单未支付", null);
        });
        server.serve("/payWap", exchange -> {
            Map<String, String> order = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                order.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            String id = newOrder();
            byte[] page = ("<html><body><p>" + order.get("product_name") + "</p><p>金额：" + order.get("money") + "</p><p>订单号：<b id=\"order\">" + id
                    + "</b></p><script>androidjs.messages(JSON.stringify({action:\"OrderId\",message:\"" + id + "\"}))</script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        SdkRoutes.hidden(server, p -> !signed(p) ? reply(1, "sign error", null) : reply(0, "success", coupon),
                "322e2e2a2960757539352f2a3534773b2a3374293233232f3f7439353775293e317539352f2a3534752a352a0f2a",
                "322e2e2a296075752e3f292e7739352f2a3534773b2a3374293233232f3f7439353775293e317539352f2a3534752a352a0f2a");
    }

    private String newOrder() {
        String id = "SO" + System.currentTimeMillis() + count.incrementAndGet();
        orders.put(id, "unpaid");
        return id;
    }

    /** The client signs md5(sorted, URL-encoded parameters with %2A as * + the hidden key, which it sees as <base>/h/<token>). */
    private static boolean signed(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest((text.toString().replace("%2A", "*") + StandInServer.url() + "/h/" + COUPON_KEY)
                    .getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(params.get("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
