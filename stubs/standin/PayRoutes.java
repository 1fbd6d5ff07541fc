// The stand-in's answers to the pay requests of both PayService classes, the order request and the platform-state
// lookups. Every order stays unpaid until /test/markpaid. Settings (/test/config): platform, payresult, ratio (default
// 100), alipay_way, hide_alipay, hide_wx, hide_union_pay, pay_way (the WeChat upload's pay_way, e.g. weixin_app; default
// none).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PayRoutes {
    private static final String PAGE = "http://127.0.0.1:" + PlatformServer.PORT + "/paypage?orderid=";
    private final PlatformServer server;

    PayRoutes(PlatformServer server) {
        this.server = server;
        Map<String, String> config = server.config;
        server.on("/platform", "login", p -> config.get("platform"));
        server.on("/platform", "pay", p -> Json.of("result", config.get("payresult"), "ratio", number(config, "ratio", 100), "isalipay", 1,
                "alipay_way", number(config, "alipay_way", 1), "payinfo", Json.obj("hide_alipay", number(config, "hide_alipay", 0),
                        "hide_wx", number(config, "hide_wx", 0), "hide_union_pay", number(config, "hide_union_pay", 0))));
        server.on("/order", null, p -> {
            String extension = p.get("extension");
            String money = Json.field(extension, "money");
            String id = order(null, "appid", p.get("appID"), "money", money, "ext", Json.field(extension, "ext"));
            return Json.of("ret", 1, "msg", "", "data", Json.obj("orderID", id, "paid_amount", money, "discount", "",
                    "ext", String.valueOf(Json.field(extension, "ext"))));
        });
        server.on("/api", "getorderid", p -> order(null, "appid", p.get("appid")));
        server.on("/api", "getorderresult", p -> paid(p) == 1 ? "1" : "0");
        for (String web : new String[] {"wap_xw", "sdk_heepay_alipay", "heepay_upmp", "sdk_heepay_wx"}) {
            server.on("/pay", web, p -> {
                String id = upload(web, p), way = web.equals("wap_xw") ? config.get("pay_way") : null;
                List<Object> reply = new ArrayList<>(Arrays.asList("ret", 1, "msg", "ok", "orderid", id, "pay_url", PAGE + id));
                if (way != null) {
                    Collections.addAll(reply, "pay_way", way, "result", wechat(way, p.get("appid"), id));
                }
                return Json.of(reply.toArray());
            });
        }
        for (String app : new String[] {"unionpay", "wft_wx"}) {
            server.on("/pay", app, p -> Json.of("ret", 1, "msg", "ok", "orderid", upload(app, p)));
        }
        server.on("/pay", "alipay", p -> Json.of("ret", 1, "msg", "ok", "orderString", "stub_orderid=" + upload("alipay", p)));
        server.on("/pay/wftway", null, p -> Json.of("ret", 1, "pay_way", ""));
        server.on("/pay/state", null, p -> Json.of("ret", 1, "state", paid(p), "msg", ""));
        for (String page : new String[] {"/paypage", "/kf", "/kfqq"}) {
            server.on(page, null, p -> "<html><body>stand-in " + page + " " + p + "</body></html>");
        }
    }

    /** Records the pay channel on the upload's order (orderid, or ext for the two WeChat uploads that send it). */
    private String upload(String channel, Map<String, String> p) {
        String id = p.containsKey("ext") ? p.get("ext") : p.get("orderid");
        return order(id == null || id.isEmpty() || id.equals("null") ? null : id,
                "appid", p.get("appid"), "money", p.get("paymoney"), "channel", channel);
    }

    /** The order with this id (a new id when null), created unpaid when unknown, with the given fields added. */
    private String order(String id, String... fields) {
        String orderId = id != null ? id : server.newId("GR");
        Map<String, String> order = server.orders.computeIfAbsent(orderId, k -> new ConcurrentHashMap<>());
        order.putIfAbsent("paid", "0");
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                order.put(fields[i], fields[i + 1]);
            }
        }
        return orderId;
    }

    /** The app pay (weixin_app) or mini-program pay data of the order's WeChat prepay. */
    private Map<String, Object> wechat(String way, String appId, String id) {
        String prepay = "wx" + id, nonce = server.newId("N"), time = String.valueOf(System.currentTimeMillis() / 1000);
        // The paySign here is only the hex hash code of the prepay id, nonce and time, and the
        // prepay id is just "wx" plus the order id. WeChat Pay signs these parameters with a keyed
        // digest and issues the prepay id itself, so this data has the right fields but would not
        // be accepted by WeChat.
        return way.equals("weixin_app") ? Json.obj("appId", appId, "partnerId", appId, "prepayId", prepay, "nonceStr", nonce,
                "timeStamp", time, "packageValue", "Sign=WXPay", "paySign", Integer.toHexString((prepay + nonce + time).hashCode()))
                : Json.obj("app_id", appId, "prepay_id", prepay, "original_id", "gh_" + appId);
    }

    private int paid(Map<String, String> p) {
        Map<String, String> order = server.orders.get(String.valueOf(p.get("orderid")));
        return order != null && "1".equals(order.get("paid")) ? 1 : 0;
    }

    private static int number(Map<String, String> config, String key, int otherwise) {
        return config.containsKey(key) ? Integer.parseInt(config.get(key)) : otherwise;
    }
}
