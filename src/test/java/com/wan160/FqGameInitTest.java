/*
 * Tests the SDK's init call against the test backend through three paths: its permission screen,
 * its update dialog and a server error. Each test starts the backend, builds a plain Activity to
 * pass to init as the game, and records the init callback's outcome in result. Network work
 * completes on other threads, so outcomes are awaited with Wait.until. tearDown restores the
 * backend's update flag and channel 1001, then destroys the SDK's game state, so no test leaves
 * settings behind for the next.
 */
package com.wan160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import backend.StubBackend;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.WanTestSetup;
import com.rallabex.sdk.ui.activity.WanInitActivity;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.TestBackend;
import testing.Wait;

/** FqGame.init as SqSubSdk calls it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FqGameInitTest {

    /**
     * Granted up front by the tests that do not go through the permission screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StubBackend backend;
    private Activity game;
    /**
     * Null until the init callback fires; afterwards it holds "success", or "error:" followed by
     * the message.
     */
    private String result;

    private final InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onError(String error) {
            result = "error:" + error;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.wan.update = 0;
        // Puts back channel 1001, which serverErrorReachesOnErrorWithItsMessage removes.
        backend.wan.channels.add("1001");
        FqGame.getInstance().onDestroy(game);
    }

    @Test
    public void initThroughPermissionScreenThenLoginIsAllowed() throws Exception {
        // Registers an account under this device's random id; after init, the local history list
        // is expected to contain its name.
        backend.wan.newAccount("olduser1", "abc123", false, SpUtil.getPhoneRandomId());
        FqGame.getInstance().init(game, initCallback);

        // Without granted permissions, init first opens WanInitActivity, and the test plays that
        // screen itself.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(WanInitActivity.class.getName(), next.getComponent().getClassName());
        WanInitActivity initActivity = Robolectric.buildActivity(WanInitActivity.class, next).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted to the application before the result is delivered, so the
        // screen's own permission checks agree with the result.
        shadowOf(app).grantPermissions(PERMISSIONS);
        initActivity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both are granted the screen finishes itself, and init carries on in the background.
        assertTrue(initActivity.isFinishing());

        Wait.until(() -> result != null);
        assertEquals("success", result);
        assertTrue(HistoryAccountImpl.getInstance().getAccountList().contains("olduser1"));

        final String[] loginError = {null};
        FqGame.getInstance().setUserCallback(new UserCallback() {
            @Override
            public void onLoginSuccess(User user) {
            }

            @Override
            public void onLoginError(String msg) {
                loginError[0] = msg;
            }

            @Override
            public void onLogout() {
            }
        });
        // login only starts the login screen; no error is reported synchronously.
        FqGame.getInstance().login(game);
        assertNull(loginError[0]);
        assertEquals(WanLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateOfferedShowsUpdateDialogAndCancelFinishesInit() throws Exception {
        // update 1 offers an optional update: the dialog shows a cancel button, and cancelling
        // lets init report success.
        backend.wan.update = 1;
        backend.wan.updateUrl = "http://wansdk.example/apk/game.apk";
        backend.wan.updateNotice = "发现新版本";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        FqGame.getInstance().init(game, initCallback);

        // Both permissions are already granted, so there is no permission screen; init stops at
        // the dialog, and result stays null until cancel.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertNull(result);
        dialog.findViewById(ResourceUtil.getResId("tv_update_dialog_cancel")).performClick();
        assertEquals("success", result);
    }

    @Test
    public void updateDownloadOpensTheInstaller() throws Exception {
        // update 2 is a forced update: the cancel button is hidden, and init does not report even
        // after the installer opens.
        backend.wan.update = 2;
        backend.wan.updateUrl = "http://wansdk.example/apk/game.apk";
        backend.wan.updateNotice = "必须更新";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        FqGame.getInstance().init(game, initCallback);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(ResourceUtil.getResId("tv_update_dialog_cancel")).getVisibility());

        // no storage to save the package to (card not mounted): the failure is shown, no installer, update offered again
        File storage = Environment.getExternalStorageDirectory();
        // With the external storage directory removed, the download has nowhere to save the
        // package.
        deleteTree(storage);
        dialog.findViewById(ResourceUtil.getResId("tv_update_dialog_ok")).performClick();
        Wait.until(() -> "更新失败，请重试或复制下载地址到浏览器下载".equals(ShadowToast.getTextOfLatestToast()));
        // Gives the failing download time to post its updates before the looper is drained and the
        // screen is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        // The ok button is back to its first label, so the update is offered again.
        assertEquals("立即更新", ((TextView) dialog.findViewById(ResourceUtil.getResId("tv_update_dialog_ok"))).getText().toString());

        // With the directory recreated, the second attempt can save the package; the installer is
        // then opened through a content URI rather than a file path.
        assertTrue(storage.mkdirs());
        dialog.findViewById(ResourceUtil.getResId("tv_update_dialog_ok")).performClick();
        Intent[] install = {null};
        // The lambda stores the intent it polls because getNextStartedActivity removes that intent
        // from the queue.
        Wait.until(() -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertNull(result);
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory; listFiles
     * returns null for a plain file or a missing path.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }

    @Test
    public void serverErrorReachesOnErrorWithItsMessage() throws Exception {
        // Without channel 1001, the backend answers init with an error, and its message reaches
        // onError after the "error:" prefix.
        backend.wan.channels.remove("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        FqGame.getInstance().init(game, initCallback);
        Wait.until(() -> result != null);
        assertEquals("error:渠道不存在", result);
    }
}
