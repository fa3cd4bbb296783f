/*
 * Runs the app's main screen, which has a rates grid, a converter with universal currency and
 * Sheba (account and IBAN) modes, and a Market Pulse tab that builds global and Iran market rows
 * from JSON feeds. Rate refreshes go through refreshRates, which uses RefreshController's
 * in-flight request and its pending force and market flags so that only one FetchTask thread runs
 * at a time. Pulse loads go through loadPulseRegion, which launches a PulseLoadTask coroutine
 * tagged with loadToken. applyRateResult, applyRates and applyPulseReport take snapshots, rate
 * tables and pulse reports into the shared state. renderPulse turns PulseScreenState into row
 * tasks on the ComponentContainer scheduler and skips the pass when its render key matches the
 * last one. Static helpers read prices, change percentages, staleness and trading hours from quote
 * objects, and format values, Jalali dates and Persian digits.
 */
package com.example.widgetbonbast;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.util.TypedValue;
import android.view.Gravity;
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
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import org.json.JSONObject;
import unnamed.UiPrefsSupplier;
import unnamed.PulseScreenState;
import unnamed.BaseActivity;
import unnamed.ChangeValue;
import unnamed.ActivityCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import unnamed.NumberFormatSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Job;
import unnamed.MarketStates;
import unnamed.ModeType;
import unnamed.PeriodSpec;
import unnamed.PulseState;
import unnamed.RefreshController;
import unnamed.StoryCheckBlock;
import unnamed.Tab;
import unnamed.TickRunnable;
import unnamed.RatesAdapter;
import unnamed.TileCatalog;
import unnamed.TileData;
import unnamed.TileSpec;
import unnamed.IbanForm;
import kotlin.Triple;
import android.content.res.ColorStateList;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;
import rateo.app.R;
import unnamed.ComponentContainer;
import unnamed.PulseGroup;
import unnamed.RowScheduler;
import kotlin.jvm.internal.Ref;
import unnamed.RefreshRunnable;
import unnamed.TileVisibility;
import unnamed.PulseItem;
import unnamed.MarketQuote;
import unnamed.Market;
import unnamed.PulseCategory;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import unnamed.PulseBlock;
import unnamed.QuoteSelector;
import unnamed.AlertSheet;
import unnamed.MarketPulseConfig;
import unnamed.RateRowBuilder;
import unnamed.PulseAccordionRenderer;
import unnamed.DeferredRowsTask;
import unnamed.TextColors;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import unnamed.ConversionResult;
import unnamed.GridSpacingDecoration;
import unnamed.ItemKeyFunction;
import unnamed.JobCompletionHandler;
import unnamed.MarketSnapshot;
import unnamed.NumberParsing;
import unnamed.PulseLoadTask;
import unnamed.RateSource;
import unnamed.PulseRenderState;
import unnamed.ScrollToTopRunnable;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import java.text.NumberFormat;
import unnamed.AnimEndAction;
import unnamed.AnimatorEndListener;
import unnamed.AnalyticsPrefs;
import unnamed.CommonHelpers;
import unnamed.QueuedMarker;
import unnamed.ClockPaginator;
import unnamed.TargetRunnable;
import unnamed.DropdownAdapter;
import unnamed.FetchTask;
import unnamed.ItemSelectListener;
import unnamed.MainClickListener;
import unnamed.PendingRequest;
import unnamed.PostLayout;
import unnamed.PulseRegionLoadTask;
import unnamed.RefreshResult;
import unnamed.ScopeRetention;
import unnamed.Started;
import unnamed.ConverterTextWatcher;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import unnamed.MarketKind;
import unnamed.MarketTickerView;
import unnamed.SnapshotStore;
import unnamed.SourceEntry;
import unnamed.SourceSnapshot;
import unnamed.PriceAlerts;
import unnamed.ItemEntry;
import unnamed.LabelLocalizer;
import unnamed.PulseCatalog;
import kotlin.collections.MapsKt;
import unnamed.SectorIndexBuilder;
import unnamed.PulsePrefs;
import unnamed.PulseRenderTask;
import unnamed.PulseSection;
import unnamed.PulseSectionSet;
import unnamed.PulseSections;
import unnamed.RenderCallback;
import unnamed.ScopeRenderer;
import java.util.Arrays;
import java.util.HashSet;
import unnamed.NotInListFilter;
import unnamed.SwitchLambda;
import unnamed.TickerItem;
import android.icu.util.ULocale;
import java.text.DateFormat;
import unnamed.Bank;
import unnamed.ClockFormats;
import unnamed.ClockMode;
import unnamed.ClockSpec;
import unnamed.CalendarDate;
import unnamed.FormattedText;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import unnamed.IbanInfo;
import unnamed.IbanFailure;
import unnamed.IbanResult;
import unnamed.IbanSuccess;
import unnamed.SubtitleFadeEnd;
import unnamed.TextStyle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import unnamed.BooleanMethodRef;
import unnamed.ContextHelpers;
import unnamed.GridStateListener;
import unnamed.InsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import unnamed.MainCallback;
import unnamed.MainGestureListener;
import unnamed.MainItemClickListener;
import unnamed.MainLayoutListener;
import unnamed.MainRefreshListener;
import unnamed.MainRunnable;
import unnamed.MainTask;
import unnamed.MainTextWatcher;
import unnamed.MethodRef;
import unnamed.PriceSide;
import unnamed.PulseBinder;
import unnamed.ScopeRenderer;
import unnamed.PulseScrollListener;
import unnamed.RefreshGlyphPainter;
import kotlinx.coroutines.Dispatchers;
import unnamed.ScrollRunnable;
import unnamed.StoryUrlFilter;
import unnamed.StoryUrlMapper;
import unnamed.TabIndicatorRunnable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.TileTouchCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ToolbarMenu;
import unnamed.LanguageToggleListener;
import kotlinx.coroutines.CoroutineStart;
import android.content.IntentFilter;
import android.os.Build;
import android.view.VelocityTracker;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import unnamed.NoAmount;
import unnamed.RateUnavailable;
import unnamed.SnapshotReceiver;
import unnamed.Converted;
import unnamed.DispatchRunnable;
import unnamed.CurrencyConverter;
import unnamed.NotificationHelper;
import unnamed.ConnectionStatus;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import java.util.Objects;
import unnamed.MarketPulseStyler;
import unnamed.ThemeController;
import androidx.core.graphics.ColorUtils;
import android.view.inputmethod.InputMethodManager;
import unnamed.PulseReport;
import unnamed.RatesSnapshot;
import unnamed.ThemeColors;

/**
 * Main screen: the rates grid, the market pulse tabs and the converter.
 * <p>
 * The view fields are assigned after construction. Theming and ticker code check them on use and
 * throw if they are still null.
 * <p>
 * It also drives the toolbar clock subtitle, the Sheba converter in both directions, and the
 * story ring indicator.
 * <p>
 * Each restored UI value is read from saved instance state ("responsive." keys) first, then from
 * preferences ("restore." keys), then from a default.
 * <p>
 * Its start, stop and destroy callbacks pair every animation, receiver and posted runnable they
 * start with the cleanup that cancels it.
 */
public final class MainActivity extends BaseActivity {

    public LinearLayout controlsRow;
    public boolean initialized;
    public ImageView themeIcon;
    public String selectedKey;
    public ImageView shareIcon;
    public boolean reorderMode;
    public TextView tvConvertResult;
    public GestureDetector gestureDetector;
    public boolean swipeHandled;
    public TextView toolbarTitleText;
    public TextView tvConvertMeta;

    public AnimatorSet statusGlowAnimator;
    public TextView toolbarSubtitleText;
    public TextInputLayout tilAmount;
    public LinearLayout headerLayout;
    public TextInputEditText etAmount;
    public int scrollOffset;
    public LinearLayout tabsLayout;
    public TextInputLayout fromLayout;
    public MaterialCardView statusCard;
    public TextInputLayout toLayout;
    public ObjectAnimator glowAnimator;
    public TextView statusText;
    public TextInputLayout percentLayout;
    public ObjectAnimator iconAnimator;
    public View toolbarStatusDot;
    public TextView percentResult;
    public FinanceParticlesView financeParticlesView;
    public MaterialAutoCompleteTextView acFxFrom;
    public View overlayView;
    public MaterialAutoCompleteTextView acFxTo;
    public LinearLayout loaderLayout;
    public MaterialAutoCompleteTextView acPercent;
    public int loaderCount;
    public MaterialCardView searchCard;
    public MaterialButton convertButton;
    public volatile boolean destroyed;
    public EditText etToolbarSearch;
    public MaterialButton swapButton;
    public TextView emptyText;

    public TextInputLayout tilShebaBank;
    public int tilesRevision;
    public MaterialToolbar toolbar;
    public TextInputLayout tilShebaAccountNumber;
    public Parcelable gridLayoutState; // saved RecyclerView position for restore
    public View tabIndicator;
    public TextInputLayout tilShebaIban;
    public Integer savedScrollY;
    public View dividerView;
    public MaterialCardView ibanResultCard;
    public int columnCount;
    public View bottomBar;
    public ImageView bankIcon;

    public boolean bottomBarShown;
    public View topBar;
    public MaterialAutoCompleteTextView acShebaBank;
    public Integer pendingTab;
    public ImageView refreshIcon;
    public TextInputEditText etShebaAccountNumber;
    public Integer pendingScroll;
    public ObjectAnimator refreshAnimator;
    public TextInputEditText etShebaIban;
    public boolean ibanMode;
    public boolean refreshing;
    public int retryCount;
    public MaterialButton btnCopy;
    public int errorCount;
    public TextView ibanResultText;
    public boolean tickerRunning;
    public TextView updatedText;
    public TextView ownerText;
    public boolean tickerPaused;
    public TextView countdownText;
    public ImageView statusIcon;
    public TextView marketText;
    public boolean loaderShown;
    public int entryCount;
    public long lastRefreshMs;
    public Job storyJob;
    public Job loadJob;
    public ValueAnimator countAnimator;
    public int loadToken; // bumped on every pulse load so stale results can be ignored
    public boolean loading;
    public boolean slowNoticeShown;
    public long loadStartMs;
    public boolean autoRefreshEnabled;
    public SwipeRefreshLayout swipe;
    public RecyclerView rv;
    public ScrollView containerConvert;
    public Job fetchJob;
    public int fetchAttempt;
    public LinearLayout containerUniversalControls;
    public LinearLayout containerShebaControls;
    /**
     * Maps each market to the buildCacheKey value recorded at the end of its last renderPulse
     * pass. onResume compares this entry with a freshly built key to decide whether Pulse must
     * render again, and clearPulseRegion removes the entry for a cleared region.
     */
    public final LinkedHashMap pulseCacheKeys = new LinkedHashMap<>();
    /**
     * Posted on the toolbar status glow view. resetToolbarStatus removes any pending post before
     * it cancels the glow animation.
     */
    public final TickRunnable statusGlowTask = new TickRunnable(3, this);
    /**
     * Posted on the story ring view. startStoryRingPulse removes pending posts before it starts a
     * new pulse, and resetStoryRing removes them when the ring is hidden or the activity stops.
     */
    public final TickRunnable storyRingPulseTask = new TickRunnable(4, this);
    public ArrayList rates = new ArrayList<>();
    /**
     * Share text for the last successful Sheba conversion. Every failure and exception path in
     * updateShebaResult sets it to empty, so it only ever describes a valid current result.
     */
    public String shebaShareText = "";
    // Bank, currency and rate state of the IBAN and converter form; it also builds and parses IBANs
    public final IbanForm screenState = new IbanForm();
    /**
     * Rate refresh bookkeeping shared by refreshRates and onRefreshFinished: the in-flight
     * request, the pending force and market flags, a sequence counter, the last quotes and their
     * update time.
     */
    public final RefreshController marketData;
    /**
     * Pulse screen state: the selected market, the loaded, ready, requested and stale market sets,
     * the source snapshot, the sections and the report texts that renderPulse draws from.
     */
    public final PulseScreenState appState;
    /**
     * Opened lazily through prefs(), so the preferences file is read only on first use. It holds
     * the theme mode, the tile order, the converter mode and the "restore." keys.
     */
    public final Lazy uiPrefs;
    /**
     * Prefs key for the saved tile order, a comma-separated list of quote ids. orderTiles reads it
     * only while the flag under userReorderedKey is true.
     */
    public final String tileOrderKey;
    public final String userReorderedKey;
    public final Lazy numberFormat;

    /**
     * Fee choices in percent, in dropdown order. The leading null is the "no fee" entry.
     */
    public final List percentValues;
    public final String themeModeKey;
    public final String themeDark;
    public final String themeLight;

    /**
     * The tab currently shown: GRID is the rates grid, CONVERT the converter and SOON the Market
     * Pulse screen. showTab changes it only after the switch animations have started.
     */
    public Tab viewMode;
    /**
     * Converter mode. UNIVERSAL and SHEBA are persisted by setConvertMode, and FX is not.
     */
    public ModeType convertMode;
    /**
     * Last state passed to updatePulseRefresh. updatePulseTextColors reads it to colour pulse
     * texts.
     */
    public PulseState pulseState;
    public int pulseIndex;

    /**
     * Main-thread handler that runs the toolbar clock paginator. cancelPendingAnimations removes
     * the paginator from it.
     */
    public final Handler mainHandler;
    public boolean firstLoad;
    /**
     * Main-thread handler for storyCheckTask posts, which onDestroy removes.
     */
    public final Handler uiHandler;
    public final TickRunnable storyCheckTask;


    public PulseAccordionRenderer pulseAccordionRenderer;
    public EditText input;
    public TextView headerText;
    public View storyRingView;
    public ImageView chevronIcon;
    public ObjectAnimator storyRingAnimator;
    public boolean started;
    public TextView textBuy;
    public TextView textBoth;
    public ImageView badgeView;
    public Job refreshJob;
    /**
     * Pending grid position save. scheduleGridPositionSave replaces it on every call, and onStop
     * and onDestroy remove it from the decor view.
     */
    public RefreshRunnable delayedRunnable;
    public ArrayList tickerItems = new ArrayList<>();


    /**
     * Preferences file that holds the saved language choice under LANG_PREF.
     */
    private static final String UI_PREFS         = "dolarrates_ui";
    private static final String LANG_PREF           = "Locale.Helper.Selected.Language";

    public LinearLayout btnBothTab;
    public boolean restoring;
    public ImageView iconSell;
    public String lastSearchQuery;
    public ImageView iconBuy;
    public ImageView iconBoth;
    public boolean searchVisible;
    public TextView textSell;
    public TextView tvLastUpdated;
    public LinearLayout pulseTabs;
    public MaterialCardView converterCard;
    public TextInputLayout inputLayoutCurrencyType;
    public View btnThemeWrap;
    public MaterialAutoCompleteTextView dropdownCurrencyType;
    public LinearLayout toolbarSearchContainer;
    public MaterialButton btnConvert;
    public GridSpacingDecoration spacingDecoration;
    public int cachedColumnCount; // last known span count, used when no width is available
    public ScrollView scrollView;
    /**
     * First grid item to scroll back to, taken from saved state or preferences. Null means there
     * is nothing to restore.
     */
    public Integer gridPosition;
    /**
     * Set when the grid restore has been posted. Later scheduleGridRestore calls stop at this
     * flag.
     */
    public boolean gridRestorePosted;
    public TextInputEditText feeInput;
    /**
     * While true, setBottomBarVisible does nothing and updateContentPadding gives the content only
     * rvClearance at the bottom.
     */
    public boolean bottomBarLocked;
    public boolean initialLayoutPosted;
    public RatesAdapter adapter;
    public TextView tvLangToggle;
    /**
     * Set while the selection toolbar is active. restoreDefaultUi clears it, and updateClockLabel
     * draws nothing while it is true.
     */
    public boolean dirty;
    public LinearLayout containerSoon;
    public LinearLayout btnSellTab;
    /**
     * Region of the pulse load job that is currently running. cancelPulseJob clears it, and
     * loadPulseRegion compares a request with it to decide whether a new job is needed.
     */
    public Market activeRegion;
    public LinearLayout btnBuyTab;
    /**
     * Schedules pulse row tasks and holds the PulseRenderState of the last render pass: its
     * market, render key, version and per-market keys.
     */
    public ComponentContainer pulseRenderScheduler;
    /**
     * Story URLs restored from the cached list. An empty list keeps the new-story ring hidden
     * whatever the hashes are.
     */
    public ArrayList storyUrls = new ArrayList<>();
    /** The converter's cross rates, re-priced by applyRates with each fetched dollar price. */
    public RatesSnapshot crossRates;


    public View anchorView;
    public MaterialCardView cardPrimary;
    public EditText etInput;
    public ImageView headerImage;


    /**
     * Clock paginator posted on mainHandler by onStart. cancelPendingAnimations removes it and
     * sets this field back to null.
     */
    public ClockPaginator paginator;
    public View toolbarStatusGlow;
    /**
     * Delayed reset of the refresh glyph. Each updatePulseRefresh call removes the previous one
     * before it schedules another.
     */
    public RefreshRunnable pulseRefreshTask;
    /**
     * Endless glyph spin shown while a pulse refresh is loading. The next state change cancels it.
     */
    public ObjectAnimator glyphSpinAnimator;
    public ObjectAnimator glyphAnimator;
    public MaterialButton btnShebaSwapMode;
    public MaterialCardView cardShebaResult;
    public ImageView ivShebaIcon;
    /**
     * Counts updatePulseRefresh calls. Each call hands its number to the glyph end action and to
     * the delayed reset.
     */
    public int destroyGeneration;
    /**
     * Text colour for the idle and loading pulse states. updatePulseRefresh also uses it for the
     * loading glyph.
     */
    public int defaultTextColor;
    public boolean touchStartedOnTicker;
    public MaterialCardView cardConvertResultBox;
    public LinearLayout containerLayout;
    public View headerView;
    public ImageView ivThemeToggle;
    public TextView btnModeUniversal;
    /**
     * Hash of the active stories. updateStoryIndicator compares it with the seen hash in
     * StoryPrefs.
     */
    public long storyActiveHash;
    /**
     * Scrolling market ticker in the toolbar. It is created in onCreate, and dispatchTouchEvent
     * hit-tests touches against its on-screen bounds.
     */
    public MarketTickerView seamlessMarketTicker;

    public LinearLayout navLayout;
    public ImageView headerIcon;
    public TextInputLayout resultInputLayout;
    public View loadingView;
    public View errorView;
    public TextView footerText;
    public Job refreshTask;
    public ValueAnimator pulseAnimator3;
    public long lastRefreshAt;
    public LinearLayout dashboardLayout;
    public LinearLayout pulseLayout;
    public LinearLayout optionsLayout;
    public TextInputLayout tilPercent;
    public TextView btnModeSheba;
    public TextInputLayout tilFxFrom;
    public TextInputLayout tilFxTo;
    public MaterialButton btnFxSwap;
    public final ActivityCallback activityCallback = new ActivityCallback(3, this);


    // Index into the available clock modes of the toolbar subtitle
    public int clockMode;
    public ValueAnimator valueAnimator;
    public RefreshGlyphPainter refreshGlyphPainter;
    public PulseBinder pulseBinder;
    public String sessionTag;
    public ScopeRenderer pulseScopeRenderer;
    public boolean statePending;
    public TextView tvResultLabel;
    public TextView tvPromo;
    public View toolbarNormalContent;
    public MaterialCardView toolbarNormalCard;
    public TextView btnCloseSearch;
    /**
     * Grid column count computed in onCreate from the screen width and the font scale.
     */
    public int spanCount;
    public MaterialCardView cardSelectedShebaBankLogo;
    /**
     * Pixel offset of the first visible grid item, restored together with gridPosition.
     */
    public int gridOffset;
    public ImageView ivSelectedShebaBankLogo;
    public View logoBadgeSurface;
    /**
     * Pulse scroll position to restore, or null when neither saved state nor preferences hold one.
     */
    public Integer pulseScrollY;
    public ImageView ivLogoBadge;
    public Integer convertScrollY;
    public boolean layoutApplied;
    /**
     * Set after the padding layout listener has been added, so onCreate never adds it to the same
     * views twice.
     */
    public boolean layoutListenersAdded;
    public ItemTouchHelper tileTouchHelper;
    public ValueAnimator animator;
    public boolean pendingRefresh;

    /**
     * Currency unit last applied to the grid, either toman or rial. It is null until the first
     * onResume sees an adapter.
     */
    public String currencyUnit;
    /**
     * True between a successful registration in onStart and the unregistration in onStop, which
     * keeps the receiver from being registered twice.
     */
    public boolean receiverRegistered;
    public TextView statusLabel;
    public int pulseRefreshGeneration;
    /**
     * Startup refresh posted by onStart with the current lifecycleGeneration. onStop and onDestroy
     * remove it, and a later onStart replaces it.
     */
    public RefreshRunnable startupRunnable;
    // Bumped on every start/stop so that stale posted work can tell it is outdated.
    public int lifecycleGeneration;
    /**
     * Receives snapshot-updated broadcasts while the activity is started.
     */
    public final SnapshotReceiver snapshotReceiver = new SnapshotReceiver(2, this);


    /**
     * Pulse theme styler. applyThemeColors creates it on first use, once the refresh glyph painter
     * exists, and applyPulseTheme does nothing until then.
     */
    public MarketPulseStyler pulseController;
    public int visibleCount;
    public int retryDelay;
    public TextView tvResultMain;
    public TextView tvVs;
    public int selectedPosition;
    public ValueAnimator themeAnimator;

    /**
     * Builds the state that needs no views: an empty RefreshController, the pulse screen state,
     * the lazy preferences and number format, the fee choices, the default GRID tab, UNIVERSAL
     * mode, the idle pulse state and two main-thread handlers. Every view field stays null until
     * onCreate binds it.
     */
    public MainActivity() {
        RefreshController controller = new RefreshController();
        controller.label = "";
        controller.quotes = CollectionsKt.emptyList();
        marketData = controller;
        appState = new PulseScreenState();
        // The preferences and the number format are wrapped in lazy suppliers, so neither is built
        // until something first reads it.
        UiPrefsSupplier supplier = new UiPrefsSupplier(2, this);
        uiPrefs = LazyKt.lazy(supplier);
        tileOrderKey = "tile_order_v1";
        userReorderedKey = "user_reordered_v1";
        NumberFormatSupplier defaults = new NumberFormatSupplier(7);
        numberFormat = LazyKt.lazy(defaults);
        // The first entry is null, and setupPercentAdapter turns it into the percent_none label.
        // The other entries become labels such as "3.5%" or "4%".
        percentValues = CollectionsKt.listOf(new Double[]{null, 1.0, 2.0, 3.0, 3.5, 4.0, 5.0, 6.0, 7.0, 9.0, 10.0});
        themeModeKey = "app_theme_mode";
        themeDark = "dark";
        themeLight = "light";
        // These defaults hold only until onCreate reads saved state or preferences and replaces
        // them.
        viewMode = Tab.GRID;
        convertMode = ModeType.UNIVERSAL;
        pulseState = PulseState.IDLE;
        pulseIndex = -1;
        mainHandler = new Handler(Looper.getMainLooper());
        firstLoad = true;
        uiHandler = new Handler(Looper.getMainLooper());
        storyCheckTask = new TickRunnable(5, this);
    }

    // The bits of defaults choose the rate source (0x4000), disable the series lookup (0x8000)
    // and leave the series key empty (0x10000).
    public static Triple buildQuoteRow(LinkedHashMap changes, JSONObject firstStatus, JSONObject secondStatus,
            LinkedHashSet closedTitles, JSONObject series, LinkedHashSet staleTitles, JSONObject firstRates,
            JSONObject cryptoRates, boolean persian, MainActivity activity, Map firstHistory, Map cryptoHistory,
            String title, String key, String seriesKey, int defaults) {
        // fromSeries becomes true only when the series lookup is allowed and the series object has
        // a finite "latest" value. From then on the series object replaces the quote as the source
        // of price, change and staleness.
        boolean fromSeries = false;
        // The flag values used by renderPulse work out as follows: 114688 is 0x4000, 0x8000 and
        // 0x10000 together (first feed, no series, empty series key), 16384 is 0x4000 alone (first
        // feed with a series fallback), and 98304 is 0x8000 and 0x10000 (crypto feed, no series).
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
        // A missing quote with the series lookup turned off leaves nothing to show, so the row is
        // dropped. renderPulse wraps every result in listOfNotNull, so a null simply disappears
        // from the group.
        if (quote == null && !allowSeries) {
            return null;
        }
        String label = localizeLabel(title, persian);
        // A series value wins even when the quote is present. For example, the Dow Jones row with
        // series key DJIA shows the macro "latest" value whenever it exists, not the quote price.
        if (allowSeries && optFiniteDouble("latest", series.optJSONObject(seriesName)) != null) {
            fromSeries = true;
        }
        // formatPrice turns a null price into a dash, so a quote with no usable price field still
        // produces a row.
        String price = formatPrice(activity,
                fromSeries ? optFiniteDouble("latest", series.optJSONObject(seriesName)) : extractPrice(quote));
        ChangeValue change;
        if (fromSeries) {
            change = seriesChange(series, seriesName, "24h");
        } else {
            // On the quote path, the change falls back to the history points of the matching feed
            // (first or crypto) when the quote carries no usable percentage field.
            change = new ChangeValue(changeOf(quote, "24h",
                    useFirst ? lookupSeriesBySymbol(firstHistory, key, "24h") : lookupSeriesBySymbol(cryptoHistory, key, "24h")));
        }
        // Change texts are keyed by the localized label. Two rows with the same label therefore
        // share one entry, and the later row overwrites it.
        changes.put(label, change.text);
        // A closed quote is never added to staleTitles as well, because the else-if only runs when
        // the closed check fails. Series rows skip the closed check entirely.
        if (!fromSeries && isMarketClosed(quote, !useFirst ? secondStatus : firstStatus)) {
            closedTitles.add(label);
        } else if (isStale(fromSeries ? series.optJSONObject(seriesName) : quote)) {
            staleTitles.add(label);
        }
        // The third element is the numeric percent. It is null when neither the quote, the series
        // nor the history could give a change.
        return new Triple(label, price, change.percent);
    }

    /**
     * Decides whether a quote's market is closed. It checks, in order, the quote's market_state, a
     * trading-hours check in New York time for stale or closed_or_delayed states, and the feed's
     * status object. A null quote skips the first two checks.
     */
    public static final boolean isMarketClosed(JSONObject quote, JSONObject status) {
        String assetType = null;
        String rawState;
        String state;
        // market_state is lower-cased here, then trimmed and lower-cased again below. A missing
        // key gives an empty state, which goes through the same CLOSED lookup as any other value.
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
        // The clock is read once, so both schedule branches judge the same instant.
        long now = System.currentTimeMillis();
        Locale locale = Locale.US;
        String normalized = StringsKt.trim(state).toString().toLowerCase(locale);
        // States listed in MarketStates.CLOSED return true at once. Every other state goes on to
        // the hours check and then the feed status.
        if (!MarketStates.CLOSED.contains(normalized)) {
            // Only these two states consult the trading hours. Any other open state goes straight
            // to the feed status check.
            if (normalized.equals("stale") || normalized.equals("closed_or_delayed")) {
                String type = StringsKt.trim(assetType == null ? "" : assetType).toString().toLowerCase(locale);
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
                        // Minutes are counted from midnight, so 1080 is 18:00 and 1020 is 17:00.
                        // Sunday is closed until 18:00, Friday from 17:00, Saturday all day, and
                        // other days only from 17:00 to 18:00. For example, Tuesday 17:30 gives
                        // 1050, which falls inside that break.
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
                        // Outside the closed windows the futures case does not return false. It
                        // falls through to the feed status check like any other type.
                        break;
                    }
                    case "etf":
                    case "index":
                    case "stock": {
                        // Stocks trade on weekdays between 04:00 and 20:00 New York time
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), locale);
                        calendar.setTimeInMillis(now);
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        // 240 is 04:00 and 1200 is 20:00. For example, Monday 09:30 gives 570 and
                        // breaks out to the status check, while Saturday, or Monday at 20:15
                        // (1215), returns true.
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
            // A "closed" feed status, in any letter case, closes every quote of that feed. A null
            // status object counts as open.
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
     * Builds the first line of every share text from one Calendar set to Tehran time: the Jalali
     * date, the Gregorian date and the hour and minute. For example, 21 March 2025 at 09:05 in
     * Tehran gives 1404/01/01 | 2025-03-21 | 09:05 Tehran after the clock glyph. Calendar months
     * are zero-based, hence the + 1.
     */
    public static String shareHeader() {
        Object[] args = new Object[8];
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
        calendar.setTime(new Date());
        Triple persianDate = gregorianToJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        int persianYear = ((Number) persianDate.getFirst()).intValue();
        int persianMonth = ((Number) persianDate.getSecond()).intValue();
        int persianDay = ((Number) persianDate.getThird()).intValue();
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
     * A quote is stale when its boolean "stale" flag is true or its "status" text is exactly
     * "stale". A null quote is never stale, because its status side compares null with "stale".
     */
    public static final boolean isStale(JSONObject quote) {
        return quote != null && quote.optBoolean("stale", false)
                || Intrinsics.areEqual(quote != null ? quote.optString("status", "") : null, "stale");
    }

    /**
     * Builds the detail tile of a macro series, or returns null when its latest value is missing
     * or not finite. The value text comes from the unit switch, the 24h and yearly changes come
     * from the series object, and the period chart and change follow periodOf: 30 days for rate
     * keys and 365 days otherwise.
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
                    // For example, Retail Sales with unit M and latest 712000 is formatted as
                    // 712000 / 1000 = 712 with a B suffix, and Jobless Claims with unit K divides
                    // by 1000 and shows M.
                    display = activity.getNumberFormat().format(value / 1000.0) + "B";
                    break;
                case "K":
                    display = activity.getNumberFormat().format(value / 1000.0) + "M";
                    break;
                case "B":
                    display = activity.getNumberFormat().format(value / 1000.0) + "T";
                    break;
                default:
                    // Any other unit, including "%" and "", is appended to the value without
                    // scaling. For example, 5.33 with unit % shows the formatted 5.33 followed by
                    // %.
                    display = activity.getNumberFormat().format(value) + unit;
                    break;
            }
            // periodOf chooses the windows from the key alone, so the primary and change histories
            // for a rate key are both the 30d lists.
            PeriodSpec period = periodOf(key, series);
            ChangeValue dailyChange = seriesChange(series, key, "24h");
            ChangeValue yearlyChange = seriesChange(series, key, "yearly");
            List primaryHistory = lookupSeriesBySymbol(history, key, period.primaryWindow);
            List yearHistory = lookupSeriesBySymbol(history, key, "365d");
            List changeHistory = lookupSeriesBySymbol(history, key, period.changeWindow);
            ChangeValue periodChange = changeFromHistory(series, key, changeHistory);
            String label = localizeLabel(title, persian);
            Double dailyPercent = dailyChange.percent;
            Double yearlyPercent = yearlyChange.percent;
            Double periodPercent = periodChange.percent;
            // The tile's time is source_as_of_utc from the macro root, then updated_at, or an
            // empty string when neither exists.
            String updatedAt = root.optString("source_as_of_utc", root.optString("updated_at", ""));
            String dailyText = dailyChange.text;
            String yearlyText = yearlyChange.text;
            String periodText = periodChange.text;
            String previousLabel = persian ? "\u0642\u0628\u0644\u06cc" : "PREV";
            String periodLabel = period.label;
            boolean stale = isStale(series.optJSONObject(key));
            List empty = CollectionsKt.emptyList();
            return new TileData(label, display, dailyPercent, yearlyPercent, periodPercent, primaryHistory,
                    yearHistory, changeHistory, updatedAt, null, empty, dailyText, yearlyText, periodText,
                    previousLabel, periodLabel, stale, false, false, 1327104);
        }
        return null;
    }

    /**
     * Row counterpart of buildSeriesTile with the same unit scaling. It also records the 24h
     * change text and any staleness into the shared collections, and returns (label, value,
     * percent), or null without a finite latest value.
     */
    public static final Triple buildSeriesRow(MainActivity activity, LinkedHashMap changes, JSONObject series,
            LinkedHashSet staleTitles, boolean persian, String title, String key, String unit) {
        Double latest = optFiniteDouble("latest", series.optJSONObject(key));
        if (latest != null) {
            double value = latest;
            String display;
            // Values are given in the unit; they are shown one unit up
            switch (unit) {
                case "M":
                    display = activity.getNumberFormat().format(value / 1000.0) + "B";
                    break;
                case "K":
                    display = activity.getNumberFormat().format(value / 1000.0) + "M";
                    break;
                case "B":
                    display = activity.getNumberFormat().format(value / 1000.0) + "T";
                    break;
                default:
                    display = activity.getNumberFormat().format(value) + unit;
                    break;
            }
            String label = localizeLabel(title, persian);
            ChangeValue change = seriesChange(series, key, "24h");
            // Series rows are never added to the closed set. Only their staleness is recorded.
            changes.put(label, change.text);
            if (isStale(series.optJSONObject(key))) {
                staleTitles.add(label);
            }
            return new Triple(label, display, change.percent);
        }
        return null;
    }

    // Returns the value only when it is present and finite
    public static final Double optFiniteDouble(String key, JSONObject object) {
        // isNull is true both for a missing key and for an explicit JSON null, so neither of them
        // reaches optDouble.
        if (object != null && !object.isNull(key)) {
            double value = object.optDouble(key, Double.NaN);
            // The absolute-value comparison fails for NaN and for both infinities. A value
            // optDouble cannot parse comes back as NaN, so it also ends up as null.
            if (Math.abs(value) <= Double.MAX_VALUE) {
                return value;
            }
        }
        return null;
    }

    /**
     * Takes the first finite value of "price", "price_num" and "value". A null quote gives null,
     * because optFiniteDouble checks for it on every key.
     */
    public static final Double extractPrice(JSONObject quote) {
        Double price = optFiniteDouble("price", quote);
        if (price == null) {
            price = optFiniteDouble("price_num", quote);
            if (price == null) {
                return optFiniteDouble("value", quote);
            }
        }
        return price;
    }

    /**
     * Starts a background story check unless the activity is destroyed, a check is still running,
     * or the last check happened less than ten minutes ago. In that last case it only redraws the
     * ring from the cached state.
     */
    public static void checkStoryUpdates(MainActivity activity) {
        if (!activity.destroyed) {
            Job running = activity.storyJob;
            if (running == null || !running.isActive()) {
                SharedPreferences storyPrefs = activity.getSharedPreferences("StoryPrefs", Context.MODE_PRIVATE);
                long lastCheckMs = storyPrefs.getLong("story_last_check_ms_v2", 0L);
                // A stored time in the future makes elapsed negative and fails the range test, so
                // after the clock moves backwards a new check starts instead of waiting.
                long elapsed = System.currentTimeMillis() - lastCheckMs;
                // Checked within the last ten minutes
                if (0L <= elapsed && elapsed < 600000L) {
                    activity.updateStoryIndicator();
                    return;
                }
                // The check runs on the IO dispatcher inside the activity's lifecycle scope, so it
                // is cancelled when that scope ends. The block receives the same StoryPrefs
                // instance read above.
                Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new StoryCheckBlock(activity, storyPrefs, null, 5));
                // storyJob is stored before the completion handler is attached, so any
                // checkStoryUpdates call from now on sees the running job at the isActive guard.
                activity.storyJob = job;
                JobCompletionHandler callback = new JobCompletionHandler(activity, job, 1);
                // With onCancelling and invokeImmediately both true, the handler runs as soon as
                // the job starts cancelling, or at once if the job has already completed.
                job.invokeOnCompletion(true, true, callback);
            }
        }
    }

    /**
     * Builds the Iran summary tiles. Ids come from the user's pulse selection, then
     * TileCatalog.EXTRA_IDS, then every catalog tile, deduplicated in first-seen order. Bourse
     * tiles read bourseRates and crypto tiles read cryptoRates.
     */
    public static final List buildPinnedTiles(MainActivity activity, JSONObject bourseRates, JSONObject bourseStatus,
            Map bourseHistory, JSONObject cryptoRates, Map cryptoHistory) {
        List order = CollectionsKt.plus(PulsePrefs.selectedIds(activity), TileCatalog.EXTRA_IDS);
        Iterable tiles = TileCatalog.ALL_TILES;
        ArrayList tileIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tiles, 10));
        for (TileSpec tile : (Iterable<TileSpec>) tiles) {
            tileIds.add(tile.id);
        }
        // The LinkedHashSet keeps the first position of each id and drops later repeats. For
        // example, selected [b, a] followed by the catalog [a, b, c] gives [b, a, c].
        Iterable orderedIds = CollectionsKt.toList(CollectionsKt.toCollection(CollectionsKt.plus(order, tileIds), new LinkedHashSet()));
        ArrayList result = new ArrayList<>();
        for (String id : (Iterable<String>) orderedIds) {
            TileSpec tile = TileCatalog.find(id);
            TileData tileData = null;
            // Unknown ids, categories other than bourse and crypto, and ids without a quote
            // produce no tile and are skipped.
            if (tile != null) {
                String category = tile.category;
                String key = tile.key;
                if (Intrinsics.areEqual(category, "bourse")) {
                    JSONObject quote = bourseRates.optJSONObject(key);
                    if (quote != null) {
                        String label = tile.getLabel(activity);
                        boolean closed = isMarketClosed(quote, bourseStatus);
                        // A closed bourse tile is not also marked stale, because staleness is
                        // combined with !closed.
                        tileData = new TileData(label, formatPrice(activity, extractPrice(quote)),
                                changeOf(quote, "24h", lookupSeriesBySymbol(bourseHistory, key, "24h")),
                                changeOf(quote, "7d", lookupSeriesBySymbol(bourseHistory, key, "7d")),
                                changeOf(quote, "30d", lookupSeriesBySymbol(bourseHistory, key, "30d")),
                                lookupSeriesBySymbol(bourseHistory, key, "24h"), lookupSeriesBySymbol(bourseHistory, key, "7d"),
                                lookupSeriesBySymbol(bourseHistory, key, "30d"),
                                bourseStatus.optString("source_as_of_utc",
                                        bourseStatus.optString("updated_at_utc", "")),
                                changeOf(quote, "1h", lookupSeriesBySymbol(bourseHistory, key, "1h")),
                                lookupSeriesBySymbol(bourseHistory, key, "1h"), null, null, null, null, null,
                                isStale(quote) && !closed, closed, true, 522240);
                    }
                } else if (Intrinsics.areEqual(category, "crypto")) {
                    JSONObject quote = cryptoRates.optJSONObject(key);
                    if (quote != null) {
                        List hourHistory = lookupSeriesBySymbol(cryptoHistory, key, "1h");
                        List dayHistory = lookupSeriesBySymbol(cryptoHistory, key, "24h");
                        List weekHistory = lookupSeriesBySymbol(cryptoHistory, key, "7d");
                        List monthHistory = lookupSeriesBySymbol(cryptoHistory, key, "30d");
                        // Crypto tiles carry no update time and are never marked closed. Their
                        // price goes through formatCryptoPrice, so small prices keep more
                        // decimals.
                        tileData = new TileData(tile.getLabel(activity), formatCryptoPrice(activity, extractPrice(quote)),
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
        // Only the first four tiles with data are returned. Six matching ids give the first four
        // in the merged id order.
        return CollectionsKt.take(result, 4);
    }

    /**
     * Drops only a literal ".0" ending, so 3.0 gives "3" and 3.5 stays "3.5". A value that
     * String.valueOf prints in exponent form, such as 1.0E10, does not end in ".0" and is returned
     * unchanged.
     */
    public static String trimTrailingZero(double value) {
        String formatted = String.valueOf(value);
        if (StringsKt.endsWith(formatted, ".0", false)) {
            int endIdx = formatted.length() - 2;
            formatted = StringsKt.take(formatted, endIdx < 0 ? 0 : endIdx);
        }
        return formatted;
    }

    /**
     * Flag bit 1 turns force off, and bit 2 limits the market part to the Pulse tab. flags 1
     * therefore gives refreshRates(false, true), which is the unforced refresh including the
     * selected market that showTab and switchMarket ask for.
     */
    public static void refreshRatesDefault(int flags, MainActivity main) {
        main.refreshRates((flags & 1) == 0, (flags & 2) == 0 || main.viewMode == Tab.SOON);
    }

    /**
     * Appends the first quote the predicate accepts, unless no quote matches or a quote with the
     * same symbol has already been picked. Each call adds at most one quote.
     */
    public static final void addFirstMatch(List quotes, ArrayList picked, Function1 predicate) {
        Object next;
        Iterator it = quotes.iterator();
        do {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
        } while (!((Boolean) predicate.invoke(next)).booleanValue());
        MarketQuote marketQuote = (MarketQuote) next;
        if (marketQuote == null) return;
        // skip quotes whose symbol is already collected
        int size = picked.size();
        for (int i = 0; i < size; i++) {
            if (Intrinsics.areEqual(((MarketQuote) picked.get(i)).symbol, marketQuote.symbol)) {
                return;
            }
        }
        picked.add(marketQuote);
    }

    /**
     * Rewrites digits only when the default locale's language is fa. Under any other language the
     * text comes back unchanged.
     */
    public static String toPersianDigits(String text) {
        if (!Intrinsics.areEqual(Locale.getDefault().getLanguage(), "fa")) return text;
        String result = text;
        String[] latinDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String[] persianDigits = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
        // Ten single-character replacements, one per digit, so the result has the same length as
        // the input.
        for (int i = 0; i < 10; i++) {
            String latin = latinDigits[i];
            String persian = persianDigits[i];
            result = StringsKt.replace(result, latin, persian, false);
        }
        return result;
    }

    /**
     * Styles one bottom tab: a new ripple background with 22dp corners, the active or inactive
     * colour for both icon tint and label, and alpha 1 for the selected tab versus 0.82 for the
     * others.
     */
    public static final void applyRowState(MainActivity activity, int activeColor, int inactiveColor, final LinearLayout tab, final ImageView icon, final TextView label, boolean selected) {
        tab.setBackground(activity.makeRippleBackground(22));
        int color = selected ? activeColor : inactiveColor;
        icon.setImageTintList(ColorStateList.valueOf(color));
        label.setTextColor(color);
        tab.setAlpha(selected ? 1.0f : 0.82f);
    }

    /**
     * Orders quotes so that the first matches of twelve QuoteSelector predicates come first, in
     * the fixed selector order, followed by every remaining quote in its original order.
     */
    public static List collectUniqueEntries(List quotes) {
        ArrayList picked = new ArrayList();
        addFirstMatch(quotes, picked, new QuoteSelector(6));
        addFirstMatch(quotes, picked, new QuoteSelector(9));
        addFirstMatch(quotes, picked, new QuoteSelector(10));
        addFirstMatch(quotes, picked, new QuoteSelector(11));
        addFirstMatch(quotes, picked, new QuoteSelector(12));
        addFirstMatch(quotes, picked, new QuoteSelector(13));
        addFirstMatch(quotes, picked, new QuoteSelector(14));
        addFirstMatch(quotes, picked, new QuoteSelector(15));
        addFirstMatch(quotes, picked, new QuoteSelector(16));
        addFirstMatch(quotes, picked, new QuoteSelector(17));
        addFirstMatch(quotes, picked, new QuoteSelector(7));
        addFirstMatch(quotes, picked, new QuoteSelector(8));
        // These are the symbols of the picked quotes. Any later quote sharing one of them is left
        // out of the rest, so a symbol appears at most once among the picked quotes and is not
        // repeated after them.
        ArrayList pickedSymbols = new ArrayList(CollectionsKt.collectionSizeOrDefault(picked, 10));
        int size = picked.size();
        for (int i = 0; i < size; i++) {
            pickedSymbols.add(((MarketQuote) picked.get(i)).symbol);
        }
        Set pickedSet = CollectionsKt.toSet(pickedSymbols);
        ArrayList rest = new ArrayList();
        for (Object quote : quotes) {
            if (!pickedSet.contains(((MarketQuote) quote).symbol)) {
                rest.add(quote);
            }
        }
        return CollectionsKt.plus(picked, rest);
    }

    /**
     * Toman gets a fixed flag. Other codes take theirs from TileVisibility, with two spaces before
     * the code.
     */
    public static final String currencyLabel(String code) {
        return Intrinsics.areEqual(code, "TMN") ? "🇮🇷  TMN" : TileVisibility.flagFor(code, "currency") + "  " + code;
    }

    /**
     * Formats an ISO timestamp with milliseconds and an offset as HH:mm in Tehran time, with
     * Persian digits under the fa locale. Null, blank or the literal text "null" give a dash.
     */
    public static String formatTehranTime(String timestamp) {
        if (timestamp != null && !StringsKt.isBlank(timestamp) && !timestamp.equalsIgnoreCase("null")) {
            try {
                // The pattern requires fractional seconds. A timestamp without them throws and
                // takes the fallback, so "2025-01-02T10:30:00Z" becomes "2025-01-02 10:30" with no
                // time zone conversion.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(timestamp);
                if (date != null) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
                    String time = timeFormat.format(date);
                    return toPersianDigits(time).concat(" Tehran");
                }
            } catch (Exception unused) {
                // fall back to the raw timestamp cut to minutes
                return StringsKt.replace(StringsKt.take(timestamp, 16), "T", " ", false);
            }
        }
        return "—";
    }

    /**
     * Sources are tried in this order: changes[period].pct, then the top-level percentage keys,
     * then a value computed from price and previous close. Only the first source applies to
     * periods other than "24h", and every other case returns null. period must not be null.
     */
    public static final Double getChangePercent(String period, JSONObject quote) {
        Double percent;
        Double previousClose;
        JSONObject changes = null;
        JSONObject periodChange = (quote == null || (changes = quote.optJSONObject("changes")) == null) ? null : changes.optJSONObject(period);
        // A finite changes.<period>.pct wins for every period when it is present.
        if (periodChange != null && (percent = optFiniteDouble("pct", periodChange)) != null) {
            return percent;
        }
        // For both the percentage and the previous close, the snake_case key is tried before the
        // camelCase one.
        if (quote == null || (percent = optFiniteDouble("changes_percentage", quote)) == null) {
            percent = quote != null ? optFiniteDouble("changesPercentage", quote) : null;
        }
        // A top-level percentage only counts for 24h. For 7d or 30d it is read but not used, and
        // those periods return null here.
        if (period.equals("24h") && percent != null) return percent;
        Double price = extractPrice(quote);
        if (quote == null || (previousClose = optFiniteDouble("previous_close", quote)) == null) {
            previousClose = quote != null ? optFiniteDouble("previousClose", quote) : null;
        }
        // For example, price 105 with previous_close 100 gives (105 - 100) / 100 * 100 = 5.0. A
        // previous close of zero is skipped so there is no division by zero.
        if (period.equals("24h") && price != null && previousClose != null && !Intrinsics.areEqual(previousClose, 0.0d)) {
            return Double.valueOf(((price.doubleValue() - previousClose.doubleValue()) / previousClose.doubleValue()) * 100.0d);
        }
        return null;
    }

    /**
     * Returns getChangePercent for the period and otherwise falls back to the change between the
     * first and last history points. When the quote has a changes.<period> object, that result is
     * returned even if it is null, and the history fallback is skipped.
     */
    public static final Double changeOf(JSONObject quote, String period, List history) {
        JSONObject changes;
        JSONObject periodChange = (quote == null || (changes = quote.optJSONObject("changes")) == null) ? null : changes.optJSONObject(period);
        if (periodChange != null) {
            return getChangePercent(period, quote);
        }
        Double changePercent = getChangePercent(period, quote);
        if (changePercent != null) return changePercent;
        // derive the change from the first and last history points
        if (history.size() >= 2) {
            double first = ((Number) CollectionsKt.first(history)).doubleValue();
            double last = ((Number) CollectionsKt.last(history)).doubleValue();
            // A zero first point is skipped. For example, history [200, 210] gives (210 - 200) /
            // 200 * 100 = 5.0, and the finiteness check drops a result that overflowed to
            // infinity.
            if (first != 0.0d) {
                double change = ((last - first) / first) * 100.0d;
                if (Math.abs(change) <= Double.MAX_VALUE) return Double.valueOf(change);
            }
        }
        return null;
    }

    /**
     * Null, and any change smaller than 0.01 in absolute value, count as not significant.
     * updateTicker uses this to choose which change field a ticker item shows.
     */
    public static final boolean isSignificant(Double percent) {
        return percent != null && Math.abs(percent.doubleValue()) >= 0.01d;
    }

    /**
     * Fills one pulse row container. The (title, rows) pairs become PulseGroups, the call stops if
     * the container belongs to the other market or its category is disabled, a header row is added
     * unless the layout is compact, and one RateRowBuilder per visible row is scheduled. Rows past
     * visibleCount go into a DeferredRowsTask, which also receives the pass revision.
     */
    public static final void renderPulseRows(final MainActivity activity, final Market market, MarketPulseConfig config, boolean rtl, final LinkedHashMap changeTexts, final LinkedHashSet staleLabels, final LinkedHashSet closedLabels, final int revision, final Set iranContainerIds, final ArrayDeque iranQueue, final ArrayDeque globalQueue, int containerId, List rowGroups, LinkedHashMap details, int visibleCount) {
        PulseAccordionRenderer renderer = activity.pulseAccordionRenderer;
        if (renderer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pulseAccordionRenderer");
            throw null;
        }
        // Each Triple becomes a PulseItem of (label, price text, percent), in the same order.
        ArrayList groups = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowGroups, 10));
        for (Pair pair : (List<Pair>) rowGroups) {
            String title = (String) pair.getFirst();
            Iterable entries = (List) pair.getSecond();
            ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (Triple entry : (Iterable<Triple>) entries) {
                items.add(new PulseItem((String) entry.getFirst(), (String) entry.getSecond(), (Double) entry.getThird()));
            }
            groups.add(new PulseGroup(title, items));
        }
        PulseBlock pulseBlock = new PulseBlock(containerId, groups, details, visibleCount);
        final Set enabledCategories = config.visible;
        // RowScheduler is given both queues and the Iran id set, and every schedule call below
        // passes the container id along with its task.
        RowScheduler rowScheduler = new RowScheduler(iranContainerIds, market, iranQueue, globalQueue);
        // The host activity is taken from the renderer's context, so that context must be a
        // MainActivity or this cast fails.
        MainActivity host = (MainActivity) renderer.context;
        // A container belongs to the Iran market when its id is in iranContainerIds and to the
        // global market otherwise. A render requested for the other market is dropped before any
        // view is touched.
        if (market != (((List) renderer.iranContainerIds).contains(Integer.valueOf(containerId)) ? Market.IRAN : Market.GLOBAL)) {
            return;
        }
        // A container that is missing from the layout ends the call before any view is removed.
        LinearLayout container = (LinearLayout) host.findViewById(containerId);
        if (container == null) {
            return;
        }
        // Old rows are removed before the category check, so the container of a disabled category
        // ends up empty rather than showing stale rows.
        container.removeAllViews();
        // Maps the container id to its pulse category. An unknown id gives null, and the enabled
        // check below is then skipped.
        PulseCategory category = containerId == R.id.containerPulseMacroRows ? PulseCategory.MACRO : containerId == R.id.containerPulseMarketRows ? PulseCategory.MARKETS : containerId == R.id.containerPulseStockRows ? PulseCategory.STOCKS : containerId == R.id.containerPulseCryptoRows ? PulseCategory.CRYPTO : containerId == R.id.containerPulseMarketRowsIran ? PulseCategory.BOURSE : containerId == R.id.containerPulseStockRowsIran ? PulseCategory.GOLD_COIN : containerId == R.id.containerPulseCryptoRowsIran ? PulseCategory.IRAN_CRYPTO : null;
        if (category != null && !enabledCategories.contains(category)) {
            return;
        }
        // narrow screens and large fonts use the compact layout without a header row
        int screenWidthDp = host.getResources().getConfiguration().screenWidthDp;
        // 380dp is the width cut-off. A 360dp-wide phone is compact even at font scale 1.0, and a
        // 411dp one becomes compact from font scale 1.25.
        boolean compact = screenWidthDp < 380;
        float fontScale = host.getResources().getConfiguration().fontScale;
        if (fontScale >= 1.25f) compact = true;
        TextColors textColors = renderer.createTextColors();
        if (!compact) {
            LinearLayout headerRow = new LinearLayout(host);
            headerRow.setOrientation(LinearLayout.HORIZONTAL);
            // The same flag later picks the text direction of the symbol header.
            headerRow.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            headerRow.setGravity(Gravity.CENTER_VERTICAL);
            headerRow.setPadding(0, 0, 0, renderer.dpToPx(8));
            String symbolHeader = host.getString(R.string.header_symbol);
            headerRow.addView(PulseAccordionRenderer.createTertiaryLabel(renderer, textColors, symbolHeader, Gravity.START | Gravity.CENTER_VERTICAL, rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
            String priceHeader = host.getString(R.string.header_price);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            priceParams.setMarginEnd(renderer.dpToPx(16));
            headerRow.addView(PulseAccordionRenderer.createTertiaryLabel(renderer, textColors, priceHeader, Gravity.END | Gravity.CENTER_VERTICAL, View.TEXT_DIRECTION_LTR), priceParams);
            // The macro container labels its change column with label_change, and every other
            // container uses header_24h.
            String changeHeader = host.getString(containerId == R.id.containerPulseMacroRows ? R.string.label_change : R.string.header_24h);
            TextView changeLabel = PulseAccordionRenderer.createTertiaryLabel(renderer, textColors, changeHeader, Gravity.CENTER, View.TEXT_DIRECTION_INHERIT);
            // The change column has a fixed 78dp width, while the symbol and price columns share
            // the remaining width by weights 1.4 and 1.0.
            LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(renderer.dpToPx(78), ViewGroup.LayoutParams.WRAP_CONTENT);
            changeParams.setMarginStart(renderer.dpToPx(8));
            headerRow.addView(changeLabel, changeParams);
            container.addView(headerRow);
        }
        int groupCount = groups.size();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            PulseGroup group = (PulseGroup) groups.get(groupIndex);
            ArrayList rows = group.rows;
            // An empty group adds neither a title task nor any rows.
            if (rows.isEmpty()) {
                continue;
            }
            // A group with an empty title, such as the single Iran gold or crypto group, gets no
            // AlertSheet task.
            if (group.title.length() > 0) {
                rowScheduler.schedule(containerId, new AlertSheet(container, renderer, group, rtl));
            }
            ArrayList rowViews = new ArrayList();
            ArrayDeque hiddenRows = new ArrayDeque();
            int rowCount = rows.size();
            // rows.size() is never negative, so in practice these two clamps only matter for a
            // negative visibleCount.
            if (rowCount < 0) {
                rowCount = 0;
            }
            int limit = pulseBlock.visibleCount;
            if (limit < 0) {
                limit = 0;
            }
            // rows past this count are queued until the group is expanded
            int visible = Math.min(rowCount, limit);
            // anchorRef, pendingRef and expanded are holders for one group. They are shared by
            // that group's row builders and its deferred task.
            Ref.ObjectRef anchorRef = new Ref.ObjectRef();
            Ref.ObjectRef pendingRef = new Ref.ObjectRef();
            Ref.BooleanRef expanded = new Ref.BooleanRef();
            int rowsSize = rows.size();
            for (int itemIndex = 0; itemIndex < rowsSize; itemIndex++) {
                PulseItem item = (PulseItem) rows.get(itemIndex);
                RateRowBuilder rateRowBuilder = new RateRowBuilder(renderer, itemIndex, group, visible, anchorRef,
                        rowViews, item, pulseBlock, rtl, compact, changeTexts, staleLabels, closedLabels, expanded, container);
                // For example, with visibleCount 3 and five rows, rows 0 to 2 are scheduled now
                // and rows 3 and 4 wait in hiddenRows.
                if (itemIndex < visible) {
                    rowScheduler.schedule(containerId, rateRowBuilder);
                } else {
                    hiddenRows.addLast(rateRowBuilder);
                }
            }
            // A group whose rows all fit within the limit gets no deferred task.
            if (!hiddenRows.isEmpty()) {
                rowScheduler.schedule(containerId, new DeferredRowsTask(renderer, expanded, container, pendingRef, anchorRef, rowViews, revision, hiddenRows));
            }
        }
    }

    /**
     * The match is exact and case-sensitive. Unlisted labels, or persian being false, return the
     * input unchanged.
     */
    public static final String localizeLabel(String label, boolean persian) {
        if (!persian) return label;
        // Group titles such as Indexes or Commodities pass through here too, so they switch
        // language together with the row labels.
        switch (label) {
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
                return label;
        }
    }

    // Converts a Gregorian date to the Jalali calendar as (year, month, day).
    public static Triple gregorianToJalali(int gy, int gm, int gd) {
        // Days before each month in a non-leap year. gm must be 1 to 12, or the lookup throws.
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        // The count runs in days. The three division terms add one leap day for every fourth year,
        // drop one each century and restore one every 400 years, and the table adds the days of the
        // months already past.
        int days = (gy * 365) + 355666 + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd + daysBeforeMonth[gm - 1];
        // 12053 is the day count of 33 years (33 × 365 + 8). Each full block adds 33 to the year,
        // and the remainder is split into 1461-day blocks of four years (4 × 365 + 1).
        int cycleStartYear = ((days / 12053) * 33) - 1595;
        int cycleDays = days % 12053;
        int jy = cycleStartYear + ((cycleDays / 1461) * 4);
        int dayOfYear = cycleDays % 1461;
        // Past day 365 of a four-year block, the leading leap day is dropped and whole 365-day
        // years are peeled off. For example, 2025-03-21 reaches dayOfYear 366, which gives one
        // more year and day 0, so the result is 1404/1/1.
        if (dayOfYear > 365) {
            jy += (dayOfYear - 1) / 365;
            dayOfYear = (dayOfYear - 1) % 365;
        }
        // dayOfYear is zero-based. The first 186 days are six 31-day months and the
        // rest are 30-day months. For example, 0 gives month 1 day 1, 186 gives month 7 day 1, and
        // 200 gives month 7 day 15.
        return new Triple(jy, Integer.valueOf(dayOfYear < 186 ? (dayOfYear / 31) + 1 : (dayOfYear - 186) / 30 + 7), Integer.valueOf((dayOfYear < 186 ? dayOfYear % 31 : (dayOfYear - 186) % 30) + 1));
    }

    /** Renders a fetched snapshot onto the grid; tiles are ordered here when none are given. */
    public final void applyRateResult(MarketSnapshot snapshot, List byCategory) {
        // Stops after destroy, or before onCreate has created the grid adapter, and leaves
        // marketData untouched in both cases.
        if (destroyed || adapter == null) return;
        // normalize runs once, and its result feeds marketData.quotes, the ticker and, when no
        // categorized list is passed, orderTiles.
        ArrayList base = RefreshController.normalize(snapshot.quotes);
        List categorized = byCategory != null ? byCategory : orderTiles(base);
        marketData.lastUpdated = snapshot.updatedAt;
        marketData.quotes = base;
        // A snapshot served from cache sets the toolbar dot to the cache status, and a fresh one
        // sets it to the fresh status with its glow.
        updateStatus(snapshot.fromCache ? ConnectionStatus.CACHE : ConnectionStatus.FRESH);
        adapter.submitItems(categorized);
        // The grid restore is posted at most once, and only once items exist, so later refreshes
        // do not move the user's scroll position.
        scheduleGridRestore();
        // The ticker receives every normalized quote in collectUniqueEntries order, not the
        // filtered or reordered list the grid shows.
        updateTicker(collectUniqueEntries(base));
    }

    /** Builds the copy-ready converter share text. */
    public final String buildShareText() {
        TextInputEditText field = etAmount;
        String raw = null;
        if (field == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etAmount");
            throw null;
        }
        Editable text = field.getText();
        if (text != null) {
            raw = text.toString();
        }
        if (raw == null) {
            raw = "";
        }
        // The share text language follows the default locale, not the saved language preference.
        boolean fa = Intrinsics.areEqual(Locale.getDefault().getLanguage(), "fa");
        // The amount is converted with the same rates, currency pair and fee percent as the
        // on-screen result, so the shared numbers match the screen.
        ConversionResult parsed = CurrencyConverter.convert(raw,
                screenState.currencyRates, screenState.baseCurrency, screenState.quoteCurrency,
                screenState.feePercent);
        if (!(parsed instanceof Converted)) {
            String state = fa ? "\u0645\u0628\u062f\u0644 \u062c\u0647\u0627\u0646\u06cc \u0627\u0631\u0632"
                    : "Universal Convert";
            // The status separates an unparsable amount or an empty rate table from other
            // failures. For example, "abc" gives the no-valid-amount status, while an amount that
            // parses with rates present gives the rate-unavailable status.
            boolean noAmount = StringsKt.toDoubleOrNull(StringsKt.trim(StringsKt.replace(raw, ",", "", false))
                    .toString()) == null || screenState.currencyRates.isEmpty();
            String status = noAmount
                    ? (fa ? "\u0645\u0628\u0644\u063a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a"
                            : "No valid amount selected")
                    : (fa ? "\u0646\u0631\u062e \u0627\u0631\u0632 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a"
                            : "FX rate unavailable");
            return new StringBuilder(shareHeader()).append("\n\n")
                    .append("\uD83C\uDF0D *").append(state).append("*\n")
                    .append("\u26A0\uFE0F Status: ")
                    .append(status)
                    .toString();
        }
        Converted r = (Converted) parsed;
        double total = r.total;
        double feeAmount = r.feeValue;
        double converted = r.baseValue;
        double amount = r.amount;
        String base = r.fromCode;
        String quote = r.toCode;

        String quoteDisplay = "TMN";
        if (!Intrinsics.areEqual(quote, "TMN")) {
            quoteDisplay = quote;
        }
        StringBuilder sb = new StringBuilder(shareHeader().concat("\n\n"));
        sb.append("\uD83C\uDF0D *" + getString(R.string.copy_universal_title) + "*\n");
        sb.append("\uD83D\uDD04 "
                + getString(R.string.copy_mode, base + " \u2794 " + quote)
                + "\n\n");
        // Numbers are formatted with the shared format first and only then mapped to Persian
        // digits, so the grouping separators stay as the format produced them.
        String formattedAmt = getNumberFormat().format(amount);
        if (fa) formattedAmt = toPersianDigits(formattedAmt);
        String formattedRes = fa
                ? toPersianDigits(getNumberFormat().format(converted))
                : getNumberFormat().format(converted);
        String amtLabel = fa ? "\u0645\u0628\u0644\u063a" : "Amount";
        sb.append("\uD83D\uDCB5 *" + amtLabel + ":* " + formattedAmt + " " + base + "\n");
        String convertedLabel = fa ? "\u0645\u0639\u0627\u062f\u0644" : "Converted";
        sb.append("\u2705 *" + convertedLabel + ":* `" + formattedRes + "` " + quoteDisplay + "\n");
        Number feePercent = r.feePercent;
        // The fee and total lines appear only when a fee percent was chosen. Without one, the text
        // goes from the converted line straight to the closing line.
        if (feePercent != null) {
            double rateVal = feePercent.doubleValue();
            String formattedFee = getNumberFormat().format(feeAmount);
            if (fa) formattedFee = toPersianDigits(formattedFee);
            String formattedTotal = fa
                    ? toPersianDigits(getNumberFormat().format(total))
                    : getNumberFormat().format(total);
            // trimTrailingZero turns a whole percent such as 3.0 into "3", so the line reads Fee
            // (3%) rather than Fee (3.0%).
            String feeStr = trimTrailingZero(rateVal);
            if (fa) feeStr = toPersianDigits(feeStr);
            if (fa) {
                sb.append("\u2696\uFE0F *\u06a9\u0627\u0631\u0645\u0632\u062f (" + feeStr + "\u066A):* +" + formattedFee + " " + quoteDisplay + "\n");
                sb.append("\uD83D\uDCB0 *\u0645\u062c\u0645\u0648\u0639 \u0646\u0647\u0627\u06cc\u06cc:* `" + formattedTotal
                        + "` " + quoteDisplay + "\n");
            } else {
                sb.append("\u2696\uFE0F *Fee (" + feeStr + "%):* +" + formattedFee + " " + quoteDisplay + "\n");
                sb.append("\uD83D\uDCB0 *Total:* `" + formattedTotal + "` " + quoteDisplay + "\n");
            }
        }
        // The outer trim removes leading and trailing whitespace from the whole assembled text,
        // after the closing string has been appended.
        return StringsKt.trim(sb.append("\n" + getString(R.string.copy_telegram)).toString()).toString();
    }

    // ── Span count helpers ───────────────────────────────────────────────────

    /** Columns that fit in the given width; larger font scales get wider cells. */
    public final int spanCountFor(int widthDp) {
        // Before a width is known, the last cached column count is reused, or 2 when nothing has
        // been cached.
        if (widthDp <= 0) {
            Integer cached = this.cachedColumnCount > 0 ? this.cachedColumnCount : null;
            return cached != null ? cached : 2;
        }
        float fontScale = getResources().getConfiguration().fontScale;
        int safeWidth = Math.max(widthDp, 1);
        Float validScale = fontScale;
        // NaN, infinite and non-positive font scales fall back to 1.0. Valid scales are clamped to
        // the range 1.0 to 3.0.
        if (!(Math.abs(fontScale) <= Float.MAX_VALUE && fontScale > 0.0f)) {
            validScale = null;
        }
        float clampedScale = validScale != null ? RangesKt.coerceIn(validScale.floatValue(), 1.0f, 3.0f) : 1.0f;
        float cellWidthDp = clampedScale >= 2.0f ? 280.0f
                : clampedScale >= 1.75f ? 240.0f
                : clampedScale >= 1.5f ? 205.0f
                : clampedScale >= 1.3f ? 176.0f
                : 160.0f;
        // Each cell adds a 10dp gap, and the width gets one gap back for the last cell. At scale
        // 1.0, 411dp gives floor(421 / 170) = 2 columns and 600dp gives floor(610 / 170) = 3.
        // Results are clamped to 1 to 6.
        return RangesKt.coerceIn((int) Math.floor((safeWidth + 10f) / ((cellWidthDp + 10f))), 1, 6);
    }

    /**
     * Resets the pulse render scheduler. Before onCreate creates the scheduler, this does nothing.
     */
    public final void stopPulseScheduler() {
        ComponentContainer scheduler = this.pulseRenderScheduler;
        if (scheduler != null) {
            scheduler.reset();
        }
    }

    /**
     * loadToken moves on before the job is cancelled, and activeRegion is cleared afterwards, so
     * loadPulseRegion no longer treats any region as already loading.
     */
    public final void cancelPulseJob() {
        loadToken++;
        Job job = loadJob;
        if (job != null) {
            job.cancel(null);
        }
        loadJob = null;
        activeRegion = null;
    }

    /**
     * Removes every "restore." key, so the next cold start falls back to defaults. The
     * "converter.last_mode.v1" key is left alone, so the converter mode still comes back.
     */
    public final void clearRestoreState() {
        prefs().edit().remove("restore.screen").remove("restore.convert_mode").remove("restore.pulse_tab").remove("restore.grid_position").remove("restore.grid_offset").remove("restore.pulse_scroll_y").remove("restore.convert_scroll_y").apply();
    }

    /**
     * Clears one region's pulse rows, card listeners and trends, drops the
     * render scheduler's state for it and its card view registry.
     */
    public final void clearPulseRegion(Market scope) {
        // Before onCreate binds containerSoon, nothing has been inflated and there is nothing to
        // clear.
        if (this.containerSoon == null) return;
        int ordinal = scope.ordinal();
        int[] rowIds;
        // Ordinal 0 uses the plain ids, including the macro row. Ordinal 1 uses the Iran ids,
        // which have no macro row. Any other ordinal throws before anything is cleared.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            rowIds = new int[]{R.id.containerPulseMarketRowsIran, R.id.containerPulseStockRowsIran,
                    R.id.containerPulseCryptoRowsIran};
        } else {
            rowIds = new int[]{R.id.containerPulseMacroRows, R.id.containerPulseMarketRows,
                    R.id.containerPulseStockRows, R.id.containerPulseCryptoRows};
        }
        for (int i = 0; i < rowIds.length; i++) {
            ViewGroup group = findViewById(rowIds[i]);
            // findViewById returns null for an id missing from the current layout, and that id is
            // simply skipped.
            if (group != null) {
                group.removeAllViews();
            }
        }

        int ordinal1 = scope.ordinal();
        int[] heroIds;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new NoWhenBranchMatchedException();
            }
            heroIds = new int[]{R.id.heroPulseNasdaqIran, R.id.heroPulseGoldIran,
                    R.id.heroPulseBrentIran, R.id.heroPulseBtcIran};
        } else {
            heroIds = new int[]{R.id.heroPulseNasdaq, R.id.heroPulseGold, R.id.heroPulseBrent,
                    R.id.heroPulseBtc};
        }
        for (int i = 0; i < heroIds.length; i++) {
            View hero = findViewById(heroIds[i]);
            if (hero != null) {
                // Only the click listener is removed. The hero card itself stays in the layout.
                hero.setOnClickListener(null);
            }
        }

        int ordinal2 = scope.ordinal();
        int[] trendIds;
        if (ordinal2 != 0) {
            // An unexpected ordinal here throws after rows and hero listeners are already
            // cleared, so the trends and scheduler state stay as they were.
            if (ordinal2 != 1) {
                throw new NoWhenBranchMatchedException();
            }
            trendIds = new int[]{R.id.trendPulseNasdaqIran, R.id.trendPulseGoldIran,
                    R.id.trendPulseBrentIran, R.id.trendPulseBtcIran};
        } else {
            trendIds = new int[]{R.id.trendPulseNasdaq, R.id.trendPulseGold,
                    R.id.trendPulseBrent, R.id.trendPulseBtc};
        }
        for (int i = 0; i < trendIds.length; i++) {
            MiniTrendView trend = (MiniTrendView) findViewById(trendIds[i]);
            if (trend != null) {
                // Each trend view gets an empty data list, so no chart from the old data stays
                // visible.
                trend.setData(CollectionsKt.emptyList(), null);
            }
        }

        // After this block renderPulse reads an empty previous key for this region, and onResume
        // finds no pulseCacheKeys entry matching the current key, so both treat the region as
        // needing a new render.
        ComponentContainer scheduler = this.pulseRenderScheduler;
        if (scheduler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pulseRenderScheduler");
            throw null;
        }
        ((PulseRenderState) scheduler.state).renderKeys.remove(scope);
        this.pulseCacheKeys.remove(scope);
    }

    /** Replaces the grid's spacing decoration to match the span count. */
    public final void updateSpacing(int spanCount) {
        GridSpacingDecoration old = this.spacingDecoration;
        // The old decoration is removed first, because RecyclerView keeps every decoration added,
        // and each span change would otherwise stack more spacing.
        if (old != null) {
            RecyclerView grid = this.rv;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rv");
                throw null;
            }
            grid.removeItemDecoration(old);
        }

        int spacingDp = 5;
        // Three or more columns get 6dp gaps instead of 5dp, so two columns use 5dp and four
        // columns use 6dp.
        if (spanCount >= 3) {
            spacingDp = 6;
        }

        int value = this.dpToPx(spacingDp);
        GridSpacingDecoration decoration = new GridSpacingDecoration(spanCount, value);
        RecyclerView grid = this.rv;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }

        grid.addItemDecoration(decoration);
        this.spacingDecoration = decoration;
    }

    /**
     * Fades and shrinks the search box over 140ms, with TickRunnable 9 as the end action. The
     * query is cleared at once, so the grid filter resets without waiting for the fade.
     */
    public final void hideToolbarSearch() {
        View container = this.toolbarSearchContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarSearchContainer");
            throw null;
        }
        // A search box that is already hidden is left alone, so the fade-out is not restarted.
        if (container.getVisibility() == View.GONE) {
            return;
        }
        View containerToFade = this.toolbarSearchContainer;
        if (containerToFade == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarSearchContainer");
            throw null;
        }
        containerToFade.animate().alpha(0.0F).scaleX(0.92F).setDuration(140L).withEndAction(new TickRunnable(9, this)).start();
        TextView input = this.etToolbarSearch;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etToolbarSearch");
            throw null;
        }
        // The search text is emptied before the adapter query is reset, so both the field and the
        // filter show no query.
        input.setText("");
        RatesAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The adapter query is set directly and applied, instead of relying only on the search
        // field's text watcher.
        adapter.query = "";
        adapter.applyQuery();
    }

    /** Posts the saved grid position restore once, after the adapter has items. */
    public final void scheduleGridRestore() {
        // After one restore has been posted, every later call returns here.
        if (this.gridRestorePosted) return;
        if (this.rv != null) {
            RatesAdapter adapter = this.adapter;
            // A restore is posted only when the adapter has items and there is either a saved
            // layout state or a saved position to go back to.
            if (adapter != null && adapter.items.size() != 0
                    && (this.gridLayoutState != null || this.gridPosition != null)) {
                this.gridRestorePosted = true;
                View grid = this.rv;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                // postOnAnimation runs the restore with the next animation frame rather than
                // during this call.
                grid.postOnAnimation(new TickRunnable(7, this));
            }
        }
    }

    /** Lays the sell/buy/both tab buttons out side by side in landscape, stacked otherwise. */
    public final void updateSideTabs() {
        // landscape is 1 in landscape orientation and 0 otherwise.
        int landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        LinearLayout sellTab = this.btnSellTab;
        if (sellTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSellTab");
            throw null;
        }
        ImageView sellIcon = this.iconSell;
        if (sellIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconSell");
            throw null;
        }
        TextView sellText = this.textSell;
        if (sellText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textSell");
            throw null;
        }
        Triple sellTabRef = new Triple(sellTab, sellIcon, sellText);
        LinearLayout buyTab = this.btnBuyTab;
        if (buyTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBuyTab");
            throw null;
        }
        ImageView buyIcon = this.iconBuy;
        if (buyIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconBuy");
            throw null;
        }
        TextView buyText = this.textBuy;
        if (buyText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textBuy");
            throw null;
        }
        Triple buyTabRef = new Triple(buyTab, buyIcon, buyText);
        LinearLayout bothTab = this.btnBothTab;
        if (bothTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBothTab");
            throw null;
        }
        ImageView bothIcon = this.iconBoth;
        if (bothIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconBoth");
            throw null;
        }
        TextView bothText = this.textBoth;
        if (bothText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textBoth");
            throw null;
        }
        for (Triple tab : ArraysKt.asList(new Triple[]{sellTabRef, buyTabRef, new Triple(bothTab, bothIcon, bothText)})) {
            LinearLayout container = (LinearLayout) tab.getFirst();
            View icon = (View) tab.getSecond();
            TextView label = (TextView) tab.getThird();
            // LinearLayout uses 0 for horizontal and 1 for vertical, so landscape ^ 1 stacks the
            // icon over the label in portrait and puts them side by side in landscape.
            container.setOrientation(landscape ^ 1);
            container.setGravity(Gravity.CENTER);
            int endPadding = 8;
            // Landscape pads 8dp at start and end with no vertical padding. Portrait pads 6dp at
            // the top and 4dp at the bottom with no side padding.
            int startPx = this.dpToPx(landscape != 0 ? 8 : 0);
            int topPx = this.dpToPx(landscape != 0 ? 0 : 6);
            if (landscape == 0) {
                endPadding = 0;
            }
            container.setPadding(startPx, topPx, this.dpToPx(endPadding), this.dpToPx(landscape != 0 ? 0 : 4));
            int iconWidth = this.dpToPx(18);
            int iconHeight = this.dpToPx(18);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
            // In sp, so label size still follows the user's font scale.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, landscape != 0 ? 10.5F : 11.0F);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            // In landscape the label sits 7dp after the icon, and in portrait it sits 2dp below
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (landscape != 0) {
                params.setMarginStart(this.dpToPx(7));
            } else {
                params.topMargin = this.dpToPx(2);
            }
            label.setLayoutParams(params);
        }
    }

    /**
     * Posts a ScrollToTopRunnable on the Pulse ScrollView so it runs after the current message. A
     * missing ScrollView does nothing.
     */
    public final void scrollToMarketPulse() {
        ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollMarketPulse);
        if (scroll != null) {
            scroll.post(new ScrollToTopRunnable(this, scroll, 1));
        }
    }

    /** Key built from the region's symbols and its pulse configuration. */
    public final String buildCacheKey(Market scope) {
        int ordinal = scope.ordinal();
        String symbols;
        if (ordinal != 0) {
            // Ordinals other than 0 and 1 throw.
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // Both regions join the same selected ids, so only the config part differs between
            // their keys. For example, ids [a, b] give "a|b#" followed by the configured
            // categories joined with "|" through ItemKeyFunction.
            symbols = CollectionsKt.joinToString(PulsePrefs.selectedIds(this), "|", "", "", -1, "...", null);
        } else {
            symbols = CollectionsKt.joinToString(PulsePrefs.selectedIds(this), "|", "", "", -1, "...", null);
        }

        MarketPulseConfig config = PulseSections.configFor(this, scope);
        return symbols + "#" + CollectionsKt.joinToString(config.categories, "|", "", "", -1, "...", new ItemKeyFunction(3, config));
    }

    /**
     * Debounces grid position saves. Each call removes the pending RefreshRunnable and posts a new
     * one 700ms later, so during a burst of scrolling only the last index is handled.
     */
    public final void scheduleGridPositionSave(int index) {
        RefreshRunnable prev = this.delayedRunnable;
        if (prev != null) {
            this.getWindow().getDecorView().removeCallbacks(prev);
        }

        RefreshRunnable runnable = new RefreshRunnable(this, index, 2);
        this.delayedRunnable = runnable;
        this.getWindow().getDecorView().postDelayed(runnable, 700L);
    }

    /**
     * Converts dp to pixels by the display density and truncates the result. For example, 8dp at
     * density 2.75 gives 22 px.
     */
    public final int dpToPx(int value) {
        return (int) ((float) value * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Posts the initial layout work once, and only after both the toolbar and the grid exist.
     * Every call after that stops at the flag.
     */
    public final void postInitialLayout() {
        if (!this.initialLayoutPosted && this.toolbar != null) {
            View grid = this.rv;
            if (grid != null) {
                this.initialLayoutPosted = true;
                grid.post(new TickRunnable(11, this));
            }
        }
    }

    /** Starts loading a pulse region unless it is already loaded or being loaded. */
    public final void loadPulseRegion(Market scope) {
        if (destroyed) return;
        // Loads only while the Pulse tab is shown. On other tabs the request is dropped, and
        // nothing is queued.
        if (viewMode != Tab.SOON) return;
        if (!appState.supportedMarkets.contains(scope)) return;
        // A region already marked ready with a snapshot in memory is rendered directly, without
        // starting a new job.
        if (appState.readyMarkets.contains(scope) && appState.snapshot != null) {
            renderPulse();
            return;
        }

        RateSource source = appState.currentSource();
        // Without a current rate source, nothing is loaded.
        if (source == null) return;

        SourceSnapshot snapshot = appState.snapshot;
        Job existingLoad = loadJob;
        // A new job starts unless one is still active for the same region. A request for a
        // different region cancels the running job first.
        if (existingLoad == null || !existingLoad.isActive() || activeRegion != scope) {
            // The token is taken before launch and handed to PulseLoadTask together with the
            // region, the source and the snapshot it should start from.
            int token = ++loadToken;
            Job previous = loadJob;
            if (previous != null) {
                previous.cancel(null);
            }

            activeRegion = scope;
            Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new PulseLoadTask(token, this, scope, source, snapshot, null));
            loadJob = job;
            JobCompletionHandler handler = new JobCompletionHandler(this, job, 0);
            job.invokeOnCompletion(true, true, handler);
        }
    }

    /**
     * Shows or hides the bottom bar with a 300ms slide and fade. Nothing happens while the bar is
     * locked, on the converter tab, or when it is already in the wanted state, so repeated calls
     * do not restart the animation.
     */
    public final void setBottomBarVisible(boolean visible) {
        if (bottomBarLocked) return;
        if (viewMode == Tab.CONVERT) return;
        if (bottomBarShown == visible) return;
        bottomBarShown = visible;
        FrameLayout bar = findViewById(R.id.bottomBarFrame);
        if (bar == null) return;

        if (visible) {
            bar.animate().translationY(0f).alpha(1f).setDuration(300L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            // The hide offset is the bar's height plus 20dp, so the bar leaves the screen
            // entirely. For example, a 64px bar at density 2 moves down by 104px.
            float offset = (float) bar.getHeight() + dpToPx(20);
            bar.animate().translationY(offset).alpha(0f).setDuration(300L)
                    .setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    /** Leaves the adapter's selection state and restores the default toolbar. */
    public final void restoreDefaultUi() {
        // dirty is cleared before updateClockLabel runs at the end, because updateClockLabel
        // returns early while dirty is still true.
        if (!dirty) return;
        dirty = false;
        this.adapter.setSelectionMode(false);
        this.toolbarTitleText.setText(R.string.app_name);
        // The language badge is read from the saved preference, which defaults to "en", not from
        // the current locale.
        String lang = this.getSharedPreferences(UI_PREFS, Context.MODE_PRIVATE).getString(LANG_PREF, "en");
        String language = lang != null ? lang : "en";
        this.tvLangToggle.setText(language.equals("fa") ? "FA" : "EN");
        this.tvLangToggle.setContentDescription(this.getString(R.string.cd_language));
        this.btnThemeWrap.setVisibility(View.VISIBLE);
        this.updateClockLabel(false);
    }

    /**
     * Showing the ring starts its pulse. Hiding it goes through resetStoryRing, which cancels the
     * pulse and restores scale and alpha to 1.
     */
    public final void setStoryRingVisible(boolean visible) {
        View ring = this.storyRingView;
        if (ring == null) return;
        ring.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            startStoryRingPulse();
            return;
        }
        resetStoryRing();
    }

    /**
     * Takes the request that just finished. When isCurrent accepts it, inFlight is cleared, and
     * any pending force or market flags that refreshRates recorded meanwhile become a single
     * follow-up refresh. The flags are reset as they are consumed.
     */
    public final void onRefreshFinished(PendingRequest request) {
        RefreshController refreshController = this.marketData;
        boolean onPulseTab = viewMode == Tab.SOON;
        RefreshResult next = null;
        if (refreshController.isCurrent(request)) {
            refreshController.inFlight = null;
            boolean force = refreshController.pendingForce;
            if (force || refreshController.pendingMarket) {
                // For example, a forced refresh asked for during a plain run gives a follow-up
                // with force true. includeMarket is true when a market was pending or the Pulse
                // tab is open.
                next = new RefreshResult(force, refreshController.pendingMarket || onPulseTab);
                refreshController.pendingForce = false;
                refreshController.pendingMarket = false;
            }
        }
        // Run the refresh that was queued while this one was in flight
        if (next != null && !destroyed) {
            refreshRates(next.force, next.includeMarket);
        }
    }

    /**
     * Fills the fee dropdown with one label per entry of percentValues. The null entry becomes
     * percent_none and the others read like "3.5%" or "4%".
     */
    public final void setupPercentAdapter() {
        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(percentValues, 10));
        Iterator iterator = percentValues.iterator();
        while (iterator.hasNext()) {
            Double percent = (Double) iterator.next();
            labels.add(percent != null
                    ? trimTrailingZero(percent.doubleValue()) + "%"
                    : getString(R.string.percent_none));
        }


        MaterialAutoCompleteTextView percentDropdown = acPercent;
        if (percentDropdown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acPercent");
            throw null;
        }
        percentDropdown.setAdapter(new DropdownAdapter(this, labels));

        // Clear the percent selection when nothing is entered
        EditText percentInput = acPercent;
        if (percentInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acPercent");
            throw null;
        }
        Editable text = percentInput.getText();


        // Only an empty field resets the fee. A value chosen earlier stays both on screen and in
        // screenState.feePercent.
        if (text == null || StringsKt.isBlank(text)) {
            screenState.feePercent = null;
            MaterialAutoCompleteTextView percentField = acPercent;
            if (percentField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("acPercent");
                throw null;
            }
            percentField.setText("", false);
        }
    }

    /**
     * Wires the bank dropdown: an adapter over screenState.banks, threshold 0, a click listener,
     * the current bank shown through showShebaBank, and finally the listener for picked items.
     */
    public final void setupShebaBankAdapter() {


        MaterialAutoCompleteTextView bankDropdown = acShebaBank;
        if (bankDropdown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        // The adapter takes screenState.banks as it is at this call.
        bankDropdown.setAdapter(new DropdownAdapter(this, screenState.banks));
        MaterialAutoCompleteTextView bankThresholdView = acShebaBank;
        if (bankThresholdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        bankThresholdView.setThreshold(0);

        MaterialAutoCompleteTextView bankClickView = acShebaBank;
        if (bankClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        bankClickView.setOnClickListener(new MainClickListener(11, this));

        showShebaBank();

        MaterialAutoCompleteTextView bankItemView = acShebaBank;
        if (bankItemView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        bankItemView.setOnItemClickListener(new ItemSelectListener(3, this));
    }

    public final NumberFormat getNumberFormat() {
        return (NumberFormat) this.numberFormat.getValue();
    }

    /**
     * A single watcher instance is shared by the account and IBAN fields, so an edit in either one
     * reaches the same handler.
     */
    public final void bindShebaWatchers() {
        ConverterTextWatcher watcher = new ConverterTextWatcher(this, 2);


        TextInputEditText accountInput = etShebaAccountNumber;
        if (accountInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etShebaAccountNumber");
            throw null;
        }
        accountInput.addTextChangedListener(watcher);


        TextInputEditText ibanInput = etShebaIban;
        if (ibanInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etShebaIban");
            throw null;
        }
        ibanInput.addTextChangedListener(watcher);


        MaterialButton swapModeButton = btnShebaSwapMode;
        if (swapModeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShebaSwapMode");
            throw null;
        }
        swapModeButton.setOnClickListener(new MainClickListener(12, this));
    }

    public final SharedPreferences prefs() {
        return (SharedPreferences) this.uiPrefs.getValue();
    }

    /**
     * Empties the currency table, so later conversions find no rates. The result and meta texts
     * change only in FX mode, and other modes keep what they show.
     */
    public final void showFxUnavailable() {
        screenState.currencyRates = MapsKt.emptyMap();
        screenState.currencyCodes = CollectionsKt.emptyList();


        if (convertMode == ModeType.FX) {
            TextView resultView = tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");

            TextView metaView = tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setText(getString(R.string.msg_fx_unavailable));
        }
    }

    /**
     * Reads the default chart window from the settings store. Any value other than 1h, 24h, 7d or
     * 30d, including null, gives 24h.
     */
    public final String getDefaultChartRange() {


        String storedRange = getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getString("default_chart_range", "24h");
        if (storedRange == null) return "24h";

        Set allowed = ArraysKt.toSet(new String[]{"1h", "24h", "7d", "30d"});
        String range = allowed.contains(storedRange) ? storedRange : null;
        return range == null ? "24h" : range;
    }

    /**
     * Drives the Pulse refresh button through its states. Each call takes a new generation number,
     * logs the outcome for ordinals 2 to 4, and cancels the earlier reset task and animations. It
     * then either spins the glyph while loading, or swaps to the state's glyph and, for non-idle
     * states, schedules a reset 1650ms later.
     */
    public final void updatePulseRefresh(PulseState pulseState) {
        View action = findViewById(R.id.btnPulseRefresh);
        if (action == null) return;

        TextView glyph = (TextView) findViewById(R.id.tvPulseRefreshGlyph);
        if (glyph == null) return;

        // Generation token handed to the end action and the delayed reset
        int targetVersion = destroyGeneration + 1;
        destroyGeneration = targetVersion;
        this.pulseState = pulseState;


        // Ordinal 2 logs success, 3 logs partial and 4 logs failed. Ordinals 0 and 1 log nothing,
        // and an unknown ordinal throws before any view changes.
        switch (pulseState.ordinal()) {
            case 2:
                AnalyticsPrefs.logRefreshOutcome(this, "success");
                break;
            case 3:
                AnalyticsPrefs.logRefreshOutcome(this, "partial");
                break;
            case 4:
                AnalyticsPrefs.logRefreshOutcome(this, "failed");
                break;


            case 0:
            case 1:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Cleanup runs before the new state is shown, so a reset posted by an earlier call cannot
        // override this one.
        if (pulseRefreshTask != null) {
            action.removeCallbacks(pulseRefreshTask);
        }
        pulseRefreshTask = null;

        if (glyphSpinAnimator != null) {
            glyphSpinAnimator.cancel();
        }
        glyphSpinAnimator = null;

        if (glyphAnimator != null) {
            glyphAnimator.cancel();
        }
        glyphAnimator = null;

        glyph.animate().cancel();
        // Rotation is set back to 0, because a cancelled spin leaves the glyph at whatever angle
        // it had reached.
        glyph.setRotation(0.0f);

        if (pulseState == PulseState.LOADING) {
            glyph.setText("⟳");
            glyph.setTextColor(defaultTextColor);
            action.setContentDescription(getString(R.string.cd_refresh_market_in_progress));
            // The button is disabled while loading, so a tap cannot start a second refresh.
            action.setEnabled(false);
            glyph.setAlpha(1.0f);
            glyph.setScaleX(1.0f);
            glyph.setScaleY(1.0f);

            // One full turn every 720 ms, repeating without end. It is stored in glyphSpinAnimator
            // so the next call cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(glyph, View.ROTATION, 0.0f, 360.0f);
            animator.setDuration(720L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

            glyphSpinAnimator = animator;
            return;
        }




        Pair glyphInfo;
        switch (pulseState.ordinal()) {
            case 0:
                glyphInfo = new Pair("⟳", Integer.valueOf(R.string.cd_refresh_market));
                break;
            case 1:
                return;
            case 2:
                glyphInfo = new Pair("✓", Integer.valueOf(R.string.cd_refresh_market_success));
                break;
            case 3:
                glyphInfo = new Pair("✓", Integer.valueOf(R.string.cd_refresh_market_partial));
                break;
            case 4:
                glyphInfo = new Pair("×", Integer.valueOf(R.string.cd_refresh_market_failed));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Only the idle state enables the button. Success, partial and failed leave it disabled
        // after this call.
        boolean enableAction = pulseState == PulseState.IDLE;
        action.setEnabled(enableAction);

        String symbol = (String) glyphInfo.getFirst();
        int descriptionRes = ((Number) glyphInfo.getSecond()).intValue();

        // A 90ms fade and shrink plays first. AnimEndAction receives the generation, the glyph,
        // the symbol, the button, the description and the state for the swap.
        glyph.animate().alpha(0.0f).scaleX(0.72f).scaleY(0.72f).setDuration(90L).withEndAction(new AnimEndAction(
                targetVersion,
                this, glyph,
                symbol, action, descriptionRes, pulseState)).start();

        if (pulseState != PulseState.IDLE) {
            // For example, a failed refresh shows × and posts the reset 1650ms later. A new call
            // before then removes that reset during its cleanup.
            RefreshRunnable refreshRunnable = new RefreshRunnable(targetVersion, this);
            action.postDelayed(refreshRunnable, 1650L);
            pulseRefreshTask = refreshRunnable;
        }
    }


    /**
     * Switches tabs with a slide. It leaves selection mode, ignores a request for the current tab,
     * drops the hidden pulse scope when leaving Pulse, and prepares the incoming tab (swipe
     * refresh, converter result or pulse load). It then animates the old view out and the new view
     * in and brings back the bottom bar.
     */
    public final void showTab(Tab tab) {
        View outView;
        View inView;

        if (dirty) {
            restoreDefaultUi();
        }

        // Selection mode is left even when the tab does not change, because this return comes
        // after restoreDefaultUi.
        if (tab == this.viewMode) return;


        if (this.viewMode == Tab.SOON && tab != Tab.SOON) {
            // Leaving Pulse applies DROP_HIDDEN_SCOPE, which also cancels the pulse job and resets
            // the render scheduler.
            applyScopeRetention(ScopeRetention.DROP_HIDDEN_SCOPE);
        }


        switch (this.viewMode.ordinal()) {
            case 0:
                outView = rv;
                if (outView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                break;
            case 1:
                outView = containerConvert;
                if (outView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("containerConvert");
                    throw null;
                }
                break;
            case 2:
                outView = containerSoon;
                if (outView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("containerSoon");
                    throw null;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }


        switch (tab.ordinal()) {
            case 0:
                inView = rv;
                if (inView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                break;
            case 1:
                inView = containerConvert;
                if (inView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("containerConvert");
                    throw null;
                }
                break;
            case 2:
                inView = containerSoon;
                if (inView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("containerSoon");
                    throw null;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Positions follow the tab order 0, 1, 2. For example, going from GRID (0) to SOON (2)
        // gives direction 1, so the new view enters 28dp from the right and the old one leaves to
        // the left.
        int currentPos;
        switch (this.viewMode.ordinal()) {
            case 0:
                currentPos = 0;
                break;
            case 1:
                currentPos = 1;
                break;
            case 2:
                currentPos = 2;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int newPos;
        switch (tab.ordinal()) {
            case 0:
                newPos = 0;
                break;
            case 1:
                newPos = 1;
                break;
            case 2:
                newPos = 2;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Slide towards the side of the tab being opened
        int direction = (newPos > currentPos) ? 1 : -1;

        switch (tab.ordinal()) {
            case 0:
                // Only the rates grid allows pull to refresh. The converter and Pulse tabs disable
                // it and also close the toolbar search.
                SwipeRefreshLayout swipeOnRates = this.swipe;
                if (swipeOnRates != null) {
                    swipeOnRates.setEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipe");
                    throw null;
                }
                break;
            case 1:
                SwipeRefreshLayout swipeOnConvert = this.swipe;
                if (swipeOnConvert != null) {
                    swipeOnConvert.setEnabled(false);
                    hideToolbarSearch();
                    // Recomputes the visible convert result for whichever mode is active before
                    // the tab is shown; FX shows the universal converter's result.
                    if (convertMode != ModeType.SHEBA) {
                        updateConvertResult();
                    } else {
                        updateShebaResult();
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipe");
                    throw null;
                }
                break;
            case 2:
                SwipeRefreshLayout swipeOnPulse = this.swipe;
                if (swipeOnPulse == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipe");
                    throw null;
                }
                swipeOnPulse.setEnabled(false);
                hideToolbarSearch();

                PulseScreenState pulseScreen = this.appState;
                Market selectedRegion = pulseScreen.selectedMarket;


                // A market that is not in the cache goes through refreshRatesDefault. A cached one
                // is rendered in a task posted to the container, which runs after the current
                // message.
                if (!pulseScreen.loadedMarkets.contains(selectedRegion)) {
                    // refreshRatesDefault with flag 1 refreshes without forcing and includes the
                    // selected market.
                    refreshRatesDefault(1, this);
                } else {
                    View pulseContainer = this.containerSoon;
                    if (pulseContainer != null) {
                        pulseContainer.post(new PulseRegionLoadTask(13, this, selectedRegion));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("containerSoon");
                        throw null;
                    }
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }


        // The bottom tab colours are applied for the target tab before viewMode changes.
        applyBottomBarTheme(tab);

        float offset = dpToPx(28);
        ViewPropertyAnimator outAnimator = outView.animate();
        if (outAnimator != null) {
            // Running animations on both views are cancelled, so a fast second switch starts from
            // the current values instead of competing with the first.
            outAnimator.cancel();
        }
        inView.animate().cancel();

        // An outgoing view that is already hidden is not animated. A visible one fades out in
        // 150ms with TargetRunnable 9 as its end action.
        if (outView.getVisibility() == View.VISIBLE) {
            outView.animate().alpha(0.0f).translationX((-direction) * offset).setDuration(150L).withLayer().withEndAction(new TargetRunnable(9, outView)).start();
        }
        // The incoming view starts transparent and 28dp off to its side, then settles into place
        // over 180ms.
        inView.setVisibility(View.VISIBLE);
        inView.setAlpha(0.0f);
        inView.setTranslationX(direction * offset);
        inView.animate().alpha(1.0f).translationX(0.0f).setDuration(180L).withLayer().start();

        // viewMode changes only after the animations have started, so every step above still saw
        // the old tab.
        this.viewMode = tab;


        String subName;
        switch (tab.ordinal()) {
            case 0:
                subName = "rates";
                break;
            case 1:
                subName = "convert";
                break;
            case 2:
                subName = "pulse";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        AnalyticsPrefs.logScreen(this, subName);

        // A tab switch always brings the bottom bar back, bypassing the lock and converter checks
        // in setBottomBarVisible.
        this.bottomBarShown = true;
        FrameLayout bottomBar = (FrameLayout) findViewById(R.id.bottomBarFrame);
        if (bottomBar != null) {
            bottomBar.animate().translationY(0.0f).alpha(1.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        }

        View tabIndicator = findViewById(R.id.bottomTabIndicator);
        if (tabIndicator != null) {
            // The indicator is moved in a posted PostLayout, which runs after the current message.
            tabIndicator.post(new PostLayout(tab, this, tabIndicator, 1));
        }
    }

    /**
     * A missing or null preference counts as the default, because both fall back to themeDark
     * before the comparison.
     */
    public final boolean isDarkTheme() {
        SharedPreferences preferences = prefs();
        String modeKey = this.themeModeKey;
        String dark = this.themeDark;


        String mode = preferences.getString(modeKey, dark);
        if (mode == null) {
            mode = dark;
        }




        return Intrinsics.areEqual(mode, dark);
    }

    /**
     * Any running glow is reset first so pulses do not overlap. A new one runs only when started
     * and the glow is visible, shown and in a visible window.
     */
    public final void startStatusGlow() {
        resetToolbarStatus();

        if (this.started) {

            View glow = toolbarStatusGlow;
            if (glow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                throw null;
            }
            // isShown also checks the parent views, and the window visibility check leaves out a
            // window that is not on screen.
            if (glow.getVisibility() == View.VISIBLE && glow.isShown() && glow.getWindowVisibility() == View.VISIBLE) {

                AnimatorSet glowSet = new AnimatorSet();


                View dotForScaleX = toolbarStatusDot;
                if (dotForScaleX == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                    throw null;
                }
                // The dot grows by 12% and the glow by 22% before returning to size, while the
                // glow's alpha rises from 0.55 to 0.95 and falls back.
                ObjectAnimator dotScaleX = ObjectAnimator.ofFloat(dotForScaleX, View.SCALE_X, 1.0f, 1.12f, 1.0f);


                View dotForScaleY = toolbarStatusDot;
                if (dotForScaleY == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                    throw null;
                }
                ObjectAnimator dotScaleY = ObjectAnimator.ofFloat(dotForScaleY, View.SCALE_Y, 1.0f, 1.12f, 1.0f);



                View glowForScaleX = toolbarStatusGlow;
                if (glowForScaleX == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowScaleX = ObjectAnimator.ofFloat(glowForScaleX, View.SCALE_X, 1.0f, 1.22f, 1.0f);


                View glowForScaleY = toolbarStatusGlow;
                if (glowForScaleY == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowScaleY = ObjectAnimator.ofFloat(glowForScaleY, View.SCALE_Y, 1.0f, 1.22f, 1.0f);


                View glowForAlpha = toolbarStatusGlow;
                if (glowForAlpha == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowAlpha = ObjectAnimator.ofFloat(glowForAlpha, View.ALPHA, 0.55f, 0.95f, 0.55f);

                glowSet.playTogether(dotScaleX, dotScaleY, glowScaleX, glowScaleY, glowAlpha);
                // All five animations share one 1100 ms pass, and the set is kept in
                // statusGlowAnimator.
                glowSet.setDuration(1100L);
                // AnimatorEndListener 0 runs when the set ends. resetToolbarStatus removes all
                // listeners before cancelling, so a cancelled set never reaches it.
                glowSet.addListener(new AnimatorEndListener(0, this));
                glowSet.start();
                this.statusGlowAnimator = glowSet;
            }
        }
    }

    /**
     * Starts a rates refresh on a new thread, or records a follow-up when a refresh is already in
     * flight. force asks for a forced fetch, and includeMarket adds the selected Pulse market to
     * the request.
     */
    public final void refreshRates(boolean force, boolean includeMarket) {
        QueuedMarker queued = QueuedMarker.INSTANCE;
        Market selectedRegion = includeMarket ? appState.selectedMarket : null;

        // The Pulse button spins only for a forced refresh that includes a market, and it starts
        // spinning even when the request ends up queued.
        boolean showPulse = force && selectedRegion != null;
        if (showPulse) {
            updatePulseRefresh(PulseState.LOADING);
        }

        RefreshController refreshController = this.marketData;

        PendingRequest inFlight = refreshController.inFlight;
        Object result;
        if (inFlight != null) {
            // A refresh is already running: remember what has to follow it
            if (force && !inFlight.force) {
                refreshController.pendingForce = true;
            }
            if (selectedRegion != null) {
                Market runningMarket = inFlight.market;
                // A market request is remembered unless the running fetch already covers that same
                // market.
                if (runningMarket == null || runningMarket != selectedRegion) {
                    refreshController.pendingMarket = true;
                }
            }
            result = queued;
        } else {
            // sequence numbers each new request, and the request is stored as inFlight before the
            // thread starts.
            refreshController.sequence++;
            int sequence = refreshController.sequence;
            PendingRequest request = refreshController.inFlight = new PendingRequest(sequence, force, selectedRegion);
            result = new Started(request);
        }

        // QueuedMarker is a singleton. A queued request ends here, with its wishes stored in the
        // pending flags for onRefreshFinished.
        if (result.equals(queued)) {
            return;
        }

        if (result instanceof Started) {
            PendingRequest pendingRequest = ((Started) result).request;
            SwipeRefreshLayout swipeRefreshLayout = this.swipe;
            if (swipeRefreshLayout != null) {
                // The swipe spinner is shown for every refresh that actually starts.
                swipeRefreshLayout.setRefreshing(true);

                RateSource rateSource = appState.currentSource();


                FetchTask fetchTask = new FetchTask(this, pendingRequest, rateSource, showPulse, selectedRegion);
                // A plain Thread runs the fetch, so FetchTask runs outside the lifecycle scope. It
                // receives the request, the source, the spin flag and the region.
                new Thread(fetchTask).start();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("swipe");
                throw null;
            }
        }
        // Reached only if result is neither QueuedMarker nor Started, which the branches above
        // never produce.
        throw new NoWhenBranchMatchedException();
    }


    /**
     * Plays one 1500ms pulse of the story ring (scale up to 1.25, alpha down to 0.2, and back),
     * only while started and while the ring is really on screen. A pulse that is already running
     * is left alone. Pending storyRingPulseTask posts are removed first.
     */
    public final void startStoryRingPulse() {
        View ring = storyRingView;
        if (ring != null) {
            ring.removeCallbacks(storyRingPulseTask);
        }

        if (!started || storyRingView == null || storyRingView.getVisibility() != View.VISIBLE || !storyRingView.isShown() || storyRingView.getWindowVisibility() != View.VISIBLE) {
            return;
        }

        Animator anim = this.storyRingAnimator;
        if (anim == null || !anim.isRunning()) {

            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.25f, 1.0f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.25f, 1.0f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.2f, 1.0f);

            View target = storyRingView;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storyRingView");
                throw null;
            }

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder, alphaHolder);
            animator.setDuration(1500L);
            animator.setRepeatCount(0);
            // AnimatorEndListener 1 runs when the pulse ends. With a repeat count of 0, each pulse
            // plays once.
            animator.addListener(new AnimatorEndListener(1, this));
            animator.start();

            this.storyRingAnimator = animator;
        }
    }


    /**
     * Stops the clock pagination: the pending ClockPaginator is removed from mainHandler and
     * forgotten, and the subtitle's fade is cancelled so a half-finished label change stops where
     * it is.
     */
    public final void cancelPendingAnimations() {
        ClockPaginator delayedTask = this.paginator;
        if (delayedTask != null) {
            this.mainHandler.removeCallbacks(delayedTask);
        }
        this.paginator = null;


        View toolbarSubtitle = this.toolbarSubtitleText;


        if (toolbarSubtitle != null) {
            toolbarSubtitle.animate().cancel();
        }
    }

    /**
     * A rectangle. The corner radius is given in dp, and the stroke is always 1dp in strokeColor.
     */
    public final GradientDrawable roundedBackground(int fillColor, int strokeColor, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(radiusDp));
        background.setColor(fillColor);
        background.setStroke(dpToPx(1), strokeColor);
        return background;
    }

    /**
     * Builds a ripple with a transparent rounded body and a white mask of the same radius, so the
     * ripple stays inside the rounded corners.
     */
    public final RippleDrawable makeRippleBackground(int radiusDp) {
        GradientDrawable content = new GradientDrawable();
        content.setShape(GradientDrawable.RECTANGLE);
        content.setCornerRadius(dpToPx(radiusDp));
        content.setColor(Color.TRANSPARENT);
        // The ripple colour depends on isDarkTheme().
        int rgb = isDarkTheme() ? 872415231 : 436207616;
        ColorStateList rippleColor = ColorStateList.valueOf(rgb);
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.RECTANGLE);
        mask.setCornerRadius(dpToPx(radiusDp));
        mask.setColor(Color.WHITE);
        return new RippleDrawable(rippleColor, content, mask);
    }

    /**
     * Wraps the base context with the saved app language before the activity uses it, so resources
     * load in that language.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(CommonHelpers.setAppLanguage(context, CommonHelpers.getSelectedLanguage(context)));
    }

    /**
     * Cancels the ring's pending posts and its animator, then restores scale 1 and alpha 1. A ring
     * view that was never found is skipped.
     */
    public final void resetStoryRing() {
        View ring = this.storyRingView;
        if (ring != null) {
            ring.removeCallbacks(this.storyRingPulseTask);
        }
        ObjectAnimator pulse = this.storyRingAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        this.storyRingAnimator = null;
        View ringForScaleX = this.storyRingView;
        if (ringForScaleX != null) {
            ringForScaleX.setScaleX(1.0f);
            View ringForScaleY = this.storyRingView;
            if (ringForScaleY == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storyRingView");
                throw null;
            }
            ringForScaleY.setScaleY(1.0f);
            View ringForAlpha = this.storyRingView;
            if (ringForAlpha == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storyRingView");
                throw null;
            }
            ringForAlpha.setAlpha(1.0f);
        }
    }

    /**
     * Stops the status glow and returns the dot and the glow to their resting scale and alpha.
     */
    public final void resetToolbarStatus() {
        View glow = this.toolbarStatusGlow;
        if (glow != null) {
            glow.removeCallbacks(this.statusGlowTask);
        }
        AnimatorSet runningSet = this.statusGlowAnimator;
        // The field is cleared and the listeners are removed before cancel, so the end listener
        // does not run for a set that was cancelled.
        this.statusGlowAnimator = null;
        if (runningSet != null) {
            runningSet.removeAllListeners();
        }
        if (runningSet != null) {
            runningSet.cancel();
        }
        View dotForScaleX = this.toolbarStatusDot;
        if (dotForScaleX == null) {
            // Unlike the lookup of the glow above, these lookups throw if onCreate has not
            // assigned the views, so this method must not run before onCreate.
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
            throw null;
        }
        dotForScaleX.setScaleX(1.0f);
        View dotForScaleY = this.toolbarStatusDot;
        if (dotForScaleY == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
            throw null;
        }
        dotForScaleY.setScaleY(1.0f);
        View glowForScaleX = this.toolbarStatusGlow;
        if (glowForScaleX == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
            throw null;
        }
        glowForScaleX.setScaleX(1.0f);
        View glowForScaleY = this.toolbarStatusGlow;
        if (glowForScaleY == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
            throw null;
        }
        glowForScaleY.setScaleY(1.0f);
        View glowForAlpha = this.toolbarStatusGlow;
        if (glowForAlpha != null) {
            glowForAlpha.setAlpha(1.0f);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
            throw null;
        }
    }

    /**
     * Switches Pulse between the global and Iran card sets. The tab indicator slides under the
     * chosen chip, the old cards slide out and the new ones slide in, pending pulse work is
     * dropped, and the new market is loaded or rendered.
     */
    public final void switchMarket(String region) {
        View outgoing;
        View incoming;
        ViewPropertyAnimator animator;
        // Only "global" shows the global cards.
        boolean toGlobal = region.equals("global");
        if (toGlobal) {
            outgoing = findViewById(R.id.containerPulseIranCards);
        } else {
            outgoing = findViewById(R.id.containerPulseGlobalCards);
        }
        if (toGlobal) {
            incoming = findViewById(R.id.containerPulseGlobalCards);
        } else {
            incoming = findViewById(R.id.containerPulseIranCards);
        }
        View indicator = findViewById(R.id.pulseTabIndicator);
        View globalChip = findViewById(R.id.chipPulseGlobal);
        View selectedChip = findViewById(!toGlobal ? R.id.chipPulseIran : R.id.chipPulseGlobal);
        if (indicator != null) {
            ViewPropertyAnimator indicatorAnimator = indicator.animate();
            if (indicatorAnimator != null) {
                // The indicator's translation is measured from the global chip, so the global tab
                // gives 0 and Iran gives the distance between the two chips' left edges.
                indicatorAnimator.translationX(selectedChip.getLeft() - globalChip.getLeft()).setDuration(250L).setInterpolator(new DecelerateInterpolator(1.5f)).start();
            }
        }
        float offset = dpToPx(28);
        // Going to global brings the new cards in from the left (direction -1), and going to Iran
        // brings them in from the right.
        int direction;
        if (toGlobal) {
            direction = -1;
        } else {
            direction = 1;
        }
        if (outgoing != null) {
            animator = outgoing.animate();
            if (animator != null) {
                animator.cancel();
            }
        }
        if (incoming != null) {
            animator = incoming.animate();
            if (animator != null) {
                animator.cancel();
            }
        }
        if (outgoing != null) {
            animator = outgoing.animate();
            if (animator != null) {
                animator.alpha(0.0f).translationX(-direction * offset).setDuration(180L).withEndAction(new TargetRunnable(9, outgoing)).start();
            }
        }
        if (incoming != null) {
            incoming.setVisibility(View.VISIBLE);
        }
        if (incoming != null) {
            incoming.setAlpha(0.0f);
        }
        if (incoming != null) {
            incoming.setTranslationX(direction * offset);
        }
        if (incoming != null) {
            animator = incoming.animate();
            if (animator != null) {
                animator.alpha(1.0f).translationX(0.0f).setDuration(220L).start();
            }
        }
        // Pulse scheduler and job are stopped before selectedMarket changes.
        stopPulseScheduler();
        cancelPulseJob();
        PulseScreenState pulseScreen = this.appState;
        pulseScreen.selectedMarket = region.equals("iran") ? Market.IRAN : Market.GLOBAL;
        applyThemeColors();
        Market selectedRegion = pulseScreen.selectedMarket;
        // A market with no loaded report triggers a refresh. A loaded one goes straight to
        // loadPulseRegion, which renders it when it is also ready.
        if (!pulseScreen.loadedMarkets.contains(selectedRegion)) {
            refreshRatesDefault(1, this);
        } else {
            loadPulseRegion(selectedRegion);
        }
    }

    public final void updateThemeIcon() {
        // The moon icon and its tint are used when isDarkTheme() is true, and the sun icon
        // otherwise.
        boolean isDarkMode = isDarkTheme();
        ImageView themeToggle = this.ivThemeToggle;
        if (isDarkMode) {
            if (themeToggle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
                throw null;
            }
            themeToggle.setImageResource(R.drawable.ic_toolbar_moon);
            ImageView tintTarget = this.ivThemeToggle;
            if (tintTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
                throw null;
            }
            tintTarget.setImageTintList(ColorStateList.valueOf(-2564374));
            return;
        }
        if (themeToggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
            throw null;
        }
        themeToggle.setImageResource(R.drawable.ic_toolbar_sun);
        ImageView tintTarget = this.ivThemeToggle;
        if (tintTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
            throw null;
        }
        tintTarget.setImageTintList(ColorStateList.valueOf(-11905688));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN only, work out whether the gesture starts inside the ticker's on-screen
        // bounds. Both edges count as inside, and a hidden or null ticker never counts. The result
        // is held in touchStartedOnTicker for the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A gesture that starts on the ticker is kept away from the swipe detector.
            View tickerView = this.seamlessMarketTicker;
            boolean isTickerTouch = false;
            if (tickerView != null && tickerView.isShown()) {
                int[] location = new int[2];
                View tickerForLocation = this.seamlessMarketTicker;
                if (tickerForLocation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
                    throw null;
                }
                tickerForLocation.getLocationOnScreen(location);
                if (event.getRawX() >= location[0]) {
                    float rawX = event.getRawX();
                    int left = location[0];
                    View tickerForWidth = this.seamlessMarketTicker;
                    if (tickerForWidth == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
                        throw null;
                    }
                    if (rawX <= tickerForWidth.getWidth() + left && event.getRawY() >= location[1]) {
                        float rawY = event.getRawY();
                        int top = location[1];
                        View tickerForHeight = this.seamlessMarketTicker;
                        if (tickerForHeight == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
                            throw null;
                        }
                        isTickerTouch = rawY <= tickerForHeight.getHeight() + top;
                    }
                }
            }
            touchStartedOnTicker = isTickerTouch;
        }
        if (!touchStartedOnTicker) {
            GestureDetector detector = gestureDetector;
            if (detector == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gestureDetector");
                throw null;
            }
            detector.onTouchEvent(event);
        }
        // The activity still dispatches every event to its views. The detector only observes the
        // events.
        boolean result = super.dispatchTouchEvent(event);
        // The flag resets when the gesture ends, so the next gesture is judged from its own down
        // event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchStartedOnTicker = false;
        }
        return result;
    }

    /**
     * Frees pulse data under memory pressure or when Pulse is left. KEEP and a destroyed activity
     * do nothing, and every other retention first cancels the pulse job and resets the scheduler.
     * Ordinal 1 keeps only the selected market's source kinds and marks the other market for
     * refresh, and ordinal 2 drops the whole snapshot and refreshes both markets.
     */
    public final void applyScopeRetention(ScopeRetention retention) {
        MarketKind macro = MarketKind.MACRO;
        MarketKind fmp = MarketKind.FMP;
        MarketKind bourse = MarketKind.BOURSE;
        Market iran = Market.IRAN;
        Market global = Market.GLOBAL;
        MarketKind crypto = MarketKind.CRYPTO;
        if (retention == ScopeRetention.KEEP || destroyed) {
            return;
        }
        cancelPulseJob();
        stopPulseScheduler();
        int ordinal = retention.ordinal();
        // Ordinal 0 stops running work without dropping any data.
        if (ordinal == 0) {
            return;
        }
        if (ordinal != 1) {
            if (ordinal == 2) {
                PulseScreenState state = this.appState;
                state.snapshot = null;
                state.requestedMarkets.clear();
                refreshMarket(global);
                refreshMarket(iran);
                return;
            }
            throw new NoWhenBranchMatchedException();
        }
        PulseScreenState state = this.appState;
        Market current = state.selectedMarket;
        Market other = current != global ? global : iran;
        int marketOrdinal = current.ordinal();
        Set kinds;
        if (marketOrdinal != 0) {
            if (marketOrdinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            kinds = ArraysKt.toSet(new MarketKind[]{bourse, crypto});
        } else {
            // Global keeps the fmp, crypto and macro entries, while Iran keeps bourse and crypto.
            // On Iran the fmp and macro entries are therefore dropped.
            kinds = ArraysKt.toSet(new MarketKind[]{fmp, crypto, macro});
        }
        // Drops the cached entries of the kinds outside the set and rebuilds the snapshot key.
        SourceSnapshot snapshot = state.snapshot;
        if (snapshot != null) {
            SourceEntry fmpEntry = snapshot.fmp;
            if (!kinds.contains(fmp)) {
                fmpEntry = null;
            }
            SourceEntry cryptoEntry = snapshot.crypto;
            if (!kinds.contains(crypto)) {
                cryptoEntry = null;
            }
            SourceEntry macroEntry = snapshot.macro;
            if (!kinds.contains(macro)) {
                macroEntry = null;
            }
            SourceEntry bourseEntry = snapshot.bourse;
            if (!kinds.contains(bourse)) {
                bourseEntry = null;
            }
            String fmpId = fmpEntry != null ? fmpEntry.id : null;
            String cryptoId = cryptoEntry != null ? cryptoEntry.id : null;
            String macroId = macroEntry != null ? macroEntry.id : null;
            String bourseId = bourseEntry != null ? bourseEntry.id : null;
            boolean enabled = state.isEnabled;
            StringBuilder builder = new StringBuilder();
            // The key starts with 1 or 0 for isEnabled, then lists the four entry ids in fmp,
            // crypto, macro, bourse order, with "-" for each dropped one, for example
            // "1|-|c7|-|b2" on Iran.
            builder.append(enabled ? '1' : '0');
            for (String part : CollectionsKt.listOf(new String[]{fmpId, cryptoId, macroId, bourseId})) {
                builder.append('|');
                if (part == null) {
                    part = "-";
                }
                builder.append(part);
            }
            String key = builder.toString();
            state.snapshot = new SourceSnapshot(key, fmpEntry, cryptoEntry, macroEntry, bourseEntry);
        }
        // refreshMarket then clears the other market's ready and loaded marks and adds it back as
        // requested. It is not loaded now, because it is not the selected market.
        this.appState.requestedMarkets.retainAll(SetsKt.setOf(current));
        refreshMarket(other);
    }

    /**
     * activeColor and inactiveColor are passed unchanged to every row.
     */
    public final void applyBottomTabColors(int barColor, int barStroke, int indicatorColor, int activeColor, int inactiveColor, Tab tab) {
        View bar = findViewById(R.id.bottomBarFrame);
        if (bar != null) {
            // The bar gets 26dp corners and the indicator 22dp corners, with a stroke colour of 0
            // on the indicator.
            bar.setBackground(roundedBackground(barColor, barStroke, 26));
        }
        View indicator = findViewById(R.id.bottomTabIndicator);
        if (indicator != null) {
            indicator.setBackground(roundedBackground(indicatorColor, 0, 22));
        }
        LinearLayout sellTab = btnSellTab;
        if (sellTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSellTab");
            throw null;
        }
        ImageView sellIcon = iconSell;
        if (sellIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconSell");
            throw null;
        }
        TextView sellText = textSell;
        if (sellText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textSell");
            throw null;
        }
        // The three tabs map to GRID, CONVERT and SOON in that order.
        applyRowState(this, activeColor, inactiveColor, sellTab, sellIcon, sellText, tab == Tab.GRID);
        LinearLayout buyTab = btnBuyTab;
        if (buyTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBuyTab");
            throw null;
        }
        ImageView buyIcon = iconBuy;
        if (buyIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconBuy");
            throw null;
        }
        TextView buyText = textBuy;
        if (buyText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textBuy");
            throw null;
        }
        applyRowState(this, activeColor, inactiveColor, buyTab, buyIcon, buyText, tab == Tab.CONVERT);
        LinearLayout bothTab = btnBothTab;
        if (bothTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBothTab");
            throw null;
        }
        ImageView bothIcon = iconBoth;
        if (bothIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconBoth");
            throw null;
        }
        TextView bothText = textBoth;
        if (bothText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textBoth");
            throw null;
        }
        applyRowState(this, activeColor, inactiveColor, bothTab, bothIcon, bothText, tab == Tab.SOON);
    }

    /**
     * Moves the bottom tab indicator after layout through a posted PostLayout. Before the tab
     * views are bound, it does nothing.
     */
    public final void updateTabIndicator(final Tab tab) {
        LinearLayout sellTab = btnSellTab;
        if (sellTab == null) {
            return;
        }
        final View indicator = findViewById(R.id.bottomTabIndicator);
        if (indicator != null) {
            indicator.post(new PostLayout(tab, this, indicator, 0));
        }
    }

    /**
     * Picks the dark or light colour set and passes resolved colour values, not resource ids, to
     * applyBottomTabColors.
     */
    public final void applyBottomBarTheme(Tab tab) {
        boolean dark = isDarkTheme();
        applyBottomTabColors(
                getColor(dark ? R.color.bottom_bar_dark : R.color.bottom_bar_light),
                getColor(dark ? R.color.stroke_dark : R.color.stroke_light),
                dark ? 654311423 : ColorUtils.setAlphaComponent(getColor(R.color.accent_blue), 30),
                getColor(dark ? R.color.text_primary_dark : R.color.accent_blue),
                getColor(dark ? R.color.bottom_inactive_dark : R.color.bottom_inactive_light),
                tab
        );
    }

    /**
     * Orders the grid's quotes. When the tile prefs are customized, only visible keys remain.
     * Without the user reorder flag, the collectUniqueEntries order is used. Otherwise the saved
     * comma list of ids comes first and the remaining quotes follow in their original order.
     */
    public final List<MarketQuote> orderTiles(List<MarketQuote> quotes) {
        ArrayList filteredList;
        SharedPreferences tilePrefs = getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE);
        boolean customized = tilePrefs.getBoolean("customized", false);

        List<MarketQuote> source = quotes;
        if (customized) {
            ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(quotes, 10));
            for (MarketQuote quote : quotes) {
                keys.add(quote.id);
            }
            Set visibleKeys = TileVisibility.getVisibleKeys(this, keys);
            filteredList = new ArrayList();
            for (MarketQuote quote : quotes) {
                if (visibleKeys.contains(quote.id)) {
                    filteredList.add(quote);
                }
            }
            source = filteredList;
        }

        // When the flag under userReorderedKey is off, the saved order is ignored.
        if (!prefs().getBoolean(this.userReorderedKey, false)) {
            return collectUniqueEntries(source);
        }

        String rawOrder = prefs().getString(this.tileOrderKey, null);
        // A reorder flag without a saved order keeps the filtered list as it is.
        if (rawOrder == null) {
            return source;
        }

        // Tokens are trimmed and blank ones dropped, so " a, ,b " gives [a, b].
        List tokens = StringsKt.split(rawOrder, new String[]{","}, false, 0);
        ArrayList orderTokens = new ArrayList(CollectionsKt.collectionSizeOrDefault(tokens, 10));
        for (String token : (List<String>) tokens) {
            orderTokens.add(StringsKt.trim(token).toString());
        }

        ArrayList nonEmptyTokens = new ArrayList();
        for (Object token : orderTokens) {
            if (!StringsKt.isBlank((String) token)) {
                nonEmptyTokens.add(token);
            }
        }
        if (nonEmptyTokens.isEmpty()) {
            return source;
        }

        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(source, 10));
        if (mapCapacity < 16) mapCapacity = 16;
        LinkedHashMap<String, MarketQuote> quotesById = new LinkedHashMap<>(mapCapacity);
        for (MarketQuote quote : source) {
            quotesById.put(quote.id, quote);
        }

        ArrayList orderedList = new ArrayList();
        // For example, saved order "EUR,USD" with quotes [USD, GBP, EUR] gives [EUR, USD, GBP].
        // Ids in the saved order that no longer exist are skipped.
        for (Object key : nonEmptyTokens) {
            MarketQuote match = quotesById.get((String) key);
            if (match != null) {
                orderedList.add(match);
            }
        }

        for (MarketQuote q : source) {
            if (!nonEmptyTokens.contains(q.id)) {
                orderedList.add(q);
            }
        }
        return orderedList;
    }

    /**
     * Sorts the held quotes again without fetching. Nothing happens before the first rates arrive.
     */
    public final void refreshTiles() {
        if (adapter != null && !marketData.quotes.isEmpty()) {
            adapter.submitItems(orderTiles(marketData.quotes));
        }
    }

    /**
     * Rebuilds the Pulse screen for the market in appState. First it reorders and shows or
     * hides that market's cards. Then it builds a render key and stops early if the key is
     * unchanged. Otherwise it starts a new generation, rebuilds every row container for the
     * market, renders the highlight summary and schedules the final render pass.
     */
    public final void renderPulse() {
        PulseScreenState current = this.appState;
        PulseSectionSet sections = current.sections;
        // Nothing is drawn until a load has stored sections.
        if (sections == null) {
            return;
        }

        PulseSection iranSection = sections.iran;
        PulseSection macroSection = sections.macro;
        PulseSection cryptoSection = sections.crypto;
        PulseSection marketsSection = sections.markets;
        Market market = current.selectedMarket;
        MarketPulseConfig cfg = PulseSections.configFor(this, market);

        LinearLayout renderSurface = findViewById(market == Market.GLOBAL ? rateo.app.R.id.containerPulseGlobalCards : rateo.app.R.id.containerPulseIranCards);
        if (renderSurface != null) {
            Map visibleCards;
            switch (market.ordinal()) {
                case 0:
                    visibleCards = MapsKt.mapOf(new Pair[]{
                            new Pair(PulseCategory.MACRO, Integer.valueOf(rateo.app.R.id.cardPulseMacro)),
                            new Pair(PulseCategory.MARKETS, Integer.valueOf(rateo.app.R.id.cardPulseGlobal)),
                            new Pair(PulseCategory.STOCKS, Integer.valueOf(rateo.app.R.id.cardPulseStocks)),
                            new Pair(PulseCategory.CRYPTO, Integer.valueOf(rateo.app.R.id.cardPulseCrypto))});
                    break;
                case 1:
                    visibleCards = MapsKt.mapOf(new Pair[]{
                            new Pair(PulseCategory.BOURSE, Integer.valueOf(rateo.app.R.id.cardPulseGlobalIran)),
                            new Pair(PulseCategory.GOLD_COIN, Integer.valueOf(rateo.app.R.id.cardPulseStocksIran)),
                            new Pair(PulseCategory.IRAN_CRYPTO, Integer.valueOf(rateo.app.R.id.cardPulseCryptoIran))});
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            if (visibleCards != null) {
                // Re-add the scope's cards in the configured category order
                ArrayList<Pair> activePairs = new ArrayList<>();
                for (Object o : cfg.categories) {
                    PulseCategory cat = (PulseCategory) o;
                    Integer cardId = (Integer) visibleCards.get(cat);
                    Pair categoryToCard = null;
                    if (cardId != null) {
                        categoryToCard = new Pair(cat, findViewById(cardId.intValue()));
                    }
                    if (categoryToCard != null) {
                        activePairs.add(categoryToCard);
                    }
                }

                // All matched cards are removed first and then added back in the configured order,
                // so a change in category order moves the cards.
                for (Pair cardInfo : activePairs) {
                    renderSurface.removeView((View) cardInfo.getSecond());
                }

                int index = 0;
                for (Pair cardInfo : activePairs) {
                    PulseCategory category = (PulseCategory) cardInfo.getFirst();
                    View card = (View) cardInfo.getSecond();
                    // Hidden cards are still re-added, so they keep their place in the order.
                    card.setVisibility(cfg.visible.contains(category) ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams params = card.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                        lp.topMargin = dpToPx(10);
                        // Each card gets 10dp above it, and only the last card gets 18dp below.
                        // With three cards the bottom margins are 0, 0 and 18dp.
                        lp.bottomMargin = index == activePairs.size() - 1 ? dpToPx(18) : 0;
                    }
                    renderSurface.addView(card, params);
                    index++;
                }
            }
        }

        String marketsKey = marketsSection != null ? marketsSection.key : null;
        String cryptoKey = cryptoSection != null ? cryptoSection.key : null;
        String macroKey = macroSection != null ? macroSection.key : null;
        String iranKey = iranSection != null ? iranSection.key : null;
        String cacheKeyPart = PriceAlerts.cacheKeyFor(market, marketsKey, cryptoKey, macroKey, iranKey, current.fromCache);

        String lang = getSharedPreferences(UI_PREFS, Context.MODE_PRIVATE).getString(LANG_PREF, "en");
        if (lang == null) lang = "en";

        // The converter share text is part of the render key, so a change in the converter input
        // also changes the key.
        String shareTextPart = buildShareText();
        String scope = buildCacheKey(market);

        String marketName = market.name();
        // The key joins the alert cache key, the market name, the language, the share text and the
        // scope key, separated by "|".
        StringBuilder keyBuilder = new StringBuilder().append(cacheKeyPart).append("|").append(marketName == null ? "ALL" : marketName).append("|").append(lang);
        String rendererKey = keyBuilder.append("|").append(shareTextPart).append("|").append(scope).toString();

        // Same market and same key as the last pass means the rows on screen are current, so only
        // the theme colors are reapplied. state.renderKey must not be null here.
        PulseRenderState state = (PulseRenderState) pulseRenderScheduler.state;
        boolean alreadyRendered = state.market == market && state.renderKey.equals(rendererKey);
        if (alreadyRendered) {
            applyThemeColors();
            return;
        }

        PulseRenderState state2 = (PulseRenderState) pulseRenderScheduler.state;
        String previousRenderKey = (String) state2.renderKeys.get(market);
        if (previousRenderKey == null) {
            previousRenderKey = "";
        }
        // A blank key never triggers a render. A key equal to the market's previous key only
        // reapplies colours and scrolls Pulse to the top.
        boolean renderNeeded = !StringsKt.isBlank(rendererKey) && !previousRenderKey.equals(rendererKey);
        if (!renderNeeded) {
            applyThemeColors();
            scrollToMarketPulse();
            return;
        }

        // The reset comes before the version bump, so tasks left from the previous pass carry an
        // older revision than this one.
        pulseRenderScheduler.reset();
        PulseRenderState nextState = (PulseRenderState) pulseRenderScheduler.state;
        // revision is handed to every row builder and to the final task of this pass.
        int revision = ++nextState.version;
        nextState.market = market;
        nextState.renderKey = rendererKey;

        // renderPulseRows fills these two queues. At the end, GLOBAL hands globalQueue to the final
        // task and other markets hand it iranQueue.
        ArrayDeque globalQueue = new ArrayDeque<>();
        ArrayDeque iranQueue = new ArrayDeque<>();

        // Read once so that every row in this pass uses the same theme decision.
        boolean dark = isDarkTheme();

        Set iranScopeIds = SetsKt.setOf(new Integer[]{rateo.app.R.id.containerPulseMarketRowsIran,
                rateo.app.R.id.containerPulseStockRowsIran, rateo.app.R.id.containerPulseCryptoRowsIran});

        JSONObject marketsJson = (marketsSection != null && marketsSection.json != null) ? marketsSection.json : new JSONObject();
        JSONObject cryptoJson = (cryptoSection != null && cryptoSection.json != null) ? cryptoSection.json : new JSONObject();
        JSONObject macroJson = (macroSection != null && macroSection.json != null) ? macroSection.json : new JSONObject();
        JSONObject iranJson = (iranSection != null && iranSection.json != null) ? iranSection.json : new JSONObject();

        // Missing series maps fall back to an empty map, so series lookups always get a non-null
        // map.
        Map marketsSeries = marketsSection != null ? marketsSection.series : null;
        if (marketsSeries == null) marketsSeries = MapsKt.emptyMap();
        Map cryptoSeries = cryptoSection != null ? cryptoSection.series : null;
        if (cryptoSeries == null) cryptoSeries = MapsKt.emptyMap();
        Map macroSeries = macroSection != null ? macroSection.series : null;
        if (macroSeries == null) macroSeries = MapsKt.emptyMap();
        Map iranSeries = iranSection != null ? iranSection.series : null;
        if (iranSeries == null) iranSeries = MapsKt.emptyMap();

        // The Iran and markets feeds may keep their quotes under "data" or under "values". Crypto
        // uses only "data" and macro only "values". A missing object becomes an empty one, so
        // lookups in it return null.
        JSONObject iranData = iranJson.optJSONObject("data");
        if (iranData == null) {
            iranData = iranJson.optJSONObject("values");
            if (iranData == null) iranData = new JSONObject();
        }

        JSONObject marketsData = marketsJson.optJSONObject("data");
        if (marketsData == null) {
            marketsData = marketsJson.optJSONObject("values");
            if (marketsData == null) marketsData = new JSONObject();
        }

        JSONObject cryptoData = cryptoJson.optJSONObject("data");
        if (cryptoData == null) cryptoData = new JSONObject();

        JSONObject macroValues = macroJson.optJSONObject("values");
        if (macroValues == null) macroValues = new JSONObject();

        String localeLanguage = Locale.getDefault().getLanguage();
        boolean isFarsi = Intrinsics.areEqual(localeLanguage, "fa");
        LinkedHashMap changeTexts = new LinkedHashMap<>();
        LinkedHashSet staleLabels = new LinkedHashSet<>();
        LinkedHashSet closedLabels = new LinkedHashSet<>();

        String marketsTs = marketsJson.optString("updated_at_utc", "");
        String cryptoTs = cryptoJson.optString("updated_at_utc", "");

        String sourceTimestamp;
        // Global shows the crypto time when it is present and the markets time otherwise. Iran
        // prefers source_as_of_utc, then updated_at_utc, then the crypto time.
        switch (market.ordinal()) {
            case 0:
                if (!StringsKt.isBlank(cryptoTs)) {
                    sourceTimestamp = cryptoTs;
                } else {
                    sourceTimestamp = marketsTs;
                }
                break;
            case 1:
                String fallback = iranJson.optString("updated_at_utc", cryptoTs);
                sourceTimestamp = iranJson.optString("source_as_of_utc", fallback);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        boolean anyStale;
        switch (market.ordinal()) {
            case 0:
                anyStale = hasStaleData(marketsData, marketsJson) || hasStaleData(cryptoData, cryptoJson)
                        || hasStaleData(macroValues, null);
                break;
            case 1:
                anyStale = hasStaleData(iranData, iranJson) || hasStaleData(cryptoData, cryptoJson);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Cache wins over stale: a cached result shows only the cache tag, even when its data is
        // also stale.
        String freshness = current.fromCache ? (isFarsi ? " \u2022 \u06a9\u0634" : " \u2022 CACHE")
                : (anyStale ? (isFarsi ? " \u2022 \u062f\u0627\u062f\u0647 \u0642\u062f\u06cc\u0645\u06cc" : " \u2022 STALE") : "");
        ((TextView) findViewById(rateo.app.R.id.tvPulseUpdated)).setText(getString(rateo.app.R.string.label_updated, formatTehranTime(sourceTimestamp)) + freshness);

        if (market == Market.GLOBAL) {
            ArrayList macroSections = new ArrayList<>();
            LinkedHashMap macroDetails = new LinkedHashMap<>();

            // ── Rates & Yields ──
            List rates = CollectionsKt.listOfNotNull(new Triple[]{
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Fed Funds Rate", "DFF", "%"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "SOFR", "SOFR", "%"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "10Y-2Y Spread", "T10Y2Y", "%"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "High Yield OAS", "BAMLH0A0HYM2", "%")
            });
            // Rows and detail tiles are built separately from the same series, and each row finds
            // its detail tile by label in macroDetails.
            List rateDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Fed Funds Rate", "DFF", "%"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "SOFR", "SOFR", "%"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "10Y-2Y Spread", "T10Y2Y", "%"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "High Yield OAS", "BAMLH0A0HYM2", "%")
            });
            for (Object o : rateDetails) {
                TileData md = (TileData) o;
                macroDetails.put(md.label, md);
            }
            // An empty section is left out, so only sections with at least one row get a title.
            if (!rates.isEmpty()) {
                macroSections.add(new Pair(localizeLabel("Rates & Yields", isFarsi), rates));
            }

            // ── Inflation & Labor ──
            List inflation = CollectionsKt.listOfNotNull(new Triple[]{
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "CPI Inflation", "CPIAUCSL", ""),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Core PCE", "PCEPILFE", ""),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Unemployment", "UNRATE", "%"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Jobless Claims", "ICSA", "K")
            });
            List inflationDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "CPI Inflation", "CPIAUCSL", ""),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Core PCE", "PCEPILFE", ""),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Unemployment", "UNRATE", "%"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Jobless Claims", "ICSA", "K")
            });
            for (Object o : inflationDetails) {
                TileData md = (TileData) o;
                macroDetails.put(md.label, md);
            }
            if (!inflation.isEmpty()) {
                macroSections.add(new Pair(localizeLabel("Inflation & Labor", isFarsi), inflation));
            }

            // ── Economic Growth ──
            List econ = CollectionsKt.listOfNotNull(new Triple[]{
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Real GDP", "A191RL1Q225SBEA", "%"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Retail Sales", "RSAFS", "M"),
                buildSeriesRow(this, changeTexts, macroValues, staleLabels, isFarsi, "Industrial Prod", "INDPRO", "")
            });
            List econDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Real GDP", "A191RL1Q225SBEA", "%"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Retail Sales", "RSAFS", "M"),
                buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, "Industrial Prod", "INDPRO", "")
            });
            for (Object o : econDetails) {
                TileData md = (TileData) o;
                macroDetails.put(md.label, md);
            }
            if (!econ.isEmpty()) {
                macroSections.add(new Pair(localizeLabel("Economic Growth", isFarsi), econ));
            }

            // Each container gets its own groups and detail map. changeTexts, staleLabels and
            // closedLabels are shared across every container in this pass.
            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseMacroRows, macroSections, macroDetails, 3);
        }

        if (market == Market.GLOBAL) {
            ArrayList finance = new ArrayList<>();
            LinkedHashMap financeDetails = new LinkedHashMap<>();

            // ── Indexes ──
            List indexes = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Nasdaq", "^IXIC", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Dow Jones", "^DJI", "DJIA", 16384),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "S&P 500", "^GSPC", "SP500", 16384),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Russell 2000", "^RUT", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "VIX", "^VIX", "VIXCLS", 16384)
            });
            // The detail flag 57344 (0x2000, 0x4000 and 0x8000) reads the markets feed with no
            // FRED alias. 8192 (0x2000 alone) allows the alias, for example SP500 for ^GSPC.
            List indexDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Nasdaq", "^IXIC", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Dow Jones", "^DJI", "DJIA", 8192),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "S&P 500", "^GSPC", "SP500", 8192),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Russell 2000", "^RUT", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "VIX", "^VIX", "VIXCLS", 8192)
            });
            for (Object o : indexDetails) {
                TileData md = (TileData) o;
                financeDetails.put(md.label, md);
            }
            // The Indexes group is added even when it has no rows. Commodities and Agriculture are
            // added only when they do.
            finance.add(new Pair(localizeLabel("Indexes", isFarsi), indexes));

            // ── Commodities ──
            List commodities = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Brent Oil", "BZUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "WTI Oil", "CLUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Natural Gas", "NGUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Copper", "HGUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Silver", "SIUSD", null, 114688)
            });
            List commodityDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Brent Oil", "BZUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "WTI Oil", "CLUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Natural Gas", "NGUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Copper", "HGUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Silver", "SIUSD", null, 57344)
            });
            for (Object o : commodityDetails) {
                TileData md = (TileData) o;
                financeDetails.put(md.label, md);
            }
            if (!commodities.isEmpty()) {
                finance.add(new Pair(localizeLabel("Commodities", isFarsi), commodities));
            }

            // ── Agriculture ──
            List agriculture = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Wheat", "ZWUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Corn", "ZCUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Coffee", "KCUSD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Sugar", "SBUSD", null, 114688)
            });
            List agricultureDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Wheat", "ZWUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Corn", "ZCUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Coffee", "KCUSD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Sugar", "SBUSD", null, 57344)
            });
            for (Object o : agricultureDetails) {
                TileData md = (TileData) o;
                financeDetails.put(md.label, md);
            }
            if (!agriculture.isEmpty()) {
                finance.add(new Pair(localizeLabel("Agriculture", isFarsi), agriculture));
            }

            // Market groups show 15 rows before the rest is deferred, compared with 3 for macro
            // and 4 for crypto.
            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseMarketRows, finance, financeDetails, 15);
        }

        if (market == Market.GLOBAL) {
            ArrayList stocks = new ArrayList<>();
            LinkedHashMap bigTechDetails = new LinkedHashMap<>();

            // ── Big Tech ──
            Triple[] bigTechArr = new Triple[6];
            bigTechArr[0] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Nvidia", "NVDA", null, 114688);
            bigTechArr[1] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Apple", "AAPL", null, 114688);
            bigTechArr[2] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Microsoft", "MSFT", null, 114688);
            bigTechArr[3] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Alphabet", "GOOGL", null, 114688);
            bigTechArr[4] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Meta", "META", null, 114688);
            bigTechArr[5] = buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Amazon", "AMZN", null, 114688);
            List bigTechRows = CollectionsKt.listOfNotNull(bigTechArr);
            List bigTechRaw = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Nvidia", "NVDA", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Apple", "AAPL", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Microsoft", "MSFT", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Alphabet", "GOOGL", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Meta", "META", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Amazon", "AMZN", null, 57344)
            });
            for (Object o : bigTechRaw) {
                TileData rd = (TileData) o;
                bigTechDetails.put(rd.label, rd);
            }
            stocks.add(new Pair(localizeLabel("Big Tech", isFarsi), bigTechRows));

            // ── Other ──
            List otherRows = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Tesla", "TSLA", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Netflix", "NFLX", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "AMD", "AMD", null, 114688),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "JPMorgan", "JPM", null, 114688)
            });
            List otherDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Tesla", "TSLA", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Netflix", "NFLX", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "AMD", "AMD", null, 57344),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "JPMorgan", "JPM", null, 57344)
            });
            for (Object o : otherDetails) {
                TileData md = (TileData) o;
                // The Other group's tiles share bigTechDetails, so the rows of both stock groups
                // find their details in one map.
                bigTechDetails.put(md.label, md);
            }
            if (!otherRows.isEmpty()) {
                stocks.add(new Pair(localizeLabel("Other", isFarsi), otherRows));
            }

            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseStockRows, stocks, bigTechDetails, 15);
        }

        if (market == Market.GLOBAL) {
            ArrayList crypto = new ArrayList<>();
            LinkedHashMap cryptoDetails = new LinkedHashMap<>();

            // Top Caps
            List topCaps = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Bitcoin", "BTCUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Ethereum", "ETHUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "BNB", "BNBUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Solana", "SOLUSDT", null, 98304)
            });
            // The crypto detail flag 49152 (0x4000 and 0x8000) reads the crypto feed with no
            // alias.
            List topCapsDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Bitcoin", "BTCUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Ethereum", "ETHUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "BNB", "BNBUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Solana", "SOLUSDT", null, 49152)
            });
            for (Object o : topCapsDetails) {
                TileData md = (TileData) o;
                cryptoDetails.put(md.label, md);
            }
            crypto.add(new Pair(localizeLabel("Top Caps", isFarsi), topCaps));

            // Altcoins
            List altcoins = CollectionsKt.listOfNotNull(new Triple[]{
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Ripple", "XRPUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Cardano", "ADAUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Dogecoin", "DOGEUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Gram", "gramUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "TRON", "TRXUSDT", null, 98304),
                buildQuoteRow(changeTexts, marketsJson, cryptoJson, closedLabels, macroValues, staleLabels, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Litecoin", "LTCUSDT", null, 98304)
            });
            List altcoinDetails = CollectionsKt.listOfNotNull(new TileData[]{
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Ripple", "XRPUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Cardano", "ADAUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Dogecoin", "DOGEUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Gram", "gramUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "TRON", "TRXUSDT", null, 49152),
                buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Litecoin", "LTCUSDT", null, 49152)
            });
            for (Object o : altcoinDetails) {
                TileData md = (TileData) o;
                cryptoDetails.put(md.label, md);
            }
            if (!altcoins.isEmpty()) {
                crypto.add(new Pair(localizeLabel("Altcoins", isFarsi), altcoins));
            }

            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseCryptoRows, crypto, cryptoDetails, 4);
        }

        // Built once and shared by every buildSectorRows and buildSectorTiles call in the IRAN
        // block below, which is the only place it is read.
        Lazy iranIndex = LazyKt.lazy(new SectorIndexBuilder(3, iranData));

        if (market == Market.IRAN) {
            // Iran bourse sectors
            Iterable sectors = CollectionsKt.listOf(new String[]{"\u062e\u0648\u062f\u0631\u0648\u06cc\u06cc",
                    "\u0641\u0644\u0632\u0627\u062a", "\u0628\u0627\u0646\u06a9\u06cc",
                    "\u067e\u062a\u0631\u0648\u0634\u06cc\u0645\u06cc", "\u067e\u0627\u0644\u0627\u06cc\u0634\u06cc"});
            ArrayList sectorSections = new ArrayList<>();
            LinkedHashMap sectorDetails = new LinkedHashMap<>();
            // A sector without any priced entry adds no group.
            for (Object o : sectors) {
                String sector = (String) o;
                // Each sector contributes at most 15 entries, counting only entries with a price.
                ArrayList sectorRows = buildSectorRows(iranIndex, iranData, iranJson, closedLabels, staleLabels, isFarsi, this, iranSeries, sector, 15);
                if (!sectorRows.isEmpty()) {
                    sectorSections.add(new Pair(LabelLocalizer.localize(sector, isFarsi), sectorRows));
                    ArrayList rowDetails = buildSectorTiles(iranIndex, iranData, iranJson, isFarsi, this, iranSeries, sector, 15);
                    for (Object detailEntry : rowDetails) {
                        TileData md = (TileData) detailEntry;
                        sectorDetails.put(md.label, md);
                    }
                }
            }
            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseMarketRowsIran, sectorSections, sectorDetails, 3);

            // Gold funds, with the gold price row placed first
            ArrayList fundRows = buildSectorRows(iranIndex, iranData, iranJson, closedLabels, staleLabels, isFarsi, this, iranSeries, "\u0635\u0646\u062f\u0648\u0642 \u0637\u0644\u0627", 10);
            // goldRows is a copy, so inserting the gold row does not change fundRows.
            ArrayList goldRows = new ArrayList<>(fundRows);
            LinkedHashMap goldDetails = new LinkedHashMap<>();
            ArrayList fundDetails = buildSectorTiles(iranIndex, iranData, iranJson, isFarsi, this, iranSeries, "\u0635\u0646\u062f\u0648\u0642 \u0637\u0644\u0627", 10);
            for (Object o : fundDetails) {
                TileData md = (TileData) o;
                goldDetails.put(md.label, md);
            }

            JSONObject goldObj = cryptoData.optJSONObject("XAUTIRT");
            if (goldObj != null) {
                String key = "XAUTIRT";
                // The 24h change, with a fallback to the series. The displayed value comes from
                // extractPrice.
                Double change24h = changeOf(goldObj, "24h", lookupSeriesBySymbol(cryptoSeries, key, "24h"));
                String label = isFarsi ? "\u0637\u0644\u0627" : "Gold";
                // Stale entries here are added to staleLabels, not closedLabels.
                if (isStale(goldObj)) staleLabels.add(label);
                // Index 0 puts the gold row ahead of the funds.
                goldRows.add(0, new Triple(label, formatCompactValue(this, extractPrice(goldObj)), change24h));

                TileData detail = new TileData(label, formatCompactValue(this, extractPrice(goldObj)), change24h,
                    changeOf(goldObj, "7d", lookupSeriesBySymbol(cryptoSeries, key, "7d")),
                    changeOf(goldObj, "30d", lookupSeriesBySymbol(cryptoSeries, key, "30d")),
                    lookupSeriesBySymbol(cryptoSeries, key, "24h"),
                    lookupSeriesBySymbol(cryptoSeries, key, "7d"),
                    lookupSeriesBySymbol(cryptoSeries, key, "30d"),
                    null,
                    changeOf(goldObj, "1h", lookupSeriesBySymbol(cryptoSeries, key, "1h")),
                    lookupSeriesBySymbol(cryptoSeries, key, "1h"),
                    null, null, null, null, null,
                    isStale(goldObj), false, false, 3668224);
                goldDetails.put(label, detail);
            }

            // A single group with an empty title: renderPulseRows schedules no title task for it.
            List goldGroups = CollectionsKt.listOf(new Pair("", goldRows));
            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseStockRowsIran, goldGroups, goldDetails, 4);

            Iterable iranCrypto = CollectionsKt.listOf(new Pair[]{
                new Pair("\u0628\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646", "BTCIRT"),
                new Pair("\u0627\u062a\u0631\u06cc\u0648\u0645", "ETHIRT"),
                new Pair("\u0633\u0648\u0644\u0627\u0646\u0627", "SOLIRT"),
                new Pair("\u062f\u0648\u062c\u200c\u06a9\u0648\u06cc\u0646", "DOGEIRT"),
                new Pair("\u062a\u0631\u0648\u0646", "TRXIRT"),
                new Pair("\u06a9\u0627\u0631\u062f\u0627\u0646\u0648", "ADAIRT"),
                new Pair("\u0631\u06cc\u067e\u0644", "XRPIRT"),
                new Pair("\u0644\u0627\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646", "LTCIRT"),
                new Pair("\u0628\u0627\u06cc\u0646\u0646\u0633", "BNBIRT"),
                new Pair("\u06af\u0631\u0627\u0645", "gramIRT")
            });

            ArrayList cryptoRows = new ArrayList<>();
            LinkedHashMap cryptoDetails = new LinkedHashMap<>();

            Iterator cryptoIt = iranCrypto.iterator();
            while (cryptoIt.hasNext()) {
                Pair pair = (Pair) cryptoIt.next();
                String title = (String) pair.getFirst();
                String key = (String) pair.getSecond();
                // Pairs whose key is missing from the crypto data are skipped, so the group can
                // end up shorter than the list.
                JSONObject quote = cryptoData.optJSONObject(key);
                if (quote != null) {
                    Double change24h = changeOf(quote, "24h", lookupSeriesBySymbol(cryptoSeries, key, "24h"));
                    String displayLabel = LabelLocalizer.localize(title, isFarsi);
                    if (isStale(quote)) staleLabels.add(displayLabel);
                    cryptoRows.add(new Triple(displayLabel, formatCompactValue(this, extractPrice(quote)), change24h));

                    TileData detail = new TileData(displayLabel, formatCompactValue(this, extractPrice(quote)), change24h,
                        changeOf(quote, "7d", lookupSeriesBySymbol(cryptoSeries, key, "7d")),
                        changeOf(quote, "30d", lookupSeriesBySymbol(cryptoSeries, key, "30d")),
                        lookupSeriesBySymbol(cryptoSeries, key, "24h"),
                        lookupSeriesBySymbol(cryptoSeries, key, "7d"),
                        lookupSeriesBySymbol(cryptoSeries, key, "30d"),
                        null, changeOf(quote, "1h", lookupSeriesBySymbol(cryptoSeries, key, "1h")),
                        lookupSeriesBySymbol(cryptoSeries, key, "1h"),
                        null, null, null, null, null,
                        isStale(quote), false, false, 3668224);
                    cryptoDetails.put(displayLabel, detail);
                }
            }

            List cryptoGroups = CollectionsKt.listOf(new Pair("", cryptoRows));
            renderPulseRows(this, market, cfg, isFarsi, changeTexts, staleLabels, closedLabels, revision, iranScopeIds, iranQueue, globalQueue, rateo.app.R.id.containerPulseCryptoRowsIran, cryptoGroups, cryptoDetails, 5);
        }

        ScopeRenderer scopeRenderer = pulseScopeRenderer;
        List summary;
        if (market == Market.GLOBAL) {
            // Selected ids first, then every catalog entry, without duplicates
            List selected = CollectionsKt.plus(PulsePrefs.selectedIds(this), PulseCatalog.defaultIds);
            Iterable entries = PulseCatalog.entries;
            ArrayList entryIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (Object o : entries) {
                entryIds.add(((ItemEntry) o).id);
            }
            Iterable ids = CollectionsKt.toList(CollectionsKt.toCollection(CollectionsKt.plus(selected, entryIds), new LinkedHashSet()));
            ArrayList highlights = new ArrayList<>();
            for (Object o : ids) {
                ItemEntry entry = PulseCatalog.find((String) o);
                TileData detail = null;
                if (entry != null) {
                    switch (entry.provider) {
                        case "fred":
                            detail = buildSeriesTile(this, macroJson, isFarsi, macroValues, macroSeries, entry.title, entry.symbol, entry.unit);
                            break;
                        case "fmp": {
                            String fredAlias;
                            // Three index symbols have FRED aliases, which are used when the
                            // markets feed has no quote for them. Every other symbol gets an empty
                            // alias, which turns the alias lookup off.
                            switch (entry.symbol) {
                                case "^GSPC":
                                    fredAlias = "SP500";
                                    break;
                                case "^VIX":
                                    fredAlias = "VIXCLS";
                                    break;
                                case "^DJI":
                                    fredAlias = "DJIA";
                                    break;
                                default:
                                    fredAlias = "";
                                    break;
                            }
                            detail = buildFmpDetail(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData,
                                    macroSeries, this, marketsSeries, cryptoSeries, entry.title, entry.symbol, true, fredAlias.length() > 0, fredAlias);
                            break;
                        }
                        case "crypto":
                            detail = buildFmpDetailDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData,
                                    macroSeries, this, marketsSeries, cryptoSeries, entry.title, entry.symbol, null, 49152);
                            break;
                        default:
                            break;
                    }
                }
                if (detail != null) {
                    highlights.add(detail);
                }
            }
            // Only the first four highlights that produced a tile are kept.
            summary = CollectionsKt.take(highlights, 4);
        } else {
            // The Iran summary uses the pinned tile builder over the Iran and crypto feeds.
            summary = buildPinnedTiles(this, iranData, iranJson, iranSeries, cryptoData, cryptoSeries);
        }
        scopeRenderer.render(market, summary);

        // Recorded so that onResume can tell whether the pulse settings changed after this pass.
        this.pulseCacheKeys.put(market, buildCacheKey(market));
        applyThemeColors();

        // This must match the queue renderPulseRows filled for this market: globalQueue for
        // GLOBAL, iranQueue otherwise.
        ArrayDeque targetQueue = market == Market.GLOBAL ? globalQueue : iranQueue;
        ComponentContainer scheduler = this.pulseRenderScheduler;
        RenderCallback callback = new RenderCallback(this, dark);
        ActivityCallback activityCallback = new ActivityCallback(4, this);
        Ref.ObjectRef taskHolder = new Ref.ObjectRef();
        PulseRenderTask task = new PulseRenderTask(scheduler, revision, taskHolder, targetQueue, activityCallback, market, rendererKey, callback, 0);
        taskHolder.element = task;
        // scheduler.pending is set to this pass's final task before that task runs or is posted.
        scheduler.pending = task;
        // With no queued rows, the final render runs right away. Otherwise the task is posted for
        // the next frame on the scheduler host, and taskHolder gives the task a handle to itself.
        if (targetQueue.isEmpty()) {
            ComponentContainer.runRender(scheduler, revision, market, rendererKey, callback);
        } else {
            ((View) scheduler.host).postOnAnimation((Runnable) taskHolder.element);
        }
    }

    /**
     * All five arguments are color values, not resource ids. Selection depends on convertMode, so
     * this must run again after the mode changes.
     */
    public final void applyModeTabTheme(int frameColor, int strokeColor, int indicatorColor, int selectedTextColor, int unselectedTextColor) {
        View frame = findViewById(rateo.app.R.id.convertModeFrame);
        if (frame != null) {
            frame.setBackground(roundedBackground(frameColor, strokeColor, 22));
        }
        View indicator = findViewById(rateo.app.R.id.convertTabIndicator);
        if (indicator != null) {
            indicator.setBackground(roundedBackground(indicatorColor, 0, 18));
        }
        TextView universalTab = this.btnModeUniversal;
        if (universalTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnModeUniversal");
            throw null;
        }
        boolean universalSelected = this.convertMode == ModeType.UNIVERSAL;
        universalTab.setBackground(makeRippleBackground(18));
        universalTab.setTextColor(universalSelected ? selectedTextColor : unselectedTextColor);
        // In FX mode neither tab counts as selected, so both get the unselected colour and 0.82
        // alpha.
        universalTab.setAlpha(universalSelected ? 1.0f : 0.82f);
        TextView shebaTab = this.btnModeSheba;
        if (shebaTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnModeSheba");
            throw null;
        }
        boolean shebaSelected = this.convertMode == ModeType.SHEBA;
        shebaTab.setBackground(makeRippleBackground(18));
        // From here on, selectedTextColor holds the Sheba tab's colour. The universal tab has
        // already used the original value.
        if (!shebaSelected) {
            selectedTextColor = unselectedTextColor;
        }
        shebaTab.setTextColor(selectedTextColor);
        shebaTab.setAlpha(shebaSelected ? 1.0f : 0.82f);
    }

    /**
     * Themes all seven converter input layouts and their text fields, the four dropdown popups and
     * the two swap buttons with the given colours. Every view must already be bound.
     */
    public final void applyInputTheme(int surfaceContainerRaisedColor, int inputStrokeColor, int surfaceTextColor, int onSurfaceVariantColor, int outlineVariantColor) {
        TextInputLayout amountField = this.tilAmount;
        if (amountField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
            throw null;
        }
        TextInputLayout percentField = this.tilPercent;
        if (percentField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilPercent");
            throw null;
        }
        TextInputLayout fxFromField = this.tilFxFrom;
        if (fxFromField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilFxFrom");
            throw null;
        }
        TextInputLayout fxToField = this.tilFxTo;
        if (fxToField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilFxTo");
            throw null;
        }
        TextInputLayout shebaBankField = this.tilShebaBank;
        if (shebaBankField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilShebaBank");
            throw null;
        }
        TextInputLayout shebaAccountField = this.tilShebaAccountNumber;
        if (shebaAccountField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilShebaAccountNumber");
            throw null;
        }
        TextInputLayout shebaIbanField = this.tilShebaIban;
        if (shebaIbanField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tilShebaIban");
            throw null;
        }
        List<TextInputLayout> inputLayouts = CollectionsKt.listOf(new TextInputLayout[]{amountField, percentField, fxFromField, fxToField, shebaBankField, shebaAccountField, shebaIbanField});
        TextInputEditText amountInput = this.etAmount;
        if (amountInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etAmount");
            throw null;
        }
        MaterialAutoCompleteTextView percentInput = this.acPercent;
        if (percentInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acPercent");
            throw null;
        }
        MaterialAutoCompleteTextView fxFromInput = this.acFxFrom;
        if (fxFromInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acFxFrom");
            throw null;
        }
        MaterialAutoCompleteTextView fxToInput = this.acFxTo;
        if (fxToInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acFxTo");
            throw null;
        }
        MaterialAutoCompleteTextView shebaBankInput = this.acShebaBank;
        if (shebaBankInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        TextInputEditText shebaAccountInput = this.etShebaAccountNumber;
        if (shebaAccountInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etShebaAccountNumber");
            throw null;
        }
        TextInputEditText shebaIbanInput = this.etShebaIban;
        if (shebaIbanInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etShebaIban");
            throw null;
        }
        List<TextView> inputTexts = CollectionsKt.listOf(new TextView[]{amountInput, percentInput, fxFromInput, fxToInput, shebaBankInput, shebaAccountInput, shebaIbanInput});
        for (TextInputLayout textInputLayout : inputLayouts) {
            // The hint colour and the end icon tint both use onSurfaceVariantColor.
            textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(onSurfaceVariantColor));
            textInputLayout.setBoxStrokeColor(inputStrokeColor);
            textInputLayout.setBoxBackgroundColor(surfaceContainerRaisedColor);
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(onSurfaceVariantColor));
        }
        for (TextView input : inputTexts) {
            input.setTextColor(surfaceTextColor);
            input.setHintTextColor(onSurfaceVariantColor);
        }
        TextView fromLabel = (TextView) findViewById(rateo.app.R.id.tvShebaFromLabel);
        fromLabel.setTextColor(surfaceTextColor);
        ((TextView) findViewById(rateo.app.R.id.tvShebaToLabel)).setTextColor(surfaceTextColor);
        MaterialAutoCompleteTextView acPercent = this.acPercent;
        if (acPercent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acPercent");
            throw null;
        }
        MaterialAutoCompleteTextView acFxFrom = this.acFxFrom;
        if (acFxFrom == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acFxFrom");
            throw null;
        }
        MaterialAutoCompleteTextView acFxTo = this.acFxTo;
        if (acFxTo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acFxTo");
            throw null;
        }
        MaterialAutoCompleteTextView acShebaBank = this.acShebaBank;
        if (acShebaBank == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acShebaBank");
            throw null;
        }
        List<MaterialAutoCompleteTextView> dropDowns = CollectionsKt.listOf(new MaterialAutoCompleteTextView[]{acPercent, acFxFrom, acFxTo, acShebaBank});
        for (MaterialAutoCompleteTextView dropDown : dropDowns) {
            // Each popup gets its own drawable so that no two views share a drawable instance.
            // A rectangle, rounded here to 18dp with a 1dp stroke.
            GradientDrawable popupBackground = new GradientDrawable();
            popupBackground.setShape(GradientDrawable.RECTANGLE);
            popupBackground.setCornerRadius(dpToPx(18));
            popupBackground.setColor(surfaceContainerRaisedColor);
            popupBackground.setStroke(dpToPx(1), inputStrokeColor);
            dropDown.setDropDownBackgroundDrawable(popupBackground);
        }
        MaterialButton btnFxSwap = this.btnFxSwap;
        if (btnFxSwap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFxSwap");
            throw null;
        }
        MaterialButton shebaSwapButton = this.btnShebaSwapMode;
        if (shebaSwapButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShebaSwapMode");
            throw null;
        }
        List<MaterialButton> swapButtons = CollectionsKt.listOf(new MaterialButton[]{btnFxSwap, shebaSwapButton});
        Iterator<MaterialButton> it = swapButtons.iterator();
        while (it.hasNext()) {
            MaterialButton button = it.next();
            button.setTextColor(surfaceTextColor);
            button.setIconTint(ColorStateList.valueOf(surfaceTextColor));
            button.setStrokeColor(ColorStateList.valueOf(inputStrokeColor));
            // outlineVariantColor becomes the swap buttons' fill, while inputStrokeColor is their
            // stroke.
            button.setBackgroundTintList(ColorStateList.valueOf(outlineVariantColor));
            button.setCornerRadius(dpToPx(22));
        }
    }

    /**
     * Builds the toolbar ticker. Preferred codes are looked up by category and symbol in a fixed
     * order, duplicate ids are dropped, and the list is padded from other quotes when short. Each
     * quote becomes a TickerItem with a formatted price, the first significant change field and a
     * label. The ticker restarts only when its item list changed.
     */
    public final void updateTicker(List<MarketQuote> quotes) {
        Double change;
        int index = 0;
        Object found;
        if (this.seamlessMarketTicker == null) {
            return;
        }
        List<String> preferredCodes = CollectionsKt.listOf(new String[]{"USD", "EUR", "USDT", "BTC", "GOLD", "GOLD18", "EMAMI", "AED", "TRY", "GBP", "CAD", "CNY", "RUB", "IQD"});
        Set currencyCodes = ArraysKt.toSet(new String[]{"USD", "EUR", "USDT", "AED", "TRY", "GBP", "CAD", "CNY", "RUB", "IQD"});
        ArrayList picked = new ArrayList();
        for (String code : preferredCodes) {
            MarketQuote match = null;
            // A currency code matches a quote in category currency with that symbol, ignoring
            // case. BTC and GOLD match quotes in category crypto.
            if (currencyCodes.contains(code)) {
                Iterator<MarketQuote> it = quotes.iterator();
                while (true) {
                    if (it.hasNext()) {
                        found = it.next();
                        MarketQuote candidate = (MarketQuote) found;
                        if (Intrinsics.areEqual(candidate.category, "currency") && StringsKt.equals(candidate.symbol, code, true)) {
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                match = (MarketQuote) found;
            } else if (Intrinsics.areEqual(code, "BTC")) {
                Iterator<MarketQuote> it2 = quotes.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        MarketQuote candidate = (MarketQuote) next;
                        if (Intrinsics.areEqual(candidate.category, "crypto") && StringsKt.equals(candidate.symbol, "BTC", true)) {
                            found = next;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                match = (MarketQuote) found;
            } else if (Intrinsics.areEqual(code, "GOLD")) {
                Iterator<MarketQuote> it3 = quotes.iterator();
                while (true) {
                    if (it3.hasNext()) {
                        Object next = it3.next();
                        MarketQuote candidate = (MarketQuote) next;
                        if (Intrinsics.areEqual(candidate.category, "crypto") && StringsKt.equals(candidate.symbol, "GOLD", true)) {
                            found = next;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                match = (MarketQuote) found;
            } else if (Intrinsics.areEqual(code, "GOLD18")) {
                // GOLD18 also matches a gold quote whose title contains "Gold 18", and EMAMI
                // matches any coin quote whose title contains "Emami", ignoring case.
                Iterator<MarketQuote> it4 = quotes.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        found = null;
                        break;
                    } else {
                        found = it4.next();
                        MarketQuote candidate = (MarketQuote) found;
                        if (Intrinsics.areEqual(candidate.category, "gold") && (StringsKt.equals(candidate.symbol, "GOLD18", true) || StringsKt.contains(candidate.title, "Gold 18", true))) {
                            break;
                        }
                    }
                }
                match = (MarketQuote) found;
            } else if (Intrinsics.areEqual(code, "EMAMI")) {
                Iterator<MarketQuote> it5 = quotes.iterator();
                while (true) {
                    if (!it5.hasNext()) {
                        found = null;
                        break;
                    } else {
                        found = it5.next();
                        MarketQuote candidate = (MarketQuote) found;
                        if (Intrinsics.areEqual(candidate.category, "coin") && StringsKt.contains(candidate.title, "Emami", true)) {
                            break;
                        }
                    }
                }
                match = (MarketQuote) found;
            }
            if (match != null) {
                picked.add(match);
            }
        }
        // Drop quotes whose id was already picked
        HashSet seenIds = new HashSet();
        List unique = new ArrayList();
        int size = picked.size();
        while (index < size) {
            Object entry = picked.get(index);
            index++;
            MarketQuote pickedQuote = (MarketQuote) entry;
            // seenIds.add returns false for an id that was already taken, so the first pick of
            // each id wins.
            if (seenIds.add(pickedQuote.id)) {
                unique.add(entry);
            }
        }
        // Too few preferred quotes: pad the ticker up to 12 entries from the rest of the list
        if (unique.size() < 6) {
            Sequence allQuotes = CollectionsKt.asSequence(quotes);
            NotInListFilter listFilter = new NotInListFilter(1, unique);
            Sequence candidates = SequencesKt.filter(allQuotes, listFilter);
            Sequence fillSequence = SequencesKt.filter(candidates, new SwitchLambda(18));
            int toTake = 12 - unique.size();
            // unique has fewer than 6 entries here, so toTake is at least 7.
            if (toTake < 0) {
                throw new IllegalArgumentException("Requested element count " + toTake + " is less than zero.");
            }
            // At most toTake filtered quotes are appended after the preferred ones.
            unique = CollectionsKt.plus(unique, SequencesKt.toList(SequencesKt.take(fillSequence, toTake)));
        }
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
            throw null;
        }
        int capacity = CollectionsKt.collectionSizeOrDefault(unique, 10);
        ArrayList tickerItems = new ArrayList(capacity);
        for (Object entry : unique) {
            MarketQuote quote = (MarketQuote) entry;
            String code = quote.symbol;
            String title = quote.title;
            String priceText = null;
            Number decimalPrice = quote.exactPrice;
            if (decimalPrice != null) {
                double value = decimalPrice.doubleValue();
                // Only finite, positive values are shown as decimal prices
                if (!(Math.abs(value) <= Double.MAX_VALUE) || !(value > 0.0d)) {
                    decimalPrice = null;
                }
                if (decimalPrice != null) {
                    double shownValue = decimalPrice.doubleValue();
                    NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
                    numberInstance.setMinimumFractionDigits(0);
                    // Prices below 10 keep up to 4 decimals, so 1.23456 shows as 1.2346. Prices
                    // from 10 upwards keep 2.
                    numberInstance.setMaximumFractionDigits(shownValue < 10.0d ? 4 : 2);
                    priceText = numberInstance.format(shownValue);
                }
            }
            if (priceText == null) {
                Long price = quote.price;
                // quote.price is preferred, then quote.buyPrice. A quote with neither shows
                // "--".
                if (price == null && (price = quote.buyPrice) == null) {
                    priceText = "--";
                } else {
                    long amount = price.longValue();
                    if (StringsKt.equals(code, "BTC", true)) {
                        double btcPrice = amount;
                        // Whole BTC prices are shortened in the default locale. For example, 2.5E9
                        // gives "2.50B", 3,400,000 gives "3.40M" and 45,000 gives "45,000" with
                        // grouping. Smaller prices use the shared format.
                        priceText = btcPrice >= 1.0E9d ? String.format(Locale.getDefault(), "%.2fB", btcPrice / 1.0E9d) : btcPrice >= 1000000.0d ? String.format(Locale.getDefault(), "%.2fM", btcPrice / 1000000.0d) : btcPrice >= 1000.0d ? String.format(Locale.getDefault(), "%,.0f", btcPrice) : getNumberFormat().format(btcPrice);
                    } else if (StringsKt.equals(code, "GOLD", true)) {
                        priceText = getNumberFormat().format(amount);
                    } else {
                        NumberFormat integerFormat = NumberFormat.getInstance(Locale.getDefault());
                        priceText = integerFormat.format(amount);
                    }
                }
            }
            Double changePercent = quote.changePercent;
            Double changeLast = quote.change;
            Double changeValue = quote.changeValue;
            Double changeRatio = quote.changeRatio;
            // Change fields are tried in the order percent, ratio, value, change, and the first
            // whose size is at least 0.01 wins. Otherwise the first non-null field is used. For
            // example, percent 0.004 and ratio 0.5 give the ratio.
            if (isSignificant(changePercent)) {
                change = changePercent;
            } else if (isSignificant(changeRatio)) {
                change = changeRatio;
            } else if (isSignificant(changeValue)) {
                change = changeValue;
            } else if (isSignificant(changeLast)) {
                change = changeLast;
            } else {
                change = changePercent != null ? changePercent : changeRatio != null ? changeRatio : changeValue != null ? changeValue : changeLast;
            }
            String language = Locale.getDefault().getLanguage();
            boolean isPersian = Intrinsics.areEqual(language, "fa");
            String label;
            // Under fa, known codes get fixed Persian labels. Other locales use the upper-case
            // code, with GOLD, GOLD18 and EMAMI handled separately.
            if (isPersian) {
                Locale us = Locale.US;
                String upperCode = code.toUpperCase(us);
                switch (upperCode) {
                    case "BTC":
                        label = "بیت\u200cکوین";
                        break;
                    case "USD":
                        label = "دلار";
                        break;
                    case "USDT":
                        label = "تتر";
                        break;
                    case "EUR":
                        label = "یورو";
                        break;
                    case "TRY":
                        label = "لیر ترکیه";
                        break;
                    case "AED":
                        label = "درهم";
                        break;
                    case "GBP":
                        label = "پوند";
                        break;
                    case "CAD":
                        label = "دلار کانادا";
                        break;
                    case "CNY":
                    case "RMB":
                        label = "یوان چین";
                        break;
                    case "RUB":
                        label = "روبل روسیه";
                        break;
                    case "IQD":
                        label = "دینار عراق";
                        break;
                    case "GOLD":
                        label = "انس طلا";
                        break;
                    case "GOLD18":
                        label = "طلای ۱۸";
                        break;
                    default:
                        if (StringsKt.contains(title, "Emami", true)) {
                            label = "سکه امامی";
                        } else {
                            label = code.toUpperCase(us);
                        }
                        break;
                }
            } else if (StringsKt.equals(code, "GOLD", true)) {
                label = "GOLD";
            } else if (StringsKt.equals(code, "GOLD18", true)) {
                label = "GOLD18";
            } else if (StringsKt.contains(title, "Emami", true)) {
                label = "EMAMI";
            } else {
                Locale us = Locale.US;
                label = code.toUpperCase(us);
            }
            tickerItems.add(new TickerItem(code, priceText, change, label));
        }
        Sequence itemSequence = CollectionsKt.asSequence(tickerItems);
        List items = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(itemSequence, new SwitchLambda(25)), new SwitchLambda(26)));
        // Only reset the ticker when its content actually changed, keeping the scroll position
        if (!items.equals(ticker.items)) {
            float offset = ticker.currentOffset();
            ticker.setRunning(false);
            ticker.items = items;
            ticker.restart(offset);
        }
    }

    /**
     * Updates the clock label based on the selected mode (Tehran Jalali, Baghdad Hijri, or UTC)
     */
    public final void updateClockLabel(boolean animate) {
        if (toolbarSubtitleText == null) return;
        // The clock is not drawn while dirty is set. restoreDefaultUi clears the flag before it
        // calls here.
        if (dirty) return;
        ClockMode[] modes = ClockFormats.modes;
        // Wrap the mode index into the array bounds, also for negative values
        ClockMode mode = modes[(clockMode % modes.length + modes.length) % modes.length];
        String raw;
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            Calendar greg = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
            greg.setTime(new Date());
            Triple jalali = gregorianToJalali(greg.get(Calendar.YEAR),
                    greg.get(Calendar.MONTH) + 1,
                    greg.get(Calendar.DAY_OF_MONTH));
            raw = String.format(Locale.US, "%04d/%02d/%02d \u2022 %02d:%02d:%02d",
                    ((Number) jalali.getFirst()).intValue(), ((Number) jalali.getSecond()).intValue(), ((Number) jalali.getThird()).intValue(),
                    greg.get(Calendar.HOUR_OF_DAY), greg.get(Calendar.MINUTE), greg.get(Calendar.SECOND));
            // Persian digits are applied here and turned back into ASCII below, so the regex
            // always sees ASCII digits.
            raw = toPersianDigits(raw);
        } else if (ordinal == 1) {
            // The Baghdad mode uses ICU's Umm al-Qura Islamic calendar. Its MONTH is zero-based
            // like the Gregorian one, hence the + 1.
            android.icu.util.Calendar cal = android.icu.util.Calendar.getInstance(
                    android.icu.util.TimeZone.getTimeZone("Asia/Baghdad"),
                    new ULocale("ar_IQ@calendar=islamic-umalqura"));
            cal.setTime(new Date());
            raw = String.format(Locale.US, "%04d/%02d/%02d \u2022 %02d:%02d:%02d",
                    cal.get(android.icu.util.Calendar.YEAR), cal.get(android.icu.util.Calendar.MONTH) + 1,
                    cal.get(android.icu.util.Calendar.DAY_OF_MONTH), cal.get(android.icu.util.Calendar.HOUR_OF_DAY),
                    cal.get(android.icu.util.Calendar.MINUTE), cal.get(android.icu.util.Calendar.SECOND));
            raw = toPersianDigits(raw);
        } else if (ordinal == 2) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd \u2022 HH:mm:ss", Locale.US);
            // The third mode shows UTC through the GMT time zone and applies no digit mapping.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            raw = format.format(new Date());
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Normalize Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits to ASCII
        StringBuilder builder = new StringBuilder(raw.length());
        for (int k = 0; k < raw.length(); k++) {
            char ch = raw.charAt(k);
            // Subtracting 1728 or 1584 lands on ASCII 48 to 57. For example, 1781 becomes 53, the
            // digit 5.
            if (1776 <= ch && ch < 1786) {
                ch -= 1728;
            } else if (1632 <= ch && ch < 1642) {
                ch -= 1584;
            }
            builder.append(ch);
        }
        String safeRaw = builder.toString();
        Regex labelRegex = ClockFormats.labelRegex;
        MatchResult match = labelRegex.find(safeRaw, 0);
        // A string the regex does not match is logged, and the label keeps its current text.
        if (match == null) {
            Log.e("MainActivity", "Unsupported clock label: ".concat(raw));
            return;
        }
        // Groups 1 to 3 build the CalendarDate, and groups 4 and 5 fill the two remaining
        // ClockSpec fields.
        ClockSpec spec = new ClockSpec(mode,
                new CalendarDate(Integer.parseInt(match.getGroupValues().get(1)),
                        Integer.parseInt(match.getGroupValues().get(2)),
                        Integer.parseInt(match.getGroupValues().get(3))),
                Integer.parseInt(match.getGroupValues().get(4)),
                Integer.parseInt(match.getGroupValues().get(5)));
        Locale locale = Locale.getDefault();
        FormattedText variants = ClockFormats.format(spec, TextStyle.NORMAL, locale);
        int available = 0;
        if (toolbarSubtitleText != null) {
            int width = toolbarSubtitleText.getWidth()
                    - toolbarSubtitleText.getPaddingStart()
                    - toolbarSubtitleText.getPaddingEnd();
            available = Math.max(0, width);
        }
        // The full text is tried first, then compact, then time only. Before the first layout the
        // width is 0, so the compact text is used without measuring it.
        if (available <= 0 || !(toolbarSubtitleText.getPaint().measureText(variants.plain) <= (float) available)) {
            variants = ClockFormats.format(spec, TextStyle.COMPACT, locale);
            if (available > 0 && !(toolbarSubtitleText.getPaint().measureText(variants.plain) <= (float) available)) {
                variants = ClockFormats.format(spec, TextStyle.TIME_ONLY, locale);
            }
        }
        String rendered = variants.wrapped;
        toolbarSubtitleText.setContentDescription(variants.plain);
        if (!animate) {
            toolbarSubtitleText.setAlpha(1f);
            toolbarSubtitleText.setTranslationX(0f);
            toolbarSubtitleText.setText(rendered);
            return;
        }
        // An animated change slides the old text 18dp to the left while it fades out over 220ms.
        // SubtitleFadeEnd receives the new text and that distance.
        float distance = 18f * getResources().getDisplayMetrics().density;
        toolbarSubtitleText.animate().cancel();
        toolbarSubtitleText.animate()
                .alpha(0f)
                .translationX(-distance)
                .setDuration(220)
                .withEndAction(new SubtitleFadeEnd(this, rendered, distance)).start();
    }

    // ---------------- SHEBA (IBAN) CONVERTER ----------------

    /**
     * Handles conversion for Sheba (IBAN):
     * 1. IBAN -> Account Number (Extraction)
     * 2. Account Number -> IBAN (Calculation)
     */
    public final void updateShebaResult() {
        IbanForm ibanForm = screenState;
        Locale locale = Locale.getDefault();
        boolean isFa = Intrinsics.areEqual(locale.getLanguage(), "fa");
        IbanResult shebaResult;
        try {
            // When ibanToAccount is false, an account number is turned into an IBAN. When it is
            // true, an IBAN is parsed back into an account number.
            if (!ibanForm.ibanToAccount) {
                TextInputEditText accountInput = etShebaAccountNumber;
                if (accountInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etShebaAccountNumber");
                    throw null;
                }
                Editable text = accountInput.getText();
                shebaResult = ibanForm.buildIban(text != null ? text.toString() : "", isFa);
            } else {
                TextInputEditText ibanInput = etShebaIban;
                if (ibanInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etShebaIban");
                    throw null;
                }
                Editable text = ibanInput.getText();
                String rawIban = text != null ? text.toString() : null;
                String ibanText = rawIban == null ? "" : rawIban;
                String unknownBank = getString(R.string.bank_unknown);
                shebaResult = ibanForm.parseIban(ibanText, unknownBank, isFa);
            }
        } catch (Exception e) {
            // Any exception while building or parsing shows a generic conversion error and clears
            // the share text.
            TextView resultView = tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");
            TextView metaView = tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setText(getString(R.string.sheba_error_conversion));
            shebaShareText = "";
            return;
        }
        if (shebaResult instanceof IbanFailure) {
            TextView resultView = tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");
            TextView metaView = tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            int err;
            // Failure reasons map to their messages by ordinal, from 0 to 6. An unknown ordinal
            // throws.
            switch (((IbanFailure) shebaResult).reason.ordinal()) {
                case 0 -> err = R.string.sheba_error_select_bank;
                case 1 -> err = R.string.sheba_error_account_required;
                case 2 -> err = R.string.sheba_error_account_too_long;
                case 3 -> err = R.string.sheba_error_prefix;
                case 4 -> err = R.string.sheba_error_length;
                case 5 -> err = R.string.sheba_error_digits;
                case 6 -> err = R.string.sheba_error_structure;
                default -> {
                    throw new NoWhenBranchMatchedException();
                }
            }
            String errText = getString(err);
            metaView.setText(errText);
            // shebaShareText is cleared on every failure path, so text from an earlier success
            // never outlives an invalid input.
            shebaShareText = "";
            return;
        }
        if (shebaResult instanceof IbanSuccess) {
            IbanInfo shebaDetails = ((IbanSuccess) shebaResult).details;
            String bankCode = shebaDetails.bankCode;
            // In the IBAN-to-account direction, the bank found by the parsed bank code becomes the
            // selection and is shown in the dropdown. An unknown code leaves the selection
            // unchanged.
            if (ibanForm.ibanToAccount) {
                Bank found = (Bank) ibanForm.banksByCode.get(bankCode);
                if (found != null) ibanForm.selectedBank = found;
                if (found != null) {
                    showShebaBank();
                }
            }
            boolean isValid = shebaDetails.valid;
            String account18Formatted = shebaDetails.account18;
            String accountType = shebaDetails.accountType;
            String ibanFormatted = shebaDetails.ibanFormatted;
            String accountNumber = shebaDetails.accountNumber;
            String bankName = shebaDetails.bankName;
            String validationText = getString(isValid ? R.string.status_valid : R.string.status_invalid);
            if (!ibanForm.ibanToAccount) {
                TextView resultView = tvConvertResult;
                if (resultView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                resultView.setText(ibanFormatted);
                TextView metaView = tvConvertMeta;
                if (metaView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                metaView.setText(CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{getString(R.string.sheba_detail_bank, bankName), getString(R.string.sheba_detail_bank_code, bankCode), getString(R.string.sheba_detail_account_type, accountType), getString(R.string.sheba_detail_raw_account, accountNumber), getString(R.string.sheba_detail_account_18, account18Formatted), getString(R.string.sheba_detail_validation, validationText)}), "\n", "", "", -1, "...", null));
            } else {
                TextView resultView = tvConvertResult;
                if (resultView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                resultView.setText(accountNumber);
                TextView metaView = tvConvertMeta;
                if (metaView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                metaView.setText(CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{getString(R.string.sheba_detail_bank, bankName), getString(R.string.sheba_detail_bank_code, bankCode), getString(R.string.sheba_detail_account_type, accountType), getString(R.string.sheba_detail_account_18, account18Formatted), getString(R.string.sheba_detail_iban, ibanFormatted), getString(R.string.sheba_detail_validation, validationText)}), "\n", "", "", -1, "...", null));
            }
            // The share text uses shebaDetails.iban, while the screen shows ibanFormatted.
            shebaShareText = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"\ud83c\udfe6 *" + getString(R.string.sheba_detail_bank, bankName) + "*", "\ud83d\udd22 " + getString(R.string.sheba_detail_bank_code, bankCode), "\ud83c\udd94 " + getString(R.string.sheba_detail_account_number, accountNumber), "\ud83d\udcb3 " + getString(R.string.sheba_detail_iban, shebaDetails.iban), "\u2705 " + getString(R.string.sheba_detail_validation, validationText)}), "\n", "", "", -1, "...", null);
            return;
        }
        throw new NoWhenBranchMatchedException();
    }

    // ---------------- STORY INDICATOR ----------------

    /**
     * Updates the story red dot indicator based on whether new content is available
     */
    public final void updateStoryIndicator() {
        if (this.storyRingView == null) return;
        SharedPreferences prefs = getSharedPreferences("StoryPrefs", Context.MODE_PRIVATE);
        // The ring is shown only when storyUrls is not empty and the active hash differs from the
        // stored seen hash. With no stored value, the default 0 is compared, so an active hash of
        // 0 counts as seen.
        boolean allSeen = (this.storyUrls.isEmpty() || this.storyActiveHash == prefs.getLong("seen_story_hash", 0L));
        setStoryRingVisible(!allSeen);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sessionTag is set before any view work, right after the superclass call.
        sessionTag = ContextHelpers.sessionTag(this);
        destroyed = false;

        // Pulse tab: saved state first, then stored preference, then the default.
        String pulseTab = null;
        if (savedInstanceState != null) {
            pulseTab = savedInstanceState.getString("responsive.pulse_tab");
            // Only "global" and "iran" are accepted. Anything else falls through to the stored
            // preference.
            if (pulseTab != null && !pulseTab.equals("global") && !pulseTab.equals("iran")) {
                pulseTab = null;
            }
        }
        if (pulseTab == null) {
            pulseTab = prefs().getString("restore.pulse_tab", null);
            if (pulseTab == null || !pulseTab.equals("global") && !pulseTab.equals("iran")) {
                pulseTab = null;
            }
            if (pulseTab == null) {
                // CommonHelpers supplies the default market when neither source holds a valid
                // value.
                pulseTab = CommonHelpers.getDefaultMarket(this);
            }
        }
        appState.selectedMarket = pulseTab.equals("iran") ? Market.IRAN : Market.GLOBAL;

        // The grid layout state comes only from saved state, never from preferences.
        gridLayoutState = savedInstanceState != null ? savedInstanceState.getParcelable("responsive.grid_layout") : null;

        Integer position;
        // For each scroll value, saved state wins, then the "restore." preference. Otherwise the
        // value is null, which means there is nothing to restore.
        if (savedInstanceState != null && savedInstanceState.containsKey("responsive.grid_position")) {
            position = savedInstanceState.getInt("responsive.grid_position");
        } else {
            SharedPreferences preferences = prefs();
            position = preferences.contains("restore.grid_position")
                    ? Integer.valueOf(preferences.getInt("restore.grid_position", 0)) : null;
        }
        gridPosition = position;

        if (savedInstanceState != null && savedInstanceState.containsKey("responsive.grid_offset")) {
            gridOffset = savedInstanceState.getInt("responsive.grid_offset");
        } else {
            gridOffset = prefs().getInt("restore.grid_offset", 0);
        }

        Integer pulseY;
        if (savedInstanceState != null && savedInstanceState.containsKey("responsive.pulse_scroll_y")) {
            pulseY = savedInstanceState.getInt("responsive.pulse_scroll_y");
        } else {
            SharedPreferences preferences = prefs();
            pulseY = preferences.contains("restore.pulse_scroll_y")
                    ? Integer.valueOf(preferences.getInt("restore.pulse_scroll_y", 0)) : null;
        }
        pulseScrollY = pulseY;

        Integer convertY;
        if (savedInstanceState != null && savedInstanceState.containsKey("responsive.convert_scroll_y")) {
            convertY = savedInstanceState.getInt("responsive.convert_scroll_y");
        } else {
            SharedPreferences preferences = prefs();
            convertY = preferences.contains("restore.convert_scroll_y")
                    ? Integer.valueOf(preferences.getInt("restore.convert_scroll_y", 0)) : null;
        }
        convertScrollY = convertY;

        // The window draws edge to edge, and the insets listener below pads the content instead.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);

        View mainRoot = findViewById(R.id.mainRoot);
        if (mainRoot != null) {
            View contentLayer = findViewById(R.id.chromeContentLayer);
            if (contentLayer != null) {
                FrameLayout bottomBar = (FrameLayout) findViewById(R.id.bottomBarFrame);
                // The layer's original paddings and the bottom bar's original margins are read
                // once and handed to InsetsListener.
                int paddingLeft = contentLayer.getPaddingLeft();
                int paddingTop = contentLayer.getPaddingTop();
                int paddingRight = contentLayer.getPaddingRight();
                int paddingBottom = contentLayer.getPaddingBottom();
                ViewGroup.LayoutParams startParams = bottomBar != null ? bottomBar.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams startMargins = startParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) startParams : null;
                int marginStart = startMargins != null ? startMargins.getMarginStart() : 0;
                ViewGroup.LayoutParams endParams = bottomBar != null ? bottomBar.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams endMargins = endParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) endParams : null;
                int marginEnd = endMargins != null ? endMargins.getMarginEnd() : 0;
                ViewGroup.LayoutParams bottomParams = bottomBar != null ? bottomBar.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams bottomMargins = bottomParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) bottomParams : null;
                int marginBottom = bottomMargins != null ? bottomMargins.bottomMargin : 0;
                InsetsListener insetsListener = new InsetsListener(contentLayer, paddingLeft, paddingTop, paddingRight,
                        paddingBottom, bottomBar, this, marginStart, marginEnd, marginBottom);
                ViewCompat.setOnApplyWindowInsetsListener(mainRoot, insetsListener);
                ViewCompat.requestApplyInsets(mainRoot);
            }
        }

        financeParticlesView = (FinanceParticlesView) findViewById(R.id.financeParticlesView);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        View statusView = inflater.inflate(R.layout.view_toolbar_status, toolbar, false);
        toolbarStatusDot = statusView.findViewById(R.id.statusDot);
        storyRingView = statusView.findViewById(R.id.storyRingView);
        logoBadgeSurface = statusView.findViewById(R.id.logoBadgeSurface);
        ivLogoBadge = (ImageView) statusView.findViewById(R.id.ivLogoBadge);
        View wrapLogoBadge = statusView.findViewById(R.id.wrapLogoBadge);
        // The logo badge starts dimmed.
        updateLogoBadge(false);

        // Restore the cached story list and the hash of the active story.
        SharedPreferences storyPrefs = getSharedPreferences("StoryPrefs", Context.MODE_PRIVATE);
        String cachedUrls = storyPrefs.getString("cached_story_urls_v2", null);
        ArrayList urls;
        if (cachedUrls != null) {
            // Cached URLs are stored one per line. StoryUrlMapper maps each line and
            // StoryUrlFilter then decides which ones stay.
            Sequence source = StringsKt.lineSequence(cachedUrls);
            Sequence mapped = SequencesKt.map(source, StoryUrlMapper.INSTANCE);
            Sequence filtered = SequencesKt.filter(mapped, StoryUrlFilter.INSTANCE);
            urls = new ArrayList<>();
            Iterator iterator = filtered.iterator();
            while (iterator.hasNext()) {
                urls.add(iterator.next());
            }
        } else {
            urls = new ArrayList<>();
        }
        storyUrls = urls;
        storyActiveHash = storyPrefs.getLong("cached_story_active_hash_v2", 0L);
        updateStoryIndicator();
        // wrapLogoBadge is used without a null check, so the status layout must contain it.
        wrapLogoBadge.setOnClickListener(new MainClickListener(4, this));

        toolbarStatusGlow = statusView.findViewById(R.id.statusGlow);
        toolbarTitleText = (TextView) statusView.findViewById(R.id.tvToolbarTitle);
        toolbarSubtitleText = (TextView) statusView.findViewById(R.id.tvToolbarSubtitle);
        ivThemeToggle = (ImageView) statusView.findViewById(R.id.ivThemeToggle);
        tvLangToggle = (TextView) statusView.findViewById(R.id.tvLangToggle);
        btnThemeWrap = statusView.findViewById(R.id.btnThemeWrap);
        View btnMenuWrap = statusView.findViewById(R.id.btnMenuWrap);
        ImageView menuIcon = (ImageView) statusView.findViewById(R.id.tvMenuIcon);
        // ToolbarMenu receives the menu button and its icon and attaches itself.
        new ToolbarMenu(this, btnMenuWrap, menuIcon).attach();
        toolbarNormalCard = (MaterialCardView) statusView.findViewById(R.id.toolbarNormalCard);
        toolbarNormalContent = statusView.findViewById(R.id.toolbarNormalContent);
        toolbarSearchContainer = (LinearLayout) statusView.findViewById(R.id.toolbarSearchContainer);
        etToolbarSearch = (EditText) statusView.findViewById(R.id.etToolbarSearch);
        btnCloseSearch = (TextView) statusView.findViewById(R.id.btnCloseSearch);

        toolbarTitleText.setText(getString(R.string.app_name));
        // Title and subtitle align to the view end under fa and to the start otherwise.
        boolean isFarsi = "fa".equals(Locale.getDefault().getLanguage());
        toolbarTitleText.setTextAlignment(isFarsi ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        toolbarSubtitleText.setTextAlignment(isFarsi ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        // A dash shows until the first clock update.
        toolbarSubtitleText.setText("\u2014");
        toolbarSubtitleText.addOnLayoutChangeListener(new MainLayoutListener(0, this));

        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        boolean dark = isDarkTheme();
        int surfaceColor = getColor(dark ? R.color.surface_dark : R.color.surface_light);
        int primaryTextColor = getColor(dark ? R.color.text_primary_dark : R.color.text_primary_light);
        int secondaryTextColor = getColor(dark ? R.color.text_secondary_dark : R.color.text_secondary_light);
        // The ticker is stored in seamlessMarketTicker before it is styled.
        MarketTickerView ticker = new MarketTickerView(this);
        seamlessMarketTicker = ticker;
        ticker.applyColors(surfaceColor, primaryTextColor, secondaryTextColor);
        ticker.setScrollSpeedDpPerSecond(45.0F);
        ticker.setEdgeFadeWidthDp(16.0F);

        // Toolbar content: the status row with the market ticker below it.
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ticker sits 6dp under the status row at a fixed height of 42dp.
        int tickerHeight = dpToPx(42);
        LinearLayout.LayoutParams tickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tickerHeight);
        tickerParams.topMargin = dpToPx(6);
        header.addView(seamlessMarketTicker, tickerParams);
        toolbar.addView(header);
        updateThemeIcon();

        btnThemeWrap.setOnClickListener(new MainClickListener(5, this));
        SharedPreferences uiPrefs = getSharedPreferences(UI_PREFS, Context.MODE_PRIVATE);
        String language = "en";
        String savedLanguage = uiPrefs.getString(LANG_PREF, "en");
        if (savedLanguage != null) {
            language = savedLanguage;
        }
        // The language toggle label comes from the saved preference, not from the current locale.
        tvLangToggle.setText(language.equals("fa") ? "FA" : "EN");
        tvLangToggle.setOnClickListener(new LanguageToggleListener(0, this, language));
        btnCloseSearch.setOnClickListener(new MainClickListener(6, this));
        etToolbarSearch.addTextChangedListener(new MainTextWatcher(this, 0));

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        rv = (RecyclerView) findViewById(R.id.rvGrid);
        containerConvert = (ScrollView) findViewById(R.id.containerConvert);
        containerSoon = (LinearLayout) findViewById(R.id.containerSoon);

        View decorView = getWindow().getDecorView();
        // pulseRenderScheduler is created before PulseAccordionRenderer, which receives it.
        pulseRenderScheduler = new ComponentContainer(decorView, new MainTask(0, this));
        refreshGlyphPainter = new RefreshGlyphPainter(this, new MainCallback(0, this));
        NumberFormat binderFormat = getNumberFormat();
        // formatPulseUpdated and isDarkTheme are passed as method references, so the binder and
        // the renderers call them each time rather than keeping one result.
        MethodRef formatPulseUpdated = new MethodRef(1, this, MainActivity.class, "formatPulseUpdated",
                "formatPulseUpdated(Ljava/lang/String;)Ljava/lang/String;", 0, 2);
        pulseBinder = new PulseBinder(this, binderFormat, formatPulseUpdated, 13);
        NumberFormat cardsFormat = getNumberFormat();
        BooleanMethodRef cardsDarkMode = new BooleanMethodRef(0, this, MainActivity.class, "isDarkTheme",
                "isDarkTheme()Z", 0, 0);
        pulseAccordionRenderer = new PulseAccordionRenderer(this, cardsFormat, pulseRenderScheduler, cardsDarkMode, new MainCallback(1, this));
        NumberFormat presenterFormat = getNumberFormat();
        MainTask presenterTask = new MainTask(1, this);
        BooleanMethodRef presenterDarkMode = new BooleanMethodRef(0, this, MainActivity.class, "isDarkTheme",
                "isDarkTheme()Z", 0, 1);
        MainCallback presenterCallback = new MainCallback(2, this);
        ComponentContainer presenterScheduler = new ComponentContainer(this, presenterFormat, presenterTask,
                presenterDarkMode, presenterCallback);
        pulseScopeRenderer = new ScopeRenderer(presenterScheduler);

        FrameLayout bottomBarFrame = (FrameLayout) findViewById(R.id.bottomBarFrame);
        if (bottomBarFrame != null) {
            ScrollView marketPulseScroll = (ScrollView) findViewById(R.id.scrollMarketPulse);
            rv.setClipToPadding(false);
            containerConvert.setClipToPadding(false);
            if (marketPulseScroll != null) {
                marketPulseScroll.setClipToPadding(false);
            }
            // Re-apply content padding whenever the toolbar, bottom bar or root is laid out again.
            if (!layoutListenersAdded) {
                layoutListenersAdded = true;
                MainLayoutListener paddingListener = new MainLayoutListener(1, this);
                toolbar.addOnLayoutChangeListener(paddingListener);
                bottomBarFrame.addOnLayoutChangeListener(paddingListener);
                View root = findViewById(R.id.mainRoot);
                if (root != null) {
                    root.addOnLayoutChangeListener(paddingListener);
                }
            }
            // Padding is applied once now. Before layout the views have no height, so
            // updateContentPadding uses its fallback dimensions.
            updateContentPadding();
            ViewCompat.requestApplyInsets(findViewById(R.id.mainRoot));
        }
        rv.addOnScrollListener(new GridStateListener(1, this));
        ScrollView pulseScroll = (ScrollView) findViewById(R.id.scrollMarketPulse);
        if (pulseScroll != null) {
            pulseScroll.setOnScrollChangeListener(new PulseScrollListener(this));
        }

        btnSellTab = (LinearLayout) findViewById(R.id.btnSell);
        btnBuyTab = (LinearLayout) findViewById(R.id.btnBuy);
        btnBothTab = (LinearLayout) findViewById(R.id.btnBoth);
        iconSell = (ImageView) findViewById(R.id.iconSell);
        iconBuy = (ImageView) findViewById(R.id.iconBuy);
        iconBoth = (ImageView) findViewById(R.id.iconBoth);
        textSell = (TextView) findViewById(R.id.textSell);
        textBuy = (TextView) findViewById(R.id.textBuy);
        textBoth = (TextView) findViewById(R.id.textBoth);
        updateSideTabs();

        btnModeUniversal = (TextView) findViewById(R.id.btnModeUniversal);
        btnModeSheba = (TextView) findViewById(R.id.btnModeSheba);
        containerUniversalControls = (LinearLayout) findViewById(R.id.containerUniversalControls);
        containerShebaControls = (LinearLayout) findViewById(R.id.containerShebaControls);
        tilAmount = (TextInputLayout) findViewById(R.id.tilAmount);
        etAmount = (TextInputEditText) findViewById(R.id.etAmount);
        tilPercent = (TextInputLayout) findViewById(R.id.tilPercent);
        tilFxFrom = (TextInputLayout) findViewById(R.id.tilFxFrom);
        tilFxTo = (TextInputLayout) findViewById(R.id.tilFxTo);
        acPercent = (MaterialAutoCompleteTextView) findViewById(R.id.acPercent);
        acFxFrom = (MaterialAutoCompleteTextView) findViewById(R.id.acFxFrom);
        acFxTo = (MaterialAutoCompleteTextView) findViewById(R.id.acFxTo);
        btnFxSwap = (MaterialButton) findViewById(R.id.btnFxSwap);

        Map<String, String> fxNames = new LinkedHashMap<>();
        fxNames.put("USD", getString(R.string.fx_name_usd));
        fxNames.put("EUR", getString(R.string.fx_name_eur));
        fxNames.put("GBP", getString(R.string.fx_name_gbp));
        fxNames.put("AED", getString(R.string.fx_name_aed));
        fxNames.put("TRY", getString(R.string.fx_name_try));
        fxNames.put("CAD", getString(R.string.fx_name_cad));
        fxNames.put("AUD", getString(R.string.fx_name_aud));
        fxNames.put("CNY", getString(R.string.fx_name_cny));
        fxNames.put("RUB", getString(R.string.fx_name_rub));
        fxNames.put("IQD", getString(R.string.fx_name_iqd));
        fxNames.put("MYR", getString(R.string.fx_name_myr));
        fxNames.put("RSD", getString(R.string.fx_name_rsd));
        fxNames.put("TMN", getString(R.string.fx_name_tmn));

        // Units of each currency per one US dollar.
        Map<String, Double> usdCrossRates = new LinkedHashMap<>();
        usdCrossRates.put("USD", 1.0);
        usdCrossRates.put("EUR", 0.875013);
        usdCrossRates.put("GBP", 0.744708);
        usdCrossRates.put("AED", 3.6725);
        usdCrossRates.put("TRY", 47.031424);
        usdCrossRates.put("CAD", 1.405388);
        usdCrossRates.put("AUD", 1.429422);
        usdCrossRates.put("CNY", 6.7707);
        usdCrossRates.put("RUB", 78.075695);
        usdCrossRates.put("IQD", 1309.840857);
        usdCrossRates.put("MYR", 4.0782);
        usdCrossRates.put("RSD", 102.679856);

        // The USD sell price comes from the widget's prefs, 60000 when none is stored, and the
        // long is widened to double.
        double usdSell = getSharedPreferences("bonbast_widget_prefs", Context.MODE_PRIVATE).getLong("usd_sell", 60000L);
        // Cross rates are combined with the USD sell price. The labels below follow
        // screenState.currencyCodes, not the keys of these maps.
        screenState.setCurrencies(TileVisibility.toCurrencyRates(usdCrossRates, usdSell), false);
        crossRates = new RatesSnapshot(usdCrossRates);
        Iterable codes = screenState.currencyCodes;
        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codes, 10));
        for (String code : (Iterable<String>) codes) {
            String name = fxNames.get(code);
            if (name == null) {
                name = code;
            }
            // Labels read like "USD - " followed by the localized name, or the code twice when no
            // name is known.
            labels.add(code + " - " + name);
        }
        ArrayAdapter currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, labels);
        acFxFrom.setAdapter(currencyAdapter);
        acFxTo.setAdapter(currencyAdapter);
        // Both dropdown lists are capped at 160dp tall.
        int dropDownHeight = (int) (160.0F * getResources().getDisplayMetrics().density);
        acFxFrom.setDropDownHeight(dropDownHeight);
        acFxTo.setDropDownHeight(dropDownHeight);
        // The pair starts as USD to TMN, and prepareConverter later sets it again from
        // screenState.
        acFxFrom.setText(currencyLabel("USD"), false);
        acFxTo.setText(currencyLabel("TMN"), false);

        btnShebaSwapMode = (MaterialButton) findViewById(R.id.btnShebaSwapMode);
        tilShebaBank = (TextInputLayout) findViewById(R.id.tilShebaBank);
        tilShebaAccountNumber = (TextInputLayout) findViewById(R.id.tilShebaAccountNumber);
        tilShebaIban = (TextInputLayout) findViewById(R.id.tilShebaIban);
        acShebaBank = (MaterialAutoCompleteTextView) findViewById(R.id.acShebaBank);
        etShebaAccountNumber = (TextInputEditText) findViewById(R.id.etShebaAccountNumber);
        etShebaIban = (TextInputEditText) findViewById(R.id.etShebaIban);
        cardSelectedShebaBankLogo = (MaterialCardView) findViewById(R.id.cardSelectedShebaBankLogo);
        ivSelectedShebaBankLogo = (ImageView) findViewById(R.id.ivSelectedShebaBankLogo);
        btnCopy = (MaterialButton) findViewById(R.id.btnCopy);
        tvConvertResult = (TextView) findViewById(R.id.tvConvertResult);
        tvConvertMeta = (TextView) findViewById(R.id.tvConvertMeta);
        cardConvertResultBox = (MaterialCardView) findViewById(R.id.cardConvertResultBox);
        tvResultLabel = (TextView) findViewById(R.id.tvResultLabel);
        TextView promo = (TextView) findViewById(R.id.tvPromo);
        tvPromo = promo;
        promo.setClickable(true);
        promo.setFocusable(true);
        promo.setOnClickListener(new MainClickListener(10, this));

        View pulseIndicator = findViewById(R.id.pulseTabIndicator);
        TextView chipGlobal = (TextView) findViewById(R.id.chipPulseGlobal);
        chipGlobal.post(new DispatchRunnable(this, chipGlobal, pulseIndicator, 5));
        ((TextView) findViewById(R.id.chipPulseGlobal)).setOnClickListener(new MainClickListener(7, this));
        TextView chipIran = (TextView) findViewById(R.id.chipPulseIran);
        chipIran.setOnClickListener(new MainClickListener(8, this));
        findViewById(R.id.btnPulseRefresh).setOnClickListener(new MainClickListener(9, this));

        View globalCards = findViewById(R.id.containerPulseGlobalCards);
        View iranCards = findViewById(R.id.containerPulseIranCards);
        View globalChip = findViewById(R.id.chipPulseGlobal);
        View iranChip = findViewById(R.id.chipPulseIran);
        View tabIndicator = findViewById(R.id.pulseTabIndicator);
        boolean showGlobal = appState.selectedMarket == Market.GLOBAL;
        if (globalCards != null) {
            globalCards.setVisibility(showGlobal ? View.VISIBLE : View.GONE);
        }
        if (iranCards != null) {
            iranCards.setVisibility(showGlobal ? View.GONE : View.VISIBLE);
        }
        if (tabIndicator != null) {
            // The indicator is placed in a posted runnable, after the chips have been laid out.
            tabIndicator.post(new TabIndicatorRunnable(showGlobal, globalChip, iranChip, tabIndicator));
        }
        updatePulseTabs();

        toolbar.getMenu().clear();
        // The adapter gets tileCallback and a method reference, and its dark flag is set once at
        // creation.
        MainCallback tileCallback = new MainCallback(3, this);
        MethodRef tileReference = new MethodRef(this);
        (adapter = new RatesAdapter(tileCallback, tileReference)).darkMode = isDarkTheme();
        // tilesRevision records the prefs revision, so onResume can spot later changes to the
        // visible tiles.
        tilesRevision = getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE).getInt("revision", 0);
        ItemTouchHelper touchHelper = tileTouchHelper = new ItemTouchHelper(new TileTouchCallback(this));
        touchHelper.attachToRecyclerView(rv);
        getOnBackPressedDispatcher().addCallback(this, new ActivityCallback(this, 1));

        // The column count is computed from screenWidthDp and the font scale through spanCountFor.
        int columns = spanCountFor(getResources().getConfiguration().screenWidthDp);
        spanCount = columns;
        rv.setLayoutManager(new GridLayoutManager(this, columns));
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off and the change duration is 0, so updated prices replace the
        // old ones in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(220L);
        itemAnimator.setAddDuration(140L);
        itemAnimator.setRemoveDuration(140L);
        itemAnimator.setChangeDuration(0L);
        rv.setItemAnimator(itemAnimator);
        updateSpacing(columns);
        rv.addOnLayoutChangeListener(new MainLayoutListener(2, this));

        PriceSide both = PriceSide.BOTH;
        // The new adapter is switched to show both prices. The range notify runs only when items
        // already exist.
        if (adapter.priceSide != both) {
            adapter.priceSide = both;
            ArrayList items = adapter.items;
            if (items.size() > 0) {
                adapter.notifyItemRangeChanged(0, items.size());
            }
        }
        swipe.setOnRefreshListener(new MainRefreshListener(2, this));

        String screenName;
        if (savedInstanceState == null || (screenName = savedInstanceState.getString("responsive.screen")) == null) {
            screenName = prefs().getString("restore.screen", "GRID");
            if (screenName == null) {
                screenName = "GRID";
            }
        }
        Tab screen;
        try {
            // Tab.valueOf throws for an unknown stored name, and that case falls back to GRID.
            screen = Tab.valueOf(screenName);
        } catch (Throwable e) {
            screen = Tab.GRID;
        }
        viewMode = screen;
        String trackedScreen;
        // Relies on the declaration order of Tab (GRID, CONVERT, SOON). Reordering the enum
        // changes which name is tracked without any compile error.
        switch (screen.ordinal()) {
            case 0:
                trackedScreen = "rates";
                break;
            case 1:
                trackedScreen = "convert";
                break;
            case 2:
                trackedScreen = "pulse";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        AnalyticsPrefs.logScreen(this, trackedScreen);
        updateBottomBar(screen);
        // The theme and the side tab layout are painted before the visibility of the three
        // containers is set.
        applyScreen(screen);
        rv.setVisibility(screen == Tab.GRID ? View.VISIBLE : View.GONE);
        containerConvert.setVisibility(screen == Tab.CONVERT ? View.VISIBLE : View.GONE);
        containerSoon.setVisibility(screen == Tab.SOON ? View.VISIBLE : View.GONE);
        if (screen != Tab.GRID) {
            swipe.setEnabled(false);
        }

        btnSellTab.setOnClickListener(new MainClickListener(13, this));
        btnBuyTab.setOnClickListener(new MainClickListener(14, this));
        btnBothTab.setOnClickListener(new MainClickListener(15, this));
        btnModeUniversal.setOnClickListener(new MainClickListener(0, this));
        btnModeSheba.setOnClickListener(new MainClickListener(1, this));
        refreshModeButtons();
        setupPercentAdapter();
        etAmount.addTextChangedListener(new MainTextWatcher(this, 1));
        acPercent.setOnItemClickListener(new MainItemClickListener(0, this));
        acFxFrom.setOnItemClickListener(new MainItemClickListener(1, this));
        acFxTo.setOnItemClickListener(new MainItemClickListener(2, this));
        btnFxSwap.setOnClickListener(new MainClickListener(2, this));
        btnCopy.setOnClickListener(new MainClickListener(3, this));
        gestureDetector = new GestureDetector(this, new MainGestureListener(this));

        String modeName;
        if (savedInstanceState == null || (modeName = savedInstanceState.getString("responsive.convert_mode")) == null) {
            // The convert mode falls back to "converter.last_mode.v1", which setConvertMode
            // writes, not to "restore.convert_mode".
            modeName = prefs().getString("converter.last_mode.v1", "UNIVERSAL");
            if (modeName == null) {
                modeName = "UNIVERSAL";
            }
        }
        ModeType mode;
        try {
            mode = ModeType.valueOf(modeName);
        } catch (Throwable e) {
            mode = ModeType.UNIVERSAL;
        }
        // prepareConverter runs before setConvertMode, so the bank and the currency pair are
        // filled in when the mode computes its first result.
        prepareConverter();
        setConvertMode(mode);
        // The status dot starts as LOADING until a result arrives.
        updateStatus(ConnectionStatus.LOADING);
        // The first load is unforced and includes the market only when Pulse is the restored tab.
        startLoading();

        ScrollView restoreScroll = (ScrollView) findViewById(R.id.scrollMarketPulse);
        if (restoreScroll != null) {
            restoreScroll.post(new ScrollRunnable(this, restoreScroll, 0));
        }
        containerConvert.post(new MainRunnable(1, this));
        getWindow().getDecorView().postDelayed(new MainRunnable(2, this), 650L);
    }

    /**
     * Marks the activity destroyed first, so callbacks that check destroyed stop. Then it cancels
     * jobs, posted runnables, pulse work, the particle and ticker animations, the story and status
     * animations and the refresh glyph, all before the superclass call.
     */
    @Override
    public final void onDestroy() {
        this.destroyed = true;
        this.lifecycleGeneration++;
        Job runningRefresh = this.refreshJob;
        if (runningRefresh != null) runningRefresh.cancel(null);
        this.refreshJob = null;
        RefreshRunnable startRunnable = this.startupRunnable;
        if (startRunnable != null) {
            getWindow().getDecorView().removeCallbacks(startRunnable);
        }
        this.startupRunnable = null;
        RefreshRunnable pendingRunnable = this.delayedRunnable;
        if (pendingRunnable != null) {
            getWindow().getDecorView().removeCallbacks(pendingRunnable);
        }
        this.delayedRunnable = null;
        RefreshController refreshController = this.marketData;
        // Nothing reads these four controller fields afterwards; a fetch that finishes after
        // destroy is dropped because FetchTask checks destroyed.
        refreshController.generation++;
        refreshController.pendingRequest = null;
        refreshController.loading = false;
        refreshController.reloadQueued = false;
        stopPulseScheduler();
        cancelPulseJob();
        Job runningFetch = this.fetchJob;
        if (runningFetch != null) runningFetch.cancel(null);
        this.fetchJob = null;
        this.started = false;
        FinanceParticlesView financeParticlesView = this.financeParticlesView;
        if (financeParticlesView != null) {
            financeParticlesView.active = false;
            financeParticlesView.syncAnimation();
        }
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker != null) {
            ticker.active = false;
            ticker.removeCallbacks(ticker.autoScrollRunnable);
            ticker.cancelFling();
            VelocityTracker velocityTracker = ticker.velocityTracker;
            // The velocity tracker is recycled and the reference dropped, because a recycled
            // tracker must not be used again.
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            ticker.velocityTracker = null;
            ticker.dragging = false;
            ticker.settle(true);
        }
        resetStoryRing();
        cancelPendingAnimations();
        this.uiHandler.removeCallbacks(this.storyCheckTask);
        resetToolbarStatus();
        View refreshButton = findViewById(rateo.app.R.id.btnPulseRefresh);
        TextView glyph = (TextView) findViewById(rateo.app.R.id.tvPulseRefreshGlyph);
        // Nothing reads pulseRefreshGeneration. A refresh task that removeCallbacks below cannot
        // reach does nothing, because pulseRefreshTask no longer holds it.
        this.pulseRefreshGeneration++;
        RefreshRunnable refreshTaskRunnable = this.pulseRefreshTask;
        if (refreshTaskRunnable != null && refreshButton != null) {
            refreshButton.removeCallbacks(refreshTaskRunnable);
        }
        this.pulseRefreshTask = null;
        Animator spin = this.glyphSpinAnimator;
        if (spin != null) spin.cancel();
        this.glyphSpinAnimator = null;
        Animator glyphAnim = this.glyphAnimator;
        if (glyphAnim != null) glyphAnim.cancel();
        this.glyphAnimator = null;
        if (glyph != null) {
            ViewPropertyAnimator glyphPropertyAnimator = glyph.animate();
            if (glyphPropertyAnimator != null) {
                glyphPropertyAnimator.cancel();
            }
        }
        if (glyph != null) {
            glyph.setRotation(0.0f);
        }
        ValueAnimator themeAnim = this.themeAnimator;
        // The theme animator is cancelled here only. onStop does not touch it.
        if (themeAnim != null) themeAnim.cancel();
        super.onDestroy();
    }
    /**
     * Low memory drops every pulse scope, the same as a background trim level.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        applyScopeRetention(ScopeRetention.DROP_ALL_SCOPES);
    }
    /**
     * Picks up changes made elsewhere. A new tile revision re-sorts the grid, a new currency unit
     * redraws every tile, and a changed pulse cache key renders Pulse again 280ms later.
     */
    @Override
    public final void onResume() {
        super.onResume();
        int revision = getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE).getInt("revision", 0);
        if (this.adapter != null && revision != this.tilesRevision) {
            this.tilesRevision = revision;
            refreshTiles();
        }
        SharedPreferences settings = getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
        String unit = "toman";
        String storedUnit = settings.getString("currency_unit", "toman");
        if (storedUnit != null) {
            // Only "toman" and "rial" are accepted, and any other stored value keeps toman.
            if (!storedUnit.equals("toman") && !storedUnit.equals("rial")) {
                storedUnit = null;
            }
            if (storedUnit != null) {
                unit = storedUnit;
            }
        }
        // currencyUnit starts as null, so the first resume with an adapter always redraws the
        // existing items.
        if (this.adapter != null && !Intrinsics.areEqual(this.currencyUnit, unit)) {
            this.currencyUnit = unit;
            RatesAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            ArrayList items = adapter.items;
            if (items.size() > 0) {
                int size = items.size();
                adapter.notifyItemRangeChanged(0, size);
            }
        }
        PulseScreenState pulseScreen = this.appState;
        Market market = pulseScreen.selectedMarket;
        String cacheKey = buildCacheKey(market);
        // The Pulse check runs only on the Pulse tab and only when a snapshot is loaded.
        if (this.viewMode == Tab.SOON && pulseScreen.snapshot != null) {
            if (!Intrinsics.areEqual(this.pulseCacheKeys.get(market), cacheKey)) {
                getWindow().getDecorView().postDelayed(new TickRunnable(0, this), 280L);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // getClass on outState throws for a null bundle before anything is written.
        outState.getClass();
        outState.putString("responsive.screen", this.viewMode.name());
        outState.putString("responsive.convert_mode", this.convertMode.name());
        // The market is saved as the same "iran" or "global" text that onCreate accepts.
        outState.putString("responsive.pulse_tab", this.appState.selectedMarket == Market.IRAN ? "iran" : "global");
        RecyclerView grid = this.rv;
        if (grid != null) {
            RecyclerView.LayoutManager layoutManager = grid.getLayoutManager();
            outState.putParcelable("responsive.grid_layout", layoutManager != null ? layoutManager.onSaveInstanceState() : null);
            RecyclerView gridForPosition = this.rv;
            if (gridForPosition == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rv");
                throw null;
            }
            RecyclerView.LayoutManager positionManager = gridForPosition.getLayoutManager();
            LinearLayoutManager gridManager = positionManager instanceof GridLayoutManager ? (GridLayoutManager) positionManager : null;
            if (gridManager != null) {
                int firstPosition = gridManager.findFirstVisibleItemPosition();
                // With no visible item, position 0 is saved. The offset is the first view's
                // decorated top minus the top padding, so a view at 40px with 56px padding saves
                // -16.
                int position = firstPosition >= 0 ? firstPosition : 0;
                View firstView = gridManager.findViewByPosition(position);
                int offset = 0;
                if (firstView != null) {
                    int top = gridManager.getDecoratedTop(firstView);
                    RecyclerView gridForOffset = this.rv;
                    if (gridForOffset == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    offset = top - gridForOffset.getPaddingTop();
                }
                outState.putInt("responsive.grid_position", position);
                outState.putInt("responsive.grid_offset", offset);
            }
        }
        ScrollView pulseScroll = (ScrollView) findViewById(rateo.app.R.id.scrollMarketPulse);
        if (pulseScroll != null) {
            outState.putInt("responsive.pulse_scroll_y", pulseScroll.getScrollY());
        }
        ScrollView convertScroll = this.containerConvert;
        if (convertScroll != null) {
            outState.putInt("responsive.convert_scroll_y", convertScroll.getScrollY());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restarts what onStop stopped: the particles and the ticker, the story ring pulse, the status
     * glow, the snapshot receiver, a startup RefreshRunnable tagged with the new generation, the
     * clock pagination and, on the Pulse tab, a posted TickRunnable.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.started = true;
        FinanceParticlesView financeParticlesView = this.financeParticlesView;
        if (financeParticlesView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("financeParticlesView");
            throw null;
        }
        financeParticlesView.active = true;
        financeParticlesView.syncAnimation();
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
            throw null;
        }
        ticker.active = true;
        ticker.scheduleAutoScroll(false);
        startStoryRingPulse();
        View glow = this.toolbarStatusGlow;
        if (glow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
            throw null;
        }
        // The glow animation is restarted only when the glow is visible. A hidden glow stays
        // still.
        if (glow.getVisibility() == View.VISIBLE) {
            startStatusGlow();
        }
        // receiverRegistered keeps the receiver from being registered twice. onStop unregisters it
        // and clears the flag.
        if (!this.receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(SnapshotStore.ACTION_SNAPSHOT_UPDATED);
            int sdk = Build.VERSION.SDK_INT;
            SnapshotReceiver receiver = this.snapshotReceiver;
            // On API 33 and above registration goes through the compat helper. Lower versions pass
            // the permission from CommonHelpers.getReceiverPermission.
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                NotificationHelper.registerReceiverCompat(this, receiver, intentFilter);
            } else if (sdk >= Build.VERSION_CODES.O) {
                registerReceiver(receiver, intentFilter, CommonHelpers.getReceiverPermission(this), null);
            } else {
                registerReceiver(receiver, intentFilter, CommonHelpers.getReceiverPermission(this), null);
            }
            this.receiverRegistered = true;
        }
        // The generation taken here is the value the startup runnable carries.
        int generation = ++this.lifecycleGeneration;
        // A runnable from an earlier start is removed before the new one is posted.
        RefreshRunnable previous = this.startupRunnable;
        if (previous != null) {
            getWindow().getDecorView().removeCallbacks(previous);
        }
        RefreshRunnable run = this.startupRunnable = new RefreshRunnable(this, generation, 0);
        getWindow().getDecorView().postOnAnimation(run);
        cancelPendingAnimations();
        // The clock label is drawn once with clockMode 0, then clockMode is set to 1 before the
        // paginator's first run 4200 ms later. A fresh ClockPaginator is made on every start.
        this.clockMode = 0;
        this.paginator = new ClockPaginator(10, this);
        updateClockLabel(false);
        this.clockMode = 1;
        ClockPaginator delayedTask = this.paginator;
        this.mainHandler.postDelayed(delayedTask, 4200L);
        if (this.viewMode == Tab.SOON) {
            View pulseContainer = this.containerSoon;
            if (pulseContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerSoon");
                throw null;
            }
            pulseContainer.post(new TickRunnable(6, this));
        }
    }
    /**
     * Mirrors onStart without setting destroyed. Work is cancelled and the receiver unregistered,
     * but views and data stay for the next start.
     */
    @Override
    public final void onStop() {
        this.lifecycleGeneration++;
        Job runningRefresh = this.refreshJob;
        if (runningRefresh != null) runningRefresh.cancel(null);
        this.refreshJob = null;
        RefreshRunnable startRunnable = this.startupRunnable;
        if (startRunnable != null) {
            getWindow().getDecorView().removeCallbacks(startRunnable);
        }
        this.startupRunnable = null;
        RefreshRunnable pendingRunnable = this.delayedRunnable;
        if (pendingRunnable != null) {
            getWindow().getDecorView().removeCallbacks(pendingRunnable);
        }
        this.delayedRunnable = null;
        cancelPulseJob();
        stopPulseScheduler();
        Job runningFetch = this.fetchJob;
        if (runningFetch != null) runningFetch.cancel(null);
        this.fetchJob = null;
        this.started = false;
        if (this.financeParticlesView == null) Intrinsics.throwUninitializedPropertyAccessException("financeParticlesView");
        this.financeParticlesView.active = false;
        this.financeParticlesView.syncAnimation();
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker == null) Intrinsics.throwUninitializedPropertyAccessException("seamlessMarketTicker");
        ticker.active = false;
        ticker.removeCallbacks(ticker.autoScrollRunnable);
        ticker.cancelFling();
        VelocityTracker velocityTracker = ticker.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        ticker.velocityTracker = null;
        ticker.dragging = false;
        ticker.settle(true);
        resetStoryRing();
        resetToolbarStatus();
        cancelPendingAnimations();
        if (this.receiverRegistered) {
            unregisterReceiver(this.snapshotReceiver);
            this.receiverRegistered = false;
        }
        super.onStop();
    }
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Background or worse drops every scope, running low up to that drops only the hidden
        // scope, and lower levels keep all. For example, TRIM_MEMORY_UI_HIDDEN gives
        // DROP_HIDDEN_SCOPE.
        applyScopeRetention(level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ? ScopeRetention.DROP_ALL_SCOPES : level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ? ScopeRetention.DROP_HIDDEN_SCOPE : ScopeRetention.KEEP);
    }

    /**
     * Ordinal 0 shows gray, 1 green, 2 yellow and 3 red. Only 1 shows the glow and animates it;
     * the others hide it and reset the toolbar status.
     */
    public final void updateStatus(ConnectionStatus status) {
        int ordinal = status.ordinal();
        if (ordinal == 0) {
            View dot = this.toolbarStatusDot;
            if (dot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                throw null;
            }
            dot.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_gray);
            View glow = this.toolbarStatusGlow;
            if (glow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                throw null;
            }
            glow.setVisibility(View.GONE);
            // States without a glow reset it, so an animation left over from ordinal 1 stops.
            resetToolbarStatus();
            return;
        }
        if (ordinal == 1) {
            View dot = this.toolbarStatusDot;
            if (dot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                throw null;
            }
            dot.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_green);
            View glow = this.toolbarStatusGlow;
            if (glow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                throw null;
            }
            glow.setVisibility(View.VISIBLE);
            startStatusGlow();
            return;
        }
        if (ordinal == 2) {
            View dot = this.toolbarStatusDot;
            if (dot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                throw null;
            }
            dot.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_yellow);
            View glow = this.toolbarStatusGlow;
            if (glow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                throw null;
            }
            glow.setVisibility(View.GONE);
            resetToolbarStatus();
            return;
        }
        if (ordinal == 3) {
            View dot = this.toolbarStatusDot;
            if (dot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusDot");
                throw null;
            }
            dot.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_red);
            View glow = this.toolbarStatusGlow;
            if (glow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarStatusGlow");
                throw null;
            }
            glow.setVisibility(View.GONE);
            resetToolbarStatus();
            return;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Shows the universal converter result: the total with its currency suffix, and a meta line
     * with the amount, the base value and any fee. Empty rates, a missing amount and an
     * unavailable rate each show "--" with their own message.
     */
    public final void updateConvertResult() {
        String format;
        IbanForm ibanForm = this.screenState;
        // With no currency rates nothing can be converted, so the unavailable message is shown, as
        // for RateUnavailable.
        if (ibanForm.currencyRates.isEmpty()) {
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setText(getString(rateo.app.R.string.msg_fx_unavailable));
            return;
        }
        AppCompatEditText amountField = this.etAmount;
        if (amountField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etAmount");
            throw null;
        }
        Editable text = amountField.getText();
        String amountText = text != null ? text.toString() : null;
        if (amountText == null) {
            amountText = "";
        }
        ConversionResult result = CurrencyConverter.convert(amountText, ibanForm.currencyRates, ibanForm.baseCurrency, ibanForm.quoteCurrency, ibanForm.feePercent);
        if (result.equals(NoAmount.INSTANCE)) {
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            String fromCode = ibanForm.baseCurrency;
            String toCode = ibanForm.quoteCurrency;
            // getClass here only null-checks the two codes before they are used in text.
            fromCode.getClass();
            toCode.getClass();
            // With no amount entered, the meta line shows the unit rate instead. It converts "1"
            // and passes null where ibanForm.feePercent was passed above, giving for example
            // "1 A = 42 B", or "1 A = -- B" when that conversion does not succeed.
            ConversionResult unitResult = CurrencyConverter.convert("1", ibanForm.currencyRates, fromCode, toCode, null);
            Converted unitConverted = unitResult instanceof Converted ? (Converted) unitResult : null;
            if (unitConverted == null || (format = getNumberFormat().format(unitConverted.unitRate)) == null) {
                format = "--";
            }
            metaView.setText("1 " + fromCode + " = " + format + " " + toCode);
            return;
        }
        if (result.equals(RateUnavailable.INSTANCE)) {
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setText("--");
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setText(getString(rateo.app.R.string.msg_fx_unavailable));
            return;
        }
        if (!(result instanceof Converted)) {
            throw new NoWhenBranchMatchedException();
        }
        Converted converted = (Converted) result;
        String code = converted.toCode;
        // Both branches give a space followed by the code, so TMN reads like any other code.
        String suffix = Intrinsics.areEqual(code, "TMN") ? " TMN" : " " + code;
        TextView resultView = this.tvConvertResult;
        if (resultView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
            throw null;
        }
        resultView.setText(getNumberFormat().format(converted.total) + suffix);
        Number fee = converted.feePercent;
        String feeText = "";
        if (fee != null) {
            double feePercent = fee.doubleValue();
            double baseValue = converted.baseValue;
            // With a fee, a second line shows the base value, the suffix, " + ", the percent such
            // as "2%", and the fee amount in parentheses.
            StringBuilder sb = new StringBuilder("\n");
            sb.append(getNumberFormat().format(baseValue));
            sb.append(suffix);
            sb.append(" + ");
            sb.append(trimTrailingZero(feePercent));
            sb.append("% (");
            sb.append(getNumberFormat().format(converted.feeValue));
            sb.append(suffix + ")");
            feeText = sb.toString();
        }
        TextView metaView = this.tvConvertMeta;
        if (metaView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
            throw null;
        }
        // The meta line joins the amount, the source code, an arrow and the base value before
        // fees.
        metaView.setText(getNumberFormat().format(converted.amount) + " " + converted.fromCode + " → " + getNumberFormat().format(converted.baseValue) + suffix + feeText);
    }

    /**
     * Applies a converter mode. It persists UNIVERSAL and SHEBA, recolours the mode tabs, switches
     * the visible controls, labels and line limits, computes the matching result, and moves the
     * tab indicator after layout.
     */
    public final void setConvertMode(ModeType mode) {
        this.convertMode = mode;
        // FX is not persisted, so a restart without saved state returns to the last universal or
        // Sheba mode.
        if (mode == ModeType.UNIVERSAL || mode == ModeType.SHEBA) {
            prefs().edit().putString("converter.last_mode.v1", mode.name()).apply();
        }
        boolean dark = isDarkTheme();
        int barColor = getColor(dark ? rateo.app.R.color.bottom_bar_dark : rateo.app.R.color.bottom_bar_light);
        int strokeColor = getColor(dark ? rateo.app.R.color.stroke_dark : rateo.app.R.color.stroke_light);
        int accentColor = getColor(rateo.app.R.color.accent_blue);
        // In the dark theme the selected-tab fill is a fixed ARGB value. Otherwise it is the
        // accent blue at alpha 30.
        applyModeTabTheme(barColor, strokeColor, dark ? 654311423 : ColorUtils.setAlphaComponent(accentColor, 30), getColor(dark ? rateo.app.R.color.text_primary_dark : rateo.app.R.color.accent_blue), getColor(dark ? rateo.app.R.color.text_secondary_dark : rateo.app.R.color.text_secondary_light));
        int ordinal = mode.ordinal();
        IbanForm ibanForm = this.screenState;
        if (ordinal == 0) {
            View amountLayout = this.tilAmount;
            if (amountLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
                throw null;
            }
            amountLayout.setVisibility(View.VISIBLE);
            View universalControls = this.containerUniversalControls;
            if (universalControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerUniversalControls");
                throw null;
            }
            universalControls.setVisibility(View.VISIBLE);
            View shebaControls = this.containerShebaControls;
            if (shebaControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerShebaControls");
                throw null;
            }
            shebaControls.setVisibility(View.GONE);
            TextView resultLabel = this.tvResultLabel;
            if (resultLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvResultLabel");
                throw null;
            }
            resultLabel.setText(getString(rateo.app.R.string.label_result));
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setMaxLines(2);
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setMaxLines(2);
            TextView copyButton = this.btnCopy;
            if (copyButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                throw null;
            }
            copyButton.setText(getString(rateo.app.R.string.btn_copy_quote));
            TextInputLayout amountHintLayout = this.tilAmount;
            if (amountHintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
                throw null;
            }
            amountHintLayout.setHint(getString(rateo.app.R.string.hint_amount_dynamic, ibanForm.baseCurrency));
            updateConvertResult();
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            View amountLayout = this.tilAmount;
            if (amountLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
                throw null;
            }
            amountLayout.setVisibility(View.VISIBLE);
            View universalControls = this.containerUniversalControls;
            if (universalControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerUniversalControls");
                throw null;
            }
            universalControls.setVisibility(View.VISIBLE);
            View shebaControls = this.containerShebaControls;
            if (shebaControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerShebaControls");
                throw null;
            }
            shebaControls.setVisibility(View.GONE);
            TextView resultLabel = this.tvResultLabel;
            if (resultLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvResultLabel");
                throw null;
            }
            resultLabel.setText(getString(rateo.app.R.string.label_result));
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            resultView.setMaxLines(2);
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setMaxLines(2);
            TextView copyButton = this.btnCopy;
            if (copyButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                throw null;
            }
            copyButton.setText(getString(rateo.app.R.string.btn_copy_quote));
            TextInputLayout amountHintLayout = this.tilAmount;
            if (amountHintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
                throw null;
            }
            amountHintLayout.setHint(getString(rateo.app.R.string.hint_amount_dynamic, ibanForm.baseCurrency));
            updateConvertResult();
        } else {
            View amountLayout = this.tilAmount;
            if (amountLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tilAmount");
                throw null;
            }
            amountLayout.setVisibility(View.GONE);
            View universalControls = this.containerUniversalControls;
            if (universalControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerUniversalControls");
                throw null;
            }
            universalControls.setVisibility(View.GONE);
            View shebaControls = this.containerShebaControls;
            if (shebaControls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerShebaControls");
                throw null;
            }
            shebaControls.setVisibility(View.VISIBLE);
            TextView resultView = this.tvConvertResult;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            // The Sheba details need more room: up to 4 lines for the result and 12 for the meta.
            resultView.setMaxLines(4);
            TextView metaView = this.tvConvertMeta;
            if (metaView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            metaView.setMaxLines(12);
            TextView copyButton = this.btnCopy;
            if (copyButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                throw null;
            }
            copyButton.setText(getString(rateo.app.R.string.btn_copy_sheba));
            // updateShebaMode sets the labels and fields for the current direction before the
            // result is computed.
            updateShebaMode();
            updateShebaResult();
        }
        View indicator = findViewById(rateo.app.R.id.convertTabIndicator);
        if (indicator != null) {
            indicator.post(new DispatchRunnable(this, mode, indicator, 6));
        }
    }

    /**
     * Rebuilds the currency dropdowns from the given rates, using the USD quote
     * (or a fallback value) as the conversion base.
     */
    public final void applyRates(RatesSnapshot rates) {

        MarketQuote usdQuote = null;
        for (MarketQuote quote : marketData.quotes) {
            if (Objects.equals(quote.category, "currency") && StringsKt.equals(quote.symbol, "USD", true)) {
                usdQuote = quote;
                break;
            }
        }
        // Without a USD quote that holds a value, 171,800 is used as the base.
        double usdIrr = (usdQuote != null && usdQuote.value != null)
                ? usdQuote.value
                : 171_800.0;

        screenState.setCurrencies(TileVisibility.toCurrencyRates(rates.rates, usdIrr), true);

        List<String> curUnits = screenState.currencyCodes;

        ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(curUnits, 10));
        for (String code : curUnits) {
            // TMN gets a fixed emoji. Every other code goes through flagFor.
            String emoji = Objects.equals(code, "TMN") ? "\ud83c\uddee\ud83c\uddf7" : TileVisibility.flagFor(code, "currency");
            labels.add(new StringBuilder().append(emoji).append("  ").append(code).toString());
        }
        acFxFrom.setAdapter(new DropdownAdapter(this, labels));
        acFxTo.setAdapter(new DropdownAdapter(this, labels));

        int px = (int) (160.0F * getResources().getDisplayMetrics().density);
        acFxFrom.setDropDownHeight(px);
        acFxTo.setDropDownHeight(px);

        // An unknown base or quote code falls back to the first label.
        int fromIndex = curUnits.indexOf(screenState.baseCurrency); if (fromIndex < 0) fromIndex = 0;
        int toIndex   = curUnits.indexOf(screenState.quoteCurrency); if (toIndex < 0) toIndex = 0;

        acFxFrom.setText(labels.get(fromIndex), false);
        acFxTo.setText(labels.get(toIndex), false);

        // Only FX mode updates the amount hint here.
        if (convertMode == ModeType.FX) {
            tilAmount.setHint(getString(rateo.app.R.string.hint_amount_dynamic, screenState.baseCurrency));
        }
    }

    /**
     * Merges a pulse report into the shared state. A null market means the
     * report covers every market; otherwise only that market's texts are replaced.
     */
    public final void applyPulseReport(PulseReport report, Market market) {
        Market global = Market.GLOBAL;
        Market iran = Market.IRAN;
        if (report == null || destroyed) return;

        PulseScreenState state = this.appState;
        LinkedHashSet<Market> loaded = state.loadedMarkets;

        if (market == null) {
            state.globalHeadline = report.globalHeadline;
            state.globalSummary = report.globalSummary;
            state.globalDetail = report.globalDetail;
            state.globalOutlook = report.globalOutlook;
            state.globalRange = report.globalRange;
            state.globalNote = report.globalNote;
            state.iranHeadline = report.iranHeadline;
            state.iranSummary = report.iranSummary;
            // A report for all markets marks every market as loaded.
            CollectionsKt.toCollection(Market.entries, loaded);
        } else {
            switch (market) {
                case GLOBAL:
                    state.globalHeadline = report.globalHeadline;
                    state.globalSummary = report.globalSummary;
                    state.globalDetail = report.globalDetail;
                    state.globalOutlook = report.globalOutlook;
                    state.globalRange = report.globalRange;
                    state.globalNote = report.globalNote;
                    // keep Iran texts that are already present
                    state.iranHeadline = state.iranHeadline != null ? state.iranHeadline : report.iranHeadline;
                    state.iranSummary = state.iranSummary != null ? state.iranSummary : report.iranSummary;
                    loaded.add(global);
                    break;
                case IRAN:
                    state.iranHeadline = report.iranHeadline;
                    state.iranSummary = report.iranSummary;
                    // keep global texts that are already present
                    state.globalHeadline = state.globalHeadline != null ? state.globalHeadline : report.globalHeadline;
                    state.globalSummary = state.globalSummary != null ? state.globalSummary : report.globalSummary;
                    state.globalDetail = state.globalDetail != null ? state.globalDetail : report.globalDetail;
                    state.globalOutlook = state.globalOutlook != null ? state.globalOutlook : report.globalOutlook;
                    state.globalRange = state.globalRange != null ? state.globalRange : report.globalRange;
                    state.globalNote = state.globalNote != null ? state.globalNote : report.globalNote;
                    loaded.add(iran);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // updatedAt and the source label are replaced for every report, scoped or not.
        state.updatedAt = report.updatedAt;
        state.sourceLabel = report.sourceLabel;

        // markets whose cached pulse rendering must be dropped
        Set<Market> refreshed;
        // A scoped report can also fill the other market's empty texts, so the cached rendering
        // for both markets is dropped.
        if (market == null) {
            refreshed = CollectionsKt.toSet(Market.entries);
        } else {
            switch (market) {
                case GLOBAL:
                    refreshed = ArraysKt.toSet(new Market[]{global, iran});
                    break;
                case IRAN:
                    refreshed = ArraysKt.toSet(new Market[]{global, iran});
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        Set<Market> stale = state.staleMarkets;
        if (market == null) {
            stale.clear();
        } else {
            // A scoped report clears the stale marks of both markets, the same set whose render
            // keys are dropped below.
            stale.removeAll(refreshed);
        }

        ComponentContainer scheduler = this.pulseRenderScheduler;
        // The cache entries are removed before renderPulse, so these markets render from the new
        // state instead of the cache.
        for (Market m : refreshed) {
            ((PulseRenderState) scheduler.state).renderKeys.remove(m);
        }

        renderPulse();
        if (viewMode == Tab.SOON) {
            selectMarket(this.appState.selectedMarket);
        }
    }

    /**
     * Colors are chosen by PulseState ordinal, so reordering that enum changes which color each
     * state gets. Ordinals 0 and 1 keep defaultTextColor. Any other ordinal throws
     * NoWhenBranchMatchedException. A null view does nothing.
     */
    public final void updatePulseTextColors(TextView tv) {
        if (tv == null) return;
        int color;
        switch (pulseState.ordinal()) {
            case 0:
            case 1:
                color = defaultTextColor;
                break;
            case 2:
                color = Color.parseColor("#22C55E");
                break;
            case 3:
                color = Color.parseColor("#F59E0B");
                break;
            case 4:
                color = Color.parseColor("#EF4444");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        tv.setTextColor(color);
    }

    /**
     * Shows the selected bank as "name • code", using the name in the locale's language, or clears
     * the field when no bank is selected. The logo falls back to a default bank icon.
     */
    public final void showShebaBank() {
        Bank bank = screenState.selectedBank;

        AutoCompleteTextView ac = acShebaBank;
        String display = null;

        if (bank != null) {
            String lang = Locale.getDefault().getLanguage();

            String bankName = Objects.equals(lang, "fa")
                    ? bank.nameFa
                    : bank.nameEn;

            display = bankName + " \u2022 " + bank.code;
        }

        // Passing false turns filtering off, so setting the text does not open the dropdown.
        ac.setText(display != null ? display : "", false);

        // The field's start icon is removed, and the logo goes in its own image view instead.
        tilShebaBank.setStartIconDrawable(null);
        ivSelectedShebaBankLogo.setImageResource(bank != null ? bank.logoRes : rateo.app.R.drawable.ic_bank_default);
    }

    /**
     * Passes the theme palette to the pulse styler for the selected market. It does nothing until
     * applyThemeColors has created the styler.
     */
    public final void applyPulseTheme() {
        MarketPulseStyler styler = pulseController;
        if (styler == null) return;
        boolean dark = isDarkTheme();
        Market scope = appState.selectedMarket;
        Context context = styler.context;
        styler.applyTheme(new ThemeColors(
                context.getColor(dark ? rateo.app.R.color.app_bg_dark : rateo.app.R.color.app_bg_light),
                context.getColor(dark ? rateo.app.R.color.card_bg_dark : rateo.app.R.color.surface_light),
                context.getColor(dark ? rateo.app.R.color.surface_dark_2 : rateo.app.R.color.surface_light_2),
                context.getColor(dark ? rateo.app.R.color.bottom_bar_dark : rateo.app.R.color.bottom_bar_light),
                context.getColor(dark ? rateo.app.R.color.stroke_dark : rateo.app.R.color.stroke_light),
                context.getColor(dark ? rateo.app.R.color.text_primary_dark : rateo.app.R.color.text_primary_light),
                context.getColor(dark ? rateo.app.R.color.text_secondary_dark : rateo.app.R.color.text_secondary_light),
                context.getColor(dark ? rateo.app.R.color.text_tertiary_dark : rateo.app.R.color.text_tertiary_light),
                context.getColor(!dark ? rateo.app.R.color.accent_blue : rateo.app.R.color.text_primary_dark)),
                scope, dark, true);
    }

    /**
     * Lays out the Sheba controls for the current direction. Account to IBAN shows the bank and
     * account fields, and IBAN to account shows only the IBAN field. The From, To and result
     * labels swap to match.
     */
    public final void updateShebaMode() {
        // Any open bank list is closed first, because the bank field may be hidden below.
        acShebaBank.dismissDropDown();

        boolean isShebaToAccount = screenState.ibanToAccount;

        if (!isShebaToAccount) {
            TextView tvShebaFromLabel = findViewById(rateo.app.R.id.tvShebaFromLabel);
            tvShebaFromLabel.setText(getString(rateo.app.R.string.label_account));

            TextView tvShebaToLabel = findViewById(rateo.app.R.id.tvShebaToLabel);
            tvShebaToLabel.setText(getString(rateo.app.R.string.label_sheba));

            tilShebaBank.setVisibility(View.VISIBLE);
            tilShebaAccountNumber.setVisibility(View.VISIBLE);
            tilShebaIban.setVisibility(View.GONE);

            // TickRunnable 10 is posted on the bank field, and only in the account-to-IBAN
            // direction.
            acShebaBank.post(new TickRunnable(10, this));

            tvResultLabel.setText(getString(rateo.app.R.string.label_sheba));
            return;
        }

        TextView tvShebaFromLabel = findViewById(rateo.app.R.id.tvShebaFromLabel);
        tvShebaFromLabel.setText(getString(rateo.app.R.string.label_sheba));

        TextView tvShebaToLabel = findViewById(rateo.app.R.id.tvShebaToLabel);
        tvShebaToLabel.setText(getString(rateo.app.R.string.label_account));

        tilShebaBank.setVisibility(View.GONE);
        tilShebaAccountNumber.setVisibility(View.GONE);
        tilShebaIban.setVisibility(View.VISIBLE);

        tvResultLabel.setText(getString(rateo.app.R.string.label_account));
    }

    /** Pads the scrolling content so it clears the toolbar on top and the bottom bar below. */
    public final void updateContentPadding() {
        if (toolbar == null || rv == null || containerConvert == null) return;

        final FrameLayout bottomBarFrame = findViewById(rateo.app.R.id.bottomBarFrame);
        if (bottomBarFrame == null) return;

        final ScrollView svMarket = findViewById(rateo.app.R.id.scrollMarketPulse);

        // Before layout the toolbar height is 0, so the main_content_top_padding dimension is used
        // instead.
        final int toolbarBottom = (toolbar.getHeight() > 0)
                ? toolbar.getHeight()
                : getResources().getDimensionPixelSize(rateo.app.R.dimen.main_content_top_padding);

        final int topPadding = toolbarBottom + dpToPx(8);

        final int barHeight = (bottomBarFrame.getHeight() > 0)
                ? bottomBarFrame.getHeight()
                : getResources().getDimensionPixelSize(rateo.app.R.dimen.bottom_bar_min_height);

        final int bottomBaseHeight =
                getResources().getDimensionPixelSize(rateo.app.R.dimen.bottom_bar_bottom_margin) + barHeight;

        final int gapAboveCurrency = dpToPx(12);
        final int bottomOffset = bottomBaseHeight + gapAboveCurrency;

        // adjust is retryDelay minus visibleCount, floored at 0, and rvClearance is 12dp plus
        // adjust in pixels. For example, 30 and 10 give 12dp plus 20 px.
        final int adjust = Math.max(0, retryDelay - visibleCount);
        final int rvClearance = Math.max(dpToPx(12), dpToPx(12) + adjust);

        // With the bottom bar locked, the content keeps only rvClearance. Otherwise it clears the
        // bar, its bottom margin and a 12dp gap.
        final int finalRvBottom = bottomBarLocked ? rvClearance : bottomOffset;

        setVerticalPadding(rv, topPadding, finalRvBottom);
        setVerticalPadding(containerConvert, topPadding, finalRvBottom);

        if (svMarket != null) setVerticalPadding(svMarket, topPadding, finalRvBottom);

        int topOffset = topPadding + dpToPx(40);
        // The refresh spinner starts at the top padding and ends 40dp below it.
        swipe.setProgressViewOffset(false, topPadding, topOffset);
    }

    /** The theme the screen is in or moving to; the animated toggle sets it when it starts. */
    public ThemeController themeController;
    /** While true the theme toggle does nothing. */
    public boolean themeLocked;

    /** Marks the current stories as seen (pending false) and redraws the new-story ring. */
    public final void setStoriesPending(boolean pending) {
        if (!pending) {
            // Storing the active hash as seen makes updateStoryIndicator hide the ring until a
            // different hash arrives.
            getSharedPreferences("StoryPrefs", Context.MODE_PRIVATE).edit().putLong("seen_story_hash", storyActiveHash).apply();
        }
        updateStoryIndicator();
    }

    /**
     * The toolbar search toggle: closes the search box when it is open, else opens it over the
     * toolbar (on the rates grid, which it filters) and focuses the input.
     */
    public final void toggleToolbarSearch() {
        View container = toolbarSearchContainer;
        if (container == null || etToolbarSearch == null) return;
        if (container.getVisibility() == View.VISIBLE) {
            hideToolbarSearch();
            return;
        }
        // Search always filters the grid, so any other tab is switched to the grid first.
        if (viewMode != Tab.GRID) {
            showTab(Tab.GRID);
        }
        if (toolbarNormalContent != null) {
            toolbarNormalContent.setVisibility(View.GONE);
        }
        container.animate().cancel();
        container.setVisibility(View.VISIBLE);
        container.setAlpha(0.0F);
        container.setScaleX(0.92F);
        // The box opens with a 160ms fade and grows from 92% width.
        container.animate().alpha(1.0F).scaleX(1.0F).setDuration(160L).start();
        etToolbarSearch.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(etToolbarSearch, 0);
        }
    }

    /**
     * Paints every themed view in the current theme's colours at once: the same pass the animated
     * toggle runs on each frame, at its end, plus the Market Pulse and particle colours.
     */
    public final void applyThemeColors() {
        boolean dark = isDarkTheme();
        if (themeController == null) {
            themeController = new ThemeController(dark);
        }
        themeController.darkMode = dark;
        if (pulseController == null && refreshGlyphPainter != null) {
            pulseController = new MarketPulseStyler(this, refreshGlyphPainter);
        }
        // Painting waits until the grid, the toolbar card, the pulse styler and the particles all
        // exist.
        if (rv == null || toolbarNormalCard == null || pulseController == null || financeParticlesView == null) return;
        // An animator set to fraction 1 is handed to the theme updater, so it paints the end state
        // at once without animating.
        ValueAnimator settled = ValueAnimator.ofFloat(0.0F, 1.0F);
        settled.setCurrentFraction(1.0F);
        ThemeController.updater(this, dark, dark).onAnimationUpdate(settled);
        applyPulseTheme();
        updatePulseTabs();
        refreshModeButtons();
    }

    /** First paint of the chosen screen: theme colours and the landscape/portrait tab layout. */
    public final void applyScreen(Tab screen) {
        applyThemeColors();
        updateSideTabs();
        if (screen == Tab.CONVERT) {
            hideToolbarSearch();
        }
    }

    /** Colours the bottom bar for the selected tab and places its indicator under it. */
    public final void updateBottomBar(Tab screen) {
        applyBottomBarTheme(screen);
        updateTabIndicator(screen);
    }

    /** Highlights the chip of the selected Market Pulse region. */
    public final void updatePulseTabs() {
        TextView global = (TextView) findViewById(R.id.chipPulseGlobal);
        TextView iran = (TextView) findViewById(R.id.chipPulseIran);
        if (global == null || iran == null) return;
        boolean dark = isDarkTheme();
        int selected = getColor(dark ? R.color.text_primary_dark : R.color.accent_blue);
        int other = getColor(dark ? R.color.text_secondary_dark : R.color.text_secondary_light);
        boolean showGlobal = appState.selectedMarket == Market.GLOBAL;
        global.setSelected(showGlobal);
        iran.setSelected(!showGlobal);
        global.setTextColor(showGlobal ? selected : other);
        iran.setTextColor(showGlobal ? other : selected);
    }

    /** Marks the converter's mode tab of the current mode as selected (setConvertMode colours them). */
    public final void refreshModeButtons() {
        if (btnModeUniversal == null || btnModeSheba == null) return;
        // FX counts as universal here, while applyModeTabTheme colours neither tab in FX mode.
        btnModeUniversal.setSelected(convertMode != ModeType.SHEBA);
        btnModeSheba.setSelected(convertMode == ModeType.SHEBA);
    }

    /** Sets up the converter inputs: the bank dropdown, the Sheba watchers and the FX pair. */
    public final void prepareConverter() {
        setupShebaBankAdapter();
        bindShebaWatchers();
        // A null base or quote falls back to USD or TMN.
        acFxFrom.setText(currencyLabel(screenState.baseCurrency != null ? screenState.baseCurrency : "USD"), false);
        acFxTo.setText(currencyLabel(screenState.quoteCurrency != null ? screenState.quoteCurrency : "TMN"), false);
    }

    /** The first load of the screen: the rates, and the Pulse region when that tab is shown. */
    public final void startLoading() {
        refreshRates(false, viewMode == Tab.SOON);
    }

    /** The toolbar logo badge: full strength while there is a new story, dimmed otherwise. */
    public final void updateLogoBadge(boolean active) {
        if (ivLogoBadge != null) {
            ivLogoBadge.setAlpha(active ? 1.0F : 0.85F);
        }
        if (logoBadgeSurface != null) {
            logoBadgeSurface.setSelected(active);
        }
    }

    /** Shows a region after its data changed: the chips follow, and the Pulse tab redraws. */
    public final void selectMarket(Market market) {
        appState.selectedMarket = market;
        updatePulseTabs();
        // Rendering happens only on the Pulse tab, and only for a market whose report is loaded.
        if (viewMode == Tab.SOON && appState.loadedMarkets.contains(market)) {
            renderPulse();
        }
    }

    /** Marks a region's data as outdated and loads it again when it is the one shown. */
    public final void refreshMarket(Market market) {
        appState.readyMarkets.remove(market);
        appState.loadedMarkets.remove(market);
        appState.requestedMarkets.add(market);
        // Markets that are not selected stay requested and are loaded once they are selected.
        if (market == appState.selectedMarket) {
            loadPulseRegion(market);
        }
    }

    public final void setVerticalPadding(View view, int top, int bottom) {
        // Replaces the top and bottom padding and keeps the left and right padding.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    /** The "updated" line of the pulse binder: the Tehran time of the given timestamp. */
    public final String formatPulseUpdated(String timestamp) {
        return getString(R.string.label_updated, formatTehranTime(timestamp));
    }

    /** The widget settings changed the visible tiles: the grid is rebuilt from the held rates. */
    public final void reloadTiles() {
        // The stored revision defaults to the current one, so a missing key leaves the revision
        // unchanged.
        tilesRevision = getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE).getInt("revision", tilesRevision);
        refreshTiles();
    }

    /** A price in the number format, or a dash when there is none. */
    public static final String formatPrice(MainActivity activity, Double value) {
        if (value == null) return "\u2014";
        return activity.getNumberFormat().format(value.doubleValue());
    }

    /** A crypto price: more decimals for small prices (below 1 up to 6, below 100 up to 4). */
    public static final String formatCryptoPrice(MainActivity activity, Double value) {
        if (value == null) return "\u2014";
        double v = value.doubleValue();
        // For example, 0.000123 keeps its 6 decimals, 12.345678 shows as 12.3457, and 250 uses the
        // shared format.
        if (Math.abs(v) >= 100.0) return activity.getNumberFormat().format(v);
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(true);
        format.setMaximumFractionDigits(Math.abs(v) < 1.0 ? 6 : 4);
        return format.format(v);
    }

    /** A large value shortened with K, M, B or T (one unit per thousand). */
    public static final String formatCompactValue(MainActivity activity, Double value) {
        if (value == null) return "\u2014";
        double v = value.doubleValue();
        String[] units = {"", "K", "M", "B", "T"};
        int unit = 0;
        // For example, 1,250,000 is divided twice and shows 1.25 with M. Division stops at T, so
        // 2e15 shows 2000 with T.
        while (Math.abs(v) >= 1000.0 && unit < units.length - 1) {
            v /= 1000.0;
            unit++;
        }
        return activity.getNumberFormat().format(v) + units[unit];
    }

    /** True when the feed or any of its entries is marked stale (shown as " • STALE"). */
    public static final boolean hasStaleData(JSONObject entries, JSONObject root) {
        // The root flag is checked first, then the entries are scanned until the first stale one.
        if (root != null && (root.optBoolean("stale", false) || "stale".equals(root.optString("status", "")))) return true;
        if (entries == null) return false;
        Iterator keys = entries.keys();
        while (keys.hasNext()) {
            if (isStale(entries.optJSONObject((String) keys.next()))) return true;
        }
        return false;
    }

    /** The change of a series over window: its "changes".window."pct", else its window object's "pct". */
    public static final ChangeValue seriesChange(JSONObject series, String key, String window) {
        JSONObject entry = series != null ? series.optJSONObject(key) : null;
        Double percent = null;
        if (entry != null) {
            // getChangePercent is tried first. For 24h it can also use the series object's
            // top-level percentage, or its price and previous close.
            percent = getChangePercent(window, entry);
            if (percent == null) {
                percent = optFiniteDouble("pct", entry.optJSONObject(window));
            }
        }
        return new ChangeValue(percent);
    }

    /** The series' own change over the window, else the change from the first to the last point. */
    public static final ChangeValue changeFromHistory(JSONObject series, String key, List history) {
        // The window name "period" is used, so only a changes.period object counts before the
        // history fallback.
        return new ChangeValue(changeOf(series != null ? series.optJSONObject(key) : null, "period", history));
    }

    /**
     * How a macro series is charted: rates and spreads by their last 30 days, other (monthly)
     * series year over year.
     */
    public static final PeriodSpec periodOf(String key, JSONObject series) {
        String upper = key == null ? "" : key.toUpperCase(Locale.US);
        // For example, DGS10 and T10Y2Y match by prefix and chart 30 days, while CPIAUCSL charts
        // 365 days with the YoY label.
        boolean rate = upper.startsWith("DGS") || upper.startsWith("T10Y") || upper.equals("DFF") || upper.equals("SOFR")
                || upper.equals("VIXCLS") || upper.equals("SP500") || upper.equals("DJIA");
        return rate ? new PeriodSpec("30D", "30d", "30d") : new PeriodSpec("YoY", "365d", "365d");
    }

    /**
     * The chart points of a symbol over a window ("1h", "24h", "7d", "30d", "365d" ...), oldest
     * first, from a series map (symbol -> window -> values). Empty when there are none.
     */
    public static final List lookupSeriesBySymbol(Map series, String symbol, String window) {
        if (series == null || symbol == null) return CollectionsKt.emptyList();
        Object bySpan = series.get(symbol);
        // The symbol is tried as given, then in upper case, then in lower case, so "gramUSDT" can
        // match a "GRAMUSDT" entry.
        if (bySpan == null) bySpan = series.get(symbol.toUpperCase(Locale.US));
        if (bySpan == null) bySpan = series.get(symbol.toLowerCase(Locale.US));
        if (!(bySpan instanceof Map)) return CollectionsKt.emptyList();
        Object points = ((Map) bySpan).get(window);
        // The 365d window falls back to a "yearly" entry.
        if (points == null && "365d".equals(window)) points = ((Map) bySpan).get("yearly");
        return points instanceof List ? (List) points : CollectionsKt.emptyList();
    }

    /**
     * The detail tile of a global-market (useMarkets) or crypto symbol, with its 1h/24h/7d/30d
     * changes and charts. With useAlias, the FRED series fredAlias stands in for the price when
     * the feed has no quote for the symbol. Null when neither gives a price.
     */
    public static final TileData buildFmpDetail(JSONObject macroJson, boolean persian, JSONObject macroValues,
            JSONObject marketsJson, JSONObject cryptoJson, JSONObject marketsData, JSONObject cryptoData, Map macroSeries,
            MainActivity activity, Map marketsSeries, Map cryptoSeries, String title, String symbol, boolean useMarkets,
            boolean useAlias, String fredAlias) {
        JSONObject root = useMarkets ? marketsJson : cryptoJson;
        JSONObject quote = (useMarkets ? marketsData : cryptoData).optJSONObject(symbol);
        Map series = useMarkets ? marketsSeries : cryptoSeries;
        Double price = extractPrice(quote);
        boolean fromAlias = false;
        // The alias is consulted only when the feed has no price and aliases are allowed with a
        // non-empty name.
        if (price == null && useAlias && fredAlias != null && fredAlias.length() > 0) {
            price = optFiniteDouble("latest", macroValues.optJSONObject(fredAlias));
            fromAlias = price != null;
        }
        if (price == null) return null;
        String label = localizeLabel(title, persian);
        String value = useMarkets ? formatPrice(activity, price) : formatCryptoPrice(activity, price);
        List hour = lookupSeriesBySymbol(series, symbol, "1h");
        List day = lookupSeriesBySymbol(series, symbol, "24h");
        List week = lookupSeriesBySymbol(series, symbol, "7d");
        List month = lookupSeriesBySymbol(series, symbol, "30d");
        Double change24h;
        if (fromAlias) {
            // A price taken from the alias also switches the 24h chart and the 24h change to the
            // FRED series.
            day = lookupSeriesBySymbol(macroSeries, fredAlias, "24h");
            change24h = seriesChange(macroValues, fredAlias, "24h").percent;
        } else {
            change24h = changeOf(quote, "24h", day);
        }
        JSONObject source = fromAlias ? macroJson : root;
        String updatedAt = source.optString("source_as_of_utc", source.optString("updated_at_utc", source.optString("updated_at", "")));
        // Tiles priced from the alias and crypto tiles are never marked closed, and a closed tile
        // is not marked stale.
        boolean closed = useMarkets && !fromAlias && isMarketClosed(quote, root);
        return new TileData(label, value, change24h, changeOf(quote, "7d", week), changeOf(quote, "30d", month),
                day, week, month, updatedAt, changeOf(quote, "1h", hour), hour, null, null, null, null, null,
                !closed && isStale(fromAlias ? macroValues.optJSONObject(fredAlias) : quote), closed, useMarkets, 0);
    }

    /**
     * buildFmpDetail with its options packed in flags: 0x2000 takes the quote from the global
     * markets feed (else crypto); 0x4000 turns the FRED stand-in off; 0x8000 drops the alias.
     */
    public static final TileData buildFmpDetailDefaults(JSONObject macroJson, boolean persian, JSONObject macroValues,
            JSONObject marketsJson, JSONObject cryptoJson, JSONObject marketsData, JSONObject cryptoData, Map macroSeries,
            MainActivity activity, Map marketsSeries, Map cryptoSeries, String title, String symbol, String fredAlias,
            int flags) {
        // For example, 8192 with alias SP500 gives useMarkets true and useAlias true. 57344 sets
        // all three bits, so the alias is dropped and the alias lookup is off.
        String alias = (flags & 0x8000) != 0 || fredAlias == null ? "" : fredAlias;
        return buildFmpDetail(macroJson, persian, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries,
                activity, marketsSeries, cryptoSeries, title, symbol, (flags & 0x2000) != 0,
                (flags & 0x4000) == 0 && alias.length() > 0, alias);
    }

    /** The keys of the Iran entries in the given sector (by sector or group name, or in the title). */
    public static final List iranKeysIn(Lazy index, JSONObject data, String sector) {
        ArrayList keys = new ArrayList();
        // Keys come from the precomputed sector index first, then from any entry whose title, name
        // or key contains the sector text. There are no duplicates, and the added keys keep their
        // order in the data.
        Map bySector = (Map) index.getValue();
        List inSector = (List) bySector.get(sector);
        if (inSector != null) keys.addAll(inSector);
        Iterator all = data.keys();
        while (all.hasNext()) {
            String key = (String) all.next();
            JSONObject entry = data.optJSONObject(key);
            String title = entry != null ? entry.optString("title", entry.optString("name", key)) : key;
            // contains is a plain substring test, so a sector name inside a longer title also
            // matches.
            if (!keys.contains(key) && title.contains(sector)) keys.add(key);
        }
        return keys;
    }

    /**
     * Rows (label, price, 24h change) of at most limit Iran entries of a sector. Their change
     * texts, stale and closed labels go to the given collections.
     */
    public static final ArrayList buildSectorRows(Lazy index, JSONObject data, JSONObject root,
            LinkedHashSet closedRows, LinkedHashSet staleRows, boolean persian, MainActivity activity, Map series,
            String sector, int limit) {
        ArrayList rows = new ArrayList();
        for (Object o : iranKeysIn(index, data, sector)) {
            // The limit counts kept rows only, so entries without a price do not use it up.
            if (rows.size() >= limit) break;
            String key = (String) o;
            JSONObject quote = data.optJSONObject(key);
            Double price = extractPrice(quote);
            if (price == null) continue;
            String label = localizeLabel(quote.optString("title", quote.optString("name", key)), persian);
            // Closed wins over stale here, as in buildQuoteRow.
            if (isMarketClosed(quote, root)) {
                closedRows.add(label);
            } else if (isStale(quote)) {
                staleRows.add(label);
            }
            rows.add(new Triple(label, formatPrice(activity, price), changeOf(quote, "24h", lookupSeriesBySymbol(series, key, "24h"))));
        }
        return rows;
    }

    /** The detail tiles of the same entries as buildSectorRows, for the row taps. */
    public static final ArrayList buildSectorTiles(Lazy index, JSONObject data, JSONObject root, boolean persian,
            MainActivity activity, Map series, String sector, int limit) {
        ArrayList details = new ArrayList();
        for (Object o : iranKeysIn(index, data, sector)) {
            // The skip and limit rules match buildSectorRows, so the rows and the tiles cover the
            // same entries and line up by label.
            if (details.size() >= limit) break;
            String key = (String) o;
            JSONObject quote = data.optJSONObject(key);
            Double price = extractPrice(quote);
            if (price == null) continue;
            String label = localizeLabel(quote.optString("title", quote.optString("name", key)), persian);
            List hour = lookupSeriesBySymbol(series, key, "1h");
            List day = lookupSeriesBySymbol(series, key, "24h");
            List week = lookupSeriesBySymbol(series, key, "7d");
            List month = lookupSeriesBySymbol(series, key, "30d");
            boolean closed = isMarketClosed(quote, root);
            details.add(new TileData(label, formatPrice(activity, price), changeOf(quote, "24h", day),
                    changeOf(quote, "7d", week), changeOf(quote, "30d", month), day, week, month,
                    root.optString("source_as_of_utc", root.optString("updated_at_utc", "")),
                    changeOf(quote, "1h", hour), hour, null, null, null, null, null,
                    isStale(quote) && !closed, closed, true, 0));
        }
        return details;
    }
}
