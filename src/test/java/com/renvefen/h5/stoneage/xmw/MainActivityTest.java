/*
 * Runs the app end to end under Robolectric. Each test gets the stub backend, clears the SDK
 * singletons, walks the launcher through both splash activities into MainActivity and waits for
 * the SDK init chain. It then acts as the game page by calling the object MainActivity registered
 * as "android" on its WebView. Results are read from the javascript:javaCallBack URLs loaded into
 * that WebView, from requests the stub backend records, and from log lines. The helpers build on
 * each other in order (startMain, followInit, pageReady, openWanLogin, loginOnWanScreen), so later
 * ones rely on fields set by earlier ones.
 */
package com.renvefen.h5.stoneage.xmw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calribex.control.GameSplashActivity;
import com.calribex.control.XmwMatrix;
import com.dratalix.sdk.DrataLix;
import com.rallabex.sdk.ui.WanTestSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import testing.TestBackend;
import testing.Wait;

/** The app as the launcher starts it and as the game page drives MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The normal launch grants both permissions first. The no-permission test checks that
     * MainActivity asks for at least these two and sends no Xmw activation until they are granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Returned by TestBackend.start in setUp. Tests read list sizes before acting and compare them
     * afterwards, because its recorded lists are not assumed to be empty at the start.
     */
    private StubBackend backend;
    /**
     * Set by startMain. Every helper that talks to the page uses the webView field instead of
     * searching the view tree again.
     */
    private MainActivity main;
    /**
     * Kept so the heartbeat test can pause, stop, restart and resume this same MainActivity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private WebView webView;
    /**
     * Set by openWanLogin. The cancel test drives its lifecycle by hand to match the order in
     * which one login screen replaces another.
     */
    private org.robolectric.android.controller.ActivityController<com.rallabex.sdk.ui.activity.WanLoginActivity> loginController;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The backend comes first and the singleton reset second, so each test's launch runs the
        // whole init chain again against the backend.
        resetSingletons();
    }

    /** The SDK layers keep singletons in statics; each test starts from a fresh app. */
    static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance, which is set to null so
        // the next getInstance builds a new object. A missing class or field throws here and fails
        // setUp.
        for (String c : new String[]{"com.calribex.control.XmwMatrix", "com.dratalix.sdk.DrataLix",
                "com.dratalix.sdk.impl.InitImpl", "com.dratalix.sdk.impl.LoginImpl", "com.dratalix.sdk.impl.PayImpl",
                "com.dratalix.sdk.impl.ExitImpl", "com.dratalix.sdk.impl.PassInfoImpl", "com.dratalix.sdk.tools.SqHttpTool",
                "com.wan160.FqGame", "com.rallabex.sdk.base.impl.InitImpl", "com.rallabex.sdk.base.impl.LoginImpl",
                "com.rallabex.sdk.base.impl.PayImpl", "com.rallabex.sdk.base.impl.ExitImpl",
                "com.rallabex.sdk.base.impl.RoleImpl"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The tests and followInit poll these static flags. If an earlier test left them true, a
        // wait would return before the new init or login had happened.
        DrataLix.hasInit = false;
        DrataLix.hasLogin = false;
        // LoginViewManager is not nulled like the classes above; its cache is cleared instead.
        com.rallabex.sdk.base.ui.LoginViewManager.getInstance().clearCache();
    }

    @org.junit.After
    public void tearDown() {
        // Both timer tasks are ended after every test so their timers do not keep running into the
        // next test.
        com.rallabex.sdk.base.impl.AntiAddictionImpl.getInstance().destroyTimerTask();
        com.rallabex.sdk.base.impl.VisitorImpl.getInstance().destroyTimerTask();
    }

    static void waitUntil(BooleanSupplier done) {
        // Polls the condition, then drains the main looper once more. Callbacks posted by the
        // background work that made the condition true therefore run before the caller asserts.
        Wait.until(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher → splash → SplashActivity → MainActivity, following the screens the SDK init opens. */
    MainActivity launch() throws Exception {
        // Granting before launch lets the init chain go straight on; launchAsIs skips the grant so
        // the request path can be tested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return launchAsIs();
    }

    MainActivity launchAsIs() throws Exception {
        startMain();
        return followInit();
    }

    /** Launcher → splash → SplashActivity → MainActivity; the init chain has only begun. */
    void startMain() throws Exception {
        // setup() runs create, start and resume. Idling lets posted work record the next
        // activity's intent, and the test then builds that activity itself, since Robolectric only
        // records started intents.
        Activity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity gameSplash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        next = shadowOf(gameSplash).getNextStartedActivity();
        // Checks that the second splash hands off to MainActivity, then builds MainActivity from
        // that same intent so it receives whatever extras the splash set.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        // Found by walking the decor view tree; the first WebView in depth-first order is used.
        webView = (WebView) findWebView(main.getWindow().getDecorView());
    }

    /** Follows the screens the SDK init opens until the init chain is done. */
    MainActivity followInit() throws Exception {
        // Init may first start a screen of its own or may finish without one. Waiting for either
        // case keeps this helper working in both.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null || DrataLix.hasInit);
        Intent wanInit = shadowOf(main).getNextStartedActivity();
        if (wanInit != null) {
            // The started screen is built by class name from its intent so its onCreate continues
            // the init chain. No reference to it is kept.
            Robolectric.buildActivity(Class.forName(wanInit.getComponent().getClassName()).asSubclass(Activity.class), wanInit).setup();
        }
        // Returns only after hasInit is true, so callers can talk to the page straight away.
        waitUntil(() -> DrataLix.hasInit);
        return main;
    }

    /**
     * Depth-first search that visits children in index order and returns the first WebView it
     * finds, or null when the tree holds none.
     */
    static View findWebView(View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findWebView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherStartsGameWithChannelAndInitRunsThroughXmwSqWan() throws Exception {
        // Counted before launch because the activation list already holds entries from earlier
        // tests.
        int activations = backend.xmw.activations.size();
        launch();
        assertNotNull(webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL doubles as the assertion message so a failure shows what was actually loaded.
        assertTrue(url, url.contains("channelName=xmwsq&td_channelid=xmwsq"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        // The activation and the /config request happen in the background after launch returns, so
        // both are awaited.
        waitUntil(() -> backend.xmw.activations.size() > activations && !backend.requestsTo("/config").isEmpty());
        // The newest activation must be the client id joined with the IMEI that XmwTimeData holds;
        // for example, IMEI 8600 gives xmw_client_1001/8600.
        assertEquals("xmw_client_1001/" + com.calribex.data.XmwTimeData.getInstance().IMEI,
                backend.xmw.activations.get(backend.xmw.activations.size() - 1));
        assertTrue(DrataLix.hasInit);
        assertEquals(main, XmwMatrix.getInstance().mcontext);
    }

    @Test
    public void withoutPermissionsXmwInitWaitsForTheUsersGrant() throws Exception {
        int activations = backend.xmw.activations.size();
        launchAsIs();
        // launchAsIs skipped the grant, so MainActivity must have asked for both permissions. The
        // request is kept so it can be answered later with its own request code.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).containsAll(java.util.Arrays.asList(PERMISSIONS)));
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper is drained the count is unchanged, so nothing was sent while the
        // permissions were missing.
        assertEquals(activations, backend.xmw.activations.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The grant goes onto the shadow application first, so any check made inside the result
        // callback sees it. The callback is then called by hand with the original code and names.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> backend.xmw.activations.size() > activations);
        // Exactly one activation follows the grant, not one per permission.
        assertEquals(activations + 1, backend.xmw.activations.size());
    }

    @Test
    public void newerVersionShowsUpdatePromptOtherwiseTheAnnouncement() throws Exception {
        // Raises the stub's reported game version so the update prompt appears. It is put back to
        // 0 in finally so later tests see no update.
        backend.xmw.latestGameVersion = 5;
        try {
            launch();
            waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog update = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更新提示", shadowOf(update).getTitle().toString());
            assertEquals("发现新版本", shadowOf(update).getMessage().toString());
            // Clicking the negative button must close the prompt without finishing MainActivity.
            update.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!update.isShowing() && !main.isFinishing());
        } finally {
            backend.xmw.latestGameVersion = 0;
        }

        // Second half of the test: singletons and recorded dialogs are reset so the next launch
        // starts clean and getLatestDialog cannot return the update prompt.
        resetSingletons();
        org.robolectric.shadows.ShadowDialog.reset();
        // With only an announcement URL set, the launch shows a NoticeDialog whose own WebView
        // loads exactly that URL.
        backend.xmw.announcementUrl = "http://m.gameplatform.example/notice/1";
        try {
            launch();
            waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.calribex.view.NoticeDialog);
            android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof com.calribex.view.NoticeDialog && notice.isShowing());
            WebView page = (WebView) findWebView(notice.getWindow().getDecorView());
            assertEquals("http://m.gameplatform.example/notice/1", shadowOf(page).getLastLoadedUrl());
        } finally {
            backend.xmw.announcementUrl = "";
        }
    }

    MainActivity.MJavascriptInterface page() {
        // Returns the very object MainActivity registered under "android", so calling its methods
        // does what the page's script calls would do.
        return (MainActivity.MJavascriptInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** The page's page-ready call; waits for its initSuccess. */
    void pageReady() throws Exception {
        // regsuccess is the page-ready call. The answer is a javascript: URL loaded into the
        // WebView, so the wait compares the last loaded URL with INIT_SUCCESS.
        page().regsuccess();
        waitUntil(() -> INIT_SUCCESS.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    /**
     * Every answer to the page has this shape: a javascript: URL calling javaCallBack with a JSON
     * object whose func field names the event.
     */
    static final String INIT_SUCCESS = "javascript:javaCallBack({\"func\":\"initSuccess\"})";

    @Test
    public void pageReadyHidesLoadingLayersAndAnswersInitSuccess() throws Exception {
        launch();
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        // The last child of the content view is the loading cover. It must stay visible until the
        // page reports ready and be GONE afterwards.
        View cover = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        pageReady();
        assertEquals(INIT_SUCCESS, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** JS login → the Wan login screen; returns it. */
    com.rallabex.sdk.ui.activity.WanLoginActivity openWanLogin() throws Exception {
        // login() must start the Wan login activity. It is built from the recorded intent so its
        // views exist for WanTestSetup to drive.
        page().login();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.rallabex.sdk.ui.activity.WanLoginActivity.class.getName(), intent.getComponent().getClassName());
        loginController = Robolectric.buildActivity(com.rallabex.sdk.ui.activity.WanLoginActivity.class, intent).setup();
        // Idling lets work posted by the screen's setup finish before the caller touches its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return loginController.get();
    }

    /** The user logs in on the Wan screen with account + password; returns the account. */
    backend.WanApi.Account loginOnWanScreen() throws Exception {
        // Passes a no-op so the account keeps the values newAccount gave it.
        return loginOnWanScreen(a -> { });
    }

    backend.WanApi.Account loginOnWanScreen(java.util.function.Consumer<backend.WanApi.Account> kind) throws Exception {
        // The name is made unique from the clock; for example, nanoTime 123456789012 gives
        // player789012. The account gets the same phone random id that SpUtil returns.
        backend.WanApi.Account account = backend.wan.newAccount("player" + System.nanoTime() % 1000000, "abc123", false,
                com.rallabex.sdk.base.utils.SpUtil.getPhoneRandomId());
        // Lets the caller change the account before login, for example its real-name and adult
        // flags.
        kind.accept(account);
        WanTestSetup.loginByAccount(openWanLogin(), account);
        // Login success reaches the page as a loginSuccess callback, so waiting for it also waits
        // for the Sq and Xmw steps behind it.
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("loginSuccess"));
        return account;
    }

    @Test
    public void loginOnWanScreenGivesThePageTheXmwAuthCode() throws Exception {
        launch();
        pageReady();
        int sqLogins = backend.sq.logins.size();
        backend.WanApi.Account account = loginOnWanScreen();

        // lastCode is the auth code the Xmw stub issued most recently; the page must receive
        // exactly that code.
        String code = backend.xmw.lastCode();
        assertEquals("javascript:javaCallBack({\"func\":\"loginSuccess\",\"auth_code\":\"" + code + "\"})",
                shadowOf(webView).getLastLoadedUrl());
        // One Sq login is recorded per Wan login and carries the Wan uid as sdkUserId. The Xmw
        // code maps to sq_ plus the Sq user id (Sq user 42 gives sq_42), and XmwConfigData keeps
        // the same string.
        assertEquals(sqLogins + 1, backend.sq.logins.size());
        backend.SqApi.Login sq = backend.sq.logins.get(backend.sq.logins.size() - 1);
        assertEquals(String.valueOf(account.uid), sq.sdkUserId);
        assertEquals("sq_" + sq.userId, backend.xmw.codes.get(code));
        assertEquals("sq_" + sq.userId, com.calribex.data.XmwConfigData.getInstance().account);
    }

    @Test
    public void cancelOnWanScreenGivesNoLoginSuccessAndLoginIsAskedAgain() throws Exception {
        launch();
        pageReady();
        int codes = backend.xmw.codes.size();
        com.rallabex.sdk.ui.activity.WanLoginActivity login = openWanLogin();
        // Back cancels the login screen. The app then asks for login again by starting a new login
        // activity, which the wait below detects.
        login.onBackPressed();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The page has still had only initSuccess, and no Xmw code was issued.
        assertEquals(INIT_SUCCESS, shadowOf(webView).getLastLoadedUrl());
        assertEquals(codes, backend.xmw.codes.size());
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(com.rallabex.sdk.ui.activity.WanLoginActivity.class.getName(), again.getComponent().getClassName());

        // Android's order: the old screen only paused while the new one is created, started and resumed; then it ends
        loginController.pause();
        com.rallabex.sdk.ui.activity.WanLoginActivity reopened =
                Robolectric.buildActivity(com.rallabex.sdk.ui.activity.WanLoginActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loginController.stop().destroy();
        assertTrue(WanTestSetup.view(reopened, "wan_tv_common_btn_right").isShown());
        WanTestSetup.loginByAccount(reopened, backend.wan.newAccount("again" + System.nanoTime() % 1000000, "abc123",
                false, com.rallabex.sdk.base.utils.SpUtil.getPhoneRandomId())); // switches to account login first
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("loginSuccess"));
        // Exactly one new code is issued, because the cancelled screen produced none.
        assertEquals(codes + 1, backend.xmw.codes.size());
        // The reopened screen finishes itself after a successful login.
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void loginAfterAStartedPayReachesThePageAndFailedLoginsAreReported() throws Exception {
        // the page asks for login before the init chain is done: refused (the page gets nothing), the app goes on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // holdInit keeps the Sq stub from completing init, so the page's login arrives while
        // hasInit is still false. It is cleared in finally.
        backend.sq.holdInit = true;
        try {
            startMain();
            page().login();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!DrataLix.hasInit && !shadowOf(webView).getLastLoadedUrl().contains("loginSuccess"));
        } finally {
            backend.sq.holdInit = false;
        }
        // With the hold lifted, the chain is followed to its end as in a normal launch.
        followInit();
        pageReady();
        // the page starts a pay while the login screen is up; the login that follows is still the page's
        com.rallabex.sdk.ui.activity.WanLoginActivity login = openWanLogin();
        // Clearing the log lets payResult find only this pay's line.
        org.robolectric.shadows.ShadowLog.clear();
        page().pay("{\"serial\":\"S3\",\"amount\":\"6\",\"app_subject\":\"元宝\"}");   // refused: nobody logged in yet
        waitUntil(() -> payResult() != null);
        // The refused pay still reports through the same log line, with code 99.
        assertEquals("code:99 data:支付失败", payResult());
        // The login screen opened before the pay is the one used here, and its success still
        // reaches the page.
        WanTestSetup.loginByAccount(login, backend.wan.newAccount("player" + System.nanoTime() % 1000000, "abc123",
                false, com.rallabex.sdk.base.utils.SpUtil.getPhoneRandomId()));
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("loginSuccess"));
        assertEquals("javascript:javaCallBack({\"func\":\"loginSuccess\",\"auth_code\":\"" + backend.xmw.lastCode() + "\"})",
                shadowOf(webView).getLastLoadedUrl());

        // a game's next login, whose Sq login Xmw fails to authorize: its login callback hears of it
        backend.xmw.authorizeFails = true;
        try {
            java.util.List<String> results = new java.util.concurrent.CopyOnWriteArrayList<>();
            // Calls invokeLogin directly with a callback that records "code:data". The list is
            // copy-on-write because the callback may run off the test thread.
            XmwMatrix.getInstance().invokeLogin(main, (code, data) -> results.add(code + ":" + data), false);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            login = Robolectric.buildActivity(com.rallabex.sdk.ui.activity.WanLoginActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WanTestSetup.click(login, "wan_tv_theme_big_btn");   // the remembered account enters the game
            waitUntil(() -> !results.isEmpty());
            // Exactly one result comes back, code 99, and no success.
            assertEquals(java.util.Arrays.asList("99:登录失败"), results);
        } finally {
            backend.xmw.authorizeFails = false;
        }
    }

    /** JS pay(json) → Sq order → Wan pay screen → Alipay chosen; returns the pay callback's log line. */
    String payWithAlipay(String serial) throws Exception {
        org.robolectric.shadows.ShadowLog.clear();
        // Each test passes its own serial; the other fields are fixed order data that go into the
        // Sq order step.
        page().pay("{\"serial\":\"" + serial + "\",\"amount\":\"6\",\"app_subject\":\"元宝\",\"app_description\":\"60元宝\","
                + "\"app_ext1\":\"\",\"app_ext2\":\"\",\"app_order_id\":\"G1\",\"app_user_id\":\"u1\",\"notify_url\":\"\"}");
        // The pay call starts the Wan pay activity from background work, so its intent is awaited
        // before it is built.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.rallabex.sdk.ui.activity.WanPayActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(com.rallabex.sdk.ui.activity.WanPayActivity.class, intent).setup();
        // The pay screen shows a pay-way list dialog. Choosing an entry runs the pay and logs the
        // result line.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.rallabex.sdk.ui.dialog.PayListDialog);
        android.app.Dialog list = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        WanTestSetup.choosePayWay(list, "alipay");
        waitUntil(() -> payResult() != null);
        return payResult();
    }

    /**
     * Returns the first log line under tag [ShiQi] that starts with "code:" (for example "code:0
     * data:" plus text), or null while none has been written. Callers clear the log first so older
     * lines do not match.
     */
    static String payResult() {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("[ShiQi]")) {
            if (item.msg.startsWith("code:")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void payReports99WhileThePayServiceIsUnpaid() throws Exception {
        launch();
        pageReady();
        loginOnWanScreen();
        int orders = backend.sq.orders.size();
        assertEquals("code:99 data:支付失败", payWithAlipay("S1"));
        // Each pay creates one Sq order even when the pay itself fails.
        assertEquals(orders + 1, backend.sq.orders.size());
    }

    @Test
    public void payReports0WhenThePayServicePays() throws Exception {
        launch();
        pageReady();
        loginOnWanScreen();
        // Switches the pay stub to success. It is reset in finally so the failing pay test still
        // sees failure.
        com.alipay.sdk.app.PayTask.setPaid(true);
        try {
            assertEquals("code:0 data:支付成功", payWithAlipay("S2"));
        } finally {
            com.alipay.sdk.app.PayTask.setPaid(false);
        }
    }

    int sqRoleType(int report) throws Exception {
        // Each Sq role report holds a userData JSON string; its _id field is the role type number
        // read here.
        return new org.json.JSONObject(backend.sq.roleReports.get(report).getString("userData")).getInt("_id");
    }

    @Test
    public void roleReportReachesXmwThenSqAndWan() throws Exception {
        launch();
        pageReady();
        backend.WanApi.Account account = loginOnWanScreen();
        String xmwAccount = com.calribex.data.XmwConfigData.getInstance().account;
        int sqReports = backend.sq.roleReports.size();
        page().upRole("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleName\":\"石头人\","
                + "\"roleLevel\":\"1\",\"vip\":\"0\",\"gold\":\"10\",\"diamond\":\"5\",\"type\":\"createRole\"}");
        // One createRole must yield two Sq reports and a Wan role record for this account's uid;
        // all three are awaited.
        waitUntil(() -> backend.sq.roleReports.size() >= sqReports + 2 && backend.wan.roles.stream()
                .anyMatch(r -> String.valueOf(account.uid).equals(r.get("uid"))));
        // The Xmw stub keys roles as account/roleId, so sq_42 with role r1 gives sq_42/r1.
        assertEquals("石头人", backend.xmw.roles.get(xmwAccount + "/r1").get("rolename"));
        // Sq role types: 1 createRole, 0 enterServer, 2 levelUp (the two reports may arrive in either order)
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(1, 0)),
                new java.util.HashSet<>(java.util.Arrays.asList(sqRoleType(sqReports), sqRoleType(sqReports + 1))));
        assertTrue(backend.wan.roles.stream().anyMatch(r -> String.valueOf(account.uid).equals(r.get("uid"))));

        page().upRole("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleName\":\"石头人\","
                + "\"roleLevel\":\"2\",\"vip\":\"0\",\"gold\":\"10\",\"diamond\":\"5\",\"type\":\"upLevel\"}");
        // upLevel adds one more Sq report, of type 2, and updates the Xmw role level to 2.
        waitUntil(() -> backend.sq.roleReports.size() >= sqReports + 3);
        assertEquals("2", backend.xmw.roles.get(xmwAccount + "/r1").get("rolelv"));
        assertEquals(2, sqRoleType(sqReports + 2));
    }

    @Test
    public void roleReportBeforeLoginIsRefusedByXmwAndGoesNoFurther() throws Exception {
        launch();
        pageReady();
        com.calribex.data.XmwConfigData.getInstance().account = "";
        int sqReports = backend.sq.roleReports.size();
        int requests = backend.requestsTo("/games/login_role").size();
        page().upRole("{\"roleId\":\"r9\",\"roleLevel\":\"1\",\"type\":\"createRole\"}");
        // The /games/login_role request is awaited; the short sleep and looper drain then give any
        // follow-up time to run before the test checks that no Sq report was added.
        waitUntil(() -> backend.requestsTo("/games/login_role").size() > requests);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sqReports, backend.sq.roleReports.size());
    }

    @Test
    public void logoutAnswersChangeUserSuccessAndTheWanUserIsLoggedOut() throws Exception {
        launch();
        pageReady();
        loginOnWanScreen();
        assertTrue(com.rallabex.sdk.base.impl.LoginImpl.getInstance().isLogin());
        // The float icon is awaited among the window's views after login, so its removal can be
        // checked after logout.
        waitUntil(() -> WanTestSetup.windowViews(main).contains(com.rallabex.sdk.base.floatview.FloatManager.getFloatView()));
        View floatIcon = com.rallabex.sdk.base.floatview.FloatManager.getFloatView();
        assertTrue(WanTestSetup.windowViews(main).contains(floatIcon));
        // loginout must answer the page with changeUserSuccess, end the Wan login, clear
        // DrataLix.hasLogin and remove the float icon.
        page().loginout();
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("changeUserSuccess"));
        assertEquals("javascript:javaCallBack({\"func\":\"changeUserSuccess\"})", shadowOf(webView).getLastLoadedUrl());
        assertTrue(!com.rallabex.sdk.base.impl.LoginImpl.getInstance().isLogin());
        assertTrue(!DrataLix.hasLogin);
        assertTrue(!WanTestSetup.windowViews(main).contains(floatIcon));
    }

    @Test
    public void backShowsWanExitDialogAndConfirmExitsThroughTheChannel() throws Exception {
        launch();
        pageReady();
        // The back key goes through onKeyDown, which must show the SDK's exit dialog instead of
        // finishing MainActivity.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.rallabex.sdk.ui.dialog.ExitDialog && dialog.isShowing());
        // Button ids are looked up by resource name through ResourceUtil. The left common button
        // exits; the big theme button keeps the game running.
        int exitId = com.rallabex.sdk.base.utils.ResourceUtil.getResId("wan_tv_common_btn_left");
        int keepId = com.rallabex.sdk.base.utils.ResourceUtil.getResId("wan_tv_theme_big_btn");

        dialog.findViewById(keepId).performClick();
        // The keep button closes the dialog and leaves MainActivity running.
        assertTrue(!dialog.isShowing() && !main.isFinishing());

        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The exit button ends in System.exit. ExitTrap records the status and throws so the test
        // JVM keeps running, and the previous manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            dialog.findViewById(exitId).performClick();
        } catch (SecurityException expected) {
            // System.exit reached and refused
        } finally {
            System.setSecurityManager(before);
        }
        // A status of 0 shows that the exit path reached System.exit.
        assertEquals(Integer.valueOf(0), trap.status);
    }

    @Test
    public void lifecycleStartReachesTheWanHeartbeat() throws Exception {
        // These two stub switches turn on the heartbeat path; both are restored in finally.
        backend.wan.isAnti = "abc";
        backend.wan.emptyHeartbeat = true; // the first beat's answer has no status: the game goes on
        try {
            launch();
            pageReady();
            loginOnWanScreen(a -> {
                a.realName = true;
                a.adult = false;
            });
            // The first heartbeat after login is awaited. The sleep and drain let its answer be
            // handled before the test checks that the user is still logged in.
            waitUntil(() -> !backend.requestsTo("/fcm/loginheart").isEmpty());
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(com.rallabex.sdk.base.impl.LoginImpl.getInstance().isLogin());
            backend.wan.emptyHeartbeat = false;
            // Stopping MainActivity and then restarting and resuming it must send exactly one new
            // heartbeat.
            controller.pause().stop();
            int beats = backend.requestsTo("/fcm/loginheart").size();
            Thread.sleep(4100); // the Wan client repeats a request to the same URL only after 4 s (whole seconds > 3)
            controller.restart().resume();
            waitUntil(() -> backend.requestsTo("/fcm/loginheart").size() > beats);
            assertEquals(beats + 1, backend.requestsTo("/fcm/loginheart").size());
        } finally {
            backend.wan.isAnti = "cde";
            backend.wan.emptyHeartbeat = false;
        }
    }

    /** Refuses System.exit (records its status) so the exit path runs to its end without ending the test JVM. */
    static final class ExitTrap extends SecurityManager {
        /**
         * Null until checkExit has been called.
         */
        Integer status;

        /**
         * Allows every other check, so only exit is blocked while the trap is installed.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Records the status before throwing; the throw stops System.exit and unwinds to the
            // test's catch.
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }
}
