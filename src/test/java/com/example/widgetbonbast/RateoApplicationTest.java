/*
 * Robolectric tests of the application: its start creates the two price-alert notification
 * channels and makes messaging auto-init follow the stored push toggle, app opens are counted only
 * with analytics opt-in, and foreground time is written only after a delay following the last
 * activity stop.
 */
package com.example.widgetbonbast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateoApplicationTest {
    /**
     * Robolectric has already created the application and run its onCreate before each test, so
     * the checks below see that start.
     */
    private final RateoApplication app = (RateoApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences analytics() {
        return app.getSharedPreferences("rateo_analytics", 0);
    }

    @Test
    public void startCreatesAlertChannelsAndSetsUpMessagingFromTheShippedOptions() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("rateo_price_alerts").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("rateo_price_alerts_silent").getImportance());
        // The project id comes from the Firebase options bundled with the app.
        assertEquals("rateo-local", FirebaseApp.getInstance().getOptions().getProjectId());
        // Push is off on a fresh install, so is messaging's auto-init; it follows the stored toggle.
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        app.getSharedPreferences("rateo_price_alert_push", 0).edit().putBoolean("enabled", true).commit();
        // Starting the app again reads the push toggle just saved, which turns messaging's
        // auto-init on.
        app.onCreate();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }

    @Test
    public void firstStartLogsOpensOnlyWhenOptedIn() {
        Activity activity = new Activity();
        analytics().edit().putBoolean("opted_in", false).commit();
        app.onActivityStarted(activity);
        assertEquals(0L, analytics().getLong("count_opens", 0L));
        // Stopping leaves no activity started, so the next start is treated as a first start
        // again.
        app.onActivityStopped(activity);

        analytics().edit().putBoolean("opted_in", true).commit();
        app.onActivityStarted(activity);
        // The second start finds one activity already started and adds nothing, so the count stays
        // at 1.
        app.onActivityStarted(activity);
        assertEquals(1L, analytics().getLong("count_opens", 0L));
    }

    @Test
    public void lastStopRecordsForegroundSecondsAfter750ms() {
        Activity activity = new Activity();
        app.onActivityStarted(activity);
        // 90 500 ms pass on the main looper between start and stop, so the recorded value must be
        // at least 90 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90_500L));
        app.onActivityStopped(activity);
        // 749 ms after the last stop nothing is written yet; one more millisecond, reaching 750
        // ms, triggers the write.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(749L));
        assertEquals(0L, analytics().getLong("count_foreground_seconds", 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1L));
        assertTrue(analytics().getLong("count_foreground_seconds", 0L) >= 90L);
    }
}
