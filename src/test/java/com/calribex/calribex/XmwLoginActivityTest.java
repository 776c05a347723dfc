/*
 * Runs XmwLoginActivity end to end through XmwScreens helpers against a shared stub backend. The
 * flows covered are username and phone registration, password login, one-key guest login with
 * upgrade, password reset, the real-name prompt, and the saved-account list. Results delivered to
 * the game land in the results list as "code:payload". A success must carry the authorization code
 * the backend issued to that account. The stub keeps its state across tests, so every account or
 * phone comes from unique() and any switch that is flipped is restored.
 */
package com.calribex.calribex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;
import com.calribex.webview.RealNameAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static com.calribex.calribex.XmwScreens.backend;
import static com.calribex.calribex.XmwScreens.click;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.lastTip;
import static com.calribex.calribex.XmwScreens.phoneRegister;
import static com.calribex.calribex.XmwScreens.results;
import static com.calribex.calribex.XmwScreens.text;
import static com.calribex.calribex.XmwScreens.tips;
import static com.calribex.calribex.XmwScreens.type;
import static com.calribex.calribex.XmwScreens.unique;
import static com.calribex.calribex.XmwScreens.visible;
import static com.calribex.calribex.XmwScreens.waitUntil;
import static java.nio.file.Files.readAllBytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Xmw login screen a game opens by intent. */
@RunWith(RobolectricTestRunner.class)
public class XmwLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        XmwScreens.initGame();
    }

    /**
     * Expected success string: for an account whose issued code is "abc" this returns
     * 0:{"authorization_code":"abc"}.
     */
    private static String authorizationCode(String account) {
        return "0:{\"authorization_code\":\"" + backend.xmw.xmwAccounts.get(account).authorizationCode + "\"}";
    }

    @Test
    public void usernameRegisterThenAccountLoginGivesTheAuthorizationCode() {
        // The screen opens on the guest view; guest_login_bottom2 leads to username registration.
        XmwLoginActivity a = XmwScreens.startLogin();
        assertTrue(visible(a, Rxmw.id.login_view_guest));
        String name = unique("player");
        click(a, Rxmw.id.guest_login_bottom2);
        type(a, Rxmw.id.re_name, name);
        type(a, Rxmw.id.re_pwd, "secret01");
        click(a, Rxmw.id.register_btn);
        // A successful registration returns to the login view with the new name and password
        // already filled in.
        waitUntil(() -> visible(a, Rxmw.id.login_view) && name.equals(text(a, Rxmw.id.dl_dl_edit1)));
        assertEquals("注册成功", lastTip());
        assertEquals("secret01", text(a, Rxmw.id.dl_dl_edit2));

        // Clicking this button submits the login, and the game receives the authorization code.
        click(a, Rxmw.id.dl_dialog_button_cancel1);
        waitUntil(() -> !results.isEmpty());
        assertEquals(authorizationCode(name), results.get(0));

        // a formal account without a phone is welcomed and asked to bind one
        waitUntil(() -> visible(a, Rxmw.id.rl_welcome));
        assertEquals(name, text(a, Rxmw.id.auto_user));
        // For a formal account without a phone, the latest dialog is the bind prompt; its right
        // button opens CommentActivity titled for binding a phone.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("去绑定", XmwScreens.text(bind, Rxmw.id.right_button));
        bind.findViewById(Rxmw.id.right_button).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("绑定手机号", page.getStringExtra("title"));
    }

    @Test
    public void realNameSwitchOnAsksForTheRealNamePageAfterLogin() {
        // The real-name switch is global backend state, so the finally block sets it back to "0"
        // for the tests that follow.
        backend.xmw.realNameAuth = "1";
        try {
            XmwLoginActivity a = XmwScreens.startLogin();
            XmwScreens.phoneLogin(a);
            // the login answer says this user has no real name: the game is asked to take the real-name page
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(Rxmw.id.dialog_title) != null);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("实名认证提示", XmwScreens.text(ask, Rxmw.id.dialog_title));
            assertEquals("立即实名", XmwScreens.text(ask, Rxmw.id.left_button));
            ask.findViewById(Rxmw.id.left_button).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(RealNameAuthActivity.class.getName(), page.getComponent().getClassName());
            // The real-name page is passed to RealNameAuthActivity as a URL carrying the access
            // token.
            assertTrue(page.getStringExtra("url").startsWith("http://m.gameplatform.example/sdk/v1/users/real_name?access_token="));
        } finally {
            backend.xmw.realNameAuth = "0";
        }
    }

    @Test
    public void wrongPasswordShortPasswordAndCloseAreRefused() {
        XmwLoginActivity a = XmwScreens.startLogin();
        String name = unique("player");
        click(a, Rxmw.id.guest_login_bottom2);
        type(a, Rxmw.id.re_name, name);
        // A five-character password is refused on the screen before any register request is made.
        type(a, Rxmw.id.re_pwd, "12345");
        click(a, Rxmw.id.register_btn);
        assertEquals("密码不能少于6位!", lastTip());
        type(a, Rxmw.id.re_pwd, "secret01");
        click(a, Rxmw.id.register_btn);
        waitUntil(() -> !visible(a, Rxmw.id.register_view) && name.equals(text(a, Rxmw.id.dl_dl_edit1)));

        // Counting /oauth2/authorize requests before and after shows the short password never
        // reached the server.
        int sent = backend.requestsTo("/oauth2/authorize").size();
        type(a, Rxmw.id.dl_dl_edit2, "12345");
        click(a, Rxmw.id.dl_dialog_button_cancel1);
        assertEquals("密码不能少于6位!", lastTip());
        assertEquals(sent, backend.requestsTo("/oauth2/authorize").size());

        type(a, Rxmw.id.dl_dl_edit2, "wrong-password");
        click(a, Rxmw.id.dl_dialog_button_cancel1);
        // A server rejection shows as a "登录失败" tip followed by the reason and delivers nothing to
        // the game.
        waitUntil(() -> String.valueOf(lastTip()).startsWith("登录失败"));
        assertEquals("登录失败\n账号或密码错误", lastTip());
        assertTrue(results.isEmpty());

        // Closing the screen finishes it and reports "99:" with an empty payload.
        a.findViewById(Rxmw.id.login_close).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals("99:", results.get(0));
    }

    @Test
    public void oneKeyRegisterLogsInAGuestWhoUpgradesToAFormalAccount() throws IOException {
        // One-key registration is offered only once init has set isonekey from /versions. Storage
        // is mounted so the check below covers the case where shared storage is available.
        waitUntil(() -> XmwTimeData.getInstance().isonekey);   // the init's SDK type (/versions) allows it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone has its storage
        XmwLoginActivity a = XmwScreens.startLogin();
        int before = backend.xmw.xmwAccounts.size();
        assertTrue(visible(a, Rxmw.id.onekey));
        click(a, Rxmw.id.onekey);
        waitUntil(() -> !results.isEmpty());
        // One-key adds exactly one account to the backend, and it is flagged as a guest.
        assertEquals(before + 1, backend.xmw.xmwAccounts.size());
        String guest = text(a, Rxmw.id.dl_dl_edit1);
        assertTrue(backend.xmw.xmwAccounts.get(guest).guest);
        assertEquals(authorizationCode(guest), results.get(0));
        // the guest's name and password are kept in the app's own files, not on shared storage
        File kept = new File(a.getFilesDir(), "xmwanuser/" + guest);
        assertEquals(guest + backend.xmw.xmwAccounts.get(guest).password, new String(readAllBytes(kept.toPath())));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xmwanuser/" + guest).exists());

        waitUntil(() -> visible(a, Rxmw.id.rl_update_user));
        a.findViewById(Rxmw.id.rl_update_user).performClick();
        Intent upgrade = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdataUserActivity.class.getName(), upgrade.getComponent().getClassName());
        UpdataUserActivity u = Robolectric.buildActivity(UpdataUserActivity.class, upgrade).setup().get();
        String name = unique("formal");
        type(u, Rxmw.id.xmw_new_user, name);
        type(u, Rxmw.id.xmw_new_psw, "secret02");
        // Mismatched passwords are refused with a toast and no /users/transfer request.
        type(u, Rxmw.id.xmw_new_psw_again, "secret03");
        int sent = backend.requestsTo("/users/transfer").size();
        u.findViewById(Rxmw.id.update_user_btn).performClick();
        assertEquals("新密码和确认密码不相同", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requestsTo("/users/transfer").size());

        type(u, Rxmw.id.xmw_new_psw_again, "secret02");
        u.findViewById(Rxmw.id.update_user_btn).performClick();
        waitUntil(u::isFinishing);
        assertEquals("升级正式账号成功", ShadowToast.getTextOfLatestToast());
        // After the upgrade the activity finishes with result code 99, the formal account exists
        // with the new password, and the guest account is gone.
        assertEquals(99, shadowOf(u).getResultCode());
        assertFalse(backend.xmw.xmwAccounts.get(name).guest);
        assertEquals("secret02", backend.xmw.xmwAccounts.get(name).password);
        assertFalse(backend.xmw.xmwAccounts.containsKey(guest));
    }

    @Test
    public void phoneRegisterWithTheIssuedCodeThenLogin() {
        XmwLoginActivity a = XmwScreens.startLogin();
        String mobile = unique("138000");
        click(a, Rxmw.id.guest_login_bottom1);
        assertTrue(visible(a, Rxmw.id.register_phone));
        type(a, Rxmw.id.rephone_number, mobile);
        // The tip count is taken first, so the wait needs a new tip and not an older identical
        // one.
        int shown = tips();
        click(a, Rxmw.id.rephone_send);
        waitUntil(() -> tips() > shown && "验证码请求发送成功".equals(lastTip()));
        // "0" is not the issued code, so the server answers with "验证码错误".
        type(a, Rxmw.id.rephone_code, "0");
        type(a, Rxmw.id.rephone_pw, "secret04");
        click(a, Rxmw.id.rephone_btn);
        waitUntil(() -> "验证码错误".equals(lastTip()));

        // The stub records each issued code by mobile, which lets the test type the real one.
        type(a, Rxmw.id.rephone_code, backend.xmw.captchas.get(mobile));
        click(a, Rxmw.id.rephone_btn);
        waitUntil(() -> visible(a, Rxmw.id.login_view) && "secret04".equals(text(a, Rxmw.id.dl_dl_edit2)));
        String name = text(a, Rxmw.id.dl_dl_edit1);
        // The account name shown can differ from the mobile, so the backend record is checked for
        // the linked mobile.
        assertEquals(mobile, backend.xmw.xmwAccounts.get(name).mobile);

        click(a, Rxmw.id.dl_dialog_button_cancel1);
        waitUntil(() -> !results.isEmpty());
        assertEquals(authorizationCode(name), results.get(0));
    }

    @Test
    public void passwordResetByPhoneThenLoginWithTheNewPassword() {
        XmwLoginActivity a = XmwScreens.startLogin();
        String mobile = unique("139000");
        click(a, Rxmw.id.guest_login_bottom1);
        // phoneRegister registers the mobile and leaves the login view filled with the new
        // account.
        phoneRegister(a, mobile, "secret05");
        String name = text(a, Rxmw.id.dl_dl_edit1);

        // userlogin_bottom3 and then xmw_phonefind lead to the phone recovery view.
        click(a, Rxmw.id.userlogin_bottom3);
        click(a, Rxmw.id.xmw_phonefind);
        assertTrue(visible(a, Rxmw.id.xmw_phonefindview));
        type(a, Rxmw.id.xmw_phone, mobile);
        int shown = tips();
        click(a, Rxmw.id.cre_getcode);
        waitUntil(() -> tips() > shown && "验证码请求发送成功".equals(lastTip()));
        type(a, Rxmw.id.get_code, backend.xmw.captchas.get(mobile));
        // The five-character new password is refused locally before the reset is sent.
        type(a, Rxmw.id.find_pwd, "12345");
        click(a, Rxmw.id.find_pwd_btn);
        assertEquals("密码不能少于6位!", lastTip());
        type(a, Rxmw.id.find_pwd, "newsecret");
        click(a, Rxmw.id.find_pwd_btn);
        waitUntil(() -> visible(a, Rxmw.id.login_view) && "newsecret".equals(text(a, Rxmw.id.dl_dl_edit2)));
        // The reset changes the backend password, and the login view is refilled with the new one.
        assertEquals("newsecret", backend.xmw.xmwAccounts.get(name).password);

        click(a, Rxmw.id.dl_dialog_button_cancel1);
        waitUntil(() -> !results.isEmpty());
        assertEquals(authorizationCode(name), results.get(0));
    }

    @Test
    public void savedAccountsDropDownFillsTheFieldsAndDeletes() {
        XmwLoginActivity a = XmwScreens.startLogin();
        String first = unique("137000");
        String second = unique("137000");
        click(a, Rxmw.id.guest_login_bottom1);
        phoneRegister(a, first, "secret06");
        String firstName = text(a, Rxmw.id.dl_dl_edit1);
        click(a, Rxmw.id.userlogin_bottom1);
        phoneRegister(a, second, "secret07");
        // The drop-down toggle appears once there are saved accounts.
        assertTrue(visible(a, Rxmw.id.more_dl));

        a.findViewById(Rxmw.id.more_dl).performClick();
        // The drop-down is a popup window, so its list is found by searching every view attached
        // to the window manager.
        ListView list = null;   // the drop-down is a popup window over the screen
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (v.findViewById(Rxmw.id.account_options_list) != null) {
                list = v.findViewById(Rxmw.id.account_options_list);
            }
        }
        ListAdapter accounts = list.getAdapter();
        assertEquals(2, accounts.getCount());
        // Row 1 is the first registered account, because the list shows the newest first.
        View row = accounts.getView(1, null, list);   // the list shows the newest first
        assertEquals(firstName, ((android.widget.TextView) row.findViewById(Rxmw.id.account_item_text)).getText().toString());
        row.findViewById(Rxmw.id.account_item_layout).performClick();
        assertEquals(firstName, text(a, Rxmw.id.dl_dl_edit1));
        assertEquals("secret06", text(a, Rxmw.id.dl_dl_edit2));

        a.findViewById(Rxmw.id.more_dl).performClick();
        // Deleting row 0 must leave one entry, and that entry must not equal firstName.
        accounts.getView(0, null, list).findViewById(Rxmw.id.del_account).performClick();
        assertEquals(1, accounts.getCount());
        assertNotEquals(firstName, accounts.getItem(0));
    }

    @Test
    public void savedAccountsStayOffSharedStorageAndOldSavedOnesAreStillOffered() throws Exception {
        // an older version saved the accounts on shared storage, which other apps can read
        java.io.File shared = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "xmwname");
        // Accounts in the older format, with the list stored as a JSON string inside the outer
        // JSON, must still fill the login fields.
        String old = "{\"name\":\"\",\"pass\":\"\",\"lists\":\"[{\\\"name\\\":\\\"oldplayer\\\",\\\"pass\\\":\\\"oldsecret\\\"}]\"}";
        java.nio.file.Files.write(shared.toPath(), old.getBytes("UTF-8"));
        XmwLoginActivity a = XmwScreens.startLogin();
        assertEquals("oldplayer", text(a, Rxmw.id.dl_dl_edit1));
        assertEquals("oldsecret", text(a, Rxmw.id.dl_dl_edit2));

        String mobile = unique("136000");
        click(a, Rxmw.id.userlogin_bottom1);
        phoneRegister(a, mobile, "secret10");
        String name = text(a, Rxmw.id.dl_dl_edit1);
        // After a new registration the shared file is byte-for-byte unchanged, so new accounts are
        // saved somewhere else.
        assertEquals(old, new String(java.nio.file.Files.readAllBytes(shared.toPath()), "UTF-8"));

        // the next screen reads both accounts back and logs the last one in
        XmwLoginActivity next = XmwScreens.startLogin();
        assertEquals(name, text(next, Rxmw.id.dl_dl_edit1));
        assertEquals("secret10", text(next, Rxmw.id.dl_dl_edit2));
        next.findViewById(Rxmw.id.more_dl).performClick();
        ListView list = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(next.getWindowManager())).getViews()) {
            if (v.findViewById(Rxmw.id.account_options_list) != null) {
                list = v.findViewById(Rxmw.id.account_options_list);
            }
        }
        // Both the old account and the new one are offered, and the screen logs in the last one
        // automatically.
        assertEquals(2, list.getAdapter().getCount());
        waitUntil(() -> !results.isEmpty() && visible(next, Rxmw.id.rl_welcome));
        assertEquals(authorizationCode(name), results.get(0));
    }
}
