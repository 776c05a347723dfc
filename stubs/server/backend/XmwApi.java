/*
 * Stand-in for the Xmw (星盟) servers the com.calribex layer calls: api.xmw.example (ahost) and open.xmw.example
 * (ohost, ohost_new = /v2), and the https cashier api.paysdk.example (through HttpsTunnel). State is in memory and
 * built from requests: activations, authorization codes issued for the Sq users the client sends, role reports; the
 * accounts of the Xmw login screens (register, guest, phone + SMS code, reset, upgrade), their tokens, SMS codes and
 * gift codes. What a test may change: the latest game version, the announcement URL, the channel config values,
 * whether /v2/oauth2/authorize answers a server error, and which cashier orders are paid (paidOrders; the stand-in
 * cashier itself answers "not paid").
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class XmwApi {

    public static final String AHOST = "api.xmw.example";
    public static final String OHOST = "open.xmw.example";

    /** Latest game version offered by /versions/latest (0 = nothing newer than any build). */
    public volatile int latestGameVersion;
    public volatile String updateUrl = "http://dl.gamevendor.example/xmw_latest.apk";
    /** Announcement page of /clients/announcement; "" = none. */
    public volatile String announcementUrl = "";
    /** /config: "1" shows the floating ball. */
    public volatile String buoy = "0";
    /** /config: "1" asks a logged-in user without a real name to take the real-name page. */
    public volatile String realNameAuth = "0";
    /** true: /v2/oauth2/authorize answers a server error (HTTP 500). */
    public volatile boolean authorizeFails;

    /** client_id + imei of every activation ping. */
    public final List<String> activations = Collections.synchronizedList(new ArrayList<>());
    /** authorization code → Xmw account, as issued. */
    public final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** account + accountid → last reported role (params of /games/login_role, level updated by /games/upgrade). */
    public final Map<String, Map<String, String>> roles = Collections.synchronizedMap(new LinkedHashMap<>());

    public XmwApi(StubBackend backend) {
        backend.route(AHOST, "/versions/latest", r -> StubBackend.Response.json(new JSONObject()
                .put("gameversion", String.valueOf(latestGameVersion))
                .put("sdkversion", "0")
                .put("force", 0)
                .put("description", "发现新版本")
                .put("url", updateUrl).toString()));
        backend.route(AHOST, "/versions", r -> StubBackend.Response.json(new JSONObject()
                .put("simple", 0).put("one_key", 0).put("deny_xmbpay", 0)
                .put("thumbnail", "http://dl.gamevendor.example/static/exit.jpg")
                .put("url", "http://dl.gamevendor.example/").toString()));
        backend.route(AHOST, "/devices/active", r -> {
            Map<String, String> p = r.params();
            if (empty(p.get("client_id"))) {
                return error(400, "client_id missing");
            }
            activations.add(p.get("client_id") + "/" + p.get("imei"));
            return StubBackend.Response.json("{\"status\":\"success\"}");
        });
        backend.route(AHOST, "/config", r -> StubBackend.Response.json(new JSONObject()
                .put("real_name_auth", realNameAuth).put("force_real_name_auth", "0")
                .put("weixin", new JSONObject().put("payment", "weixin_new"))
                .put("buoy", buoy).put("changeuser", "1").put("deny_xmbpay", "0").toString()));
        backend.route(AHOST, "/clients/announcement", r -> StubBackend.Response.json(new JSONObject()
                .put("url", announcementUrl).toString()));
        backend.route(OHOST, "/v2/oauth2/authorize", r -> {
            Map<String, String> p = r.params();
            JSONObject data = new JSONObject(p.getOrDefault("data", "{}"));
            String userId = data.optString("userId");
            if (authorizeFails) {
                return error(500, "server error");
            }
            if (!"shouqu_3.0".equals(p.get("rsdk")) || empty(userId) || empty(data.optString("sign"))) {
                return error(400, "invalid login data");
            }
            String code = StubBackend.newToken();
            String account = "sq_" + userId;
            codes.put(code, account);
            return StubBackend.Response.json(new JSONObject().put("authorization_code", code)
                    .put("account", account).toString());
        });
        backend.route(AHOST, "/games/login_role", r -> role(r.params(), false));
        backend.route(AHOST, "/games/upgrade", r -> role(r.params(), true));
        routeScreens(backend);
    }

    /** The code issued last, or null. */
    public String lastCode() {
        synchronized (codes) {
            String last = null;
            for (String c : codes.keySet()) {
                last = c;
            }
            return last;
        }
    }

    private StubBackend.Response role(Map<String, String> p, boolean upgrade) throws Exception {
        String account = p.get("account");
        if (empty(account) || !codes.containsValue(account)) {
            return StubBackend.Response.json(new JSONObject().put("status", "fail")
                    .put("error_description", "account not logged in").toString());
        }
        String key = account + "/" + p.get("accountid");
        if (upgrade) {
            Map<String, String> old = roles.get(key);
            if (old == null) {
                return StubBackend.Response.json(new JSONObject().put("status", "fail")
                        .put("error_description", "role unknown").toString());
            }
            old.put("rolelv", p.get("rolelv"));
        } else {
            roles.put(key, new LinkedHashMap<>(p));
        }
        return StubBackend.Response.json("{\"status\":\"success\"}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static StubBackend.Response error(int status, String description) throws Exception {
        return StubBackend.Response.json(status, new JSONObject().put("error_description", description).toString());
    }

    // ---------------- Xmw screens (XmwLoginActivity, UpdataUserActivity, gifts, H5 cashier) ----------------

    /** An account of the Xmw login screens. */
    public static final class XmwAccount {
        public String username;
        public String password;
        public String mobile = "";
        public boolean guest;
        public String token = "";
        public String authorizationCode = "";
    }

    /** Xmw accounts by user name, made by the register calls. */
    public final Map<String, XmwAccount> xmwAccounts = new ConcurrentHashMap<>();
    /** SMS codes issued by /captcha_codes, by mobile (a test reads the code the user got). */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Gift codes handed out by /cards/draw, by "user/gift id". */
    public final Map<String, String> cards = new ConcurrentHashMap<>();
    /** Cashier orders paid; only a test's own call adds one (the stand-in cashier answers "not paid"). */
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final AtomicInteger serialNo = new AtomicInteger(100000);

    private void routeScreens(StubBackend b) {
        b.route(OHOST, "/oauth2/authorize", r -> {
            Map<String, String> p = r.params();
            XmwAccount a = findAccount(p.get("account"));
            if (a == null || !a.password.equals(p.get("password"))) {
                return error(400, "账号或密码错误");
            }
            a.authorizationCode = StubBackend.newToken();
            a.token = StubBackend.newToken();
            return StubBackend.Response.json(new JSONObject().put("authorization_code", a.authorizationCode)
                    .put("token", a.token).put("real_name_auth", "0").toString());
        });
        b.route(AHOST, "/users", r -> {
            Map<String, String> p = r.params();
            return register(p.get("username"), p.get("password"), "", false);
        });
        b.route(AHOST, "/v3/users/guest", r -> register("xmw" + serialNo.incrementAndGet(), StubBackend.sixDigits(), "", true));
        b.route(AHOST, "/captcha_codes", r -> {
            Map<String, String> p = r.params();
            String mobile = p.get("mobile");
            boolean known = findAccount(mobile) != null;
            if ("xmwSFind".equals(p.get("type")) && !known) {
                return error(400, "该手机号未注册");
            }
            if (!"xmwSFind".equals(p.get("type")) && known) {
                return error(400, "该手机号已被使用");
            }
            captchas.put(mobile, StubBackend.sixDigits());
            return StubBackend.Response.json("{\"status\":\"success\"}");
        });
        b.route(AHOST, "/users/mobile/register", r -> {
            Map<String, String> p = r.params();
            if (!codeOk(p)) {
                return error(400, "验证码错误");
            }
            return register("m" + p.get("mobile"), p.get("password"), p.get("mobile"), false);
        });
        b.route(AHOST, "/users/mobile/bind", r -> {
            Map<String, String> p = r.params();
            XmwAccount a = xmwAccounts.get(String.valueOf(p.get("account")));
            if (a == null || !codeOk(p)) {
                return error(400, "验证码错误");
            }
            a.mobile = p.get("mobile");
            return StubBackend.Response.json("{\"status\":\"success\"}");
        });
        b.route(AHOST, "/users/account/reset", r -> {
            Map<String, String> p = r.params();
            XmwAccount a = findAccount(p.get("mobile"));
            if (a == null || !codeOk(p)) {
                return error(400, "验证码错误");
            }
            a.password = p.get("password");
            return StubBackend.Response.json(new JSONObject().put("username", a.username).toString());
        });
        b.route(AHOST, "/users/home", r -> {
            XmwAccount a = findAccount(r.params().get("account"));
            if (a == null) {
                return error(404, "用户不存在");
            }
            return StubBackend.Response.json(new JSONObject().put("is_guest", a.guest ? "1" : "0")
                    .put("is_valid_mobile", a.mobile.isEmpty() ? "0" : "1").put("mobile", a.mobile)
                    .put("nickname", "").put("avatar", "").put("coin", "0").toString());
        });
        b.route(AHOST, "/users/transfer", r -> {
            Map<String, String> p = r.params();
            XmwAccount a = xmwAccounts.get(String.valueOf(p.get("account")));
            String name = p.get("username");
            if (a == null || !a.guest) {
                return error(400, "不是试玩账号");
            }
            if (xmwAccounts.containsKey(name)) {
                return error(400, "用户名已存在");
            }
            xmwAccounts.remove(a.username);
            a.username = name;
            a.password = p.get("password");
            a.guest = false;
            xmwAccounts.put(name, a);
            return StubBackend.Response.json("{\"is_guest\":\"0\"}");
        });
        b.route(AHOST, "/devices", r -> StubBackend.Response.json("{}"));
        b.route(AHOST, "/contacts", r -> StubBackend.Response.json("{\"qq\":\"80000001\",\"bbs_link\":\"http://bbs.xmw.example\"}"));
        b.route(OHOST, "/cards/draw", r -> {
            Map<String, String> p = r.params();
            XmwAccount a = null;
            for (XmwAccount x : xmwAccounts.values()) {
                if (!x.token.isEmpty() && x.token.equals(p.get("access_token"))) {
                    a = x;
                }
            }
            if (a == null) {
                return error(401, "请先登录");
            }
            String code = cards.computeIfAbsent(a.username + "/" + p.get("id"),
                    k -> StubBackend.newToken().substring(0, 8).toUpperCase());
            return StubBackend.Response.json(new JSONObject().put("cardpass", code).toString());
        });
        b.route("api.paysdk.example", "/v2/orders/verify", r -> StubBackend.Response.json(
                "{\"status\":\"" + (paidOrders.contains(r.params().get("serial")) ? "success" : "fail") + "\"}"));
    }

    private StubBackend.Response register(String username, String password, String mobile, boolean guest) throws Exception {
        if (username == null || username.isEmpty() || xmwAccounts.containsKey(username)) {
            return error(400, "用户名已存在");
        }
        XmwAccount a = new XmwAccount();
        a.username = username;
        a.password = password;
        a.mobile = mobile;
        a.guest = guest;
        xmwAccounts.put(username, a);
        return StubBackend.Response.json(new JSONObject().put("username", username).put("password", password).toString());
    }

    private XmwAccount findAccount(String name) {
        for (XmwAccount a : xmwAccounts.values()) {
            if (a.username.equals(name) || (!a.mobile.isEmpty() && a.mobile.equals(name))) {
                return a;
            }
        }
        return null;
    }

    /** The captcha sent matches the one issued for the mobile; a code is used once. */
    private boolean codeOk(Map<String, String> p) {
        String issued = captchas.get(String.valueOf(p.get("mobile")));
        return issued != null && issued.equals(p.get("captcha")) && captchas.remove(p.get("mobile")) != null;
    }
}
