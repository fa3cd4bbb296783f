package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import rateo.app.R;

public final class RateoDialogClickListener implements DialogInterface.OnClickListener {
    
    public final int action;
    public final Object target;
    
    public RateoDialogClickListener(final int action, final Object target) { this.action = action; this.target = target; }
    
    /**
     * target's type depends on action. Codes 0 to 3 expect RateoHubActivity, and any other code
     * expects PendingAction. A mismatch throws ClassCastException.
     */
    @Override public final void onClick(final DialogInterface dialog, final int which) {
    switch (this.action) {
        case 0: { final RateoHubActivity act = (RateoHubActivity)this.target; act.openNotificationSettings(); return; }
        // Drops the reference to the shown dialog.
        case 1: { ((RateoHubActivity)this.target).currentDialog = null; return; }
        case 2: { final RateoHubActivity act = (RateoHubActivity)this.target; act.openNotificationSettings(); return; }
        case 3: {
            final RateoHubActivity act = (RateoHubActivity)this.target;
            // Resets every stored preference group. This must finish before the widget refresh and
            // refreshContent below, so that they read the cleared state.
            act.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().clear().apply();
            final SharedPreferences watchlistPreferences = act.getSharedPreferences("rateo_unified_watchlist_v1", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = watchlistPreferences.edit();
            editor.clear();
            editor.apply();
            act.getSharedPreferences(PulsePrefs.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
            act.getSharedPreferences(PulseSections.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
            final SharedPreferences tilePreferences = act.getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE);
            // Tile visibility is pruned instead of cleared, and "revision" is bumped. A stored
            // revision of 4 becomes 5, so readers can tell that it changed.
            tilePreferences.edit().remove("customized").remove("visible_ids")
                    .putInt("revision", tilePreferences.getInt("revision", 0) + 1).apply();
            WidgetRefresher.refresh(6, act.getApplicationContext(), null);
            Toast.makeText(act, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            act.refreshContent();
            return;
        }
        default: { final PendingAction pendingAction = (PendingAction)this.target; pendingAction.execute(); return; }
    }
}
}
