package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The price-alert list and its state: reading and changing the stored alerts (always under lock),
 * storing evaluation results, the push toggle and the notification permission.
 */
public final class PriceAlerts {
    /**
     * Guards the alert list and the price history: every
     * read-change-write of them holds this lock.
     */
    public static final Object lock = new Object();

    private PriceAlerts() {
    }

    /**
     * Turns the alert on or off. It is re-armed with a new revision and counts from now, so the
     * first reading after enabling only records the price. An unknown id changes nothing.
     */
    public static void setAlertEnabled(Context context, String alertId, boolean enabled) {
        synchronized (lock) {
            List<Alert> alerts = PriceAlertStore.readAlerts(context);
            for (int i = 0; i < alerts.size(); i++) {
                Alert alert = alerts.get(i);
                if (alert.id.equals(alertId) && alert.enabled != enabled) {
                    alerts.set(i, Alert.copy(alert, enabled, true, null, null, null, null, alert.lastTriggeredAt,
                            QuoteStatus.UNKNOWN, null, alert.revision + 1, System.currentTimeMillis(), 0));
                    PriceAlertStore.writeAlerts(context, alerts);
                    return;
                }
            }
        }
    }

    /**
     * Stores the new state of each evaluated alert and returns the entries that were stored, with
     * shouldNotify set for those that fired. An entry whose alert was deleted or edited (another
     * revision) since it was read is dropped: its result no longer applies.
     */
    public static List<AlertEvaluation> resolveAlertNotifications(Context context, List<AlertEvaluation> entries) {
        ArrayList<AlertEvaluation> resolved = new ArrayList<>();
        synchronized (lock) {
            List<Alert> alerts = PriceAlertStore.readAlerts(context);
            boolean changed = false;
            for (AlertEvaluation entry : entries) {
                for (int i = 0; i < alerts.size(); i++) {
                    Alert stored = alerts.get(i);
                    if (stored.id.equals(entry.alertRef.id) && stored.revision == entry.alertRef.revision) {
                        alerts.set(i, entry.updatedAlert);
                        entry.shouldNotify = entry.triggered;
                        resolved.add(entry);
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                PriceAlertStore.writeAlerts(context, alerts);
            }
        }
        return resolved;
    }

    /** The push settings from "rateo_price_alert_push"; push alerts are off until turned on. */
    public static PushToggleState getToggleState(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PriceAlertStore.PUSH_PREFS, Context.MODE_PRIVATE);
        return new PushToggleState(prefs.getBoolean("enabled", false), prefs.getBoolean("pending_delete", false),
                prefs.getString("firebase_installation_id", null), prefs.getString("fcm_token", null),
                prefs.getLong("last_sync_ms", 0L), prefs.getString("last_error", null));
    }

    /**
     * Granted when notifications can be posted: POST_NOTIFICATIONS held (API 33 and later) and
     * notifications not turned off. Permanently denied when they cannot and asking again will not
     * help: the permission was already asked for (flag in "rateo_alert_permission"), or below API 33
     * the user turned notifications off.
     */
    public static PermissionState getPermissionState(Context context) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        boolean granted = permitted && enabled;
        boolean asked = context.getApplicationContext().getSharedPreferences("rateo_alert_permission", Context.MODE_PRIVATE)
                .getBoolean("notification_permission_requested", false);
        boolean permanentlyDenied = !granted && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? !enabled : asked);
        return new PermissionState(granted, permanentlyDenied);
    }

    /**
     * Cancels one work spec as WorkManager's CancelWorkRunnable does: the spec and its unfinished
     * dependents are marked cancelled, the run is stopped and the schedulers drop it.
     */
    public static void cancelWork(androidx.work.impl.WorkManagerImpl workManager, String workSpecId) {
        androidx.work.impl.WorkDatabase db = workManager.getWorkDatabase();
        java.util.LinkedList<String> ids = new java.util.LinkedList<>();
        ids.add(workSpecId);
        while (!ids.isEmpty()) {
            String id = ids.remove();
            androidx.work.WorkInfo.State state = db.workSpecDao().getState(id);
            if (state != androidx.work.WorkInfo.State.SUCCEEDED && state != androidx.work.WorkInfo.State.FAILED) {
                db.workSpecDao().setCancelledState(id);
            }
            ids.addAll(db.dependencyDao().getDependentWorkIds(id));
        }
        workManager.getProcessor().stopAndCancelWork(workSpecId, androidx.work.WorkInfo.STOP_REASON_CANCELLED_BY_APP);
        for (androidx.work.impl.Scheduler scheduler : workManager.getSchedulers()) {
            scheduler.cancel(workSpecId);
        }
    }

    /**
     * The long system property name within minValue..maxValue, or defaultValue when it is not
     * set. A value that is not a number or out of range throws IllegalStateException.
     */
    public static long readSystemProperty(String name, long defaultValue, long minValue, long maxValue) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /**
     * The data part of the Market Pulse render key that MainActivity.renderPulse builds:
     * the market, each section key ("-" for a missing section) and whether the data came from
     * the cache, joined with "|".
     */
    public static String cacheKeyFor(Market market, String marketsKey, String cryptoKey, String macroKey, String iranKey,
            boolean fromCache) {
        StringBuilder key = new StringBuilder(market == null ? "ALL" : market.name());
        for (String part : new String[]{marketsKey, cryptoKey, macroKey, iranKey}) {
            key.append('|').append(part == null ? "-" : part);
        }
        return key.append('|').append(fromCache ? '1' : '0').toString();
    }
}
