/*
 * Launcher trampoline: onCreate starts MainActivity and finishes itself, so pressing back from the
 * game never returns to this screen.
 */
package com.renvefen.h5.stoneage.xmw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏自己的启动页：SDK 闪屏（GameSplashActivity）之后进入游戏主界面 MainActivity。
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
