/*
 * Stand-in for the Wan (com.rallabex / FqGame) SDK server at the sdkUrl host of assets/SDKConfig. Every request is
 * checked against the Wan sign the client makes (DesTool.getSign over the exact body); answers use the Wan envelope
 * {"errno":1 ok / 0 error / 2 token invalid, "msg", "data"}. State lives in memory and is built from requests.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallabex.sdk.base.utils.DesTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WanApi {

    public static final String HOST = "wansdk.example";
    public static final String H5 = "http://" + HOST + "/h5/";

    /** A Wan account; the password is kept in plain text (the client sends it DES-encrypted). */
    public static final class Account {
        public final int uid;
        public final String username;
        public String password;
        public String phone = "";
        public final boolean visitor;
        public final String device;
        public String token;
        public String rememberToken;
        public boolean realName;

        Account(int uid, String username, String password, boolean visitor, String device) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.visitor = visitor;
            this.device = device;
        }
    }

    /** What a route does with a request whose sign is good; body is the posted JSON object. */
    public interface Route {
        StubBackend.Response handle(StubBackend.Request request, JsonObject body) throws Exception;
    }

    final StubBackend backend;
    private final AtomicInteger nextUid = new AtomicInteger(10001);

    /** Channel ids the server knows (channelId of assets/WanConfig). */
    public final Set<String> channels = ConcurrentHashMap.newKeySet();
    /** Accounts by user name. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();

    /** /game/init settings of the game: update offer (0 none, 1 optional, 2 forced) and switches. */
    public volatile int update = 0;
    public volatile int updateVersion = 0;
    public volatile String updateUrl = "";
    public volatile String updateNotice = "";
    public volatile String isAnti = "cde";
    public volatile String isVisitorMode = "abc";
    public volatile String forceRead = "0";
    public volatile String uploadIntervalTime = "1";
    public volatile int hideLtd = 0;

    public WanApi(StubBackend backend) {
        this.backend = backend;
        channels.add("1001");
        route("/game/init", this::init);
        route("/user/deviceuser", this::deviceUser);
    }

    /** Registers a Wan endpoint: checks the sign and parses the body before the route runs. */
    public void route(String path, Route route) {
        backend.route(HOST, path, request -> {
            String body = request.text();
            Map<String, String> query = new LinkedHashMap<>();
            StubBackend.parseForm(request.query, query);
            if (!DesTool.getSign(body).equals(query.get("sign"))) {
                return error("sign error");
            }
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!channels.contains(str(json, "channel_ad_id")) && json.has("channel_ad_id")) {
                return error("渠道不存在");
            }
            return route.handle(request, json);
        });
    }

    public static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static StubBackend.Response ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errno", 1);
        map.put("msg", "success");
        map.put("data", data);
        return StubBackend.Response.json(new Gson().toJson(map));
    }

    public static StubBackend.Response error(String msg) {
        return envelope(0, msg);
    }

    public static StubBackend.Response tokenInvalid() {
        return envelope(2, "token invalid");
    }

    private static StubBackend.Response envelope(int errno, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errno", errno);
        map.put("msg", msg);
        map.put("data", "");
        return StubBackend.Response.json(new Gson().toJson(map));
    }

    /** Creates an account made on a device (random_id). */
    public Account newAccount(String username, String password, boolean visitor, String device) {
        Account account = new Account(nextUid.getAndIncrement(), username, password, visitor, device);
        accounts.put(username, account);
        return account;
    }

    /** Signs an account in: new session token and remember token. */
    public void signIn(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.rememberToken = UUID.randomUUID().toString().replace("-", "");
    }

    /** The account of a session token, or null. */
    public Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private StubBackend.Response init(StubBackend.Request request, JsonObject body) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity_url", H5 + "activity");
        data.put("bbs_url", H5 + "bbs");
        data.put("service_center_url", H5 + "service");
        data.put("agreement_url", H5 + "agreement");
        data.put("message_center_url", H5 + "message");
        data.put("last_message_url", H5 + "message/last");
        data.put("recommend_game_url", H5 + "games");
        data.put("tel", "");
        data.put("qq", "");
        data.put("platform_service_qq", "");
        data.put("gift_url", H5 + "gift");
        data.put("upload_interval_time", uploadIntervalTime);
        data.put("is_anti", isAnti);
        data.put("is_visitor_mode", isVisitorMode);
        data.put("h5_center_url", H5 + "center");
        data.put("update", update);
        data.put("update_version", updateVersion);
        data.put("update_url", updateUrl);
        data.put("update_notice", updateNotice);
        data.put("hide_ltd", hideLtd);
        data.put("show_win", 0);
        data.put("force_read", forceRead);
        data.put("ysdk_can_switch_login", 0);
        data.put("h5_gift_url", H5 + "gift");
        data.put("h5_game_url", H5 + "games");
        return ok(data);
    }

    private StubBackend.Response deviceUser(StubBackend.Request request, JsonObject body) {
        String device = str(body, "random_id");
        List<String> phones = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> visitors = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (!a.device.equals(device)) {
                continue;
            }
            if (!a.phone.isEmpty()) {
                phones.add(a.phone);
            }
            (a.visitor ? visitors : names).add(a.username);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phones_list", phones);
        data.put("accounts_list", names);
        data.put("visitor_list", visitors);
        return ok(data);
    }
}
