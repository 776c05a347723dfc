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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
        public boolean adult = true;
        public String trueName = "";
        public String idCard = "";
        /** Has paid before: a login without a phone then asks to bind one. */
        public boolean payUser;
        public int playedMinutes;

        Account(int uid, String username, String password, boolean visitor, String device) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.visitor = visitor;
            this.device = device;
        }
    }

    /** An order made by /pay/payinit; paid only when the test says so (payment itself is the stand-ins' part). */
    public static final class Order {
        public final String orderId;
        public final int uid;
        public final int money;
        public final String payType;
        public final String extraInfo;
        public final String roleName;
        public final String serverId;

        Order(String orderId, int uid, int money, String payType, String extraInfo, String roleName, String serverId) {
            this.orderId = orderId;
            this.uid = uid;
            this.money = money;
            this.payType = payType;
            this.extraInfo = extraInfo;
            this.roleName = roleName;
            this.serverId = serverId;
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

    /** Orders by order id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Roles reported by /user/creategamerole (the posted fields plus "uid"). */
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    /** Pay ways the server offers, in order; /pay/paylist answers those the client also knows. */
    public final List<String> payTypes = new CopyOnWriteArrayList<>(Arrays.asList("alipay", "wftpay", "zwxpay", "yeepay"));

    /** Real-name and anti-addiction rules: identify_ask at login (1 no, 2 ask, 3 force) and before paying. */
    public volatile int loginIdentifyAsk = 1;
    public volatile String payIdentifyAsk = "1";
    /** Minors: largest single payment (yuan), play-time limit (minutes), and whether now is a forbidden time. */
    public volatile int minorPayLimit = 50;
    public volatile int minorMinutesLimit = 90;
    public volatile boolean minorForbiddenTime = false;
    /** Heartbeats answered with an empty data array (no status to report). */
    public volatile boolean emptyHeartbeat = false;
    /** /fcm/canpay answer when the payment is allowed: status (1 no limit, 2 a tip first, 3 limit reached) and msg. */
    public volatile int payLimitStatus = 1;
    public volatile String payLimitMsg = "";
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    /** /game/init settings of the game: update offer (0 none, 1 optional, 2 forced) and switches. */
    public volatile int update = 0;
    public volatile String updateUrl = "";
    public volatile String updateNotice = "";
    public volatile String isAnti = "cde";
    public volatile String forceRead = "0";
    public volatile String uploadIntervalTime = "1";
    /** SMS codes issued, by phone number (a test reads the code here as the user reads the SMS). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    public WanApi(StubBackend backend) {
        this.backend = backend;
        channels.add("1001");
        route("/game/init", this::init);
        route("/user/deviceuser", this::deviceUser);
        route("/user/quickreg", this::quickRegister);
        route("/user/register", this::register);
        route("/user/login", (r, b) -> passwordLogin(accounts.get(str(b, "username")), b, "password", 1));
        route("/phone/getcode", (r, b) -> sendCode(str(b, "phone"), false));
        route("/user/smsnologin", (r, b) -> sendCode(str(b, "phone"), true));
        signedIn("/user/sms", (r, b, a) -> sendCode(str(b, "phone"), false));
        route("/phone/codelogin", this::codeLogin);
        route("/phone/pwdlogin", (r, b) -> passwordLogin(byPhone(str(b, "phone")), b, "password", 3));
        route("/phone/autologin", this::autoLogin);
        route("/user/resetpassnologin", this::resetPassword);
        route("/visitor/login", this::visitorLogin);
        signedIn("/visitor/resetuser", this::visitorToAccount);
        signedIn("/user/setphone", this::setPhone);
        signedIn("/user/setidcardandturn", this::realName);
        signedIn("/personal/message", this::personalMessage);
        signedIn("/user/creategamerole", this::createRole);
        signedIn("/fcm/usermessage", this::userMessage);
        signedIn("/fcm/loginheart", this::loginHeart);
        signedIn("/pay/fcm/identify", this::payIdentify);
        signedIn("/fcm/canpay", this::canPay);
        signedIn("/pay/paylist", this::payList);
        signedIn("/pay/payinit", this::payInit);
        backend.route(HOST, "/apk/game.apk", request -> new StubBackend.Response(200, APK, "application/vnd.android.package-archive"));
    }

    /** Registers a Wan endpoint: checks the sign and parses the body before the route runs. */
    public void route(String path, Route route) {
        backend.route(HOST, path, request -> {
            String body = request.text();
            if (!DesTool.getSign(body).equals(request.params().get("sign"))) {
                return error("sign error");
            }
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!channels.contains(str(json, "channel_ad_id")) && json.has("channel_ad_id")) {
                return error("渠道不存在");
            }
            return route.handle(request, json);
        });
    }

    /** What a route for a signed-in user does; account is the one of the body's token. */
    private interface SignedInRoute {
        StubBackend.Response handle(StubBackend.Request request, JsonObject body, Account account) throws Exception;
    }

    /** Registers a Wan endpoint for a signed-in user: a token no account has is answered "token invalid". */
    private void signedIn(String path, SignedInRoute route) {
        route(path, (request, body) -> {
            Account account = byToken(str(body, "token"));
            return account == null ? tokenInvalid() : route.handle(request, body, account);
        });
    }

    public static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static StubBackend.Response ok(Object data) {
        return envelope(1, "success", data);
    }

    public static StubBackend.Response error(String msg) {
        return envelope(0, msg, "");
    }

    public static StubBackend.Response tokenInvalid() {
        return envelope(2, "token invalid", "");
    }

    private static StubBackend.Response envelope(int errno, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errno", errno);
        map.put("msg", msg);
        map.put("data", data);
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
        account.token = StubBackend.newToken();
        account.rememberToken = StubBackend.newToken();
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

    /** The LoginParam data of a login answer for a signed-in account. */
    public Map<String, Object> loginData(Account a, int loginType, boolean newUser) {
        long tstamp = System.currentTimeMillis() / 1000;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", a.uid);
        data.put("true_name", a.trueName);
        data.put("id_card", a.idCard);
        data.put("qq", "");
        data.put("phone", a.phone);
        data.put("is_pay_user", a.payUser ? 1 : 0);
        data.put("token", a.token);
        data.put("tstamp", tstamp);
        data.put("sign", DesTool.getSign(a.uid + "" + tstamp));
        data.put("identify_ask", loginIdentifyAsk);
        data.put("identify_msg", "根据国家规定，游戏用户需要进行实名认证");
        data.put("identify_status", a.realName ? 1 : 0);
        data.put("remember_token", a.rememberToken);
        data.put("is_new_user", newUser ? 1 : 0);
        data.put("login_type", loginType);
        data.put("avatar", "");
        data.put("visitor_account", a.visitor ? "1" : "0");
        if (a.visitor) {
            data.put("username", a.username);
            data.put("password", a.password);
        }
        return data;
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
        data.put("is_visitor_mode", "abc");
        data.put("h5_center_url", H5 + "center");
        data.put("update", update);
        data.put("update_version", 0);
        data.put("update_url", updateUrl);
        data.put("update_notice", updateNotice);
        data.put("hide_ltd", 0);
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

    /** A tiny placeholder package served as the update download. */
    static final byte[] APK = "PK\u0003\u0004 stand-in apk".getBytes();

    /** The floating menu of a user: its pages and the time of the latest news on each. */
    private StubBackend.Response personalMessage(StubBackend.Request request, JsonObject body, Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("h5_center_url", H5 + "center");
        data.put("h5_realname_url", H5 + "realname");
        data.put("h5_gift_url", H5 + "gift");
        data.put("h5_game_url", H5 + "games");
        data.put("h5_service_url", H5 + "service");
        data.put("h5_mymess_url", H5 + "message");
        for (String key : new String[]{"last_activity_time", "last_news_time", "last_gift_time", "last_recgame_time",
                "last_service_time", "last_msg_time"}) {
            data.put(key, "");
        }
        return ok(data);
    }

    private StubBackend.Response createRole(StubBackend.Request request, JsonObject body, Account a) {
        Map<String, String> role = new LinkedHashMap<>();
        for (String key : body.keySet()) {
            if (!key.equals("token")) {
                role.put(key, str(body, key));
            }
        }
        role.put("uid", String.valueOf(a.uid));
        roles.add(role);
        return ok(new LinkedHashMap<>());
    }

    private StubBackend.Response userMessage(StubBackend.Request request, JsonObject body, Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_id_card", a.realName ? "abc" : "bcd");
        data.put("is_adult", a.adult ? "abc" : "bcd");
        data.put("forbid_time", !a.adult && minorForbiddenTime ? "abc" : "bcd");
        return ok(data);
    }

    /** Heartbeat: a minor's play time grows by the report interval; past the limit the server sends them offline. */
    private StubBackend.Response loginHeart(StubBackend.Request request, JsonObject body, Account a) {
        a.playedMinutes += Integer.parseInt(uploadIntervalTime);
        if (emptyHeartbeat) {
            return ok(new ArrayList<>());
        }
        boolean offline = !a.adult && (a.playedMinutes > minorMinutesLimit || minorForbiddenTime);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("force_offline", offline ? "abc" : "bcd");
        data.put("tips_offline", offline ? "您今日游戏时间已达上限，请注意休息" : "");
        return ok(data);
    }

    private StubBackend.Response payIdentify(StubBackend.Request request, JsonObject body, Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("identify_ask", a.realName ? "1" : payIdentifyAsk);
        data.put("identify_msg", "根据国家规定，充值前需要进行实名认证");
        return ok(data);
    }

    private StubBackend.Response canPay(StubBackend.Request request, JsonObject body, Account a) {
        int money = Integer.parseInt(str(body, "money"));
        if (!a.adult && money > minorPayLimit) {
            return error("未成年人单次充值不能超过" + minorPayLimit + "元");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", payLimitStatus);
        data.put("msg", payLimitMsg);
        return ok(data);
    }

    private StubBackend.Response payList(StubBackend.Request request, JsonObject body, Account a) {
        String known = String.valueOf(body.get("my_type_list"));
        List<Map<String, String>> list = new ArrayList<>();
        for (String type : payTypes) {
            if (known.contains("\"" + type + "\"")) {
                Map<String, String> way = new LinkedHashMap<>();
                way.put("pay_type", type);
                way.put("pay_name", PAY_NAMES.getOrDefault(type, type));
                list.add(way);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pay_list", list);
        return ok(data);
    }

    private static final Map<String, String> PAY_NAMES = Map.of("alipay", "支付宝", "wftpay", "微信支付",
            "xcxpay", "微信小程序", "zwxpay", "微信H5", "yeepay", "易宝支付", "unionpay", "银联支付",
            "chinapay", "银联在线", "xzfpay", "新支付", "wxgfpay", "微信官方", "chalipay", "支付宝H5");

    private StubBackend.Response payInit(StubBackend.Request request, JsonObject body, Account a) {
        String type = str(body, "pay_type");
        if (!payTypes.contains(type)) {
            return error("不支持的支付方式");
        }
        Order order = new Order("W" + System.currentTimeMillis() + nextOrder.getAndIncrement(), a.uid,
                Integer.parseInt(str(body, "money")), type, str(body, "extra_info"), str(body, "role_name"), str(body, "server_id"));
        orders.put(order.orderId, order);
        String cashier = H5 + "cashier/" + type + "?order_id=" + order.orderId;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.orderId);
        switch (type) {
            case "alipay":
                data.put("alipay_content", "out_trade_no=\"" + order.orderId + "\"&total_fee=\"" + order.money + "\"");
                data.put("alipay_sign", DesTool.getSign(order.orderId));
                break;
            case "wftpay":
                data.put("wft_token_id", "wft" + order.orderId);
                break;
            case "xcxpay":
                data.put("xcx_token_id", "xcx" + order.orderId);
                data.put("xcx_app_id", "wx0000000000000000");
                data.put("xcx_min_program_id", "gh_000000000000");
                break;
            case "zwxpay":
                data.put("zwx_prepay_id", "zwx" + order.orderId);
                data.put("zwx_prepay_url", cashier);
                break;
            case "yeepay":
                data.put("yeepay_url", cashier);
                break;
            case "unionpay":
                data.put("unionpay_url", H5 + "cashier/unionpay");
                data.put("unionpay_params", Map.of("order_id", order.orderId, "money", String.valueOf(order.money)));
                break;
            case "xzfpay":
                data.put("xzfurl", cashier);
                break;
            case "wxgfpay":
                data.put("wxgfurl", cashier);
                data.put("domainurl", H5);
                break;
            default:
                data.put("pay_url", cashier);
                break;
        }
        return ok(data);
    }

    // ---------------------------------------- login and account endpoints ----------------------------------------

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

    private static boolean validAccount(String name, String password) {
        return name.matches("[a-zA-Z0-9_]{3,18}") && validPassword(password);
    }

    /** A random account name with the prefix that no account has yet. */
    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + StubBackend.sixDigits();
        } while (accounts.containsKey(name));
        return name;
    }

    /** The login answer with a new session. */
    private StubBackend.Response login(Account a, int loginType, boolean isNew) {
        signIn(a);
        return ok(loginData(a, loginType, isNew));
    }

    /** Offers a free account name and a password (DES-encrypted); the account is made by /user/register. */
    private StubBackend.Response quickRegister(StubBackend.Request request, JsonObject body) {
        String name = freeName("wan");
        String password = StubBackend.newToken().substring(0, 8);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", name);
        data.put("password", DesTool.encrypt(password));
        return ok(data);
    }

    private StubBackend.Response register(StubBackend.Request request, JsonObject body) {
        String name = str(body, "username");
        String password = DesTool.decrypt(str(body, "password"));
        if (!validAccount(name, password)) {
            return error("用户名或密码格式错误");
        }
        if (accounts.containsKey(name)) {
            return error("用户名已存在");
        }
        return login(newAccount(name, password, false, str(body, "random_id")), 1, true);
    }

    private StubBackend.Response passwordLogin(Account a, JsonObject body, String key, int loginType) {
        if (a == null) {
            return error("账号不存在");
        }
        if (!a.password.equals(DesTool.decrypt(str(body, key)))) {
            return error("密码错误");
        }
        return login(a, loginType, false);
    }

    /** Issues a 6-digit SMS code for a phone; a password reset needs an account bound to the phone. */
    private StubBackend.Response sendCode(String phone, boolean mustBeBound) {
        if (!phone.matches("1[0-9]{10}")) {
            return error("手机号码格式错误");
        }
        if (mustBeBound && byPhone(phone) == null) {
            return error("该手机号未绑定账号");
        }
        codes.put(phone, StubBackend.sixDigits());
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
            a = newAccount(phone, StubBackend.newToken().substring(0, 8), false, str(body, "random_id"));
            a.phone = phone;
        }
        return login(a, 2, isNew);
    }

    private StubBackend.Response autoLogin(StubBackend.Request request, JsonObject body) {
        String remember = str(body, "remember_token");
        for (Account a : accounts.values()) {
            if (!remember.isEmpty() && remember.equals(a.rememberToken)) {
                return login(a, a.phone.isEmpty() ? 1 : 3, false);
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
                return login(a, 1, false);
            }
        }
        return login(newAccount(freeName("yk"), StubBackend.newToken().substring(0, 8), true, device), 1, true);
    }

    /** Visitor to formal account: the visitor's account takes the chosen name and password. */
    private StubBackend.Response visitorToAccount(StubBackend.Request request, JsonObject body, Account a) {
        String name = str(body, "username");
        String password = DesTool.decrypt(str(body, "password"));
        if (!a.visitor) {
            return error("非游客账号");
        }
        if (accounts.containsKey(name)) {
            return error("用户名已存在");
        }
        if (!validAccount(name, password)) {
            return error("用户名或密码格式错误");
        }
        accounts.remove(a.username);
        a.username = name;
        a.password = password;
        a.visitor = false;
        accounts.put(name, a);
        return ok(new LinkedHashMap<>());
    }

    private StubBackend.Response setPhone(StubBackend.Request request, JsonObject body, Account a) {
        String phone = str(body, "phone");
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
    private StubBackend.Response realName(StubBackend.Request request, JsonObject body, Account a) {
        String name = str(body, "true_name");
        String id = str(body, "id_card");
        if (name.length() < 2 || !id.matches("[0-9]{17}[0-9Xx]")) {
            return error("姓名或身份证号码错误");
        }
        a.trueName = name;
        a.idCard = id;
        a.realName = true;
        a.adult = !LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now());
        return ok(new LinkedHashMap<>());
    }
}
