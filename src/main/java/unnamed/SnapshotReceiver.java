package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.widgetbonbast.MainActivity;

/**
 * MainActivity's receiver of rateo.app.MARKET_SNAPSHOT_UPDATED (a worker or widget stored
 * a newer market snapshot); the grid reloads without forcing a new fetch.
 */
public final class SnapshotReceiver extends BroadcastReceiver {
    public final int mode;
    public final MainActivity activity;

    public SnapshotReceiver(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.destroyed || intent == null || !SnapshotStore.ACTION_SNAPSHOT_UPDATED.equals(intent.getAction())) {
            return;
        }
        activity.refreshRates(false, false);
    }
}
