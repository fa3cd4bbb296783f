package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ItemKeyFunction;
import unnamed.Market;
import unnamed.MarketPulseConfig;
import unnamed.PulseCategory;
import unnamed.PulseSections;

/**
 * The card settings the Market Pulse screen (J9) orders and hides its cards by. The data path
 * (feeds to sections, rows and hero tiles, cache fallback) is tested through the screen in
 * PulseTabTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PulseFeedTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardSettingsOrderAndHideEachMarketsCards() {
        MarketPulseConfig global = PulseSections.configFor(context, Market.GLOBAL);
        assertEquals(Arrays.asList(PulseCategory.MACRO, PulseCategory.MARKETS, PulseCategory.STOCKS, PulseCategory.CRYPTO),
                global.categories);
        assertTrue(global.visible.containsAll(global.categories));

        context.getSharedPreferences(PulseSections.PREFS, 0).edit()
                .putString("order_iran", "IRAN_CRYPTO,BOURSE,MACRO")
                .putString("hidden_iran", "BOURSE").commit();
        MarketPulseConfig iran = PulseSections.configFor(context, Market.IRAN);
        // Another market's card is ignored; a card missing from the order keeps its place at the end.
        assertEquals(Arrays.asList(PulseCategory.IRAN_CRYPTO, PulseCategory.BOURSE, PulseCategory.GOLD_COIN),
                iran.categories);
        assertFalse(iran.visible.contains(PulseCategory.BOURSE));
        assertTrue(iran.visible.contains(PulseCategory.GOLD_COIN));
        assertEquals("BOURSE-", new ItemKeyFunction(3, iran).invoke(PulseCategory.BOURSE));
    }
}
