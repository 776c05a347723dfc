package com.dratalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.impl.ExitImpl;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.impl.PassInfoImpl;
import com.dratalix.sdk.impl.PayImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqRealNameInfoCallbackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.dratalix.sdk.tools.SqHttpTool;
import com.dratalix.sdk.tools.SqSharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import testing.TestBackend;

/** DrataLix driven as XmwMatrix_all drives it; the listeners here stand in for the Xmw layer. */
@RunWith(RobolectricTestRunner.class)
public class DrataLixTest {

    /** What the Xmw layer would receive, in order. */
    static class Xmw implements SqInitCallBackListener, SqUserCallBackListener, SqPayCallBackListener,
            SqExitCallBackListener, SqRealNameInfoCallbackListener {
        final List<String> calls = new ArrayList<>();
        SqUser user;

        public void onInitSuccess() { calls.add("initSuccess"); }
        public void onInitFail(String result) { calls.add("initFail:" + result); }
        public void onLoginSuccess(SqUser sqUser, Object info) { user = sqUser; calls.add("loginSuccess:" + info); }
        public void onLoginFailed(String message, Object info) { calls.add("loginFailed:" + message); }
        public void onLogout(Object info) { calls.add("logout:" + info); }
        public void onSuccess(String data) { calls.add("paySuccess"); }
        public void onFail(String msg) { calls.add("payFail:" + msg); }
        public void onGameExit() { calls.add("gameExit"); }
        public void onChannelExit() { calls.add("channelExit"); }
        public void normalGame(String msg) { calls.add("normalGame"); }
        public void needRealNameAndAntiIndulge(String msg) { calls.add("needRealName"); }
        public void needAntiIndulge(String msg, int time) { calls.add("needAnti:" + time); }

        String last() { return calls.isEmpty() ? null : calls.get(calls.size() - 1); }
    }

    private StubBackend backend;
    private Activity activity;
    private final Xmw xmw = new Xmw();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // the layer keeps singletons in statics; each test starts from a fresh app
        for (Class<?> c : new Class<?>[]{DrataLix.class, InitImpl.class, LoginImpl.class, PayImpl.class,
                ExitImpl.class, PassInfoImpl.class, SqHttpTool.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(SqSharedPreUtil.class, "sharedPreferences", null);
        DrataLix.hasInit = false;
        DrataLix.hasLogin = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 250 && xmw.calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SqPayParams payParams(int yuan, String serial) {
        SqPayParams params = new SqPayParams();
        params.setAmount(yuan * 100);
        params.setItemName("元宝");
        params.setRatio(10);
        params.setCount(yuan * 10);
        params.setCustomParam(serial);
        return params;
    }

    @Test
    public void refusesLoginBeforeInitAndPayBeforeLogin() {
        DrataLix sq = DrataLix.getInstance(activity);
        sq.setUserListener(activity, xmw);
        sq.login(activity, "login");
        assertEquals("loginFailed:未初始化不能执行登录操作", xmw.last());

        int orders = backend.requestsTo("/api/payinit").size();
        sq.pay(activity, payParams(6, "S1"), xmw);
        assertEquals("payFail:用户未登录,不能执行充值操作！", xmw.last());
        assertEquals(orders, backend.requestsTo("/api/payinit").size());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
