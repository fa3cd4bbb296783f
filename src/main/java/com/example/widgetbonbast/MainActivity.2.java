package com.example.widgetbonbast;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

import rateo.app.R;
import unnamed.Converter;
import unnamed.TickRunnable;
import unnamed.ComponentContainer;
import unnamed.PulseGroup;
import unnamed.RowScheduler;
import unnamed.StringConcat;
import unnamed.ho0;
import unnamed.hw0;
import unnamed.io0;
import unnamed.j21;
import unnamed.RefreshRunnable;
import unnamed.kf;
import unnamed.mf;
import unnamed.FontCallback;
import unnamed.n10;
import unnamed.n3;
import unnamed.PulseItem;
import unnamed.MarketQuote;
import unnamed.Market;
import unnamed.pw0;
import unnamed.PulseCategory;
import unnamed.re0;
import unnamed.PulseBlock;
import unnamed.rx;
import unnamed.QuoteSelector;
import unnamed.AlertSheet;
import unnamed.MarketPulseConfig;
import unnamed.RateRowBuilder;
import unnamed.RefreshJob;
import unnamed.WidgetViewFactory;
import unnamed.DeferredRowsTask;
import unnamed.IbanForm;
import unnamed.TextColors;
import unnamed.Tab;

public final class MainActivity extends n3 {

    public WidgetViewFactory pulseAccordionRenderer;
    public TextView convertResult;
    public TextView convertMeta;
    public TextInputEditText amountInput;
    public TextInputLayout amountInputLayout;
    public EditText input;
    public TextView headerText;
    public View storyRingView;
    public ImageView chevronIcon;
    public ObjectAnimator pulseAnimator2;
    public boolean expanded;
    public MaterialButton actionButton;
    public TextView toolbarSubtitle;
    public TextView textBuy;
    public TextView toolbarTitleText;
    public TextView textBoth;
    public Converter converter;
    public ImageView badgeView;
    public RefreshJob refreshJob;
    public RefreshRunnable primaryDialog;
    public RefreshRunnable delayedRunnable;
    public ComponentContainer componentContainer;
    public final TickRunnable storyRingPulseTask = new TickRunnable(4, this);
    public ArrayList tickerItems = new ArrayList<>();
    public final IbanForm screenState = new IbanForm();
    public final String cacheKey;
    public final String baseCurrency;
    public Tab viewMode;

    /**
     * Bit 1 set turns off the first refresh flag. Bit 2 set turns off the second flag unless the
     * view mode is SOON. For example, 3 gives refreshRates(false, viewMode == SOON).
     */
    public static void applyDisplayFlags(int i, MainActivity main) {
        main.refreshRates((i & 1) == 0, (i & 2) == 0 || main.viewMode == Tab.SOON);
    }

    /**
     * Only the first element that matches is considered. If its symbol is already collected,
     * nothing is added, even when a later element would also match.
     */
    public static final void addFirstMatch(List list, ArrayList arrayList, rx predicate) {
        Object next;
        Iterator it = list.iterator();
        do {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
        } while (!((Boolean) predicate.j(next)).booleanValue());
        MarketQuote marketQuote = (MarketQuote) next;
        if (marketQuote == null) return;
        // skip quotes whose symbol is already collected
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (n10.b(((MarketQuote) arrayList.get(i)).symbol, marketQuote.symbol)) {
                return;
            }
        }
        arrayList.add(marketQuote);
    }

    /**
     * Text is returned unchanged unless the default locale language is "fa". The two arrays must
     * stay index-aligned.
     */
    public static String toPersianDigits(String str) {
        if (!n10.b(Locale.getDefault().getLanguage(), "fa")) return str;
        String strReplace = str;
        String[] strArr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String[] strArr2 = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
        for (int i = 0; i < 10; i++) {
            String strB0 = strArr[i];
            String strB02 = strArr2[i];
            strReplace = pw0.h0(strReplace, strB0, strB02, false);
        }
        return strReplace;
    }

    /**
     * The background is replaced on every call. Inactive rows are dimmed to 0.82 opacity and
     * tinted with the inactive color.
     */
    public static final void applyRowState(MainActivity mainActivity, int activeColor, int inactiveColor, final LinearLayout linearLayout, final ImageView imageView, final TextView textView, boolean z) {
        linearLayout.setBackground(mainActivity.makeRippleBackground(22));
        int i = z ? activeColor : inactiveColor;
        imageView.setImageTintList(ColorStateList.valueOf(i));
        textView.setTextColor(i);
        linearLayout.setAlpha(z ? 1.0f : 0.82f);
    }

    /**
     * Selector order fixes the order of the picked quotes at the front. Every quote sharing a
     * picked symbol is left out of the remainder, which keeps its input order.
     */
    public static ArrayList collectUniqueEntries(List list) {
        ArrayList arrayList = new ArrayList();
        addFirstMatch(list, arrayList, new QuoteSelector(6));
        addFirstMatch(list, arrayList, new QuoteSelector(9));
        addFirstMatch(list, arrayList, new QuoteSelector(10));
        addFirstMatch(list, arrayList, new QuoteSelector(11));
        addFirstMatch(list, arrayList, new QuoteSelector(12));
        addFirstMatch(list, arrayList, new QuoteSelector(13));
        addFirstMatch(list, arrayList, new QuoteSelector(14));
        addFirstMatch(list, arrayList, new QuoteSelector(15));
        addFirstMatch(list, arrayList, new QuoteSelector(16));
        addFirstMatch(list, arrayList, new QuoteSelector(17));
        addFirstMatch(list, arrayList, new QuoteSelector(7));
        addFirstMatch(list, arrayList, new QuoteSelector(8));
        ArrayList arrayList2 = new ArrayList(mf.m0(arrayList));
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            arrayList2.add(((MarketQuote) arrayList.get(i)).symbol);
        }
        Set setN0 = kf.N0(arrayList2);
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : list) {
            if (!setN0.contains(((MarketQuote) obj).symbol)) {
                arrayList3.add(obj);
            }
        }
        return kf.D0(arrayList, arrayList3);
    }

    /**
     * Toman gets a fixed flag. Other codes take theirs from FontCallback, with two spaces before
     * the code.
     */
    public static final String formatCurrency(String str) {
        return n10.b(str, "TMN") ? "🇮🇷  TMN" : StringConcat.concat(FontCallback.flagFor(str, "currency"), "  ", str);
    }

    /**
     * Input must carry milliseconds and a zone offset. Blank input, the literal "null" and a null
     * parse result all give "—". Success gives "HH:mm Tehran".
     */
    public static String formatTehranTime(String str) {
        if (!hw0.p0(str) && !str.equalsIgnoreCase("null")) {
            try {
                Date dateParse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(str);
                if (dateParse != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                    String strFormatted = simpleDateFormat.format(dateParse);
                    strFormatted.getClass();
                    return toPersianDigits(strFormatted).concat(" Tehran");
                }
            } catch (Exception unused) {
                // fall back to the raw timestamp cut to minutes
                return pw0.h0(hw0.y0(str, 16), "T", " ", false);
            }
        }
        return "—";
    }

    /**
     * Sources are tried in this order: changes[period].pct, then the top-level percentage keys,
     * then a value computed from price and previous close. Only the first source applies to
     * periods other than "24h", and every other case returns null. str must not be null.
     */
    public static final Double getChangePercent(String str, JSONObject jSONObject) {
        Double dOptFiniteDouble;
        Double dOptFiniteDouble2;
        JSONObject jSONObjectOptJSONObject = null;
        JSONObject jSONObjectOptJSONObject2 = (jSONObject == null || (jSONObjectOptJSONObject = jSONObject.optJSONObject("changes")) == null) ? null : jSONObjectOptJSONObject.optJSONObject(str);
        if (jSONObjectOptJSONObject2 != null && (dOptFiniteDouble = optFiniteDouble("pct", jSONObjectOptJSONObject2)) != null) {
            return dOptFiniteDouble;
        }
        if (jSONObject == null || (dOptFiniteDouble = optFiniteDouble("changes_percentage", jSONObject)) == null) {
            dOptFiniteDouble = jSONObject != null ? optFiniteDouble("changesPercentage", jSONObject) : null;
        }
        String str2 = str;
        if (str2.equals("24h") && dOptFiniteDouble != null) return dOptFiniteDouble;
        Double dExtractPrice = extractPrice(jSONObject);
        if (jSONObject == null || (dOptFiniteDouble2 = optFiniteDouble("previous_close", jSONObject)) == null) {
            dOptFiniteDouble2 = jSONObject != null ? optFiniteDouble("previousClose", jSONObject) : null;
        }
        // For example, a price of 110 against a previous close of 100 gives 10.0.
        if (str2.equals("24h") && dExtractPrice != null && dOptFiniteDouble2 != null && !n10.a(dOptFiniteDouble2)) {
            return Double.valueOf(((dExtractPrice.doubleValue() - dOptFiniteDouble2.doubleValue()) / dOptFiniteDouble2.doubleValue()) * 100.0d);
        }
        if (jSONObjectOptJSONObject2 != null) jSONObjectOptJSONObject2.optBoolean("insufficient_history", false);
        return null;
    }

    public static final Double getChangeWithFallback(JSONObject jSONObject, String str, List list) {
        JSONObject jSONObjectOptJSONObject;
        JSONObject jSONObjectOptJSONObject2 = (jSONObject == null || (jSONObjectOptJSONObject = jSONObject.optJSONObject("changes")) == null) ? null : jSONObjectOptJSONObject.optJSONObject(str);
        // When a changes entry exists for this period, its result is returned even if it is null.
        // The history fallback is then never used.
        if (jSONObjectOptJSONObject2 != null) {
            return getChangePercent(str, jSONObject);
        }
        Double changePercent = getChangePercent(str, jSONObject);
        if (changePercent != null) return changePercent;
        // derive the change from the first and last history points
        if (list.size() >= 2) {
            double dDoubleValue = ((Number) kf.r0(list)).doubleValue();
            double dDoubleValue2 = ((Number) kf.y0(list)).doubleValue();
            if (dDoubleValue != 0.0d) {
                double d = ((dDoubleValue2 - dDoubleValue) / dDoubleValue) * 100.0d;
                // This comparison is false for NaN and infinity, so non-finite results fall
                // through to null.
                if (Math.abs(d) <= Double.MAX_VALUE) return Double.valueOf(d);
            }
        }
        return null;
    }

    /**
     * Null counts as not significant. For example, 0.009 gives false and -0.01 gives true.
     */
    public static final boolean isSignificant(Double d) {
        return d != null && Math.abs(d.doubleValue()) >= 0.01d;
    }

    public static final void renderPulseRows(final MainActivity mainActivity, final Market country, MarketPulseConfig config, boolean z2, final LinkedHashMap linkedHashMap, final LinkedHashSet linkedHashSet, final LinkedHashSet linkedHashSet2, final int currencyIndex, final Set set, final ArrayDeque arrayDeque, final ArrayDeque arrayDeque2, int i, List list, LinkedHashMap linkedHashMap2, int i2) {
        WidgetViewFactory widgetViewFactory = mainActivity.pulseAccordionRenderer;
        // The renderer must be set before this runs. Otherwise nothing is built.
        if (widgetViewFactory == null) {
            n10.h0("pulseAccordionRenderer");
            throw null;
        }
        ArrayList groups = new ArrayList(mf.m0(list));
        for (re0 pair : (List<re0>) list) {
            String title = (String) pair.b;
            Iterable entries = (List) pair.c;
            ArrayList items = new ArrayList(mf.m0(entries));
            for (j21 entry : (Iterable<j21>) entries) {
                items.add(new PulseItem((String) entry.b, (String) entry.c, (Double) entry.d));
            }
            groups.add(new PulseGroup(title, items));
        }
        PulseBlock pulseBlock = new PulseBlock(i, groups, linkedHashMap2, i2);
        final Set set2 = config.enabledCategories;
        RowScheduler rowScheduler = new RowScheduler(set, country, arrayDeque, arrayDeque2);
        MainActivity mainActivity2 = (MainActivity) widgetViewFactory.context;
        // A container belongs to the Iran market when its id is in anchorLocation and to the
        // global market otherwise. A render requested for the other market is dropped before any
        // view is touched.
        if (country != (((Set) widgetViewFactory.anchorLocation).contains(Integer.valueOf(i)) ? Market.IRAN : Market.GLOBAL)) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) mainActivity2.findViewById(i);
        if (linearLayout == null) {
            return;
        }
        // Each call rebuilds the container from scratch, so repeated renders do not stack rows.
        linearLayout.removeAllViews();
        PulseCategory category = i == R.id.containerPulseMacroRows ? PulseCategory.MACRO : i == R.id.containerPulseMarketRows ? PulseCategory.MARKETS : i == R.id.containerPulseStockRows ? PulseCategory.STOCKS : i == R.id.containerPulseCryptoRows ? PulseCategory.CRYPTO : i == R.id.containerPulseMarketRowsIran ? PulseCategory.BOURSE : i == R.id.containerPulseStockRowsIran ? PulseCategory.GOLD_COIN : i == R.id.containerPulseCryptoRowsIran ? PulseCategory.IRAN_CRYPTO : null;
        // This runs after the clear, so a disabled category leaves its container empty. A
        // container id not listed above has no category and is always rendered.
        if (category != null && !set2.contains(category)) {
            return;
        }
        // narrow screens and large fonts use the compact layout without a header row
        int i3 = mainActivity2.getResources().getConfiguration().screenWidthDp;
        boolean z3 = i3 < 380;
        float f = mainActivity2.getResources().getConfiguration().fontScale;
        if (f >= 1.25f) z3 = true;
        boolean z4 = z3;
        TextColors textColors = widgetViewFactory.createTextColors();
        if (!z4) {
            LinearLayout linearLayout2 = new LinearLayout(mainActivity2);
            linearLayout2.setOrientation(0);
            // 1 is right-to-left. The same flag later picks the alignment of the symbol header.
            linearLayout2.setLayoutDirection(z2 ? 1 : 0);
            linearLayout2.setGravity(16);
            linearLayout2.setPadding(0, 0, 0, widgetViewFactory.dpToPx(8));
            String string = mainActivity2.getString(R.string.header_symbol);
            string.getClass();
            // Symbol and price share the width 1.4 to 1. The change column has a fixed 78dp width,
            // so the columns line up with the rows built below.
            linearLayout2.addView(WidgetViewFactory.createTertiaryLabel(widgetViewFactory, textColors, string, 8388627, z2 ? 4 : 3), new LinearLayout.LayoutParams(0, -2, 1.4f));
            String string2 = mainActivity2.getString(R.string.header_price);
            string2.getClass();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.setMarginEnd(widgetViewFactory.dpToPx(16));
            linearLayout2.addView(WidgetViewFactory.createTertiaryLabel(widgetViewFactory, textColors, string2, 8388629, 3), layoutParams);
            // The macro container shows a generic change header, and every other container shows
            // the 24-hour header.
            String string3 = mainActivity2.getString(i == R.id.containerPulseMacroRows ? R.string.label_change : R.string.header_24h);
            string3.getClass();
            TextView textViewCreateTertiaryLabel = WidgetViewFactory.createTertiaryLabel(widgetViewFactory, textColors, string3, 17, 0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(widgetViewFactory.dpToPx(78), -2);
            layoutParams2.setMarginStart(widgetViewFactory.dpToPx(8));
            linearLayout2.addView(textViewCreateTertiaryLabel, layoutParams2);
            linearLayout.addView(linearLayout2);
        }
        int groupCount = groups.size();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            PulseGroup group = (PulseGroup) groups.get(groupIndex);
            ArrayList rows = group.rows;
            // A group with no rows is skipped entirely, including its title.
            if (rows.isEmpty()) {
                continue;
            }
            if (group.title.length() > 0) {
                rowScheduler.schedule(i, new AlertSheet(linearLayout, widgetViewFactory, group, z2));
            }
            ArrayList arrayList = new ArrayList();
            ArrayDeque arrayDeque3 = new ArrayDeque();
            int rowCount = rows.size();
            if (rowCount < 0) {
                rowCount = 0;
            }
            int limit = pulseBlock.visibleCount;
            if (limit < 0) {
                limit = 0;
            }
            // rows past this count are queued until the group is expanded
            int visible = Math.min(rowCount, limit);
            ho0 ho0Var = new ho0();
            ho0 ho0Var2 = new ho0();
            io0 expandState = new io0();
            int rowsSize = rows.size();
            for (int itemIndex = 0; itemIndex < rowsSize; itemIndex++) {
                PulseItem item = (PulseItem) rows.get(itemIndex);
                RateRowBuilder rateRowBuilder = new RateRowBuilder(widgetViewFactory, itemIndex, group, visible, ho0Var,
                        arrayList, item, pulseBlock, z2, z4, linkedHashMap, linkedHashSet, linkedHashSet2, expandState, linearLayout);
                // Only the first min(row count, visibleCount) rows are scheduled now. Negative
                // values are treated as 0.
                if (itemIndex < visible) {
                    rowScheduler.schedule(i, rateRowBuilder);
                } else {
                    arrayDeque3.addLast(rateRowBuilder);
                }
            }
            if (!arrayDeque3.isEmpty()) {
                // Hidden rows are handed over together, in their original order, as one task
                // scheduled after the visible rows of the same group.
                rowScheduler.schedule(i, new DeferredRowsTask(widgetViewFactory, expandState, linearLayout, ho0Var2, ho0Var, arrayList, currencyIndex, arrayDeque3));
            }
        }
    }

    /**
     * The match is exact and case-sensitive. Labels not listed, or z being false, return the input
     * unchanged.
     */
    public static final String localizeLabel(String str, boolean z) {
        if (!z) return str;
        switch (str) {
            case "AMD":
                return "ای‌ام‌دی (AMD)";
            case "Alphabet":
                return "گوگل (Alphabet)";
            case "Amazon":
                return "آمازون";
            case "Apple":
                return "اپل";
            case "Altcoins":
                return "آلت‌کوین‌ها";
            case "BNB":
                return "بایننس‌کوین";
            case "Agriculture":
                return "محصولات کشاورزی";
            case "Big Tech":
                return "غول‌های تکنولوژی";
            case "Bitcoin":
                return "بیت‌کوین";
            case "Brent Oil":
                return "نفت برنت";
            case "Cardano":
                return "کاردانو";
            case "Corn":
                return "ذرت";
            case "CPI Inflation":
                return "تورم CPI";
            case "VIX":
                return "شاخص ترس (VIX)";
            case "Coffee":
                return "قهوه";
            case "Commodities":
                return "کالاها";
            case "Core PCE":
                return "تورم هسته PCE";
            case "Copper":
                return "مس";
            case "Dogecoin":
                return "دوج‌کوین";
            case "Dow Jones":
                return "داو جونز (Dow Jones)";
            case "Economic Growth":
                return "رشد اقتصادی";
            case "Ethereum":
                return "اتریوم";
            case "Real GDP":
                return "رشد اقتصادی (GDP)";
            case "Fed Funds Rate":
                return "نرخ بهره فدرال";
            case "Gram":
                return "گرام";
            case "High Yield OAS":
                return "اسپرد اوراق پرریسک";
            case "Indexes":
                return "شاخص‌ها";
            case "Industrial Prod":
                return "تولیدات صنعتی";
            case "Inflation & Labor":
                return "تورم و اشتغال";
            case "Jobless Claims":
                return "مدعیان بیکاری";
            case "JPMorgan":
                return "جی‌پی مورگان";
            case "Litecoin":
                return "لایت‌کوین";
            case "Meta":
                return "متا (Meta)";
            case "Microsoft":
                return "مایکروسافت";
            case "Natural Gas":
                return "گاز طبیعی";
            case "Nasdaq":
                return "نزدک (Nasdaq)";
            case "Netflix":
                return "نتفلیکس";
            case "Nvidia":
                return "انویدیا";
            case "Other":
                return "سایر سهام";
            case "Retail Sales":
                return "خرده‌فروشی";
            case "Rates & Yields":
                return "نرخ بهره و اوراق";
            case "Ripple":
                return "ریپل";
            case "Russell 2000":
                return "راسل 2000";
            case "10Y-2Y Spread":
                return "اسپرد بازدهی 10Y-2Y";
            case "Sugar":
                return "شکر";
            case "Silver":
                return "نقره";
            case "Solana":
                return "سولانا";
            case "S&P 500":
                return "اس اند پی 500";
            case "SOFR":
                return "نرخ SOFR";
            case "Tesla":
                return "تسلا";
            case "Top Caps":
                return "ارزهای برتر";
            case "TRON":
                return "ترون";
            case "Unemployment":
                return "نرخ بیکاری";
            case "WTI Oil":
                return "نفت WTI";
            case "Wheat":
                return "گندم";
            default:
                return str;
        }
    }

    // Converts a Gregorian date to the Jalali calendar as (year, month, day).
    public static j21 gregorianToJalali(int i, int i2, int i3) {
        // Days before each month in a non-leap year. i2 must be 1 to 12, or the lookup throws.
        int[] iArr = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // For months after February, the current year's leap day has already passed, so the leap
        // terms are counted with the next year number.
        int gy2 = i2 > 2 ? i + 1 : i;
        // The count runs in days. The three division terms add one leap day for every fourth year,
        // drop one each century and restore one every 400 years, and iArr adds the days of the
        // months already past.
        int i4 = (i * 365) + 355666 + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + i3 + iArr[i2 - 1];
        // 12053 is 33×365+8, so this splits the day count into whole 33-year cycles and a
        // remainder. 1461 (4×365+1) then splits that remainder into four-year blocks.
        int i5 = ((i4 / 12053) * 33) - 1595;
        int i6 = i4 % 12053;
        int i7 = i5 + ((i6 / 1461) * 4);
        int i8 = i6 % 1461;
        // After 365 days the first year of the block is over. That first year is one day longer,
        // so one day is removed before dividing by 365 to find the remaining years and the day of
        // the year.
        if (i8 > 365) {
            i7 += (i8 - 1) / 365;
            i8 = (i8 - 1) % 365;
        }
        Integer numValueOf = i7;
        // i8 is the zero-based day of the year. The first 186 days are six 31-day months and the
        // rest are 30-day months. For example, 0 gives month 1 day 1, 186 gives month 7 day 1, and
        // 200 gives month 7 day 15.
        return new j21(numValueOf, Integer.valueOf(i8 < 186 ? (i8 / 31) + 1 : (i8 - 186) / 30 + 7), Integer.valueOf((i8 < 186 ? i8 % 31 : (i8 - 186) % 30) + 1));
    }
}
