/*
 * Recolours the market-pulse screen of MainActivity for a ThemeColors palette. applyTheme is the
 * entry point. It clears container backgrounds and colours cards, header texts, tab chips and
 * label/value pairs by fixed view ids. When styleContent is set, it also walks the cards of the
 * selected market to colour text by tag or content, recolour dividers and restyle rows. The static
 * helpers recurse through view trees and take the styler for dp conversion, drawable building and
 * activity lookups. Each lookup skips a view it cannot find.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import com.example.widgetbonbast.MainActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import rateo.app.R;

public final class MarketPulseStyler {

    /**
     * All nine cards of both markets get the card background and stroke in applyTheme, whichever
     * market is selected.
     */
    public static final int[] cardIds = new int[]{
        R.id.cardPulseHero,
        R.id.cardPulseMacro,
        R.id.cardPulseGlobal,
        R.id.cardPulseStocks,
        R.id.cardPulseCrypto,
        R.id.cardPulseHeroIran,
        R.id.cardPulseGlobalIran,
        R.id.cardPulseStocksIran,
        R.id.cardPulseCryptoIran
    };

    /**
     * Paired by position with usValueIds. Labels get the secondary colour and values the primary
     * colour on every applyTheme call.
     */
    public static final int[] usLabelIds = new int[]{
        R.id.tvPulseUs10yLabel,
        R.id.tvPulseDowLabel,
        R.id.tvPulseBrentLabel,
        R.id.tvPulseBtcLabel
    };

    public static final int[] usValueIds = new int[]{
        R.id.tvPulseUs10y,
        R.id.tvPulseDow,
        R.id.tvPulseBrent,
        R.id.tvPulseBtc
    };

    /**
     * Same pairing as the US arrays, for the Iran views, and also coloured on every call.
     */
    public static final int[] iranLabelIds = new int[]{
        R.id.tvPulseUs10yLabelIran,
        R.id.tvPulseDowLabelIran,
        R.id.tvPulseBrentLabelIran,
        R.id.tvPulseBtcLabelIran
    };

    public static final int[] iranValueIds = new int[]{
        R.id.tvPulseUs10yIran,
        R.id.tvPulseDowIran,
        R.id.tvPulseBrentIran,
        R.id.tvPulseBtcIran
    };

    /**
     * Walked by applyRoleColors only when the market ordinal is 0. The hero and macro cards are
     * handled separately in that branch.
     */
    public static final int[] globalCardIds = new int[]{
        R.id.cardPulseGlobal,
        R.id.cardPulseStocks,
        R.id.cardPulseCrypto
    };

    /**
     * The ordinal 1 counterpart. There is no Iran macro card, so only these three cards and the
     * Iran hero card get content colours.
     */
    public static final int[] iranCardIds = new int[]{
        R.id.cardPulseGlobalIran,
        R.id.cardPulseStocksIran,
        R.id.cardPulseCryptoIran
    };

    /**
     * Row containers styled by applyRowTextColors for ordinal 0. This list has four entries
     * against three in iranRowIds, the extra one being the macro rows.
     */
    public static final int[] macroRowIds = new int[]{
        R.id.containerPulseMacroRows,
        R.id.containerPulseMarketRows,
        R.id.containerPulseStockRows,
        R.id.containerPulseCryptoRows
    };

    public static final int[] iranRowIds = new int[]{
        R.id.containerPulseMarketRowsIran,
        R.id.containerPulseStockRowsIran,
        R.id.containerPulseCryptoRowsIran
    };

    /**
     * Untagged text containing any of these labels gets the primary colour in
     * applyRoleColors.
     */
    public static final List pulseLabels = CollectionsKt.listOf(new String[]{
        "US Macro",
        "\u0627\u0642\u062a\u0635\u0627\u062f \u06a9\u0644\u0627\u0646",
        "Global Market",
        "\u0628\u0627\u0632\u0627\u0631\u0647\u0627\u06cc \u062c\u0647\u0627\u0646\u06cc",
        "Stocks",
        "\u0633\u0647\u0627\u0645",
        "Crypto",
        "\u06a9\u0631\u06cc\u067e\u062a\u0648",
        "\u0628\u0627\u0632\u0627\u0631 \u0628\u0648\u0631\u0633",
        "\u0637\u0644\u0627 \u0648 \u0633\u06a9\u0647",
        "\u0627\u0631\u0632\u0647\u0627\u06cc \u062f\u06cc\u062c\u06cc\u062a\u0627\u0644"
    });

    /**
     * Matched exactly after trimming, and checked only for untagged text that contains none of
     * pulseLabels. A match gets the muted colour.
     */
    public static final Set knownPulseNames = ArraysKt.toSet(new String[]{
        "US 2Y",
        "US 10Y",
        "US 30Y",
        "10Y - 2Y",
        "Fed Funds",
        "10Y Inflation",
        "GDP",
        "Unemployment",
        "PRICE",
        "24H"
    });

    /**
     * Source of every findViewById, resource and colour lookup, and of the density used by dp.
     */
    public final MainActivity activity;

    /** The activity as a Context, for colour lookups (MainActivity.applyPulseTheme). */
    public final Context context;

    /**
     * Receives the primary text colour in applyTheme right after the title is coloured. Which
     * views it recolours is up to its own implementation.
     */
    public final PulseTextColorListener controller;

    public MarketPulseStyler(MainActivity activity, PulseTextColorListener controller) {
        this.activity = activity;
        this.context = activity;
        this.controller = controller;
    }

    /**
     * Recurses depth-first through the whole tree. A width or height equal to dp(1) counts, so a
     * MATCH_PARENT-wide view one dp tall is matched. At density 2.75, dp(1) is 2 pixels, so only
     * layout sizes of exactly 2 match.
     */
    public static final void applyHairlineColor(MarketPulseStyler styler, ThemeColors themeColors, View view) {
        // Plain views one dp wide or tall act as dividers
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && (layoutParams.width == styler.dp(1) || layoutParams.height == styler.dp(1))) {
            // Text views and containers keep their backgrounds even at one dp, but containers are
            // still descended into below.
            if (!(view instanceof TextView) && !(view instanceof ViewGroup)) {
                view.setBackgroundColor(themeColors.borderColor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                applyHairlineColor(styler, themeColors, child);
            }
        }
    }

    /**
     * Only LinearLayouts that already have a background and a layout height of exactly dp(72) get
     * the rounded primary fill with an 18dp radius. The recursion then continues into all
     * children, including rows just replaced.
     */
    public static final void applyRowBackgrounds(MarketPulseStyler styler, ThemeColors themeColors, View view) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getBackground() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == styler.dp(72)) {
                view.setBackground(styler.roundedBackground(themeColors.primaryFill, themeColors.borderColor, 18));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                applyRowBackgrounds(styler, themeColors, child);
            }
        }
    }

    /**
     * Looks at the container's direct children and one level below them. A plain TextView child is
     * muted. A LinearLayout holding exactly one TextView is treated as a badge. Any other
     * LinearLayout is a row whose cells are coloured by position. A missing container is skipped.
     */
    public static final void applyRowTextColors(MarketPulseStyler styler, ThemeColors themeColors, int containerId) {
        int primaryColor = themeColors.textPrimary;
        int mutedColor = themeColors.textMuted;
        LinearLayout linearLayout = (LinearLayout) styler.activity.findViewById(containerId);
        if (linearLayout != null) {
            int childCount = linearLayout.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = linearLayout.getChildAt(childIndex);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setTextColor(mutedColor);
                } else if (child instanceof LinearLayout) {
                    ViewGroup viewGroup = (LinearLayout) child;
                    if (viewGroup.getChildCount() == 1 && (viewGroup.getChildAt(0) instanceof TextView)) {
                        TextView badgeView = (TextView) viewGroup.getChildAt(0);
                        badgeView.setTextColor(primaryColor);
                        // Same styling as the group_badge role in applyRoleColors: primary text on
                        // primaryFill with a 12dp radius.
                        badgeView.setBackground(styler.roundedBackground(themeColors.primaryFill, themeColors.borderColor, 12));
                    } else {
                        int cellCount = viewGroup.getChildCount();
                        for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                            View cell = viewGroup.getChildAt(cellIndex);
                            // Non-text cells are skipped but still advance cellIndex, so colour
                            // follows child position. For example, a spacer View at index 0 makes
                            // the first TextView, at index 1, primary.
                            TextView cellText = cell instanceof TextView ? (TextView) cell : null;
                            if (cellText != null) {
                                CharSequence text = cellText.getText();
                                String trimmed = null;
                                if (text != null) {
                                    String raw = text.toString();
                                    if (raw != null) {
                                        trimmed = StringsKt.trim(raw).toString();
                                    }
                                }
                                // Null text becomes an empty label, which matches no header rule
                                // and is coloured by position.
                                String label = trimmed == null ? "" : trimmed;
                                // Header cells keep the muted color
                                if (label.equals("PRICE") || label.equals("24H") || label.equals("SYMBOL")
                                        || StringsKt.contains(label, "\u0642\u06cc\u0645", false)
                                        || StringsKt.contains(label, "\u0633\u0627\u0639\u062a", false)
                                        || StringsKt.contains(label, "\u0646\u0645\u0627\u062f", false)
                                        || StringsKt.contains(label, "\u0646\u0645\u0640\u0627\u062f", false)
                                        || StringsKt.contains(label, "\u0633\u0640\u0627\u0639\u062a", false)) {
                                    cellText.setTextColor(mutedColor);
                                } else {
                                    // Index 0 gets secondary and index 1 gets primary. Cells at
                                    // index 2 and beyond keep whatever colour they already had.
                                    if (cellIndex == 0) {
                                        cellText.setTextColor(themeColors.textSecondary);
                                    } else {
                                        if (cellIndex == 1) {
                                            cellText.setTextColor(primaryColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Precedence for a TextView: a known pulse.role tag decides first, and pulse.role.change
     * leaves the colour untouched. Otherwise a pulseLabels substring gives primary, an exact "US
     * Yields" or "US Economy" gives secondary, and a knownPulseNames match gives muted. Example:
     * "Crypto Market" becomes primary, "US 10Y" muted, and "US 10Y Yield" stays unchanged. A
     * ViewGroup's children are visited after its own check.
     */
    public static final void applyRoleColors(ThemeColors themeColors, MarketPulseStyler styler, int badgeColor, boolean darkBackground, int neutralChangeColor, View view) {
        int secondaryColor = themeColors.textSecondary;
        int primaryColor = themeColors.textPrimary;
        int mutedColor = themeColors.textMuted;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            String trimmed = null;
            if (text != null) {
                String raw = text.toString();
                if (raw != null) {
                    trimmed = StringsKt.trim(raw).toString();
                }
            }
            // Trimming lets padded labels such as " US 10Y " still match knownPulseNames exactly.
            String label = trimmed == null ? "" : trimmed;
            Object tag = textView.getTag();
            if (Intrinsics.areEqual(tag, "pulse.role.primary")) {
                textView.setTextColor(primaryColor);
            } else {
                if (Intrinsics.areEqual(tag, "pulse.role.secondary")) {
                    textView.setTextColor(secondaryColor);
                } else {
                    if (Intrinsics.areEqual(tag, "pulse.role.tertiary")) {
                        textView.setTextColor(mutedColor);
                    } else {
                        if (Intrinsics.areEqual(tag, "pulse.role.badge")) {
                            textView.setTextColor(mutedColor);
                            // Fill and stroke share badgeColor, so the border does not show as a
                            // separate line.
                            textView.setBackground(styler.roundedBackground(badgeColor, badgeColor, 8));
                        } else {
                            if (Intrinsics.areEqual(tag, "pulse.role.group_badge")) {
                                textView.setTextColor(primaryColor);
                                textView.setBackground(styler.roundedBackground(themeColors.primaryFill, themeColors.borderColor, 12));
                            } else {
                                if (Intrinsics.areEqual(tag, "pulse.role.change_neutral")) {
                                    // Neutral change text is muted on a dark background and
                                    // secondary on a light one, over a 14dp pill.
                                    textView.setTextColor(darkBackground ? mutedColor : secondaryColor);
                                    textView.setBackground(styler.roundedBackground(neutralChangeColor, neutralChangeColor, 14));
                                } else {
                                    if (!Intrinsics.areEqual(tag, "pulse.role.change")) {
                                        List list = pulseLabels;
                                        if (list == null || list.isEmpty()) {
                                            if (label.equals("US Yields") || label.equals("US Economy")) {
                                                textView.setTextColor(secondaryColor);
                                            } else {
                                                if (knownPulseNames.contains(label)) {
                                                    textView.setTextColor(mutedColor);
                                                }
                                            }
                                        } else {
                                            Iterator it = list.iterator();
                                            while (true) {
                                                if (it.hasNext()) {
                                                    // Case-sensitive substring test. The first matching
                                                    // label wins and the loop stops, skipping the
                                                    // exact-name checks.
                                                    if (StringsKt.contains(label, (CharSequence) it.next(), false)) {
                                                        textView.setTextColor(primaryColor);
                                                        break;
                                                    }
                                                } else {
                                                    // Reached only when no pulseLabels entry matched.
                                                    if (label.equals("US Yields") || label.equals("US Economy")) {
                                                        textView.setTextColor(secondaryColor);
                                                    } else {
                                                        if (knownPulseNames.contains(label)) {
                                                            textView.setTextColor(mutedColor);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                applyRoleColors(themeColors, styler, badgeColor, darkBackground, neutralChangeColor, child);
            }
        }
    }

    /**
     * darkMode drives the tab indicator and ripple colours, while the content colours choose dark
     * or light from the background luminance, so the two can disagree. Chrome colouring always
     * runs. Role, hairline and row colouring run only when styleContent is true, and market
     * selects which cards they touch.
     */
    public final void applyTheme(ThemeColors themeColors, Market market, boolean darkMode, boolean styleContent) {
        int accentColor = themeColors.textAccent;
        int borderColor = themeColors.borderColor;
        int primaryColor = themeColors.textPrimary;
        int secondaryColor = themeColors.textSecondary;
        // The activity background shows through these transparent containers.
        View soonContainer = this.activity.findViewById(R.id.containerSoon);
        if (soonContainer != null) {
            soonContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        View pulseScroll = this.activity.findViewById(R.id.scrollMarketPulse);
        if (pulseScroll != null) {
            pulseScroll.setBackgroundColor(Color.TRANSPARENT);
        }
        View pulseRoot = this.activity.findViewById(R.id.marketPulseRoot);
        if (pulseRoot != null) {
            pulseRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        // Covers the cards of both markets, whatever market is passed.
        for (int cardId : cardIds) {
            MaterialCardView card = this.activity.findViewById(cardId);
            if (card != null) {
                card.setCardBackgroundColor(themeColors.cardBackground);
                card.setStrokeColor(borderColor);
            }
        }
        setTextColorById(R.id.tvPulseTitle, primaryColor);
        setTextColorById(R.id.tvPulseUpdated, secondaryColor);
        this.controller.applyTextColor(primaryColor);
        View refreshButton = this.activity.findViewById(R.id.btnPulseRefresh);
        if (refreshButton != null) {
            // The refresh button gets an 18dp radius and the market type row below gets 22dp, both
            // bordered with borderColor.
            refreshButton.setBackground(roundedBackground(themeColors.primaryFill, borderColor, 18));
        }
        View marketTypeRow = this.activity.findViewById(R.id.pulseMarketTypeRow);
        if (marketTypeRow != null) {
            marketTypeRow.setBackground(roundedBackground(themeColors.altFill, borderColor, 22));
        }
        // The selected chip gets the accent colour and the other gets secondary. Any market other
        // than GLOBAL counts as Iran for the chips.
        boolean isGlobal = market == Market.GLOBAL;
        // Light mode uses accent_blue at alpha 30 of 255, and dark mode uses a fixed ARGB
        // constant. The indicator's border argument of 0 leaves its stroke transparent.
        int indicatorColor = darkMode ? 654311423 : ColorUtils.setAlphaComponent(this.activity.getColor(R.color.accent_blue), 30);
        View tabIndicator = this.activity.findViewById(R.id.pulseTabIndicator);
        if (tabIndicator != null) {
            tabIndicator.setBackground(roundedBackground(indicatorColor, 0, 18));
        }
        TextView globalChip = this.activity.findViewById(R.id.chipPulseGlobal);
        if (globalChip != null) {
            globalChip.setTextColor(isGlobal ? accentColor : secondaryColor);
            // Each chip gets its own RippleDrawable instance, because a Drawable reports to one
            // callback view at a time.
            globalChip.setBackground(buildRippleBackground(darkMode));
        }
        TextView iranChip = this.activity.findViewById(R.id.chipPulseIran);
        if (iranChip != null) {
            iranChip.setTextColor(isGlobal ? secondaryColor : accentColor);
            iranChip.setBackground(buildRippleBackground(darkMode));
        }
        for (int labelId : usLabelIds) {
            setTextColorById(labelId, secondaryColor);
        }
        for (int valueId : usValueIds) {
            setTextColorById(valueId, primaryColor);
        }
        for (int labelId : iranLabelIds) {
            setTextColorById(labelId, secondaryColor);
        }
        for (int valueId : iranValueIds) {
            setTextColorById(valueId, primaryColor);
        }
        if (styleContent) {
            // calculateLuminance returns 0 to 1, so black (0.0) counts as dark and white (1.0) as
            // light. The badge and neutral pill colours are picked from this result, not from
            // darkMode.
            boolean darkBackground = ColorUtils.calculateLuminance(themeColors.background) < 0.5;
            int badgeColor = darkBackground ? 452984831 : 234881024;
            int neutralChangeColor = darkBackground ? 452984831 : 301989888;
            // Ordinal 0 uses the global view ids and ordinal 1 uses the Iran ids.
            int ordinal = market.ordinal();
            if (ordinal == 0) {
                View heroCard = this.activity.findViewById(R.id.cardPulseHero);
                if (heroCard != null) {
                    // The hero card also gets hairline divider colours. Only the macro card gets
                    // row backgrounds.
                    applyRoleColors(themeColors, this, badgeColor, darkBackground, neutralChangeColor, heroCard);
                    applyHairlineColor(this, themeColors, heroCard);
                }
                View macroCard = this.activity.findViewById(R.id.cardPulseMacro);
                if (macroCard != null) {
                    applyRoleColors(themeColors, this, badgeColor, darkBackground, neutralChangeColor, macroCard);
                    applyRowBackgrounds(this, themeColors, macroCard);
                }
                for (int cardId : globalCardIds) {
                    View card = this.activity.findViewById(cardId);
                    if (card != null) {
                        applyRoleColors(themeColors, this, badgeColor, darkBackground, neutralChangeColor, card);
                    }
                }
                // Row text colouring runs after applyRoleColors. For any row container inside
                // these cards, its colours replace the role colours on the same TextViews.
                for (int rowId : macroRowIds) {
                    applyRowTextColors(this, themeColors, rowId);
                }
            } else {
                // Any other ordinal throws NoWhenBranchMatchedException.
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // The Iran path has no macro card, so no view here gets row backgrounds.
                View heroCard = this.activity.findViewById(R.id.cardPulseHeroIran);
                if (heroCard != null) {
                    applyRoleColors(themeColors, this, badgeColor, darkBackground, neutralChangeColor, heroCard);
                    applyHairlineColor(this, themeColors, heroCard);
                }
                for (int cardId : iranCardIds) {
                    View card = this.activity.findViewById(cardId);
                    if (card != null) {
                        applyRoleColors(themeColors, this, badgeColor, darkBackground, neutralChangeColor, card);
                    }
                }
                for (int rowId : iranRowIds) {
                    applyRowTextColors(this, themeColors, rowId);
                }
            }
        }
    }

    /**
     * Rounded 18dp press feedback over a transparent body. Only the ripple colour depends on
     * darkMode.
     */
    public final RippleDrawable buildRippleBackground(boolean darkMode) {
        // A transparent 18dp rectangle with a transparent stroke keeps the chip see-through until
        // it is pressed.
        GradientDrawable content = roundedBackground(0, 0, 18);
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.RECTANGLE);
        mask.setCornerRadius(dp(18));
        // The mask colour is never drawn. Its opaque area only limits the ripple to the 18dp
        // rounded shape.
        mask.setColor(Color.WHITE);
        // The ripple colour is a fixed ARGB constant chosen by darkMode.
        ColorStateList rippleColor = ColorStateList.valueOf(darkMode ? 872415231 : 436207616);
        return new RippleDrawable(rippleColor, content, mask);
    }

    /**
     * Converts dp to pixels, truncating toward zero. At density 2.75, dp(18) is 49.5 and is stored
     * as 49, and dp(1) is 2.
     */
    public final int dp(int value) {
        return (int) (value * this.activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Rectangle with a 1dp stroke always set. A border of 0 gives a transparent stroke.
     */
    public final GradientDrawable roundedBackground(int fill, int border, int radiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(dp(radiusDp));
        gradientDrawable.setColor(fill);
        // The stroke width is dp(1), for example 3 pixels at density 3.
        gradientDrawable.setStroke(dp(1), border);
        return gradientDrawable;
    }

    public final void setTextColorById(int viewId, int color) {
        // A missing id is skipped silently, so layouts lacking some of these views still theme the
        // rest.
        TextView textView = this.activity.findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
