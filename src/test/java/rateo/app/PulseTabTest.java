/*
 * Opens MainActivity on the SOON tab, which holds the Market Pulse views, against a StandIn
 * server. It checks what the Global and Iran sections show, the refresh button's IDLE, LOADING,
 * SUCCESS and FAILED states, and the fallback to cached data once the server is gone. Every test
 * goes through openPulse, which builds the activity, switches tab and waits until GLOBAL is among
 * the ready markets. Loads run off the main thread, so await polls a condition and then steps the
 * clock, letting the results be drawn before the views are read. One test serves an edited copy of
 * the data from a temporary folder; the others serve stubs/data unchanged.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rateo.app.Frames.idle;
import static rateo.app.Frames.waitUntil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.MiniTrendView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.Market;
import unnamed.PulseState;
import unnamed.Tab;

/**
 * The Market Pulse tab (J9) as the app runs it, against the stand-in backend of stubs/: the
 * Global and Iran sections with rows and hero tiles, the refresh button's states, and the cached
 * data shown with the server down.
 */
@RunWith(RobolectricTestRunner.class)
public class PulseTabTest {
    /**
     * Holds the edited data copy for the Iran test, and is removed after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Process server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Paused so the screen's animations only run as the tests step the clock.
        ShadowChoreographer.setPaused(true);
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /** Steps the clock while the loads run on their own threads, until the condition holds. */
    private static void await(String what, BooleanSupplier done) throws Exception {
        waitUntil(what, done);
        // The extra 700 ms after the condition lets UI work posted at the end of loading run.
        idle(700);
    }

    /**
     * Called twice in the cache test: the first call fills the cache, and the second runs with no
     * server.
     */
    private MainActivity openPulse() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.btnBothTab.performClick();
        idle(400);
        assertEquals(Tab.SOON, main.viewMode);
        assertEquals(View.VISIBLE, main.containerSoon.getVisibility());
        // Returns only once GLOBAL, the market shown first, is ready.
        await("global pulse loaded", () -> main.appState.readyMarkets.contains(Market.GLOBAL));
        return main;
    }

    private static int rows(MainActivity main, int id) {
        // Counts the direct children of a row container, so 0 means no rows were bound there.
        return ((ViewGroup) main.findViewById(id)).getChildCount();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void globalTabShowsSectionsRowsAndHeroTiles() throws Exception {
        MainActivity main = openPulse();
        assertEquals(Market.GLOBAL, main.appState.selectedMarket);
        // A false fromCache means the data came from the server, which the updated text without
        // CACHE confirms.
        assertFalse(main.appState.fromCache);
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerPulseGlobalCards).getVisibility());
        assertTrue(rows(main, R.id.containerPulseMacroRows) > 0);
        assertTrue(rows(main, R.id.containerPulseMarketRows) > 0);
        assertTrue(rows(main, R.id.containerPulseStockRows) > 0);
        assertTrue(rows(main, R.id.containerPulseCryptoRows) > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heroPulseNasdaq).getVisibility());
        assertFalse(text(main, R.id.tvPulseUs10yLabel).isEmpty());
        assertFalse(text(main, R.id.tvPulseUs10y).isEmpty());
        // The hero tile's trend view was given points to draw.
        assertFalse(((MiniTrendView) main.findViewById(R.id.trendPulseNasdaq)).points.isEmpty());
        String updated = text(main, R.id.tvPulseUpdated);
        assertFalse(updated, updated.contains("CACHE"));
    }

    @Test
    public void iranChipShowsTheIranSections() throws Exception {
        // A closed and a stale Iran sector entry, each to be badged as what it is.
        StandIn.stop(server);
        Path data = temp.newFolder("data").toPath();
        StandIn.copyData(data);
        Path bourse = data.resolve("feeds/bourse/latest.json");
        // Adds market_state closed to Iran Khodro and stale true to Foolad by inserting right
        // after each title field. Each replace depends on the exact title text and its spacing.
        String feed = new String(Files.readAllBytes(bourse), StandardCharsets.UTF_8)
                .replace("\"title\": \"Iran Khodro\",", "\"title\": \"Iran Khodro\", \"market_state\": \"closed\",")
                .replace("\"title\": \"Foolad\",", "\"title\": \"Foolad\", \"stale\": true,");
        Files.write(bourse, feed.getBytes(StandardCharsets.UTF_8));
        server = StandIn.start(data.toString());
        MainActivity main = openPulse();
        main.findViewById(R.id.chipPulseIran).performClick();
        await("iran pulse loaded", () -> main.appState.readyMarkets.contains(Market.IRAN));
        assertEquals(Market.IRAN, main.appState.selectedMarket);
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerPulseIranCards).getVisibility());
        assertTrue(rows(main, R.id.containerPulseMarketRowsIran) > 0);
        List<String> sectorTexts = new ArrayList<>();
        // The asserts expect each badge to be the text right after its row's title, so they depend
        // on the order in which findAll collects the TextViews.
        for (TextView view : HubActivityTest.findAll(main.findViewById(R.id.containerPulseMarketRowsIran), TextView.class, new ArrayList<TextView>())) {
            sectorTexts.add(view.getText().toString());
        }
        // If a title is missing, indexOf gives -1, so index 0 is read and the compare fails. The
        // full list is the failure message.
        assertEquals(sectorTexts.toString(), context.getString(R.string.pulse_badge_closed),
                sectorTexts.get(sectorTexts.indexOf("Iran Khodro") + 1));
        assertEquals(sectorTexts.toString(), context.getString(R.string.pulse_badge_stale),
                sectorTexts.get(sectorTexts.indexOf("Foolad") + 1));
        assertTrue(rows(main, R.id.containerPulseStockRowsIran) > 0);
        assertTrue(rows(main, R.id.containerPulseCryptoRowsIran) > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heroPulseNasdaqIran).getVisibility());
        assertFalse(text(main, R.id.tvPulseUs10yLabelIran).isEmpty());
    }

    @Test
    public void refreshButtonGoesThroughLoadingToSuccess() throws Exception {
        MainActivity main = openPulse();
        await("refresh button idle", () -> main.pulseState == PulseState.IDLE
                && main.findViewById(R.id.btnPulseRefresh).isEnabled());
        // loadToken grows with each fetch, so a larger value afterwards shows that the refresh
        // fetched again.
        int loadsBefore = main.loadToken;
        main.findViewById(R.id.btnPulseRefresh).performClick();
        // Checked right after the click, before any clock step: the state is LOADING and the
        // button is disabled.
        assertEquals(PulseState.LOADING, main.pulseState);
        assertFalse(main.findViewById(R.id.btnPulseRefresh).isEnabled());
        await("refresh succeeded", () -> main.pulseState == PulseState.SUCCESS);
        assertTrue("the pulse data was fetched again", main.loadToken > loadsBefore);
        assertTrue(main.appState.readyMarkets.contains(Market.GLOBAL));
        assertTrue(rows(main, R.id.containerPulseMarketRows) > 0);
        // SUCCESS returns to IDLE and the button is enabled again within the 2000 ms step.
        idle(2000);
        assertEquals(PulseState.IDLE, main.pulseState);
        assertTrue(main.findViewById(R.id.btnPulseRefresh).isEnabled());
    }

    @Test
    public void serverDownShowsTheCachedDataMarkedAsCachedAndARefreshFails() throws Exception {
        openPulse(); // fills the cache files
        // The first openPulse loaded from the server and saved the cache. Killing the server and
        // waiting for it to exit leaves only that cache for the second activity.
        server.destroy();
        server.waitFor();
        server = null;
        // openPulse still returns here, because GLOBAL becomes ready from the cache.
        MainActivity main = openPulse();
        assertTrue(main.appState.fromCache);
        assertTrue(rows(main, R.id.containerPulseMarketRows) > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.heroPulseNasdaq).getVisibility());
        String updated = text(main, R.id.tvPulseUpdated);
        // The updated line is marked CACHE when the data came from disk.
        assertTrue(updated, updated.contains("CACHE"));

        // A refresh that only finds the cache ends as failed.
        await("refresh button idle", () -> main.pulseState == PulseState.IDLE
                && main.findViewById(R.id.btnPulseRefresh).isEnabled());
        main.findViewById(R.id.btnPulseRefresh).performClick();
        await("refresh ended", () -> main.pulseState != PulseState.LOADING);
        // The refresh ends as FAILED, not SUCCESS, even though cached rows are shown.
        assertEquals(PulseState.FAILED, main.pulseState);
    }
}
