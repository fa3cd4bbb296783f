package com.example.widgetbonbast;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import unnamed.AppState;
import unnamed.ArrayUtils;
import unnamed.Bank;
import unnamed.BaseActivity;
import unnamed.CollectionSizeUtils;
import unnamed.CollectionUtils;
import unnamed.ComponentContainer;
import unnamed.DropdownAdapter;
import unnamed.Errors;
import unnamed.FontCallback;
import unnamed.IbanForm;
import unnamed.IterableUtils;
import unnamed.Market;
import unnamed.MarketPulseStyler;
import unnamed.MarketQuote;
import unnamed.ModeType;
import unnamed.PulseReport;
import unnamed.PulseState;
import unnamed.RatesAdapter;
import unnamed.RatesSnapshot;
import unnamed.RefreshController;
import unnamed.RenderCache;
import unnamed.SetUtils;
import unnamed.Tab;
import unnamed.Texts;
import unnamed.ThemeColors;
import unnamed.TickRunnable;
import unnamed.UpdateTask;

public final class MainActivity extends BaseActivity {

    /* ================= Views & state ================= */
    public MarketPulseStyler pulseController;
    public TextView btnModeUniversal;
    public TextInputLayout tilAmount;
    public TextView tvResultLabel;
    public View anchorView;
    public MaterialAutoCompleteTextView acFxFrom;
    public LinearLayout containerLayout;
    public MaterialAutoCompleteTextView acFxTo;
    public volatile boolean destroyed;
    public TextInputLayout tilShebaBank;
    public MaterialToolbar toolbar;
    public TextInputLayout tilShebaAccountNumber;
    public TextInputLayout tilShebaIban;
    public ImageView ivSelectedShebaBankLogo;
    public View overlayView;
    public MaterialAutoCompleteTextView acShebaBank;
    public boolean bottomBarLocked;
    public int visibleCount;
    public MaterialButton btnAction;
    public int retryDelay;
    public TextView tvResultMain;
    public TextView tvVs;
    public RatesAdapter adapter;
    public UpdateTask updateTask;
    public boolean dirty;
    public int selectedPosition;
    public SwipeRefreshLayout swipe;
    public RecyclerView rv;
    public ScrollView containerConvert;
    public ComponentContainer pulseRenderScheduler;
    public String searchQuery = "";
    public final IbanForm screenState = new IbanForm();
    public final RefreshController marketData;
    public final AppState pulseState2;
    public final String baseCurrency;
    public Tab viewMode;
    public ModeType convertMode;
    public PulseState pulseState;
    public int defaultTextColor;
    public final TickRunnable deferredAction;

    /**
     * Rebuilds the currency dropdowns from the given rates, using the USD quote
     * (or a fallback value) as the conversion base.
     */
    public final void applyRates(RatesSnapshot rates) {

        MarketQuote usdQuote = null;
        for (MarketQuote quote : marketData.quotes) {
            if (Objects.equals(quote.category, "currency") && Texts.sameText(quote.code, "USD")) {
                usdQuote = quote;
                break;
            }
        }
        // The fallback rate applies when there is no USD currency quote or its value is null.
        // toCurrencyRates uses this value as the conversion base.
        double usdIrr = (usdQuote != null && usdQuote.value != null)
                ? usdQuote.value
                : 171_800.0;

        // This must run before curUnits is read, because setCurrencies supplies the currencyCodes
        // that the labels and indices below depend on.
        screenState.setCurrencies(FontCallback.toCurrencyRates(rates.rates, usdIrr), true);

        List<String> curUnits = screenState.currencyCodes;

        List<String> labels = new ArrayList<>(CollectionSizeUtils.sizeOrDefault(curUnits));
        for (String code : curUnits) {
            // TMN gets a fixed emoji. Every other code goes through flagEmoji.
            String emoji = Objects.equals(code, "TMN") ? "\ud83c\uddee\ud83c\uddf7" : FontCallback.flagEmoji(code, "currency");
            // Each label is the emoji, two spaces, then the code. labels stays index-aligned with
            // curUnits, so an index from curUnits selects the matching label.
            labels.add(new StringBuilder().append(emoji).append("  ").append(code).toString());
        }
        acFxFrom.setAdapter(new DropdownAdapter(this, labels));
        acFxTo.setAdapter(new DropdownAdapter(this, labels));

        // Converts 160dp to pixels. At density 2.0 this is 320px; the cast drops any fraction.
        int px = (int) (160.0F * getResources().getDisplayMetrics().density);
        acFxFrom.setDropDownHeight(px);
        acFxTo.setDropDownHeight(px);

        // A currency missing from the list falls back to the first entry. This requires curUnits
        // to be non-empty, otherwise labels.get(0) below throws.
        int fromIndex = curUnits.indexOf(screenState.fromCurrency); if (fromIndex < 0) fromIndex = 0;
        int toIndex   = curUnits.indexOf(screenState.toCurrency); if (toIndex < 0) toIndex = 0;

        // Passing false sets the text without running the dropdown filter.
        acFxFrom.setText(labels.get(fromIndex), false);
        acFxTo.setText(labels.get(toIndex), false);

        if (convertMode == ModeType.FX) {
            tilAmount.setHint(getString(rateo.app.R.string.hint_amount_dynamic, screenState.fromCurrency));
        }
    }

    /**
     * Merges a pulse report into the shared state. A null market means the
     * report covers every market; otherwise only that market's texts are replaced.
     */
    public final void applyPulseReport(PulseReport report, Market market) {
        Market global = Market.GLOBAL;
        Market iran = Market.IRAN;
        // Null reports are ignored. So are reports that arrive after the activity is destroyed;
        // destroyed is volatile so this read sees the latest write.
        if (report == null || destroyed) return;

        AppState state = this.pulseState2;
        LinkedHashSet<Market> loaded = state.loadedMarkets;

        // With no market, the report overwrites every text field and every market is marked as
        // loaded.
        if (market == null) {
            state.globalHeadline = report.globalHeadline;
            state.globalSummary = report.globalSummary;
            state.globalDetail = report.globalDetail;
            state.globalOutlook = report.globalOutlook;
            state.globalRange = report.globalRange;
            state.globalNote = report.globalNote;
            state.iranHeadline = report.iranHeadline;
            state.iranSummary = report.iranSummary;
            IterableUtils.copyInto(Market.entries, loaded);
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
                    Errors.unexpectedBranch();
                    return;
            }
        }
        // These two fields are overwritten whatever scope the report has.
        state.updatedAt = report.updatedAt;
        state.sourceLabel = report.sourceLabel;

        // markets whose cached pulse rendering must be dropped
        Set<Market> refreshed;
        // A GLOBAL report can also fill empty Iran texts, so the cached rendering for both markets
        // is dropped. An IRAN report drops only Iran.
        if (market == null) {
            refreshed = CollectionUtils.toSet(Market.entries);
        } else {
            switch (market) {
                case GLOBAL:
                    refreshed = ArrayUtils.toSet(new Market[]{global, iran});
                    break;
                case IRAN:
                    refreshed = SetUtils.setOf(iran);
                    break;
                default:
                    Errors.unexpectedBranch();
                    return;
            }
        }

        Set<Market> stale = state.staleMarkets;
        // A full report clears all stale flags. A scoped report clears only the markets it
        // refreshed.
        if (market == null) {
            stale.clear();
        } else {
            stale.removeAll(refreshed);
        }

        ComponentContainer scheduler = this.pulseRenderScheduler;
        // The cache entries are removed before renderMarketPulse, so these markets render from the
        // new state instead of the cache.
        for (Market m : refreshed) {
            ((LinkedHashMap) ((RenderCache) scheduler.cache).byMarket).remove(m);
        }

        renderMarketPulse();
        // The market is only reselected when the SOON tab is showing.
        if (viewMode == Tab.SOON) {
            selectMarket(this.pulseState2.selectedMarket);
        }
    }

    /**
     * Colors are chosen by PulseState ordinal, so reordering that enum changes which color each
     * state gets. Ordinals 0 and 1 keep defaultTextColor. Any other ordinal is reported through
     * Errors.unexpectedBranch and leaves the color unchanged. A null view does nothing.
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
                Errors.unexpectedBranch();
                return;
        }
        tv.setTextColor(color);
    }

    public final void bindSelectedBank() {
        Bank bank = screenState.selectedBank;

        AutoCompleteTextView ac = acShebaBank;
        String display = null;

        if (bank != null) {
            String lang = Locale.getDefault().getLanguage();

            // The Persian name is used only when the default locale language is "fa"; otherwise
            // the English name is shown.
            String bankName = Objects.equals(lang, "fa")
                    ? bank.nameFa
                    : bank.nameEn;

            display = bankName + " \u2022 " + bank.code;
        }

        // With no bank selected, the field is emptied and the default logo is shown.
        ac.setText(display != null ? display : "", false);

        // The bank logo goes to ivSelectedShebaBankLogo, not to the field's start icon.
        tilShebaBank.setStartIconDrawable(null);
        ivSelectedShebaBankLogo.setImageResource(bank != null ? bank.logoRes : rateo.app.R.drawable.ic_bank_default);
    }

    public final void applyPulseTheme() {
        MarketPulseStyler styler = pulseController;
        // This does nothing until pulseController exists.
        if (styler == null) return;
        boolean dark = isDarkMode();
        Market scope = pulseState2.selectedMarket;
        Context context = styler.context;
        // In dark mode the accent slot reuses text_primary_dark.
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

    public final void updateShebaMode() {
        // The dropdown is closed first, so an open bank list does not stay over a field that may
        // be hidden below.
        acShebaBank.dismissDropDown();

        boolean isShebaToAccount = screenState.shebaToAccount;

        // In account-to-Sheba mode the bank and account-number fields are shown. In the other mode
        // only the IBAN field is shown.
        if (!isShebaToAccount) {
            TextView tvShebaFromLabel = findViewById(rateo.app.R.id.tvShebaFromLabel);
            tvShebaFromLabel.setText(getString(rateo.app.R.string.label_account));

            TextView tvShebaToLabel = findViewById(rateo.app.R.id.tvShebaToLabel);
            tvShebaToLabel.setText(getString(rateo.app.R.string.label_sheba));

            tilShebaBank.setVisibility(View.VISIBLE);
            tilShebaAccountNumber.setVisibility(View.VISIBLE);
            tilShebaIban.setVisibility(View.GONE);

            // This is posted to the view, so it runs on a later main-loop pass after the field has
            // become visible.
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
        // This returns until the views are bound. It can be called again once they exist.
        if (toolbar == null || rv == null || containerConvert == null) return;

        final FrameLayout bottomBarFrame = findViewById(rateo.app.R.id.bottomBarFrame);
        if (bottomBarFrame == null) return;

        final ScrollView svMarket = findViewById(rateo.app.R.id.scrollMarketPulse);

        // Heights read 0 before the first layout pass, so dimension resources stand in until then.
        final int toolbarBottom = (toolbar.getHeight() > 0)
                ? toolbar.getHeight()
                : getResources().getDimensionPixelSize(rateo.app.R.dimen.main_content_top_padding);

        // Example: a 112px toolbar at density 2.0 gives 112 + 16 = 128px.
        final int topPadding = toolbarBottom + dpToPx(8);

        final int barHeight = (bottomBarFrame.getHeight() > 0)
                ? bottomBarFrame.getHeight()
                : getResources().getDimensionPixelSize(rateo.app.R.dimen.bottom_bar_min_height);

        final int bottomBaseHeight =
                getResources().getDimensionPixelSize(rateo.app.R.dimen.bottom_bar_bottom_margin) + barHeight;

        final int gapAboveCurrency = dpToPx(12);
        final int bottomOffset = bottomBaseHeight + gapAboveCurrency;

        // Negative differences clamp to 0, and the result is added as raw pixels. Example:
        // retryDelay 30 and visibleCount 10 give 20, so at density 2.0 rvClearance is 24 + 20 =
        // 44px.
        final int adjust = Math.max(0, retryDelay - visibleCount);
        final int rvClearance = Math.max(dpToPx(12), dpToPx(12) + adjust);

        // While bottomBarLocked is set, only the small clearance is used instead of the full bar
        // offset.
        final int finalRvBottom = bottomBarLocked ? rvClearance : bottomOffset;

        setVerticalPadding(rv, topPadding, finalRvBottom);
        setVerticalPadding(containerConvert, topPadding, finalRvBottom);

        // The market pulse scroll view may be absent from the layout.
        if (svMarket != null) setVerticalPadding(svMarket, topPadding, finalRvBottom);

        int topOffset = topPadding + dpToPx(40);
        // The refresh indicator starts at topPadding and finishes 40dp lower.
        swipe.setProgressViewOffset(false, topPadding, topOffset);
    }

}
