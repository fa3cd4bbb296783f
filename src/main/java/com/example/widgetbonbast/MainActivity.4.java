package com.example.widgetbonbast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import rateo.app.R;
import unnamed.AnimEndAction;
import unnamed.AnimatorEndListener;
import unnamed.AppState;
import unnamed.AnalyticsPrefs;
import unnamed.BaseActivity;
import unnamed.CollectionSizeUtils;
import unnamed.Constants;
import unnamed.DefaultPolicy;
import unnamed.DelayedTask;
import unnamed.DispatchRunnable2;
import unnamed.DropdownAdapter;
import unnamed.EmptyLists;
import unnamed.Errors;
import unnamed.FetchTask;
import unnamed.IbanForm;
import unnamed.ItemSelectListener;
import unnamed.LazyValue;
import unnamed.MainClickListener;
import unnamed.Market;
import unnamed.ModeType;
import unnamed.PanelController;
import unnamed.PendingRequest;
import unnamed.PostLayout;
import unnamed.PostRunnable;
import unnamed.PulseState;
import unnamed.RateSource;
import unnamed.RefreshController;
import unnamed.RefreshResult;
import unnamed.RefreshRunnable;
import unnamed.ScopeRetention;
import unnamed.Started;
import unnamed.Tab;
import unnamed.TextWatcherAdapter;
import unnamed.TickRunnable;
import unnamed.ValuePair;
import unnamed.a7;
import unnamed.hw0;
import unnamed.n10;

public final class MainActivity extends BaseActivity {

    public View anchorView;
    public TextView toolbarSubtitle;
    public TextView toolbarTitle;
    public MaterialToolbar toolbar;
    public MaterialCardView cardPrimary;
    public EditText etInput;
    public MaterialAutoCompleteTextView acPercent;
    public View overlayView;
    public ImageView headerImage;

    /**
     * Entries may be null. Null is shown as the "none" option.
     */
    public final List percentValues;


    public DelayedTask paginator;
    public View toolbarStatusGlow;
    public View toolbarStatusDot;
    public View storyRingView;

    public AnimatorSet pulseAnimator;
    public RefreshRunnable pulseRefreshTask;
    public ObjectAnimator pulseAnimator2;

    public boolean bottomBarShown;
    public ObjectAnimator fadeAnimator;
    public ObjectAnimator glyphAnimator;
    public boolean expanded;
    public boolean dirty;
    /**
     * Volatile, so a write on one thread is seen by any thread that reads it.
     */
    public volatile boolean destroyed;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView ratesGrid;
    public ScrollView convertContainer;
    public LinearLayout soonContainer;
    public String searchQuery = "";

    public LinearLayout universalControls;

    public TextView convertResult;
    public TextView convertMeta;
    public PanelController panelController;
    public Market currentMarket;

    // ── Sheba Views ──
    public TextInputLayout shebaBankLayout;
    public MaterialAutoCompleteTextView acShebaBank;
    public MaterialButton btnShebaSwapMode;
    public TextInputLayout shebaAccountLayout;
    public TextInputEditText etShebaAccountNumber;
    public MaterialCardView cardShebaResult;
    public ImageView ivShebaIcon;
    public TextInputLayout ibanLayout;
    public TextInputEditText etShebaIban;
    public final IbanForm screenState = new IbanForm();

    public final TickRunnable storyRingPulseTask = new TickRunnable(4, this);
    public final AppState pulseState2;
    public final LazyValue iranTabLabel;
    public final LazyValue globalTabLabel;
    public final String tileOrderKey;
    public final String chartRangeKey;
    public final String baseCurrency;

    public Tab viewMode;
    public ModeType convertMode;
    public PulseState currentPulseState;
    /**
     * Incremented on every updatePulseRefresh call and handed to that call's end action and
     * delayed reset.
     */
    public int destroyGeneration;
    public int defaultTextColor;

    public final Handler mainHandler;
    public final RefreshController marketData;

    /**
     * Completes a refresh and starts the one queued behind it. A completion whose request is no
     * longer current is ignored, so a stale fetch never clears the in-flight slot or consumes the
     * queued flags.
     */
    public final void onRefreshFinished(PendingRequest request) {
        RefreshController refreshController = this.marketData;
        boolean onPulseTab = viewMode == Tab.SOON;
        RefreshResult next = null;
        if (refreshController.isCurrent(request)) {
            // The slot is cleared before the follow-up is started, so refreshRates starts a new
            // request instead of queuing it again behind a finished one.
            refreshController.inFlight = null;
            boolean force = refreshController.pendingForce;
            if (force || refreshController.pendingMarket) {
                // All refreshes queued during the flight collapse into one follow-up. On the Pulse
                // tab the follow-up always includes the market.
                next = new RefreshResult(force, refreshController.pendingMarket || onPulseTab);
                // The flags are reset here so the next in-flight period starts with nothing
                // queued.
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
     * Rebuilds the percent dropdown. A null entry in percentValues becomes the "none" label, and
     * other entries get a "%" suffix.
     */
    public final void setupPercentAdapter() {
        ArrayList arrayList = new ArrayList(CollectionSizeUtils.sizeOrDefault(percentValues));
        Iterator iterator = percentValues.iterator();
        while (iterator.hasNext()) {
            Double d = (Double) iterator.next();
            arrayList.add(d != null
                    ? trimTrailingZero(d.doubleValue()) + "%"
                    : getString(R.string.percent_none));
        }


        MaterialAutoCompleteTextView materialAutoCompleteTextView = acPercent;
        if (materialAutoCompleteTextView == null) {
            n10.h0("acPercent");
            throw null;
        }
        materialAutoCompleteTextView.setAdapter(new DropdownAdapter(this, arrayList));

        // Clear the percent selection when nothing is entered
        EditText editText = acPercent;
        if (editText == null) {
            n10.h0("acPercent");
            throw null;
        }
        Editable text = editText.getText();


        if (text == null || hw0.p0(text)) {
            screenState.selectedPercent = null;
            MaterialAutoCompleteTextView materialAutoCompleteTextView2 = acPercent;
            if (materialAutoCompleteTextView2 == null) {
                n10.h0("acPercent");
                throw null;
            }
            materialAutoCompleteTextView2.setText("", false);
        }
    }

    public final void setupShebaBankAdapter() {


        MaterialAutoCompleteTextView materialAutoCompleteTextView = acShebaBank;
        if (materialAutoCompleteTextView == null) {
            n10.h0("acShebaBank");
            throw null;
        }
        // The adapter takes screenState.bankNames as it is at this call.
        materialAutoCompleteTextView.setAdapter(new DropdownAdapter(this, screenState.bankNames));
        MaterialAutoCompleteTextView materialAutoCompleteTextView2 = acShebaBank;
        if (materialAutoCompleteTextView2 == null) {
            n10.h0("acShebaBank");
            throw null;
        }
        materialAutoCompleteTextView2.setThreshold(0);

        MaterialAutoCompleteTextView materialAutoCompleteTextView3 = acShebaBank;
        if (materialAutoCompleteTextView3 == null) {
            n10.h0("acShebaBank");
            throw null;
        }
        materialAutoCompleteTextView3.setOnClickListener(new MainClickListener(11, this));

        // The click listener is set before showShebaBank, and the item listener after it.
        showShebaBank();

        MaterialAutoCompleteTextView materialAutoCompleteTextView4 = acShebaBank;
        if (materialAutoCompleteTextView4 == null) {
            n10.h0("acShebaBank");
            throw null;
        }
        materialAutoCompleteTextView4.setOnItemClickListener(new ItemSelectListener(3, this));
    }

    public final NumberFormat getNumberFormat() {
        return (NumberFormat) this.globalTabLabel.getValue();
    }

    public final void bindShebaWatchers() {
        // One watcher instance serves both Sheba fields, so it reacts to edits in either one.
        TextWatcherAdapter watcher = new TextWatcherAdapter(this, 2);


        TextInputEditText textInputEditText = etShebaAccountNumber;
        if (textInputEditText == null) {
            n10.h0("etShebaAccountNumber");
            throw null;
        }
        textInputEditText.addTextChangedListener(watcher);


        TextInputEditText textInputEditText2 = etShebaIban;
        if (textInputEditText2 == null) {
            n10.h0("etShebaIban");
            throw null;
        }
        textInputEditText2.addTextChangedListener(watcher);


        MaterialButton materialButton = btnShebaSwapMode;
        if (materialButton == null) {
            n10.h0("btnShebaSwapMode");
            throw null;
        }
        materialButton.setOnClickListener(new MainClickListener(12, this));
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.iranTabLabel.getValue();
    }

    /**
     * Replaces the FX data with defaults and an empty quote list. The convert views are changed
     * only while FX mode is active.
     */
    public final void showFxUnavailable() {
        screenState.fxRates = DefaultPolicy.INSTANCE;
        screenState.fxQuotes = EmptyLists.INSTANCE;


        if (convertMode == ModeType.FX) {
            TextView textView = convertResult;
            if (textView == null) {
                n10.h0("tvConvertResult");
                throw null;
            }
            textView.setText("--");

            TextView textView2 = convertMeta;
            if (textView2 == null) {
                n10.h0("tvConvertMeta");
                throw null;
            }
            textView2.setText(getString(R.string.msg_fx_unavailable));
        }
    }

    /**
     * Reads the chart range from a fixed preferences file. A missing, null or unknown value falls
     * back to "24h". For example, a stored "12h" returns "24h".
     */
    public final String getDefaultChartRange() {


        String string = getSharedPreferences("rateo_preferences_v1", 0).getString("default_chart_range", "24h");
        if (string == null) return "24h";

        List allowed = a7.A0(new String[]{"1h", "24h", "7d", "30d"});
        String str = allowed.contains(string) ? string : null;
        return str == null ? "24h" : str;
    }

    /**
     * Moves the pulse refresh button to a new state. The outcome is logged first. Then any delayed
     * reset, the rotation and the glyph animation from the previous state are cancelled, so only
     * the newest state drives the button.
     */
    public final void updatePulseRefresh(PulseState pulseState) {
        View action = findViewById(R.id.btnPulseRefresh);
        if (action == null) return;

        TextView glyph = (TextView) findViewById(R.id.tvPulseRefreshGlyph);
        if (glyph == null) return;

        // Generation token handed to the end action and the delayed reset
        int targetVersion = destroyGeneration + 1;
        destroyGeneration = targetVersion;
        currentPulseState = pulseState;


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
                Errors.unreachable();
                return;
        }

        if (pulseRefreshTask != null) {
            action.removeCallbacks(pulseRefreshTask);
        }
        pulseRefreshTask = null;

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = null;

        if (glyphAnimator != null) {
            glyphAnimator.cancel();
        }
        glyphAnimator = null;

        glyph.animate().cancel();
        glyph.setRotation(0.0f);

        if (pulseState == PulseState.LOADING) {
            glyph.setText("⟳");
            glyph.setTextColor(defaultTextColor);
            action.setContentDescription(getString(R.string.cd_refresh_market_in_progress));
            action.setEnabled(false);
            glyph.setAlpha(1.0f);
            glyph.setScaleX(1.0f);
            glyph.setScaleY(1.0f);

            // One full turn every 720 ms, repeating without end. It is stored in fadeAnimator so
            // the next call cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(glyph, View.ROTATION, 0.0f, 360.0f);
            animator.setDuration(720L);
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

            fadeAnimator = animator;
            return;
        }




        ValuePair glyphInfo;
        switch (pulseState.ordinal()) {
            case 0:
                glyphInfo = new ValuePair("⟳", Integer.valueOf(R.string.cd_refresh_market));
                break;
            case 1:
                // This state was handled by the early return above, so the glyph only has its
                // animations cancelled and rotation reset.
                return;
            case 2:
                glyphInfo = new ValuePair("✓", Integer.valueOf(R.string.cd_refresh_market_success));
                break;
            case 3:
                glyphInfo = new ValuePair("✓", Integer.valueOf(R.string.cd_refresh_market_partial));
                break;
            case 4:
                glyphInfo = new ValuePair("×", Integer.valueOf(R.string.cd_refresh_market_failed));
                break;
            default:
                Errors.unreachable();
                return;
        }

        // The button stays disabled while a result glyph is shown, and only the idle state enables
        // it.
        boolean enableAction = pulseState == PulseState.IDLE;
        action.setEnabled(enableAction);

        String symbol = (String) glyphInfo.first;
        int descriptionRes = ((Number) glyphInfo.second).intValue();

        // Fades and shrinks the old glyph over 90 ms. The end action gets the generation value,
        // the new symbol and the description to apply.
        glyph.animate().alpha(0.0f).scaleX(0.72f).scaleY(0.72f).setDuration(90L).withEndAction(new AnimEndAction(
                targetVersion,
                this, glyph,
                symbol, action, descriptionRes, pulseState)).start();

        // Result states are scheduled to reset after 1650 ms. The runnable is kept so a later call
        // can remove it before it runs.
        if (pulseState != PulseState.IDLE) {
            RefreshRunnable refreshRunnable = new RefreshRunnable(targetVersion, this);
            action.postDelayed(refreshRunnable, 1650L);
            pulseRefreshTask = refreshRunnable;
        }
    }


    /**
     * Switches tabs with a 28 dp horizontal slide. Any dirty UI is restored before the same-tab
     * check, so reselecting the current tab still restores it.
     */
    public final void switchTab(Tab tab) {
        View outView;
        View inView;

        if (dirty) {
            restoreDefaultUi();
        }

        if (tab == this.viewMode) return;


        // Leaving Pulse for another tab drops the hidden scope.
        if (this.viewMode == Tab.SOON && tab != Tab.SOON) {
            applyMode(ScopeRetention.DROP_HIDDEN_SCOPE);
        }


        switch (this.viewMode.ordinal()) {
            case 0:
                outView = ratesGrid;
                if (outView == null) {
                    n10.h0("rv");
                    throw null;
                }
                break;
            case 1:
                outView = convertContainer;
                if (outView == null) {
                    n10.h0("containerConvert");
                    throw null;
                }
                break;
            case 2:
                outView = soonContainer;
                if (outView == null) {
                    n10.h0("containerSoon");
                    throw null;
                }
                break;
            default:
                Errors.unreachable();
                return;
        }


        switch (tab.ordinal()) {
            case 0:
                inView = ratesGrid;
                if (inView == null) {
                    n10.h0("rv");
                    throw null;
                }
                break;
            case 1:
                inView = convertContainer;
                if (inView == null) {
                    n10.h0("containerConvert");
                    throw null;
                }
                break;
            case 2:
                inView = soonContainer;
                if (inView == null) {
                    n10.h0("containerSoon");
                    throw null;
                }
                break;
            default:
                Errors.unreachable();
                return;
        }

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
                Errors.unreachable();
                return;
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
                Errors.unreachable();
                return;
        }
        // Slide towards the side of the tab being opened
        int direction = (newPos > currentPos) ? 1 : -1;

        switch (tab.ordinal()) {
            case 0:
                // Pull-to-refresh is enabled only on the rates tab.
                SwipeRefreshLayout swipe = this.swipeRefresh;
                if (swipe != null) {
                    swipe.setEnabled(true);
                } else {
                    n10.h0("swipe");
                    throw null;
                }
                break;
            case 1:
                SwipeRefreshLayout swipe2 = this.swipeRefresh;
                if (swipe2 != null) {
                    swipe2.setEnabled(false);
                    hideToolbarSearch();
                    // Recomputes the visible convert result for whichever mode is active before
                    // the tab is shown.
                    if (convertMode == ModeType.UNIVERSAL) {
                        updateConvertResult();
                    } else {
                        updateShebaResult();
                    }
                } else {
                    n10.h0("swipe");
                    throw null;
                }
                break;
            case 2:
                SwipeRefreshLayout swipe3 = this.swipeRefresh;
                if (swipe3 == null) {
                    n10.h0("swipe");
                    throw null;
                }
                swipe3.setEnabled(false);
                hideToolbarSearch();

                AppState pulseState = this.pulseState2;
                Market selectedRegion = pulseState.selectedMarket;


                // A market that is not in the cache goes through applyDisplayFlags. A cached one
                // is rendered in a task posted to the container, which runs after the current
                // message.
                if (!pulseState.cachedMarkets.contains(selectedRegion)) {
                    applyDisplayFlags(1, this);
                } else {
                    View view = this.soonContainer;
                    if (view != null) {
                        view.post(new PostRunnable(13, this, selectedRegion));
                    } else {
                        n10.h0("containerSoon");
                        throw null;
                    }
                }
                break;
            default:
                Errors.unreachable();
                return;
        }


        applyBottomBarTheme(tab);

        float offset = dpToPx(28);
        ViewPropertyAnimator outAnimator = outView.animate();
        if (outAnimator != null) {
            outAnimator.cancel();
        }
        inView.animate().cancel();

        // Only a visible view is faded out. An already hidden view is not animated again.
        if (outView.getVisibility() == 0) {
            outView.animate().alpha(0.0f).translationX((-direction) * offset).setDuration(150L).withLayer().withEndAction(new DispatchRunnable2(9, outView)).start();
        }
        inView.setVisibility(0);
        inView.setAlpha(0.0f);
        inView.setTranslationX(direction * offset);
        inView.animate().alpha(1.0f).translationX(0.0f).setDuration(180L).withLayer().start();

        // viewMode changes only after both views are chosen and animations are started. Until then
        // the switches above still read the old tab.
        this.viewMode = tab;


        String subName;
        List trackedScreens = AnalyticsPrefs.screenNames;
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
                Errors.unreachable();
                return;
        }
        AnalyticsPrefs.logScreen(this, subName);

        // Every tab switch brings the bottom bar back fully into view.
        this.bottomBarShown = true;
        FrameLayout bottomBar = (FrameLayout) findViewById(R.id.bottomBarFrame);
        if (bottomBar != null) {
            ViewPropertyAnimator p1 = bottomBar.animate();
            if (p1 != null) {
                ViewPropertyAnimator p2 = p1.translationY(0.0f);
                if (p2 != null) {
                    ViewPropertyAnimator p3 = p2.alpha(1.0f);
                    if (p3 != null) {
                        ViewPropertyAnimator p4 = p3.setDuration(300L);
                        if (p4 != null) {
                            ViewPropertyAnimator p5 = p4.setInterpolator(new DecelerateInterpolator());
                            if (p5 != null) {
                                p5.start();
                            }
                        }
                    }
                }
            }
        }

        View tabIndicator = findViewById(R.id.bottomTabIndicator);
        if (tabIndicator != null) {
            tabIndicator.post(new PostLayout(tab, this, tabIndicator, 1));
        }
    }

    /**
     * A missing or null preference counts as the default, because both fall back to baseCurrency
     * before the comparison.
     */
    public final boolean isDefaultChartRange() {
        SharedPreferences preferences = getPreferences();
        String chartRangeKey = this.chartRangeKey;
        String baseCurrency = this.baseCurrency;


        String string = preferences.getString(chartRangeKey, baseCurrency);
        if (string == null) {
            string = baseCurrency;
        }




        return n10.b(string, baseCurrency);
    }

    /**
     * Any running glow is reset first so pulses do not overlap. A new one runs only when expanded
     * and the glow is visible, shown and in a visible window.
     */
    public final void startStatusGlow() {
        resetToolbarStatus();

        if (this.expanded) {

            View glow = toolbarStatusGlow;
            if (glow == null) {
                n10.h0("toolbarStatusGlow");
                throw null;
            }
            if (glow.getVisibility() == 0 && glow.isShown() && glow.getWindowVisibility() == 0) {

                AnimatorSet animatorSet = new AnimatorSet();


                View dot1 = toolbarStatusDot;
                if (dot1 == null) {
                    n10.h0("toolbarStatusDot");
                    throw null;
                }
                ObjectAnimator dotScaleX = ObjectAnimator.ofFloat(dot1, View.SCALE_X, 1.0f, 1.12f, 1.0f);


                View dot2 = toolbarStatusDot;
                if (dot2 == null) {
                    n10.h0("toolbarStatusDot");
                    throw null;
                }
                ObjectAnimator dotScaleY = ObjectAnimator.ofFloat(dot2, View.SCALE_Y, 1.0f, 1.12f, 1.0f);



                View glow1 = toolbarStatusGlow;
                if (glow1 == null) {
                    n10.h0("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowScaleX = ObjectAnimator.ofFloat(glow1, View.SCALE_X, 1.0f, 1.22f, 1.0f);


                View glow2 = toolbarStatusGlow;
                if (glow2 == null) {
                    n10.h0("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowScaleY = ObjectAnimator.ofFloat(glow2, View.SCALE_Y, 1.0f, 1.22f, 1.0f);


                View glow3 = toolbarStatusGlow;
                if (glow3 == null) {
                    n10.h0("toolbarStatusGlow");
                    throw null;
                }
                ObjectAnimator glowAlpha = ObjectAnimator.ofFloat(glow3, View.ALPHA, 0.55f, 0.95f, 0.55f);

                animatorSet.playTogether(dotScaleX, dotScaleY, glowScaleX, glowScaleY, glowAlpha);
                // All five animations share one 1100 ms pass, and the set is kept in
                // pulseAnimator.
                animatorSet.setDuration(1100L);
                animatorSet.addListener(new AnimatorEndListener(0, this));
                animatorSet.start();
                this.pulseAnimator = animatorSet;
            }
        }
    }

    /**
     * Starts a fetch on a new thread, or queues it when one is already running. Only one
     * PendingRequest is in flight at a time. Each started request gets a sequence number one
     * higher than the last.
     */
    public final void refreshRates(boolean force, boolean includeMarket) {
        Constants queued = Constants.INSTANCE;
        Market selectedRegion = includeMarket ? pulseState2.selectedMarket : null;

        // The pulse spinner is shown only for a forced refresh that has a market. It is set before
        // the queue check, so it also shows when the request ends up queued.
        boolean showPulse = force && selectedRegion != null;
        if (showPulse) {
            updatePulseRefresh(PulseState.LOADING);
        }

        RefreshController refreshController = this.marketData;
        Market requestedMarket = includeMarket ? selectedRegion : null;

        PendingRequest inFlight = refreshController.inFlight;
        Object result;
        if (inFlight != null) {
            // A refresh is already running: remember what has to follow it
            if (force && !inFlight.force) {
                refreshController.pendingForce = true;
            }
            if (requestedMarket != null) {
                Market runningMarket = inFlight.market;
                // A market is queued when the running request has none or a different one. The
                // same market is already being fetched.
                if (runningMarket == null || runningMarket != requestedMarket) {
                    refreshController.pendingMarket = true;
                }
            }
            result = queued;
        } else {
            // The counter is incremented before the request is built, so the first request is
            // numbered 1.
            refreshController.sequence++;
            int sequence = refreshController.sequence;
            PendingRequest request = refreshController.inFlight = new PendingRequest(sequence, force, requestedMarket);
            result = new Started(request);
        }

        if (result.equals(queued)) {
            return;
        }

        if (result instanceof Started) {
            PendingRequest pendingRequest = ((Started) result).request;
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);

                RateSource rateSource = pulseState2.currentSource();


                FetchTask fetchTask = new FetchTask(this, pendingRequest, rateSource, showPulse, selectedRegion);
                new Thread(fetchTask).start();
                return;
            } else {
                n10.h0("swipe");
                throw null;
            }
        }
        Errors.unreachable();
    }


    /**
     * Any pending ring task is removed before the visibility checks, so nothing stays scheduled
     * while the ring is hidden.
     */
    public final void updateStatusLabel() {
        View ring = storyRingView;
        if (ring != null) {
            ring.removeCallbacks(storyRingPulseTask);
        }

        if (!expanded || storyRingView == null || storyRingView.getVisibility() != 0 || !storyRingView.isShown() || storyRingView.getWindowVisibility() != 0) {
            return;
        }

        Animator anim = this.pulseAnimator2;
        // A new pulse starts only when none is running, so repeated calls do not stack animators.
        if (anim == null || !anim.isRunning()) {

            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.25f, 1.0f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.25f, 1.0f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.2f, 1.0f);

            View target = storyRingView;
            if (target == null) {
                n10.h0("storyRingView");
                throw null;
            }

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder, alphaHolder);
            animator.setDuration(1500L);
            // Runs a single 1500 ms pass.
            animator.setRepeatCount(0);
            animator.addListener(new AnimatorEndListener(1, this));
            animator.start();

            this.pulseAnimator2 = animator;
        }
    }


    /**
     * Removes the pending paginator from mainHandler and stops the subtitle animation. Calling it
     * again is harmless.
     */
    public final void cancelPendingAnimations() {
        DelayedTask delayedTask = this.paginator;
        if (delayedTask != null) {
            this.mainHandler.removeCallbacks(delayedTask);
        }
        this.paginator = null;


        View toolbarSubtitle = this.toolbarSubtitle;


        if (toolbarSubtitle != null) {
            toolbarSubtitle.animate().cancel();
        }
    }


}
