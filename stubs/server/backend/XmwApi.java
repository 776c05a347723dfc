/*
 * Stand-in for the Xmw (星盟) servers the com.calribex layer calls: api.xmw.example (ahost) and open.xmw.example
 * (ohost, ohost_new = /v2). State is in memory and built from requests: activations, authorization codes issued for
 * the Sq users the client sends, role reports. What a test may change: the latest version, the announcement URL,
 * the SDK type and the channel config values.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class XmwApi {

    public static final String AHOST = "api.xmw.example";
    public static final String OHOST = "open.xmw.example";

    /** Latest versions offered by /versions/latest (0 = nothing newer than any build). */
    public volatile int latestGameVersion;
    public volatile int latestSdkVersion;
    public volatile int forceUpdate;
    public volatile String updateUrl = "http://dl.gamevendor.example/xmw_latest.apk";
    /** Announcement page of /clients/announcement; "" = none. */
    public volatile String announcementUrl = "";
    /** /versions: 0 full SDK (announcement shown), else simple SDK. */
    public volatile int simple;
    /** /config: "1" shows the floating ball. */
    public volatile String buoy = "0";

    /** client_id + imei of every activation ping. */
    public final List<String> activations = Collections.synchronizedList(new ArrayList<>());
    /** authorization code → Xmw account, as issued. */
    public final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** account + accountid → last reported role (params of /games/login_role, level updated by /games/upgrade). */
    public final Map<String, Map<String, String>> roles = Collections.synchronizedMap(new LinkedHashMap<>());

    public XmwApi(StubBackend backend) {
        backend.route(AHOST, "/versions/latest", r -> StubBackend.Response.json(new JSONObject()
                .put("gameversion", String.valueOf(latestGameVersion))
                .put("sdkversion", String.valueOf(latestSdkVersion))
                .put("force", forceUpdate)
                .put("description", "发现新版本")
                .put("url", updateUrl).toString()));
        backend.route(AHOST, "/versions", r -> StubBackend.Response.json(new JSONObject()
                .put("simple", simple).put("one_key", 0).put("deny_xmbpay", 0)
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
                .put("real_name_auth", "0").put("force_real_name_auth", "0")
                .put("weixin", new JSONObject().put("payment", "weixin_new"))
                .put("buoy", buoy).put("changeuser", "1").put("deny_xmbpay", "0").toString()));
        backend.route(AHOST, "/clients/announcement", r -> StubBackend.Response.json(new JSONObject()
                .put("url", announcementUrl).toString()));
        backend.route(OHOST, "/v2/oauth2/authorize", r -> {
            Map<String, String> p = r.params();
            JSONObject data = new JSONObject(p.getOrDefault("data", "{}"));
            String userId = data.optString("userId");
            if (!"shouqu_3.0".equals(p.get("rsdk")) || empty(userId) || empty(data.optString("sign"))) {
                return error(400, "invalid login data");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            String account = "sq_" + userId;
            codes.put(code, account);
            return StubBackend.Response.json(new JSONObject().put("authorization_code", code)
                    .put("account", account).toString());
        });
        backend.route(AHOST, "/games/login_role", r -> role(r.params(), false));
        backend.route(AHOST, "/games/upgrade", r -> role(r.params(), true));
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
        byte[] body = new JSONObject().put("error_description", description).toString().getBytes("UTF-8");
        return new StubBackend.Response(status, body, "application/json; charset=utf-8");
    }
}
