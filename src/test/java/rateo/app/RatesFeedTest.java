/*
 * Checks the fetch path of SnapshotRepository end to end against a server process started per
 * test. One test runs in order: a first load fetches the feeds and writes their cache files, then
 * the stored ETag is replayed to get a 304, then the server is killed and a second load must come
 * back from those files. Each step relies on the state the previous one left in the app's files
 * directory and shared preferences.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheStatus;
import unnamed.MarketDataResolver;
import unnamed.MarketQuote;
import unnamed.MarketSnapshot;
import unnamed.MarketType;
import unnamed.RateSource;
import unnamed.Response;
import unnamed.SnapshotRepository;
import unnamed.SnapshotStore;

/**
 * The fetch path of the rates grid (J2) against the stand-in backend of stubs/: feeds fetched
 * into the cache files, conditional requests answered 304, and with the server stopped the
 * cached data marked as cached.
 */
@RunWith(RobolectricTestRunner.class)
public class RatesFeedTest {
    /**
     * The server process for the current test; the test kills it midway, and stopServer still
     * receives it.
     */
    private Process server;
    private Context context;

    /**
     * StandIn.start also writes the server's base URL into RateSource's preferences, so the load
     * methods here reach this process.
     */
    @Before
    public void startServer() throws Exception {
        // Serves stubs/data directly rather than a copy, since this test only reads what is
        // served.
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    @Test
    public void fetchesFeedsRevalidatesAndFallsBackToCache() throws Exception {
        // The first load must come from the network: not fromCache, with no stale markets.
        MarketSnapshot snapshot = SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true);
        assertNotNull(snapshot);
        assertFalse(snapshot.fromCache);
        assertTrue(snapshot.staleMarkets.isEmpty());
        // The fetch leaves one cache file per feed in filesDir; the offline load below reads these
        // back.
        assertTrue(new File(context.getFilesDir(), "widget_latest_cache.json").isFile());
        assertTrue(new File(context.getFilesDir(), "fred_macro_latest_cache.json").isFile());

        MarketQuote usd = SnapshotStore.findQuote("cur_usd", snapshot.quotes);
        assertNotNull(usd);
        assertEquals("currency", usd.category);
        // Price and buyPrice are boxed Longs, so they are compared as Long.valueOf values.
        assertEquals(Long.valueOf(171800L), usd.price);
        assertEquals(Long.valueOf(171600L), usd.buyPrice);
        assertNotNull(usd.changeFor("24h"));
        // The 24h history of this feed holds 24 points.
        assertEquals(24, usd.historyFor("24h").size());
        MarketQuote btc = SnapshotStore.findQuote("crypto_btcusdt", snapshot.quotes);
        assertEquals("BTC", btc.symbol);
        // exactPrice is a double, so it is compared with a 1e-9 tolerance.
        assertEquals(96850.4, btc.exactPrice, 1e-9);
        // The watchlist's legacy codes resolve by symbol.
        assertEquals("cur_eur", SnapshotStore.findQuote("EUR", snapshot.quotes).id);

        // A conditional request for an unchanged feed is answered 304.
        String etag = context.getSharedPreferences(RateSource.PREFS, 0).getString("etag.widget_latest_cache.json", null);
        // The ETag is stored under "etag." plus the cache file name, so it exists only after that
        // feed was fetched.
        assertNotNull(etag);
        // Sending the stored ETag back makes the server answer not modified, so no body is sent.
        Response revalidated = RateSource.get(context, "v1/feeds/widget/latest", etag, null);
        assertTrue(revalidated.notModified);
        // A load after the 304 must still give a snapshot.
        assertNotNull(SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true));

        // With no stale markets the resolver reports the quote as FRESH.
        MarketDataResolver fresh = new MarketDataResolver(context, snapshot.staleMarkets);
        assertEquals(CacheStatus.FRESH, fresh.resolveQuote(usd).status);

        // Server down: the cache files are used and every market is marked cached.
        server.destroy();
        // waitFor makes sure the process has exited before the next load, so that load cannot
        // reach the server.
        server.waitFor();
        MarketSnapshot cached = SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true);
        assertNotNull(cached);
        assertTrue(cached.fromCache);
        // All five markets are listed stale once nothing can be fetched.
        assertEquals(5, cached.staleMarkets.size());
        assertTrue(cached.staleMarkets.contains(MarketType.IRAN));
        MarketQuote cachedUsd = SnapshotStore.findQuote("cur_usd", cached.quotes);
        // The cached quote keeps the price of the earlier fetch, 171800.
        assertEquals(Long.valueOf(171800L), cachedUsd.price);
        MarketDataResolver resolver = new MarketDataResolver(context, cached.staleMarkets);
        assertEquals(CacheStatus.CACHED, resolver.resolveQuote(cachedUsd).status);
    }
}
