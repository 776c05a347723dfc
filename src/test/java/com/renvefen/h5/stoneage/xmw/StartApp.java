/*
 * Drives the app from its launcher activity as a device would, inside one Robolectric test with
 * native graphics, and prints what it finds instead of asserting. The launcher is built and set
 * up, any permissions it asks for are granted, and each activity it starts is followed in turn;
 * when none is pending, the main looper is advanced in 50 ms steps. The loop stops once nothing is
 * pending and the SDK's init flag is set, or after 20 seconds. The visible view trees of the top
 * activity and of any showing dialog are then printed, and the dialog, or else the activity, is
 * drawn to a PNG.
 */
package com.renvefen.h5.stoneage.xmw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalix.sdk.DrataLix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testing.TestBackend;

/**
 * The program's start (README: mvn -q test -Dtest=StartApp): the stand-in backend and proxy, the manifest's
 * launcher, each activity it starts followed, the main looper run until the SDK init chain is done; then the app's
 * log, what is on screen and a screenshot of the top window (target/start.png). Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Routes the app's Log output to standard output, so the printed trace includes it.
        ShadowLog.stream = System.out;
        TestBackend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first resolved launcher is used; if the manifest declares none, get(0) throws
        // and the run ends.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // An explicit class name is needed because the loop below follows only intents that name a
        // component.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity top = null;
        Intent next = launcher;
        // A wall-clock deadline of 20 seconds bounds the whole run, real sleeps included, so a
        // chain that never sets the init flag still ends.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // An implicit intent has no class to build here, so it is printed and dropped, and the
            // loop goes back to idling.
            if (next != null && next.getComponent() == null) {
                System.out.println("=== intent not followed: " + next);
                next = null;
                continue;
            }
            if (next != null) {
                System.out.println("=== start " + next.getComponent().getClassName());
                // asSubclass throws ClassCastException if the named component is not an Activity.
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(c, next).setup().get();
                allowRequestedPermissions(started);
                // An activity that finishes during setup, such as one that only hands off, does
                // not become top; the last unfinished one stays.
                if (!started.isFinishing()) {
                    top = started;
                }
                next = shadowOf(started).getNextStartedActivity();
                // If the started activity finished without starting anything, the previous top's
                // queue is checked too, in case its pending start arrived meanwhile.
                if (next == null && top != null && top != started) {
                    next = shadowOf(top).getNextStartedActivity();
                }
                continue;
            }
            // Runs main-looper tasks due within the next 50 ms of virtual time, then sleeps 50 ms
            // of real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
            if (top != null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            // Stops only when nothing is waiting to start and the SDK reports that init is done.
            if (next == null && DrataLix.hasInit) {
                break;
            }
        }
        // Drains the tasks already queued, so the printed screen reflects them.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== init done: " + DrataLix.hasInit);
        System.out.println("=== on screen: " + (top == null ? "nothing" : top.getClass().getName()));
        if (top != null) {
            describe(top.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog has its own window above the activity, so it is the one drawn to the
        // screenshot.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top == null ? null : top.getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog: " + dialog.getClass().getName());
            describe(window, "  ");
        }
        if (window != null) {
            screenshot(window, new File("target/start.png"));
        }
    }

    /** The user allows what the screen asks for. */
    private static void allowRequestedPermissions(Activity activity) {
        // Only the last recorded request is answered. All of its permissions are granted to the
        // application first, so later permission checks agree, and then an all-granted result is
        // delivered with the same request code.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("=== permissions asked by " + activity.getClass().getSimpleName() + ": allowed");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Prints the visible view tree depth-first, indenting each level two more spaces. A view that
     * is not VISIBLE is skipped together with all its children.
     */
    private static void describe(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // For a WebView, the last loaded URL recorded by the shadow replaces any text.
        if (v instanceof android.webkit.WebView) {
            text = " url=" + shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        }
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View view, File file) throws Exception {
        // A size of zero, as before layout, is raised to 1, because createBitmap rejects a 0 width
        // or height.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even if compress throws; PNG is lossless, so the
        // quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + file.getAbsolutePath() + " " + w + "x" + h);
    }
}
