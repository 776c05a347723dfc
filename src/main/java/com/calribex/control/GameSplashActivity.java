/*
 * When the base splash screen reports that it has stopped, this activity starts the game's
 * SplashActivity and finishes itself, so back does not return here.
 */
package com.calribex.control;

import android.content.Intent;
import android.graphics.Color;

import com.dratalix.sdk.SqSplashActivity;
import com.renvefen.h5.stoneage.xmw.SplashActivity;

public class GameSplashActivity extends SqSplashActivity {

    @Override
    public void onSqSplashStop() {
        final Intent gameIntent = new Intent(this, SplashActivity.class);
        startActivity(gameIntent);
        finish();
    }

    @Override
    public int getSqBackgroundColor() {
        // The base class asks for this colour to paint the splash background.
        return Color.WHITE;
    }

}
