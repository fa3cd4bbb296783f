package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import rateo.app.R;

/**
 * Readies the device side of price-alert push before it is turned on: the two alert channels
 * (with sound, and silent for quiet hours) must exist for the notifications the pushes bring.
 */
public final class AlertChannels {
    private AlertChannels() {
    }

    public static void ensureChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        if (manager.getNotificationChannel("rateo_price_alerts") == null) {
            manager.createNotificationChannel(new NotificationChannel("rateo_price_alerts",
                    context.getString(R.string.hub_alerts_title), NotificationManager.IMPORTANCE_HIGH));
        }
        if (manager.getNotificationChannel("rateo_price_alerts_silent") == null) {
            manager.createNotificationChannel(new NotificationChannel("rateo_price_alerts_silent",
                    context.getString(R.string.hub_alerts_silent_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
