/*
 * Works the login screens opened by FqGame.login the way a user would. Covered are account login
 * with the history drop-down, local input checks and a server error, and quick registration behind
 * the agreement box. Also covered are SMS-code and phone-password login, password recovery,
 * countdown auto login with a valid or an expired token, and a visitor upgraded to a formal
 * account. Each test gets a fresh WanTestSetup before it and tears it down after. Views are looked
 * up in whichever login fragment is visible. Results are checked against the backend's accounts,
 * codes and request log, and against what SpUtil and HistoryAccountImpl stored.
 */
package com.rallabex.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.VisitorImpl;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.WanTestSetup;
import com.rallabex.sdk.ui.dialog.ChangeAccountDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.WanApi;
import testing.Wait;

/** The login screens from FqGame.login, worked as a user works them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WanLoginScreensTest {
    private WanTestSetup wan;

    @Before
    public void setUp() throws Exception {
        wan = new WanTestSetup();
    }

    @After
    public void tearDown() {
        wan.tearDown();
    }

    @Test
    public void accountLoginWithHistoryDropDown() {
        String device = SpUtil.getPhoneRandomId();
        WanApi.Account alice = wan.backend.wan.newAccount("alice", "alice123", false, device);
        // Both names go into the local history, but only alice exists on the backend. Bob, added
        // last, is the name prefilled on the account screen.
        HistoryAccountImpl.getInstance().addNewAccount("alice", "", "0");
        HistoryAccountImpl.getInstance().addNewAccount("bob", "", "0");
        wan.openLogin();
        wan.click("wan_tv_common_btn_right");
        assertEquals("bob", wan.edit("wan_view_account_input").getText().toString());

        wan.edit("wan_view_account_input").setText("");
        // The icon at the right of the account row opens the history pop-up.
        wan.view("wan_view_account_input").findViewById(ResourceUtil.getResId("wan_img_edit_right")).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.dismiss(); // closed without picking: the empty field stays empty
        assertEquals("", wan.edit("wan_view_account_input").getText().toString());
        // Reopening shows the same PopupWindow object, which is why the earlier reference can be
        // asked whether it is showing.
        wan.view("wan_view_account_input").findViewById(ResourceUtil.getResId("wan_img_edit_right")).performClick();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(ResourceUtil.getResId("wan_lv_account_pop"));
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds bob here. Its delete icon removes bob from the history, which leaves only
        // alice.
        list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getResId("wan_img_close")).performClick();
        assertEquals("[alice]", HistoryAccountImpl.getInstance().getAccountList().toString());
        // Row 0 is now alice; picking it closes the pop-up and fills the empty field.
        list.performItemClick(null, 0, 0);
        assertTrue(!pop.isShowing());
        assertEquals("alice", wan.edit("wan_view_account_input").getText().toString());

        wan.edit("wan_view_password_input").setText("alice123");
        wan.click("wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertEquals(alice.uid, wan.user.getUid());
        // A successful account login stores the account's remember token under the token key.
        assertEquals(alice.rememberToken, SpUtil.get("token", ""));
    }

    @Test
    public void accountLoginRefusesBadInputAndShowsServerError() {
        wan.backend.wan.newAccount("carol", "carol123", false, SpUtil.getPhoneRandomId());
        // Request count before the attempts; the two refused inputs are checked locally and must
        // leave it unchanged.
        int sent = wan.backend.requestsTo("/user/login").size();
        wan.openLogin();
        wan.click("wan_tv_common_btn_right");
        // With both fields empty, the user name is the first thing refused.
        wan.click("wan_tv_theme_big_btn");
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        wan.edit("wan_view_account_input").setText("carol");
        // A two-character password is refused by the local password rule, before any request.
        wan.edit("wan_view_password_input").setText("12");
        wan.click("wan_tv_theme_big_btn");
        assertEquals("请输入6-20位字母数字的密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, wan.backend.requestsTo("/user/login").size());

        // A well-formed but wrong password does reach the backend. Its error comes back as a
        // toast, and the login screen stays open.
        wan.edit("wan_view_password_input").setText("wrong123");
        wan.click("wan_tv_theme_big_btn");
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(wan.user);
        assertTrue(!wan.loginActivity.isFinishing());
    }

    @Test
    public void quickRegisterNeedsTheAgreementThenLogsIn() {
        wan.openLogin();
        // The left button of the first screen starts quick registration. The asserts then fix the
        // generated name's prefix and the 8-character password.
        wan.click("wan_tv_common_btn_left");
        Wait.until(() -> wan.edit("wan_view_password_input").length() > 0);
        String name = wan.edit("wan_view_account_input").getText().toString();
        String password = wan.edit("wan_view_password_input").getText().toString();
        assertTrue(name.startsWith("wan") && password.length() == 8);

        // The agreement box starts out accepted. This first click clears it, so the press is
        // refused and no account is created; the second click sets it again.
        wan.click("wan_tv_agreement_accept");
        wan.click("wan_tv_theme_big_btn");
        assertEquals("未同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(wan.backend.wan.accounts.get(name) == null);

        wan.click("wan_tv_agreement_accept");
        wan.click("wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertEquals(password, wan.backend.wan.accounts.get(name).password);
        assertEquals(name, HistoryAccountImpl.getInstance().getAccountList().get(0));
        // Quick registration also inserts an image into external media, and its display name
        // starts with account_.
        ShadowContentResolver.InsertStatement picture = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.getUri());
        assertTrue(picture.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("account_"));
    }

    /** From the visitor screen to the phone + password screen. */
    private void openPhoneLogin() {
        // The right header button is pressed twice, first to account login, then to phone login;
        // the title check confirms which screen is shown.
        wan.openLogin();
        wan.click("wan_tv_common_btn_right");
        wan.click("wan_tv_common_btn_right");
        assertEquals("手机登录", wan.text("wan_tv_title"));
    }

    @Test
    public void codeLoginWithTheSmsCode() {
        String phone = "13800000011";
        openPhoneLogin();
        // Switches the phone screen to code entry, which the code field used below needs.
        wan.click("wan_tv_account_left_tips");
        wan.edit("wan_view_account_input").setText(phone);
        wan.click("wan_tv_get_verification_code");
        Wait.until(() -> "验证码发送成功，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = wan.view("wan_tv_get_verification_code");
        // After sending, the button shows a resend countdown and is disabled.
        assertTrue(getCode.getText().toString().startsWith("重新发送(") && !getCode.isEnabled());

        wan.edit("wan_view_verification_code_input").setText(wan.backend.wan.codes.get(phone));
        wan.click("wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertEquals(wan.backend.wan.accounts.get(phone).uid, wan.user.getUid());
        assertEquals(phone, HistoryAccountImpl.getInstance().getPhoneList().get(0));
        // Login type 2 is what LoginImpl records after a phone-code login.
        assertEquals(2, LoginImpl.getInstance().getLoginType());
    }

    @Test
    public void phonePasswordLoginChecksThePhoneFirst() {
        WanApi.Account dave = wan.backend.wan.newAccount("dave", "dave1234", false, SpUtil.getPhoneRandomId());
        dave.phone = "13900000022";
        int sent = wan.backend.requestsTo("/phone/pwdlogin").size();
        openPhoneLogin();
        // Seven digits fail the local phone check, so no pwdlogin request is sent.
        wan.edit("wan_view_account_input").setText("1390000");
        wan.edit("wan_view_password_input").setText("dave1234");
        wan.click("wan_tv_theme_big_btn");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, wan.backend.requestsTo("/phone/pwdlogin").size());

        wan.edit("wan_view_account_input").setText(dave.phone);
        wan.click("wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertEquals(dave.uid, wan.user.getUid());
        assertEquals(dave.phone, HistoryAccountImpl.getInstance().getPhoneList().get(0));
        // The password used for a phone login is kept in SpUtil with the phone number as its key.
        assertEquals("dave1234", SpUtil.get(dave.phone, ""));
    }

    @Test
    public void passwordGetBackThenLoginWithTheNewPassword() {
        WanApi.Account erin = wan.backend.wan.newAccount("erin", "erin1234", false, SpUtil.getPhoneRandomId());
        erin.phone = "13700000033";
        wan.openLogin();
        wan.click("wan_tv_common_btn_right");
        wan.click("wan_tv_account_forget_password");
        assertEquals("找回密码", wan.text("wan_tv_title"));
        wan.edit("wan_view_account_input").setText(erin.phone);
        wan.click("wan_tv_get_verification_code");
        Wait.until(() -> wan.backend.wan.codes.containsKey(erin.phone));
        wan.edit("wan_view_verification_code_input").setText(wan.backend.wan.codes.get(erin.phone));
        wan.edit("wan_view_password_input").setText("newpass1");
        wan.click("wan_tv_theme_big_btn");
        // Recovery returns to account login with the account name and the new password already
        // filled in, so a single press logs in.
        Wait.until(() -> "账号登录".equals(wan.text("wan_tv_title")));
        assertEquals("newpass1", erin.password);
        assertEquals("erin", wan.edit("wan_view_account_input").getText().toString());
        assertEquals("newpass1", wan.edit("wan_view_password_input").getText().toString());

        wan.click("wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertEquals(erin.uid, wan.user.getUid());
    }

    @Test
    public void autoLoginWhenTheCountdownEnds() {
        WanApi.Account fred = wan.backend.wan.newAccount("fred", "fred1234", false, SpUtil.getPhoneRandomId());
        // Signs fred in on the backend and sets the local history, login type 1 and token. The
        // first screen then offers automatic login as fred.
        wan.backend.wan.signIn(fred);
        HistoryAccountImpl.getInstance().addNewAccount("fred", "fred1234", "0");
        SpUtil.put("loginType", 1);
        LoginImpl.getInstance().setUserToken(fred.rememberToken);
        wan.openLogin();
        assertEquals("用户fred", wan.text("wan_tv_account_left_tips"));
        // Five seconds of main-looper time let the countdown run out with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        wan.waitForLogin();
        assertEquals(fred.uid, wan.user.getUid());
    }

    @Test
    public void autoLoginWithAnExpiredTokenGoesToAccountLogin() {
        // The backend does not know this token, so pressing the main button leads to a failed auto
        // login.
        LoginImpl.getInstance().setUserToken("expired");
        wan.openLogin();
        wan.click("wan_tv_theme_big_btn");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("自动登录失败：登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("账号登录", wan.text("wan_tv_title"));
        // The failed auto login clears the stored token and switches to the account screen.
        assertEquals("", LoginImpl.getInstance().getUserToken());
        assertNull(wan.user);
    }

    @Test
    public void visitorLoginThenFormalAccount() {
        wan.openLogin();
        wan.click("wan_layout_visitor");
        wan.waitForLogin();
        WanApi.Account visitor = null;
        // Visitor names are generated, so the backend account is found by matching the logged-in
        // uid.
        for (WanApi.Account a : wan.backend.wan.accounts.values()) {
            if (a.uid == wan.user.getUid()) {
                visitor = a;
            }
        }
        assertTrue(visitor.visitor);
        // History marks the visitor name with 1 under the ACCOUNT_TYPE_VISITOR key prefix.
        assertEquals("1", SpUtil.get(HistoryAccountImpl.ACCOUNT_TYPE_VISITOR + visitor.username, ""));

        // The upgrade dialog opens on the game activity, because the login screen has finished by
        // now.
        VisitorImpl.getInstance().openChangeAccount(wan.game);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change instanceof ChangeAccountDialog);
        WanTestSetup.edit(change, "wan_view_account_input").setText("formal1");
        WanTestSetup.edit(change, "wan_view_password_input").setText("formal123");
        WanTestSetup.click(change, "wan_tv_theme_big_btn");
        // The upgrade ends in a logout callback and a toast. The same backend account keeps its
        // uid but takes the new name and password and stops being a visitor.
        Wait.until(() -> wan.loggedOut);
        assertTrue(wan.loggedOut);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!visitor.visitor && visitor.username.equals("formal1") && visitor.password.equals("formal123"));
        assertEquals("formal1", HistoryAccountImpl.getInstance().getAccountList().get(0));
    }
}
