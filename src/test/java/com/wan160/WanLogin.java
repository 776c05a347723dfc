package com.wan160;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import backend.StubBackend;
import backend.WanApi;
import com.google.gson.Gson;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.SpUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: a Wan session as SqSubSdk opens it (init, login), the login answer taken from the backend's account. */
final class WanLogin {

    static User user;
    static boolean loggedOut;

    private WanLogin() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** FqGame.init (permissions granted) then a login of the backend account, as the login screen hands it over. */
    static WanApi.Account login(Activity game, StubBackend backend, WanApi.Account account) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean[] inited = {false};
        FqGame.getInstance().init(game, new InitCallback() {
            @Override
            public void onSuccess() {
                inited[0] = true;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> inited[0]);
        user = null;
        loggedOut = false;
        FqGame.getInstance().setUserCallback(new UserCallback() {
            @Override
            public void onLoginSuccess(User u) {
                user = u;
            }

            @Override
            public void onLoginError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onLogout() {
                loggedOut = true;
            }
        });
        FqGame.getInstance().login(game);
        backend.wan.signIn(account);
        LoginImpl.getInstance().loginSuccess(new Gson().toJson(backend.wan.loginData(account, 1, false)));
        waitFor(() -> user != null);
        return account;
    }

    /** A new account made on this device. */
    static WanApi.Account newAccount(StubBackend backend) {
        return backend.wan.newAccount("user" + System.nanoTime() % 1000000, "abc123", false, SpUtil.getPhoneRandomId());
    }

    /** Ends the session so the SDK singletons start clean in the next test. */
    static void end(Activity game) {
        FqGame.getInstance().onStop(game);
        FqGame.getInstance().logout(game);
        FqGame.getInstance().onDestroy(game);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
