package com.example.widgetbonbast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import rateo.app.R;
import unnamed.ActivityListener;
import unnamed.AppState;
import unnamed.AppSupport;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.ChannelArray;
import unnamed.CollectionSizeUtils;
import unnamed.ColorUtilsKt;
import unnamed.Errors;
import unnamed.FontCallback;
import unnamed.FormatSettings;
import unnamed.IbanForm;
import unnamed.Market;
import unnamed.MarketKind;
import unnamed.MarketQuote;
import unnamed.MathUtils;
import unnamed.PostLayout;
import unnamed.RefreshController;
import unnamed.ScopeRetention;
import unnamed.SeamlessTicker;
import unnamed.SnapshotStore;
import unnamed.SourceEntry;
import unnamed.SourceSnapshot;
import unnamed.StringUtils;
import unnamed.Tab;
import unnamed.TickRunnable;
import unnamed.ViewEndAction;

public final class MainActivity extends BaseActivity {
    public LinearLayout btnBothTab;
    public ImageView iconSell;
    public ImageView iconBuy;
    public ImageView iconBoth;
    public TextView textSell;
    public GestureDetector gestureDetector;
    public TextView textBuy;
    /**
     * True while the current touch gesture started on the ticker; see dispatchTouchEvent.
     */
    public boolean isRefreshing;
    public TextView toolbarSubtitle;
    public TextView textBoth;
    public AnimatorSet pulseAnimator;
    public MaterialCardView cardConvertResultBox;
    public View anchorView;
    public LinearLayout containerLayout;
    /**
     * Volatile so a write on one thread is seen by applyInvalidation on another.
     */
    public volatile boolean destroyed;
    public View toolbarStatusDot;
    public View toolbarStatusGlow;
    public View storyRingView;
    public View headerView;
    public ObjectAnimator pulseAnimator2;
    public boolean expanded;
    public MaterialButton actionButton;
    public TextView convertResult;
    public TextView convertMeta;
    public TextView tvLangToggle;
    public ImageView ivThemeToggle;
    public FormatSettings adapter;
    public TextView btnModeUniversal;
    public boolean dirty;
    public int selectedTab;
    public long activeStoryHash;
    public SeamlessTicker seamlessMarketTicker;
    public LinearLayout btnSellTab;
    public LinearLayout btnBuyTab;
    public final ActivityListener clickHandler = new ActivityListener(2, this);
    public final TickRunnable hideGlowRunnable = new TickRunnable(3, this);
    public final TickRunnable storyRingPulseTask = new TickRunnable(4, this);
    public ArrayList itemList = new ArrayList<>();
    public String searchQuery = "";
    public final IbanForm screenState = new IbanForm();
    public final RefreshController marketData;
    public final AppState pulseState2;
    public final String tileOrderKey;
    public final String cacheKey;
    public final String settingsKey;

    /**
     * Shape 0 is a rectangle. The corner radius i3 is given in dp, and the stroke is always 1dp in
     * colour i2.
     */
    public final GradientDrawable createRoundedBackground(int i, int i2, int i3) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(dpToPx(i3));
        gradientDrawable.setColor(i);
        gradientDrawable.setStroke(dpToPx(1), i2);
        return gradientDrawable;
    }

    /**
     * The transparent content layer shows nothing at rest. The opaque mask with the same corner
     * radius keeps the ripple inside the rounded shape.
     */
    public final RippleDrawable makeRippleBackground(int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(dpToPx(i));
        gradientDrawable.setColor(0);
        // The ripple colour depends on isDefaultChartRange().
        int rgb = isDefaultChartRange() ? 872415231 : 436207616;
        ColorStateList valueOf = ColorStateList.valueOf(rgb);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setCornerRadius(dpToPx(i));
        gradientDrawable2.setColor(-1);
        return new RippleDrawable(valueOf, gradientDrawable, gradientDrawable2);
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wrapping the context before super makes every resource lookup in this activity use the
        // saved language.
        super.attachBaseContext(AppSupport.setAppLanguage(context, AppSupport.getSelectedLanguage(context)));
    }

    public final void resetStoryRing() {
        // The pending pulse task is removed before the animator is cancelled so it cannot restart
        // the pulse. Every step tolerates an unbound ring view.
        View view = this.storyRingView;
        if (view != null) {
            view.removeCallbacks(this.storyRingPulseTask);
        }
        ObjectAnimator objectAnimator = this.pulseAnimator2;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.pulseAnimator2 = null;
        View view2 = this.storyRingView;
        if (view2 != null) {
            view2.setScaleX(1.0f);
            View view3 = this.storyRingView;
            if (view3 == null) {
                AppSupport.throwUninitialized("storyRingView");
                throw null;
            }
            view3.setScaleY(1.0f);
            View view4 = this.storyRingView;
            if (view4 == null) {
                AppSupport.throwUninitialized("storyRingView");
                throw null;
            }
            view4.setAlpha(1.0f);
        }
    }

    public final void resetToolbarStatus() {
        View view = this.toolbarStatusGlow;
        if (view != null) {
            view.removeCallbacks(this.hideGlowRunnable);
        }
        // The field is cleared and the listeners are removed before cancel(). AnimatorSet.cancel()
        // calls onAnimationCancel/onAnimationEnd, and those callbacks must not reach this set
        // again.
        AnimatorSet animatorSet = this.pulseAnimator;
        this.pulseAnimator = null;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // The dot and glow views must already be bound here, unlike the null-tolerant
        // removeCallbacks above.
        View view2 = this.toolbarStatusDot;
        if (view2 == null) {
            AppSupport.throwUninitialized("toolbarStatusDot");
            throw null;
        }
        view2.setScaleX(1.0f);
        View view3 = this.toolbarStatusDot;
        if (view3 == null) {
            AppSupport.throwUninitialized("toolbarStatusDot");
            throw null;
        }
        view3.setScaleY(1.0f);
        View view4 = this.toolbarStatusGlow;
        if (view4 == null) {
            AppSupport.throwUninitialized("toolbarStatusGlow");
            throw null;
        }
        view4.setScaleX(1.0f);
        View view5 = this.toolbarStatusGlow;
        if (view5 == null) {
            AppSupport.throwUninitialized("toolbarStatusGlow");
            throw null;
        }
        view5.setScaleY(1.0f);
        View view6 = this.toolbarStatusGlow;
        if (view6 != null) {
            view6.setAlpha(1.0f);
        } else {
            AppSupport.throwUninitialized("toolbarStatusGlow");
            throw null;
        }
    }

    public final void switchPulseTab(String str) {
        View view;
        View view2;
        ViewPropertyAnimator childAt2;
        // Only "global" shows the global cards. view is the outgoing container and view2 the
        // incoming one.
        boolean equals = str.equals("global");
        if (equals) {
            view = findViewById(R.id.containerPulseIranCards);
        } else {
            view = findViewById(R.id.containerPulseGlobalCards);
        }
        if (equals) {
            view2 = findViewById(R.id.containerPulseGlobalCards);
        } else {
            view2 = findViewById(R.id.containerPulseIranCards);
        }
        View view4 = findViewById(R.id.pulseTabIndicator);
        View view5 = findViewById(R.id.chipPulseGlobal);
        View childAt = findViewById(!equals ? R.id.chipPulseIran : R.id.chipPulseGlobal);
        if (view4 != null) {
            ViewPropertyAnimator viewPropertyAnimator = view4.animate();
            if (viewPropertyAnimator != null) {
                // The indicator is offset from chipPulseGlobal's left edge, so it rests at 0 on
                // the global tab. This reads laid-out positions.
                viewPropertyAnimator.translationX(childAt.getLeft() - view5.getLeft()).setDuration(250L).setInterpolator(new DecelerateInterpolator(1.5f)).start();
            }
        }
        float dpToPx2 = dpToPx(28);
        int direction;
        if (equals) {
            direction = -1;
        } else {
            direction = 1;
        }
        // Animations on both containers are cancelled first. An interrupted fade-out's end action
        // does not run after cancel, so a fast back-and-forth cannot hide the container that is
        // now incoming.
        if (view != null) {
            childAt2 = view.animate();
            if (childAt2 != null) {
                childAt2.cancel();
            }
        }
        if (view2 != null) {
            childAt2 = view2.animate();
            if (childAt2 != null) {
                childAt2.cancel();
            }
        }
        if (view != null) {
            View view7 = view;
            childAt2 = view7.animate();
            if (childAt2 != null) {
                // direction is -1 for global. Going to global, the outgoing cards slide +28dp
                // while the incoming start at -28dp and slide to 0. Going to iran, the offsets are
                // mirrored.
                childAt2.alpha(0.0f).translationX(-direction * dpToPx2).setDuration(180L).withEndAction(new ViewEndAction(view7, 0)).start();
            }
        }
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
        if (view2 != null) {
            view2.setAlpha(0.0f);
        }
        if (view2 != null) {
            view2.setTranslationX(direction * dpToPx2);
        }
        if (view2 != null) {
            childAt2 = view2.animate();
            if (childAt2 != null) {
                childAt2.alpha(1.0f).translationX(0.0f).setDuration(220L).start();
            }
        }
        // The previous region's pulse work stops before selectedMarket changes.
        stopPulseScheduler();
        cancelPulseJob();
        AppState appStateLocal = this.pulseState2;
        // Only "iran" selects Market.IRAN; any other string selects GLOBAL.
        appStateLocal.selectedMarket = str.equals("iran") ? Market.IRAN : Market.GLOBAL;
        applyThemeColors();
        Market selectedRegion = appStateLocal.selectedMarket;
        // A market not loaded yet is requested. Otherwise it is drawn from data already held.
        if (!appStateLocal.loadedMarkets.contains(selectedRegion)) {
            requestMarketLoad(1, this);
        } else {
            loadPulseRegion(selectedRegion);
        }
    }

    public final void updateThemeToggleIcon() {
        // The moon icon and its tint are used when isDefaultChartRange() is true, and the sun icon
        // otherwise.
        boolean isDarkMode = isDefaultChartRange();
        ImageView themeToggle = this.ivThemeToggle;
        if (isDarkMode) {
            if (themeToggle == null) {
                AppSupport.throwUninitialized("ivThemeToggle");
                throw null;
            }
            themeToggle.setImageResource(R.drawable.ic_toolbar_moon);
            ImageView themeToggle1 = this.ivThemeToggle;
            if (themeToggle1 == null) {
                AppSupport.throwUninitialized("ivThemeToggle");
                throw null;
            }
            themeToggle1.setImageTintList(ColorStateList.valueOf(-2564374));
            return;
        }
        if (themeToggle == null) {
            AppSupport.throwUninitialized("ivThemeToggle");
            throw null;
        }
        themeToggle.setImageResource(R.drawable.ic_toolbar_sun);
        ImageView themeToggle1 = this.ivThemeToggle;
        if (themeToggle1 == null) {
            AppSupport.throwUninitialized("ivThemeToggle");
            throw null;
        }
        themeToggle1.setImageTintList(ColorStateList.valueOf(-11905688));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On ACTION_DOWN only, work out whether the gesture starts inside the ticker's on-screen
        // bounds. Both edges count as inside, and a hidden or null ticker never counts. The result
        // is held in isRefreshing for the rest of the gesture.
        if (motionEvent.getActionMasked() == 0) {
            // A gesture that starts on the ticker is kept away from the swipe detector.
            View tickerView = this.seamlessMarketTicker;
            boolean isTickerTouch = false;
            if (tickerView != null && tickerView.isShown()) {
                int[] location = new int[2];
                View tickerView1 = this.seamlessMarketTicker;
                if (tickerView1 == null) {
                    AppSupport.throwUninitialized("seamlessMarketTicker");
                    throw null;
                }
                tickerView1.getLocationOnScreen(location);
                if (motionEvent.getRawX() >= location[0]) {
                    float rawX = motionEvent.getRawX();
                    int left = location[0];
                    View tickerView2 = this.seamlessMarketTicker;
                    if (tickerView2 == null) {
                        AppSupport.throwUninitialized("seamlessMarketTicker");
                        throw null;
                    }
                    if (rawX <= tickerView2.getWidth() + left && motionEvent.getRawY() >= location[1]) {
                        float rawY = motionEvent.getRawY();
                        int top = location[1];
                        View tickerView3 = this.seamlessMarketTicker;
                        if (tickerView3 == null) {
                            AppSupport.throwUninitialized("seamlessMarketTicker");
                            throw null;
                        }
                        isTickerTouch = rawY <= tickerView3.getHeight() + top;
                    }
                }
            }
            isRefreshing = isTickerTouch;
        }
        // Gestures that began on the ticker never reach the swipe detector, so the ticker can be
        // dragged without triggering a swipe.
        if (!isRefreshing) {
            GestureDetector detector = gestureDetector;
            if (detector == null) {
                AppSupport.throwUninitialized("gestureDetector");
                throw null;
            }
            detector.onTouchEvent(motionEvent);
        }
        // Children always get the event, whatever the detector did with it.
        boolean result = super.dispatchTouchEvent(motionEvent);
        // Cleared on ACTION_UP or ACTION_CANCEL only after super has run, so every event of the
        // gesture sees the same value and the next DOWN decides afresh.
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            isRefreshing = false;
        }
        return result;
    }

    public final void applyInvalidation(ScopeRetention retention) {
        MarketKind macro = MarketKind.MACRO;
        MarketKind fmp = MarketKind.FMP;
        MarketKind bourse = MarketKind.BOURSE;
        Market iran = Market.IRAN;
        Market global = Market.GLOBAL;
        MarketKind crypto = MarketKind.CRYPTO;
        // Returns before cancelling anything, so KEEP and a destroyed activity leave running pulse
        // work untouched.
        if (retention == ScopeRetention.KEEP || destroyed) {
            return;
        }
        cancelPulseJob();
        stopPulseScheduler();
        int ordinal = retention.ordinal();
        // Ordinal 0 ends here, with only the pulse job and scheduler stopped.
        if (ordinal == 0) {
            return;
        }
        if (ordinal != 1) {
            if (ordinal == 2) {
                // Ordinal 2 drops the whole snapshot and every requested market, then refreshes
                // both regions.
                AppState state = this.pulseState2;
                state.snapshot = null;
                state.requestedMarkets.clear();
                refreshMarket(global);
                refreshMarket(iran);
                return;
            }
            Errors.noBranchMatched();
            return;
        }
        AppState state = this.pulseState2;
        Market current = state.selectedMarket;
        Market other = current != global ? global : iran;
        int marketOrdinal = current.ordinal();
        Set kinds;
        // Market ordinal 0 keeps FMP, CRYPTO and MACRO, and ordinal 1 keeps BOURSE and CRYPTO.
        // CRYPTO survives either way.
        if (marketOrdinal != 0) {
            if (marketOrdinal != 1) {
                Errors.noBranchMatched();
                return;
            }
            kinds = ArrayUtils.toSet(new MarketKind[]{bourse, crypto});
        } else {
            kinds = ArrayUtils.toSet(new MarketKind[]{fmp, crypto, macro});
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
            // The key is the enabled flag as '1' or '0', then '|' and each id in the fixed order
            // fmp, crypto, macro, bourse, with '-' for a dropped or missing entry. For example,
            // enabled with only crypto id "c7" left gives "1|-|c7|-|-".
            StringBuilder builder = new StringBuilder();
            builder.append(enabled ? '1' : '0');
            for (String part : (List<String>) ChannelArray.listOf(new String[]{fmpId, cryptoId, macroId, bourseId})) {
                builder.append('|');
                if (part == null) {
                    part = "-";
                }
                builder.append(part);
            }
            String key = builder.toString();
            state.snapshot = new SourceSnapshot(key, fmpEntry, cryptoEntry, macroEntry, bourseEntry);
        }
        // Only the current market can stay marked as requested, so the other region is fetched
        // again by the next line.
        this.pulseState2.requestedMarkets.retainAll(SnapshotStore.singletonOf(current));
        refreshMarket(other);
    }

    /**
     * i/i2 are the bar's fill and stroke and i3 the indicator fill. i4 and i5 are passed unchanged
     * to every row.
     */
    public final void applyBottomTabColors(int i, int i2, int i3, int i4, int i5, Tab tab) {
        View findViewById = findViewById(R.id.bottomBarFrame);
        if (findViewById != null) {
            findViewById.setBackground(createRoundedBackground(i, i2, 26));
        }
        View findViewById2 = findViewById(R.id.bottomTabIndicator);
        if (findViewById2 != null) {
            findViewById2.setBackground(createRoundedBackground(i3, 0, 22));
        }
        LinearLayout sellTab = btnSellTab;
        if (sellTab == null) {
            AppSupport.throwUninitialized("btnSellTab");
            throw null;
        }
        ImageView sellIcon = iconSell;
        if (sellIcon == null) {
            AppSupport.throwUninitialized("iconSell");
            throw null;
        }
        TextView sellText = textSell;
        if (sellText == null) {
            AppSupport.throwUninitialized("textSell");
            throw null;
        }
        // Each row is marked selected only for its own tab: GRID for sell, CONVERT for buy, SOON
        // for both. Any other Tab leaves all three unselected.
        applyRowState(this, i4, i5, sellTab, sellIcon, sellText, tab == Tab.GRID);
        LinearLayout buyTab = btnBuyTab;
        if (buyTab == null) {
            AppSupport.throwUninitialized("btnBuyTab");
            throw null;
        }
        ImageView buyIcon = iconBuy;
        if (buyIcon == null) {
            AppSupport.throwUninitialized("iconBuy");
            throw null;
        }
        TextView buyText = textBuy;
        if (buyText == null) {
            AppSupport.throwUninitialized("textBuy");
            throw null;
        }
        applyRowState(this, i4, i5, buyTab, buyIcon, buyText, tab == Tab.CONVERT);
        LinearLayout bothTab = btnBothTab;
        if (bothTab == null) {
            AppSupport.throwUninitialized("btnBothTab");
            throw null;
        }
        ImageView bothIcon = iconBoth;
        if (bothIcon == null) {
            AppSupport.throwUninitialized("iconBoth");
            throw null;
        }
        TextView bothText = textBoth;
        if (bothText == null) {
            AppSupport.throwUninitialized("textBoth");
            throw null;
        }
        applyRowState(this, i4, i5, bothTab, bothIcon, bothText, tab == Tab.SOON);
    }

    public final void updateTabIndicator(final Tab v) {
        // Until the bottom tabs are bound there is nothing to position.
        LinearLayout linearLayout = btnSellTab;
        if (linearLayout == null) {
            return;
        }
        final View findViewById = findViewById(R.id.bottomTabIndicator);
        if (findViewById != null) {
            // Posting defers the move until after the current layout pass, so the indicator can
            // read measured tab positions.
            findViewById.post(new PostLayout(v, this, findViewById, 0));
        }
    }

    public final void applyBottomBarTheme(Tab selectedTab2) {
        boolean clamp = isDefaultChartRange();
        // The indicator fill is a fixed colour in dark mode. Otherwise it is the accent blue at
        // alpha 30.
        applyBottomTabColors(
                getColor(clamp ? R.color.bottom_bar_dark : R.color.bottom_bar_light),
                getColor(clamp ? R.color.stroke_dark : R.color.stroke_light),
                clamp ? 654311423 : ColorUtilsKt.withAlpha(getColor(R.color.accent_blue), 30),
                getColor(clamp ? R.color.text_primary_dark : R.color.accent_blue),
                getColor(clamp ? R.color.bottom_inactive_dark : R.color.bottom_inactive_light),
                selectedTab2
        );
    }

    public final List<MarketQuote> orderTiles(List<MarketQuote> list) {
        ArrayList filteredList;
        SharedPreferences sharedPreferences = getSharedPreferences("rate_tiles_visibility_v1", 0);
        boolean customized = sharedPreferences.getBoolean("customized", false);

        List<MarketQuote> source = list;
        // The visibility filter applies only after the user has customised the tiles. Otherwise
        // every quote is kept.
        if (customized) {
            ArrayList keys = new ArrayList(CollectionSizeUtils.sizeOrDefault(list));
            for (MarketQuote quote : list) {
                keys.add(quote.key);
            }
            Set visibleKeys = FontCallback.getVisibleKeys(this, keys);
            filteredList = new ArrayList();
            for (MarketQuote quote : list) {
                if (visibleKeys.contains(quote.key)) {
                    filteredList.add(quote);
                }
            }
            source = filteredList;
        }

        // When the flag under cacheKey is off, the saved order is ignored.
        if (!getPreferences().getBoolean(this.cacheKey, false)) {
            return collectUniqueEntries(source);
        }

        String rawOrder = getPreferences().getString(this.tileOrderKey, null);
        if (rawOrder == null) {
            return source;
        }

        // The saved order is comma-separated. Tokens are trimmed and blank ones dropped. An absent
        // or all-blank order returns the filtered list as is.
        List tokens = StringUtils.split(rawOrder, new String[]{","});
        ArrayList orderTokens = new ArrayList(CollectionSizeUtils.sizeOrDefault(tokens));
        for (String token : (List<String>) tokens) {
            orderTokens.add(StringUtils.trim(token).toString());
        }

        ArrayList nonEmptyTokens = new ArrayList();
        for (Object token : orderTokens) {
            if (!StringUtils.isBlank((String) token)) {
                nonEmptyTokens.add(token);
            }
        }
        if (nonEmptyTokens.isEmpty()) {
            return source;
        }

        // Sized from the source list but never below 16.
        int mapCapacity = MathUtils.mapCapacity(CollectionSizeUtils.sizeOrDefault(source));
        if (mapCapacity < 16) mapCapacity = 16;
        LinkedHashMap<String, MarketQuote> maplist = new LinkedHashMap<>(mapCapacity);
        // If two quotes share a key, the later one is the one placed by the saved order.
        for (MarketQuote quote : source) {
            maplist.put(quote.key, quote);
        }

        ArrayList orderedList = new ArrayList();
        // Listed keys come first in saved order. Unknown tokens are skipped, and a key repeated in
        // the order string is added once per occurrence.
        for (Object key : nonEmptyTokens) {
            MarketQuote mapItem = maplist.get((String) key);
            if (mapItem != null) {
                orderedList.add(mapItem);
            }
        }

        // Quotes not named in the order follow in their original order. For example, source A,B,C
        // with order " C, ,A,X" gives C, A, B.
        for (MarketQuote q : source) {
            if (!nonEmptyTokens.contains(q.key)) {
                orderedList.add(q);
            }
        }
        return orderedList;
    }

    public final void refreshTiles() {
        // Nothing is submitted until the adapter exists and there is at least one quote.
        if (adapter != null && !marketData.quotes.isEmpty()) {
            FormatSettings adapterLocal = adapter;
            if (adapterLocal == null) {
                AppSupport.throwUninitialized("adapter");
                throw null;
            }
            List<MarketQuote> ordered = orderTiles(marketData.quotes);
            adapterLocal.submitItems(ordered);
        }
    }
}
