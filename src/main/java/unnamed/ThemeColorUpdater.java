/*
 * Runs one theme switch in the main activity. An animator calls onAnimationUpdate each frame, and
 * that call blends sixteen start/end color pairs at the current fraction. A frame first hands
 * colors to three activity apply methods and then to the market pulse styler. It then recolors the
 * visible rate cards, window bars, toolbar, convert section and pulse views by id, and last
 * advances the particle view. The pairs are fixed for the whole transition, while activity fields
 * are read again on every frame. Several of those fields must already be set, or a frame throws
 * partway through after some views have already changed.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.FinanceParticlesView;
import com.example.widgetbonbast.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import rateo.app.R;

/**
 * One frame of a theme-color transition. Each start/end pair is blended by the same ArgbEvaluator
 * at the animator's fraction and pushed to the activity's views. At fraction 0 every toolbar gets its
 * start color, and at 1 its end color.
 */
public final class ThemeColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * One evaluator serves every pair on every frame, so each frame makes sixteen evaluate calls
     * through it.
     */
    public final ArgbEvaluator evaluator;
    public final int bottomBarEnd;
    public final int bottomBarStart;
    /**
     * Read on each frame rather than cached per view, so each frame reaches the views its fields
     * hold at that moment.
     */
    public final MainActivity activity;
    public final int bgEnd;
    public final int bgStart;
    public final int convertTextEnd;
    public final int convertTextStart;
    public final int textPrimaryEnd;
    public final int textPrimaryStart;
    /**
     * convertIcon is never set on a view directly. It goes to the mode tabs, the bottom tabs and
     * the styler's ThemeColors.
     */
    public final int convertIconEnd;
    public final int convertIconStart;
    public final int surface2End;
    public final int surface2Start;
    public final int highlightEnd;
    public final int highlightStart;
    public final int textTertiaryEnd;
    public final int textTertiaryStart;
    /**
     * fromDark and toDark are read only at the end of a frame, inverted, for the particle view. No
     * blended color depends on them.
     */
    public final boolean fromDark;
    public final boolean toDark;
    public final int inactiveEnd;
    public final int inactiveStart;
    public final int convertStrokeEnd;
    public final int convertStrokeStart;
    public final int textSecondaryEnd;
    public final int textSecondaryStart;
    public final int strokeEnd;
    public final int strokeStart;
    /**
     * nav and indicator reach only applyModeTabTheme, while highlight and inactive reach only
     * applyBottomTabColors.
     */
    public final int navEnd;
    public final int navStart;
    public final int cardEnd;
    public final int cardStart;
    /**
     * The convert text, fill and stroke pairs color the copy button and nothing else.
     */
    public final int convertFillEnd;
    public final int convertFillStart;
    public final int indicatorEnd;
    public final int indicatorStart;

    /**
     * Pairs are positional, start before end, and each pair feeds fixed views below. Reordering
     * arguments here or at the call site recolors the wrong views without any error. The evaluator
     * is shared by all sixteen pairs.
     */
    public ThemeColorUpdater(ArgbEvaluator evaluator, int bgStart, int bgEnd, int textPrimaryStart, int textPrimaryEnd, int textSecondaryStart, int textSecondaryEnd, int cardStart, int cardEnd, int strokeStart, int strokeEnd, int bottomBarStart, int bottomBarEnd, int highlightStart, int highlightEnd, int inactiveStart, int inactiveEnd, int surface2Start, int surface2End, int navStart, int navEnd, int indicatorStart, int indicatorEnd, int textTertiaryStart, int textTertiaryEnd, int convertIconStart, int convertIconEnd, int convertTextStart, int convertTextEnd, int convertFillStart, int convertFillEnd, int convertStrokeStart, int convertStrokeEnd, MainActivity activity, boolean fromDark, boolean toDark) {
        // Values are stored as given with no checks. A null evaluator or activity fails only when
        // the first frame runs.
        this.evaluator = evaluator;
        this.bgStart = bgStart;
        this.bgEnd = bgEnd;
        this.textPrimaryStart = textPrimaryStart;
        this.textPrimaryEnd = textPrimaryEnd;
        this.textSecondaryStart = textSecondaryStart;
        this.textSecondaryEnd = textSecondaryEnd;
        this.cardStart = cardStart;
        this.cardEnd = cardEnd;
        this.strokeStart = strokeStart;
        this.strokeEnd = strokeEnd;
        this.bottomBarStart = bottomBarStart;
        this.bottomBarEnd = bottomBarEnd;
        this.highlightStart = highlightStart;
        this.highlightEnd = highlightEnd;
        this.inactiveStart = inactiveStart;
        this.inactiveEnd = inactiveEnd;
        this.surface2Start = surface2Start;
        this.surface2End = surface2End;
        this.navStart = navStart;
        this.navEnd = navEnd;
        this.indicatorStart = indicatorStart;
        this.indicatorEnd = indicatorEnd;
        this.textTertiaryStart = textTertiaryStart;
        this.textTertiaryEnd = textTertiaryEnd;
        this.convertIconStart = convertIconStart;
        this.convertIconEnd = convertIconEnd;
        this.convertTextStart = convertTextStart;
        this.convertTextEnd = convertTextEnd;
        this.convertFillStart = convertFillStart;
        this.convertFillEnd = convertFillEnd;
        this.convertStrokeStart = convertStrokeStart;
        this.convertStrokeEnd = convertStrokeEnd;
        this.activity = activity;
        this.fromDark = fromDark;
        this.toDark = toDark;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as one built with ofFloat does, or this cast
        // fails on the first frame. The raw fraction drives all blending and is clamped only for
        // the particle view.
        float fraction = (Float) valueAnimator.getAnimatedValue();
        // All sixteen colors are computed before any view is written, so every view set in one
        // frame gets colors from the same fraction.
        int bg = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.bgStart), Integer.valueOf(this.bgEnd))).intValue();
        int textPrimary = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.textPrimaryStart), Integer.valueOf(this.textPrimaryEnd))).intValue();
        int textSecondary = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.textSecondaryStart), Integer.valueOf(this.textSecondaryEnd))).intValue();
        int card = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.cardStart), Integer.valueOf(this.cardEnd))).intValue();
        int stroke = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.strokeStart), Integer.valueOf(this.strokeEnd))).intValue();
        int bottomBar = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.bottomBarStart), Integer.valueOf(this.bottomBarEnd))).intValue();
        int highlight = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.highlightStart), Integer.valueOf(this.highlightEnd))).intValue();
        int inactive = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.inactiveStart), Integer.valueOf(this.inactiveEnd))).intValue();
        int surface2 = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.surface2Start), Integer.valueOf(this.surface2End))).intValue();
        int nav = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.navStart), Integer.valueOf(this.navEnd))).intValue();
        int indicator = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.indicatorStart), Integer.valueOf(this.indicatorEnd))).intValue();
        int textTertiary = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.textTertiaryStart), Integer.valueOf(this.textTertiaryEnd))).intValue();
        int convertIcon = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.convertIconStart), Integer.valueOf(this.convertIconEnd))).intValue();
        int convertText = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.convertTextStart), Integer.valueOf(this.convertTextEnd))).intValue();
        int convertFill = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.convertFillStart), Integer.valueOf(this.convertFillEnd))).intValue();
        int convertStroke = ((Integer) this.evaluator.evaluate(fraction, Integer.valueOf(this.convertStrokeStart), Integer.valueOf(this.convertStrokeEnd))).intValue();
        // These three calls run before the pulseController check, so they have already been
        // applied when a frame then throws for a null renderer or rv.
        activity.applyInputTheme(card, stroke, textPrimary, textSecondary, surface2);
        // This read happens before the apply calls. The emptiness check near the end uses it,
        // while applyColors uses a fresh read of the same field.
        MarketTickerView ticker = activity.seamlessMarketTicker;
        activity.applyModeTabTheme(nav, stroke, indicator, convertIcon, textSecondary);
        // The bottom tabs also receive the activity's viewMode as read on this frame.
        activity.applyBottomTabColors(bottomBar, stroke, highlight, convertIcon, inactive, activity.viewMode);
        MarketPulseStyler marketPulseStyler = activity.pulseController;
        if (marketPulseStyler != null) {
            // The styler gets nine blended colors in a ThemeColors, plus the selected market and
            // isDarkTheme() as the activity reports it now, not as derived from fromDark or
            // toDark. The last argument is always false here.
            marketPulseStyler.applyTheme(new ThemeColors(bg, card, surface2, bottomBar, stroke, textPrimary, textSecondary, textTertiary, convertIcon), activity.appState.selectedMarket, activity.isDarkTheme(), false);
            // Once pulseController is set, rv must be set too. A null rv throws at the end of this
            // block, after applyTheme has already run.
            ViewGroup grid = activity.rv;
            if (grid != null) {
                // Only children attached to the RecyclerView are counted, so holders not laid out
                // at this frame are not recolored by it.
                int childCount = grid.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    // rv is read and checked again on each pass rather than reusing grid.
                    ViewGroup gridForChild = activity.rv;
                    if (gridForChild == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    View child = gridForChild.getChildAt(index);
                    RecyclerView gridForHolder = activity.rv;
                    if (gridForHolder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    RecyclerView.ViewHolder holder = gridForHolder.getChildViewHolder(child);
                    // Children whose holder is not a RateCardHolder are skipped without error.
                    RateCardHolder rateCardHolder = holder instanceof RateCardHolder ? (RateCardHolder) holder : null;
                    if (rateCardHolder != null) {
                        // textSecondary fills both the fourth and the fifth color slot of
                        // applyColors.
                        rateCardHolder.applyColors(card, textPrimary, textSecondary, textTertiary, textSecondary, stroke);
                    }
                }
                // The content root, the toolbar, the status bar and the navigation bar all take bg
                // on each frame, so the screen edges stay in step with the background.
                activity.findViewById(android.R.id.content).setBackgroundColor(bg);
                MaterialCardView toolbarCard = activity.toolbarNormalCard;
                if (toolbarCard == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarNormalCard");
                    throw null;
                }
                // The toolbar card takes card rather than bg. Its stroke is set below from a
                // second read of the same field.
                toolbarCard.setCardBackgroundColor(card);
                MaterialCardView toolbarCardForStroke = activity.toolbarNormalCard;
                if (toolbarCardForStroke == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarNormalCard");
                    throw null;
                }
                toolbarCardForStroke.setStrokeColor(stroke);
                View toolbar = activity.toolbar;
                if (toolbar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                    throw null;
                }
                toolbar.setBackgroundColor(bg);
                // Both window bar colors are set through the activity's window on every frame, not
                // once at the end.
                activity.getWindow().setStatusBarColor(bg);
                activity.getWindow().setNavigationBarColor(bg);
                TextView toolbarTitle = activity.toolbarTitleText;
                if (toolbarTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarTitleText");
                    throw null;
                }
                toolbarTitle.setTextColor(textPrimary);
                TextView toolbarSubtitle = activity.toolbarSubtitleText;
                if (toolbarSubtitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarSubtitleText");
                    throw null;
                }
                toolbarSubtitle.setTextColor(textSecondary);
                ImageView themeToggle = activity.ivThemeToggle;
                if (themeToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
                    throw null;
                }
                // The theme toggle icon takes textPrimary as a single-color tint, the same color
                // as the title and the language toggle text.
                themeToggle.setImageTintList(ColorStateList.valueOf(textPrimary));
                TextView langToggle = activity.tvLangToggle;
                if (langToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLangToggle");
                    throw null;
                }
                langToggle.setTextColor(textPrimary);
                // Views looked up by id may be missing from the layout and are skipped. Fields
                // checked for initialization must be set, or the frame throws.
                View menuWrap = activity.findViewById(R.id.btnMenuWrap);
                if (menuWrap != null) {
                    // All three wrappers share surface2, stroke and radius 17 so they stay identical.
                    menuWrap.setBackground(activity.roundedBackground(surface2, stroke, 17));
                }
                View themeWrap = activity.findViewById(R.id.btnThemeWrap);
                if (themeWrap != null) {
                    themeWrap.setBackground(activity.roundedBackground(surface2, stroke, 17));
                }
                View searchWrap = activity.findViewById(R.id.btnSearchWrap);
                if (searchWrap != null) {
                    searchWrap.setBackground(activity.roundedBackground(surface2, stroke, 17));
                }
                // This lookup is typed to ImageView, so a view of another type under this id would
                // fail the cast.
                ImageView menuIcon = activity.findViewById(R.id.tvMenuIcon);
                if (menuIcon != null) {
                    menuIcon.setImageTintList(ColorStateList.valueOf(textPrimary));
                }
                // The result box takes surface2 with the shared stroke, the same pair used by the
                // toolbar button wrappers.
                MaterialCardView resultBox = activity.cardConvertResultBox;
                if (resultBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                resultBox.setCardBackgroundColor(surface2);
                MaterialCardView resultBoxForStroke = activity.cardConvertResultBox;
                if (resultBoxForStroke == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                resultBoxForStroke.setStrokeColor(stroke);
                // Nine pulse card ids are looked up on every frame. Each card found gets the card
                // fill and the stroke, and any missing id is skipped.
                Iterator cardIds = CollectionsKt.listOf(new Integer[]{R.id.cardPulseHero, R.id.cardPulseMacro, R.id.cardPulseGlobal, R.id.cardPulseStocks, R.id.cardPulseCrypto, R.id.cardPulseHeroIran, R.id.cardPulseGlobalIran, R.id.cardPulseStocksIran, R.id.cardPulseCryptoIran}).iterator();
                while (cardIds.hasNext()) {
                    int cardId = ((Number) cardIds.next()).intValue();
                    // The typed lookup requires each found view to be a MaterialCardView.
                    MaterialCardView pulseCard = activity.findViewById(cardId);
                    if (pulseCard != null) {
                        pulseCard.setCardBackgroundColor(card);
                        pulseCard.setStrokeColor(stroke);
                    }
                }
                View marketTypeRow = activity.findViewById(R.id.pulseMarketTypeRow);
                if (marketTypeRow != null) {
                    // The market type row takes the bottom bar color with radius 22, unlike the
                    // toolbar wrappers (17) and the refresh button (18).
                    marketTypeRow.setBackground(activity.roundedBackground(bottomBar, stroke, 22));
                }
                View pulseRefresh = activity.findViewById(R.id.btnPulseRefresh);
                if (pulseRefresh != null) {
                    pulseRefresh.setBackground(activity.roundedBackground(surface2, stroke, 18));
                }
                // The ticker is recolored only if the field is set on this frame. A null ticker is
                // skipped quietly, unlike the checked fields.
                MarketTickerView currentTicker = activity.seamlessMarketTicker;
                if (currentTicker != null) {
                    currentTicker.applyColors(card, textPrimary, textSecondary);
                    // The items are shown again on every frame while the ticker exists; an empty
                    // list is not shown again.
                    if (!ticker.items.isEmpty()) {
                        ticker.invalidate();
                    }
                }
                TextView pulseTitle = activity.findViewById(R.id.tvPulseTitle);
                if (pulseTitle != null) {
                    pulseTitle.setTextColor(textPrimary);
                }
                TextView pulseUpdated = activity.findViewById(R.id.tvPulseUpdated);
                if (pulseUpdated != null) {
                    pulseUpdated.setTextColor(textSecondary);
                }
                // The convert area uses three text tiers: tertiary for the label, primary for the
                // result and secondary for the meta line.
                TextView resultLabel = activity.tvResultLabel;
                if (resultLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvResultLabel");
                    throw null;
                }
                resultLabel.setTextColor(textTertiary);
                TextView convertResult = activity.tvConvertResult;
                if (convertResult == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                convertResult.setTextColor(textPrimary);
                TextView convertMeta = activity.tvConvertMeta;
                if (convertMeta == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                convertMeta.setTextColor(textSecondary);
                // btnCopy is read three times: its text takes convertText, its background tint
                // convertFill and its stroke convertStroke. The last two are wrapped in
                // single-color ColorStateLists.
                TextView copyButtonForText = activity.btnCopy;
                if (copyButtonForText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                copyButtonForText.setTextColor(convertText);
                MaterialButton copyButtonForTint = activity.btnCopy;
                if (copyButtonForTint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                copyButtonForTint.setBackgroundTintList(ColorStateList.valueOf(convertFill));
                MaterialButton copyButtonForStroke = activity.btnCopy;
                if (copyButtonForStroke == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                copyButtonForStroke.setStrokeColor(ColorStateList.valueOf(convertStroke));
                // The selected bank logo card mirrors the result box, with a surface2 fill and the
                // shared stroke.
                MaterialCardView bankLogoCard = activity.cardSelectedShebaBankLogo;
                if (bankLogoCard == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                bankLogoCard.setCardBackgroundColor(surface2);
                MaterialCardView bankLogoCardForStroke = activity.cardSelectedShebaBankLogo;
                if (bankLogoCardForStroke == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                bankLogoCardForStroke.setStrokeColor(stroke);
                // financeParticlesView is the last view touched, so if it is null the frame throws
                // after everything else has been recolored.
                FinanceParticlesView financeParticlesView = activity.financeParticlesView;
                if (financeParticlesView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("financeParticlesView");
                    throw null;
                }
                // The particle view takes the light palettes, the inverse of the dark flags passed
                // to the constructor.
                financeParticlesView.fromLight = !this.fromDark;
                financeParticlesView.toLight = !this.toDark;
                // Clamping example: an overshooting fraction of 1.08 gives progress 1.0, and -0.05
                // gives 0.0. The blended colors above still used the unclamped value.
                financeParticlesView.progress = RangesKt.coerceIn(fraction, 0.0f, 1.0f);
                // invalidate only schedules a redraw, so the new flags and progress show on the
                // view's next draw.
                financeParticlesView.invalidate();
                // A frame ends normally here. The throws below are reached only when rv or
                // pulseController is null.
                return;
            }
            // Reached when rv is null, after the styler's applyTheme has already run for this
            // frame.
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }
        // Reached only when pulseController is null; only the three apply calls above have run.
        Intrinsics.throwUninitializedPropertyAccessException("pulseController");
        throw null;
    }
}
