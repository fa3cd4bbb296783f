package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.example.widgetbonbast.MainActivity;

/**
 * The toolbar's menu button: a popup with the rates search and the hub's screens (alerts,
 * watchlist, settings, data status); a hub item opens RateoHubActivity at that destination.
 */
public final class ToolbarMenu implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /** Item ids are the indexes: 0 alerts, 1 watchlist, 2 settings, 3 data status, 4 search. */
    private static final String[] DESTINATIONS = {"alerts", "watchlist", "settings", "data_status", "search"};
    private static final int[] LABELS = {rateo.app.R.string.menu_alerts, rateo.app.R.string.menu_watchlist,
            rateo.app.R.string.menu_settings, rateo.app.R.string.menu_data_status, rateo.app.R.string.menu_search};

    public final MainActivity activity;
    public final View button;
    public final ImageView icon;

    public ToolbarMenu(MainActivity activity, View button, ImageView icon) {
        this.activity = activity;
        this.button = button;
        this.icon = icon;
    }

    /** Wires the menu button, and the search button of the same header to the search toggle. */
    public final void attach() {
        if (button == null) {
            return;
        }
        button.setOnClickListener(this);
        View search = button.getRootView().findViewById(rateo.app.R.id.btnSearchWrap);
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.toggleToolbarSearch();
                }
            });
        }
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        for (int i = 0; i < DESTINATIONS.length; i++) {
            popup.getMenu().add(0, i, i, LABELS[i]);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        int index = item.getItemId();
        if (index < 0 || index >= DESTINATIONS.length) {
            return false;
        }
        if ("search".equals(DESTINATIONS[index])) {
            activity.toggleToolbarSearch();
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.example.widgetbonbast.RateoHubActivity");
        intent.putExtra("rateo.destination", DESTINATIONS[index]);
        activity.startActivity(intent);
        return true;
    }
}
