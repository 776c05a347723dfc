/*
 * Shows a full-screen translucent dialog with the logo layout as soon as the object is
 * constructed, and dismisses it 2000 ms later.
 */
package com.calribex.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

import com.calribex.app.lib.Rxmw;

/**
 * 星盟 LOGO 画面：显示约 2 秒后自动关闭。
 */
public class LogoWindow {

    public LogoWindow(Context con) {
        final Dialog dialog = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Rxmw.layout.xmwlogo_view);
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }
}
