package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' wait: requests answer on worker threads, so the main looper is run until the result is there. */
public final class Wait {

    private Wait() {
    }

    /** Idles the main looper every 20 ms until the condition holds, about 5 s at most; returns the condition's last value. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }
}
