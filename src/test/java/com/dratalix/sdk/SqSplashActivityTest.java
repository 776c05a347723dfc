/*
 * Checks a splash activity under Robolectric. Right after setup, the first child of the content
 * view is visible and no stop callback has run. Advancing the main looper clock by
 * SqBaseImageSplash.SHOW_TIME then yields exactly one onSqSplashStop.
 */
package com.dratalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dratalix.sdk.tools.SqBaseImageSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SqSplashActivityTest {

    public static class Splash extends SqSplashActivity {
        /**
         * Counts onSqSplashStop calls, so the test can see both whether the splash ended and how
         * many times.
         */
        int stops;

        @Override
        public void onSqSplashStop() {
            stops++;
        }

        @Override
        public int getSqBackgroundColor() {
            return -1;
        }
    }

    @Test
    public void splashShowsTheShippedImageThenEndsInOnSqSplashStop() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs only the tasks already due, without moving the clock, so the layout is in place and
        // the show time has not yet passed.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = splash.getWindow().getDecorView().findViewById(android.R.id.content);
        layout = ((android.view.ViewGroup) layout).getChildAt(0);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(0, splash.stops);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SqBaseImageSplash.SHOW_TIME));
        assertEquals(1, splash.stops);
    }
}
