package com.rallabex.sdk.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.PayWayList;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.wan160.FqGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.Consumer;

import backend.StubBackend;
import backend.WanApi;
import testing.TestBackend;
import testing.Wait;

/**
 * Shared set-up "Wan initialised": stand-in backend up, a game activity, FqGame.init succeeded (login state of an
 * earlier test cleared). Then the login screen as FqGame.login opens it, and what the UserCallback got.
 */
public final class WanTestSetup implements UserCallback {
    public final StubBackend backend;
    public final Activity game;
    public WanLoginActivity loginActivity;
    public User user;
    public String loginError;
    public boolean loggedOut;

    public WanTestSetup() throws Exception {
        this(api -> { });
    }

    /** Wan initialised with the given server settings (init reads them). */
    public WanTestSetup(Consumer<WanApi> settings) throws Exception {
        backend = TestBackend.start();
        settings.accept(backend.wan);
        LoginImpl.getInstance().cleanCache();
        LoginViewManager.getInstance().clearCache();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        init();
        FqGame.getInstance().setUserCallback(this);
    }

    /** FqGame.init as the game calls it; fails unless it succeeds. */
    private void init() {
        final String[] init = {null};
        FqGame.getInstance().init(game, new InitCallback() {
            @Override
            public void onSuccess() {
                init[0] = "ok";
            }

            @Override
            public void onError(String error) {
                init[0] = error;
            }
        });
        Wait.until(() -> init[0] != null);
        if (!"ok".equals(init[0])) {
            throw new AssertionError("FqGame.init: " + init[0]);
        }
    }

    /** FqGame.login from the game, then the login screen it starts. */
    public WanLoginActivity openLogin() {
        FqGame.getInstance().login(game);
        loginActivity = Robolectric.buildActivity(WanLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        idle();
        return loginActivity;
    }

    /** A new account made on this device. */
    public WanApi.Account newAccount(String name) {
        return backend.wan.newAccount(name, name + "1234", false, SpUtil.getPhoneRandomId());
    }

    /** Account login typed into the login screen FqGame.login opened. */
    public void loginByAccount(WanApi.Account account) {
        openLogin();
        loginByAccount(loginActivity, account);
    }

    /** Account login typed into a login screen: from the first screen to account login, name, password, login. */
    public static void loginByAccount(WanLoginActivity screen, WanApi.Account account) {
        click(screen, "wan_tv_common_btn_right");
        edit(screen, "wan_view_account_input").setText(account.username);
        edit(screen, "wan_view_password_input").setText(account.password);
        click(screen, "wan_tv_theme_big_btn");
    }

    /** Waits for the UserCallback's login success; the login screen is closed by then. */
    public void waitForLogin() {
        Wait.until(() -> user != null);
        assertNotNull("logged in", user);
        assertTrue(loginActivity.isFinishing());
    }

    /** Stops the game's timers, logs out (floating icon gone) and restores the backend's settings. */
    public void tearDown() {
        FqGame.getInstance().onStop(game);
        FqGame.getInstance().logout(game);
        FqGame.getInstance().onDestroy(game);
        backend.wan.loginIdentifyAsk = 1;
        backend.wan.forceRead = "0";
        backend.wan.isAnti = "cde";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the login screen shown now. */
    public <T extends View> T view(String idName) {
        return view(loginActivity, idName);
    }

    /** A view of the login screen shown now (hidden screens share the ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(WanLoginActivity screen, String idName) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return (T) f.getView().findViewById(ResourceUtil.getResId(idName));
            }
        }
        throw new AssertionError("no login screen shown");
    }

    public String text(String idName) {
        return this.<TextView>view(idName).getText().toString();
    }

    public EditText edit(String rowIdName) {
        return edit(loginActivity, rowIdName);
    }

    /** The text field of an input row of the shown login screen. */
    public static EditText edit(WanLoginActivity screen, String rowIdName) {
        return view(screen, rowIdName).findViewById(ResourceUtil.getResId("wan_edit_common"));
    }

    /** The text field of an input row of a dialog. */
    public static EditText edit(Dialog dialog, String rowIdName) {
        View row = dialog.findViewById(ResourceUtil.getResId(rowIdName));
        assertNotNull(rowIdName, row);
        return row.findViewById(ResourceUtil.getResId("wan_edit_common"));
    }

    public static void click(Dialog dialog, String idName) {
        dialog.findViewById(ResourceUtil.getResId(idName)).performClick();
        idle();
    }

    /** The views added to the activity's window manager (the floating icon and its menu go there). */
    public static List<View> windowViews(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        return windowManager.getViews();
    }

    /** Fills the real-name dialog with the name 张三 and the given id number, then confirms. */
    public static void fillRealName(Dialog dialog, String idNumber) {
        edit(dialog, "wan_view_name_input").setText("张三");
        edit(dialog, "wan_view_id_input").setText(idNumber);
        click(dialog, "wan_tv_real_name_register_confirm");
    }

    /** Chooses the pay way of the given pay_type in the pay list. */
    public static void choosePayWay(Dialog payList, String payType) {
        GridView grid = payList.findViewById(ResourceUtil.getResId("wan_gv_pay_way"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (payType.equals(((PayWayList.PayWay) grid.getAdapter().getItem(i)).getPay_type())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
    }

    public void click(String idName) {
        click(loginActivity, idName);
    }

    /** Clicks a view of the shown login screen, then lets a screen change happen. */
    public static void click(WanLoginActivity screen, String idName) {
        view(screen, idName).performClick();
        idle();
    }

    @Override
    public void onLoginSuccess(User user) {
        this.user = user;
    }

    @Override
    public void onLoginError(String error) {
        loginError = error;
    }

    @Override
    public void onLogout() {
        loggedOut = true;
    }
}
