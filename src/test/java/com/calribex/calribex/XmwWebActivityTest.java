package com.calribex.calribex;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calribex.app.lib.Rxmw;
import com.calribex.webview.AccountActivity;
import com.calribex.webview.HotNewsActivity;
import com.calribex.webview.RealNameAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calribex.calribex.XmwScreens.click;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the Xmw web page screens. */
@RunWith(RobolectricTestRunner.class)
public class XmwWebActivityTest {

    @Before
    public void setUp() throws Exception {
        XmwScreens.initGame();
    }

    private static String loaded(android.app.Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void webPageScreensLoadTheirUrl() {
        Intent intent = new Intent(game, XmwWebActivity.class).putExtra("type", "web")
                .putExtra("url", "http://m.gameplatform.example/news/1");
        XmwWebActivity web = Robolectric.buildActivity(XmwWebActivity.class, intent).setup().get();
        assertEquals("详情", text(web, Rxmw.id.tv_title));
        assertEquals(View.VISIBLE, web.findViewById(Rxmw.id.wb_content).getVisibility());
        assertEquals("http://m.gameplatform.example/news/1", loaded(web, Rxmw.id.wb_content));
        web.findViewById(Rxmw.id.tv_close).performClick();
        assertEquals(100, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());

        Intent news = new Intent(game, HotNewsActivity.class).putExtra("title", "热点")
                .putExtra("titleurl", "http://m.gameplatform.example/hot");
        HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class, news).setup().get();
        assertEquals("热点", text(hot, Rxmw.id.xmw_top_title));
        assertEquals("http://m.gameplatform.example/hot", loaded(hot, Rxmw.id.inf_webhotnews));

        Intent realName = new Intent(game, RealNameAuthActivity.class).putExtra("isMast", false)
                .putExtra("url", "http://m.gameplatform.example/sdk/v1/users/real_name?access_token=t&agent_id=a");
        RealNameAuthActivity auth = Robolectric.buildActivity(RealNameAuthActivity.class, realName).setup().get();
        assertEquals("http://m.gameplatform.example/sdk/v1/users/real_name?access_token=t&agent_id=a&platform=android",
                loaded(auth, Rxmw.id.wb_content));
        auth.findViewById(Rxmw.id.iv_close).performClick();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void agreementOpensFromTheLoginScreen() {
        XmwLoginActivity login = XmwScreens.startLogin();
        click(login, Rxmw.id.guest_login_bottom2);
        click(login, Rxmw.id.tv_agreement);
        Intent page = shadowOf(login).getNextStartedActivity();
        AccountActivity agreement = Robolectric.buildActivity(AccountActivity.class, page).setup().get();
        assertEquals("平台用户协议", text(agreement, Rxmw.id.xmw_top_title));
        assertEquals(com.calribex.data.XmwTimeData.getInstance().regist_agreement_url + "&platform=android",
                loaded(agreement, Rxmw.id.inf_webaccount));
    }
}
