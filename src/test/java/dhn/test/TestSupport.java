/*
 * Steps the paused main looper in 100 ms slices and sleeps 20 ms of real time after each, so
 * replies from other threads can post back.
 */
package dhn.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Shared by the tests and the launcher: time passing on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Lets the app's delays pass on the main looper, with real time for the servers' answers. */
    public static void run(long millis) {
        // Time rounds up to whole steps: run(150) advances 200 ms and sleeps 40 ms, and run(0)
        // does nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
