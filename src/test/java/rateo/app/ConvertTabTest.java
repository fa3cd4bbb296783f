/*
 * Exercises MainActivity's Convert tab under Robolectric with a local server from StandIn. It
 * covers the universal converter's result and meta text, the share intent, the fallback to a
 * stored price when the server is down, and the Sheba IBAN build and parse. Expected amounts are
 * computed from the dollar price read directly out of the served feed file. They are formatted
 * with the activity's own getNumberFormat(), so grouping and decimals match the screen. Each test
 * calls convertTab() first; it waits for the first rates fetch to end before it switches tabs.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rateo.app.Frames.idle;
import static rateo.app.Frames.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.example.widgetbonbast.MainActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.Bank;
import unnamed.IbanForm;
import unnamed.IbanSuccess;
import unnamed.ModeType;

/**
 * The Convert tab's jobs through MainActivity as the app runs them, against the stand-in backend:
 * the universal converter (J7: rate, fee, swap, share, empty amount) and the Sheba tool (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTabTest {
    private Process server;
    private Context context;
    /** The dollar sell price (toman) of the stand-in's Iran feed. */
    private long usdSell;

    /**
     * Setup reads the USD price from stubs/data/feeds/widget/latest.json with a regex. The regex
     * takes the first "usd" object and the first "price" digits before that object's closing
     * brace; for example, {"usd": {"name": "x", "price": 123}} gives 123. If nothing matches, the
     * test fails here.
     */
    @Before
    public void startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
        String feed = new String(Files.readAllBytes(Paths.get("stubs/data/feeds/widget/latest.json")), StandardCharsets.UTF_8);
        Matcher usd = Pattern.compile("\"usd\"\\s*:\\s*\\{[^}]*?\"price\"\\s*:\\s*(\\d+)").matcher(feed);
        assertTrue(usd.find());
        usdSell = Long.parseLong(usd.group(1));
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /** Starts MainActivity, lets its first rates fetch finish and opens the Convert tab. */
    private static MainActivity convertTab() throws InterruptedException {
        // Waits until the fetch is no longer in flight and the swipe refresh has stopped. Only
        // then does it switch to the Convert tab, so results are computed from fetched prices.
        // idle(400) lets the tab change run its frames.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("rates fetch", () -> main.marketData.inFlight == null && !main.swipe.isRefreshing());
        main.btnBuyTab.performClick();
        idle(400);
        return main;
    }

    /** Opens the field's dropdown and picks the first row whose label (or bank code) has text. */
    private static void pick(AutoCompleteTextView field, String text) {
        // The dropdown is shown and idled before the adapter is read, so its rows are present.
        // Bank rows match only on an exact code; other rows match on a substring of toString().
        // performCompletion applies the row set by setListSelection. If no row matches, it throws
        // an AssertionError.
        field.performClick();
        field.showDropDown();
        idle(50);
        ListAdapter rows = field.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof Bank ? ((Bank) row).code.equals(text) : String.valueOf(row).contains(text)) {
                field.setListSelection(i);
                field.performCompletion();
                idle(50);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void hundredDollarsToTomanWithFeeAndSwap() throws Exception {
        // The default mode converts USD to TMN at the fetched sell price. For example, a price of
        // 100000 would give 100 × 100000 = 10,000,000 TMN.
        MainActivity main = convertTab();
        assertEquals(ModeType.UNIVERSAL, main.convertMode);
        main.etAmount.setText("100");
        // The fetched dollar price is used; USD's cross rate is 1 unit per dollar, TMN is the toman.
        double toman = 100 * usdSell / 1.0;
        assertEquals(main.getNumberFormat().format(toman) + " TMN", text(main.tvConvertResult));

        // A 2% fee multiplies the result by 1.02, and the meta line shows the fee separately as
        // 0.02 of the base amount.
        pick(main.acPercent, "2%");
        assertEquals("2%", text(main.acPercent));
        assertEquals(main.getNumberFormat().format(toman * 1.02) + " TMN", text(main.tvConvertResult));
        assertTrue(text(main.tvConvertMeta), text(main.tvConvertMeta).contains(
                " + 2% (" + main.getNumberFormat().format(toman * 0.02) + " TMN)"));

        // Swapping reverses the pair but keeps the fee: 100 TMN gives 100 / usdSell dollars, then
        // × 1.02.
        main.btnFxSwap.performClick();
        assertTrue(text(main.acFxFrom), text(main.acFxFrom).endsWith("TMN"));
        assertTrue(text(main.acFxTo), text(main.acFxTo).endsWith("USD"));
        assertEquals(main.getNumberFormat().format(100.0 / usdSell * 1.02) + " USD", text(main.tvConvertResult));

        // The currency list: EUR is priced from its cross rate (0.875013 per dollar).
        pick(main.acFxTo, "EUR");
        // The euro's toman price is usdSell / 0.875013, so 100 TMN buys 100 divided by that price,
        // then × 1.02 for the fee.
        assertEquals(main.getNumberFormat().format(100.0 / (usdSell / 0.875013) * 1.02) + " EUR", text(main.tvConvertResult));
    }

    @Test
    public void copySharesTheConversion() throws Exception {
        // Sharing goes through an ACTION_CHOOSER intent that wraps an ACTION_SEND. The final check
        // ties the shared text to the on-screen result with the " TMN" suffix removed.
        MainActivity main = convertTab();
        main.etAmount.setText("100");
        pick(main.acPercent, "2%");
        main.btnCopy.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        double toman = 100.0 * usdSell;
        assertTrue(sent, sent.contains("*Amount:* 100 USD"));
        assertTrue(sent, sent.contains("*Converted:* `" + main.getNumberFormat().format(toman) + "` TMN"));
        assertTrue(sent, sent.contains("*Fee (2%):* +" + main.getNumberFormat().format(toman * 0.02) + " TMN"));
        assertTrue(sent, sent.contains("*Total:* `" + main.getNumberFormat().format(toman * 1.02) + "` TMN"));
        assertTrue(sent, sent.contains(text(main.tvConvertResult).replace(" TMN", "")));
    }

    @Test
    public void emptyAmountShowsTheStoredUnitRateWhenTheFetchFails() throws Exception {
        // With the backend down, the dollar is priced with the sell price the widget stored.
        StandIn.stop(server);
        // commit() writes synchronously, so the stored price is in place before the activity
        // starts. With the fetch failing, 100 × 65000 gives 6,500,000 TMN. An empty amount then
        // shows "--", and the meta line shows the unit rate.
        context.getSharedPreferences("bonbast_widget_prefs", 0).edit().putLong("usd_sell", 65000L).commit();
        MainActivity main = convertTab();
        main.etAmount.setText("100");
        assertEquals(main.getNumberFormat().format(6500000.0) + " TMN", text(main.tvConvertResult));
        main.etAmount.setText("");
        assertEquals("--", text(main.tvConvertResult));
        assertEquals("1 USD = " + main.getNumberFormat().format(65000.0) + " TMN", text(main.tvConvertMeta));
    }

    @Test
    public void shebaBuildsAndParsesTheIban() throws Exception {
        // Sheba mode, bank picked by its code "017", account number "123456".
        MainActivity main = convertTab();
        main.btnModeSheba.performClick();
        assertEquals(ModeType.SHEBA, main.convertMode);
        pick(main.acShebaBank, "017");
        assertEquals("017", main.screenState.selectedBank.code);
        main.etShebaAccountNumber.setText("123456");

        // The expected IBAN comes from a separate IbanForm; buildIban is cast to IbanSuccess, so
        // any other result fails the test. The regex requires "IR", two check digits, bank code
        // 017, then the account padded with zeros to 19 digits, for 26 characters in all.
        IbanForm form = new IbanForm();
        String iban = ((IbanSuccess) form.buildIban("123456", false)).details.iban;
        assertTrue(iban, iban.matches("IR\\d{2}0170000000000000123456"));
        // ISO 13616: the IBAN moved around (IR = 1827) is 1 modulo 97.
        assertEquals(1, new BigInteger(iban.substring(4) + "1827" + iban.substring(2, 4)).mod(BigInteger.valueOf(97)).intValue());
        // The on-screen result is spaced out, so spaces are removed before comparing it with the
        // bare IBAN.
        assertEquals(iban, text(main.tvConvertResult).replace(" ", ""));
        assertTrue(text(main.tvConvertMeta), text(main.tvConvertMeta).contains("Bank code: 017"));

        // Parse mode turns the IBAN back into the account number and shows the bank's name and
        // code.
        main.btnShebaSwapMode.performClick();
        main.etShebaIban.setText(iban);
        assertEquals("123456", text(main.tvConvertResult));
        assertTrue(text(main.tvConvertMeta), text(main.tvConvertMeta).contains("Bank: Bank Melli Iran"));
        assertTrue(text(main.tvConvertMeta), text(main.tvConvertMeta).contains("Bank code: 017"));

        // The first 25 characters drop the last digit, which gives "--" and the length error
        // instead of a partial parse.
        main.etShebaIban.setText(iban.substring(0, 25));
        assertEquals("--", text(main.tvConvertResult));
        assertEquals(main.getString(R.string.sheba_error_length), text(main.tvConvertMeta));
    }
}
