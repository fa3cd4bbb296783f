/*
 * Robolectric tests that drive each home-screen widget provider the way the launcher and
 * WorkManager would, then read back what was drawn. Each test creates widgets through the shadow
 * AppWidgetManager, which also calls the provider's onUpdate. It then runs
 * RateoWidgetRefreshWorker on the test thread with the input a refresh would carry, and inspects
 * the views rebuilt from the last RemoteViews. A refresh counter kept in SharedPreferences ties
 * these steps together: update, option changes and refresh broadcasts raise it, and a worker run
 * carrying a lower value draws nothing. Setup loads a market snapshot before any widget exists, so
 * every worker run in a test has data to draw.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.example.widgetbonbast.BonbastWidgetProvider;
import com.example.widgetbonbast.HeroWidgetProvider;
import com.example.widgetbonbast.RateoWidgetRefreshWorker;
import com.example.widgetbonbast.SingleTileWidgetProvider;
import com.example.widgetbonbast.WatchlistWidgetProvider;
import com.example.widgetbonbast.WidgetConfigActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.CommonHelpers;
import unnamed.MarketSnapshot;
import unnamed.WidgetTilePrefs;
import unnamed.RenderCache;
import unnamed.SnapshotRepository;
import unnamed.WatchlistState;

/**
 * The four home-screen widgets (J26-J29), their configuration screen (J30) and the refresh worker
 * (J31), against the stand-in backend of stubs/ (US dollar: sell 171,800, buy 171,600, 24h
 * -0.70%; euro: sell 201,400).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Handle returned by StandIn.start; it is handed back to StandIn.stop after each test so no
     * server outlives its test.
     */
    private Process server;
    private Context context;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;

    @Before
    public void startServerAndLoadData() throws Exception {
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
        // Loaded before any widget is created so the workers find data. The assertion stops the
        // test with a readable message when loading gives null.
        MarketSnapshot snapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true);
        assertNotNull("no snapshot from the stand-in data", snapshot);
        manager = AppWidgetManager.getInstance(context);
        // The shadow supplies createWidget, getViewFor and getAppWidgetProviderFor, which all the
        // tests below rely on.
        widgets = shadowOf(manager);
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Gives 0 when nothing was written yet. Tests pass this value as refresh_generation; a run
     * with an older value is treated as stale, as refreshWithAStaleGenerationDrawsNothing shows.
     */
    private long currentGeneration() {
        return context.getSharedPreferences("rateo_widget_refresh", 0).getLong("current_generation", 0L);
    }

    /** Runs RateoWidgetRefreshWorker to the end with this input, as WorkManager would. */
    static ListenableWorker.Result runWorker(Context context, Data input) {
        // Runs each task on the calling thread, so whatever the worker schedules finishes before
        // runWorker returns.
        Executor direct = Runnable::run;
        // The same direct executor serves as background executor and beneath the task executor,
        // keeping all worker work on the test thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        RateoWidgetRefreshWorker worker = new RateoWidgetRefreshWorker(context, parameters);
        // doWork is a Kotlin suspend function, so from Java it needs a Continuation. runBlocking
        // supplies one as the block's second argument and waits until the worker completes. The
        // raw Function2 is used because the lambda's Kotlin generic types cannot be stated here.
        Function2 body = (scope, continuation) -> worker.doWork((Continuation) continuation);
        try {
            // runBlocking declares InterruptedException, which is checked in Java. It is rethrown
            // as an AssertionError so the test fails instead of declaring it.
            return (ListenableWorker.Result) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The worker run WidgetUpdater asks for after an update or a refresh of one widget. */
    private ListenableWorker.Result refresh(String kind, int appWidgetId, long generation) {
        // The kind strings used by the tests ("mini", "strip", "hero", "watchlist") match the four
        // providers.
        return runWorker(context, new Data.Builder().putLong("refresh_generation", generation).putString("target_kind", kind)
                .putInt("target_widget_id", appWidgetId).putBoolean("automatic_only", false).build());
    }

    private String text(int appWidgetId, int viewId) {
        // getViewFor inflates the widget's last RemoteViews. If the current layout has no view
        // with this id, findViewById gives null and the next line throws.
        TextView view = widgets.getViewFor(appWidgetId).findViewById(viewId);
        return view.getText().toString();
    }

    private int visibility(int appWidgetId, int viewId) {
        return widgets.getViewFor(appWidgetId).findViewById(viewId).getVisibility();
    }

    @Test
    public void miniWidgetDrawsTheDollar() {
        int id = widgets.createWidget(BonbastWidgetProvider.class, R.layout.widget_dollar_micro);
        // Result.success() compares equal only when the output Data matches too, so this also
        // checks that the worker returned no output.
        assertEquals(ListenableWorker.Result.success(), refresh("mini", id, currentGeneration()));
        assertEquals("USD", text(id, R.id.tvWidgetSymbol));
        assertEquals("171,800", text(id, R.id.tvWidgetSell));
        assertEquals("-0.70%", text(id, R.id.tvWidgetChange));
        // The worker also stores the sell price as a number: the "171,800" on screen is kept as
        // 171800L under usd_sell.
        assertEquals(171800L, context.getSharedPreferences("bonbast_widget_prefs", 0).getLong("usd_sell", 0L));
    }

    @Test
    public void stripWidgetDrawsItsTileWithChangeAndLabels() {
        int id = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        // Before the worker has run the widget already shows its tile as loading.
        assertEquals("USD", text(id, R.id.tvWidgetSymbol));
        // The result is not checked here; the drawn texts are what the test asserts.
        refresh("strip", id, currentGeneration());
        assertEquals("171,800", text(id, R.id.tvWidgetSell));
        assertEquals("-0.70%", text(id, R.id.tvWidgetChange));
        assertEquals("US Dollar", text(id, R.id.tvWidgetName));
        assertEquals("Sell", text(id, R.id.tvWidgetSellLabel));
        assertEquals("24H change", text(id, R.id.tvWidgetMeta));
    }

    @Test
    public void heroWidgetShowsTheBuyRowWhenTallEnough() {
        int id = widgets.createWidget(HeroWidgetProvider.class, R.layout.widget_dollar_stacked);
        // The size (250 wide, at most 200 tall) is set before the refresh, so the worker draws
        // with the buy row and change visible.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200);
        manager.updateAppWidgetOptions(id, size);
        refresh("hero", id, currentGeneration());
        assertEquals("171,800", text(id, R.id.tvWidgetSell));
        assertEquals(View.VISIBLE, visibility(id, R.id.rowWidgetBuy));
        assertEquals("171,600", text(id, R.id.tvWidgetBuy));
        assertEquals(View.VISIBLE, visibility(id, R.id.tvWidgetChange));
    }

    @Test
    public void watchlistWidgetShowsTheSymbolsChosenInTheHub() {
        // Two chosen symbols fill rows 1 and 2. Row 3 and the second divider are then gone, and
        // only the divider between the two shown rows stays.
        List<String> chosen = Arrays.asList("cur_usd", "cur_eur");
        CommonHelpers.saveUnifiedWatchlist(context, new WatchlistState(chosen, chosen));
        int id = widgets.createWidget(WatchlistWidgetProvider.class, R.layout.widget_watchlist);
        refresh("watchlist", id, currentGeneration());
        assertEquals("USD", text(id, R.id.tvWidgetSymbol1));
        assertEquals("171,800", text(id, R.id.tvWidgetPrice1));
        assertEquals("EUR", text(id, R.id.tvWidgetSymbol2));
        assertEquals("201,400", text(id, R.id.tvWidgetPrice2));
        assertEquals(View.VISIBLE, visibility(id, R.id.widgetRow2));
        assertEquals(View.GONE, visibility(id, R.id.widgetRow3));
        assertEquals(View.VISIBLE, visibility(id, R.id.widgetDivider1));
        assertEquals(View.GONE, visibility(id, R.id.widgetDivider2));
    }

    @Test
    public void optionsChangeRedrawsInTheLayoutOfTheNewSize() {
        int id = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        refresh("strip", id, currentGeneration());
        // After the first draw at the default size, the layout root is a horizontal LinearLayout.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) widgets.getViewFor(id)).getOrientation());
        long before = currentGeneration();
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120);
        manager.updateAppWidgetOptions(id, size);
        // The options change reaches the provider and raises the counter, queuing a redraw for the
        // new size (200 wide, at most 120 tall).
        assertTrue(currentGeneration() > before);
        // This is built by hand rather than through refresh() because it adds
        // use_current_snapshot.
        runWorker(context, new Data.Builder().putLong("refresh_generation", currentGeneration()).putString("target_kind", "strip")
                .putInt("target_widget_id", id).putBoolean("automatic_only", false).putBoolean("use_current_snapshot", true)
                .build());
        // Narrow and tall: the stacked layout.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) widgets.getViewFor(id)).getOrientation());
        assertEquals("171,800", text(id, R.id.tvWidgetSell));
    }

    @Test
    public void refreshButtonBroadcastRedrawsThroughTheWorker() {
        int id = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        refresh("strip", id, currentGeneration());
        // The refresh button holds the broadcast of the provider's refresh action with the widget id.
        Intent click = new Intent(context, SingleTileWidgetProvider.class).setAction("rateo.app.widget.STRIP_REFRESH")
                .putExtra("appWidgetId", id);
        // FLAG_NO_CREATE gives the existing PendingIntent or null. Matching compares action,
        // component and request code (here the widget id) but not extras. A non-null result
        // therefore proves the drawn views registered this broadcast for this widget.
        assertNotNull(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // Something else on screen, then the broadcast: the worker draws the data again in full.
        ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWidgetSell)).setText("x");
        long before = currentGeneration();
        AppWidgetProvider provider = widgets.getAppWidgetProviderFor(id);
        // The intent goes straight to the provider's onReceive, not through a system broadcast.
        provider.onReceive(context, click);
        assertTrue(currentGeneration() > before);
        // This refresh carries the raised counter value, so it is not treated as stale.
        refresh("strip", id, currentGeneration());
        assertEquals("171,800", text(id, R.id.tvWidgetSell));
    }

    @Test
    public void refreshWithAStaleGenerationDrawsNothing() {
        int id = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        long stale = currentGeneration();
        // This broadcast raises the counter past the value saved in stale, making any run that
        // carries stale out of date.
        widgets.getAppWidgetProviderFor(id).onReceive(context,
                new Intent("rateo.app.widget.STRIP_REFRESH").putExtra("appWidgetId", id));
        assertTrue(currentGeneration() > stale);
        // The stale run still reports success; it just draws nothing.
        assertEquals(ListenableWorker.Result.success(), refresh("strip", id, stale));
        assertFalse("171,800".equals(text(id, R.id.tvWidgetSell)));
        // The skipped run also records no last render for the widget.
        assertNull(RenderCache.getLastRender(context, id));
    }

    @Test
    public void deletingAWidgetClearsItsPrefs() {
        int id = widgets.createWidget(HeroWidgetProvider.class, R.layout.widget_dollar_stacked);
        // A non-default tile and saved hero settings give the delete something to remove.
        WidgetTilePrefs.setTile(context, id, "cur_eur");
        CommonHelpers.saveHeroSettings(context, id, CommonHelpers.getHeroSettings(context, id));
        refresh("hero", id, currentGeneration());
        // The render cache must hold an entry first, or the later null check would prove nothing.
        assertNotNull(RenderCache.getLastRender(context, id));
        widgets.getAppWidgetProviderFor(id).onDeleted(context, new int[]{id});
        assertFalse(context.getSharedPreferences(WidgetTilePrefs.PREFS, 0).contains("tile_" + id));
        assertFalse(context.getSharedPreferences("rateo_preferences_v1", 0).contains("hero_" + id + "_range"));
        assertNull(RenderCache.getLastRender(context, id));
        // Once the tile pref is removed, tileFor falls back to DEFAULT_TILE.
        assertEquals(WidgetTilePrefs.DEFAULT_TILE, WidgetTilePrefs.tileFor(context, id));
    }

    @Test
    public void deletingOneWidgetLeavesTheQueuedRefreshOfTheOthers() {
        int[] strips = widgets.createWidgets(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact, 2);
        int watchlist = widgets.createWidget(WatchlistWidgetProvider.class, R.layout.widget_watchlist);
        long queued = currentGeneration();
        widgets.getAppWidgetProviderFor(strips[0]).onDeleted(context, new int[]{strips[0]});
        widgets.getAppWidgetProviderFor(watchlist).onDeleted(context, new int[]{watchlist});
        // Deleting widgets does not raise the counter, so the refresh already queued for the
        // remaining strip is still current.
        assertEquals(queued, currentGeneration());
        refresh("strip", strips[1], queued);
        assertEquals("171,800", text(strips[1], R.id.tvWidgetSell));
    }

    @Test
    public void configurationScreenChoosesTheTile() {
        int id = widgets.createWidget(SingleTileWidgetProvider.class, R.layout.widget_dollar_compact);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup() takes the activity through create, start and resume, so tileIds and tileList are
        // filled before the test reads them.
        WidgetConfigActivity screen = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
        int position = screen.tileIds.indexOf("cur_eur");
        assertTrue(position >= 0);
        ListView list = screen.tileList;
        // The item is clicked with no view, and its position doubles as its id.
        list.performItemClick(null, position, position);
        assertTrue(screen.isFinishing());
        // The launcher only keeps a widget whose configure activity returns RESULT_OK with the
        // same widget id.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals("cur_eur", WidgetTilePrefs.tileFor(context, id));
        // After configuration the worker draws the chosen euro tile instead of the dollar.
        refresh("strip", id, currentGeneration());
        assertEquals("EUR", text(id, R.id.tvWidgetSymbol));
        assertEquals("201,400", text(id, R.id.tvWidgetSell));
    }
}
