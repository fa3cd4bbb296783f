package com.example.widgetbonbast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import unnamed.TickRunnable;
import unnamed.SettingsStore;
import unnamed.DelayedTask;
import unnamed.AppState;
import unnamed.Errors;
import unnamed.NoAmount;
import unnamed.RateUnavailable;
import unnamed.SnapshotReceiver;
import unnamed.ScopeRetention;
import unnamed.Converted;
import unnamed.RefreshRunnable;
import unnamed.DispatchRunnable;
import unnamed.ConversionResult;
import unnamed.Cancellable;
import unnamed.CurrencyConverter;
import unnamed.RuntimeChecks;
import unnamed.BaseActivity;
import unnamed.Market;
import unnamed.NotificationHelper;
import unnamed.ColorUtilsKt;
import unnamed.LaunchedJob;
import unnamed.MarketTickerView;
import unnamed.FormatSettings;
import unnamed.IbanForm;
import unnamed.ModeType;
import unnamed.ConnectionStatus;
import unnamed.RefreshController;
import unnamed.Tab;

/**
 * The app's main screen. Its start, stop and destroy callbacks pair every animation, receiver and
 * posted runnable they start with the cleanup that cancels it.
 */
public final class
MainActivity extends BaseActivity
{
    public String currencyUnit;
    public boolean receiverRegistered;
    public TextView statusLabel;
    public TextInputLayout amountLayout;
    public LinearLayout universalControls;
    public TextInputEditText amountInput;
    public int pulseRefreshGeneration;
    public LinearLayout shebaControls;
    public ObjectAnimator fadeAnimator;
    public TextView resultLabel;
    public ObjectAnimator glyphAnimator;
    public RefreshRunnable pulseRefreshTask;
    public FinanceParticlesView particlesView;
    public DelayedTask paginator;
    public int clockMode;
    /**
     * Volatile, so the value written in onDestroy is seen by code that reads it on other threads.
     */
    public volatile boolean destroyed;
    public MaterialToolbar toolbar;
    public View statusDot;
    public View statusGlow;
    public View headerView;
    public MaterialAutoCompleteTextView acShebaBank;
    public TextInputEditText etShebaIban;
    public TextInputEditText etShebaAccountNumber;
    public boolean expanded;
    public MaterialButton actionButton;
    public TextView convertResult;
    public TextView convertMeta;
    public FormatSettings adapter;
    public int selectedTab;
    public long activeStoryHash;
    public LaunchedJob fetchJob;
    public LaunchedJob refreshJob;
    public RefreshRunnable startupRunnable;
    public ValueAnimator pulseAnimator;
    public RefreshRunnable delayedRunnable;
    // Bumped on every start/stop so that stale posted work can tell it is outdated.
    public int lifecycleGeneration;
    public MarketTickerView seamlessMarketTicker;
    public RecyclerView ratesGrid;
    public ScrollView convertContainer;
    public LinearLayout soonContainer;
    /**
     * Keyed by market, holding the cache key last built for it. onResume compares this against a
     * fresh key.
     */
    public final LinkedHashMap cardsByScope = new LinkedHashMap<>();
    public final SnapshotReceiver snapshotReceiver = new SnapshotReceiver(2, this);
    public String searchQuery = "";
    public final IbanForm screenState = new IbanForm();
    public final RefreshController marketData;
    public final AppState pulseState;
    public final SettingsStore globalTabLabel;
    public final String tileOrderKey;
    public final SettingsStore iranTabLabel;
    public final List percentValues;
    public Tab viewMode;
    public ModeType convertMode;
    public final Handler mainHandler;
    public final Handler delayHandler;
    public final TickRunnable deferredAction;

    @Override
    public final void onDestroy() {
        // Set the destroyed flag and bump the generation before any teardown, so work that is
        // already running or posted sees it is outdated while the fields below are being cleared.
        this.destroyed = true;
        this.lifecycleGeneration++;
        Cancellable refreshTask = this.refreshJob;
        if (refreshTask != null) refreshTask.cancel(null);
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
        // Bumping the controller's generation lets it tell a response started before destroy from
        // a current one. Clearing the pending request and both flags keeps a queued reload from
        // starting afterwards.
        refreshController.generation++;
        refreshController.pendingRequest = null;
        refreshController.loading = false;
        refreshController.reloadQueued = false;
        // onStop calls these two in the opposite order. Neither order is relied on here.
        stopPulseScheduler();
        cancelPulseJob();
        Cancellable fetchTask = this.fetchJob;
        if (fetchTask != null) fetchTask.cancel(null);
        this.fetchJob = null;
        this.expanded = false;
        FinanceParticlesView financeParticlesView = this.particlesView;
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
            if (velocityTracker != null) {
                // A recycled tracker must not be used again, so the field is nulled right after
                // recycling.
                velocityTracker.recycle();
            }
            ticker.velocityTracker = null;
            ticker.dragging = false;
            // Ticker teardown matches onStop: auto-scroll and fling stop, the drag is cleared, and
            // the strip is settled.
            ticker.settle(true);
        }
        resetStoryRing();
        cancelPendingAnimations();
        this.delayHandler.removeCallbacks(this.deferredAction);
        resetToolbarStatus();
        View refreshButton = findViewById(rateo.app.R.id.btnPulseRefresh);
        TextView textView = (TextView) findViewById(rateo.app.R.id.tvPulseRefreshGlyph);
        // Bumping this generation lets a refresh task that has already been posted tell it is
        // outdated, even if removeCallbacks below cannot reach it because the button is missing.
        this.pulseRefreshGeneration++;
        RefreshRunnable refreshTaskRunnable = this.pulseRefreshTask;
        if (refreshTaskRunnable != null && refreshButton != null) {
            refreshButton.removeCallbacks(refreshTaskRunnable);
        }
        this.pulseRefreshTask = null;
        Animator animator = this.fadeAnimator;
        if (animator != null) animator.cancel();
        this.fadeAnimator = null;
        Animator animator2 = this.glyphAnimator;
        if (animator2 != null) animator2.cancel();
        this.glyphAnimator = null;
        if (textView != null) {
            ViewPropertyAnimator glyphPropertyAnimator = textView.animate();
            if (glyphPropertyAnimator != null) {
                glyphPropertyAnimator.cancel();
            }
        }
        // The rotation is reset after the animation is cancelled, so the glyph is not left partway
        // through a turn.
        if (textView != null) {
            textView.setRotation(0.0f);
        }
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) valueAnimator.cancel();
        // Superclass destroy runs last, after every animator and callback this class owns has been
        // cancelled.
        super.onDestroy();
    }
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Low memory is treated like the highest trim level.
        applyMode(ScopeRetention.DROP_ALL_SCOPES);
    }
    @Override
    public final void onResume() {
        super.onResume();
        // A missing revision reads as 0. Tiles are rebuilt only once the adapter exists and the
        // stored revision differs from the one last applied.
        int i = getSharedPreferences("rate_tiles_visibility_v1", 0).getInt("revision", 0);
        if (this.adapter != null && i != this.selectedTab) {
            this.selectedTab = i;
            refreshTiles();
        }
        // Only "toman" and "rial" are accepted. A missing, null or unknown value falls back to
        // "toman".
        SharedPreferences sharedPreferences = getSharedPreferences("rateo_preferences_v1", 0);
        String unit = "toman";
        String string = sharedPreferences.getString("currency_unit", "toman");
        if (string != null) {
            if (!string.equals("toman") && !string.equals("rial")) {
                string = null;
            }
            if (string != null) {
                unit = string;
            }
        }
        // Rebinding happens only when the unit actually changed, and the range call is skipped
        // when the list is empty.
        if (this.adapter != null && !RuntimeChecks.equalsNullable(this.currencyUnit, unit)) {
            this.currencyUnit = unit;
            FormatSettings formatSettings = this.adapter;
            if (formatSettings == null) {
                RuntimeChecks.throwUninitialized("adapter");
                throw null;
            }
            ArrayList items = formatSettings.items;
            if (items.size() > 0) {
                int size = items.size();
                formatSettings.a.c(0, size);
            }
        }
        AppState appState = this.pulseState;
        Market market = appState.selectedMarket;
        String cacheKey = buildCacheKey(market);
        // Only on the SOON tab with a snapshot present: if the key cached for this market no
        // longer matches, deferred work is posted 280 ms later. A matching key posts nothing.
        if (this.viewMode == Tab.SOON && appState.latestSnapshot != null) {
            if (!RuntimeChecks.equalsNullable(this.cardsByScope.get(market), cacheKey)) {
                getWindow().getDecorView().postDelayed(new TickRunnable(0, this), 280L);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Throws at once on a null bundle instead of failing partway through saving.
        bundle.getClass();
        bundle.putString("responsive.screen", this.viewMode.name());
        bundle.putString("responsive.convert_mode", this.convertMode.name());
        // Any market other than IRAN is saved as "global".
        bundle.putString("responsive.pulse_tab", this.pulseState.selectedMarket == Market.IRAN ? "iran" : "global");
        RecyclerView recyclerView = this.ratesGrid;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            bundle.putParcelable("responsive.grid_layout", layoutManager != null ? layoutManager.k0() : null);
            RecyclerView recyclerView2 = this.ratesGrid;
            if (recyclerView2 == null) {
                RuntimeChecks.throwUninitialized("rv");
                throw null;
            }
            RecyclerView.LayoutManager layoutManager2 = recyclerView2.getLayoutManager();
            // Position and offset are saved only for a GridLayoutManager, and a negative first
            // position is clamped to 0.
            LinearLayoutManager linearLayoutManager = layoutManager2 instanceof GridLayoutManager ? (GridLayoutManager) layoutManager2 : null;
            if (linearLayoutManager != null) {
                int firstPosition = linearLayoutManager.Q0();
                int position = firstPosition >= 0 ? firstPosition : 0;
                View firstView = linearLayoutManager.q(position);
                int offset = 0;
                if (firstView != null) {
                    int top = RecyclerView.LayoutManager.E(firstView);
                    RecyclerView recyclerView3 = this.ratesGrid;
                    if (recyclerView3 == null) {
                        RuntimeChecks.throwUninitialized("rv");
                        throw null;
                    }
                    // Offset is the child's top less the grid's top padding. For example, top 24
                    // with padding 16 saves 8. If no child view is found, 0 is saved.
                    offset = top - recyclerView3.getPaddingTop();
                }
                bundle.putInt("responsive.grid_position", position);
                bundle.putInt("responsive.grid_offset", offset);
            }
        }
        // The scroll positions are written only when their views exist, so a restore must allow
        // these keys to be absent.
        ScrollView scrollView = (ScrollView) findViewById(rateo.app.R.id.scrollMarketPulse);
        if (scrollView != null) {
            bundle.putInt("responsive.pulse_scroll_y", scrollView.getScrollY());
        }
        ScrollView scrollView2 = this.convertContainer;
        if (scrollView2 != null) {
            bundle.putInt("responsive.convert_scroll_y", scrollView2.getScrollY());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.expanded = true;
        FinanceParticlesView financeParticlesView = this.particlesView;
        if (financeParticlesView == null) {
            RuntimeChecks.throwUninitialized("financeParticlesView");
            throw null;
        }
        financeParticlesView.active = true;
        financeParticlesView.syncAnimation();
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker == null) {
            RuntimeChecks.throwUninitialized("seamlessMarketTicker");
            throw null;
        }
        ticker.active = true;
        ticker.scheduleAutoScroll(false);
        startStoryRingPulse();
        View view = this.statusGlow;
        if (view == null) {
            RuntimeChecks.throwUninitialized("toolbarStatusGlow");
            throw null;
        }
        // The glow animation is restarted only when the glow is visible (0 is View.VISIBLE). A
        // hidden glow stays still.
        if (view.getVisibility() == 0) {
            startStatusGlow();
        }
        // The flag keeps the receiver from being registered twice across repeated starts. onStop
        // unregisters it and clears the flag, so the two calls stay paired.
        if (!this.receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("rateo.app.MARKET_SNAPSHOT_UPDATED");
            int i = Build.VERSION.SDK_INT;
            SnapshotReceiver receiver = this.snapshotReceiver;
            // On API 33 and above registration goes through the compat helper. Lower versions pass
            // the permission from RuntimeChecks.receiverPermission.
            if (i >= 33) {
                NotificationHelper.registerReceiverCompat(this, receiver, intentFilter);
            } else if (i >= 26) {
                registerReceiver(receiver, intentFilter, RuntimeChecks.receiverPermission(this), null);
            } else {
                registerReceiver(receiver, intentFilter, RuntimeChecks.receiverPermission(this), null);
            }
            this.receiverRegistered = true;
        }
        // Each start takes a new generation and hands it to the startup runnable, so a runnable
        // left over from an earlier start can tell it is outdated. Any previous one is removed
        // before the new one is posted for the next animation frame.
        int generation = ++this.lifecycleGeneration;
        RefreshRunnable refreshRunnable = this.startupRunnable;
        if (refreshRunnable != null) {
            getWindow().getDecorView().removeCallbacks(refreshRunnable);
        }
        RefreshRunnable run = this.startupRunnable = new RefreshRunnable(this, generation, 0);
        getWindow().getDecorView().postOnAnimation(run);
        cancelPendingAnimations();
        // The clock label is drawn once with clockMode 0, then clockMode is set to 1 before the
        // paginator's first run 4200 ms later. A fresh DelayedTask is made on every start.
        this.clockMode = 0;
        this.paginator = new DelayedTask(10, this);
        updateClockLabel(false);
        this.clockMode = 1;
        DelayedTask delayedTask = this.paginator;
        delayedTask.getClass();
        this.mainHandler.postDelayed(delayedTask, 4200L);
        if (this.viewMode == Tab.SOON) {
            View view2 = this.soonContainer;
            if (view2 == null) {
                RuntimeChecks.throwUninitialized("containerSoon");
                throw null;
            }
            // Posting defers this work until the container's message queue runs it, rather than
            // doing it inside onStart.
            view2.post(new TickRunnable(6, this));
        }
    }
    @Override
    public final void onStop() {
        // The generation is bumped first, as in onDestroy, so a runnable that fires during this
        // teardown sees it is outdated.
        this.lifecycleGeneration++;
        Cancellable refreshTask = this.refreshJob;
        if (refreshTask != null) refreshTask.cancel(null);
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
        Cancellable fetchTask = this.fetchJob;
        if (fetchTask != null) fetchTask.cancel(null);
        this.fetchJob = null;
        this.expanded = false;
        if (this.particlesView == null) RuntimeChecks.throwUninitialized("financeParticlesView");
        this.particlesView.active = false;
        this.particlesView.syncAnimation();
        MarketTickerView ticker = this.seamlessMarketTicker;
        if (ticker == null) RuntimeChecks.throwUninitialized("seamlessMarketTicker");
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
        // Only unregister what onStart registered. Unregistering a receiver that is not registered
        // throws.
        if (this.receiverRegistered) {
            unregisterReceiver(this.snapshotReceiver);
            this.receiverRegistered = false;
        }
        // Superclass stop runs last, after this class has released its receiver and animations.
        super.onStop();
    }
    @Override
    public final void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Android trim levels: 40 and above (background or worse) drop every scope, 10 to 39 drop
        // only the hidden scope, and lower levels keep all. For example, level 20 (UI hidden)
        // gives DROP_HIDDEN_SCOPE.
        applyMode(i >= 40 ? ScopeRetention.DROP_ALL_SCOPES : i >= 10 ? ScopeRetention.DROP_HIDDEN_SCOPE : ScopeRetention.KEEP);
    }

    /**
     * Ordinal 0 shows gray, 1 green, 2 yellow and 3 red. Only 1 shows the glow and animates it;
     * the others hide it (8 is View.GONE) and reset the toolbar status.
     */
    public final void updateStatus(ConnectionStatus status) {
        int ordinal = status.ordinal();
        if (ordinal == 0) {
            View view = this.statusDot;
            if (view == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusDot");
                throw null;
            }
            view.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_gray);
            View view2 = this.statusGlow;
            if (view2 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusGlow");
                throw null;
            }
            view2.setVisibility(8);
            resetToolbarStatus();
            return;
        }
        if (ordinal == 1) {
            View view3 = this.statusDot;
            if (view3 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusDot");
                throw null;
            }
            view3.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_green);
            View view4 = this.statusGlow;
            if (view4 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusGlow");
                throw null;
            }
            view4.setVisibility(0);
            startStatusGlow();
            return;
        }
        if (ordinal == 2) {
            View view5 = this.statusDot;
            if (view5 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusDot");
                throw null;
            }
            view5.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_yellow);
            View view6 = this.statusGlow;
            if (view6 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusGlow");
                throw null;
            }
            view6.setVisibility(8);
            resetToolbarStatus();
            return;
        }
        if (ordinal == 3) {
            View view7 = this.statusDot;
            if (view7 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusDot");
                throw null;
            }
            view7.setBackgroundResource(rateo.app.R.drawable.bg_status_dot_red);
            View view8 = this.statusGlow;
            if (view8 == null) {
                RuntimeChecks.throwUninitialized("toolbarStatusGlow");
                throw null;
            }
            view8.setVisibility(8);
            resetToolbarStatus();
            return;
        }
        Errors.noBranchMatched();
    }

    /**
     * Fills the result and meta lines of the converter from the amount field and the rates held in
     * screenState.
     */
    public final void updateConvertResult() {
        String format;
        IbanForm ibanForm = this.screenState;
        // With no currency names nothing can be converted, so the unavailable message is shown, as
        // for RateUnavailable.
        if (ibanForm.currencyNames.isEmpty()) {
            TextView textView = this.convertResult;
            if (textView == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView.setText("--");
            TextView textView2 = this.convertMeta;
            if (textView2 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            textView2.setText(getString(rateo.app.R.string.msg_fx_unavailable));
            return;
        }
        AppCompatEditText amountField = this.amountInput;
        if (amountField == null) {
            RuntimeChecks.throwUninitialized("etAmount");
            throw null;
        }
        Editable text = amountField.getText();
        String string = text != null ? text.toString() : null;
        // A null Editable or null text is treated as an empty amount.
        if (string == null) {
            string = "";
        }
        ConversionResult result = CurrencyConverter.convert(string, ibanForm.currencyNames, ibanForm.baseCurrency, ibanForm.quoteCurrency, ibanForm.rate);
        if (result.equals(NoAmount.INSTANCE)) {
            TextView textView3 = this.convertResult;
            if (textView3 == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView3.setText("--");
            TextView textView4 = this.convertMeta;
            if (textView4 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            String str = ibanForm.baseCurrency;
            String str2 = ibanForm.quoteCurrency;
            str.getClass();
            str2.getClass();
            // With no amount entered, the meta line shows the unit rate instead. It converts "1"
            // and passes null where ibanForm.rate was passed above, giving for example "1 A = 42
            // B", or "1 A = -- B" when that conversion does not succeed.
            ConversionResult unitResult = CurrencyConverter.convert("1", ibanForm.currencyNames, str, str2, null);
            Converted unitConverted = unitResult instanceof Converted ? (Converted) unitResult : null;
            if (unitConverted == null || (format = getNumberFormat().format(unitConverted.unitRate)) == null) {
                format = "--";
            }
            textView4.setText("1 " + str + " = " + format + " " + str2);
            return;
        }
        if (result.equals(RateUnavailable.INSTANCE)) {
            TextView textView5 = this.convertResult;
            if (textView5 == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView5.setText("--");
            TextView textView6 = this.convertMeta;
            if (textView6 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            textView6.setText(getString(rateo.app.R.string.msg_fx_unavailable));
            return;
        }
        if (!(result instanceof Converted)) {
            Errors.noBranchMatched();
            return;
        }
        Converted converted = (Converted) result;
        String code = converted.toCode;
        // When the code is "TMN" the suffix is " TMN". Any other code is appended after a single
        // space.
        String suffix = RuntimeChecks.equalsNullable(code, "TMN") ? " TMN" : " " + code;
        TextView textView7 = this.convertResult;
        if (textView7 == null) {
            RuntimeChecks.throwUninitialized("tvConvertResult");
            throw null;
        }
        textView7.setText(getNumberFormat().format(converted.total) + suffix);
        Number number = converted.feePercent;
        String feeText = "";
        // The fee line is added only when a fee percent is present, for example "\n1,000 TMN + 2%
        // (20 TMN)" when baseValue is 1,000, the percent is 2 and feeValue is 20.
        if (number != null) {
            double feePercent = number.doubleValue();
            double baseValue = converted.baseValue;
            StringBuilder sb = new StringBuilder("\n");
            sb.append(getNumberFormat().format(baseValue));
            sb.append(suffix);
            sb.append(" + ");
            sb.append(formatPercent(feePercent));
            sb.append("% (");
            sb.append(getNumberFormat().format(converted.feeValue));
            sb.append(suffix + ")");
            feeText = sb.toString();
        }
        TextView textView8 = this.convertMeta;
        if (textView8 == null) {
            RuntimeChecks.throwUninitialized("tvConvertMeta");
            throw null;
        }
        // The meta line reads amount, source code, arrow, then base value with the target suffix,
        // for example "5 A → 1,000 TMN", followed by any fee line.
        textView8.setText(getNumberFormat().format(converted.amount) + " " + converted.fromCode + " → " + getNumberFormat().format(converted.baseValue) + suffix + feeText);
    }

    public final void setConvertMode(ModeType mode) {
        this.convertMode = mode;
        // Only UNIVERSAL and SHEBA are remembered as the last mode. Other modes are applied but
        // not stored.
        if (mode == ModeType.UNIVERSAL || mode == ModeType.SHEBA) {
            getPreferences().edit().putString("converter.last_mode.v1", mode.name()).apply();
        }
        boolean darkChart = isDefaultChartRange();
        int barColor = getColor(darkChart ? rateo.app.R.color.bottom_bar_dark : rateo.app.R.color.bottom_bar_light);
        int strokeColor = getColor(darkChart ? rateo.app.R.color.stroke_dark : rateo.app.R.color.stroke_light);
        int accentColor = getColor(rateo.app.R.color.accent_blue);
        // In the dark chart range the selected-tab fill is a fixed ARGB value. Otherwise it is the
        // accent blue at alpha 30.
        applyModeTabTheme(barColor, strokeColor, darkChart ? 654311423 : ColorUtilsKt.withAlpha(accentColor, 30), getColor(darkChart ? rateo.app.R.color.text_primary_dark : rateo.app.R.color.accent_blue), getColor(darkChart ? rateo.app.R.color.text_secondary_dark : rateo.app.R.color.text_secondary_light));
        int ordinal = mode.ordinal();
        IbanForm ibanForm = this.screenState;
        // Ordinals 0 and 2 set up the same layout: amount field and universal controls shown,
        // sheba controls hidden, two lines each for result and meta, and the hint built from the
        // base currency.
        if (ordinal == 0) {
            View view = this.amountLayout;
            if (view == null) {
                RuntimeChecks.throwUninitialized("tilAmount");
                throw null;
            }
            view.setVisibility(0);
            View view2 = this.universalControls;
            if (view2 == null) {
                RuntimeChecks.throwUninitialized("containerUniversalControls");
                throw null;
            }
            view2.setVisibility(0);
            View view3 = this.shebaControls;
            if (view3 == null) {
                RuntimeChecks.throwUninitialized("containerShebaControls");
                throw null;
            }
            view3.setVisibility(8);
            TextView textView = this.resultLabel;
            if (textView == null) {
                RuntimeChecks.throwUninitialized("tvResultLabel");
                throw null;
            }
            textView.setText(getString(rateo.app.R.string.label_result));
            TextView textView2 = this.convertResult;
            if (textView2 == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView2.setMaxLines(2);
            TextView textView3 = this.convertMeta;
            if (textView3 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            textView3.setMaxLines(2);
            TextView textView4 = this.actionButton;
            if (textView4 == null) {
                RuntimeChecks.throwUninitialized("btnCopy");
                throw null;
            }
            textView4.setText(getString(rateo.app.R.string.btn_copy_quote));
            TextInputLayout textInputLayout = this.amountLayout;
            if (textInputLayout == null) {
                RuntimeChecks.throwUninitialized("tilAmount");
                throw null;
            }
            textInputLayout.setHint(getString(rateo.app.R.string.hint_amount_dynamic, ibanForm.baseCurrency));
            updateConvertResult();
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                Errors.noBranchMatched();
                return;
            }
            View view4 = this.amountLayout;
            if (view4 == null) {
                RuntimeChecks.throwUninitialized("tilAmount");
                throw null;
            }
            view4.setVisibility(0);
            View view5 = this.universalControls;
            if (view5 == null) {
                RuntimeChecks.throwUninitialized("containerUniversalControls");
                throw null;
            }
            view5.setVisibility(0);
            View view6 = this.shebaControls;
            if (view6 == null) {
                RuntimeChecks.throwUninitialized("containerShebaControls");
                throw null;
            }
            view6.setVisibility(8);
            TextView textView5 = this.resultLabel;
            if (textView5 == null) {
                RuntimeChecks.throwUninitialized("tvResultLabel");
                throw null;
            }
            textView5.setText(getString(rateo.app.R.string.label_result));
            TextView textView6 = this.convertResult;
            if (textView6 == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView6.setMaxLines(2);
            TextView textView7 = this.convertMeta;
            if (textView7 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            textView7.setMaxLines(2);
            TextView textView8 = this.actionButton;
            if (textView8 == null) {
                RuntimeChecks.throwUninitialized("btnCopy");
                throw null;
            }
            textView8.setText(getString(rateo.app.R.string.btn_copy_quote));
            TextInputLayout textInputLayout2 = this.amountLayout;
            if (textInputLayout2 == null) {
                RuntimeChecks.throwUninitialized("tilAmount");
                throw null;
            }
            textInputLayout2.setHint(getString(rateo.app.R.string.hint_amount_dynamic, ibanForm.baseCurrency));
            updateConvertResult();
        } else {
            View view7 = this.amountLayout;
            if (view7 == null) {
                RuntimeChecks.throwUninitialized("tilAmount");
                throw null;
            }
            view7.setVisibility(8);
            View view8 = this.universalControls;
            if (view8 == null) {
                RuntimeChecks.throwUninitialized("containerUniversalControls");
                throw null;
            }
            view8.setVisibility(8);
            View view9 = this.shebaControls;
            if (view9 == null) {
                RuntimeChecks.throwUninitialized("containerShebaControls");
                throw null;
            }
            view9.setVisibility(0);
            TextView textView9 = this.convertResult;
            if (textView9 == null) {
                RuntimeChecks.throwUninitialized("tvConvertResult");
                throw null;
            }
            textView9.setMaxLines(4);
            TextView textView10 = this.convertMeta;
            if (textView10 == null) {
                RuntimeChecks.throwUninitialized("tvConvertMeta");
                throw null;
            }
            textView10.setMaxLines(12);
            TextView textView11 = this.actionButton;
            if (textView11 == null) {
                RuntimeChecks.throwUninitialized("btnCopy");
                throw null;
            }
            textView11.setText(getString(rateo.app.R.string.btn_copy_sheba));
            updateTransferMode();
            updateShebaResult();
        }
        // The indicator is moved in a posted runnable so it runs after this layout change. Layouts
        // without an indicator skip it.
        View indicator = findViewById(rateo.app.R.id.convertTabIndicator);
        if (indicator != null) {
            indicator.post(new DispatchRunnable(this, mode, indicator, 6));
        }
    }

}
