/*
 * Drives the DrataLix layer the way XmwMatrix_all calls it, with the Xmw inner class recording
 * every listener callback in order as one string per call. Before each test, setUp clears the
 * static singletons, flags and caches, so that init, login and pay start from nothing. The helpers
 * chain: init sets the user listener, then initSDK; login opens WanLoginActivity and logs in an
 * account made on the Wan stub; pay starts WanPayActivity and returns its pay list dialog. The
 * tests then check the callbacks, the requests and records of the Sq and Wan stubs, and which
 * activity owns each dialog.
 */
package com.dratalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.impl.ExitImpl;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.impl.PassInfoImpl;
import com.dratalix.sdk.impl.PayImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqRealNameInfoCallbackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.dratalix.sdk.tools.SqHttpTool;
import com.dratalix.sdk.tools.SqSharedPreUtil;

import com.alipay.sdk.app.PayTask;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.WanTestSetup;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.activity.WanPayActivity;
import com.rallabex.sdk.ui.dialog.ExitDialog;
import com.rallabex.sdk.ui.dialog.PayListDialog;
import com.wan160.FqGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import backend.WanApi;
import testing.TestBackend;
import testing.Wait;

/** DrataLix driven as XmwMatrix_all drives it; the listeners here stand in for the Xmw layer. */
@RunWith(RobolectricTestRunner.class)
public class DrataLixTest {

    /** What the Xmw layer would receive, in order. */
    static class Xmw implements SqInitCallBackListener, SqUserCallBackListener, SqPayCallBackListener,
            SqExitCallBackListener, SqRealNameInfoCallbackListener {
        /**
         * Entries read "name" or "name:detail", so tests can match on a prefix through got() or
         * compare the exact last entry.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Kept from the last login so that later checks can compare the uid and the sign with what
         * the backend issued.
         */
        SqUser user;

        public void onInitSuccess() { calls.add("initSuccess"); }
        public void onInitFail(String result) { calls.add("initFail:" + result); }
        public void onLoginSuccess(SqUser sqUser, Object info) { user = sqUser; calls.add("loginSuccess:" + info); }
        public void onLoginFailed(String message, Object info) { calls.add("loginFailed:" + message); }
        public void onLogout(Object info) { calls.add("logout:" + info); }
        public void onSuccess(String data) { calls.add("paySuccess"); }
        public void onFail(String msg) { calls.add("payFail:" + msg); }
        public void onGameExit() { calls.add("gameExit"); }
        public void onChannelExit() { calls.add("channelExit"); }
        public void normalGame(String msg) { calls.add("normalGame"); }
        public void needRealNameAndAntiIndulge(String msg) { calls.add("needRealName"); }
        public void needAntiIndulge(String msg, int time) { calls.add("needAnti:" + time); }

        /**
         * Returns null when nothing was called yet, so asserting equality against an expected
         * string fails with a readable message instead of throwing.
         */
        String last() { return calls.isEmpty() ? null : calls.get(calls.size() - 1); }
    }

    private StubBackend backend;
    private Activity activity;
    private final Xmw xmw = new Xmw();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // the layer keeps singletons in statics; each test starts from a fresh app
        for (Class<?> c : new Class<?>[]{DrataLix.class, InitImpl.class, LoginImpl.class, PayImpl.class,
                ExitImpl.class, PassInfoImpl.class, SqHttpTool.class}) {
            // Each of these classes keeps its singleton in a static "instance". Resetting it makes
            // getInstance build a new one, so no activity or listener from an earlier test
            // survives.
            setStatic(c, "instance", null);
        }
        setStatic(SqSharedPreUtil.class, "sharedPreferences", null);
        // These static flags are the guards that make login refuse before init and pay refuse
        // before login, so they have to start false.
        DrataLix.hasInit = false;
        DrataLix.hasLogin = false;
        com.rallabex.sdk.base.impl.LoginImpl.getInstance().cleanCache();
        LoginViewManager.getInstance().clearCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stops and destroys FqGame on this test's activity, so its state does not follow the next
        // test.
        FqGame.getInstance().onStop(activity);
        FqGame.getInstance().onDestroy(activity);
        PayTask.setPaid(false);
        // Puts back the Sq and Wan stub settings that single tests change: the cashier URL, the
        // held order request and the anti-addiction switch.
        backend.sq.h5Central = "";
        backend.sq.holdPayinit = false;
        backend.wan.isAnti = "cde";
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the Xmw side got the call (about 5 s at most). */
    private void await(String call) {
        // Wait.until gives up quietly after its limit, so the assertion that follows is what fails
        // the test, and its message lists the calls received.
        Wait.until(() -> got(call));
        assertTrue(call + " in " + xmw.calls, got(call));
    }

    private boolean got(String callStart) {
        return xmw.calls.stream().anyMatch(c -> c.startsWith(callStart));
    }

    /** XmwMatrix_all.initXMWReal then onCreate: the user listener, then initSDK. */
    private DrataLix init() {
        DrataLix sq = DrataLix.getInstance(activity);
        // The order matters: the user listener is set before initSDK, as XmwMatrix_all does.
        sq.setUserListener(activity, xmw);
        sq.initSDK(activity, xmw);
        await("initSuccess");
        return sq;
    }

    /** DrataLix.login, then the account login on the Wan login screen it opens. */
    private void login(DrataLix sq, WanApi.Account account) {
        // remove(Object) deletes the first matching entry, so a success left from an earlier login
        // cannot satisfy the wait below.
        xmw.calls.remove("loginSuccess:login");
        sq.login(activity, "login");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WanLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WanLoginActivity> controller = Robolectric.buildActivity(WanLoginActivity.class, intent).setup();
        WanLoginActivity screen = controller.get();
        // Lets the login screen finish posting its setup before the account login is entered.
        shadowOf(Looper.getMainLooper()).idle();
        WanTestSetup.loginByAccount(screen, account);
        await("loginSuccess:login");
        assertTrue(screen.isFinishing());
        // Destroys the finished login screen so that it does not stay alive across the next login.
        controller.pause().stop().destroy();
    }

    private WanApi.Account account(boolean realName, boolean adult) {
        // The name is "sq" plus up to six digits of the nano clock, so each test gets a fresh Wan
        // account. It is created for this device's random phone id.
        WanApi.Account a = backend.wan.newAccount("sq" + System.nanoTime() % 1000000, "abc123", false,
                SpUtil.getPhoneRandomId());
        a.realName = realName;
        a.adult = adult;
        return a;
    }

    /**
     * The amount is in cents and the count uses a ratio of 10. For 6 yuan: amount 600, count 60,
     * which the pay tests find again as order amount 600 and Wan money 6.
     */
    private static SqPayParams payParams(int yuan, String serial) {
        SqPayParams params = new SqPayParams();
        params.setAmount(yuan * 100);
        params.setItemName("元宝");
        params.setRatio(10);
        params.setCount(yuan * 10);
        params.setCustomParam(serial);
        return params;
    }

    @Test
    public void refusesLoginBeforeInitAndPayBeforeLogin() {
        DrataLix sq = DrataLix.getInstance(activity);
        sq.setUserListener(activity, xmw);
        // No initSDK has run, so login must fail at once with the "not initialised" message and no
        // network request.
        sq.login(activity, "login");
        assertEquals("loginFailed:未初始化不能执行登录操作", xmw.last());

        int orders = backend.requestsTo("/api/payinit").size();
        // Paying without a login must fail before any order request: the payinit count stays the
        // same and no pay screen starts.
        sq.pay(activity, payParams(6, "S1"), xmw);
        assertEquals("payFail:用户未登录,不能执行充值操作！", xmw.last());
        assertEquals(orders, backend.requestsTo("/api/payinit").size());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void initReportsSuccessAfterSqInitAndWanInit() throws Exception {
        int from = backend.requests.size();
        init();
        List<String> paths = new ArrayList<>();
        for (StubBackend.Request r : backend.requests.subList(from, backend.requests.size())) {
            paths.add(r.host + r.path);
        }
        int sqInit = paths.indexOf("sdkapi.example/api/init");
        // The Sq init has to be requested before the Wan init. indexOf is -1 when a path is
        // missing, so either missing request fails the check.
        assertTrue(paths.toString(), sqInit >= 0 && paths.indexOf("wansdk.example/game/init") > sqInit);
        JSONObject body = new JSONObject(backend.requestsTo("/api/init").get(0).text());
        assertEquals("1001", body.getString("packageId"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.getString("subPackName"));
        assertTrue(DrataLix.hasInit);
    }

    @Test
    public void loginGoesThroughTheWanScreenAndSqLoginThenAsksForRealName() throws Exception {
        DrataLix sq = init();
        WanApi.Account account = account(false, true);
        login(sq, account);
        // The last Sq login request must carry the Wan account's uid as sdkUserId.
        StubBackend.Request request = backend.requestsTo("/api/login").get(backend.requestsTo("/api/login").size() - 1);
        assertEquals(String.valueOf(account.uid), new JSONObject(request.text()).getString("sdkUserId"));
        // The uid, timestamp and sign handed to the Xmw side must be the ones the Sq stub issued
        // for that login.
        backend.SqApi.Login issued = backend.sq.logins.get(backend.sq.logins.size() - 1);
        assertEquals(String.valueOf(issued.userId), xmw.user.getUid());
        assertEquals(issued.timestamp, xmw.user.getTstamp());
        assertEquals(issued.sign, xmw.user.getSign());
        assertEquals(String.valueOf(account.uid), xmw.user.getChannelUserId());
        assertTrue(DrataLix.hasLogin);

        // XmwMatrix_all.antiInfo after the login: this user has no real name yet
        sq.getSqRealNameInfo(activity, xmw);
        assertEquals("needRealName", xmw.last());
    }

    @Test
    public void realNameInfoSaysNormalGameForARealNamedAdult() throws Exception {
        DrataLix sq = init();
        login(sq, account(true, true));
        sq.getSqRealNameInfo(activity, xmw);
        assertEquals("normalGame", xmw.last());
    }

    @Test
    public void realNameInfoSaysNeedAntiIndulgeForAMinorWhenAntiAddictionIsOn() throws Exception {
        backend.wan.isAnti = "abc";
        DrataLix sq = init();
        login(sq, account(true, false));
        sq.getSqRealNameInfo(activity, xmw);
        // With anti-addiction on and a minor logged in, the time reported is the Wan backend's
        // upload interval.
        assertEquals("needAnti:" + backend.wan.uploadIntervalTime, xmw.last());
    }

    @Test
    public void createdRoleReachesSqAndWan() throws Exception {
        DrataLix sq = init();
        WanApi.Account wanUser = account(false, true);
        login(sq, wanUser);
        String name = "石头人" + System.nanoTime() % 10000;
        // The "createRole" event goes to both backends. The Sq report encodes it as _id 1, as
        // checked below.
        sq.setUserInfo(activity, new JSONObject().put("_id", "createRole").put("roleId", "r9").put("roleName", name)
                .put("roleLevel", "1").put("zoneId", "s2").put("zoneName", "二区").put("balance", "0").put("vip", "0")
                .put("partyName", "无帮派").put("createTime", "1700000000").toString());
        // The Wan role upload is asynchronous, so the test waits for it before checking the server
        // id.
        Wait.until(() -> backend.wan.roles.stream().anyMatch(r -> name.equals(r.get("role_name"))));
        assertTrue(backend.wan.roles.stream().anyMatch(r -> name.equals(r.get("role_name")) && "s2".equals(r.get("server_id"))));
        JSONObject report = backend.sq.roleReports.get(backend.sq.roleReports.size() - 1);
        JSONObject userData = new JSONObject(report.getString("userData"));
        assertEquals(name, userData.getString("roleName"));
        assertEquals(1, userData.getInt("_id"));
        assertEquals(xmw.user.getUid(), report.getString("userId"));
        assertEquals(String.valueOf(wanUser.uid), report.getString("sdkUserId"));
    }

    @Test
    public void logoutReachesWanAndReportsOnLogout() throws Exception {
        DrataLix sq = init();
        login(sq, account(false, true));
        sq.logout(activity, "logout");
        await("logout:logout");
        // Logout clears both the DrataLix login flag and the Wan login state.
        assertTrue(!DrataLix.hasLogin);
        assertTrue(!com.rallabex.sdk.base.impl.LoginImpl.getInstance().isLogin());
    }

    @Test
    public void exitDialogConfirmReportsChannelExit() throws Exception {
        DrataLix sq = init();
        sq.exit(activity, xmw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        // The ExitDialog's left button is the one that quits through the channel.
        dialog.findViewById(ResourceUtil.getResId("wan_tv_common_btn_left")).performClick();
        assertEquals("channelExit", xmw.last());
    }

    /** DrataLix.pay as XmwMatrix_all.sdkPay makes it, then the Wan pay screen's pay list. */
    private Dialog pay(DrataLix sq, String serial) {
        sq.pay(activity, payParams(6, serial), xmw);
        // The pay screen starts only after the Sq order request answers, so the test waits for a
        // started intent first.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WanPayActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WanPayActivity.class, intent).setup();
        // WanPayActivity shows its pay way list as a PayListDialog once it is set up; this waits
        // for that dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PayListDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payMakesSqOrderThenUnpaidWanPayReportsFail() throws Exception {
        DrataLix sq = init();
        WanApi.Account account = account(false, true);
        login(sq, account);
        WanTestSetup.choosePayWay(pay(sq, "P1"), "alipay");
        // PayTask is unpaid by default in the stub, so choosing Alipay ends with the pay failure.
        await("payFail:支付失败");
        JSONObject order = backend.sq.orders.get(backend.sq.orders.size() - 1);
        assertEquals(600, order.getInt("amount"));
        assertEquals("P1", order.getString("exInfo"));
        assertEquals(xmw.user.getUid(), order.getString("userId"));
        // The Wan order's extraInfo carries the Sq orderId, which ties the two orders to each
        // other, and its money is the 6 yuan amount.
        assertTrue(backend.wan.orders.values().stream().anyMatch(o -> o.uid == account.uid && o.money == 6
                && order.optString("orderId").equals(o.extraInfo)));
    }

    @Test
    public void payReportsSuccessWhenWanPayIsPaid() throws Exception {
        DrataLix sq = init();
        login(sq, account(false, true));
        // Makes the stubbed Alipay PayTask report a completed payment.
        PayTask.setPaid(true);
        WanTestSetup.choosePayWay(pay(sq, "P2"), "alipay");
        await("paySuccess");
    }

    @Test
    public void loginPayAndExitOpenOnTheRecreatedGameActivity() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity first = activity = game.get();
        DrataLix sq = init();
        sq.exit(activity, xmw);
        ShadowDialog.getLatestDialog().dismiss();
        // the game's activity is recreated (the old one destroyed): the game sets its listener again and goes on
        Activity second = activity = game.recreate().get();
        sq.setUserListener(activity, xmw);
        login(sq, account(false, true));
        pay(sq, "P4");
        Activity third = activity = game.recreate().get();
        sq.setUserListener(activity, xmw);
        sq.pay(activity, payParams(0, "P5"), xmw); // the free amount dialog
        sq.exit(activity, xmw);
        // ProgressDialog extends AlertDialog, so progress dialogs are collected too. The list
        // keeps shown order and pairs each dialog with the activity that was current when it
        // opened.
        List<Object> owners = new ArrayList<>(); // of the exit, Sq progress and amount dialogs
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog || dialog instanceof ExitDialog) {
                owners.add(((ContextWrapper) dialog.getContext()).getBaseContext());
            }
        }
        assertEquals(List.of(first, second, second, third, third), owners);
    }

    @Test
    public void freeAmountTakesOnlyAWholePositiveSumAndASilentOrderRequestEnds() throws Exception {
        DrataLix sq = init();
        login(sq, account(false, true));
        int orders = backend.sq.orders.size();
        // A lone minus and a negative number are both rejected: the layer toasts the format error,
        // reports a cancel and sends no order.
        for (String typed : new String[]{"-", "-5"}) {
            sq.pay(activity, payParams(0, "F1"), xmw);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(typed);
            // The confirm-payment action sits on the dialog's negative button.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定支付
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("payFail:取消支付", xmw.last());
            assertEquals("输入金额格式错误!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(orders, backend.sq.orders.size());

        // the server takes the order request and never answers: the request ends and the next payment goes on
        backend.sq.holdPayinit = true;
        sq.pay(activity, payParams(6, "F2"), xmw);
        // The held request ends only when its socket times out, which can outlast one Wait.until,
        // so the wait is repeated up to three times.
        for (int i = 0; i < 3 && !got("payFail:服务器请求失败"); i++) {
            Wait.until(() -> got("payFail:服务器请求失败"));
        }
        // The failure message carries the exception's simple class name after the server-failure
        // text.
        assertEquals("payFail:服务器请求失败：IOException", xmw.last());
        backend.sq.holdPayinit = false;
        // After the held request failed, a normal payment still creates its Sq order and opens the
        // pay list.
        pay(sq, "F3");
        assertTrue(backend.sq.orders.stream().anyMatch(o -> "F3".equals(o.optString("exInfo"))));
    }

    @Test
    public void payWithH5CentralOpensTheSqCashier() throws Exception {
        // With an H5 cashier URL set, the Sq order's answer opens that page in a dialog instead of
        // starting the Wan pay screen.
        backend.sq.h5Central = "http://sdkapi.example/cashier";
        DrataLix sq = init();
        login(sq, account(false, true));
        sq.pay(activity, payParams(6, "P3"), xmw);
        // the order's answer reaches the main thread after the server has kept it: wait until the progress dialog is replaced
        Wait.until(() -> backend.sq.orders.stream().anyMatch(o -> "P3".equals(o.optString("exInfo")))
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the Sq order id (prefix "SQ"), the 6-yuan amount and the item name
        // percent-encoded as UTF-8.
        assertTrue(url, url.startsWith("http://sdkapi.example/cashier?orderId=SQ") && url.endsWith("&money=6&item=%E5%85%83%E5%AE%9D"));
        // No activity is started, which shows the cashier replaced the Wan pay screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
