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
 * at the animator's fraction and pushed to the activity's views. At fraction 0 every view gets its
 * start color, and at 1 its end color.
 */
public final class ThemeColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ArgbEvaluator evaluator;
    public final int bottomBarEnd;
    public final int bottomBarStart;
    public final MainActivity activity;
    public final int bgEnd;
    public final int bgStart;
    public final int convertTextEnd;
    public final int convertTextStart;
    public final int textPrimaryEnd;
    public final int textPrimaryStart;
    public final int convertIconEnd;
    public final int convertIconStart;
    public final int surface2End;
    public final int surface2Start;
    public final int highlightEnd;
    public final int highlightStart;
    public final int textTertiaryEnd;
    public final int textTertiaryStart;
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
    public final int navEnd;
    public final int navStart;
    public final int cardEnd;
    public final int cardStart;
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
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Float values; an animator of ints makes this cast throw
        // ClassCastException.
        float floatValue = ((Float) animatedValue).floatValue();
        // Colors use the raw fraction; only the particle progress near the end is clamped.
        int bg = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.bgStart), Integer.valueOf(this.bgEnd))).intValue();
        int textPrimary = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.textPrimaryStart), Integer.valueOf(this.textPrimaryEnd))).intValue();
        int textSecondary = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.textSecondaryStart), Integer.valueOf(this.textSecondaryEnd))).intValue();
        int card = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.cardStart), Integer.valueOf(this.cardEnd))).intValue();
        int stroke = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.strokeStart), Integer.valueOf(this.strokeEnd))).intValue();
        int bottomBar = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.bottomBarStart), Integer.valueOf(this.bottomBarEnd))).intValue();
        int highlight = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.highlightStart), Integer.valueOf(this.highlightEnd))).intValue();
        int inactive = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.inactiveStart), Integer.valueOf(this.inactiveEnd))).intValue();
        int surface2 = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.surface2Start), Integer.valueOf(this.surface2End))).intValue();
        int nav = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.navStart), Integer.valueOf(this.navEnd))).intValue();
        int indicator = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.indicatorStart), Integer.valueOf(this.indicatorEnd))).intValue();
        int textTertiary = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.textTertiaryStart), Integer.valueOf(this.textTertiaryEnd))).intValue();
        int convertIcon = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.convertIconStart), Integer.valueOf(this.convertIconEnd))).intValue();
        int convertText = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.convertTextStart), Integer.valueOf(this.convertTextEnd))).intValue();
        int convertFill = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.convertFillStart), Integer.valueOf(this.convertFillEnd))).intValue();
        int convertStroke = ((Integer) this.evaluator.evaluate(floatValue, Integer.valueOf(this.convertStrokeStart), Integer.valueOf(this.convertStrokeEnd))).intValue();
        MainActivity mainActivity = this.activity;
        // These three calls run before the pulseController check, so they have already been
        // applied when a frame then throws for a null renderer or rv.
        mainActivity.applyInputTheme(card, stroke, textPrimary, textSecondary, surface2);
        // Read here and used near the end to decide whether to show the items again.
        MarketTickerView listState = mainActivity.seamlessMarketTicker;
        mainActivity.applyModeTabTheme(nav, stroke, indicator, convertIcon, textSecondary);
        mainActivity.applyBottomTabColors(bottomBar, stroke, highlight, convertIcon, inactive, mainActivity.viewMode);
        MarketPulseStyler marketPulseStyler = mainActivity.pulseController;
        if (marketPulseStyler != null) {
            // Dark mode and the current pulse selection are read afresh on every frame.
            marketPulseStyler.applyTheme(new ThemeColors(bg, card, surface2, bottomBar, stroke, textPrimary, textSecondary, textTertiary, convertIcon), mainActivity.appState.selectedMarket, mainActivity.isDarkTheme(), false);
            // A null rv throws only after the renderer has already been themed.
            ViewGroup viewGroup = mainActivity.rv;
            if (viewGroup != null) {
                int childCount = viewGroup.getChildCount();
                // Only current child views are recolored; holders that are not RateCardHolder are
                // skipped.
                for (int index = 0; index < childCount; index++) {
                    ViewGroup viewGroup2 = mainActivity.rv;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    View childAt = viewGroup2.getChildAt(index);
                    RecyclerView recyclerView = mainActivity.rv;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
                    RateCardHolder rateCardHolder = holder instanceof RateCardHolder ? (RateCardHolder) holder : null;
                    if (rateCardHolder != null) {
                        rateCardHolder.applyColors(card, textPrimary, textSecondary, textTertiary, textSecondary, stroke);
                    }
                }
                // The content root, toolbar, status bar and navigation bar all take bg, so they
                // stay in step at every frame.
                mainActivity.findViewById(android.R.id.content).setBackgroundColor(bg);
                MaterialCardView materialCardView = mainActivity.toolbarNormalCard;
                if (materialCardView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarNormalCard");
                    throw null;
                }
                // Roles follow position, not view names: the toolbar card gets the text color and
                // its title the card color.
                materialCardView.setCardBackgroundColor(card);
                MaterialCardView materialCardView2 = mainActivity.toolbarNormalCard;
                if (materialCardView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarNormalCard");
                    throw null;
                }
                materialCardView2.setStrokeColor(stroke);
                View view = mainActivity.toolbar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                    throw null;
                }
                view.setBackgroundColor(bg);
                mainActivity.getWindow().setStatusBarColor(bg);
                mainActivity.getWindow().setNavigationBarColor(bg);
                TextView textView = mainActivity.toolbarTitleText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarTitleText");
                    throw null;
                }
                textView.setTextColor(textPrimary);
                TextView textView2 = mainActivity.toolbarSubtitleText;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarSubtitleText");
                    throw null;
                }
                textView2.setTextColor(textSecondary);
                ImageView imageView = mainActivity.ivThemeToggle;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
                    throw null;
                }
                imageView.setImageTintList(ColorStateList.valueOf(textPrimary));
                TextView textView3 = mainActivity.tvLangToggle;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLangToggle");
                    throw null;
                }
                textView3.setTextColor(textPrimary);
                // Views looked up by id may be missing from the layout and are skipped. Fields
                // checked for initialization must be set, or the frame throws.
                View findViewById = mainActivity.findViewById(R.id.btnMenuWrap);
                if (findViewById != null) {
                    // All three wrappers share header, subtle and 17 so they stay identical.
                    findViewById.setBackground(mainActivity.roundedBackground(surface2, stroke, 17));
                }
                View findViewById2 = mainActivity.findViewById(R.id.btnThemeWrap);
                if (findViewById2 != null) {
                    findViewById2.setBackground(mainActivity.roundedBackground(surface2, stroke, 17));
                }
                View findViewById3 = mainActivity.findViewById(R.id.btnSearchWrap);
                if (findViewById3 != null) {
                    findViewById3.setBackground(mainActivity.roundedBackground(surface2, stroke, 17));
                }
                ImageView imageView2 = (ImageView) mainActivity.findViewById(R.id.tvMenuIcon);
                if (imageView2 != null) {
                    imageView2.setImageTintList(ColorStateList.valueOf(textPrimary));
                }
                MaterialCardView materialCardView3 = mainActivity.cardConvertResultBox;
                if (materialCardView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                materialCardView3.setCardBackgroundColor(surface2);
                MaterialCardView materialCardView4 = mainActivity.cardConvertResultBox;
                if (materialCardView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                materialCardView4.setStrokeColor(stroke);
                // The nine pulse cards share one fill and one stroke; ids absent from the layout
                // are skipped.
                Iterator cardIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.cardPulseHero), Integer.valueOf(R.id.cardPulseMacro), Integer.valueOf(R.id.cardPulseGlobal), Integer.valueOf(R.id.cardPulseStocks), Integer.valueOf(R.id.cardPulseCrypto), Integer.valueOf(R.id.cardPulseHeroIran), Integer.valueOf(R.id.cardPulseGlobalIran), Integer.valueOf(R.id.cardPulseStocksIran), Integer.valueOf(R.id.cardPulseCryptoIran)}).iterator();
                while (cardIds.hasNext()) {
                    int cardId = ((Number) cardIds.next()).intValue();
                    MaterialCardView materialCardView5 = (MaterialCardView) mainActivity.findViewById(cardId);
                    if (materialCardView5 != null) {
                        materialCardView5.setCardBackgroundColor(card);
                        materialCardView5.setStrokeColor(stroke);
                    }
                }
                View findViewById4 = mainActivity.findViewById(R.id.pulseMarketTypeRow);
                if (findViewById4 != null) {
                    // The market type row takes the accent color with 22, unlike the toolbar
                    // wrappers (17) and the refresh button (18).
                    findViewById4.setBackground(mainActivity.roundedBackground(bottomBar, stroke, 22));
                }
                View findViewById5 = mainActivity.findViewById(R.id.btnPulseRefresh);
                if (findViewById5 != null) {
                    findViewById5.setBackground(mainActivity.roundedBackground(surface2, stroke, 18));
                }
                MarketTickerView themedPanel = mainActivity.seamlessMarketTicker;
                if (themedPanel != null) {
                    themedPanel.applyColors(card, textPrimary, textSecondary);
                    // The items are shown again on every frame while themedPanel exists; an empty
                    // list is not shown again.
                    if (!listState.items.isEmpty()) {
                        listState.invalidate();
                    }
                }
                TextView textView4 = (TextView) mainActivity.findViewById(R.id.tvPulseTitle);
                if (textView4 != null) {
                    textView4.setTextColor(textPrimary);
                }
                TextView textView5 = (TextView) mainActivity.findViewById(R.id.tvPulseUpdated);
                if (textView5 != null) {
                    textView5.setTextColor(textSecondary);
                }
                TextView textView6 = mainActivity.tvResultLabel;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvResultLabel");
                    throw null;
                }
                textView6.setTextColor(textTertiary);
                TextView textView7 = mainActivity.tvConvertResult;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                textView7.setTextColor(textPrimary);
                TextView textView8 = mainActivity.tvConvertMeta;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                textView8.setTextColor(textSecondary);
                // The same btnCopy field is read as a TextView for its text color and as a
                // MaterialButton for tint and stroke.
                TextView textView9 = mainActivity.btnCopy;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                textView9.setTextColor(convertText);
                MaterialButton materialButton = mainActivity.btnCopy;
                if (materialButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                materialButton.setBackgroundTintList(ColorStateList.valueOf(convertFill));
                MaterialButton materialButton2 = mainActivity.btnCopy;
                if (materialButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                materialButton2.setStrokeColor(ColorStateList.valueOf(convertStroke));
                MaterialCardView materialCardView6 = mainActivity.cardSelectedShebaBankLogo;
                if (materialCardView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                materialCardView6.setCardBackgroundColor(surface2);
                MaterialCardView materialCardView7 = mainActivity.cardSelectedShebaBankLogo;
                if (materialCardView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                materialCardView7.setStrokeColor(stroke);
                FinanceParticlesView financeParticlesView = mainActivity.financeParticlesView;
                if (financeParticlesView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("financeParticlesView");
                    throw null;
                }
                // The particle view takes the light palettes, the inverse of the dark flags passed
                // to the constructor.
                financeParticlesView.fromLight = !this.fromDark;
                financeParticlesView.toLight = !this.toDark;
                // Overshooting interpolators can push the fraction outside 0..1; for example, 1.15
                // becomes 1.0 and -0.1 becomes 0.0.
                financeParticlesView.progress = RangesKt.coerceIn(floatValue, 0.0f, 1.0f);
                financeParticlesView.invalidate();
                return;
            }
            // Reached only when rv is null.
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }
        // Reached only when pulseController is null; only the three apply calls above have run.
        Intrinsics.throwUninitializedPropertyAccessException("pulseController");
        throw null;
    }
}
