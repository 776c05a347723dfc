/*
 * Drives logins through WanTestSetup and checks the dialogs that can come between entering
 * credentials and the UserCallback result. These are a forced user agreement, phone binding for a
 * paying user, and forced real-name entry followed by the anti-addiction check. They also include
 * a refusal for a minor in a forbidden time, and a real-name prompt that appears after a visitor
 * has already logged in. Each test builds its own WanTestSetup with the backend flags it needs.
 */
package com.rallabex.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.WanTestSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WanApi;
import testing.Wait;

/** The dialogs a login brings up, from FqGame.login, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WanLoginPromptsTest {
    private WanTestSetup wan;

    @After
    public void tearDown() {
        wan.tearDown();
        // WanTestSetup.tearDown does not reset minorForbiddenTime, so it is cleared here for later
        // tests.
        wan.backend.wan.minorForbiddenTime = false;
    }

    /**
     * Waits until the newest dialog has the given type, then also requires it to be showing. The
     * assertion message is the type's simple name, so a failure names the expected dialog.
     */
    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName(), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    @Test
    public void forcedAgreementDialogRefusedThenAccepted() throws Exception {
        wan = new WanTestSetup(api -> api.forceRead = "1");
        wan.openLogin();
        wan.click("wan_tv_common_btn_left");
        // Quick register fills in the name and password asynchronously. A non-empty password field
        // shows the fields are ready before the name is read.
        Wait.until(() -> wan.edit("wan_view_password_input").length() > 0);
        String name = wan.edit("wan_view_account_input").getText().toString();

        wan.click("wan_tv_theme_big_btn");
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        // Refusing the agreement only shows a toast and leaves the login screen in place, so the
        // same main button can be pressed again.
        WanTestSetup.click(agreement, "wan_tv_common_btn_left");
        assertEquals("未同意用户协议", ShadowToast.getTextOfLatestToast());

        wan.click("wan_tv_theme_big_btn");
        // The accept button of the newest dialog has the same id as the login screen's main
        // button; after accepting, the login is expected to finish.
        WanTestSetup.click(ShadowDialog.getLatestDialog(), "wan_tv_theme_big_btn");
        wan.waitForLogin();
        assertNotNull(wan.backend.wan.accounts.get(name));
    }


    @Test
    public void payUserWithoutPhoneBindsOneBeforeLoginEnds() throws Exception {
        wan = new WanTestSetup();
        WanApi.Account gina = wan.newAccount("gina");
        gina.payUser = true;
        wan.loginByAccount(gina);
        Dialog bind = waitForDialog(PhoneBindingDialog.class);
        // While binding is pending, the login is held: no user has reached the callback yet.
        assertNull(wan.user);

        String phone = "13600000044";
        WanTestSetup.edit(bind, "wan_view_account_input").setText(phone);
        WanTestSetup.click(bind, "wan_tv_get_verification_code");
        // The backend records each code it sends, keyed by phone number, and the test reads it
        // back to type it in.
        Wait.until(() -> wan.backend.wan.codes.containsKey(phone));
        WanTestSetup.edit(bind, "wan_view_verification_code_input").setText(wan.backend.wan.codes.get(phone));
        WanTestSetup.click(bind, "wan_tv_theme_big_btn");
        Wait.until(() -> wan.user != null);
        assertEquals(gina.uid, wan.user.getUid());
        assertEquals(phone, gina.phone);
        assertTrue(!bind.isShowing());
    }

    @Test
    public void forcedRealNameThenAntiAddictionCheckLetsAnAdultIn() throws Exception {
        wan = new WanTestSetup(api -> {
            api.loginIdentifyAsk = 3;
            api.isAnti = "abc";
        });
        WanApi.Account hank = wan.newAccount("hank");
        // Counted before login, so the later check sees exactly one new anti-addiction request.
        int asked = wan.backend.requestsTo("/fcm/usermessage").size();
        wan.loginByAccount(hank);
        Dialog realName = waitForDialog(RealNameRegistrationDialog.class);
        // The cancel button is hidden, so the dialog cannot be left without registering.
        assertEquals(View.GONE, realName.findViewById(ResourceUtil.getResId("wan_tv_real_name_register_cancel")).getVisibility());

        int sent = wan.backend.requestsTo("/user/setidcardandturn").size();
        WanTestSetup.fillRealName(realName, ""); // the id number left out: checked here, nothing sent
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, wan.backend.requestsTo("/user/setidcardandturn").size());
        WanTestSetup.fillRealName(realName, "110101199001011234");
        Wait.until(() -> wan.user != null);
        assertEquals(hank.uid, wan.user.getUid());
        assertTrue(hank.realName && hank.adult && "张三".equals(hank.trueName));
        // Exactly one anti-addiction request follows the real-name registration before the user is
        // handed over.
        assertEquals(asked + 1, wan.backend.requestsTo("/fcm/usermessage").size());
        assertTrue(LoginImpl.getInstance().isRealName());
    }

    @Test
    public void minorInForbiddenTimeIsRefused() throws Exception {
        wan = new WanTestSetup(api -> {
            api.loginIdentifyAsk = 3;
            api.isAnti = "abc";
            api.minorForbiddenTime = true;
        });
        // With minorForbiddenTime set, registering this id number must end in the refusal message,
        // both through onLoginError and as a toast, with no user.
        wan.loginByAccount(wan.newAccount("ivan"));
        WanTestSetup.fillRealName(waitForDialog(RealNameRegistrationDialog.class), "110101201501011234");
        Wait.until(() -> wan.loginError != null);
        assertEquals("防沉迷限制,无法登录游戏！", wan.loginError);
        assertEquals("防沉迷限制,无法登录游戏！", ShadowToast.getTextOfLatestToast());
        assertNull(wan.user);
    }

    @Test
    public void visitorTimeUpAsksForRealNameOnTheGame() throws Exception {
        wan = new WanTestSetup(api -> api.isAnti = "abc");
        WanApi.Account visitor = wan.backend.wan.newAccount("yk000001", "yk123456", true, SpUtil.getPhoneRandomId());
        // Presets the stored minutes for this visitor's uid to 59 before logging in. The real-name
        // dialog is then expected after the login has already succeeded.
        SpUtil.put("time_minutes_" + visitor.uid, 59);
        wan.openLogin();
        wan.click("wan_layout_visitor");
        Wait.until(() -> wan.user != null);
        assertEquals(visitor.uid, wan.user.getUid());

        Dialog realName = waitForDialog(RealNameRegistrationDialog.class);
        assertEquals(View.GONE, realName.findViewById(ResourceUtil.getResId("wan_tv_real_name_register_cancel")).getVisibility());
        WanTestSetup.fillRealName(realName, "110101199001011234");
        Wait.until(() -> !realName.isShowing());
        assertTrue(visitor.realName);
        // Once registered, the user info no longer marks the account as a visitor.
        assertEquals("0", LoginImpl.getInstance().getUserInfo().getVisitor_account());
    }
}
