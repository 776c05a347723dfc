/*
 * Stand-in for the Sq ("shouqu") channel server at http://sdkapi.example/api (not the real server). Answers the four
 * calls of com.dratalix.sdk.tools.SqRequest: /init, /login, /payinit, /player/upgrade. Every request must carry
 * ?sign=MD5(body + appKey), lower-case hex, as SqHttpTool makes it; the app key is read from the app's own
 * src/main/assets/SqConfig.json. Answers {"errno":1,"data":{...}} or {"errno":0,"msg":...}.
 */
package backend;

import com.dratalix.sdk.tools.SqTool;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SqApi {

    public static final String HOST = "sdkapi.example";

    /** One Sq login issued for a Wan user. */
    public static final class Login {
        public final int userId;
        public final long timestamp;
        public final String sign;
        public final String sdkUserId;

        Login(int userId, long timestamp, String sign, String sdkUserId) {
            this.userId = userId;
            this.timestamp = timestamp;
            this.sign = sign;
            this.sdkUserId = sdkUserId;
        }
    }

    private final String appKey;
    private final AtomicInteger nextUserId = new AtomicInteger(20001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    /** Sq user id per Wan user id. */
    private final Map<String, Integer> users = new ConcurrentHashMap<>();
    /** Logins issued, oldest first. */
    public final List<Login> logins = new CopyOnWriteArrayList<>();
    /** Orders created (the request body plus "orderId"), oldest first. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** Role reports received (request bodies), oldest first. */
    public final List<JSONObject> roleReports = new CopyOnWriteArrayList<>();
    /** H5 cashier base URL a test sets to have /payinit send the H5 cashier; empty = native (Wan) pay. */
    public volatile String h5Central = "";
    /** A test sets these to have /init or /payinit take the request and not answer until it is cleared. */
    public volatile boolean holdInit;
    public volatile boolean holdPayinit;

    public SqApi(StubBackend backend) {
        String key;
        try {
            key = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/SqConfig.json")),
                    StandardCharsets.UTF_8)).getString("appKey");
        } catch (Exception e) {
            throw new IllegalStateException("src/main/assets/SqConfig.json", e);
        }
        appKey = key;
        backend.route(HOST, "/api/init", r -> {
            waitWhile(() -> holdInit);
            return signed(r, body -> data(new JSONObject().put("updateStatus", "0").put("versionCode", "0")));
        });
        backend.route(HOST, "/api/login", r -> signed(r, this::login));
        backend.route(HOST, "/api/payinit", r -> {
            waitWhile(() -> holdPayinit);
            return signed(r, this::payinit);
        });
        backend.route(HOST, "/api/player/upgrade", r -> signed(r, body -> {
            roleReports.add(body);
            return data(new JSONObject());
        }));
    }

    /** Keeps a request unanswered while the test's hold is set. */
    private static void waitWhile(java.util.function.BooleanSupplier held) throws InterruptedException {
        while (held.getAsBoolean()) {
            Thread.sleep(20);
        }
    }

    private interface Body {
        StubBackend.Response handle(JSONObject body) throws Exception;
    }

    private StubBackend.Response signed(StubBackend.Request r, Body next) throws Exception {
        String text = r.text();
        if (!SqTool.Md5(text + appKey).equals(r.params().get("sign"))) {
            return error("sign error");
        }
        return next.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text));
    }

    private StubBackend.Response login(JSONObject body) throws Exception {
        String sdkUserId = body.optString("sdkUserId");
        if (sdkUserId.isEmpty() || body.optString("sdkUserToken").isEmpty()) {
            return error("缺少渠道用户信息");
        }
        int userId = users.computeIfAbsent(sdkUserId, k -> nextUserId.getAndIncrement());
        long timestamp = System.currentTimeMillis() / 1000;
        Login login = new Login(userId, timestamp, SqTool.Md5(userId + "" + timestamp + appKey), sdkUserId);
        logins.add(login);
        return data(new JSONObject().put("userId", userId).put("timestamp", timestamp).put("sign", login.sign)
                .put("sdkUserId", sdkUserId));
    }

    private StubBackend.Response payinit(JSONObject body) throws Exception {
        if (!users.containsValue(body.optInt("userId", -1))) {
            return error("用户未登录");
        }
        String orderId = "SQ" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        orders.add(new JSONObject(body.toString()).put("orderId", orderId));
        String h5 = h5Central.isEmpty() ? "" : h5Central + "?orderId=" + orderId;
        return data(new JSONObject().put("orderId", orderId).put("h5Central", h5));
    }

    private static StubBackend.Response data(JSONObject data) {
        return StubBackend.Response.json("{\"errno\":1,\"data\":" + data + "}");
    }

    private static StubBackend.Response error(String msg) throws Exception {
        return StubBackend.Response.json(new JSONObject().put("errno", 0).put("msg", msg).toString());
    }
}
