package com.example.widgetbonbast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import unnamed.PriceAlerts;
import unnamed.SnapshotStore;

/**
 * The Pause action of a price-alert notification: turns the alert off, removes its notification
 * and, with push alerts on, tells the server through a push sync.
 */
public final class PriceAlertActionReceiver extends BroadcastReceiver {
    public static final String ACTION_PAUSE = "rateo.app.action.PAUSE_PRICE_ALERT";
    public static final String EXTRA_ALERT_ID = "price_alert_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PAUSE.equals(intent.getAction())) {
            return;
        }
        String alertId = intent.getStringExtra(EXTRA_ALERT_ID);
        if (alertId == null || alertId.trim().isEmpty()) {
            return;
        }
        PriceAlerts.setAlertEnabled(context, alertId, false);
        // Same id as the alert's notification: the hash with the sign bit cleared.
        NotificationManagerCompat.from(context).cancel(alertId.hashCode() & 0x7fffffff);
        if (PriceAlerts.getToggleState(context).enabled) {
            SnapshotStore.schedulePushSync(context);
        }
    }
}
