/*
 * Tests what the SDK does after an account logs in through the login screen: role reports, the
 * exit dialog, the floating icon with its menu and web panel, the anti-addiction heartbeat, and
 * refused calls. Each test calls login, which builds a WanTestSetup from the given backend
 * settings. It then lets the test change the new account, logs that account in and waits for the
 * login to finish. tearDown tears the setup down and restores the minor minutes limit, which the
 * heartbeat test sets to 0.
 */
package com.wan160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.StubBackend;
import backend.WanApi;
import com.bytedance.applog.AppLog;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.floatview.FloatMenuView;
import com.rallabex.sdk.base.floatview.FloatView;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.WanTestSetup;
import com.rallabex.sdk.ui.activity.WanWebActivity;
import com.rallabex.sdk.ui.dialog.ExitDialog;
import com.rallabex.sdk.ui.dialog.TipsDialog;
import com.rallabex.sdk.ui.dialog.WebDialog;
import com.rallabex.sdk.base.web.WebHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;
import testing.Wait;

/** After a Wan login through the login screen: role report, exit, heartbeat, floating icon, refusals. */
@RunWith(RobolectricTestRunner.class)
public class FqGameSessionTest {

    private WanTestSetup wan;
    private StubBackend backend;
    private Activity game;

    /** Wan initialised with the given server settings, then the account logged in through the login screen. */
    private WanApi.Account login(Consumer<WanApi> settings, Consumer<WanApi.Account> account) throws Exception {
        wan = new WanTestSetup(settings);
        backend = wan.backend;
        game = wan.game;
        WanApi.Account a = wan.newAccount("player");
        // The account is changed before it logs in, so the login already sees its realName and
        // adult flags.
        account.accept(a);
        wan.loginByAccount(a);
        wan.waitForLogin();
        return a;
    }

    private WanApi.Account login() throws Exception {
        // The default login leaves the backend settings and the account as created.
        return login(api -> { }, a -> { });
    }

    @After
    public void tearDown() {
        wan.tearDown();
        // Restored after the setup is torn down, because the heartbeat test sets it to 0.
        backend.wan.minorMinutesLimit = 90;
    }

    @Test
    public void createdRoleIsKeptByTheServer() throws Exception {
        WanApi.Account account = login();
        RoleInfo role = new RoleInfo();
        role.setRoleName("石头人" + account.uid);
        role.setRoleId("r1");
        role.setRoleLevel("1");
        role.setZoneId("s1");
        role.setZoneName("一区");
        // TYPE_ROLE_CREATE reports a new role; the server keeps it as a map whose role_name, uid
        // and server_id come from the RoleInfo and the logged-in user.
        FqGame.getInstance().setRoleInfo(game, RoleImpl.TYPE_ROLE_CREATE, role);

        // The report arrives asynchronously, so the test waits for it before checking its fields;
        // adding the uid to the role name makes the name unique to this account.
        Wait.until(() -> backend.wan.roles.stream().anyMatch(r -> role.getRoleName().equals(r.get("role_name"))));
        assertTrue(backend.wan.roles.stream().anyMatch(r -> role.getRoleName().equals(r.get("role_name"))
                && String.valueOf(account.uid).equals(r.get("uid")) && "s1".equals(r.get("server_id"))));
    }

    @Test
    public void wrongRoleTypeAndPayWithoutLoginAreRefused() throws Exception {
        login();
        FqGame.getInstance().setRoleInfo(game, "delete", new RoleInfo());
        // An unknown report type is refused on the spot with a toast that names it.
        assertEquals("上报信息失败：上报类型有误，delete", ShadowToast.getTextOfLatestToast());

        // After logout, pay fails synchronously with the not-logged-in message.
        FqGame.getInstance().logout(game);
        final String[] error = {null};
        FqGame.getInstance().pay(game, new PayInfo(), new PayCallback() {
            @Override
            public void onSuccess() {
                error[0] = "paid";
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        assertEquals("未登录", error[0]);
    }

    @Test
    public void exitDialogConfirmEndsGameAndKeepPlayingDoesNot() throws Exception {
        login();
        final int[] exits = {0};
        FqGame.getInstance().exit(game, () -> exits[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        // The big button keeps playing: it closes the dialog without calling the exit callback.
        dialog.findViewById(ResourceUtil.getResId("wan_tv_theme_big_btn")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, exits[0]);

        FqGame.getInstance().exit(game, () -> exits[0]++);
        dialog = ShadowDialog.getLatestDialog();
        // The left button confirms the exit: the callback runs once, and the floating icon is
        // removed.
        dialog.findViewById(ResourceUtil.getResId("wan_tv_common_btn_left")).performClick();
        assertEquals(1, exits[0]);
        assertNull(FloatManager.getFloatView());
    }

    @Test
    public void floatingIconMenuOpensWebPanelWhosePageCanSignOut() throws Exception {
        WanApi.Account account = login();
        // The floating icon is added after login, in the background, as one of the game window's
        // views.
        Wait.until(() -> FloatManager.getFloatView() != null);
        FloatView floatView = FloatManager.getFloatView();
        assertTrue(WanTestSetup.windowViews(game).contains(floatView));
        // Login also sets the analytics user id to the user's uid.
        assertTrue(AppLog.calls.contains("setUserUniqueID " + wan.user.getUid()));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag, and the
        // tap opens the menu; idling lets the posted work run.
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        FloatMenuView menu = findMenu();
        assertNotNull(menu);
        ViewGroup items = menu.findViewById(ResourceUtil.getResId("wan_ll_view_float"));
        // The first menu item is checked by its label.
        View center = items.getChildAt(0);
        assertEquals("个人", ((TextView) center.findViewById(ResourceUtil.getResId("wan_img_float_menu_txt"))).getText());
        // The click starts WanWebActivity with the center URL and hides the icon while the panel
        // is open.
        center.performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WanWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WanApi.H5 + "center", page.getStringExtra(WanWebActivity.TAG_URL));
        assertEquals(View.GONE, floatView.getVisibility());

        // The panel shows its page in a WebDialog, and the page talks to the SDK through the
        // interface registered under WebHelper.JsName.
        WanWebActivity panel = Robolectric.buildActivity(WanWebActivity.class, page).setup().get();
        Dialog webDialog = ShadowDialog.getLatestDialog();
        assertTrue(webDialog instanceof WebDialog && webDialog.isShowing());
        WebView webView = webDialog.findViewById(ResourceUtil.getResId("wan_web_content"));
        assertEquals(WanApi.H5 + "center", shadowOf(webView).getLastLoadedUrl());
        WebDialog.AndroidForJs bridge = (WebDialog.AndroidForJs) shadowOf(webView).getJavascriptInterface(WebHelper.JsName);
        // getExtraData answers by loading a javascript: URL that calls the page's function with
        // the account data, token included.
        bridge.H5GameMutually("getExtraData", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        String extra = shadowOf(webView).getLastLoadedUrl();
        assertTrue(extra, extra.startsWith("javascript:getExtraData('") && extra.contains(account.token));
        for (String fullPage : new String[]{WanApi.H5 + "gift", "http://news.other.example/page"}) {
            // toggleFullWindow with type 1 opens the URL in a new dialog with its own bridge, and
            // closeFloatWindow from that bridge closes the dialog.
            bridge.H5GameMutually("toggleFullWindow", "{\"type\":\"1\",\"url\":\"" + fullPage + "\"}");
            Dialog full = ShadowDialog.getLatestDialog();
            WebView fullView = full.findViewById(ResourceUtil.getResId("wan_web_content"));
            WebDialog.AndroidForJs fullBridge = (WebDialog.AndroidForJs) shadowOf(fullView).getJavascriptInterface(WebHelper.JsName);
            fullBridge.H5GameMutually("getExtraData", "{}");
            shadowOf(Looper.getMainLooper()).idle();
            // the SDK's own page gets the account data; a page of another site does not
            assertEquals(fullPage.startsWith(WanApi.H5), shadowOf(fullView).getLastLoadedUrl().contains(account.token));
            fullBridge.H5GameMutually("closeFloatWindow", "{}");
            assertFalse(full.isShowing());
        }
        // callHotline starts a dial intent from the panel activity, not from the game.
        bridge.H5GameMutually("callHotline", "{\"telephone\":\"4001234567\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // The call is made on its own thread, as WebView makes JavaScript interface calls off the
        // main thread; the looper is then idled so the posted work runs before the checks.
        Thread jsThread = new Thread(() -> bridge.H5GameMutually("switchUser", "{}"));
        jsThread.start();
        jsThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // switchUser closes the panel, logs out, and removes the floating icon from the window.
        assertFalse(webDialog.isShowing());
        assertTrue(panel.isFinishing());
        assertTrue(wan.loggedOut);
        assertNull(FloatManager.getFloatView());
        assertFalse(WanTestSetup.windowViews(game).contains(floatView));
    }

    /**
     * Searches the game window's root views for the menu, which is added as a view of its own;
     * returns null if the tap did not open it.
     */
    private FloatMenuView findMenu() {
        for (View root : WanTestSetup.windowViews(game)) {
            if (root instanceof FloatMenuView) {
                return (FloatMenuView) root;
            }
        }
        return null;
    }

    @Test
    public void heartbeatSendsMinorOfflineWithTipsDialog() throws Exception {
        // Anti-addiction is on with a 0-minute limit for a real-named minor, so the first
        // heartbeat sends the account offline.
        login(api -> {
            api.isAnti = "abc";
            api.minorMinutesLimit = 0;
        }, minor -> {
            minor.realName = true;
            minor.adult = false;
        });

        // The heartbeat runs in the background after login, and its offline answer shows a tips
        // dialog with a fixed message.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        assertEquals("您今日游戏时间已达上限，请注意休息",
                ((TextView) tips.findViewById(ResourceUtil.getResId("wan_tv_tips_content"))).getText().toString());
        ((TipsDialog) tips).setContent("明日8点后可再进入游戏");
        assertEquals("明日8点后可再进入游戏",
                ((TextView) tips.findViewById(ResourceUtil.getResId("wan_tv_tips_content"))).getText().toString());
        assertEquals("切换账号", ((TextView) tips.findViewById(ResourceUtil.getResId("wan_tv_tips_ok"))).getText().toString());
        // The ok button, labelled for switching account, logs the player out.
        tips.findViewById(ResourceUtil.getResId("wan_tv_tips_ok")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wan.loggedOut);
    }
}
