package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.widgetbonbast.RateoHubActivity;

import rateo.app.R;

/**
 * What the hub does once the notification permission was answered. Kind 0 turns price-alert push
 * on, kind 1 opens the sheet for a new alert, kind 5 enables the given alert. A refusal leaves
 * everything off and offers the app's notification settings.
 */
public final class PermissionCallback {
    public final int kind;
    public final RateoHubActivity activity;
    public final Alert alert;

    public PermissionCallback(int kind, RateoHubActivity activity, Alert alert) {
        this.kind = kind;
        this.activity = activity;
        this.alert = alert;
    }

    public final void onResult(boolean granted) {
        if (!granted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.alert_permission_title);
            builder.setMessage(R.string.alert_permission_message);
            builder.setNegativeButton(R.string.action_cancel, null);
            builder.setPositiveButton(R.string.alert_permission_settings, new RateoDialogClickListener(0, activity));
            builder.show();
            activity.renderAlerts();
            return;
        }
        switch (this.kind) {
            case 0:
                new HubActionTask(activity, 0).invoke();
                return;
            case 1:
                new AlertSheet(activity, null, null).open();
                return;
            default:
                PriceAlerts.setAlertEnabled(activity, this.alert.id, true);
                SnapshotStore.scheduleAlertCheck(activity);
                Toast.makeText(activity, R.string.alert_enabled, Toast.LENGTH_SHORT).show();
                activity.renderAlerts();
                return;
        }
    }
}
