package unnamed;

import android.content.DialogInterface;

import androidx.core.app.NotificationManagerCompat;
import com.example.widgetbonbast.RateoHubActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Positive button of the "delete alert" question: removes the alert from the store, clears its
 * notification, lets the worker and the push sync know, and redraws the list.
 */
public final class DeleteAlertListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RateoHubActivity activity;
    public final Alert alert;

    public DeleteAlertListener(int mode, RateoHubActivity activity, Alert alert) {
        this.mode = mode;
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        synchronized (PriceAlerts.lock) {
            List<Alert> alerts = PriceAlertStore.readAlerts(activity);
            ArrayList<Alert> kept = new ArrayList<>();
            for (Alert stored : alerts) {
                if (!stored.id.equals(this.alert.id)) {
                    kept.add(stored);
                }
            }
            PriceAlertStore.writeAlerts(activity, kept);
        }
        NotificationManagerCompat.from(activity).cancel(this.alert.id.hashCode() & Integer.MAX_VALUE);
        SnapshotStore.scheduleAlertCheck(activity);
        activity.renderAlerts();
    }
}
