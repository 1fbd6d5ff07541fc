// The stand-in's answers to the account, game and statistics requests of both stacks' LoginService and
// SystemService (on /api) and to the token verification (/verify), with the accounts, sessions, gifts and
// read messages they keep.
// Every SMS code is 123456. Settings (/test/config): check_verified, sent with each login (default 0); notice_title and
// notice_content, the game notice shown before the platform login when a title is set (none by default).
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountRoutes {
    private static final String CODE = "123456";
    private final PlatformServer server;
    /** uname -> pwd, uid, phone, status (real name: 0 none, 1 minor, 2 adult). */
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    /** uname -> its current session id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** udid -> unames logged in there, most recent first. */
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    /** "bind " + uname -> the phone a code went to; "reset " + uname -> a passed password-reset check. */
    private final Map<String, String> pending = new HashMap<>();
    /** uname + " " + gift id -> the claimed code. */
    private final Map<String, String> claims = new HashMap<>();
    /** The messages: id, title, time, content. */
    private static final String[][] MESSAGES = {{"1", "欢迎", "2024-01-01", "<p>欢迎来到游戏</p>"},
            {"2", "维护公告", "2024-02-01", "<p>周三上午服务器维护</p>"}};
    /** uname + " " + message id, for each message read. */
    private final Set<String> read = new HashSet<>();
    private final Random random = new Random();
    private int lastUid = 10000;
    /** The gifts: id, name, content, usage. */
    private static final String[][] GIFTS = {{"1", "新手礼包", "元宝x100，铜钱x10000", "在游戏设置中输入礼包码兑换"},
            {"2", "至尊礼包", "坐骑x1，强化石x20", "在游戏设置中输入礼包码兑换"}};
    /** gift id -> how many are left. */
    private final Map<String, Integer> giftsLeft = new HashMap<>();

    AccountRoutes(PlatformServer server) {
        this.server = server;
        api("privatekey", p -> "0123456789abcdef0123456789abcdef");
        api("history", p -> {
            List<Object> list = new ArrayList<>();
            for (String u : history.getOrDefault(p.get("udid"), new LinkedList<>())) {
                list.add(Json.obj("u", u, "p", accounts.get(u).get("pwd")));
            }
            return Json.of("ret", 1, "msg", "", "data", list);
        });
        api("fastreg", p -> {
            String uname = "gr" + (lastUid + 1) + random.nextInt(1000);
            String pwd = "p" + (10000000 + random.nextInt(89999999));
            create(uname, pwd);
            return Json.of("ret", 1, "msg", "", "uname", uname, "pwd", pwd);
        });
        api("register", p -> {
            if (accounts.containsKey(p.get("uname"))) {
                return Json.of("ret", 0, "error", 1001, "msg", "账号已存在");
            }
            create(p.get("uname"), p.get("pwd"));
            return Json.of("ret", 1, "error", 0, "msg", "注册成功");
        });
        api("userlogin", p -> {
            String uname = p.get("uname");
            Map<String, String> a = accounts.get(uname);
            if (a == null || !a.get("pwd").equals(p.get("pwd"))) {
                return Json.of("ret", 0, "error", 1003, "msg", "账号或密码错误");
            }
            String session = server.newId("S");
            sessions.put(uname, session);
            LinkedList<String> names = history.computeIfAbsent(p.get("udid"), k -> new LinkedList<>());
            names.remove(uname);
            names.addFirst(uname);
            String status = a.get("status");
            return Json.of("ret", 1, "error", 0, "msg", "", "uid", a.get("uid"), "uname", uname, "sessionid", session,
                    "fcm", status.equals("2") ? "1" : status.equals("1") ? "-1" : "0",
                    "check_verified", Integer.parseInt(server.config.getOrDefault("check_verified", "0")),
                    "bindPhone", a.containsKey("phone") ? "1" : "0");
        });
        api("logout", p -> {
            if (logged(p) != null) {
                sessions.remove(p.get("uname"));
            }
            return ok("");
        });
        api("changepwd", p -> {
            Map<String, String> a = logged(p);
            if (a == null || !a.get("pwd").equals(p.get("pwd"))) {
                return fail(a == null ? "登录已失效" : "原密码错误");
            }
            a.put("pwd", p.get("newpwd"));
            return ok("修改成功");
        });
        api("findpwdcode", p -> boundTo(p) ? ok("验证码已发送") : fail("手机号与账号不匹配"));
        api("findpwdcheck", p -> {
            if (!boundTo(p) || !CODE.equals(p.get("code"))) {
                return fail("验证码错误");
            }
            pending.put("reset " + p.get("uname"), "1");
            return ok("");
        });
        api("findpwdset", p -> {
            if (pending.remove("reset " + p.get("uname")) == null) {
                return fail("请先验证手机号");
            }
            accounts.get(p.get("uname")).put("pwd", p.get("pwd"));
            return ok("密码已重置");
        });
        api("bindcode", p -> {
            if (logged(p) == null) {
                return fail("登录已失效");
            }
            pending.put("bind " + p.get("uname"), p.get("phone"));
            return ok("验证码已发送");
        });
        api("bindphone", p -> {
            Map<String, String> a = logged(p);
            String phone = pending.get("bind " + p.get("uname"));
            if (a == null || phone == null || !CODE.equals(p.get("code"))) {
                return fail("验证码错误");
            }
            a.put("phone", phone);
            pending.remove("bind " + p.get("uname"));
            return ok("绑定成功");
        });
        api("fcm", p -> {
            Map<String, String> a = logged(p);
            String id = String.valueOf(p.get("idcard"));
            LocalDate birth;
            try {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                birth = null;
            }
            if (!id.matches("\\d{17}[\\dXx]") || birth == null) {
                return Json.of("ret", -100, "msg", "身份证号码有误");
            }
            if (a == null) {
                return fail("登录已失效");
            }
            int status = birth.plusYears(18).isAfter(LocalDate.now()) ? 1 : 2;
            a.put("status", String.valueOf(status));
            return Json.of("ret", 1, "status", status, "msg", "认证成功");
        });
        api("fcmcheck", p -> {
            Map<String, String> a = logged(p);
            return a == null ? fail("登录已失效")
                    : Json.of("ret", 1, "status", Integer.parseInt(a.get("status")), "addiction", 0, "msg", "");
        });
        api("coininfo", p -> Json.of("ret", 1, "msg", "", "coin_name", "元宝", "exchange_rate", "100"));
        String base = "http://127.0.0.1:" + PlatformServer.PORT;
        api("kfaddress", p -> Json.of("ret", 1, "msg", "", "phonenum", "400-000-0000", "contact_url", base + "/kf",
                "qq_url", base + "/kfqq", "state", 1));
        giftsLeft.put("1", 99);
        giftsLeft.put("2", 10);
        api("giftlist", p -> {
            List<Object> list = new ArrayList<>();
            for (String[] g : GIFTS) {
                list.add(Json.obj("id", g[0], "name", g[1], "num", String.valueOf(giftsLeft.get(g[0])), "e_date", "2030-12-31",
                        "content", g[2], "usage", g[3], "icon", "", "code", claims.getOrDefault(p.get("uname") + " " + g[0], "")));
            }
            return Json.of("ret", 1, "msg", "", "data", list);
        });
        api("giftcode", p -> {
            if (logged(p) == null) {
                return fail("登录已失效");
            }
            String claim = p.get("uname") + " " + p.get("gift_id");
            Integer left = giftsLeft.get(p.get("gift_id"));
            if (left == null) {
                return fail("礼包不存在");
            }
            if (!claims.containsKey(claim)) {
                if (left == 0) {
                    return fail("礼包已领完");
                }
                giftsLeft.put(p.get("gift_id"), left - 1);
                claims.put(claim, "GIFT-" + server.newId(""));
            }
            return Json.of("ret", 1, "msg", "领取成功", "code", claims.get(claim));
        });
        api("appinfo", p -> Json.of("ret", 1, "msg", "", "update_state", 0, "version", String.valueOf(p.get("game_version")),
                "download_url", ""));
        api("notice", p -> {
            String title = server.config.getOrDefault("notice_title", "");
            return Json.of("ret", 1, "show", title.isEmpty() ? 0 : 1, "title", title,
                    "content", server.config.getOrDefault("notice_content", ""));
        });
        api("msglist", p -> {
            List<Object> list = new ArrayList<>();
            for (String[] m : MESSAGES) {
                list.add(Json.obj("id", m[0], "title", m[1], "time", m[2], "content", m[3],
                        "read", read.contains(p.get("uname") + " " + m[0]) ? 1 : 0));
            }
            return Json.of("ret", 1, "msg", "", "data", list);
        });
        api("msgread", p -> {
            if (logged(p) == null) {
                return fail("登录已失效");
            }
            read.add(p.get("uname") + " " + p.get("msg_id"));
            return ok("");
        });
        for (String report : new String[] {"roledata", "behavior", "activate", "deviceinfo", "gameinfo"}) {
            api(report, p -> ok(""));
        }
        server.on("/verify", null, p -> {
            String extension = p.get("extension");
            String openid = Json.field(extension, "openid");
            synchronized (this) {
                String session = Json.field(extension, "sessionid");
                if (session == null || !session.equals(sessions.get(openid))) {
                    return fail("登录已失效");
                }
                return Json.of("ret", 1, "msg", "", "data", Json.obj("userID", Integer.parseInt(accounts.get(openid).get("uid")),
                        "username", openid, "sdkUserID", openid, "sdkUsername", openid, "token", server.newId("T"),
                        "extension", extension));
            }
        });
    }

    /** Answers /api do=action, one request at a time. */
    private void api(String action, PlatformServer.Route route) {
        server.on("/api", action, p -> {
            synchronized (this) {
                return route.answer(p);
            }
        });
    }

    private void create(String uname, String pwd) {
        Map<String, String> a = new HashMap<>();
        a.put("pwd", pwd);
        a.put("uid", String.valueOf(++lastUid));
        a.put("status", "0");
        accounts.put(uname, a);
    }

    /** The account whose current session the request carries, else null. */
    private Map<String, String> logged(Map<String, String> p) {
        String session = sessions.get(p.get("uname"));
        return session != null && session.equals(p.get("sessionid")) ? accounts.get(p.get("uname")) : null;
    }

    /** Whether the request's phone is the one bound to its account. */
    private boolean boundTo(Map<String, String> p) {
        Map<String, String> a = accounts.get(p.get("uname"));
        return a != null && a.containsKey("phone") && a.get("phone").equals(p.get("phone"));
    }

    private static String ok(String msg) {
        return Json.of("ret", 1, "msg", msg);
    }

    private static String fail(String msg) {
        return Json.of("ret", 0, "msg", msg);
    }
}
