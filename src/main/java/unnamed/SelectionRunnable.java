package unnamed;

import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.ArrayList;
import java.util.List;

import rateo.app.R;

/**
 * Saves the tiles chosen in the rates manager as the visible tiles of the rates grid (in the
 * chosen order); MainActivity reads them on resume. With notify set a toast confirms it.
 */
public final class SelectionRunnable implements Runnable {
    public final boolean notify;
    public final RateoHubActivity activity;
    public final List chosen;

    public SelectionRunnable(boolean notify, RateoHubActivity activity, List chosen) {
        this.notify = notify;
        this.activity = activity;
        this.chosen = chosen;
    }

    @Override
    public final void run() {
        ArrayList keys = new ArrayList();
        for (Object quote : this.chosen) {
            keys.add(((MarketQuote) quote).id);
        }
        TileVisibility.saveVisibleIds(this.activity, keys);
        if (this.notify) {
            Toast.makeText(this.activity, R.string.settings_saved, Toast.LENGTH_SHORT).show();
        }
        this.activity.refreshContent();
    }
}
