/*
 * Checks the Xmw web page screens under Robolectric after initGame has started the Xmw layer. Each
 * screen is built from an intent with the extras it reads, and the WebView shadow reports the URL
 * it loaded. The tests also feed page callbacks by hand: WebViewClient start and finish events,
 * and calls through the "xmw" JavaScript interface, because Robolectric's WebView runs no scripts.
 * A TEL call from a page must open the dialer with the given number, both on the agreement page
 * reached from the login screen and on the real-name page.
 */
package com.calribex.calribex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;
import com.calribex.webview.AccountActivity;
import com.calribex.webview.HotNewsActivity;
import com.calribex.webview.RealNameAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.calribex.calribex.XmwScreens.click;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Xmw web page screens. */
@RunWith(RobolectricTestRunner.class)
public class XmwWebActivityTest {

    @Before
    public void setUp() throws Exception {
        XmwScreens.initGame();
    }

    /**
     * Robolectric's WebView loads nothing; its shadow only records the last URL passed to it, and
     * that is what these checks compare against.
     */
    private static String loaded(android.app.Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void webPageScreensLoadTheirUrl() {
        Intent intent = new Intent(game, XmwWebActivity.class).putExtra("type", "web")
                .putExtra("url", "http://m.gameplatform.example/news/1");
        XmwWebActivity web = Robolectric.buildActivity(XmwWebActivity.class, intent).setup().get();
        // The "web" type shows the detail title and makes the content WebView visible.
        assertEquals("详情", text(web, Rxmw.id.tv_title));
        assertEquals(View.VISIBLE, web.findViewById(Rxmw.id.wb_content).getVisibility());
        assertEquals("http://m.gameplatform.example/news/1", loaded(web, Rxmw.id.wb_content));
        web.findViewById(Rxmw.id.tv_close).performClick();
        // Closing the page finishes it with result code 100, which the opener can read in
        // onActivityResult.
        assertEquals(100, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());

        Intent news = new Intent(game, HotNewsActivity.class).putExtra("title", "热点")
                .putExtra("titleurl", "http://m.gameplatform.example/hot");
        HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class, news).setup().get();
        assertEquals("热点", text(hot, Rxmw.id.xmw_top_title));
        assertEquals("http://m.gameplatform.example/hot", loaded(hot, Rxmw.id.inf_webhotnews));
        // the page redirects: the WebView reports two starts, then one finish; no loading spinner stays
        WebView hotPage = hot.findViewById(Rxmw.id.inf_webhotnews);
        // Calls the screen's own client directly to simulate a redirect. The screen must match
        // starts and finishes so that a second start without its own finish leaves no progress
        // dialog showing.
        WebViewClient client = shadowOf(hotPage).getWebViewClient();
        client.onPageStarted(hotPage, "http://m.gameplatform.example/hot", null);
        client.onPageStarted(hotPage, "http://m.gameplatform.example/hot/1", null);
        client.onPageFinished(hotPage, "http://m.gameplatform.example/hot/1");
        // Every dialog shown so far is checked, because a ProgressDialog opened on the first start
        // could still be showing after the single finish.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }

        Intent realName = new Intent(game, RealNameAuthActivity.class).putExtra("isMast", false)
                .putExtra("url", "http://m.gameplatform.example/sdk/v1/users/real_name?access_token=t&agent_id=a");
        RealNameAuthActivity auth = Robolectric.buildActivity(RealNameAuthActivity.class, realName).setup().get();
        // The real-name screen appends the platform parameter to the URL it was given, keeping the
        // existing query with "&".
        assertEquals("http://m.gameplatform.example/sdk/v1/users/real_name?access_token=t&agent_id=a&platform=android",
                loaded(auth, Rxmw.id.wb_content));
        // Closing the screen is allowed here because "isMast" is false.
        auth.findViewById(Rxmw.id.iv_close).performClick();
        assertTrue(auth.isFinishing());
    }

    /** The hotline a page hands to TEL opens in the dialer, where the user places the call. */
    private static void assertDials(android.app.Activity page, String tel) {
        // getNextStartedActivity removes the intent it returns, so each call of this helper checks
        // one fresh dial.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
    }

    @Test
    public void agreementOpensFromTheLoginScreen() {
        XmwLoginActivity login = XmwScreens.startLogin();
        // click() clears Tools' fast-click time before each tap, so the two taps in a row both
        // register. The first tap switches to the page that holds the agreement link.
        click(login, Rxmw.id.guest_login_bottom2);
        click(login, Rxmw.id.tv_agreement);
        Intent page = shadowOf(login).getNextStartedActivity();
        AccountActivity agreement = Robolectric.buildActivity(AccountActivity.class, page).setup().get();
        assertEquals("平台用户协议", text(agreement, Rxmw.id.xmw_top_title));
        // The agreement URL comes from the XmwTimeData singleton that initGame filled from the
        // backend, with the platform parameter appended.
        assertEquals(com.calribex.data.XmwTimeData.getInstance().regist_agreement_url + "&platform=android",
                loaded(agreement, Rxmw.id.inf_webaccount));

        // the page's hotline link (agreement and real-name pages)
        ((AccountActivity.JsObject) shadowOf((WebView) agreement.findViewById(Rxmw.id.inf_webaccount))
                .getJavascriptInterface("xmw")).TEL("4008001234");
        assertDials(agreement, "4008001234");
        // CALL_PHONE is granted before the real-name page, and the page must still only open the
        // dialer, where the user places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent realName = new Intent(game, RealNameAuthActivity.class).putExtra("isMast", false)
                .putExtra("url", "http://m.gameplatform.example/sdk/v1/users/real_name?access_token=t&agent_id=a");
        RealNameAuthActivity auth = Robolectric.buildActivity(RealNameAuthActivity.class, realName).setup().get();
        ((RealNameAuthActivity.JsObject) shadowOf((WebView) auth.findViewById(Rxmw.id.wb_content))
                .getJavascriptInterface("xmw")).TEL("4008001234");
        assertDials(auth, "4008001234");
    }
}
