package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting in tests for work done on other threads and posted to the main looper. */
public final class Waits {
    private Waits() {
    }

    /** Until done holds, at most tries times: sleeps sleepMs, then runs the main looper's due messages. Answers done. */
    public static boolean until(BooleanSupplier done, int tries, long sleepMs) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(sleepMs);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
