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
        public String username;
        public String password;
        public String phone = "";
        public boolean visitor;
        public final String device;
        public String token;
        public String rememberToken;
        public boolean realName;
        public String trueName = "";
        public String idCard = "";
        /** Has paid before: a login without a phone then asks to bind one. */
        public boolean payUser;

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
    /** Real-name policy sent to accounts not yet real-named: 0 none, 2 ask, 3 forced. */
    public volatile int identifyAsk = 0;
    /** SMS codes issued, by phone number (a test reads the code here as the user reads the SMS). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    public WanApi(StubBackend backend) {
        this.backend = backend;
        channels.add("1001");
        route("/game/init", this::init);
        route("/user/deviceuser", this::deviceUser);
        route("/user/quickreg", this::quickRegister);
        route("/user/register", this::register);
        route("/user/login", (r, b) -> passwordLogin(byName(str(b, "username")), b, "password", 1));
        route("/phone/getcode", (r, b) -> sendCode(str(b, "phone"), false));
        route("/user/smsnologin", (r, b) -> sendCode(str(b, "phone"), true));
        route("/user/sms", (r, b) -> byToken(str(b, "token")) == null ? tokenInvalid() : sendCode(str(b, "phone"), false));
        route("/phone/codelogin", this::codeLogin);
        route("/phone/pwdlogin", (r, b) -> passwordLogin(byPhone(str(b, "phone")), b, "password", 3));
        route("/phone/autologin", this::autoLogin);
        route("/user/resetpassnologin", this::resetPassword);
        route("/visitor/login", this::visitorLogin);
        route("/visitor/resetuser", this::visitorToAccount);
        route("/user/setphone", this::setPhone);
        route("/user/setidcardandturn", this::realName);
        route("/fcm/usermessage", this::userMessage);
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

    // ---------------------------------------- login and account endpoints ----------------------------------------

    private Account byName(String username) {
        return accounts.get(username);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static boolean validPassword(String password) {
        return password.matches("[a-zA-Z0-9]{6,20}");
    }

    /** The login answer (LoginParam) for an account, with a new session. */
    private StubBackend.Response loginData(Account a, int loginType, boolean isNew) {
        signIn(a);
        long tstamp = System.currentTimeMillis() / 1000;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", a.uid);
        data.put("username", a.username);
        data.put("token", a.token);
        data.put("remember_token", a.rememberToken);
        data.put("login_type", loginType);
        data.put("phone", a.phone);
        data.put("is_pay_user", a.payUser ? 1 : 0);
        data.put("identify_status", a.realName ? 1 : 0);
        data.put("identify_ask", a.realName ? 1 : identifyAsk);
        data.put("identify_msg", a.realName ? "" : "根据国家规定，游戏用户需进行实名认证");
        data.put("is_new_user", isNew ? 1 : 0);
        data.put("avatar", "");
        data.put("tstamp", tstamp);
        data.put("sign", DesTool.getSign(a.uid + "" + tstamp));
        data.put("visitor_account", a.visitor ? "1" : "0");
        data.put("true_name", a.trueName);
        data.put("id_card", a.idCard);
        data.put("qq", "");
        if (a.visitor) {
            data.put("password", a.password);
        }
        return ok(data);
    }

    /** Offers a free account name and a password (DES-encrypted); the account is made by /user/register. */
    private StubBackend.Response quickRegister(StubBackend.Request request, JsonObject body) {
        String name;
        do {
            name = "wan" + (100000 + (int) (Math.random() * 900000));
        } while (accounts.containsKey(name));
        String password = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", name);
        data.put("password", DesTool.encrypt(password));
        return ok(data);
    }

    private StubBackend.Response register(StubBackend.Request request, JsonObject body) {
        String name = str(body, "username");
        String password = DesTool.decrypt(str(body, "password"));
        if (!name.matches("[a-zA-Z0-9_]{3,18}") || !validPassword(password)) {
            return error("用户名或密码格式错误");
        }
        if (accounts.containsKey(name)) {
            return error("用户名已存在");
        }
        return loginData(newAccount(name, password, false, str(body, "random_id")), 1, true);
    }

    private StubBackend.Response passwordLogin(Account a, JsonObject body, String key, int loginType) {
        if (a == null) {
            return error("账号不存在");
        }
        if (!a.password.equals(DesTool.decrypt(str(body, key)))) {
            return error("密码错误");
        }
        return loginData(a, loginType, false);
    }

    /** Issues a 6-digit SMS code for a phone; a password reset needs an account bound to the phone. */
    private StubBackend.Response sendCode(String phone, boolean mustBeBound) {
        if (!phone.matches("1[0-9]{10}")) {
            return error("手机号码格式错误");
        }
        if (mustBeBound && byPhone(phone) == null) {
            return error("该手机号未绑定账号");
        }
        codes.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
        return ok(new LinkedHashMap<>());
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** Code login: signs in the phone's account, or makes one named after the phone. */
    private StubBackend.Response codeLogin(StubBackend.Request request, JsonObject body) {
        String phone = str(body, "phone");
        if (!codeOk(phone, str(body, "code"))) {
            return error("验证码错误");
        }
        codes.remove(phone);
        Account a = byPhone(phone);
        boolean isNew = a == null;
        if (isNew) {
            a = newAccount(phone, UUID.randomUUID().toString().substring(0, 8), false, str(body, "random_id"));
            a.phone = phone;
        }
        return loginData(a, 2, isNew);
    }

    private StubBackend.Response autoLogin(StubBackend.Request request, JsonObject body) {
        String remember = str(body, "remember_token");
        for (Account a : accounts.values()) {
            if (!remember.isEmpty() && remember.equals(a.rememberToken)) {
                return loginData(a, a.phone.isEmpty() ? 1 : 3, false);
            }
        }
        return error("登录已过期，请重新登录");
    }

    /** New password for the account bound to the phone; answers its user name. */
    private StubBackend.Response resetPassword(StubBackend.Request request, JsonObject body) {
        String phone = str(body, "phone");
        String password = DesTool.decrypt(str(body, "new_password"));
        Account a = byPhone(phone);
        if (a == null || !codeOk(phone, str(body, "sms_code"))) {
            return error("验证码错误");
        }
        if (!validPassword(password)) {
            return error("请输入6-20位字母数字的密码！");
        }
        codes.remove(phone);
        a.password = password;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", a.username);
        return ok(data);
    }

    /** One visitor account per device. */
    private StubBackend.Response visitorLogin(StubBackend.Request request, JsonObject body) {
        String device = str(body, "random_id");
        for (Account a : accounts.values()) {
            if (a.visitor && a.device.equals(device)) {
                return loginData(a, 1, false);
            }
        }
        String name;
        do {
            name = "yk" + (100000 + (int) (Math.random() * 900000));
        } while (accounts.containsKey(name));
        return loginData(newAccount(name, UUID.randomUUID().toString().substring(0, 8), true, device), 1, true);
    }

    /** Visitor to formal account: the visitor's account takes the chosen name and password. */
    private StubBackend.Response visitorToAccount(StubBackend.Request request, JsonObject body) {
        Account a = byToken(str(body, "token"));
        String name = str(body, "username");
        String password = DesTool.decrypt(str(body, "password"));
        if (a == null) {
            return tokenInvalid();
        }
        if (!a.visitor) {
            return error("非游客账号");
        }
        if (accounts.containsKey(name)) {
            return error("用户名已存在");
        }
        if (!name.matches("[a-zA-Z0-9_]{3,18}") || !validPassword(password)) {
            return error("用户名或密码格式错误");
        }
        accounts.remove(a.username);
        a.username = name;
        a.password = password;
        a.visitor = false;
        accounts.put(name, a);
        return ok(new LinkedHashMap<>());
    }

    private StubBackend.Response setPhone(StubBackend.Request request, JsonObject body) {
        Account a = byToken(str(body, "token"));
        String phone = str(body, "phone");
        if (a == null) {
            return tokenInvalid();
        }
        if (!codeOk(phone, str(body, "sms_code"))) {
            return error("验证码错误");
        }
        if (byPhone(phone) != null) {
            return error("该手机号已绑定其他账号");
        }
        codes.remove(phone);
        a.phone = phone;
        return ok(new LinkedHashMap<>());
    }

    /** Real name: an 18-character ID number (digits, last may be X) and a name. */
    private StubBackend.Response realName(StubBackend.Request request, JsonObject body) {
        Account a = byToken(str(body, "token"));
        String name = str(body, "true_name");
        String id = str(body, "id_card");
        if (a == null) {
            return tokenInvalid();
        }
        if (name.length() < 2 || !id.matches("[0-9]{17}[0-9Xx]")) {
            return error("姓名或身份证号码错误");
        }
        a.trueName = name;
        a.idCard = id;
        a.realName = true;
        return ok(new LinkedHashMap<>());
    }

    /** Anti-addiction facts: adult from the ID's birth date; minors may not play from 22:00 to 8:00. */
    private StubBackend.Response userMessage(StubBackend.Request request, JsonObject body) {
        Account a = byToken(str(body, "token"));
        if (a == null) {
            return tokenInvalid();
        }
        boolean adult = !a.realName
                || !java.time.LocalDate.parse(a.idCard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .plusYears(18).isAfter(java.time.LocalDate.now());
        int hour = java.time.LocalTime.now().getHour();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_id_card", a.realName ? "abc" : "bcd");
        data.put("is_adult", adult ? "abc" : "bcd");
        data.put("forbid_time", !adult && (hour >= 22 || hour < 8) ? "abc" : "bcd");
        return ok(data);
    }
}
