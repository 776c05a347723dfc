/*
 * Drives the Xmw user centre end to end under Robolectric against the stub backend. Each test logs
 * a new phone account in through XmwScreens, lets the welcome pass so the floating ball appears,
 * and taps the ball to build the centre from the intent the game activity started. The first test
 * checks the centre's account fields, the notice page, the switch-account logout and the next
 * login screen, and that FloatDialog binds to a recreated activity. The second follows the gift
 * page's JavaScript bridge to the gift detail screen, claims a code and checks the copy panel.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwMatrix;
import com.calribex.view.FloatDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testing.TestBackend;

import static com.calribex.calribex.XmwScreens.backend;
import static com.calribex.calribex.XmwScreens.game;
import static com.calribex.calribex.XmwScreens.results;
import static com.calribex.calribex.XmwScreens.text;
import static com.calribex.calribex.XmwScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, opened from the floating ball after an Xmw login; claiming a gift code from its gift page. */
@RunWith(RobolectricTestRunner.class)
public class XmwUserCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        // The buoy flag must be set before initGame, because initGame is what starts the Xmw layer
        // that reads the channel settings; tearDown puts it back to "0" so that later tests see no
        // ball.
        TestBackend.start().xmw.buoy = "1";   // the channel shows the floating ball
        XmwScreens.initGame();
    }

    @After
    public void tearDown() {
        backend.xmw.buoy = "0";
    }

    /**
     * Steps run in order and share state: the logged-in name and mobile are needed for the field
     * checks and for the relogin, and the ball reference is needed to see it hidden after the
     * switch.
     */
    @Test
    public void floatingBallOpensTheUserCentreAndItsSwitchAccountLogsOut() {
        XmwLoginActivity login = XmwScreens.startLogin();
        String name = XmwScreens.phoneLogin(login);
        // The backend keeps the account under the user name that the login screen filled in, and
        // that record gives the mobile used for the masked phone check.
        String mobile = backend.xmw.xmwAccounts.get(name).mobile;
        // Clears the login callback that phoneLogin waited for, so the later wait sees only the
        // switch-account result.
        results.clear();
        // the welcome stays 2 s, then the floating ball shows and the login screen closes
        waitUntil(() -> XmwScreens.visible(login, Rxmw.id.rl_welcome));
        // Three seconds of looper time cover the two-second welcome and the delayed steps that
        // show the ball and close the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(login::isFinishing);
        FloatDialog ball = XmwMatrix.getInstance().floatDialog;
        assertTrue(ball.isShowing());

        // The ball starts the centre from the game activity, so the intent is read from the game's
        // shadow and not from the login screen.
        ball.findViewById(Rxmw.id.xm_btn).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(XmwUserCenterActivity.class.getName(), open.getComponent().getClassName());
        XmwUserCenterActivity centre = Robolectric.buildActivity(XmwUserCenterActivity.class, open).setup().get();
        assertEquals(name, text(centre, Rxmw.id.tv_user_name));
        // unique("135000") always gives an 11-digit mobile, so the mask keeps the first three and
        // last four digits. For example, 13500012345 becomes 135****2345.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(centre, Rxmw.id.tv_phone));
        // A new account has a zero balance.
        assertEquals("0", text(centre, Rxmw.id.tv_xmb));

        centre.findViewById(Rxmw.id.tv_gg).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公告", page.getStringExtra("title"));

        // The switch-account confirm dialog is the latest dialog shown. Its left button is the
        // confirming one.
        centre.findViewById(Rxmw.id.tv_change).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", text(confirm, Rxmw.id.left_button));
        confirm.findViewById(Rxmw.id.left_button).performClick();
        // The confirm reaches the game through the change-user callback that initGame set, which
        // records "code:data" in results.
        waitUntil(() -> results.contains("1:切换账号"));
        assertTrue(centre.isFinishing());
        // Logging out both dismisses the ball and clears XmwMatrix's reference to it, so the next
        // login can create a new one.
        assertNull(XmwMatrix.getInstance().floatDialog);
        assertFalse(ball.isShowing());
        // The "isqiehuan" preference marks the switch. The next login screen reads it to fill the
        // account in without logging in automatically.
        assertEquals("1", game.getSharedPreferences("xmw", Context.MODE_PRIVATE).getString("isqiehuan", ""));

        // the game opens the login screen again: the saved account is filled in, not logged in automatically
        int logins = backend.requestsTo("/oauth2/authorize").size();
        // Counts authorize requests before reopening the login screen. An unchanged count at the
        // end proves no automatic login took place.
        XmwLoginActivity again = XmwScreens.startLogin();
        waitUntil(() -> XmwScreens.visible(again, Rxmw.id.login_view) && name.equals(text(again, Rxmw.id.dl_dl_edit1)));
        assertEquals("secret09", text(again, Rxmw.id.dl_dl_edit2));
        // Opening the login screen consumes the switch flag and resets it to "0".
        assertEquals("0", game.getSharedPreferences("xmw", Context.MODE_PRIVATE).getString("isqiehuan", ""));
        assertEquals(logins, backend.requestsTo("/oauth2/authorize").size());

        // a game that takes the ball from FloatDialog.getInstance gets its own after its activity was recreated
        ActivityController<Activity> old = Robolectric.buildActivity(Activity.class).setup();
        // Binds the shared ball to an activity that is then destroyed, so that the next
        // getInstance must notice this and not reuse a dialog tied to a dead window.
        FloatDialog.getInstance(old.get());
        old.pause().stop().destroy();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        FloatDialog own = FloatDialog.getInstance(recreated);
        // The dialog's context wraps the activity; its base context must be the live activity,
        // otherwise show() would fail with a destroyed window.
        assertSame(recreated, ((ContextWrapper) own.getContext()).getBaseContext());
        own.show();
        assertTrue(own.isShowing());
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
        // The gift entry of the centre opens CommentActivity, which hosts the gift web page.
        centre.findViewById(Rxmw.id.tv_lb).performClick();
        CommentActivity gifts = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        // the gift page's part (Robolectric's WebView runs no JavaScript): the user taps the first gift
        ((CommentActivity.JsObject) shadowOf((WebView) gifts.findViewById(Rxmw.id.webview)).getJavascriptInterface("xmw"))
                .giftDetail("新手礼包", "200", "50", "金币x100", "游戏内兑换", "0", "http://img.xmw.example/gift7.png",
                        "2027-01-01", "7", 0);
        Intent detail = shadowOf(gifts).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        GiftDetailActivity g = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
        assertEquals("领号", text(g, Rxmw.id.tv_get_code));
        assertEquals("剩余25%", text(g, Rxmw.id.tv_resume));

        g.findViewById(Rxmw.id.tv_get_code).performClick();
        // Claiming goes to the backend on a worker thread, so the wait runs the looper until the
        // screen starts the panel that shows the code.
        waitUntil(() -> shadowOf(g).peekNextStartedActivity() != null);
        // The backend stores each issued card under "user/giftId", so this reads the code handed
        // to this user for gift 7.
        String code = backend.xmw.cards.get(name + "/7");
        assertEquals("已领", text(g, Rxmw.id.tv_get_code));
        Intent shown = shadowOf(g).getNextStartedActivity();
        // "gift1" tells XmwWebActivity to show a freshly claimed code. The "gift2" screen below
        // uses the same panel for a code taken again from the pool.
        assertEquals("gift1", shown.getStringExtra("type"));
        XmwWebActivity web = Robolectric.buildActivity(XmwWebActivity.class, shown).setup().get();
        assertEquals("礼包", text(web, Rxmw.id.tv_title));
        assertEquals(code, text(web, Rxmw.id.tv_code));
        web.findViewById(Rxmw.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the same panel for a code taken again from the pool (淘号), which may have been used already
        XmwWebActivity taken = Robolectric.buildActivity(XmwWebActivity.class,
                new Intent(game, XmwWebActivity.class).putExtra("type", "gift2").putExtra("code", code)).setup().get();
        assertEquals("礼包", text(taken, Rxmw.id.tv_title));
        assertTrue(XmwScreens.visible(taken, Rxmw.id.ll_gift));
        assertEquals("淘号成功", text(taken, Rxmw.id.tv_name));
        assertEquals(code, text(taken, Rxmw.id.tv_code));
    }
}
