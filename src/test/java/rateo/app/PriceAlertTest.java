/*
 * Tests the price alert paths that run without the UI. These are PriceAlertWorker checking a
 * fetched quote against a stored alert, RateoFirebaseMessagingService handling a price_alert push,
 * PriceAlertActionReceiver handling the Pause action, and PriceAlertPushSyncWorker registering the
 * device with the server. Each test writes alert a1 through PriceAlertStore under
 * PriceAlerts.lock, triggers one path, and then reads back the stored alert and the notifications
 * recorded by Robolectric's NotificationManager shadow. Tests that need the network start a
 * StandIn server on a temporary copy of stubs/data, edited so USD reads 61000, just above the
 * alert's 60000 target.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.example.widgetbonbast.PriceAlertActionReceiver;
import com.example.widgetbonbast.PriceAlertPushSyncWorker;
import com.example.widgetbonbast.PriceAlertWorker;
import com.example.widgetbonbast.RateoFirebaseMessagingService;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URL;
import java.util.Scanner;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Alert;
import unnamed.AlertDirection;
import unnamed.AlertKind;
import unnamed.AlertMode;
import unnamed.AlertSensitivity;
import unnamed.PriceAlerts;
import unnamed.PriceAlertStore;
import unnamed.QuoteStatus;
import unnamed.RearmMode;

/**
 * Price alerts in the background, each from its real start: the alert worker on the stand-in
 * backend (J22), a price_alert push (J23) and the notification's Pause action (J24).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {
    /**
     * A fresh folder per test, removed afterwards, so edits to the copied data never touch
     * stubs/data.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    /**
     * Set only by tests that start a server, and set to null by the test that kills it early.
     */
    private Process server;
    private Path dataDir;
    /**
     * Address of the running server, used to read back what the push sync posted to it.
     */
    private String baseUrl;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted up front so the code under test can post notifications, which the tests then
        // count.
        shadowOf((Application) context).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(server);
    }

    /** "USD above 60000" as the hub saves it, enabled and armed, revision 1. */
    private static Alert usdAbove60000(Double lastPrice) {
        // lastPrice is the only argument the tests vary. A value of 59000 puts the previous
        // reading below the 60000 target, so a fresh 61000 counts as a crossing; null leaves no
        // previous reading.
        return new Alert("a1", "cur_usd", "USD", "cur_usd", "USD", "US Dollar", AlertKind.PRICE_TARGET,
                AlertDirection.ABOVE, 60000.0, null, AlertMode.FIXED, AlertSensitivity.MEDIUM, RearmMode.REARM, 0.5, 60,
                true, true, true, lastPrice, null, null, null, null, QuoteStatus.UNKNOWN, null, 1L, 0L);
    }

    private void store(Alert alert) {
        // Every store access in this test holds PriceAlerts.lock. The list written holds only this
        // one alert.
        synchronized (PriceAlerts.lock) {
            PriceAlertStore.writeAlerts(context, Collections.singletonList(alert));
        }
    }

    private Alert stored() {
        synchronized (PriceAlerts.lock) {
            // get(0) relies on store() having written a single alert.
            return PriceAlertStore.readAlerts(context).get(0);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> posted() {
        // Lists the notifications still posted as the shadow records them; cancelAll empties this
        // list.
        return shadowOf(notificationManager()).getAllNotifications();
    }

    /** The stand-in backend on a copy of stubs/data whose Iran feed has USD at 61000. */
    private void startServerWithUsdAt61000() throws Exception {
        dataDir = temp.newFolder("data").toPath();
        StandIn.copyData(dataDir);
        // The containment check makes the test fail clearly if the data file changes, instead of
        // the replace below silently doing nothing.
        Path iran = dataDir.resolve("feeds/widget/latest.json");
        String json = new String(Files.readAllBytes(iran), StandardCharsets.UTF_8);
        assertTrue(json.contains("\"price\": 171800"));
        // Only the exact text "price": 171800 is replaced, spacing included, which puts USD at
        // 61000, above the 60000 target.
        Files.write(iran, json.replace("\"price\": 171800", "\"price\": 61000").getBytes(StandardCharsets.UTF_8));

        // Serves the edited copy instead of stubs/data.
        server = StandIn.start(dataDir.toString());
        baseUrl = StandIn.baseUrl;
    }

    /** Runs the worker as WorkManager would start it, with no input (the latest snapshot). */
    private ListenableWorker.Result runWorker(boolean pushSync) throws Exception {
        // A private single thread runs both the worker and its task executor. It is shut down in
        // finally even if the wait times out.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // The parameters are: empty input, no tags, a run attempt count of 0, the default
            // worker factory, and null progress and foreground updaters.
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, 0, executor, new WorkManagerTaskExecutor(executor),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            ListenableWorker worker = pushSync ? new PriceAlertPushSyncWorker(context, params)
                    : new PriceAlertWorker(context, params);
            // startWork returns a future. Waiting on it for at most 60 seconds turns a hung worker
            // into a timeout failure.
            return worker.startWork().get(60, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    private ListenableWorker.Result runAlertWorker() throws Exception {
        return runWorker(false);
    }

    @Test
    public void workerNotifiesOnTheAudibleChannelButNotDuringQuietHours() throws Exception {
        startServerWithUsdAt61000();
        // The last reading was below the target, so the fresh 61000 crosses it.
        store(usdAbove60000(59000.0));
        // After a successful run there is one notification on rateo_price_alerts, lastPrice has
        // become 61000, and the alert is no longer armed.
        assertEquals(ListenableWorker.Result.success(), runAlertWorker());
        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        assertEquals("rateo_price_alerts", notifications.get(0).getChannelId());
        assertEquals(Double.valueOf(61000.0), stored().lastPrice);
        assertFalse(stored().armed);

        // Quiet hours around now: the same crossing posts nothing on the high-priority channel;
        // the alert still shows, silently.
        notificationManager().cancelAll();
        Calendar now = Calendar.getInstance();
        // Minutes since local midnight. The window starts 30 minutes before now and ends 60
        // minutes after, and + 1440 with % 1440 wraps it around midnight. At 00:10 (minute 10)
        // this gives start 1420 and end 70.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // commit() writes synchronously, so the settings are saved before the worker runs.
        context.getSharedPreferences("rateo_price_alert_settings", 0).edit()
                .putBoolean("quiet_enabled", true)
                .putInt("quiet_start_minute", (minute + 1440 - 30) % 1440)
                .putInt("quiet_end_minute", (minute + 60) % 1440)
                .commit();
        // Writing the alert again makes it armed with lastPrice 59000, so the same crossing
        // happens a second time.
        store(usdAbove60000(59000.0));
        assertEquals(ListenableWorker.Result.success(), runAlertWorker());
        notifications = posted();
        assertEquals(1, notifications.size());
        // There is still exactly one notification, now on the silent channel.
        assertEquals("rateo_price_alerts_silent", notifications.get(0).getChannelId());
    }

    private static RemoteMessage pricePush(String eventId, String observedPrice, long observedAtMs) {
        // Every value is a string, as FCM data payloads carry them. observed_price is left out
        // when null, to model a push that lacks it.
        Bundle data = new Bundle();
        data.putString("kind", "price_alert");
        data.putString("event_id", eventId);
        data.putString("alert_id", "a1");
        data.putString("revision", "1");
        if (observedPrice != null) {
            data.putString("observed_price", observedPrice);
        }
        data.putString("observed_at_ms", String.valueOf(observedAtMs));
        data.putString("tile_group", "currency");
        data.putString("tile_code", "USD");
        data.putString("tile_title", "US Dollar");
        data.putString("source_name", "bonbast");
        return new RemoteMessage(data);
    }

    @Test
    public void pricePushPostsOncePerEventAndNeedsAnObservedPrice() {
        // The enabled flag in rateo_price_alert_push is set before any message arrives.
        context.getSharedPreferences("rateo_price_alert_push", 0).edit().putBoolean("enabled", true).commit();
        store(usdAbove60000(null));
        // Robolectric builds the service without starting it, and onMessageReceived is called on
        // it directly.
        RateoFirebaseMessagingService service = Robolectric.buildService(RateoFirebaseMessagingService.class).get();
        long now = System.currentTimeMillis();

        // event-0 has no observed_price, and nothing is posted for it.
        service.onMessageReceived(pricePush("event-0", null, now));
        assertEquals(0, posted().size());

        // event-1 carries 61000, above the 60000 target, and posts on the audible channel.
        service.onMessageReceived(pricePush("event-1", "61000", now));
        assertEquals(1, posted().size());
        assertEquals("rateo_price_alerts", posted().get(0).getChannelId());
        assertFalse(stored().armed);

        // The same event again, even with the alert armed again, is not evaluated a second time.
        store(usdAbove60000(null));
        service.onMessageReceived(pricePush("event-1", "61000", now));
        assertEquals(1, posted().size());
        // The alert is still armed, so the fresh write above was not undone by a second
        // evaluation.
        assertTrue(stored().armed);
    }

    @Test
    public void pauseActionDisablesTheAlert() {
        store(usdAbove60000(null));
        // setClass makes the broadcast explicit so it reaches PriceAlertActionReceiver, and the
        // alert id travels in the price_alert_id extra.
        Intent pause = new Intent("rateo.app.action.PAUSE_PRICE_ALERT");
        pause.setClass(context, PriceAlertActionReceiver.class);
        pause.putExtra("price_alert_id", "a1");
        context.sendBroadcast(pause);
        // The broadcast is delivered on the main looper, so the looper is idled before the store
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored().enabled);
        // Pausing disables the alert and raises its revision from 1 to 2.
        assertEquals(2L, stored().revision);
    }

    @Test
    public void pushSyncRegistersWithTheStandInAndRecordsTheErrorWhenItIsDown() throws Exception {
        startServerWithUsdAt61000();
        store(usdAbove60000(null));
        // The first run, with the server up, succeeds.
        assertEquals(ListenableWorker.Result.success(), runWorker(true));
        // The device's identity as the host's stand-in for Google's servers gave it to the worker.
        String id = FirebaseInstallations.getInstance().getId().getResult();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Reads back what the server recorded at v1/push/registrations. The \A delimiter makes
        // next() return the whole body as one string.
        try (Scanner registrations = new Scanner(new URL(baseUrl + "v1/push/registrations").openStream(), "UTF-8")) {
            String posted = registrations.useDelimiter("\\A").next();
            // The body must contain the register action, this device's installation id and token,
            // and the alert a1.
            assertTrue(posted, posted.contains("register"));
            assertTrue(posted, posted.contains(id));
            assertTrue(posted, posted.contains(token));
            assertTrue(posted, posted.contains("a1"));
        }
        // The token that was sent is also saved locally as fcm_token.
        assertEquals(token, context.getSharedPreferences("rateo_price_alert_push", 0).getString("fcm_token", null));

        // With the stand-in down the worker asks for a retry and keeps the reason.
        server.destroy();
        // waitFor ensures the process has exited before the worker tries to connect. Setting the
        // field to null keeps tearDown from stopping it a second time.
        server.waitFor();
        server = null;
        // With no server, the worker returns retry and stores network_unavailable as last_error.
        assertEquals(ListenableWorker.Result.retry(), runWorker(true));
        assertEquals("network_unavailable",
                context.getSharedPreferences("rateo_price_alert_push", 0).getString("last_error", null));
    }
}
