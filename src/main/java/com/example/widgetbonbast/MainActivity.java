package com.example.widgetbonbast;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import unnamed.ActivitySupplier;
import unnamed.AnimationController;
import unnamed.AppHelpers;
import unnamed.AppState;
import unnamed.ArrayUtils;
import unnamed.BadgeState;
import unnamed.BaseActivity;
import unnamed.ChangeValue;
import unnamed.Checks;
import unnamed.ClickHandler;
import unnamed.CollectionSizeUtils;
import unnamed.CollectionUtils;
import unnamed.CompletionHandler;
import unnamed.ContentPresenter;
import unnamed.CoroutineLauncher;
import unnamed.DefaultSupplier;
import unnamed.EmptyLists;
import unnamed.HistoryController;
import unnamed.JobCallback;
import unnamed.JobHandle;
import unnamed.MarketStates;
import unnamed.ModeType;
import unnamed.OverlayState;
import unnamed.PanelState;
import unnamed.PeriodSpec;
import unnamed.PulseState;
import unnamed.RefreshController;
import unnamed.ScrollWatcher;
import unnamed.SettingsStore;
import unnamed.StoryCheckBlock;
import unnamed.StringChecks;
import unnamed.StringUtils;
import unnamed.Tab;
import unnamed.TabController;
import unnamed.TaskJob;
import unnamed.TickRunnable;
import unnamed.TileAdapter;
import unnamed.TileCatalog;
import unnamed.TileData;
import unnamed.TileSpec;
import unnamed.UnitConverter;
import unnamed.UpdateController;
import unnamed.ValueProvider;
import unnamed.ValueTriple;
import unnamed.ViewState;

public final class MainActivity extends BaseActivity {
    public static final int NO_REQUEST;
    public LinearLayout controlsRow;
    public ViewState viewState;
    public boolean initialized;
    public ImageView themeIcon;
    public TabController tabController;
    public String selectedKey;
    public ImageView shareIcon;
    public UpdateController updateController;
    public PanelState panelState;
    public boolean reorderMode;
    public TextView resultText;
    public GestureDetector gestureDetector;
    public boolean swipeHandled;
    public TextView titleText;
    public TextView metaText;
    public AnimatorSet pulseAnimator;
    public TextView subtitleText;
    public TextInputLayout amountLayout;
    public LinearLayout headerLayout;
    public TextInputEditText amountInput;
    public int scrollOffset;
    public LinearLayout tabsLayout;
    public TextInputLayout fromLayout;
    public MaterialCardView statusCard;
    public TextInputLayout toLayout;
    public ObjectAnimator glowAnimator;
    public TextView statusText;
    public TextInputLayout percentLayout;
    public ObjectAnimator iconAnimator;
    public View statusDot;
    public TextView percentResult;
    public TileAdapter gridAdapter;
    public FinanceParticlesView particlesView;
    public MaterialAutoCompleteTextView fromDropdown;
    public View overlayView;
    public MaterialAutoCompleteTextView toDropdown;
    public BadgeState badgeState;
    public LinearLayout loaderLayout;
    public MaterialAutoCompleteTextView percentDropdown;
    public int loaderCount;
    public MaterialCardView searchCard;
    public MaterialButton convertButton;
    /**
     * Volatile so that a write from one thread is seen by the next read elsewhere; it is checked
     * before starting the story job.
     */
    public volatile boolean destroyed;
    public EditText searchInput;
    public MaterialButton swapButton;
    public HistoryController historyController;
    public TextView emptyText;
    public TextInputLayout bankLayout;
    public int selectedTab;
    public MaterialToolbar toolbar;
    public TextInputLayout accountLayout;
    public Parcelable listState;
    public View tabIndicator;
    public TextInputLayout ibanLayout;
    public Integer savedScrollY;
    public View dividerView;
    public MaterialCardView ibanResultCard;
    public int columnCount;
    public View bottomBar;
    public ImageView bankIcon;
    public boolean bottomBarShown;
    public View topBar;
    public MaterialAutoCompleteTextView bankDropdown;
    public Integer pendingTab;
    public ImageView refreshIcon;
    public TextInputEditText accountInput;
    public Integer pendingScroll;
    public ObjectAnimator refreshAnimator;
    public TextInputEditText ibanInput;
    public boolean ibanMode;
    public boolean refreshing;
    public int retryCount;
    public MaterialButton copyButton;
    public int errorCount;
    public TextView ibanResultText;
    public boolean tickerRunning;
    public TextView updatedText;
    public TextView ownerText;
    public boolean tickerPaused;
    public TextView countdownText;
    public ContentPresenter contentPresenter;
    public ImageView statusIcon;
    public UnitConverter unitConverter;
    public TextView marketText;
    public boolean loaderShown;
    public int entryCount;
    public long lastRefreshMs;
    public TaskJob storyJob;
    public TaskJob loadJob;
    public TileAdapter iranAdapter;
    public ValueAnimator countAnimator;
    public TileAdapter globalAdapter;
    public int loadGeneration;
    public boolean loading;
    public boolean slowNoticeShown;
    public long loadStartMs;
    public boolean autoRefreshEnabled;
    public ScrollWatcher gridScrollWatcher;
    public ScrollWatcher listScrollWatcher;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView ratesGrid;
    public ScrollView convertScroll;
    public TaskJob fetchJob;
    public LinearLayout convertContainer;
    public int fetchAttempt;
    public LinearLayout universalControls;
    public OverlayState overlayState;
    public LinearLayout ibanControls;
    public AnimationController animationController;
    public final LinkedHashMap tileCache = new LinkedHashMap<>();
    public final ClickHandler clickHandler = new ClickHandler(2, this);
    public final TickRunnable tickTask = new TickRunnable(3, this);
    public final TickRunnable timeoutTask = new TickRunnable(4, this);
    public ArrayList rates = new ArrayList<>();
    public String lastIban = "";
    public final ValueProvider valueProvider = new ValueProvider();
    public final RefreshController refreshController;
    public final AppState appState;
    public final SettingsStore activitySettings;
    public final String tileOrderKey;
    public final String userReorderedKey;
    public final SettingsStore defaultSettings;
    public final List percentValues;
    public final String themeModeKey;
    public final String themeDark;
    public final String themeLight;
    public Tab viewMode;
    public ModeType convertMode;
    public PulseState pulseState;
    public int pulseIndex;
    public final Handler mainHandler;
    public boolean firstLoad;
    public final Handler uiHandler;
    public final TickRunnable deferredAction;

    static {
        NO_REQUEST = 0;
    }

    public MainActivity() {
        RefreshController controller = new RefreshController();
        controller.label = "";
        controller.entries = EmptyLists.EMPTY;
        refreshController = controller;
        appState = new AppState();
        ActivitySupplier supplier = new ActivitySupplier(2, this);
        activitySettings = new SettingsStore(supplier);
        // These strings are stored preference keys; changing one leaves earlier saved values
        // unread.
        tileOrderKey = "tile_order_v1";
        userReorderedKey = "user_reordered_v1";
        DefaultSupplier defaults = new DefaultSupplier(7);
        defaultSettings = new SettingsStore(defaults);
        // The first entry is null, so anything reading this list must handle a null percent.
        percentValues = ArrayUtils.listOf(new Double[]{null, 1.0, 2.0, 3.0, 3.5, 4.0, 5.0, 6.0, 7.0, 9.0, 10.0});
        themeModeKey = "app_theme_mode";
        themeDark = "dark";
        themeLight = "light";
        viewMode = Tab.GRID;
        convertMode = ModeType.UNIVERSAL;
        pulseState = PulseState.IDLE;
        // -1 means no pulse index has been chosen yet.
        pulseIndex = -1;
        // Both handlers post to the main looper, so their tasks run on the UI thread in posting
        // order.
        mainHandler = new Handler(Looper.getMainLooper());
        firstLoad = true;
        uiHandler = new Handler(Looper.getMainLooper());
        deferredAction = new TickRunnable(5, this);
    }

    // The bits of defaults choose the rate source (0x4000), disable the series lookup (0x8000)
    // and leave the series key empty (0x10000).
    public static ValueTriple buildRateRow(LinkedHashMap changes, JSONObject firstStatus, JSONObject secondStatus,
            LinkedHashSet closedTitles, JSONObject series, LinkedHashSet staleTitles, JSONObject firstRates,
            JSONObject cryptoRates, boolean persian, MainActivity activity, Map firstHistory, Map cryptoHistory,
            String title, String key, String seriesKey, int defaults) {
        boolean fromSeries = false;
        boolean useFirst = (defaults & 0x4000) != 0;
        boolean allowSeries = (0x8000 & defaults) == 0;
        String seriesName;
        if ((defaults & 0x10000) != 0) {
            seriesName = "";
        } else {
            seriesName = seriesKey;
        }
        JSONObject quote;
        if (useFirst) {
            quote = firstRates.optJSONObject(key);
        } else {
            quote = cryptoRates.optJSONObject(key);
        }
        // Without a quote, a row can only be built from the series, so it gives up when the series
        // is disabled.
        if (quote == null && !allowSeries) {
            return null;
        }
        String label = localizedTitle(title, persian);
        // When the series is allowed, series must be non-null. A finite series value takes
        // precedence over the quote for the price, the change and the staleness check.
        if (allowSeries && optFiniteDouble("latest", series.optJSONObject(seriesName)) != null) {
            fromSeries = true;
        }
        String price = formatPrice(activity,
                fromSeries ? optFiniteDouble("latest", series.optJSONObject(seriesName)) : priceOf(quote));
        ChangeValue change;
        if (fromSeries) {
            change = seriesChange(series, seriesName, "24h");
        } else {
            change = new ChangeValue(changeOf(quote, "24h",
                    useFirst ? marketHistory(firstHistory, key, "24h") : cryptoHistory(cryptoHistory, key, "24h")));
        }
        // Keyed by label, so a second row with the same label replaces the earlier change text.
        changes.put(label, change.text);
        // The status object matches the quote source: firstStatus goes with firstRates and
        // secondStatus with cryptoRates. A closed row is never also listed as stale.
        if (!fromSeries && isMarketClosed(quote, !useFirst ? secondStatus : firstStatus)) {
            closedTitles.add(label);
        } else if (isStale(fromSeries ? series.optJSONObject(seriesName) : quote)) {
            staleTitles.add(label);
        }
        return new ValueTriple(label, price, change.percent);
    }

    public static final boolean isMarketClosed(JSONObject quote, JSONObject status) {
        String assetType = null;
        String rawState;
        String state;
        if (quote != null && (rawState = quote.optString("market_state", "")) != null) {
            state = rawState.toLowerCase(Locale.US);
        } else {
            state = null;
        }
        if (state == null) {
            state = "";
        }
        if (quote != null) {
            assetType = quote.optString("asset_type", "");
        }
        long now = System.currentTimeMillis();
        Locale locale = Locale.US;
        String normalized = StringUtils.trim(state).toString().toLowerCase(locale);
        // A state listed in MarketStates.CLOSED wins at once; hours and the status object are only
        // consulted for other states.
        if (!MarketStates.CLOSED.contains(normalized)) {
            // Only "stale" and "closed_or_delayed" trigger the trading-hours test, and only for
            // the asset types below; any other type or state falls through to the status check.
            if (normalized.equals("stale") || normalized.equals("closed_or_delayed")) {
                String type = StringUtils.trim(assetType == null ? "" : assetType).toString().toLowerCase(locale);
                switch (type) {
                    case "commodity":
                    case "future":
                    case "continuous_future":
                    case "futures": {
                        // Futures trade almost around the clock (New York time) with a daily break
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), locale);
                        calendar.setTimeInMillis(now);
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        int minutes = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
                        boolean closed;
                        // Minutes since midnight, New York time: Sunday opens at 1080 (18:00),
                        // Friday closes at 1020 (17:00), Saturday is closed all day, and other
                        // days close for 1020 to 1079. For example, Tuesday 17:30 gives 1050,
                        // which is closed.
                        if (day == Calendar.SUNDAY) {
                            closed = minutes < 1080;
                        } else if (day == Calendar.FRIDAY) {
                            closed = minutes >= 1020;
                        } else {
                            closed = day == Calendar.SATURDAY || 1020 <= minutes && minutes < 1080;
                        }
                        if (closed) {
                            return true;
                        }
                        break;
                    }
                    case "etf":
                    case "index":
                    case "stock": {
                        // Stocks trade on weekdays between 04:00 and 20:00 New York time
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), locale);
                        calendar.setTimeInMillis(now);
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        // The open window is 240 to 1199 minutes. For example, Monday 20:00 gives
                        // 1200, which counts as closed.
                        if (day != Calendar.SUNDAY && day != Calendar.SATURDAY) {
                            int minutes = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
                            if (minutes >= 240 && minutes < 1200) {
                                break;
                            }
                        }
                        return true;
                    }
                    default:
                        break;
                }
            }
            // Reached when the hours say open or do not apply; a status of "closed" in any case
            // still marks the market closed.
            if (status != null) {
                String statusText = status.optString("status", "");
                if (statusText != null && statusText.equalsIgnoreCase("closed")) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Formats the current Tehran time with both the Persian and the Gregorian date, for example
     * "1403/01/05 | 2024-03-24 | 09:07 Tehran" after the leading symbol.
     */
    public static String tehranTimestamp() {
        Object[] args = new Object[8];
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
        calendar.setTime(new Date());
        // Calendar months are zero-based, hence the +1 before converting.
        ValueTriple persianDate = toPersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        int persianYear = ((Number) persianDate.first).intValue();
        int persianMonth = ((Number) persianDate.second).intValue();
        int persianDay = ((Number) persianDate.third).intValue();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        Locale locale = Locale.US;
        args[0] = persianYear;
        args[1] = persianMonth;
        args[2] = persianDay;
        args[3] = calendar.get(Calendar.YEAR);
        args[4] = calendar.get(Calendar.MONTH) + 1;
        args[5] = calendar.get(Calendar.DAY_OF_MONTH);
        args[6] = calendar.get(Calendar.HOUR_OF_DAY);
        args[7] = calendar.get(Calendar.MINUTE);
        return String.format(locale, "\ud83d\udd52 %04d/%02d/%02d | %04d-%02d-%02d | %02d:%02d Tehran", args);
    }

    /**
     * True when either the "stale" flag is set or the status is "stale".
     */
    public static final boolean isStale(JSONObject quote) {
        return quote != null && quote.optBoolean("stale", false)
                || Checks.areEqual(quote != null ? quote.optString("status", "") : null, "stale");
    }

    /**
     * Returns null when the series has no finite latest value, so callers must skip it.
     */
    public static final TileData buildSeriesTile(MainActivity activity, JSONObject root, boolean persian,
            JSONObject series, Map history, String title, String key, String unit) {
        Double latest = optFiniteDouble("latest", series.optJSONObject(key));
        if (latest != null) {
            double value = latest;
            String display;
            // Values are given in the unit; they are shown one unit up
            switch (unit) {
                case "M":
                    display = activity.numberFormat().format(value / 1000.0) + "B";
                    break;
                // For example, 2500 with unit "K" is shown as the formatted 2.5 followed by "M".
                case "K":
                    display = activity.numberFormat().format(value / 1000.0) + "M";
                    break;
                case "B":
                    display = activity.numberFormat().format(value / 1000.0) + "T";
                    break;
                default:
                    display = activity.numberFormat().format(value) + unit;
                    break;
            }
            PeriodSpec period = periodOf(key, series);
            ChangeValue dailyChange = seriesChange(series, key, "24h");
            ChangeValue yearlyChange = seriesChange(series, key, "yearly");
            List primaryHistory = seriesHistory(history, key, period.primaryWindow);
            // The yearly history always uses "365d", whatever the period spec chooses.
            List yearHistory = seriesHistory(history, key, "365d");
            List changeHistory = seriesHistory(history, key, period.changeWindow);
            ChangeValue periodChange = changeFromHistory(series, key, changeHistory);
            String label = localizedTitle(title, persian);
            Double dailyPercent = dailyChange.percent;
            Double yearlyPercent = yearlyChange.percent;
            Double periodPercent = periodChange.percent;
            // Prefers "source_as_of_utc", then "updated_at", else an empty string.
            String updatedAt = root.optString("source_as_of_utc", root.optString("updated_at", ""));
            String dailyText = dailyChange.text;
            String yearlyText = yearlyChange.text;
            String periodText = periodChange.text;
            String previousLabel = persian ? "\u0642\u0628\u0644\u06cc" : "PREV";
            String periodLabel = period.label;
            boolean stale = isStale(series.optJSONObject(key));
            List empty = EmptyLists.EMPTY;
            return new TileData(label, display, dailyPercent, yearlyPercent, periodPercent, primaryHistory,
                    yearHistory, changeHistory, updatedAt, null, empty, dailyText, yearlyText, periodText,
                    previousLabel, periodLabel, stale, false, false, 1327104);
        }
        return null;
    }

    /**
     * Row form of buildSeriesTile. It adds the 24h change text and the stale label as side effects
     * and returns null without a finite latest value.
     */
    public static final ValueTriple buildSeriesRow(MainActivity activity, LinkedHashMap changes, JSONObject series,
            LinkedHashSet staleTitles, boolean persian, String title, String key, String unit) {
        Double latest = optFiniteDouble("latest", series.optJSONObject(key));
        if (latest != null) {
            double value = latest;
            String display;
            // Values are given in the unit; they are shown one unit up
            switch (unit) {
                case "M":
                    display = activity.numberFormat().format(value / 1000.0) + "B";
                    break;
                case "K":
                    display = activity.numberFormat().format(value / 1000.0) + "M";
                    break;
                case "B":
                    display = activity.numberFormat().format(value / 1000.0) + "T";
                    break;
                default:
                    display = activity.numberFormat().format(value) + unit;
                    break;
            }
            String label = localizedTitle(title, persian);
            ChangeValue change = seriesChange(series, key, "24h");
            changes.put(label, change.text);
            if (isStale(series.optJSONObject(key))) {
                staleTitles.add(label);
            }
            return new ValueTriple(label, display, change.percent);
        }
        return null;
    }

    // Returns the value only when it is present and finite
    public static final Double optFiniteDouble(String key, JSONObject object) {
        if (object != null && !object.isNull(key)) {
            // A missing key or a non-numeric value yields NaN. NaN and the infinities both fail
            // the magnitude test, so only finite numbers are returned.
            double value = object.optDouble(key, Double.NaN);
            if (Math.abs(value) <= Double.MAX_VALUE) {
                return value;
            }
        }
        return null;
    }

    /**
     * Tries "price", then "price_num", then "value"; the first finite one wins. A null quote gives
     * null.
     */
    public static final Double priceOf(JSONObject quote) {
        Double price = optFiniteDouble("price", quote);
        if (price == null) {
            price = optFiniteDouble("price_num", quote);
            if (price == null) {
                return optFiniteDouble("value", quote);
            }
        }
        return price;
    }

    public static void checkStoryUpdates(MainActivity activity) {
        if (!activity.destroyed) {
            JobHandle running = activity.storyJob;
            // A check still in flight is not started twice; the job is stored so the next call can
            // see it.
            if (running == null || !running.isActive()) {
                SharedPreferences storyPrefs = activity.getSharedPreferences("StoryPrefs", 0);
                // Zero when never checked, which makes elapsed large and forces a check.
                long lastCheckMs = storyPrefs.getLong("story_last_check_ms_v2", 0L);
                long elapsed = System.currentTimeMillis() - lastCheckMs;
                // Checked within the last ten minutes
                if (0L <= elapsed && elapsed < 600000L) {
                    activity.updateStoryIndicator();
                    return;
                }
                TaskJob job = CoroutineLauncher.launch(AppHelpers.scopeOf(activity), null, null,
                        new StoryCheckBlock(activity, storyPrefs, null, 5), 3);
                activity.storyJob = job;
                JobCallback callback = new JobCallback(activity, job, 1);
                // The handler is attached after storyJob is assigned, so it refers to the stored
                // job.
                job.invokeOnCompletion(true, new CompletionHandler(callback));
            }
        }
    }

    public static final List buildPinnedTiles(MainActivity activity, JSONObject bourseRates, JSONObject bourseStatus,
            Map bourseHistory, JSONObject cryptoRates, Map cryptoHistory) {
        // Saved order, then the extra IDs, then every catalog ID. The linked set keeps the first
        // occurrence, so saved positions win and each catalog tile appears once.
        ArrayList order = CollectionUtils.plus(AppHelpers.loadTileOrder(activity), TileCatalog.EXTRA_IDS);
        Iterable tiles = TileCatalog.ALL_TILES;
        ArrayList tileIds = new ArrayList<>(CollectionSizeUtils.sizeOrDefault(tiles));
        for (TileSpec tile : (Iterable<TileSpec>) tiles) {
            tileIds.add(tile.id);
        }
        Iterable orderedIds = CollectionUtils.toList(CollectionUtils.toLinkedSet(CollectionUtils.plus(order, tileIds)));
        ArrayList result = new ArrayList<>();
        for (String id : (Iterable<String>) orderedIds) {
            // IDs unknown to the catalog, and tiles without a quote, are skipped rather than
            // failing.
            TileSpec tile = TileCatalog.find(id);
            TileData tileData = null;
            if (tile != null) {
                String category = tile.category;
                String key = tile.key;
                if (Checks.areEqual(category, "bourse")) {
                    JSONObject quote = bourseRates.optJSONObject(key);
                    if (quote != null) {
                        String label = tile.getLabel(activity);
                        boolean closed = isMarketClosed(quote, bourseStatus);
                        // bourseStatus must be non-null here because it also supplies the
                        // timestamp. Stale is shown only when the market is not closed, so the two
                        // flags never both hold.
                        tileData = new TileData(label, formatPrice(activity, priceOf(quote)),
                                changeOf(quote, "24h", bourseHistory(bourseHistory, key, "24h")),
                                changeOf(quote, "7d", bourseHistory(bourseHistory, key, "7d")),
                                changeOf(quote, "30d", bourseHistory(bourseHistory, key, "30d")),
                                bourseHistory(bourseHistory, key, "24h"), bourseHistory(bourseHistory, key, "7d"),
                                bourseHistory(bourseHistory, key, "30d"),
                                bourseStatus.optString("source_as_of_utc",
                                        bourseStatus.optString("updated_at_utc", "")),
                                changeOf(quote, "1h", bourseHistory(bourseHistory, key, "1h")),
                                bourseHistory(bourseHistory, key, "1h"), null, null, null, null, null,
                                isStale(quote) && !closed, closed, true, 522240);
                    }
                } else if (Checks.areEqual(category, "crypto")) {
                    JSONObject quote = cryptoRates.optJSONObject(key);
                    if (quote != null) {
                        List hourHistory = cryptoHistory(cryptoHistory, key, "1h");
                        List dayHistory = cryptoHistory(cryptoHistory, key, "24h");
                        List weekHistory = cryptoHistory(cryptoHistory, key, "7d");
                        List monthHistory = cryptoHistory(cryptoHistory, key, "30d");
                        tileData = new TileData(tile.getLabel(activity), formatCryptoPrice(activity, priceOf(quote)),
                                changeOf(quote, "24h", dayHistory), changeOf(quote, "7d", weekHistory),
                                changeOf(quote, "30d", monthHistory), dayHistory, weekHistory, monthHistory, null,
                                changeOf(quote, "1h", hourHistory), hourHistory, null, null, null, null, null,
                                isStale(quote), false, false, 3668224);
                    }
                }
            }
            if (tileData != null) {
                result.add(tileData);
            }
        }
        // At most four tiles, counted after skipping the ones without data.
        return CollectionUtils.take(result, 4);
    }

    /**
     * Drops only a literal ".0" suffix: 3.0 gives "3" and 3.5 stays "3.5". Exponent forms such as
     * "1.0E10" are left as they are.
     */
    public static String trimTrailingZero(double value) {
        String formatted = String.valueOf(value);
        if (StringChecks.endsWith(formatted, ".0")) {
            int endIdx = formatted.length() - 2;
            formatted = StringUtils.truncateTo(formatted, endIdx < 0 ? 0 : endIdx);
        }
        return formatted;
    }
}
