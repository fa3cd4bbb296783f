/*
 * Lets the user pick which quote a newly placed home-screen widget shows. onCreate reads the
 * widget id from the launching intent, fills two parallel lists (ids and labels) from the stored
 * snapshot's quotes or a fixed default set, and builds a title plus list view in code. A tap
 * passes the matching id to chooseTile, which saves it, draws and binds the widget, schedules its
 * refresh and returns the widget id.
 */
package com.example.widgetbonbast;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rateo.app.R;

import unnamed.DropdownAdapter;
import unnamed.MarketQuote;
import unnamed.MarketSnapshot;
import unnamed.WidgetTilePrefs;
import unnamed.ResultUtils;
import unnamed.SnapshotStore;
import unnamed.WidgetBinder;
import unnamed.WidgetRenderer;
import unnamed.WidgetUpdater;

/**
 * Configuration screen of the mini, strip and hero widgets (APPWIDGET_CONFIGURE): lists the tiles
 * of the current snapshot (or the main currencies before any data) and stores the chosen one as
 * the widget's tile, then draws the widget and returns RESULT_OK.
 */
public final class WidgetConfigActivity extends Activity {
    /** Tiles offered before any snapshot has been loaded. */
    public static final String[] DEFAULT_TILES = {"cur_usd", "cur_eur", "cur_gbp", "cur_aed", "cur_try", "cur_usdt"};

    /**
     * Stays INVALID_APPWIDGET_ID unless the intent carries an id; onCreate finishes before
     * building the list in that case, so chooseTile only ever sees a real id.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Parallel to tileLabels: list position i maps to tileIds.get(i), so both lists are always
     * appended together in the same order.
     */
    public final ArrayList<String> tileIds = new ArrayList<>();
    public final ArrayList<String> tileLabels = new ArrayList<>();
    public ListView tileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out leaves the widget unplaced.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra falls back to the invalid id, which the next check turns into an
            // immediate finish with RESULT_CANCELED already set.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        MarketSnapshot snapshot = SnapshotStore.loadSnapshot(getApplicationContext(), null);
        // A null snapshot and a snapshot with no quotes both lead to the default tiles below.
        List<MarketQuote> quotes = snapshot != null ? snapshot.quotes : null;
        if (quotes != null && !quotes.isEmpty()) {
            for (MarketQuote quote : quotes) {
                tileIds.add(quote.id);
                // Label is the symbol, a bullet separator, then the display name.
                tileLabels.add(quote.symbol + "  \u2022  " + WidgetBinder.displayName(this, quote));
            }
        } else {
            for (String tile : DEFAULT_TILES) {
                tileIds.add(tile);
                tileLabels.add(SnapshotStore.defaultSymbol(tile));
            }
        }
        boolean dark = isDarkTheme();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(16));
        // Colors follow the app's own theme setting, not the system night mode.
        root.setBackgroundColor(Color.parseColor(dark ? "#0F172A" : "#F8FAFC"));
        TextView title = new TextView(this);
        title.setText(R.string.widget_config_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        title.setTextColor(Color.parseColor(dark ? "#F8FAFC" : "#0F172A"));
        title.setPadding(0, 0, 0, dp(12));
        root.addView(title);
        tileList = new ListView(this);
        tileList.setAdapter(new DropdownAdapter(this, android.R.layout.simple_list_item_1, tileLabels));
        tileList.setOnItemClickListener((parent, view, position, id) -> chooseTile(tileIds.get(position)));
        // Zero height with weight 1 lets the list take all space left under the title.
        root.addView(tileList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
    }

    /** Stores the tile, draws the widget and closes with RESULT_OK. */
    public void chooseTile(String tileId) {
        // The choice is saved before any of the drawing and scheduling calls that follow.
        WidgetTilePrefs.setTile(this, appWidgetId, tileId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        WidgetTilePrefs.requestUpdate(this, appWidgetManager, appWidgetId);
        WidgetRenderer.render(this, appWidgetManager, appWidgetId);
        ResultUtils.bindWidget(this, appWidgetManager, appWidgetId);
        WidgetUpdater.scheduleRefresh(this, WidgetUpdater.kindOf(this, appWidgetManager, appWidgetId), appWidgetId, null, false);
        // The returned intent carries the widget id, as the app-widget configure contract expects
        // for the placement to succeed.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        finish();
    }

    public final int dp(int value) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.625 gives 31.5 + 0.5 = 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The app's theme setting ("app_theme_mode" in the UI prefs); dark unless set to light. */
    public final boolean isDarkTheme() {
        // Any stored value other than "light", including a missing one, counts as dark.
        return !"light".equals(getSharedPreferences("dolarrates_ui", MODE_PRIVATE).getString("app_theme_mode", "dark"));
    }
}
