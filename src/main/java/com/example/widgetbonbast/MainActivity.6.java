package com.example.widgetbonbast;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import unnamed.ActivityCallback;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.ChannelArray;
import unnamed.Checks;
import unnamed.CollectionSizeUtils;
import unnamed.CoroutineUtils;
import unnamed.DefaultPolicy;
import unnamed.Errors;
import unnamed.ItemEntry;
import unnamed.LabelLocalizer;
import unnamed.Lazies;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.Market;
import unnamed.MarketCachePair;
import unnamed.MarketDataRefresh;
import unnamed.MarketDetail;
import unnamed.MarketPulseConfig;
import unnamed.MarketRow;
import unnamed.PulseCatalog;
import unnamed.PulseCategory;
import unnamed.PulseFormatter;
import unnamed.PulseLambda;
import unnamed.PulsePrefs;
import unnamed.PulseRenderScheduler;
import unnamed.PulseRenderTask;
import unnamed.PulseSection;
import unnamed.PulseSectionSet;
import unnamed.PulseSections;
import unnamed.PulseState;
import unnamed.Registry;
import unnamed.RenderCallback;
import unnamed.RenderState;
import unnamed.ScopeRenderer;
import unnamed.SetUtils;
import unnamed.StringConcat;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.ValueHolder;

public final class MainActivity extends BaseActivity {
    public LinearLayout navLayout;
    public ImageView headerIcon;
    public ImageView refreshIcon;
    public ScopeRenderer pulseScopeRenderer;
    public TextView titleText;
    public TextView subtitleText;
    public TextInputLayout amountInputLayout;
    public TextInputEditText amountInput;
    public TextInputLayout resultInputLayout;
    public TextView statusText;
    public FinanceParticlesView particlesView;
    public View overlayView;
    public TextView updatedText;
    public View loadingView;
    public View errorView;
    public MaterialButton actionButton;
    public TextView footerText;
    public BackgroundTask refreshTask;
    public BackgroundTask pulseTask;
    public ValueAnimator pulseAnimator3;
    public int selectedTab;
    public long lastRefreshAt;
    public UiHelper uiHelper;
    public ScrollView scrollView;
    public LinearLayout dashboardLayout;
    public LinearLayout pulseLayout;
    public LinearLayout optionsLayout;
    public PulseRenderScheduler pulseRenderScheduler;
    public final LinkedHashMap cardsByScope = new LinkedHashMap<>();
    public final Registry registry = new Registry();
    public final MarketDataRefresh marketData;
    public final PulseState pulseState2;

    /**
     * Rebuilds the Pulse screen for the market in pulseState2. First it reorders and shows or
     * hides that market's cards. Then it builds a render key and stops early if the key is
     * unchanged. Otherwise it starts a new generation, rebuilds every row container for the
     * market, renders the highlight summary and schedules the final render pass.
     */
    public final void renderPulse() {
        PulseState current = this.pulseState2;
        PulseSectionSet sections = current.sections;
        // With no sections there is nothing to show, so the cards, the updated label and the
        // scheduler state are all left untouched.
        if (sections == null) {
            return;
        }

        PulseSection iranSection = sections.iran;
        PulseSection macroSection = sections.macro;
        PulseSection cryptoSection = sections.crypto;
        PulseSection marketsSection = sections.markets;
        Market market = current.market;
        // cfg.categories gives the card order and cfg.visible says which of those cards are shown.
        MarketPulseConfig cfg = PulseSections.configFor(this, market);

        // GLOBAL uses the global card container and every other market uses the Iran one. If the
        // container is missing, the reorder is skipped but the rows below are still rendered.
        LinearLayout renderSurface = findViewById(market == Market.GLOBAL ? rateo.app.R.id.containerPulseGlobalCards : rateo.app.R.id.containerPulseIranCards);
        if (renderSurface != null) {
            Map visibleCards;
            // Ordinal 0 owns four cards and ordinal 1 owns three. A category with no entry in the
            // chosen map gets no card for that market.
            switch (market.ordinal()) {
                case 0:
                    visibleCards = PulseFormatter.mapOf(new MarketCachePair[]{
                            new MarketCachePair(PulseCategory.MACRO, Integer.valueOf(rateo.app.R.id.cardPulseMacro)),
                            new MarketCachePair(PulseCategory.MARKETS, Integer.valueOf(rateo.app.R.id.cardPulseGlobal)),
                            new MarketCachePair(PulseCategory.STOCKS, Integer.valueOf(rateo.app.R.id.cardPulseStocks)),
                            new MarketCachePair(PulseCategory.CRYPTO, Integer.valueOf(rateo.app.R.id.cardPulseCrypto))});
                    break;
                case 1:
                    visibleCards = PulseFormatter.mapOf(new MarketCachePair[]{
                            new MarketCachePair(PulseCategory.BOURSE, Integer.valueOf(rateo.app.R.id.cardPulseGlobalIran)),
                            new MarketCachePair(PulseCategory.GOLD_COIN, Integer.valueOf(rateo.app.R.id.cardPulseStocksIran)),
                            new MarketCachePair(PulseCategory.IRAN_CRYPTO, Integer.valueOf(rateo.app.R.id.cardPulseCryptoIran))});
                    break;
                default:
                    Errors.fail();
                    visibleCards = null;
                    break;
            }

            if (visibleCards != null) {
                // Re-add the scope's cards in the configured category order
                ArrayList<MarketCachePair> activePairs = new ArrayList<>();
                // Only categories listed in cfg.categories that also have a card here are
                // collected, and the config order decides the final card order. No category may
                // repeat: the same card would be added twice, and the second addView fails because
                // the card already has a parent.
                for (Object o : cfg.categories) {
                    PulseCategory cat = (PulseCategory) o;
                    Integer cardId = (Integer) visibleCards.get(cat);
                    MarketCachePair categoryToCard = null;
                    if (cardId != null) {
                        categoryToCard = new MarketCachePair(cat, findViewById(cardId.intValue()));
                    }
                    if (categoryToCard != null) {
                        activePairs.add(categoryToCard);
                    }
                }

                // Every card is removed before any is re-added, because addView appends at the
                // end. Cards of this market that cfg does not list stay where they were, ahead of
                // the re-added ones.
                for (MarketCachePair cardInfo : activePairs) {
                    renderSurface.removeView((View) cardInfo.c);
                }

                int index = 0;
                for (MarketCachePair cardInfo : activePairs) {
                    PulseCategory category = (PulseCategory) cardInfo.b;
                    View card = (View) cardInfo.c;
                    // 0 is View.VISIBLE and 8 is View.GONE. Hidden cards are still re-added, so
                    // they keep their place in the order.
                    card.setVisibility(cfg.visible.contains(category) ? 0 : 8);
                    ViewGroup.LayoutParams params = card.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                        // Each card gets 10dp above it. Only the last card in list order gets 18dp
                        // below it, whether or not it is visible; with three cards the bottom
                        // margins are 0, 0 and 18dp.
                        lp.topMargin = dpToPx(10);
                        lp.bottomMargin = index == activePairs.size() - 1 ? dpToPx(18) : 0;
                    }
                    // The same params object, now with new margins, is passed back so the margins
                    // apply when the card is re-attached.
                    renderSurface.addView(card, params);
                    index++;
                }
            }
        }

        String marketsKey = marketsSection != null ? marketsSection.key : null;
        String cryptoKey = cryptoSection != null ? cryptoSection.key : null;
        String macroKey = macroSection != null ? macroSection.key : null;
        String iranKey = iranSection != null ? iranSection.key : null;
        // A section that is null gives a null key here. fromCache is part of the key, so cached
        // data and fresh data with the same section keys still render separately.
        String cacheKeyPart = CoroutineUtils.cacheKeyFor(market, marketsKey, cryptoKey, macroKey, iranKey, current.fromCache);

        // The saved UI language goes into the render key so that changing it forces a rebuild. The
        // labels themselves follow Locale.getDefault() below, not this preference.
        String lang = getSharedPreferences("dolarrates_ui", 0).getString("Locale.Helper.Selected.Language", "en");
        if (lang == null) lang = "en";

        String shareTextPart = buildShareText();
        String scope = buildCacheKey(market);

        String marketName = market.name();
        // Key layout is cacheKeyPart|market|lang|shareText|scope. For example "k1", GLOBAL, "fa",
        // "s" and "c" give "k1|GLOBAL|fa|s|c".
        StringBuilder keyBuilder = StringConcat.concat(cacheKeyPart, "|", marketName == null ? "ALL" : marketName, "|", lang);
        String rendererKey = keyBuilder.append("|").append(shareTextPart).append("|").append(scope).toString();

        // Same market and same key as the last pass means the rows on screen are current, so only
        // the theme colors are reapplied. state.renderKey must already hold a String here.
        RenderState state = (RenderState) pulseRenderScheduler.state;
        boolean alreadyRendered = state.market == market && ((String) state.renderKey).equals(rendererKey);
        if (alreadyRendered) {
            applyThemeColors();
            return;
        }

        // This second check uses the per-market map of keys last rendered for each market. It
        // catches a return to a market whose rows already match, and then also scrolls to the
        // pulse section.
        RenderState state2 = (RenderState) pulseRenderScheduler.state;
        String previousRenderKey = (String) ((LinkedHashMap) state2.renderedKeys).get(market);
        if (previousRenderKey == null) {
            previousRenderKey = "";
        }
        // A blank key never triggers a rebuild, even when it differs from the stored one.
        boolean renderNeeded = !StringUtils.isBlank(rendererKey) && !previousRenderKey.equals(rendererKey);
        if (!renderNeeded) {
            applyThemeColors();
            scrollToMarketPulse();
            return;
        }

        // From here on the scheduler is reset and owned by this pass. An early return below leaves
        // it reset with the new generation and key.
        pulseRenderScheduler.reset();
        RenderState nextState = (RenderState) pulseRenderScheduler.state;
        // revision is passed to every renderPulseRows call and to the final task, which ties all
        // queued row work to this generation.
        int revision = ++nextState.generation;
        nextState.market = market;
        nextState.renderKey = rendererKey;

        // renderPulseRows fills these two queues. At the end, GLOBAL hands parents to the final
        // task and other markets hand it removePreviousFrames.
        ArrayDeque parents = new ArrayDeque<>();
        ArrayDeque removePreviousFrames = new ArrayDeque<>();

        // Read once so that every row in this pass uses the same chart-range decision.
        boolean showSparkline = isDefaultChartRange();

        // Passed to every renderPulseRows call, including the GLOBAL ones.
        Set iranScopeIds = SetUtils.setOf(new Integer[]{rateo.app.R.id.containerPulseMarketRowsIran,
                rateo.app.R.id.containerPulseStockRowsIran, rateo.app.R.id.containerPulseCryptoRowsIran});

        // A missing section or missing json becomes an empty object, so every opt* lookup below
        // returns its default instead of failing on null.
        JSONObject marketsJson = (marketsSection != null && marketsSection.json != null) ? marketsSection.json : new JSONObject();
        JSONObject cryptoJson = (cryptoSection != null && cryptoSection.json != null) ? cryptoSection.json : new JSONObject();
        JSONObject macroJson = (macroSection != null && macroSection.json != null) ? macroSection.json : new JSONObject();
        JSONObject iranJson = (iranSection != null && iranSection.json != null) ? iranSection.json : new JSONObject();

        // Missing series maps fall back to DefaultPolicy.emptyMap, so series lookups always get a
        // non-null map.
        Map marketsSeries = marketsSection != null ? marketsSection.series : null;
        if (marketsSeries == null) marketsSeries = DefaultPolicy.emptyMap;
        Map cryptoSeries = cryptoSection != null ? cryptoSection.series : null;
        if (cryptoSeries == null) cryptoSeries = DefaultPolicy.emptyMap;
        Map macroSeries = macroSection != null ? macroSection.series : null;
        if (macroSeries == null) macroSeries = DefaultPolicy.emptyMap;
        Map iranSeries = iranSection != null ? iranSection.series : null;
        if (iranSeries == null) iranSeries = DefaultPolicy.emptyMap;

        // The Iran and markets payloads accept either "data" or "values", and "data" wins when
        // both exist. Crypto below reads only "data" and macro reads only "values".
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

        if (marketsJson.optJSONObject("macro") == null) {
            new JSONObject();
        }

        JSONObject cryptoData = cryptoJson.optJSONObject("data");
        if (cryptoData == null) cryptoData = new JSONObject();

        JSONObject macroValues = macroJson.optJSONObject("values");
        if (macroValues == null) macroValues = new JSONObject();

        // This follows the device default locale, which can differ from the saved language used in
        // the render key.
        String lang2 = Locale.getDefault().getLanguage();
        boolean isFarsi = Checks.areEqual(lang2, "fa");
        LinkedHashMap allDetails = new LinkedHashMap<>();
        LinkedHashSet changedRows2 = new LinkedHashSet<>();
        LinkedHashSet staleRows = new LinkedHashSet<>();

        // A missing timestamp becomes an empty string, never null.
        String marketsTs = marketsJson.optString("updated_at_utc", "");
        String cryptoTs = cryptoJson.optString("updated_at_utc", "");

        String sourceTimestamp;
        // Ordinal 0 prefers the crypto timestamp and falls back to the markets one, which may be
        // "". Ordinal 1 tries "source_as_of_utc", then the Iran "updated_at_utc", then the crypto
        // timestamp. For example, an Iran payload with only updated_at_utc "T1" gives "T1".
        switch (market.ordinal()) {
            case 0:
                if (!StringUtils.isBlank(cryptoTs)) {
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
                Errors.fail();
                return;
        }

        // The checks short-circuit at the first true result. Macro values are checked without a
        // parent object, and ordinal 1 looks only at the Iran and crypto data.
        boolean hasAlerts;
        switch (market.ordinal()) {
            case 0:
                hasAlerts = hasNonNeutralChange(marketsData, marketsJson) || hasNonNeutralChange(cryptoData, cryptoJson)
                        || hasNonNeutralChange(macroValues, null);
                break;
            case 1:
                hasAlerts = hasNonNeutralChange(iranData, iranJson) || hasNonNeutralChange(cryptoData, cryptoJson);
                break;
            default:
                Errors.fail();
                return;
        }

        // Cached data always gets the cache suffix, and the alert suffix is used only for fresh
        // data. If neither applies, nothing is appended. Each suffix has an English form and an
        // fa-locale form chosen by isFarsi.
        String freshness = current.fromCache ? (isFarsi ? " \u2022 \u06a9\u0634" : " \u2022 CACHE")
                : (hasAlerts ? (isFarsi ? " \u2022 \u062f\u0627\u062f\u0647 \u0642\u062f\u06cc\u0645\u06cc" : " \u2022 STALE") : "");
        ((TextView) findViewById(rateo.app.R.id.tvPulseUpdated)).setText(getString(rateo.app.R.string.label_updated, formatTehranTime(sourceTimestamp)) + freshness);

        // The four GLOBAL blocks below all follow one pattern. Each group has a row list and a
        // detail list built from the same titles, symbols and units. Keep both lists in step when
        // adding or removing an entry, because details are looked up by name.
        if (market == Market.GLOBAL) {
            ArrayList macroSections = new ArrayList<>();
            LinkedHashMap macroDetails = new LinkedHashMap<>();

            // ── Rates & Yields ──
            ArrayList rates = ChannelArray.listOfNotNull(new MarketRow[]{
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Fed Funds Rate", "DFF", "%"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "SOFR", "SOFR", "%"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "10Y-2Y Spread", "T10Y2Y", "%"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "High Yield OAS", "BAMLH0A0HYM2", "%")
            });
            // listOfNotNull drops entries that could not be built, so a group can come out shorter
            // than its call list, or empty.
            ArrayList rateDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Fed Funds Rate", "DFF", "%"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "SOFR", "SOFR", "%"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "10Y-2Y Spread", "T10Y2Y", "%"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "High Yield OAS", "BAMLH0A0HYM2", "%")
            });
            // Details are keyed by name, so a later entry with the same name replaces an earlier
            // one.
            for (Object o : rateDetails) {
                MarketDetail md = (MarketDetail) o;
                macroDetails.put(md.name, md);
            }
            // An all-null group adds no section header.
            if (!rates.isEmpty()) {
                macroSections.add(PulseFormatter.pair(localizeLabel("Rates & Yields", isFarsi), rates));
            }

            // ── Inflation & Labor ──
            ArrayList inflation = ChannelArray.listOfNotNull(new MarketRow[]{
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "CPI Inflation", "CPIAUCSL", ""),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Core PCE", "PCEPILFE", ""),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Unemployment", "UNRATE", "%"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Jobless Claims", "ICSA", "K")
            });
            ArrayList inflationDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "CPI Inflation", "CPIAUCSL", ""),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Core PCE", "PCEPILFE", ""),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Unemployment", "UNRATE", "%"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Jobless Claims", "ICSA", "K")
            });
            for (Object o : inflationDetails) {
                MarketDetail md = (MarketDetail) o;
                macroDetails.put(md.name, md);
            }
            if (!inflation.isEmpty()) {
                macroSections.add(PulseFormatter.pair(localizeLabel("Inflation & Labor", isFarsi), inflation));
            }

            // ── Economic Growth ──
            ArrayList econ = ChannelArray.listOfNotNull(new MarketRow[]{
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Real GDP", "A191RL1Q225SBEA", "%"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Retail Sales", "RSAFS", "M"),
                buildSimpleItem(this, allDetails, macroValues, changedRows2, isFarsi, "Industrial Prod", "INDPRO", "")
            });
            ArrayList econDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Real GDP", "A191RL1Q225SBEA", "%"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Retail Sales", "RSAFS", "M"),
                buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, "Industrial Prod", "INDPRO", "")
            });
            for (Object o : econDetails) {
                MarketDetail md = (MarketDetail) o;
                macroDetails.put(md.name, md);
            }
            if (!econ.isEmpty()) {
                macroSections.add(PulseFormatter.pair(localizeLabel("Economic Growth", isFarsi), econ));
            }

            // Each container gets its own groups and detail map. allDetails, changedRows2 and
            // staleRows are shared across every container in this pass.
            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseMacroRows, macroSections, macroDetails, 3);
        }

        if (market == Market.GLOBAL) {
            ArrayList finance = new ArrayList<>();
            LinkedHashMap financeDetails = new LinkedHashMap<>();

            // ── Indexes ──
            ArrayList indexes = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Nasdaq", "^IXIC", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Dow Jones", "^DJI", "DJIA", 16384),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "S&P 500", "^GSPC", "SP500", 16384),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Russell 2000", "^RUT", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "VIX", "^VIX", "VIXCLS", 16384)
            });
            // In every pair in these GLOBAL blocks, the detail call's last argument is half of the
            // row call's: 114688 and 57344, 16384 and 8192, 98304 and 49152. Keep that pairing
            // when adding an entry. The third string is the alias used by the summary branch
            // further down for the same symbols.
            ArrayList indexDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Nasdaq", "^IXIC", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Dow Jones", "^DJI", "DJIA", 8192),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "S&P 500", "^GSPC", "SP500", 8192),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Russell 2000", "^RUT", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "VIX", "^VIX", "VIXCLS", 8192)
            });
            for (Object o : indexDetails) {
                MarketDetail md = (MarketDetail) o;
                financeDetails.put(md.name, md);
            }
            // Unlike Commodities and Agriculture, Indexes is added even when its row list is
            // empty.
            finance.add(PulseFormatter.pair(localizeLabel("Indexes", isFarsi), indexes));

            // ── Commodities ──
            ArrayList commodities = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Brent Oil", "BZUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "WTI Oil", "CLUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Natural Gas", "NGUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Copper", "HGUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Silver", "SIUSD", null, 114688)
            });
            ArrayList commodityDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Brent Oil", "BZUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "WTI Oil", "CLUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Natural Gas", "NGUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Copper", "HGUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Silver", "SIUSD", null, 57344)
            });
            for (Object o : commodityDetails) {
                MarketDetail md = (MarketDetail) o;
                financeDetails.put(md.name, md);
            }
            if (!commodities.isEmpty()) {
                finance.add(PulseFormatter.pair(localizeLabel("Commodities", isFarsi), commodities));
            }

            // ── Agriculture ──
            ArrayList agriculture = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Wheat", "ZWUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Corn", "ZCUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Coffee", "KCUSD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Sugar", "SBUSD", null, 114688)
            });
            ArrayList agricultureDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Wheat", "ZWUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Corn", "ZCUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Coffee", "KCUSD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Sugar", "SBUSD", null, 57344)
            });
            for (Object o : agricultureDetails) {
                MarketDetail md = (MarketDetail) o;
                financeDetails.put(md.name, md);
            }
            if (!agriculture.isEmpty()) {
                finance.add(PulseFormatter.pair(localizeLabel("Agriculture", isFarsi), agriculture));
            }

            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseMarketRows, finance, financeDetails, 15);
        }

        if (market == Market.GLOBAL) {
            ArrayList stocks = new ArrayList<>();
            LinkedHashMap bigTechDetails = new LinkedHashMap<>();

            // ── Big Tech ──
            MarketRow[] bigTechArr = new MarketRow[6];
            bigTechArr[0] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Nvidia", "NVDA", null, 114688);
            bigTechArr[1] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Apple", "AAPL", null, 114688);
            bigTechArr[2] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Microsoft", "MSFT", null, 114688);
            bigTechArr[3] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Alphabet", "GOOGL", null, 114688);
            bigTechArr[4] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Meta", "META", null, 114688);
            bigTechArr[5] = buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Amazon", "AMZN", null, 114688);
            ArrayList bigTechRows = ChannelArray.listOfNotNull(bigTechArr);
            ArrayList bigTechRaw = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Nvidia", "NVDA", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Apple", "AAPL", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Microsoft", "MSFT", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Alphabet", "GOOGL", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Meta", "META", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Amazon", "AMZN", null, 57344)
            });
            for (Object o : bigTechRaw) {
                MarketDetail rd = (MarketDetail) o;
                bigTechDetails.put(rd.name, rd);
            }
            // Big Tech is added even when empty, and the "Other" group is added only when it has
            // rows.
            stocks.add(PulseFormatter.pair(localizeLabel("Big Tech", isFarsi), bigTechRows));

            // ── Other ──
            ArrayList otherRows = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Tesla", "TSLA", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Netflix", "NFLX", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "AMD", "AMD", null, 114688),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "JPMorgan", "JPM", null, 114688)
            });
            ArrayList otherDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Tesla", "TSLA", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Netflix", "NFLX", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "AMD", "AMD", null, 57344),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "JPMorgan", "JPM", null, 57344)
            });
            // "Other" details go into the same map as Big Tech, so one map serves the whole stock
            // container.
            for (Object o : otherDetails) {
                MarketDetail md = (MarketDetail) o;
                bigTechDetails.put(md.name, md);
            }
            if (!otherRows.isEmpty()) {
                stocks.add(PulseFormatter.pair(localizeLabel("Other", isFarsi), otherRows));
            }

            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseStockRows, stocks, bigTechDetails, 15);
        }

        if (market == Market.GLOBAL) {
            ArrayList crypto = new ArrayList<>();
            LinkedHashMap cryptoDetails = new LinkedHashMap<>();

            // Top Caps
            ArrayList topCaps = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Bitcoin", "BTCUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Ethereum", "ETHUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "BNB", "BNBUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Solana", "SOLUSDT", null, 98304)
            });
            ArrayList topCapsDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Bitcoin", "BTCUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Ethereum", "ETHUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "BNB", "BNBUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Solana", "SOLUSDT", null, 49152)
            });
            for (Object o : topCapsDetails) {
                MarketDetail md = (MarketDetail) o;
                cryptoDetails.put(md.name, md);
            }
            // Top Caps is added unconditionally and Altcoins only when non-empty.
            crypto.add(PulseFormatter.pair(localizeLabel("Top Caps", isFarsi), topCaps));

            // Altcoins
            ArrayList altcoins = ChannelArray.listOfNotNull(new MarketRow[]{
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Ripple", "XRPUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Cardano", "ADAUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Dogecoin", "DOGEUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Gram", "gramUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "TRON", "TRXUSDT", null, 98304),
                buildListItem(allDetails, marketsJson, cryptoJson, staleRows, macroValues, changedRows2, marketsData, cryptoData, isFarsi, this, marketsSeries, cryptoSeries, "Litecoin", "LTCUSDT", null, 98304)
            });
            ArrayList altcoinDetails = ChannelArray.listOfNotNull(new MarketDetail[]{
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Ripple", "XRPUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Cardano", "ADAUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Dogecoin", "DOGEUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Gram", "gramUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "TRON", "TRXUSDT", null, 49152),
                buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData, macroSeries, this, marketsSeries, cryptoSeries, "Litecoin", "LTCUSDT", null, 49152)
            });
            for (Object o : altcoinDetails) {
                MarketDetail md = (MarketDetail) o;
                cryptoDetails.put(md.name, md);
            }
            if (!altcoins.isEmpty()) {
                crypto.add(PulseFormatter.pair(localizeLabel("Altcoins", isFarsi), altcoins));
            }

            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseCryptoRows, crypto, cryptoDetails, 4);
        }

        // Built once and shared by every buildConvertRows and buildMarketRows call in the IRAN
        // block below, which is the only place it is read.
        LazyValue iranIndex = Lazies.lazy(new PulseLambda(3, iranData));

        if (market == Market.IRAN) {
            // Iran bourse sectors
            Iterable sectors = ChannelArray.listOf(new String[]{"\u062e\u0648\u062f\u0631\u0648\u06cc\u06cc",
                    "\u0641\u0644\u0632\u0627\u062a", "\u0628\u0627\u0646\u06a9\u06cc",
                    "\u067e\u062a\u0631\u0648\u0634\u06cc\u0645\u06cc", "\u067e\u0627\u0644\u0627\u06cc\u0634\u06cc"});
            ArrayList sectorSections = new ArrayList<>();
            LinkedHashMap sectorDetails = new LinkedHashMap<>();
            // A sector gets a titled section, and its details are collected, only when it yields
            // at least one row.
            for (Object o : sectors) {
                String sector = (String) o;
                ArrayList sectorRows = buildConvertRows(iranIndex, iranData, iranJson, staleRows, changedRows2, isFarsi, this, iranSeries, CoroutineUtils.wrap(sector), 15);
                if (!sectorRows.isEmpty()) {
                    sectorSections.add(PulseFormatter.pair(LabelLocalizer.localize(sector, isFarsi), sectorRows));
                    ArrayList rowDetails = buildMarketRows(iranIndex, iranData, iranJson, isFarsi, this, iranSeries, CoroutineUtils.wrap(sector), 15);
                    for (Object d : rowDetails) {
                        MarketDetail md = (MarketDetail) d;
                        sectorDetails.put(md.name, md);
                    }
                }
            }
            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseMarketRowsIran, sectorSections, sectorDetails, 3);

            // Gold funds, with the gold price row placed first
            ArrayList fundRows = buildConvertRows(iranIndex, iranData, iranJson, staleRows, changedRows2, isFarsi, this, iranSeries, CoroutineUtils.wrap("\u0635\u0646\u062f\u0648\u0642 \u0637\u0644\u0627"), 10);
            // Copy, so that inserting the gold row at index 0 does not change fundRows.
            ArrayList goldRows = new ArrayList<>(fundRows);
            LinkedHashMap newDetails = new LinkedHashMap<>();
            ArrayList rows3 = buildMarketRows(iranIndex, iranData, iranJson, isFarsi, this, iranSeries, CoroutineUtils.wrap("\u0635\u0646\u062f\u0648\u0642 \u0637\u0644\u0627"), 10);
            for (Object o : rows3) {
                MarketDetail md = (MarketDetail) o;
                newDetails.put(md.name, md);
            }

            // The gold row comes from the crypto payload, not from the Iran data. Without that
            // key, the container shows only the fund rows.
            JSONObject goldObj = cryptoData.optJSONObject("XAUTIRT");
            if (goldObj != null) {
                String key = "XAUTIRT";
                // Despite its name, price holds the 24h change, with a fallback to the series. The
                // displayed value comes from extractPrice.
                Double price = getChangeWithFallback(goldObj, "24h", lookupSeriesBySymbol(cryptoSeries, key, "24h"));
                String label = isFarsi ? "\u0637\u0644\u0627" : "Gold";
                // Stale entries here are added to changedRows2, not staleRows.
                if (isStale(goldObj)) changedRows2.add(label);
                // The row and its detail share the label, so the detail lookup by name finds this
                // row.
                goldRows.add(0, new MarketRow(label, formatCompactValue(this, extractPrice(goldObj)), price));

                MarketDetail detail = new MarketDetail(label, formatCompactValue(this, extractPrice(goldObj)), price,
                    getChangeWithFallback(goldObj, "7d", lookupSeriesBySymbol(cryptoSeries, key, "7d")),
                    getChangeWithFallback(goldObj, "30d", lookupSeriesBySymbol(cryptoSeries, key, "30d")),
                    lookupSeriesBySymbol(cryptoSeries, key, "24h"),
                    lookupSeriesBySymbol(cryptoSeries, key, "7d"),
                    lookupSeriesBySymbol(cryptoSeries, key, "30d"),
                    null,
                    getChangeWithFallback(goldObj, "1h", lookupSeriesBySymbol(cryptoSeries, key, "1h")),
                    lookupSeriesBySymbol(cryptoSeries, key, "1h"),
                    null, null, null, null, null,
                    isStale(goldObj), false, false, 3668224);
                newDetails.put(label, detail);
            }

            // One group with an empty title, so the container shows an untitled list.
            List iranCurrency = CoroutineUtils.wrap(PulseFormatter.pair("", goldRows));
            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseStockRowsIran, iranCurrency, newDetails, 4);

            // Each pair is a label, which goes through LabelLocalizer.localize, and a crypto
            // payload key. The list order is the row order.
            Iterable iranCrypto = ChannelArray.listOf(new MarketCachePair[]{
                PulseFormatter.pair("\u0628\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646", "BTCIRT"),
                PulseFormatter.pair("\u0627\u062a\u0631\u06cc\u0648\u0645", "ETHIRT"),
                PulseFormatter.pair("\u0633\u0648\u0644\u0627\u0646\u0627", "SOLIRT"),
                PulseFormatter.pair("\u062f\u0648\u062c\u200c\u06a9\u0648\u06cc\u0646", "DOGEIRT"),
                PulseFormatter.pair("\u062a\u0631\u0648\u0646", "TRXIRT"),
                PulseFormatter.pair("\u06a9\u0627\u0631\u062f\u0627\u0646\u0648", "ADAIRT"),
                PulseFormatter.pair("\u0631\u06cc\u067e\u0644", "XRPIRT"),
                PulseFormatter.pair("\u0644\u0627\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646", "LTCIRT"),
                PulseFormatter.pair("\u0628\u0627\u06cc\u0646\u0646\u0633", "BNBIRT"),
                PulseFormatter.pair("\u06af\u0631\u0627\u0645", "gramIRT")
            });

            ArrayList cryptoRows = new ArrayList<>();
            LinkedHashMap cryptoDetails = new LinkedHashMap<>();

            Iterator cryptoIt = iranCrypto.iterator();
            while (cryptoIt.hasNext()) {
                MarketCachePair pair = (MarketCachePair) cryptoIt.next();
                String en = (String) pair.b;
                String key = (String) pair.c;
                // Symbols missing from the payload are skipped, so they produce neither a row nor
                // a detail.
                JSONObject obj = cryptoData.optJSONObject(key);
                if (obj != null) {
                    Double price = getChangeWithFallback(obj, "24h", lookupSeriesBySymbol(cryptoSeries, key, "24h"));
                    String displayLabel = LabelLocalizer.localize(en, isFarsi);
                    if (isStale(obj)) changedRows2.add(displayLabel);
                    cryptoRows.add(new MarketRow(displayLabel, formatCompactValue(this, extractPrice(obj)), price));

                    MarketDetail detail = new MarketDetail(displayLabel, formatCompactValue(this, extractPrice(obj)), price,
                        getChangeWithFallback(obj, "7d", lookupSeriesBySymbol(cryptoSeries, key, "7d")),
                        getChangeWithFallback(obj, "30d", lookupSeriesBySymbol(cryptoSeries, key, "30d")),
                        lookupSeriesBySymbol(cryptoSeries, key, "24h"),
                        lookupSeriesBySymbol(cryptoSeries, key, "7d"),
                        lookupSeriesBySymbol(cryptoSeries, key, "30d"),
                        null, getChangeWithFallback(obj, "1h", lookupSeriesBySymbol(cryptoSeries, key, "1h")),
                        lookupSeriesBySymbol(cryptoSeries, key, "1h"),
                        null, null, null, null, null,
                        isStale(obj), false, false, 3668224);
                    cryptoDetails.put(displayLabel, detail);
                }
            }

            // Again a single untitled group for the whole container.
            List finalCryptoPayload = CoroutineUtils.wrap(PulseFormatter.pair("", cryptoRows));
            renderPulseRows(this, market, cfg, isFarsi, allDetails, changedRows2, staleRows, revision, iranScopeIds, removePreviousFrames, parents, rateo.app.R.id.containerPulseCryptoRowsIran, finalCryptoPayload, cryptoDetails, 5);
        }

        ScopeRenderer scopeRenderer = pulseScopeRenderer;
        List summary;
        if (market == Market.GLOBAL) {
            // Selected ids first, then every catalog entry, without duplicates
            ArrayList selected = ListUtils.plus(PulsePrefs.selectedIds(this), PulseCatalog.defaultIds);
            Iterable entries = PulseCatalog.entries;
            ArrayList entryIds = new ArrayList<>(CollectionSizeUtils.sizeOrDefault(entries));
            for (Object o : entries) {
                entryIds.add(((ItemEntry) o).id);
            }
            Iterable ids = ListUtils.toList(ListUtils.toLinkedSet(ListUtils.plus(selected, entryIds)));
            ArrayList highlights = new ArrayList<>();
            for (Object o : ids) {
                // Ids not in the catalog, and providers not matched below, are skipped without a
                // placeholder.
                ItemEntry entry = PulseCatalog.find((String) o);
                MarketDetail detail = null;
                if (entry != null) {
                    switch (entry.provider) {
                        case "fred":
                            detail = buildDetailRow(this, macroJson, isFarsi, macroValues, macroSeries, entry.title, entry.symbol, entry.unit);
                            break;
                        case "fmp": {
                            String fredAlias;
                            // These three aliases must match the third argument of the index rows
                            // above. Any other symbol gets "", which turns the alias flag off.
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
                            detail = buildRateRowDefaults(macroJson, isFarsi, macroValues, marketsJson, cryptoJson, marketsData, cryptoData,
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
            // Takes at most the first four entries that resolved, and fewer if fewer resolved.
            summary = ListUtils.take(highlights, 4);
        } else {
            // Non-GLOBAL markets build highlights from the Iran and crypto data only.
            summary = buildIranHighlights(this, iranData, iranJson, iranSeries, cryptoData, cryptoSeries);
        }
        scopeRenderer.render(market, summary);

        // Records the scope key for this market after its rows and summary are queued.
        this.cardsByScope.put(market, buildCacheKey(market));
        applyThemeColors();

        // This must match the queue renderPulseRows filled for this market: parents for GLOBAL,
        // removePreviousFrames otherwise.
        ArrayDeque targetQueue = market == Market.GLOBAL ? parents : removePreviousFrames;
        PulseRenderScheduler scheduler = this.pulseRenderScheduler;
        RenderCallback callback = new RenderCallback(this, showSparkline);
        ActivityCallback activityCallback = new ActivityCallback(4, this);
        ValueHolder taskHolder = new ValueHolder();
        PulseRenderTask task = new PulseRenderTask(scheduler, revision, taskHolder, targetQueue, activityCallback, market, rendererKey, callback, 0);
        taskHolder.value = task;
        scheduler.task = task;
        // With no queued row work, the final render runs right away. Otherwise the task runs on
        // the host view's next animation frame.
        if (targetQueue.isEmpty()) {
            PulseRenderScheduler.runRender(scheduler, revision, market, rendererKey, callback);
        } else {
            ((View) scheduler.hostView).postOnAnimation((Runnable) taskHolder.value);
        }
    }
}
