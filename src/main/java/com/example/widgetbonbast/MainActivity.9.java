package com.example.widgetbonbast;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import rateo.app.R;
import unnamed.ActivityCallback;
import unnamed.BaseActivity;
import unnamed.BooleanMethodRef;
import unnamed.Branches;
import unnamed.CollectionSizes;
import unnamed.ContextHelpers;
import unnamed.ConvertMode;
import unnamed.FilteredIterator;
import unnamed.FilteredSequence;
import unnamed.FxConverter;
import unnamed.GridStateListener;
import unnamed.IndicatorRunnable;
import unnamed.InsetsListener;
import unnamed.InsetsListeners;
import unnamed.InsetsRequester;
import unnamed.LoadState;
import unnamed.MainCallback;
import unnamed.MainClickListener;
import unnamed.MainGestureListener;
import unnamed.MainItemClickListener;
import unnamed.MainLayoutListener;
import unnamed.MainRefreshListener;
import unnamed.MainRunnable;
import unnamed.MainTask;
import unnamed.MainTextWatcher;
import unnamed.MappedSequence;
import unnamed.MarketTickerView;
import unnamed.MethodRef;
import unnamed.PriceSide;
import unnamed.PulseBinder;
import unnamed.PulseCards;
import unnamed.PulsePresenter;
import unnamed.PulseScheduler;
import unnamed.PulseScrollListener;
import unnamed.PulseSource;
import unnamed.PulseState;
import unnamed.PulseTab;
import unnamed.RateMath;
import unnamed.RateTileAdapter;
import unnamed.Screen;
import unnamed.ScreenJob;
import unnamed.ScreenTracker;
import unnamed.ScrollRunnable;
import unnamed.SessionData;
import unnamed.SplitSequence;
import unnamed.StoryUrlFilter;
import unnamed.StoryUrlMapper;
import unnamed.TabIndicatorRunnable;
import unnamed.TileItemAnimator;
import unnamed.TileTouchCallback;
import unnamed.TileTouchHelper;
import unnamed.ToolbarMenu;
import unnamed.ValueClickListener;
import unnamed.WindowInsetsHelper;

/**
 * Main screen hosting the rate grid, the converter and the market pulse views. Each restored UI
 * value is read from saved instance state ("responsive." keys) first, then from preferences
 * ("restore." keys), then from a default.
 */
public final class MainActivity extends BaseActivity {
    public LinearLayout btnBothTab;
    public PulseSource pulseSource;
    public ImageView iconSell;
    public PulseBinder pulseBinder;
    public String sessionTag;
    public ImageView iconBuy;
    public PulseCards pulseCards;
    public ImageView iconBoth;
    public PulsePresenter pulsePresenter;
    public boolean statePending;
    public TextView textSell;
    public GestureDetector gestureDetector;
    public TextView textBuy;
    public TextView btnModeUniversal;
    public TextView textBoth;
    public TextView btnModeSheba;
    public TextInputLayout tilAmount;
    public LinearLayout containerUniversalControls;
    public TextInputEditText etAmount;
    public LinearLayout containerShebaControls;
    public TextInputLayout tilPercent;
    public MaterialCardView cardConvertResultBox;
    public TextInputLayout tilFxFrom;
    public TextView tvResultLabel;
    public TextInputLayout tilFxTo;
    public View btnThemeWrap;
    public TextView tvPromo;
    public FinanceParticlesView financeParticlesView;
    public MaterialAutoCompleteTextView acPercent;
    public View toolbarNormalContent;
    public MaterialAutoCompleteTextView acFxFrom;
    public LinearLayout toolbarSearchContainer;
    public MaterialAutoCompleteTextView acFxTo;
    public MaterialCardView toolbarNormalCard;
    public MaterialButton btnFxSwap;
    /**
     * Volatile, so a write on one thread is visible to reads on others without locking.
     */
    public volatile boolean released;
    public EditText etToolbarSearch;
    public MaterialButton btnShebaSwapMode;
    public TextView btnCloseSearch;
    public TextInputLayout tilShebaBank;
    public int spanCount;
    public MaterialToolbar toolbar;
    public TextInputLayout tilShebaAccountNumber;
    public Parcelable gridLayoutState;
    public View statusDot;
    public TextInputLayout tilShebaIban;
    /**
     * Null means no position was saved. It is not the same as position 0.
     */
    public Integer gridPosition;
    public View statusGlow;
    public MaterialCardView cardSelectedShebaBankLogo;
    public int gridOffset;
    public View storyRingView;
    public ImageView ivSelectedShebaBankLogo;
    public View logoBadgeSurface;
    public MaterialAutoCompleteTextView acShebaBank;
    /**
     * Null means no pulse scroll position was saved.
     */
    public Integer pulseScrollY;
    public ImageView ivLogoBadge;
    public TextInputEditText etShebaAccountNumber;
    /**
     * Null means no convert scroll position was saved.
     */
    public Integer convertScrollY;
    public TextInputEditText etShebaIban;
    public boolean layoutApplied;
    public MaterialButton btnCopy;
    public TextView tvConvertResult;
    public TextView toolbarTitleText;
    public TextView tvConvertMeta;
    public boolean layoutListenersAdded;
    public TextView toolbarSubtitleText;
    public TileTouchHelper tileTouchHelper;
    public ImageView ivThemeToggle;
    public RateTileAdapter adapter;
    public TextView tvLangToggle;
    public int tilesRevision;
    public long storyActiveHash;
    public ValueAnimator animator;
    public ScreenJob screenJob;
    public MarketTickerView marketTickerFrame;
    public MarketTickerView marketTicker;
    public SwipeRefreshLayout swipe;
    public RecyclerView rv;
    public ScrollView containerConvert;
    public LinearLayout containerSoon;
    public LinearLayout btnSellTab;
    public LinearLayout btnBuyTab;
    public PulseScheduler pulseRenderScheduler;
    public final MainRunnable deferredTask = new MainRunnable(4, this);
    public ArrayList storyUrls = new ArrayList<>();
    public final FxConverter fxConverter = new FxConverter();
    public final SessionData sessionData;
    public final PulseState pulseState;
    public final String primaryLabel;
    public final String secondaryLabel;
    public Screen currentScreen;
    public boolean pendingRefresh;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sessionTag = ContextHelpers.sessionTag(this);
        released = false;

        // Pulse tab: saved state first, then stored preference, then the default.
        String pulseTab = null;
        if (bundle != null) {
            pulseTab = bundle.getString("responsive.pulse_tab");
            // Only "global" and "iran" are accepted. Any other saved value is dropped, so the
            // stored preference is tried next instead of an unknown tab being kept.
            if (pulseTab != null && !pulseTab.equals("global") && !pulseTab.equals("iran")) {
                pulseTab = null;
            }
        }
        if (pulseTab == null) {
            pulseTab = prefs().getString("restore.pulse_tab", null);
            // A missing or unknown stored tab falls through to the context default, so the saved
            // state, the preference and the default are tried in that order.
            if (pulseTab == null || !pulseTab.equals("global") && !pulseTab.equals("iran")) {
                pulseTab = null;
            }
            if (pulseTab == null) {
                pulseTab = ContextHelpers.defaultPulseTab(this);
            }
        }
        // Anything other than "iran" maps to GLOBAL.
        pulseState.selectedTab = pulseTab.equals("iran") ? PulseTab.IRAN : PulseTab.GLOBAL;

        // The grid layout state comes only from the saved instance state. It is never restored
        // from preferences, so it is null after a cold start.
        gridLayoutState = bundle != null ? bundle.getParcelable("responsive.grid_layout") : null;

        Integer position;
        // containsKey keeps "nothing saved" (null) apart from a saved position of 0. The field
        // stays null when neither the bundle nor the preferences has a value.
        if (bundle != null && bundle.containsKey("responsive.grid_position")) {
            position = bundle.getInt("responsive.grid_position");
        } else {
            SharedPreferences preferences = prefs();
            position = preferences.contains("restore.grid_position")
                    ? Integer.valueOf(preferences.getInt("restore.grid_position", 0)) : null;
        }
        gridPosition = position;

        // Unlike the position, the offset is a plain int, so a missing value and a saved 0 look
        // the same.
        if (bundle != null && bundle.containsKey("responsive.grid_offset")) {
            gridOffset = bundle.getInt("responsive.grid_offset");
        } else {
            gridOffset = prefs().getInt("restore.grid_offset", 0);
        }

        Integer pulseY;
        if (bundle != null && bundle.containsKey("responsive.pulse_scroll_y")) {
            pulseY = bundle.getInt("responsive.pulse_scroll_y");
        } else {
            SharedPreferences preferences = prefs();
            pulseY = preferences.contains("restore.pulse_scroll_y")
                    ? Integer.valueOf(preferences.getInt("restore.pulse_scroll_y", 0)) : null;
        }
        pulseScrollY = pulseY;

        Integer convertY;
        if (bundle != null && bundle.containsKey("responsive.convert_scroll_y")) {
            convertY = bundle.getInt("responsive.convert_scroll_y");
        } else {
            SharedPreferences preferences = prefs();
            convertY = preferences.contains("restore.convert_scroll_y")
                    ? Integer.valueOf(preferences.getInt("restore.convert_scroll_y", 0)) : null;
        }
        convertScrollY = convertY;

        // Content draws behind the system bars, so the insets listener below is the only thing
        // keeping the toolbar and bottom bar clear of them.
        WindowInsetsHelper.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);

        View mainRoot = findViewById(R.id.mainRoot);
        if (mainRoot != null) {
            View contentLayer = findViewById(R.id.chromeContentLayer);
            if (contentLayer != null) {
                FrameLayout bottomBar = (FrameLayout) findViewById(R.id.bottomBarFrame);
                // The content layer's own padding and the bottom bar's margins are captured here,
                // before the insets listener runs, and are handed to it as the base values for
                // every later insets pass.
                int paddingLeft = contentLayer.getPaddingLeft();
                int paddingTop = contentLayer.getPaddingTop();
                int paddingRight = contentLayer.getPaddingRight();
                int paddingBottom = contentLayer.getPaddingBottom();
                ViewGroup.LayoutParams startParams = bottomBar != null ? bottomBar.getLayoutParams() : null;
                // A missing bottom bar, or layout params without margins, gives a margin of 0
                // rather than failing.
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
                InsetsListeners.setOnApplyInsetsListener(mainRoot, insetsListener);
                // Asks for insets now so the listener runs once even if the system does not
                // dispatch them on its own.
                InsetsRequester.requestApplyInsets(mainRoot);
            }
        }

        financeParticlesView = (FinanceParticlesView) findViewById(R.id.financeParticlesView);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the toolbar so its layout attributes resolve, but not attached. It is
        // added inside the vertical header below.
        View statusView = inflater.inflate(R.layout.view_toolbar_status, toolbar, false);
        statusDot = statusView.findViewById(R.id.statusDot);
        storyRingView = statusView.findViewById(R.id.storyRingView);
        logoBadgeSurface = statusView.findViewById(R.id.logoBadgeSurface);
        ivLogoBadge = (ImageView) statusView.findViewById(R.id.ivLogoBadge);
        View wrapLogoBadge = (FrameLayout) statusView.findViewById(R.id.wrapLogoBadge);
        // The badge is drawn first with false, before any story data is loaded.
        updateLogoBadge(false);

        // Restore the cached story list and the hash of the active story.
        SharedPreferences storyPrefs = getSharedPreferences("StoryPrefs", 0);
        // The story list is cached as one string. A missing entry gives an empty list rather than
        // null.
        String cachedUrls = storyPrefs.getString("cached_story_urls_v2", null);
        ArrayList urls;
        if (cachedUrls != null) {
            SplitSequence source = new SplitSequence(3, cachedUrls);
            MappedSequence mapped = new MappedSequence(source, StoryUrlMapper.INSTANCE, 2);
            FilteredSequence filtered = new FilteredSequence(mapped, true, StoryUrlFilter.INSTANCE);
            urls = new ArrayList<>();
            FilteredIterator iterator = new FilteredIterator(filtered);
            while (iterator.hasNext()) {
                urls.add(iterator.next());
            }
        } else {
            urls = new ArrayList<>();
        }
        storyUrls = urls;
        // 0 when no active story hash has been cached.
        storyActiveHash = storyPrefs.getLong("cached_story_active_hash_v2", 0L);
        // Runs only after both the URL list and the active hash are restored, since the ring is
        // drawn from both.
        updateStoryRing();
        wrapLogoBadge.setOnClickListener(new MainClickListener(4, this));

        statusGlow = statusView.findViewById(R.id.statusGlow);
        toolbarTitleText = (TextView) statusView.findViewById(R.id.tvToolbarTitle);
        toolbarSubtitleText = (TextView) statusView.findViewById(R.id.tvToolbarSubtitle);
        ivThemeToggle = (ImageView) statusView.findViewById(R.id.ivThemeToggle);
        tvLangToggle = (TextView) statusView.findViewById(R.id.tvLangToggle);
        btnThemeWrap = statusView.findViewById(R.id.btnThemeWrap);
        View btnMenuWrap = statusView.findViewById(R.id.btnMenuWrap);
        ImageView menuIcon = (ImageView) statusView.findViewById(R.id.tvMenuIcon);
        new ToolbarMenu(this, btnMenuWrap, menuIcon).attach();
        toolbarNormalCard = (MaterialCardView) statusView.findViewById(R.id.toolbarNormalCard);
        toolbarNormalContent = statusView.findViewById(R.id.toolbarNormalContent);
        toolbarSearchContainer = (LinearLayout) statusView.findViewById(R.id.toolbarSearchContainer);
        etToolbarSearch = (EditText) statusView.findViewById(R.id.etToolbarSearch);
        etToolbarSearch = (EditText) statusView.findViewById(R.id.etToolbarSearch);
        btnCloseSearch = (TextView) statusView.findViewById(R.id.btnCloseSearch);

        toolbarTitleText.setText(getString(R.string.app_name));
        // In a Farsi locale the title and subtitle align to the view end, so they follow the
        // right-to-left reading side.
        boolean isFarsi = "fa".equals(Locale.getDefault().getLanguage());
        toolbarTitleText.setTextAlignment(isFarsi ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        toolbarSubtitleText.setTextAlignment(isFarsi ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        toolbarSubtitleText.setText("\u2014");
        toolbarSubtitleText.addOnLayoutChangeListener(new MainLayoutListener(0, this));

        // Zero content insets let the custom header span the full toolbar width.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        boolean dark = isDarkModeNow();
        int surfaceColor = getColor(dark ? R.color.surface_dark : R.color.surface_light);
        int primaryTextColor = getColor(dark ? R.color.text_primary_dark : R.color.text_primary_light);
        int secondaryTextColor = getColor(dark ? R.color.text_secondary_dark : R.color.text_secondary_light);
        // The same ticker instance is stored in both marketTicker and marketTickerFrame.
        MarketTickerView ticker = new MarketTickerView(this);
        marketTicker = ticker;
        ticker.applyColors(surfaceColor, primaryTextColor, secondaryTextColor);
        ticker.setScrollSpeedDpPerSecond(45.0F);
        ticker.setEdgeFadeWidthDp(16.0F);
        marketTickerFrame = ticker;

        // Toolbar content: the status row with the market ticker below it.
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Ticker row is 42dp tall with a 6dp gap above it. At density 2.0 that is 84px and 12px.
        int tickerHeight = dp(42);
        LinearLayout.LayoutParams tickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tickerHeight);
        tickerParams.topMargin = dp(6);
        header.addView(marketTickerFrame, tickerParams);
        toolbar.addView(header);
        updateThemeIcon();

        btnThemeWrap.setOnClickListener(new MainClickListener(5, this));
        SharedPreferences uiPrefs = getSharedPreferences("dolarrates_ui", 0);
        // Defaults to "en". Any stored value other than "fa" is shown as "EN".
        String language = "en";
        String savedLanguage = uiPrefs.getString("Locale.Helper.Selected.Language", "en");
        if (savedLanguage != null) {
            language = savedLanguage;
        }
        tvLangToggle.setText(language.equals("fa") ? "FA" : "EN");
        // The listener receives the language as read at creation time.
        tvLangToggle.setOnClickListener(new ValueClickListener(0, this, language));
        btnCloseSearch.setOnClickListener(new MainClickListener(6, this));
        etToolbarSearch.addTextChangedListener(new MainTextWatcher(this, 0));

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        rv = (RecyclerView) findViewById(R.id.rvGrid);
        LinearLayout toggleMode = (LinearLayout) findViewById(R.id.toggleMode);
        containerConvert = (ScrollView) findViewById(R.id.containerConvert);
        containerSoon = (LinearLayout) findViewById(R.id.containerSoon);

        View decorView = getWindow().getDecorView();
        pulseRenderScheduler = new PulseScheduler(decorView, new MainTask(0, this));
        pulseSource = new PulseSource(this, new MainCallback(0, this));
        NumberFormat binderFormat = numberFormat();
        MethodRef formatPulseUpdated = new MethodRef(1, this, MainActivity.class, "formatPulseUpdated",
                "formatPulseUpdated(Ljava/lang/String;)Ljava/lang/String;", 0, 2);
        pulseBinder = new PulseBinder((Object) this, (Object) binderFormat, (Object) formatPulseUpdated, 13);
        NumberFormat cardsFormat = numberFormat();
        BooleanMethodRef cardsDarkMode = new BooleanMethodRef(0, this, MainActivity.class, "isDarkModeNow",
                "isDarkModeNow()Z", 0, 0);
        pulseCards = new PulseCards(this, cardsFormat, pulseRenderScheduler, cardsDarkMode, new MainCallback(1, this));
        NumberFormat presenterFormat = numberFormat();
        MainTask presenterTask = new MainTask(1, this);
        BooleanMethodRef presenterDarkMode = new BooleanMethodRef(0, this, MainActivity.class, "isDarkModeNow",
                "isDarkModeNow()Z", 0, 1);
        MainCallback presenterCallback = new MainCallback(2, this);
        PulseScheduler presenterScheduler = new PulseScheduler(this, presenterFormat, presenterTask,
                presenterDarkMode, presenterCallback);
        pulsePresenter = new PulsePresenter(presenterScheduler);

        FrameLayout bottomBarFrame = (FrameLayout) findViewById(R.id.bottomBarFrame);
        if (bottomBarFrame != null) {
            ScrollView marketPulseScroll = (ScrollView) findViewById(R.id.scrollMarketPulse);
            // With clipToPadding off, scrolled content is drawn inside the padding area under the
            // toolbar and bottom bar instead of being cut off at the padding edge.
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
            // Applies padding once now. The listeners only fire on later layout changes.
            updateContentPadding();
            InsetsRequester.requestApplyInsets(findViewById(R.id.mainRoot));
        }
        rv.j(new GridStateListener(1, this));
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
        LinearLayout convertModeRow = (LinearLayout) findViewById(R.id.convertModeRow);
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

        // Falls back to 60000 when the widget preferences have no stored USD sell price. The long
        // is widened to double for the rate math.
        double usdSell = getSharedPreferences("bonbast_widget_prefs", 0).getLong("usd_sell", 60000L);
        // Cross rates are combined with the USD sell price. The labels below follow
        // fxConverter.currencyCodes, not the keys of these maps.
        fxConverter.setRates(RateMath.buildRates(usdCrossRates, usdSell), false);
        Iterable codes = fxConverter.currencyCodes;
        ArrayList labels = new ArrayList<>(CollectionSizes.sizeOrDefault(codes));
        for (String code : (Iterable<String>) codes) {
            String name = fxNames.get(code);
            // A code without a display name is listed as "CODE - CODE".
            if (name == null) {
                name = code;
            }
            labels.add(code + " - " + name);
        }
        // One adapter backs both the "from" and "to" dropdowns, so they always offer the same
        // list.
        ArrayAdapter currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, labels);
        acFxFrom.setAdapter(currencyAdapter);
        acFxTo.setAdapter(currencyAdapter);
        // 160dp in pixels. For example, density 2.75 gives 440px, truncated toward zero.
        int dropDownHeight = (int) (160.0F * getResources().getDisplayMetrics().density);
        acFxFrom.setDropDownHeight(dropDownHeight);
        acFxTo.setDropDownHeight(dropDownHeight);
        // filter=false sets the text without filtering or opening the dropdown.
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
        // Posted so the indicator is positioned after the chip has been laid out and has a size.
        chipGlobal.post(new IndicatorRunnable(this, chipGlobal, pulseIndicator, 5));
        ((TextView) findViewById(R.id.chipPulseGlobal)).setOnClickListener(new MainClickListener(7, this));
        TextView chipIran = (TextView) findViewById(R.id.chipPulseIran);
        chipIran.setOnClickListener(new MainClickListener(8, this));
        findViewById(R.id.btnPulseRefresh).setOnClickListener(new MainClickListener(9, this));

        View globalCards = findViewById(R.id.containerPulseGlobalCards);
        View iranCards = findViewById(R.id.containerPulseIranCards);
        View globalChip = findViewById(R.id.chipPulseGlobal);
        View iranChip = findViewById(R.id.chipPulseIran);
        View tabIndicator = findViewById(R.id.pulseTabIndicator);
        // The visible card group and the indicator follow the tab restored above.
        boolean showGlobal = pulseState.selectedTab == PulseTab.GLOBAL;
        if (globalCards != null) {
            globalCards.setVisibility(showGlobal ? View.VISIBLE : View.GONE);
        }
        if (iranCards != null) {
            iranCards.setVisibility(showGlobal ? View.GONE : View.VISIBLE);
        }
        if (tabIndicator != null) {
            // Posted for the same reason: chip positions are known only after layout.
            tabIndicator.post(new TabIndicatorRunnable(showGlobal, globalChip, iranChip, tabIndicator));
        }
        updatePulseTabs();

        // The toolbar shows the custom header only, so any inflated menu items are removed.
        toolbar.getMenu().clear();
        MainCallback tileCallback = new MainCallback(3, this);
        MethodRef tileReference = new MethodRef(this);
        (adapter = new RateTileAdapter(tileCallback, tileReference)).darkMode = isDarkModeNow();
        // Starts at revision 0 when no tile visibility has been saved.
        tilesRevision = getSharedPreferences("rate_tiles_visibility_v1", 0).getInt("revision", 0);
        TileTouchHelper touchHelper = tileTouchHelper = new TileTouchHelper(new TileTouchCallback(this));
        touchHelper.attach(rv);
        getCallbackRegistry().register(new ActivityCallback(this, 1), this);

        // Column count is derived from the current screen width in dp.
        int columns = spanCountFor(getResources().getConfiguration().screenWidthDp);
        spanCount = columns;
        rv.setLayoutManager(new GridLayoutManager(this, columns));
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        TileItemAnimator itemAnimator = new TileItemAnimator();
        // Change animations are off and take no time, so rebinding a tile does not cross-fade.
        // Moves, adds and removes still animate.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(220L);
        itemAnimator.setAddDuration(140L);
        itemAnimator.setRemoveDuration(140L);
        itemAnimator.setChangeDuration(0L);
        rv.setItemAnimator(itemAnimator);
        onSpanCountChanged(columns);
        rv.addOnLayoutChangeListener(new MainLayoutListener(2, this));

        PriceSide both = PriceSide.BOTH;
        // Notifies only when the side actually changes and there are items to redraw.
        if (adapter.priceSide != both) {
            adapter.priceSide = both;
            ArrayList items = adapter.items;
            if (items.size() > 0) {
                adapter.notifyItemRangeChanged(0, items.size());
            }
        }
        swipe.setOnRefreshListener(new MainRefreshListener(2, this));

        String screenName;
        // Same order as the other restored values: saved state, then the "restore.screen"
        // preference, then GRID.
        if (bundle == null || (screenName = bundle.getString("responsive.screen")) == null) {
            screenName = prefs().getString("restore.screen", "GRID");
            if (screenName == null) {
                screenName = "GRID";
            }
        }
        Screen screen;
        // Enum valueOf throws for an unknown name, such as a stale stored value. That case falls
        // back to GRID.
        try {
            screen = Screen.valueOf(screenName);
        } catch (Throwable e) {
            screen = Screen.GRID;
        }
        currentScreen = screen;
        String trackedScreen;
        // Relies on the declaration order of Screen (GRID, CONVERT, SOON). Reordering the enum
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
                Branches.unreachable();
                return;
        }
        ScreenTracker.track(this, trackedScreen);
        updateBottomBar(screen);
        applyScreen(screen);
        rv.setVisibility(screen == Screen.GRID ? View.VISIBLE : View.GONE);
        containerConvert.setVisibility(screen == Screen.CONVERT ? View.VISIBLE : View.GONE);
        containerSoon.setVisibility(screen == Screen.SOON ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is active only on the grid screen.
        if (screen != Screen.GRID) {
            swipe.setEnabled(false);
        }

        btnSellTab.setOnClickListener(new MainClickListener(13, this));
        btnBuyTab.setOnClickListener(new MainClickListener(14, this));
        btnBothTab.setOnClickListener(new MainClickListener(15, this));
        btnModeUniversal.setOnClickListener(new MainClickListener(0, this));
        btnModeSheba.setOnClickListener(new MainClickListener(1, this));
        refreshModeButtons();
        setupPercentOptions();
        boolean farsiLocale = "fa".equals(Locale.getDefault().getLanguage());
        etAmount.addTextChangedListener(new MainTextWatcher(this, 1));
        acPercent.setOnItemClickListener(new MainItemClickListener(0, this));
        acFxFrom.setOnItemClickListener(new MainItemClickListener(1, this));
        acFxTo.setOnItemClickListener(new MainItemClickListener(2, this));
        btnFxSwap.setOnClickListener(new MainClickListener(2, this));
        btnCopy.setOnClickListener(new MainClickListener(3, this));
        gestureDetector = new GestureDetector(this, new MainGestureListener(this));

        String modeName;
        // Mode is read from saved state first, then from "converter.last_mode.v1". That key is not
        // one of the "restore." keys, so it follows a separate preference.
        if (bundle == null || (modeName = bundle.getString("responsive.convert_mode")) == null) {
            modeName = prefs().getString("converter.last_mode.v1", "UNIVERSAL");
            if (modeName == null) {
                modeName = "UNIVERSAL";
            }
        }
        ConvertMode mode;
        // An unknown mode name falls back to UNIVERSAL instead of throwing.
        try {
            mode = ConvertMode.valueOf(modeName);
        } catch (Throwable e) {
            mode = ConvertMode.UNIVERSAL;
        }
        prepareConverter();
        setConvertMode(mode);
        // The loading state is set before loading starts, so the screen shows it before any result
        // arrives.
        setLoadState(LoadState.LOADING);
        startLoading();

        // Posted so the scroll position is restored after the ScrollView's content has been
        // measured. Scrolling earlier would be clamped.
        ScrollView restoreScroll = (ScrollView) findViewById(R.id.scrollMarketPulse);
        if (restoreScroll != null) {
            restoreScroll.post(new ScrollRunnable(this, restoreScroll, 0));
        }
        containerConvert.post(new MainRunnable(1, this));
        getWindow().getDecorView().postDelayed(new MainRunnable(2, this), 650L);
    }
}
