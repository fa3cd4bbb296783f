/*
 * Runs the hub's settings, rates, watchlist, widget, update and alert-detail screens, and the menu
 * path from MainActivity into the hub, under Robolectric with a local server from StandIn. Most
 * tests open RateoHubActivity through openHub with a destination extra and act through view-tree
 * searches or dialogs. They then check the outcome in shared preferences, CommonHelpers readers,
 * toasts, widget views or started intents. Setup loads a snapshot whose quotes give the tests
 * their ids and prices. The widget test runs the refresh worker through WidgetsTest.runWorker.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;

import com.example.widgetbonbast.BonbastWidgetProvider;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoHubActivity;
import com.example.widgetbonbast.SingleTileWidgetProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommonHelpers;
import unnamed.TileVisibility;
import unnamed.MarketQuote;
import unnamed.MarketSnapshot;
import unnamed.SnapshotRepository;
import unnamed.SnapshotStore;
import unnamed.ThemeSetting;
import unnamed.WatchlistState;

/**
 * The hub (J17 to J21), each job from its real start against the stand-in backend of stubs/:
 * menu entry, settings (unit, reset), watchlist chooser, rates manager, widget appearance, update
 * check and the quote detail opened from a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {
    private Process server;
    private Context context;
    /**
     * Captured so the update test can compare the download link with the server's address.
     */
    private String baseUrl;
    private MarketSnapshot snapshot;

    @Before
    public void startServerAndLoad() throws Exception {
        // The ticker and particle background animate without end; paused, frames run only as the
        // test advances the clock.
        ShadowChoreographer.setPaused(true);
        // The server starts only after the choreographer is paused. The snapshot must load, or
        // every test that reads quotes from it would fail later and less clearly.
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
        baseUrl = StandIn.baseUrl;
        snapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true);
        assertNotNull(snapshot);
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Runs the main looper for a few frames. With the choreographer paused, a view change leaves
     * the traversal's sync barrier in the queue until the next frame, and a bare idle() (no clock
     * advance) then never reaches the posted work behind it (dialog buttons, View.post,
     * runOnUiThread).
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The tile id extra is added only when given. setup() takes the activity through create, start
     * and resume, and the following idle lets dialogs the hub posts at startup appear.
     */
    private RateoHubActivity openHub(String destination, String tileId) {
        Intent intent = new Intent(context, RateoHubActivity.class);
        intent.putExtra("rateo.destination", destination);
        if (tileId != null) {
            intent.putExtra("rateo.open_tile_id", tileId);
        }
        RateoHubActivity hub = Robolectric.buildActivity(RateoHubActivity.class, intent).setup().get();
        idle();
        return hub;
    }

    /** The clickable view (or its nearest clickable parent) that shows exactly text. */
    private static View findClickable(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        View view = found;
        // Rows often carry the listener on a container, so this climbs parents until it finds a
        // clickable one. If none is clickable, it falls back to the text view itself.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null ? view : found;
    }

    /**
     * Pre-order search for the first TextView whose text equals the given string exactly; it
     * returns null when none does, and does not check visibility.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds every view of the type, the root included, in pre-order to the given list and returns
     * that list. Unlike the other helpers, it is package-private.
     */
    static <T extends View> List<T> findAll(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAll(group.getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void opensFromMainActivityMenu() {
        // Menu item id 2 starts the hub. The captured intent is then used to build the hub, which
        // must open on the settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMenuWrap).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(2));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RateoHubActivity.class.getName(), started.getComponent().getClassName());
        RateoHubActivity hub = Robolectric.buildActivity(RateoHubActivity.class, started).setup().get();
        assertEquals("settings", hub.screen);
        assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.settings_reset_all)));
    }

    @Test
    public void rialUnitIsSavedAndAppliedToPrices() {
        // The second choice (index 1) selects rial. A rial price is the toman price × 10, so a USD
        // price of 100 toman reads back as 1000.
        RateoHubActivity hub = openHub("settings", null);
        findClickable(hub.getWindow().getDecorView(), hub.getString(R.string.settings_currency_unit)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        assertEquals("rial", CommonHelpers.getCurrencyUnit(context));
        MarketQuote usd = SnapshotStore.findQuote("cur_usd", snapshot.quotes);
        assertEquals(Long.valueOf(usd.price * 10L), CommonHelpers.adjustRialValue(context, usd, usd.price));
        // The settings card shows the new unit.
        assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.unit_rial)));
    }

    @Test
    public void hidingATileRemovesItFromTheGrid() {
        // The "rates" destination opens its sheet at once. Clicking a view fresh from getView(0)
        // toggles the first quote. Saving marks the visibility as customized and drops that id
        // from the visible keys.
        RateoHubActivity hub = openHub("rates", null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = findAll(decor(sheet), ListView.class, new ArrayList<ListView>()).get(0);
        MarketQuote first = (MarketQuote) list.getAdapter().getItem(0);
        list.getAdapter().getView(0, null, list).performClick();
        findClickable(decor(sheet), hub.getString(R.string.action_save)).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertTrue(context.getSharedPreferences("rate_tiles_visibility_v1", 0).getBoolean("customized", false));
        List<String> keys = new ArrayList<>();
        for (MarketQuote quote : snapshot.quotes) {
            keys.add(quote.id);
        }
        assertFalse(TileVisibility.getVisibleKeys(context, keys).contains(first.id));
        // A new MainActivity reads the saved visibility, so its ordered tiles must leave out the
        // hidden quote.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (MarketQuote quote : main.orderTiles(snapshot.quotes)) {
            assertFalse(first.id.equals(quote.id));
        }
    }

    @Test
    public void watchlistKeepsTwoSymbolsAndRefusesTheLastUntick() {
        // The watchlist is seeded with quote a only. Ticking row 1 adds b, giving [a, b].
        // Unticking row 0 removes a, giving [b]. Unticking row 1 would leave the list empty, so it
        // is refused with a toast, and b stays both stored and checked.
        String a = snapshot.quotes.get(0).id;
        String b = snapshot.quotes.get(1).id;
        CommonHelpers.saveUnifiedWatchlist(context, new WatchlistState(Arrays.asList(a), Arrays.asList(a)));
        RateoHubActivity hub = openHub("watchlist", null);
        clickBox(hub, 1);
        assertEquals(Arrays.asList(a, b), CommonHelpers.getUnifiedWatchlist(context, snapshot.quotes).widgetIds);
        clickBox(hub, 0);
        assertEquals(Arrays.asList(b), CommonHelpers.getUnifiedWatchlist(context, snapshot.quotes).widgetIds);
        clickBox(hub, 1);
        assertEquals(hub.getString(R.string.watchlist_keep_one), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(b), CommonHelpers.getUnifiedWatchlist(context, snapshot.quotes).widgetIds);
        assertTrue(((CheckBox) ((ViewGroup) hub.watchlistRows.getChildAt(1)).getChildAt(0)).isChecked());
    }

    /**
     * Each watchlist row's first child is the checkbox that is clicked.
     */
    private static void clickBox(RateoHubActivity hub, int row) {
        ((ViewGroup) hub.watchlistRows.getChildAt(row)).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void resetAllRestoresDefaults() {
        // Seeds non-default values before the reset. Afterwards, the unit is toman, the chart
        // range is 24h and customized is false. The visibility revision goes from 4 to 5, so reset
        // raises it by one rather than clearing it.
        context.getSharedPreferences("rateo_preferences_v1", 0).edit().putString("currency_unit", "rial")
                .putString("default_chart_range", "7d").putString("default_market", "iran").commit();
        context.getSharedPreferences("rate_tiles_visibility_v1", 0).edit().putBoolean("customized", true)
                .putString("visible_ids", "cur_usd").putInt("revision", 4).commit();
        RateoHubActivity hub = openHub("settings", null);
        findClickable(hub.getWindow().getDecorView(), hub.getString(R.string.settings_reset_all)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("toman", CommonHelpers.getCurrencyUnit(context));
        assertEquals("24h", CommonHelpers.getDefaultChartRange(context));
        assertFalse(context.getSharedPreferences("rate_tiles_visibility_v1", 0).getBoolean("customized", false));
        assertEquals(5, context.getSharedPreferences("rate_tiles_visibility_v1", 0).getInt("revision", 0));
        assertEquals(hub.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
    }

    /** The widget appearance saved in the hub; "Manual only" keeps the automatic refresh off the placed widgets. */
    @Test
    public void widgetAppearanceDialogSavesItsChoicesAndTheRefreshMode() {
        // Two widgets from different providers and layouts. The refresh check must treat both
        // alike, first under manual and then under hourly refresh.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int mini = widgets.createWidget(BonbastWidgetProvider.class, R.layout.widget_dollar_micro);
        int strip = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        saveWidgetAppearance(R.string.widget_refresh_manual);
        assertEquals("light", ThemeSetting.load(context).getKey());
        assertEquals("manual", context.getSharedPreferences("rateo_widget_refresh_policy_v1", 0).getString("default", null));
        assertFalse(automaticWidgetRefreshRedraws(widgets, mini, strip));

        saveWidgetAppearance(R.string.widget_refresh_hourly);
        assertTrue(automaticWidgetRefreshRedraws(widgets, mini, strip));
    }

    /**
     * Each call opens a new hub on the widget screen, picks light, picks the refresh mode and
     * saves; the dialog must close afterwards.
     */
    private void saveWidgetAppearance(int refreshMode) {
        RateoHubActivity hub = openHub("widget", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findClickable(decor(dialog), hub.getString(R.string.widget_appearance_light)).performClick();
        findClickable(decor(dialog), hub.getString(refreshMode)).performClick();
        findClickable(decor(dialog), hub.getString(R.string.action_save)).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Whether the worker's automatic run draws the dollar again on both widgets after something else was shown. */
    private boolean automaticWidgetRefreshRedraws(ShadowAppWidgetManager widgets, int... ids) {
        // Every sell field is overwritten with "x", so only a real redraw can restore the text
        // 171,800. The worker is run with automatic_only set and with the current refresh
        // generation. The assertion before the return refuses a mix: the widgets must all be
        // redrawn or all left alone.
        for (int id : ids) {
            ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWidgetSell)).setText("x");
        }
        long generation = context.getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L);
        WidgetsTest.runWorker(context, new Data.Builder().putBoolean("automatic_only", true)
                .putLong("refresh_generation", generation).build());
        int redrawn = 0;
        for (int id : ids) {
            if ("171,800".contentEquals(((TextView) widgets.getViewFor(id).findViewById(R.id.tvWidgetSell)).getText())) {
                redrawn++;
            }
        }
        assertTrue(redrawn == 0 || redrawn == ids.length);
        return redrawn == ids.length;
    }

    @Test
    public void updateCheckOffersWhatTheServerServes() throws Exception {
        // The result of the check arrives after the click returns. The loop polls for up to 10 s,
        // sleeping 50 ms and running the looper on each pass. Once the offer shows, the next
        // started activity must be an ACTION_VIEW pointing at the server's v1/update/rateo.apk.
        RateoHubActivity hub = openHub("settings", null);
        assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.update_current_version, "1.0")));
        findClickable(hub.getWindow().getDecorView(), hub.getString(R.string.update_check)).performClick();
        String expected = hub.getString(R.string.update_available, "2.4.0");
        long deadline = System.currentTimeMillis() + 10000L;
        while (find(hub.getWindow().getDecorView(), expected) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
            idle();
        }
        assertNotNull(find(hub.getWindow().getDecorView(), expected));
        // The stand-in serves one source (a direct download): it opens without a chooser.
        Intent view = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(baseUrl + "v1/update/rateo.apk", view.getData().toString());
    }

    @Test
    public void notificationOpensTheQuoteDetail() {
        // Opening the alerts screen with tile id cur_usd shows a dialog at once, titled with USD's
        // quote title, while the hub's screen stays "alerts".
        MarketQuote usd = SnapshotStore.findQuote("cur_usd", snapshot.quotes);
        RateoHubActivity hub = openHub("alerts", "cur_usd");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("alerts", hub.screen);
        assertNotNull(find(decor(dialog), unnamed.QuoteFormatter.title(hub, usd)));
    }
}
