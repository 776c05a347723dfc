package com.calribex.calribex;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testing.TestBackend;

import static com.calribex.calribex.XmwScreens.backend;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.text;
import static com.calribex.calribex.XmwScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23: claiming a gift code from the user centre's gift page and showing it to copy. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start().xmw.buoy = "1";   // the channel shows the floating ball
        XmwScreens.initGame();
    }

    @After
    public void tearDown() {
        backend.xmw.buoy = "0";
    }

    @Test
    public void claimingAGiftShowsItsCodeToCopy() {
        XmwLoginActivity login = XmwScreens.startLogin();
        String name = XmwScreens.phoneLogin(login);
        waitUntil(() -> XmwScreens.visible(login, Rxmw.id.rl_welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        XmwMatrix.getInstance().floatDialog.findViewById(Rxmw.id.xm_btn).performClick();
        XmwUserCenterActivity centre = Robolectric.buildActivity(XmwUserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        centre.findViewById(Rxmw.id.tv_lb).performClick();
        CommentActivity gifts = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        Intent detail = new Intent(gifts, GiftDetailActivity.class).putExtra("title", "新手礼包")
                .putExtra("all", "200").putExtra("resum", "50").putExtra("content", "金币x100")
                .putExtra("howuse", "游戏内兑换").putExtra("is_draw", "0").putExtra("url", "http://img.xmw.example/gift7.png")
                .putExtra("time", "2027-01-01").putExtra("id", "7").putExtra("position", 0);
        GiftDetailActivity g = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
        assertEquals("领号", text(g, Rxmw.id.tv_get_code));
        assertEquals("剩余25%", text(g, Rxmw.id.tv_resume));

        g.findViewById(Rxmw.id.tv_get_code).performClick();
        waitUntil(() -> shadowOf(g).peekNextStartedActivity() != null);
        String code = backend.xmw.cards.get(name + "/7");
        assertEquals("已领", text(g, Rxmw.id.tv_get_code));
        Intent shown = shadowOf(g).getNextStartedActivity();
        assertEquals("gift1", shown.getStringExtra("type"));
        XmwWebActivity web = Robolectric.buildActivity(XmwWebActivity.class, shown).setup().get();
        assertEquals("礼包", text(web, Rxmw.id.tv_title));
        assertEquals(code, text(web, Rxmw.id.tv_code));
        web.findViewById(Rxmw.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
