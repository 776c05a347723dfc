package com.calribex.calribex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwMatrix;
import com.calribex.util.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import testing.TestBackend;
import testing.Wait;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's part in the Xmw screen tests: init the Xmw layer on a game activity, wait, click, type, read tips. */
final class XmwScreens {

    static StubBackend backend;
    static Activity game;
    /** "code:data" of every XmwMatrix callback the game got (login, pay, switch account). */
    static final List<String> results = new CopyOnWriteArrayList<>();
    private static int serial = (int) (System.nanoTime() % 100000);

    private XmwScreens() {
    }

    /** The game starts and inits the Xmw layer, as MainActivity does, and sets its callbacks. */
    static Activity initGame() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        results.clear();
        XmwMatrix xmw = XmwMatrix.getInstance();
        xmw.floatDialog = null;
        xmw.initxmw(game, (code, data) -> { }, false);
        xmw.setChangeUserCallBack((code, data) -> results.add(code + ":" + data));
        xmw.curcallback = (code, data) -> results.add(code + ":" + data);
        idle(Duration.ofMillis(500));
        return game;
    }

    /** A game opens the Xmw login screen with the extras it reads. */
    static XmwLoginActivity startLogin() {
        Intent intent = new Intent(game, XmwLoginActivity.class)
                .putExtra("isLandScape", false).putExtra("themeStyle", 1);
        XmwLoginActivity a = Robolectric.buildActivity(XmwLoginActivity.class, intent).setup().get();
        idle(Duration.ZERO);
        return a;
    }

    /** Registers a phone account on the screen's phone page with the SMS code the backend issued. */
    static void phoneRegister(XmwLoginActivity a, String mobile, String password) {
        type(a, Rxmw.id.rephone_number, mobile);
        int shown = tips();
        click(a, Rxmw.id.rephone_send);
        waitUntil(() -> tips() > shown && "验证码请求发送成功".equals(lastTip()));
        type(a, Rxmw.id.rephone_code, backend.xmw.captchas.get(mobile));
        type(a, Rxmw.id.rephone_pw, password);
        click(a, Rxmw.id.rephone_btn);
        waitUntil(() -> visible(a, Rxmw.id.login_view) && password.equals(text(a, Rxmw.id.dl_dl_edit2)));
    }

    /** Logs a new phone account in on the login screen; returns its user name. */
    static String phoneLogin(XmwLoginActivity a) {
        String mobile = unique("135000");
        click(a, Rxmw.id.guest_login_bottom1);
        phoneRegister(a, mobile, "secret09");
        String name = text(a, Rxmw.id.dl_dl_edit1);
        click(a, Rxmw.id.dl_dialog_button_cancel1);
        waitUntil(() -> !results.isEmpty());
        return name;
    }

    static String unique(String prefix) {
        return prefix + String.format("%05d", ++serial % 100000);
    }

    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads), at most ~5 s. */
    static void waitUntil(BooleanSupplier condition) {
        assertTrue(Wait.until(condition));
    }

    /** A tap; the login screen drops taps within 1 s of the last one (Tools.isFastClick), so the last tap is forgotten first. */
    static void click(Activity a, int id) {
        try {
            Field lastClickTime = Tools.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** How many XmwTipDialogs were shown. */
    static int tips() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(Rxmw.id.tip_message) != null) {
                n++;
            }
        }
        return n;
    }

    /** The message of the latest XmwTipDialog shown, or null. */
    static String lastTip() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(Rxmw.id.tip_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }
}
