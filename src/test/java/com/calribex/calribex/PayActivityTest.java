/*
 * Drives PayActivity as a game would. The intent carries amount and serial, and the cashier
 * WebView must load an https order URL built from them. The page is simulated by calling the
 * JavaScript interface registered as "OnPayGo". Outcomes land in the shared results list as
 * "code:message". Whether an order counts as paid depends on backend.xmw.paidOrders, checked
 * through /v2/orders/verify.
 */
package com.calribex.calribex;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.calribex.app.lib.Rxmw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.HttpsTunnel;
import backend.StubBackend;

import static com.calribex.calribex.XmwScreens.backend;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.results;
import static com.calribex.calribex.XmwScreens.unique;
import static com.calribex.calribex.XmwScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 cashier a game opens by intent; the order is verified over https. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's TLS talks to the https stand-in
public class PayActivityTest {

    @Before
    public void setUp() throws Exception {
        XmwScreens.initGame();
        HttpsTunnel.install(backend, "api.paysdk.example");
    }

    /**
     * setup() runs create, start and resume, so the WebView has already loaded its URL when it is
     * read. For serial S1 the URL must contain "&serial=S1&amount=6&".
     */
    private static PayActivity openCashier(String serial) {
        Intent intent = new Intent(game, PayActivity.class).putExtra("amount", "6").putExtra("serial", serial);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        String url = shadowOf((WebView) pay.findViewById(Rxmw.id.wv_pay)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.paysdk.example/v2/orders/androidPay?account="));
        assertTrue(url, url.contains("&serial=" + serial + "&amount=6&"));
        return pay;
    }

    /**
     * The object the activity registered for the page; calling its methods stands for what the
     * page's script would do.
     */
    private static PayActivity.OnPayGo page(PayActivity pay) {
        return (PayActivity.OnPayGo) shadowOf((WebView) pay.findViewById(Rxmw.id.wv_pay)).getJavascriptInterface("OnPayGo");
    }

    @Test
    public void paidOrderGivesCallback0AndUnpaidOrder99() {
        // A fresh serial is not in paidOrders, so verification reports unpaid: the result is
        // "99:支付失败" with a matching toast.
        String unpaid = unique("S");
        PayActivity pay = openCashier(unpaid);
        page(pay).payCallback(unpaid);
        waitUntil(() -> !results.isEmpty());
        assertEquals("99:支付失败", results.get(0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        List<StubBackend.Request> verified = backend.requestsTo("/v2/orders/verify");
        assertEquals(unpaid, verified.get(verified.size() - 1).params().get("serial"));

        // Results are cleared so the next wait only sees the answer for the second order.
        results.clear();
        String paid = unique("S");
        // The order is marked paid before the cashier opens; pressing back then triggers
        // verification, which yields "0:支付成功".
        backend.xmw.paidOrders.add(paid);
        PayActivity again = openCashier(paid);
        again.onBackPressed();
        waitUntil(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
    }

    @Test
    public void weChatResultIsVerifiedByTheCashierWaitingForIt() {
        PayActivity pay = openCashier(unique("S"));
        String wap = unique("W");
        // An http order address is given, but the dialog is expected to load it as https.
        page(pay).openDialog("http://api.paysdk.example/v2/orders/wap/" + wap, "");
        // Idling with zero duration runs the posted main-looper tasks that show the dialog.
        XmwScreens.idle(java.time.Duration.ZERO);
        Dialog h5 = ShadowDialog.getLatestDialog();
        assertTrue(h5.isShowing());
        assertEquals("https://api.paysdk.example/v2/orders/wap/" + wap,
                shadowOf((WebView) h5.findViewById(Rxmw.id.webview)).getLastLoadedUrl());

        // the page opens the pay dialog again for a new order, this time with an https address
        wap = unique("W");
        page(pay).openDialog("https://api.paysdk.example/v2/orders/wap/" + wap, "");
        XmwScreens.idle(java.time.Duration.ZERO);
        // Opening a second order closes the first dialog and shows a new one for the new address.
        assertFalse(h5.isShowing());
        h5 = ShadowDialog.getLatestDialog();
        assertTrue(h5.isShowing());
        assertEquals("https://api.paysdk.example/v2/orders/wap/" + wap,
                shadowOf((WebView) h5.findViewById(Rxmw.id.webview)).getLastLoadedUrl());
        // The order is marked paid only now, so success can come only from the verification that
        // follows the WeChat result.
        backend.xmw.paidOrders.add(wap);

        // The WeChat entry activity carries out_trade_no, and the cashier waiting for it must
        // verify that serial.
        Intent wx = new Intent(game, paytendWXEntryActivity.class).putExtra("out_trade_no", wap)
                .putExtra("return_code", "SUCCESS").putExtra("return_msg", "OK");
        Robolectric.buildActivity(paytendWXEntryActivity.class, wx).setup();
        waitUntil(() -> !results.isEmpty());
        assertEquals("0:支付成功", results.get(0));
        List<StubBackend.Request> verified = backend.requestsTo("/v2/orders/verify");
        assertEquals(wap, verified.get(verified.size() - 1).params().get("serial"));

        results.clear();
        // A new cashier waits, and a FAIL result without out_trade_no must end as "99:支付失败".
        openCashier(unique("S"));
        Intent failed = new Intent(game, paytendWXEntryActivity.class).putExtra("return_code", "FAIL")
                .putExtra("return_msg", "用户取消");
        Robolectric.buildActivity(paytendWXEntryActivity.class, failed).setup();
        waitUntil(() -> !results.isEmpty());
        assertEquals("99:支付失败", results.get(0));
    }
}
