package com.renvefen.h5.stoneage.xmw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calribex.control.GameSplashActivity;
import com.calribex.control.XmwMatrix;
import com.dratalix.sdk.DrataLix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.StubBackend;
import testing.TestBackend;

/** The app's jobs J1–J8, from the launcher and as the game page drives MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private StubBackend backend;
    private MainActivity main;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        resetSingletons();
    }

    /** The SDK layers keep singletons in statics; each test starts from a fresh app. */
    static void resetSingletons() throws Exception {
        for (String c : new String[]{"com.calribex.control.XmwMatrix", "com.dratalix.sdk.DrataLix",
                "com.dratalix.sdk.impl.InitImpl", "com.dratalix.sdk.impl.LoginImpl", "com.dratalix.sdk.impl.PayImpl",
                "com.dratalix.sdk.impl.ExitImpl", "com.dratalix.sdk.impl.PassInfoImpl", "com.dratalix.sdk.tools.SqHttpTool",
                "com.wan160.FqGame", "com.rallabex.sdk.base.impl.InitImpl", "com.rallabex.sdk.base.impl.LoginImpl",
                "com.rallabex.sdk.base.impl.PayImpl", "com.rallabex.sdk.base.impl.ExitImpl",
                "com.rallabex.sdk.base.impl.RoleImpl"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DrataLix.hasInit = false;
        DrataLix.hasLogin = false;
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher → splash → SplashActivity → MainActivity, following the screens the SDK init opens. */
    MainActivity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity gameSplash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        next = shadowOf(gameSplash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        webView = (WebView) findWebView(main.getWindow().getDecorView());
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null || DrataLix.hasInit);
        Intent wanInit = shadowOf(main).getNextStartedActivity();
        if (wanInit != null) {
            Robolectric.buildActivity(Class.forName(wanInit.getComponent().getClassName()).asSubclass(Activity.class), wanInit).setup();
        }
        waitUntil(() -> DrataLix.hasInit);
        return main;
    }

    static View findWebView(View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findWebView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void j1_launcherStartsGameWithChannelAndInitRunsThroughXmwSqWan() throws Exception {
        int activations = backend.xmw.activations.size();
        launch();
        assertNotNull(webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("channelName=xmwsq&td_channelid=xmwsq"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        waitUntil(() -> backend.xmw.activations.size() > activations && !backend.requestsTo("/config").isEmpty());
        assertEquals("xmw_client_1001/" + com.calribex.data.XmwTimeData.getInstance().IMEI,
                backend.xmw.activations.get(backend.xmw.activations.size() - 1));
        assertTrue(DrataLix.hasInit);
        assertEquals(main, XmwMatrix.getInstance().mcontext);
    }

    MainActivity.MJavascriptInterface page() {
        return (MainActivity.MJavascriptInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** The page's page-ready call; waits for its initSuccess. */
    void pageReady() throws Exception {
        page().regsuccess();
        waitUntil(() -> INIT_SUCCESS.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    static final String INIT_SUCCESS = "javascript:javaCallBack({\"func\":\"initSuccess\"})";

    @Test
    public void j2_pageReadyHidesLoadingLayersAndAnswersInitSuccess() throws Exception {
        launch();
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        View cover = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        pageReady();
        assertEquals(INIT_SUCCESS, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** Refuses System.exit (records its status) so the exit path runs to its end without ending the test JVM. */
    static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }
}
