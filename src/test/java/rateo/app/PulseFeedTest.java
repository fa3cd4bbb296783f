package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ItemKeyFunction;
import unnamed.Market;
import unnamed.MarketKind;
import unnamed.MarketPulseConfig;
import unnamed.PulseCategory;
import unnamed.PulseConfigStore;
import unnamed.PulseSection;
import unnamed.PulseSections;
import unnamed.RateSource;
import unnamed.SourceEntry;
import unnamed.SourceSnapshot;

/**
 * The data path of the Market Pulse screen (J9) against the stand-in backend of stubs/: each
 * region's feeds load from the rates source into sections with rows and chart series, and with the
 * server stopped the same data comes from the cache marked as cached. Also the card settings the
 * screen orders and hides its cards by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PulseFeedTest {
    private Process server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/RatesStubServer.java", "--port", "0", "--data", "stubs/data")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertNotNull("stand-in server did not start", line);
        Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(line);
        assertTrue(line, m.find());
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(RateSource.PREFS, 0).edit()
                .putString(RateSource.KEY_BASE_URL, "http://127.0.0.1:" + m.group(1) + "/").commit();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private SourceEntry load(MarketKind kind) throws Exception {
        return SourceEntry.of(new RateSource().fetchFeed(context, kind.type));
    }

    @Test
    public void globalAndIranSectionsLoadFromTheRatesSourceAndFallBackToCache() throws Exception {
        // Global: FMP markets, crypto and FRED macro.
        SourceEntry fmp = load(MarketKind.FMP);
        SourceEntry crypto = load(MarketKind.CRYPTO);
        SourceEntry macro = load(MarketKind.MACRO);
        assertFalse(fmp.fromCache);
        PulseSection markets = PulseSection.of(fmp);
        assertEquals(fmp.id, markets.key);
        assertNotNull(markets.json.optJSONObject("data").optJSONObject("^IXIC"));
        List nasdaqDay = (List) ((Map) markets.series.get("^IXIC")).get("24h");
        assertEquals(24, nasdaqDay.size());
        assertTrue(((Double) nasdaqDay.get(23)) > 0);
        PulseSection fred = PulseSection.of(macro);
        assertTrue(fred.json.optJSONObject("values").optJSONObject("DFF").has("latest"));
        assertFalse(((Map) fred.series.get("DFF")).isEmpty());

        // Iran: bourse and the IRT crypto pairs.
        SourceEntry bourse = load(MarketKind.BOURSE);
        PulseSection iran = PulseSection.of(bourse);
        assertNotNull(iran.json.optJSONObject("data").optJSONObject("TEDPIX"));
        PulseSection cryptoSection = PulseSection.of(crypto);
        assertNotNull(cryptoSection.json.optJSONObject("data").optJSONObject("BTCIRT"));
        assertNotNull(cryptoSection.json.optJSONObject("data").optJSONObject("XAUTIRT"));

        assertEquals("1|" + fmp.id + "|" + crypto.id + "|-|" + bourse.id,
                SourceSnapshot.keyOf(true, fmp, crypto, null, bourse));

        // Server down: the same data from the cache files, marked as cached.
        server.destroy();
        server.waitFor();
        SourceEntry cachedFmp = load(MarketKind.FMP);
        assertTrue(cachedFmp.fromCache);
        assertEquals(fmp.latest, cachedFmp.latest);
        assertNotNull(PulseSection.of(cachedFmp).json.optJSONObject("data").optJSONObject("^IXIC"));
        assertTrue(load(MarketKind.BOURSE).fromCache);
    }

    @Test
    public void cardSettingsOrderAndHideEachMarketsCards() {
        MarketPulseConfig global = PulseSections.configFor(context, Market.GLOBAL);
        assertEquals(Arrays.asList(PulseCategory.MACRO, PulseCategory.MARKETS, PulseCategory.STOCKS, PulseCategory.CRYPTO),
                global.categories);
        assertTrue(global.visible.containsAll(global.categories));

        context.getSharedPreferences(PulseSections.PREFS, 0).edit()
                .putString("order_iran", "IRAN_CRYPTO,BOURSE,MACRO")
                .putString("hidden_iran", "BOURSE").commit();
        MarketPulseConfig iran = PulseConfigStore.load(context, Market.IRAN);
        // Another market's card is ignored; a card missing from the order keeps its place at the end.
        assertEquals(Arrays.asList(PulseCategory.IRAN_CRYPTO, PulseCategory.BOURSE, PulseCategory.GOLD_COIN),
                iran.categories);
        assertFalse(iran.enabledCategories.contains(PulseCategory.BOURSE));
        assertTrue(iran.visible.contains(PulseCategory.GOLD_COIN));
        assertEquals("BOURSE-", new ItemKeyFunction(3, iran).invoke(PulseCategory.BOURSE));
    }
}
