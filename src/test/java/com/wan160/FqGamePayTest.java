/*
 * Tests payment from the game's pay call through the pay screen and pay list to each pay way, with
 * a freshly logged-in account on the test backend. startPay submits a 6-unit order and builds the
 * WanPayActivity that the call starts. It then waits for whichever comes first: the pay list, a
 * real-name dialog, a tips dialog or a result. The pay libraries' classes are switched to paid or
 * backed-out through static setters. tearDown resets those setters and the backend's limits,
 * because statics outlive a single test.
 */
package com.wan160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.StubBackend;
import backend.WanApi;
import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.ulopay.android.h5_library.manager.CheckOderManager;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.WanTestSetup;
import com.rallabex.sdk.ui.activity.WanPayActivity;
import com.rallabex.sdk.ui.dialog.PayListDialog;
import com.rallabex.sdk.ui.dialog.PayWebDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;
import com.rallabex.sdk.ui.dialog.TipsDialog;
import com.swiftfintech.pay.activity.PayPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.Wait;

import java.lang.reflect.Method;

/** FqGame.pay → WanPayActivity → pay list → order → the chosen pay way → PayCallback. */
@RunWith(RobolectricTestRunner.class)
public class FqGamePayTest {

    private WanTestSetup wan;
    private StubBackend backend;
    private Activity game;
    private WanApi.Account account;
    /**
     * Set by the PayCallback: "paid", or "error:" followed by the message.
     */
    private String result;
    /**
     * The controller is kept so tests can reach the activity and drive its pause and resume.
     */
    private ActivityController<WanPayActivity> payScreen;

    @Before
    public void setUp() throws Exception {
        wan = new WanTestSetup();
        backend = wan.backend;
        game = wan.game;
        account = wan.newAccount("payer");
        wan.loginByAccount(account);
        wan.waitForLogin();
    }

    @After
    public void tearDown() {
        // These flags are static, so without a reset one test's paid outcome would carry into the
        // next.
        PayTask.setPaid(false);
        CheckOderManager.setPaid(false);
        PayPlugin.setBackedOut(false);
        backend.wan.payIdentifyAsk = "1";
        backend.wan.minorPayLimit = 50;
        backend.wan.payLimitStatus = 1;
        backend.wan.payLimitMsg = "";
        wan.tearDown();
    }

    /** Pays 6 yuan as SqSubSdk does and opens the pay screen; returns the pay list shown. */
    private Dialog startPay() {
        RoleInfo role = new RoleInfo();
        role.setRoleName("石头人");
        role.setZoneId("s1");
        role.setRoleLevel("3");
        PayInfo info = new PayInfo();
        // nanoTime gives each call its own game order id.
        info.setOrderId("G" + System.nanoTime());
        info.setAmount(6);
        info.setItemName("元宝");
        info.setCount(60);
        info.setDesc("60元宝");
        info.setRoleInfo(role);
        FqGame.getInstance().pay(game, info, new PayCallback() {
            @Override
            public void onSuccess() {
                result = "paid";
            }

            @Override
            public void onError(String msg) {
                result = "error:" + msg;
            }
        });
        // pay does not show the list itself; it starts WanPayActivity, which the test must build
        // for the flow to continue.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WanPayActivity.class.getName(), intent.getComponent().getClassName());
        payScreen = Robolectric.buildActivity(WanPayActivity.class, intent).setup();
        // The screen picks one of these outcomes from the backend's settings, so the wait accepts
        // any of them and each test checks the one it expects.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PayListDialog
                || ShadowDialog.getLatestDialog() instanceof RealNameRegistrationDialog
                || ShadowDialog.getLatestDialog() instanceof TipsDialog || result != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alipayUnpaidReportsErrorAndServerKeepsTheOrder() throws Exception {
        Dialog dialog = startPay();
        // The grid has one cell for each pay type the backend lists.
        assertEquals(backend.wan.payTypes.size(), ((GridView) dialog.findViewById(ResourceUtil.getResId("wan_gv_pay_way"))).getAdapter().getCount());
        WanTestSetup.choosePayWay(dialog, "alipay");
        Wait.until(() -> result != null);
        assertTrue(result, result.startsWith("error:"));
        // The order is created on the server before the pay way runs, so it stays there after the
        // failure. The match uses the uid, amount 6, the pay way, and the role's name and zone.
        assertTrue(backend.wan.orders.values().stream().anyMatch(o -> o.uid == account.uid && o.money == 6
                && "alipay".equals(o.payType) && "石头人".equals(o.roleName) && "s1".equals(o.serverId)));
    }

    @Test
    public void alipayPaidReportsSuccess() throws Exception {
        PayTask.setPaid(true);
        // AppLog.calls accumulates across tests, so it is cleared before this payment's report is
        // checked.
        AppLog.calls.clear();
        WanTestSetup.choosePayWay(startPay(), "alipay");
        Wait.until(() -> result != null);
        assertEquals("paid", result);
        assertTrue(AppLog.calls.contains("purchase 6 true")); // JRTT attribution with no packaging config
    }

    @Test
    public void forcedRealNameBeforePayThenPayList() throws Exception {
        // payIdentifyAsk "3" makes real name compulsory before paying, so the dialog's cancel
        // button is hidden; tearDown sets it back to "1".
        backend.wan.payIdentifyAsk = "3";
        Dialog realName = startPay();
        assertTrue(realName instanceof RealNameRegistrationDialog);
        assertEquals(View.GONE, realName.findViewById(ResourceUtil.getResId("wan_tv_real_name_register_cancel")).getVisibility());
        // Submitting an id number marks the account as real-named, and the pay list follows.
        WanTestSetup.fillRealName(realName, "110101199001011234");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PayListDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayListDialog);
        assertTrue(account.realName);
    }

    @Test
    public void swiftPassWechatUnpaidReportsError() throws Exception {
        WanTestSetup.choosePayWay(startPay(), "wftpay");
        Wait.until(() -> result != null);
        assertEquals("error:fail", result);
    }

    @Test
    public void swiftPassWechatBackedOutReportsErrorAndAStrayResultIsIgnored() throws Exception {
        Dialog payList = startPay();
        // onActivityResult is protected in Activity, so it is called through reflection to deliver
        // a result the screen never asked for.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        // A cancelled result carrying the plugin's request code, sent before any pay way is
        // chosen, does not end the flow: the list stays and no result is reported.
        onResult.invoke(payScreen.get(), PayPlugin.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(payList.isShowing());
        assertNull(result);

        // This time the plugin reports that the user backed out; the error text is the plugin's
        // own, and the pay screen finishes.
        PayPlugin.setBackedOut(true);
        WanTestSetup.choosePayWay(payList, "wftpay");
        Wait.until(() -> result != null);
        assertEquals("error:getExtas data is null...", result);
        assertTrue(payScreen.get().isFinishing());
    }

    @Test
    public void ulopayWechatPaidIsCheckedWhenTheUserComesBack() throws Exception {
        CheckOderManager.setPaid(true);
        WanTestSetup.choosePayWay(startPay(), "zwxpay");
        // This pay way opens an H5 cashier URL through WebViewManager and then waits; nothing is
        // reported until the pay screen resumes.
        Wait.until(() -> WebViewManager.lastUrl != null && WebViewManager.lastUrl.startsWith(WanApi.H5 + "cashier/zwxpay"));
        assertTrue(WebViewManager.lastUrl.endsWith("&type=android"));
        assertNull(result);
        // Pausing and then resuming plays the user coming back; with CheckOderManager set to paid,
        // the order check then reports success.
        payScreen.pause().resume();
        Wait.until(() -> result != null);
        assertEquals("paid", result);
    }

    @Test
    public void webCashierPageAlertsSuccess() throws Exception {
        WanTestSetup.choosePayWay(startPay(), "yeepay");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PayWebDialog);
        Dialog web = ShadowDialog.getLatestDialog();
        WebView webView = web.findViewById(ResourceUtil.getResId("wan_web_content"));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WanApi.H5 + "cashier/yeepay?order_id="));
        // The cashier page reports its outcome through a JavaScript alert, and an alert of
        // "success" delivers the callback before onJsAlert returns.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "success", new JsResult(r -> { }) {
        });
        assertEquals("paid", result);
    }

    @Test
    public void backOnPayListCancels() throws Exception {
        // The logo on the pay list acts as the back control and cancels at once with a fixed
        // message.
        startPay().findViewById(ResourceUtil.getResId("wan_img_logo")).performClick();
        assertEquals("error:pay cancel.", result);
    }

    @Test
    public void minorOverLimitIsRefused() throws Exception {
        // A minor account with a 5-unit single-payment limit has its 6-unit order refused before
        // any list appears; the same text goes to the error and the toast.
        account.adult = false;
        backend.wan.minorPayLimit = 5;
        startPay();
        Wait.until(() -> result != null);
        assertEquals("error:未成年人单次充值不能超过5元", result);
        assertEquals("未成年人单次充值不能超过5元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountLimitReachedIsRefusedAfterItsTip() throws Exception {
        backend.wan.payLimitStatus = 3;
        backend.wan.payLimitMsg = "本月充值已达上限";
        // Counts the pay-list requests made so far; the final check then shows the refusal came
        // without fetching the list.
        int listed = backend.requestsTo("/pay/paylist").size();
        Dialog tips = startPay();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        assertEquals("本月充值已达上限", ((TextView) tips.findViewById(ResourceUtil.getResId("wan_tv_tips_content"))).getText().toString());
        assertNull(result);
        tips.findViewById(ResourceUtil.getResId("wan_tv_tips_ok")).performClick();
        // Only the tip's ok button delivers the error; until then, result stays null.
        assertEquals("error:充值金额达到上限！", result);
        assertEquals(listed, backend.requestsTo("/pay/paylist").size());
    }
}
