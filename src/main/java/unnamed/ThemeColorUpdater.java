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
    public final ArgbEvaluator accentColor;
    public final int accentEnd;
    public final int accentStart;
    public final MainActivity activity;
    public final int bgEnd;
    public final int bgStart;
    public final int buttonEnd;
    public final int buttonStart;
    public final int cardEnd;
    public final int cardStart;
    public final int hintEnd;
    public final int hintStart;
    public final int headerEnd;
    public final int headerStart;
    public final int iconEnd;
    public final int iconStart;
    public final int labelEnd;
    public final int labelStart;
    public final boolean particlesFlagA;
    public final boolean particlesFlagB;
    public final int pulseEnd;
    public final int pulseStart;
    public final int strokeAltEnd;
    public final int strokeAltStart;
    public final int strokeEnd;
    public final int strokeStart;
    public final int subtleEnd;
    public final int subtleStart;
    public final int surfaceEnd;
    public final int surfaceStart;
    public final int textEnd;
    public final int textStart;
    public final int tintEnd;
    public final int tintStart;
    public final int titleEnd;
    public final int titleStart;

    /**
     * Pairs are positional, start before end, and each pair feeds fixed views below. Reordering
     * arguments here or at the call site recolors the wrong views without any error. The evaluator
     * is stored in accentColor and shared by all sixteen pairs.
     */
    public ThemeColorUpdater(ArgbEvaluator argbEvaluator, int bgStart, int bgEnd, int cardStart, int cardEnd, int strokeStart, int strokeEnd, int textStart, int textEnd, int subtleStart, int subtleEnd, int accentStart, int accentEnd, int iconStart, int iconEnd, int pulseStart, int pulseEnd, int headerStart, int headerEnd, int surfaceStart, int surfaceEnd, int titleStart, int titleEnd, int labelStart, int labelEnd, int hintStart, int hintEnd, int buttonStart, int buttonEnd, int tintStart, int tintEnd, int strokeAltStart, int strokeAltEnd, MainActivity mainActivity, boolean particlesFlagA, boolean particlesFlagB) {
        this.accentColor = argbEvaluator;
        this.bgStart = bgStart;
        this.bgEnd = bgEnd;
        this.cardStart = cardStart;
        this.cardEnd = cardEnd;
        this.strokeStart = strokeStart;
        this.strokeEnd = strokeEnd;
        this.textStart = textStart;
        this.textEnd = textEnd;
        this.subtleStart = subtleStart;
        this.subtleEnd = subtleEnd;
        this.accentStart = accentStart;
        this.accentEnd = accentEnd;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.pulseStart = pulseStart;
        this.pulseEnd = pulseEnd;
        this.headerStart = headerStart;
        this.headerEnd = headerEnd;
        this.surfaceStart = surfaceStart;
        this.surfaceEnd = surfaceEnd;
        this.titleStart = titleStart;
        this.titleEnd = titleEnd;
        this.labelStart = labelStart;
        this.labelEnd = labelEnd;
        this.hintStart = hintStart;
        this.hintEnd = hintEnd;
        this.buttonStart = buttonStart;
        this.buttonEnd = buttonEnd;
        this.tintStart = tintStart;
        this.tintEnd = tintEnd;
        this.strokeAltStart = strokeAltStart;
        this.strokeAltEnd = strokeAltEnd;
        this.activity = mainActivity;
        this.particlesFlagA = particlesFlagA;
        this.particlesFlagB = particlesFlagB;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int sharedState = MainActivity.NO_REQUEST;
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Float values; an animator of ints makes this cast throw
        // ClassCastException.
        float floatValue = ((Float) animatedValue).floatValue();
        // Colors use the raw fraction; only the particle progress near the end is clamped.
        int bg = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.bgStart), Integer.valueOf(this.bgEnd))).intValue();
        int card = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.cardStart), Integer.valueOf(this.cardEnd))).intValue();
        int stroke = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.strokeStart), Integer.valueOf(this.strokeEnd))).intValue();
        int text = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.textStart), Integer.valueOf(this.textEnd))).intValue();
        int subtle = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.subtleStart), Integer.valueOf(this.subtleEnd))).intValue();
        int accent = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.accentStart), Integer.valueOf(this.accentEnd))).intValue();
        int icon = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.iconStart), Integer.valueOf(this.iconEnd))).intValue();
        int pulse = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.pulseStart), Integer.valueOf(this.pulseEnd))).intValue();
        int header = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.headerStart), Integer.valueOf(this.headerEnd))).intValue();
        int surface = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.surfaceStart), Integer.valueOf(this.surfaceEnd))).intValue();
        int title = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.titleStart), Integer.valueOf(this.titleEnd))).intValue();
        int label = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.labelStart), Integer.valueOf(this.labelEnd))).intValue();
        int hint = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.hintStart), Integer.valueOf(this.hintEnd))).intValue();
        int button = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.buttonStart), Integer.valueOf(this.buttonEnd))).intValue();
        int tint = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.tintStart), Integer.valueOf(this.tintEnd))).intValue();
        int strokeAlt = ((Integer) this.accentColor.evaluate(floatValue, Integer.valueOf(this.strokeAltStart), Integer.valueOf(this.strokeAltEnd))).intValue();
        MainActivity mainActivity = this.activity;
        // These three calls run before the pulseController check, so they have already been
        // applied when a frame then throws for a null renderer or rv.
        mainActivity.applyInputTheme(text, subtle, card, stroke, header);
        // Read here and used near the end to decide whether to show the items again.
        MarketTickerView listState = mainActivity.seamlessMarketTicker;
        mainActivity.applyModeTabTheme(surface, subtle, title, hint, stroke);
        mainActivity.applyBottomTabColors(accent, subtle, icon, hint, pulse, mainActivity.viewMode);
        MarketPulseStyler marketPulseStyler = mainActivity.pulseController;
        if (marketPulseStyler != null) {
            // Dark mode and the current pulse selection are read afresh on every frame.
            marketPulseStyler.applyTheme(new ThemeColors(bg, text, header, accent, subtle, card, stroke, label, hint), mainActivity.appState.selectedMarket, mainActivity.isDarkTheme(), false);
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
                        rateCardHolder.applyColors(text, card, stroke, label, stroke, subtle);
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
                materialCardView.setCardBackgroundColor(text);
                MaterialCardView materialCardView2 = mainActivity.toolbarNormalCard;
                if (materialCardView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarNormalCard");
                    throw null;
                }
                materialCardView2.setStrokeColor(subtle);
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
                textView.setTextColor(card);
                TextView textView2 = mainActivity.toolbarSubtitleText;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toolbarSubtitleText");
                    throw null;
                }
                textView2.setTextColor(stroke);
                ImageView imageView = mainActivity.ivThemeToggle;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivThemeToggle");
                    throw null;
                }
                imageView.setImageTintList(ColorStateList.valueOf(card));
                TextView textView3 = mainActivity.tvLangToggle;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLangToggle");
                    throw null;
                }
                textView3.setTextColor(card);
                // Views looked up by id may be missing from the layout and are skipped. Fields
                // checked for initialization must be set, or the frame throws.
                View findViewById = mainActivity.findViewById(R.id.btnMenuWrap);
                if (findViewById != null) {
                    // All three wrappers share header, subtle and 17 so they stay identical.
                    findViewById.setBackground(mainActivity.roundedBackground(header, subtle, 17));
                }
                View findViewById2 = mainActivity.findViewById(R.id.btnThemeWrap);
                if (findViewById2 != null) {
                    findViewById2.setBackground(mainActivity.roundedBackground(header, subtle, 17));
                }
                View findViewById3 = mainActivity.findViewById(R.id.btnSearchWrap);
                if (findViewById3 != null) {
                    findViewById3.setBackground(mainActivity.roundedBackground(header, subtle, 17));
                }
                ImageView imageView2 = (ImageView) mainActivity.findViewById(R.id.tvMenuIcon);
                if (imageView2 != null) {
                    imageView2.setImageTintList(ColorStateList.valueOf(card));
                }
                MaterialCardView materialCardView3 = mainActivity.cardConvertResultBox;
                if (materialCardView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                materialCardView3.setCardBackgroundColor(header);
                MaterialCardView materialCardView4 = mainActivity.cardConvertResultBox;
                if (materialCardView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardConvertResultBox");
                    throw null;
                }
                materialCardView4.setStrokeColor(subtle);
                // The nine pulse cards share one fill and one stroke; ids absent from the layout
                // are skipped.
                Iterator cardIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.cardPulseHero), Integer.valueOf(R.id.cardPulseMacro), Integer.valueOf(R.id.cardPulseGlobal), Integer.valueOf(R.id.cardPulseStocks), Integer.valueOf(R.id.cardPulseCrypto), Integer.valueOf(R.id.cardPulseHeroIran), Integer.valueOf(R.id.cardPulseGlobalIran), Integer.valueOf(R.id.cardPulseStocksIran), Integer.valueOf(R.id.cardPulseCryptoIran)}).iterator();
                while (cardIds.hasNext()) {
                    int cardId = ((Number) cardIds.next()).intValue();
                    MaterialCardView materialCardView5 = (MaterialCardView) mainActivity.findViewById(cardId);
                    if (materialCardView5 != null) {
                        materialCardView5.setCardBackgroundColor(text);
                        materialCardView5.setStrokeColor(subtle);
                    }
                }
                View findViewById4 = mainActivity.findViewById(R.id.pulseMarketTypeRow);
                if (findViewById4 != null) {
                    // The market type row takes the accent color with 22, unlike the toolbar
                    // wrappers (17) and the refresh button (18).
                    findViewById4.setBackground(mainActivity.roundedBackground(accent, subtle, 22));
                }
                View findViewById5 = mainActivity.findViewById(R.id.btnPulseRefresh);
                if (findViewById5 != null) {
                    findViewById5.setBackground(mainActivity.roundedBackground(header, subtle, 18));
                }
                MarketTickerView themedPanel = mainActivity.seamlessMarketTicker;
                if (themedPanel != null) {
                    themedPanel.applyColors(text, card, stroke);
                    // The items are shown again on every frame while themedPanel exists; an empty
                    // list is not shown again.
                    if (!listState.items.isEmpty()) {
                        listState.invalidate();
                    }
                }
                TextView textView4 = (TextView) mainActivity.findViewById(R.id.tvPulseTitle);
                if (textView4 != null) {
                    textView4.setTextColor(card);
                }
                TextView textView5 = (TextView) mainActivity.findViewById(R.id.tvPulseUpdated);
                if (textView5 != null) {
                    textView5.setTextColor(stroke);
                }
                TextView textView6 = mainActivity.tvResultLabel;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvResultLabel");
                    throw null;
                }
                textView6.setTextColor(label);
                TextView textView7 = mainActivity.tvConvertResult;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                textView7.setTextColor(card);
                TextView textView8 = mainActivity.tvConvertMeta;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                textView8.setTextColor(stroke);
                // The same btnCopy field is read as a TextView for its text color and as a
                // MaterialButton for tint and stroke.
                TextView textView9 = mainActivity.btnCopy;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                textView9.setTextColor(button);
                MaterialButton materialButton = mainActivity.btnCopy;
                if (materialButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                materialButton.setBackgroundTintList(ColorStateList.valueOf(tint));
                MaterialButton materialButton2 = mainActivity.btnCopy;
                if (materialButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCopy");
                    throw null;
                }
                materialButton2.setStrokeColor(ColorStateList.valueOf(strokeAlt));
                MaterialCardView materialCardView6 = mainActivity.cardSelectedShebaBankLogo;
                if (materialCardView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                materialCardView6.setCardBackgroundColor(header);
                MaterialCardView materialCardView7 = mainActivity.cardSelectedShebaBankLogo;
                if (materialCardView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardSelectedShebaBankLogo");
                    throw null;
                }
                materialCardView7.setStrokeColor(subtle);
                FinanceParticlesView financeParticlesView = mainActivity.financeParticlesView;
                if (financeParticlesView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("financeParticlesView");
                    throw null;
                }
                // The particle view's modes are always the inverse of the flags passed to the
                // constructor.
                boolean primaryFlag = this.particlesFlagA;
                boolean secondaryFlag = this.particlesFlagB;
                financeParticlesView.primaryMode = !primaryFlag;
                financeParticlesView.secondaryMode = !secondaryFlag;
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
