package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rateo.app.Frames.idle;
import static rateo.app.Frames.waitUntil;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.widgetbonbast.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.MarketQuote;
import unnamed.RateCardHolder;
import unnamed.TickerItem;

/**
 * The rates grid's jobs (J2 to J6) through MainActivity as it runs, against the stand-in backend
 * of stubs/ serving a copy of stubs/data: the start fetch filling the grid, pull-to-refresh,
 * the ticker, the toolbar search, drag to reorder, the card flip and the cached fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class RatesGridTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Process server;
    private Context context;
    private Path data;

    @Before
    public void startServer() throws Exception {
        // With the choreographer paused, frames (the ticker, the animations) run only as the
        // tests advance the clock.
        ShadowChoreographer.setPaused(true);
        // The server serves a copy, so a test can change what it serves.
        data = temp.newFolder("data").toPath();
        StandIn.copyData(data);
        server = StandIn.start(data.toString());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /** Advances the clock one frame at a time, so running animations see every frame. */

    /** Starts MainActivity and waits for its first fetch to fill the grid. */
    private MainActivity startLoaded() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded(main);
        return main;
    }

    private static void waitLoaded(MainActivity main) throws InterruptedException {
        waitUntil("grid filled", () -> main.adapter.items.size() > 0 && !main.swipe.isRefreshing()
                && main.marketData.inFlight == null);
    }

    private static List<String> keys(List<?> quotes) {
        List<String> keys = new ArrayList<>();
        for (Object o : quotes) {
            keys.add(((MarketQuote) o).id);
        }
        return keys;
    }

    /** The card laid out for the tile at position, scrolled into view. */
    private static RateCardHolder card(MainActivity main, int position) {
        RecyclerView.ViewHolder holder = main.rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            main.rv.scrollToPosition(position);
            idle(200);
            holder = main.rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no card at " + position, holder);
        return (RateCardHolder) holder;
    }

    private static int position(MainActivity main, String code) {
        for (int i = 0; i < main.adapter.items.size(); i++) {
            if (code.equals(((MarketQuote) main.adapter.items.get(i)).symbol)) {
                return i;
            }
        }
        throw new AssertionError(code + " not in the grid: " + keys(main.adapter.items));
    }

    /** The centre of a view in window coordinates. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void touch(MainActivity main, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        main.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at from, moved slowly to to and lifted. holdMs is waited after the down. */
    private static void drag(MainActivity main, float[] from, float[] to, long holdMs) {
        long down = SystemClock.uptimeMillis();
        touch(main, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(holdMs);
        int steps = 30;
        for (int i = 1; i <= steps; i++) {
            float x = from[0] + (to[0] - from[0]) * i / steps;
            float y = from[1] + (to[1] - from[1]) * i / steps;
            touch(main, down, MotionEvent.ACTION_MOVE, x, y);
            idle(32);
        }
        idle(300);
        touch(main, down, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(main, down, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /**
     * Pulls the grid down from its top, as a finger does for pull-to-refresh, past the distance
     * that starts a refresh.
     */
    private static void pullToRefresh(MainActivity main) throws Exception {
        main.rv.scrollToPosition(0);
        idle(200);
        assertFalse(main.swipe.isRefreshing());
        int[] at = new int[2];
        main.rv.getLocationInWindow(at);
        float x = at[0] + main.rv.getWidth() / 2f;
        float y = at[1] + main.rv.getPaddingTop() + 20;
        drag(main, new float[]{x, y}, new float[]{x, y + main.dpToPx(300)}, 0);
        assertTrue("the pull did not reach the refresh distance", main.swipe.isRefreshing());
        idle(500);
        // SwipeRefreshLayout calls its listener when its spinner's move-in animation ends, which
        // its CircleImageView reports from View.onAnimationEnd. Robolectric runs the view
        // animation but never calls View.onAnimationEnd (robolectric/robolectric#5375), so the
        // end is delivered here, as the framework would.
        Field circleField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circleField.setAccessible(true);
        View circle = (View) circleField.get(main.swipe);
        assertNull("the spinner animation did not end", circle.getAnimation());
        Method end = circle.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle);
    }

    private static int statusDot(MainActivity main) {
        return shadowOf(main.toolbarStatusDot.getBackground()).getCreatedFromResId();
    }

    // J2: the start fetches the feeds and the grid shows tiles with the served prices and changes.
    @Test
    public void startFetchesAndTheGridShowsPricesAndChanges() throws Exception {
        MainActivity main = startLoaded();
        assertTrue(new File(context.getFilesDir(), "widget_latest_cache.json").isFile());
        assertEquals(R.drawable.bg_status_dot_green, statusDot(main));
        assertTrue(main.rv.getChildCount() > 0);

        RateCardHolder usd = card(main, position(main, "USD"));
        assertEquals("US Dollar", usd.titleView.getText().toString());
        assertEquals("171,800", usd.valueView.getText().toString());
        assertEquals("Toman", usd.unitView.getText().toString());
        assertEquals("\u22120.7%", usd.trendChipView.getText().toString());
        assertEquals(View.VISIBLE, usd.trendChipView.getVisibility());
        assertEquals(View.VISIBLE, usd.frontFace.getVisibility());

        RateCardHolder btc = card(main, position(main, "BTC"));
        assertEquals("96,850.4", btc.valueView.getText().toString());
        assertEquals("USDT", btc.unitView.getText().toString());
        assertEquals("0.0%", btc.trendChipView.getText().toString());

        RateCardHolder gbp = card(main, position(main, "GBP"));
        assertEquals("231,900", gbp.valueView.getText().toString());
        assertEquals("+1.0%", gbp.trendChipView.getText().toString());
    }

    // J2: pulling the grid down fetches again and shows what the server serves now.
    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        MainActivity main = startLoaded();
        int firstSequence = main.marketData.sequence;
        assertEquals("171,800", card(main, position(main, "USD")).valueView.getText().toString());

        Path widget = data.resolve("feeds/widget/latest.json");
        String json = new String(Files.readAllBytes(widget), StandardCharsets.UTF_8);
        assertTrue(json.contains("\"price\": 171800"));
        Files.write(widget, json.replace("\"price\": 171800", "\"price\": 175250").getBytes(StandardCharsets.UTF_8));

        pullToRefresh(main);
        assertTrue("the pull did not start a refresh", main.marketData.sequence > firstSequence);
        waitUntil("refresh finished", () -> !main.swipe.isRefreshing() && main.marketData.inFlight == null);
        assertEquals("175,250", card(main, position(main, "USD")).valueView.getText().toString());
        assertEquals(R.drawable.bg_status_dot_green, statusDot(main));
    }

    // J3: the ticker runs the preferred symbols, in their order, with the served prices.
    @Test
    public void tickerShowsThePreferredSymbols() throws Exception {
        MainActivity main = startLoaded();
        List<String> labels = new ArrayList<>();
        for (Object o : main.seamlessMarketTicker.items) {
            labels.add(((TickerItem) o).label);
        }
        assertEquals(Arrays.asList("USD", "EUR", "USDT", "BTC", "GOLD", "GOLD18", "EMAMI", "AED", "TRY", "GBP"),
                labels.subList(0, 10));
        TickerItem usd = (TickerItem) main.seamlessMarketTicker.items.get(0);
        assertEquals("171,800", usd.priceText);
        assertEquals(-0.7, usd.change, 1e-9);
        assertTrue(main.seamlessMarketTicker.isShown());
        assertTrue(main.seamlessMarketTicker.running);
    }

    // J4: typing in the toolbar search filters the tiles; clearing it brings them all back.
    @Test
    public void toolbarSearchFiltersTheTiles() throws Exception {
        MainActivity main = startLoaded();
        int all = main.adapter.items.size();
        assertTrue(all > 2);
        main.findViewById(R.id.btnSearchWrap).performClick();
        idle(300);
        assertEquals(View.VISIBLE, main.toolbarSearchContainer.getVisibility());
        assertTrue(main.etToolbarSearch.hasFocus());

        main.etToolbarSearch.setText("eur");
        idle(300);
        assertEquals(1, main.adapter.items.size());
        assertEquals(1, main.rv.getChildCount());
        assertEquals("Euro", card(main, 0).titleView.getText().toString());

        main.etToolbarSearch.setText("gold");
        idle(300);
        assertEquals(Arrays.asList("GOLD", "GOLD18", "MITHQAL", "XAUUSD"), codes(main));

        main.etToolbarSearch.setText("");
        idle(300);
        assertEquals(all, main.adapter.items.size());
    }

    private static List<String> codes(MainActivity main) {
        List<String> codes = new ArrayList<>();
        for (Object o : main.adapter.items) {
            codes.add(((MarketQuote) o).symbol);
        }
        return codes;
    }

    // The tiles chosen in the settings are the ones the grid shows once the main screen is back.
    @Test
    public void tilesHiddenInTheSettingsLeaveTheGridOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitLoaded(main);
        assertTrue(main.adapter.allItems.size() > 2);
        context.getSharedPreferences("rate_tiles_visibility_v1", 0).edit().putBoolean("customized", true)
                .putString("visible_ids", "cur_usd\ncur_eur").putInt("revision", 1).commit();
        controller.pause().resume();
        idle(300);
        assertEquals(Arrays.asList("cur_usd", "cur_eur"), keys(main.adapter.allItems));
    }

    // J5: a long press and drag moves a tile; the new order is kept by the next MainActivity.
    @Test
    public void dragReordersTilesAndTheOrderSurvivesARestart() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        waitLoaded(main);
        List<String> before = keys(main.adapter.allItems);
        String dragged = before.get(0);
        // Two columns: the tile below the first is the third.
        float[] from = centre(card(main, 0).itemView);
        View third = card(main, 2).itemView;
        float[] to = centre(third);
        assertTrue(to[1] > from[1]);
        // A tile is dropped over another once its edge passes that tile's edge.
        to[1] += third.getHeight() * 0.4f;
        drag(main, from, to, 700);
        idle(600);

        List<String> after = keys(main.adapter.allItems);
        assertNotEquals(before, after);
        assertEquals(2, after.indexOf(dragged));
        assertEquals(before.get(1), after.get(0));
        assertEquals(keys(main.adapter.items), after);
        assertTrue(main.prefs().getBoolean(main.userReorderedKey, false));

        first.pause().stop().destroy();
        MainActivity again = startLoaded();
        assertEquals(after, keys(again.adapter.allItems));
        assertEquals(dragged, ((MarketQuote) again.adapter.items.get(2)).id);
    }

    // J6: a tap turns the card to its back face with the change stats.
    @Test
    public void tappedCardShowsItsBackFace() throws Exception {
        MainActivity main = startLoaded();
        int at = position(main, "USD");
        RateCardHolder usd = card(main, at);
        float[] c = centre(usd.cardView);
        long down = SystemClock.uptimeMillis();
        touch(main, down, MotionEvent.ACTION_DOWN, c[0], c[1]);
        idle(50);
        touch(main, down, MotionEvent.ACTION_UP, c[0], c[1]);
        idle(600);

        RateCardHolder shown = card(main, at);
        assertTrue(shown.flipped);
        assertEquals(View.GONE, shown.frontFace.getVisibility());
        assertEquals(View.VISIBLE, shown.backFace.getVisibility());
        assertEquals("US Dollar", shown.backTitleView.getText().toString());
        assertEquals("\u22120.1%", shown.delta1hView.getText().toString());
        assertEquals("\u22120.7%", shown.delta24hView.getText().toString());
        assertEquals("+0.8%", shown.delta7dView.getText().toString());
        assertEquals("\u22124.3%", shown.delta30dView.getText().toString());
        assertEquals(View.VISIBLE, shown.buyRow.getVisibility());
        assertEquals("171,600", shown.buyValueView.getText().toString());
    }

    // J2: with the server stopped the grid shows the cached data, and the status dot says cached.
    @Test
    public void serverStoppedShowsCachedDataWithCachedStatus() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitLoaded(first.get());
        assertEquals(R.drawable.bg_status_dot_green, statusDot(first.get()));
        first.pause().stop().destroy();

        server.destroy();
        server.waitFor();
        server = null;

        MainActivity main = startLoaded();
        assertEquals("171,800", card(main, position(main, "USD")).valueView.getText().toString());
        // The pull asks the server, which is down: the grid keeps the cached data, marked cached.
        pullToRefresh(main);
        waitUntil("refresh finished", () -> !main.swipe.isRefreshing() && main.marketData.inFlight == null);
        assertEquals(R.drawable.bg_status_dot_yellow, statusDot(main));
        assertEquals("171,800", card(main, position(main, "USD")).valueView.getText().toString());
        assertEquals("\u22120.7%", card(main, position(main, "USD")).trendChipView.getText().toString());
        assertTrue(main.adapter.items.size() > 5);
    }
}
