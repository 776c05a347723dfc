/*
 * Plays the added splashes one after another and starts the next only when the previous reports
 * onFinish. After the last one, it finishes the caller's listener once.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;

import com.dratalix.sdk.inter.SqSplash;
import com.dratalix.sdk.inter.SqSplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏序列：依次播放，全部结束后回调 onFinish
 */
public class SqSplashSequence {
    private List<SqSplash> splashes = new ArrayList<>();
    private int index;

    public void addSplash(SqSplash splash) {
        splashes.add(splash);
    }

    public void play(Activity context, SqSplashListener listener) {
        index = 0;
        playNext(context, listener);
    }

    private void playNext(final Activity context, final SqSplashListener listener) {
        // Also covers an empty list, which finishes at once.
        if (index >= splashes.size()) {
            listener.onFinish();
            return;
        }
        // index advances before play, so a splash that finishes synchronously still moves on to
        // the next one.
        splashes.get(index++).play(context, new SqSplashListener() {
            @Override
            public void onFinish() {
                playNext(context, listener);
            }
        });
    }
}
