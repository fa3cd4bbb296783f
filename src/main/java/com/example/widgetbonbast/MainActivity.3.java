package com.example.widgetbonbast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import rateo.app.R;
import unnamed.ActivityCallback;
import unnamed.AppHelpers;
import unnamed.AppState;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.CancellableTask;
import unnamed.Checks;
import unnamed.CollectionUtils;
import unnamed.ComponentContainer;
import unnamed.ConversionOutcome;
import unnamed.ConversionParser;
import unnamed.ConversionResult;
import unnamed.ConverterState;
import unnamed.CoroutineTask;
import unnamed.DataStatus;
import unnamed.EmptyLists;
import unnamed.Errors;
import unnamed.GridSpacingDecoration;
import unnamed.HandlerWrapper;
import unnamed.ItemKeyFunction;
import unnamed.JobCompletionHandler;
import unnamed.Market;
import unnamed.MarketPulseConfig;
import unnamed.MarketSnapshot;
import unnamed.NumberParsing;
import unnamed.PriceAlertStore;
import unnamed.PulseConfigStore;
import unnamed.PulseLoadTask;
import unnamed.PulseSnapshot;
import unnamed.RangeUtils;
import unnamed.RateSource;
import unnamed.RatesAdapter;
import unnamed.RefreshController;
import unnamed.RefreshRunnable;
import unnamed.ReplaceUtils;
import unnamed.ScreenBinder;
import unnamed.SettingsStore;
import unnamed.StateHolder;
import unnamed.StringConcat;
import unnamed.StringUtils;
import unnamed.Tab;
import unnamed.TickRunnable;
import unnamed.ViewRunnable;
import unnamed.ViewTriple;

/**
 * Main screen: the rates grid, the market pulse tabs and the converter.
 */
public final class MainActivity extends BaseActivity {

    private static final String PREF_PREFIX         = "dolarrates_ui";
    private static final String LANG_PREF           = "Locale.Helper.Selected.Language";

    public LinearLayout btnBothTab;
    public boolean restoring;
    public ImageView iconSell;
    public String lastSearchQuery;
    public ImageView iconBuy;
    public ImageView iconBoth;
    public boolean searchVisible;
    public TextView textSell;
    public TextView textBuy;
    public TextView tvLastUpdated;
    public TextView textBoth;
    public LinearLayout pulseTabs;
    public TextInputEditText amountInput;
    public LinearLayout convertContainer;
    public MaterialCardView converterCard;
    public TextInputLayout inputLayoutAmount;
    public TextView statusText;
    public TextInputLayout inputLayoutCurrencyType;
    public View btnThemeWrap;
    public TextView tvResult;
    public FinanceParticlesView particlesView;
    public MaterialAutoCompleteTextView dropdownCurrencyType;
    public View statusDot;
    public MaterialAutoCompleteTextView dropdownFromCurrency;
    public LinearLayout toolbarSearchContainer;
    public MaterialAutoCompleteTextView dropdownToCurrency;
    public MaterialCardView searchCard;
    public MaterialButton btnConvert;
    /**
     * volatile, so a write here is seen by callbacks running on other threads.
     */
    public volatile boolean destroyed;
    public EditText toolbarSearchInput;
    public GridSpacingDecoration spacingDecoration;
    public int cachedColumnCount; // last known span count, used when no width is available
    public MaterialToolbar toolbar;
    public Parcelable gridLayoutState; // saved RecyclerView position for restore
    public View scrollView;
    public Integer gridPosition;
    public View storyRingView;
    public boolean gridRestorePosted;
    public TextInputEditText feeInput;
    public boolean bottomBarLocked;
    public MaterialButton btnCopy;
    public boolean initialLayoutPosted;
    public TextView toolbarTitleText;
    public TextView toolbarSubtitle;
    public ScreenBinder screenBinder;
    public RatesAdapter adapter;
    public TextView tvLangToggle;
    public boolean dirty;
    public CoroutineTask toolbarLangRestartJob;
    public ValueAnimator pulseAnimator;
    public RefreshRunnable delayedRunnable;
    public RecyclerView ratesGrid;
    public CoroutineTask loadJob;
    public LinearLayout soonContainer;
    public int loadToken; // bumped on every pulse load so stale results can be ignored
    public LinearLayout btnSellTab;
    public Market activeRegion;
    public LinearLayout btnBuyTab;
    public ComponentContainer pulseRenderScheduler;
    public final LinkedHashMap cardsByScope = new LinkedHashMap<>();
    public final ActivityCallback clickHandler = new ActivityCallback(2, this);
    public ArrayList itemList = new ArrayList<>();
    public final ConverterState screenState = new ConverterState();
    public final RefreshController marketData;
    public final AppState pulseState;
    public final SettingsStore iranTabLabel;
    public final SettingsStore globalTabLabel;
    public final String baseCurrency;
    public Tab viewMode;
    public boolean bottomBarShown;

    /** Renders a fetched snapshot onto the grid; tiles are ordered here when none are given. */
    public final void applyRateResult(MarketSnapshot snapshot, List byCategory) {
        if (destroyed || adapter == null) return;
        ArrayList base = RefreshController.normalize(snapshot.entries);
        // When no categorized list is passed, the tiles are ordered from the normalized entries.
        List categorized = byCategory != null ? byCategory : orderTiles(base);
        // Market data is stored before the adapter is updated, so anything reading it during
        // submission sees the new snapshot.
        marketData.lastUpdated = snapshot.updatedAt;
        marketData.entries = base;
        updateStatus(snapshot.fromCache ? DataStatus.CACHE : DataStatus.FRESH);
        adapter.submitItems(categorized);
        // This must follow submitItems, because the restore is only posted once the adapter holds
        // items.
        scheduleGridRestore();
        updateTicker(collectUniqueEntries(base));
    }

    /** Builds the copy-ready converter share text. */
    public final String buildShareText() {
        TextInputEditText field = amountInput;
        String raw = null;
        // An unset amount field throws; a field with null text is treated as an empty amount.
        if (field == null) {
            Checks.throwUninitialized("etAmount");
            throw null;
        }
        Editable text = field.getText();
        if (text != null) {
            raw = text.toString();
        }
        if (raw == null) {
            raw = "";
        }
        // The share language follows the default locale, not the saved language preference.
        boolean fa = Checks.areEqual(Locale.getDefault().getLanguage(), "fa");
        ConversionOutcome parsed = ConversionParser.parse(raw,
                screenState.currencyNames, screenState.baseCurrency, screenState.quoteCurrency,
                screenState.rate);
        if (!(parsed instanceof ConversionResult)) {
            String state = fa ? "\u0645\u0628\u062f\u0644 \u062c\u0647\u0627\u0646\u06cc \u0627\u0631\u0632"
                    : "Universal Convert";
            // Commas are stripped before parsing, so "1,250" counts as a number. The message says
            // no valid amount when the text does not parse or no currency names are loaded;
            // otherwise it reports the rate as unavailable.
            boolean noAmount = NumberParsing.toDoubleOrNull(StringUtils.trim(ReplaceUtils.replace(raw, ",", "", false))
                    .toString()) == null || screenState.currencyNames.isEmpty();
            String status = noAmount
                    ? (fa ? "\u0645\u0628\u0644\u063a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a"
                            : "No valid amount selected")
                    : (fa ? "\u0646\u0631\u062e \u0627\u0631\u0632 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a"
                            : "FX rate unavailable");
            return new StringBuilder(buildShareHeader()).append("\n\n")
                    .append("\uD83C\uDF0D *").append(state).append("*\n")
                    .append("\u26A0\uFE0F Status: ")
                    .append(status)
                    .toString();
        }
        ConversionResult r = (ConversionResult) parsed;
        double total = r.total;
        double feeAmount = r.feeAmount;
        double converted = r.converted;
        double amount = r.amount;
        String base = r.fromCode;
        String quote = r.toCode;

        String quoteDisplay = "TMN";
        if (!Checks.areEqual(quote, "TMN")) {
            quoteDisplay = quote;
        }
        StringBuilder sb = new StringBuilder(buildShareHeader().concat("\n\n"));
        sb.append("\uD83C\uDF0D *" + getString(R.string.copy_universal_title) + "*\n");
        sb.append("\uD83D\uDD04 "
                + getString(R.string.copy_mode, StringConcat.appendAll(new StringBuilder().append(base), " \u2794 ", quote))
                + "\n\n");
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
        // The fee and total lines are added only when the result carries a fee percent.
        if (feePercent != null) {
            double rateVal = feePercent.doubleValue();
            String formattedFee = getNumberFormat().format(feeAmount);
            if (fa) formattedFee = toPersianDigits(formattedFee);
            String formattedTotal = fa
                    ? toPersianDigits(getNumberFormat().format(total))
                    : getNumberFormat().format(total);
            // trimTrailingZero is applied to the fee percent before it is shown.
            String feeStr = trimTrailingZero(rateVal);
            if (fa) feeStr = toPersianDigits(feeStr);
            if (fa) {
                sb.append(StringConcat.startBuilder("\u2696\uFE0F *\u06a9\u0627\u0631\u0645\u0632\u062f (", feeStr,
                        "\u066A):* +", formattedFee, " ").append(quoteDisplay).append("\n").toString());
                sb.append("\uD83D\uDCB0 *\u0645\u062c\u0645\u0648\u0639 \u0646\u0647\u0627\u06cc\u06cc:* `" + formattedTotal
                        + "` " + quoteDisplay + "\n");
            } else {
                sb.append(StringConcat.startBuilder("\u2696\uFE0F *Fee (", feeStr, "%):* +", formattedFee, " ")
                        .append(quoteDisplay).append("\n").toString());
                sb.append("\uD83D\uDCB0 *Total:* `" + formattedTotal + "` " + quoteDisplay + "\n");
            }
        }
        // The final trim removes trailing whitespace and newlines from the assembled text.
        return StringUtils.trim(sb.append("\n" + getString(R.string.copy_telegram)).toString()).toString();
    }

    // ── Span count helpers ───────────────────────────────────────────────────

    /** Columns that fit in the given width; larger font scales get wider cells. */
    public final int spanCountFor(int widthDp) {
        // With no measured width, fall back to the last known span count, or 2 if none has been
        // stored yet.
        if (widthDp <= 0) {
            Integer cached = this.cachedColumnCount > 0 ? this.cachedColumnCount : null;
            return cached != null ? cached : 2;
        }
        float fontScale = getResources().getConfiguration().fontScale;
        int safeWidth = Math.max(widthDp, 1);
        Float f = fontScale;
        // A NaN, infinite, zero or negative font scale is treated as 1.0; otherwise it is clamped
        // to 1.0–3.0 before choosing a cell width.
        if (!(Math.abs(fontScale) <= Float.MAX_VALUE && fontScale > 0.0f)) {
            f = null;
        }
        float fontScale2 = f != null ? RangeUtils.clampFloat(f, 1.0f, 3.0f) : 1.0f;
        float f3 = fontScale2 >= 2.0f ? 280.0f
                : fontScale2 >= 1.75f ? 240.0f
                : fontScale2 >= 1.5f ? 205.0f
                : fontScale2 >= 1.3f ? 176.0f
                : 160.0f;
        // Cell width grows with font scale so tiles stay readable, and 10dp of gutter is added to
        // both the width and each cell. Example: 360dp at scale 1.0 gives floor(370 / 170) = 2
        // columns; at scale 2.0, floor(370 / 290) = 1; 1000dp at 1.0 gives floor(1010 / 170) = 5.
        // The result is always between 1 and 6.
        return RangeUtils.clampInt((int) (float) Math.floor((safeWidth + 10f) / ((f3 + 10f))), 1, 6);
    }

    public final void stopPulseScheduler() {
        ComponentContainer scheduler = this.pulseRenderScheduler;
        if (scheduler != null) {
            scheduler.reset();
        }
    }

    public final void cancelPulseJob() {
        // Bump the token even when no job is running, so any result still in flight from an
        // earlier load carries a stale token.
        loadToken++;
        CancellableTask job = loadJob;
        if (job != null) {
            job.cancel(null);
        }
        loadJob = null;
        activeRegion = null;
    }

    public final void clearRestoreState() {
        // apply() writes asynchronously, so a read straight after may still see the old restore
        // keys.
        uiPreferences().edit().remove("restore.screen").remove("restore.convert_mode").remove("restore.pulse_tab").remove("restore.grid_position").remove("restore.grid_offset").remove("restore.pulse_scroll_y").remove("restore.convert_scroll_y").apply();
    }

    /**
     * Clears one region's pulse rows, card listeners and trends, drops the
     * render scheduler's state for it and its card view registry.
     */
    public final void clearPulseRegion(Market scope) {
        // Before the pulse views exist there is nothing to clear.
        if (this.soonContainer == null) return;
        int ordinal = scope.ordinal();
        int[] rowIds;
        // Ordinal 0 uses the plain ids, including the macro row. Ordinal 1 uses the Iran ids,
        // which have no macro row. Any other ordinal stops before anything is cleared.
        if (ordinal != 0) {
            if (ordinal != 1) {
                Errors.noWhenBranch();
                return;
            }
            rowIds = new int[]{R.id.containerPulseMarketRowsIran, R.id.containerPulseStockRowsIran,
                    R.id.containerPulseCryptoRowsIran};
        } else {
            rowIds = new int[]{R.id.containerPulseMacroRows, R.id.containerPulseMarketRows,
                    R.id.containerPulseStockRows, R.id.containerPulseCryptoRows};
        }
        for (int i = 0; i < rowIds.length; i++) {
            ViewGroup group = (LinearLayout) findViewById(rowIds[i]);
            if (group != null) {
                group.removeAllViews();
            }
        }

        int ordinal1 = scope.ordinal();
        int[] heroIds;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                Errors.noWhenBranch();
                return;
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
                hero.setOnClickListener(null);
            }
        }

        int ordinal2 = scope.ordinal();
        int[] trendIds;
        if (ordinal2 != 0) {
            // An unexpected ordinal here returns after rows and hero listeners are already
            // cleared, so the trends and scheduler state stay as they were.
            if (ordinal2 != 1) {
                Errors.noWhenBranch();
                return;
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
                trend.setData(EmptyLists.EMPTY, null);
            }
        }

        ComponentContainer scheduler = this.pulseRenderScheduler;
        // This throws if the scheduler was never set, but only after all views above have been
        // cleared.
        if (scheduler == null) {
            Checks.throwUninitialized("pulseRenderScheduler");
            throw null;
        }
        ((LinkedHashMap) ((StateHolder) scheduler.state).value).remove(scope);
        this.cardsByScope.remove(scope);
    }

    /** Replaces the grid's spacing decoration to match the span count. */
    public final void updateSpacing(int spanCount) {
        // The previous decoration is removed first; otherwise each call would add more spacing to
        // the grid.
        GridSpacingDecoration old = this.spacingDecoration;
        if (old != null) {
            RecyclerView grid = this.ratesGrid;
            if (grid == null) {
                Checks.throwUninitialized("rv");
                throw null;
            }
            grid.removeItemDecoration(old);
        }

        // Spacing is 5dp below 3 columns and 6dp from 3 columns up.
        int spacingDp = 5;
        if (spanCount >= 3) {
            spacingDp = 6;
        }

        int value = this.dpToPx(spacingDp);
        GridSpacingDecoration decoration = new GridSpacingDecoration(spanCount, value);
        RecyclerView grid = this.ratesGrid;
        if (grid == null) {
            Checks.throwUninitialized("rv");
            throw null;
        }

        grid.addItemDecoration(decoration);
        this.spacingDecoration = decoration;
    }

    public final void hideToolbarSearch() {
        View container = this.toolbarSearchContainer;
        if (container == null) {
            Checks.throwUninitialized("toolbarSearchContainer");
            throw null;
        }
        // 8 is View.GONE. A search box that is already hidden is left alone, so the fade-out is
        // not restarted.
        if (container.getVisibility() == 8) {
            return;
        }
        View container1 = this.toolbarSearchContainer;
        if (container1 == null) {
            Checks.throwUninitialized("toolbarSearchContainer");
            throw null;
        }
        container1.animate().alpha(0.0F).scaleX(0.92F).setDuration(140L).withEndAction(new TickRunnable(9, this)).start();
        TextView input = this.toolbarSearchInput;
        if (input == null) {
            Checks.throwUninitialized("etToolbarSearch");
            throw null;
        }
        // Clearing the input and setting the adapter query to the empty string brings back the
        // full, unfiltered list.
        input.setText("");
        RatesAdapter adapter = this.adapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        String trimmed = StringUtils.trim("").toString();
        Locale locale = Locale.getDefault();
        String query = trimmed.toLowerCase(locale);
        adapter.query = query;
        adapter.applyQuery();
    }

    /** Posts the saved grid position restore once, after the adapter has items. */
    public final void scheduleGridRestore() {
        // The restore is posted at most once. It also waits until the grid exists, the adapter has
        // items and a saved state or position is present.
        if (this.gridRestorePosted) return;
        if (this.ratesGrid != null) {
            RatesAdapter adapter = this.adapter;
            if (adapter != null && adapter.items.size() != 0
                    && (this.gridLayoutState != null || this.gridPosition != null)) {
                this.gridRestorePosted = true;
                View grid = this.ratesGrid;
                if (grid == null) {
                    Checks.throwUninitialized("rv");
                    throw null;
                }
                // postOnAnimation runs the restore on the next frame, after the submitted items
                // can be laid out.
                grid.postOnAnimation(new TickRunnable(7, this));
            }
        }
    }

    /** Lays the sell/buy/both tab buttons out side by side in landscape, stacked otherwise. */
    public final void styleTabButtons() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape is 1 there and 0 otherwise.
        int landscape = this.getResources().getConfiguration().orientation == 2 ? 1 : 0;
        LinearLayout sellTab = this.btnSellTab;
        if (sellTab == null) {
            Checks.throwUninitialized("btnSellTab");
            throw null;
        }
        ImageView sellIcon = this.iconSell;
        if (sellIcon == null) {
            Checks.throwUninitialized("iconSell");
            throw null;
        }
        TextView sellText = this.textSell;
        if (sellText == null) {
            Checks.throwUninitialized("textSell");
            throw null;
        }
        ViewTriple sellTabRef = new ViewTriple(sellTab, sellIcon, sellText);
        LinearLayout buyTab = this.btnBuyTab;
        if (buyTab == null) {
            Checks.throwUninitialized("btnBuyTab");
            throw null;
        }
        ImageView buyIcon = this.iconBuy;
        if (buyIcon == null) {
            Checks.throwUninitialized("iconBuy");
            throw null;
        }
        TextView buyText = this.textBuy;
        if (buyText == null) {
            Checks.throwUninitialized("textBuy");
            throw null;
        }
        ViewTriple buyTabRef = new ViewTriple(buyTab, buyIcon, buyText);
        LinearLayout bothTab = this.btnBothTab;
        if (bothTab == null) {
            Checks.throwUninitialized("btnBothTab");
            throw null;
        }
        ImageView bothIcon = this.iconBoth;
        if (bothIcon == null) {
            Checks.throwUninitialized("iconBoth");
            throw null;
        }
        TextView bothText = this.textBoth;
        if (bothText == null) {
            Checks.throwUninitialized("textBoth");
            throw null;
        }
        for (ViewTriple tab : (List<ViewTriple>) ArrayUtils.asList(
                new ViewTriple[]{sellTabRef, buyTabRef, new ViewTriple(bothTab, bothIcon, bothText)})) {
            LinearLayout container = (LinearLayout) tab.first;
            View icon = (ImageView) tab.second;
            TextView label = (TextView) tab.third;
            // landscape ^ 1 gives HORIZONTAL (0) in landscape and VERTICAL (1) in portrait, so the
            // icon sits beside the label or above it.
            container.setOrientation(landscape ^ 1);
            // 17 is Gravity.CENTER.
            container.setGravity(17);
            int endPadding = 8;
            int startPx = this.dpToPx(landscape != 0 ? 8 : 0);
            int topPx = this.dpToPx(landscape != 0 ? 0 : 6);
            if (landscape == 0) {
                endPadding = 0;
            }
            // Landscape pads 8dp on both sides with no vertical padding. Portrait pads 6dp on top
            // and 4dp on the bottom with no horizontal padding.
            container.setPadding(startPx, topPx, this.dpToPx(endPadding), this.dpToPx(landscape != 0 ? 0 : 4));
            int iconWidth = this.dpToPx(18);
            int iconHeight = this.dpToPx(18);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
            // Unit 2 is sp, so label size still follows the user's font scale.
            label.setTextSize(2, landscape != 0 ? 10.5F : 11.0F);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // The icon-to-label gap is a 7dp start margin in landscape and a 2dp top margin in
            // portrait.
            if (landscape != 0) {
                params.setMarginStart(this.dpToPx(7));
            } else {
                params.topMargin = this.dpToPx(2);
            }
            label.setLayoutParams(params);
        }
    }

    public final void scrollToMarketPulse() {
        ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollMarketPulse);
        if (scroll != null) {
            scroll.post(new ViewRunnable(this, scroll, 1));
        }
    }

    /** Key built from the region's symbols and its pulse configuration. */
    public final String buildCacheKey(Market scope) {
        int ordinal = scope.ordinal();
        String symbols;
        if (ordinal != 0) {
            // Ordinals other than 0 and 1 return a null key.
            if (ordinal != 1) {
                Errors.noWhenBranch();
                return null;
            }
            symbols = CollectionUtils.join(PriceAlertStore.iranSymbols(this), "|", null, null, null, 62);
        } else {
            symbols = CollectionUtils.join(PriceAlertStore.globalSymbols(this), "|", null, null, null, 62);
        }

        MarketPulseConfig config = PulseConfigStore.load(this, scope);
        // The key has the form "symbols#items": symbols joined with "|", a "#", then the config
        // item keys joined with "|". A change to either list gives a different key.
        return StringConcat.join3(symbols, "#", CollectionUtils.join(config.items, "|", null, null, new ItemKeyFunction(3, config), 30));
    }

    public final void scheduleDelayedCallback(int index) {
        // Any pending callback is removed before posting, so several calls within 700ms run only
        // the last index.
        RefreshRunnable prev = this.delayedRunnable;
        if (prev != null) {
            this.getWindow().getDecorView().removeCallbacks(prev);
        }

        RefreshRunnable runnable = new RefreshRunnable(this, index, 2);
        this.delayedRunnable = runnable;
        this.getWindow().getDecorView().postDelayed(runnable, 700L);
    }

    public final int dpToPx(int value) {
        // The fractional part is truncated, e.g. 5dp at density 2.625 is 13.125, which gives 13px.
        return (int) ((float) value * this.getResources().getDisplayMetrics().density);
    }

    public final void postInitialLayout() {
        // This posts only once, and only after both the toolbar and the grid exist.
        if (!this.initialLayoutPosted && this.toolbar != null) {
            View grid = this.ratesGrid;
            if (grid != null) {
                this.initialLayoutPosted = true;
                grid.post(new TickRunnable(11, this));
            }
        }
    }

    /** Starts loading a pulse region unless it is already loaded or being loaded. */
    public final void loadPulseRegion(Market scope) {
        if (destroyed) return;
        if (viewMode != Tab.SOON) return;
        if (!pulseState.supportedMarkets.contains(scope)) return;
        // A region that is already loaded is redrawn from the stored snapshot instead of being
        // fetched again.
        if (pulseState.readyMarkets.contains(scope) && pulseState.snapshot != null) {
            renderPulse();
            return;
        }

        RateSource source = pulseState.currentRate();
        if (source == null) return;

        // The snapshot is captured before launch, so the task starts from the state seen at this
        // moment.
        PulseSnapshot snapshot = pulseState.snapshot;
        CancellableTask existingLoad = loadJob;
        // Only start a new load when nothing is running, the last job has finished, or it was for
        // another region. A second call for the region already loading leaves that job running.
        if (existingLoad == null || !existingLoad.isActive() || activeRegion != scope) {
            // The token is bumped before the job is launched, so the new job carries the newest
            // value and any older job holds a lower one.
            int token = ++loadToken;
            CancellableTask previous = loadJob;
            if (previous != null) {
                previous.cancel(null);
            }

            activeRegion = scope;
            CoroutineTask job = AppHelpers.launch(PriceAlertStore.lifecycleScope(this), null, null,
                    new PulseLoadTask(token, this, scope, source, snapshot, null), 3);
            loadJob = job;
            JobCompletionHandler handler = new JobCompletionHandler(this, job, 0);
            job.onCompletion(true, new HandlerWrapper(handler));
        }
    }

    public final void setBottomBarVisible(boolean visible) {
        // While the bar is locked or the converter tab is showing, visibility requests are
        // ignored.
        if (bottomBarLocked) return;
        if (viewMode == Tab.CONVERT) return;
        // Repeating the current state does nothing, so a running animation is not restarted.
        if (bottomBarShown == visible) return;
        // The flag changes before the view lookup, so it flips even when the bar is not found.
        bottomBarShown = visible;
        FrameLayout bar = findViewById(R.id.bottomBarFrame);
        if (bar == null) return;

        if (visible) {
            bar.animate().translationY(0f).alpha(1f).setDuration(300L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            // The hidden bar moves down by its own height plus 20dp, which takes it fully off
            // screen, and fades out as well.
            float offset = (float) bar.getHeight() + dpToPx(20);
            bar.animate().translationY(offset).alpha(0f).setDuration(300L)
                    .setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    /** Leaves the adapter's selection state and restores the default toolbar. */
    public final void restoreDefaultUi() {
        // This runs only when the screen was marked dirty, and it clears the mark first.
        if (!dirty) return;
        dirty = false;
        this.adapter.setSelectionMode(false);
        this.toolbarTitleText.setText(R.string.app_name);
        // The language comes from the saved preference, defaulting to "en"; only an exact "fa"
        // shows "FA".
        String lang = this.getSharedPreferences(PREF_PREFIX, Context.MODE_PRIVATE).getString(LANG_PREF, "en");
        String string = lang != null ? lang : "en";
        this.tvLangToggle.setText(string.equals("fa") ? "FA" : "EN");
        this.tvLangToggle.setContentDescription(this.getString(R.string.cd_language));
        this.btnThemeWrap.setVisibility(View.VISIBLE);
        this.updateClockLabel(false);
    }

    public final void setStoryRingVisible(boolean visible) {
        View ring = this.storyRingView;
        // A missing ring view makes this a no-op; a hidden ring is reset and a shown one starts
        // pulsing.
        if (ring == null) return;
        ring.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            startStoryRingPulse();
            return;
        }
        resetStoryRing();
    }
}
