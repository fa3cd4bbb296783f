package rateo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The paused main looper run the way the screens need it: the ticker and particles animate
 * forever, and a single idleFor jumps the clock at once, so a running animation would see only one
 * frame of the whole span. The clock advances one 16 ms frame at a time instead.
 */
final class Frames {
    private Frames() {
    }

    static void idle(long millis) {
        for (long done = 0; done < millis; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
        }
    }

    /** Lets the fetch threads work while the main looper runs what they post, then settles. */
    static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            idle(50);
            Thread.sleep(20L);
        }
        idle(300);
    }
}
