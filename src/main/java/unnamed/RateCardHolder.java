/*
 * Binds one market quote to a two-faced card in a RecyclerView list. bind fills the front (price,
 * unit, sparkline, 24h change chip) and the back (1h, 24h, 7d and 30d changes, an optional buy row
 * and a hint), and wires the tap, long-press and share listeners. flip turns the card with a
 * two-stage rotation. The flipped flag survives rebinding only while the holder keeps showing the
 * same quote id. applyColors restyles both faces for a theme and redraws the chip from trendValue,
 * the 24h change kept by the last bind. Change texts come from formatDelta and are coloured by
 * sign.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MiniTrendView;
import com.google.android.material.card.MaterialCardView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import rateo.app.R;

/**
 * View holder for a rate card with a front face (value and trend chip) and a
 * back face (change stats, buy row and hint).
 */
public final class RateCardHolder extends RecyclerView.ViewHolder {
    public final ResultCollector localeProvider;
    public final ResultCollector currencyFormatter;
    public final RateClickHandler clickListener;
    public final RateDataSource dataSource;

    public final TextView iconView;
    public final TextView titleView;
    public final TextView codeView;
    public final MaterialCardView cardView;
    public final ImageView shareIcon;
    public final TextView valueView;
    public final TextView valueFullView;
    public final TextView unitView;
    public final View trendRow;
    public final MiniTrendView miniTrendView;
    public final TextView trendChipView;

    // Flip — card face containers + back-face stat rows
    public final View frontFace;
    public final View backFace;
    public final TextView backTitleView;
    public final TextView backIconView;
    public final View backDividerView;
    public final LinearLayout backStatsPanel;
    public final TextView delta1hView;
    public final TextView delta24hView;
    public final TextView delta7dView;
    public final TextView delta30dView;
    public final TextView label1hView;
    public final TextView label24hView;
    public final TextView label7dView;
    public final TextView label30dView;
    public final View buyRow;
    public final TextView buyValueView;
    public final TextView buyBadgeView;
    public final TextView backHintView;

    /**
     * Text last placed in the main value view by bind; starts empty.
     */
    public String lastValueText = "";
    /**
     * Set when a flip begins and cleared only when its second half ends, so a flip started
     * mid-turn knows to cancel the running rotations.
     */
    public boolean animating = false;
    /**
     * 24h change from the latest bind; null before any bind or when the quote has none.
     * applyColors reuses it to restyle the chip.
     */
    public Double trendValue = null;
    /**
     * True while the back face is the one meant to show. flip toggles it before animating, and
     * bind resets it when the tile changes.
     */
    public boolean flipped = false;
    public boolean dragging = false;

    // Drag-gesture state for flip interaction
    public float dragStartX = 0f;
    public float dragOffset = 0f;
    public final int touchSlop;
    /**
     * Uptime in ms of the last accepted card tap; 0 means none yet, which lets the first tap
     * through the 300 ms guard.
     */
    public long lastClickTime = 0L;

    public RateCardHolder(
            View view,
            ResultCollector localeProvider,
            ResultCollector currencyFormatter,
            RateClickHandler clickListener,
            RateDataSource dataSource
    ) {
        super(view);
        this.localeProvider = localeProvider;
        this.currencyFormatter = currencyFormatter;
        this.clickListener = clickListener;
        this.dataSource = dataSource;

        iconView = (TextView) view.findViewById(R.id.tvIcon);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        codeView = (TextView) view.findViewById(R.id.tvCode);
        cardView = (MaterialCardView) view.findViewById(R.id.card);
        shareIcon = (ImageView) view.findViewById(R.id.ivShare);
        valueView = (TextView) view.findViewById(R.id.tvMain);
        valueFullView = (TextView) view.findViewById(R.id.tvMainFull);
        unitView = (TextView) view.findViewById(R.id.tvUnit);
        trendRow = view.findViewById(R.id.rowTrend);
        miniTrendView = (MiniTrendView) view.findViewById(R.id.miniTrend);
        trendChipView = (TextView) view.findViewById(R.id.tvTrendChip);
        frontFace = view.findViewById(R.id.frontFace);
        backFace = view.findViewById(R.id.backFace);
        backTitleView = (TextView) view.findViewById(R.id.tvBackTitle);
        backIconView = (TextView) view.findViewById(R.id.tvBackIcon);
        backDividerView = view.findViewById(R.id.vBackDivider);
        backStatsPanel = (LinearLayout) view.findViewById(R.id.backStatsPanel);
        delta1hView = (TextView) view.findViewById(R.id.tvDelta1h);
        delta24hView = (TextView) view.findViewById(R.id.tvDelta24h);
        delta7dView = (TextView) view.findViewById(R.id.tvDelta7d);
        delta30dView = (TextView) view.findViewById(R.id.tvDelta30d);
        label1hView = (TextView) view.findViewById(R.id.tvLabel1h);
        label24hView = (TextView) view.findViewById(R.id.tvLabel24h);
        label7dView = (TextView) view.findViewById(R.id.tvLabel7d);
        label30dView = (TextView) view.findViewById(R.id.tvLabel30d);
        buyRow = view.findViewById(R.id.rowBuy);
        buyValueView = (TextView) view.findViewById(R.id.tvBuyValue);
        buyBadgeView = (TextView) view.findViewById(R.id.tvBuyBadge);
        backHintView = (TextView) view.findViewById(R.id.tvBackHint);

        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

        // Posted so it runs after the view is laid out; reading the icon's hit rectangle directly
        // in the constructor would happen before layout.
        shareIcon.post(() -> expandShareTouchArea(view));
    }

    /**
     * Colours a change by its sign, with separate fixed colours for null, positive, negative and
     * zero. NaN fails both comparisons and so takes the zero colour.
     */
    public static void applyTrendColor(TextView trendView, Double value) {
        if (value == null) {
            trendView.setTextColor(-10194812);
        } else if (value.doubleValue() > 0) {
            trendView.setTextColor(-12203670);
        } else if (value.doubleValue() < 0) {
            trendView.setTextColor(-1548950);
        } else {
            trendView.setTextColor(-6774093);
        }
    }

    /**
     * A change counts only when its magnitude is at least 0.05, the smallest value that
     * formatDelta's one-decimal half-up rounding shows as non-zero: 0.049 becomes 0.0, while 0.05
     * becomes 0.1. Null and NaN are never significant.
     */
    public static final boolean isSignificantChange(Double value) {
        if (value == null) return false;
        return Math.abs(value.doubleValue()) >= 0.05;
    }

    /**
     * Picks the icon glyph. USDT and BTC have their own glyphs, GOLD gets "Au" only in the crypto
     * category, and GOLD18 or any title containing "Gold 18" in any letter case gets a shared
     * glyph. Everything else, including a non-crypto GOLD, goes to CurrencySymbols.forCode with
     * the code and category. The checks run in order, so a crypto GOLD whose title contains Gold
     * 18 still gets Au.
     */
    public static String currencySymbol(MarketQuote quote) {
        String code = quote.symbol;
        String category = quote.category;
        if (Intrinsics.areEqual(code, "USDT")) {
            return "\u20ae";
        } else if (Intrinsics.areEqual(code, "BTC")) {
            return "\u20bf";
        } else if (Intrinsics.areEqual(category, "crypto") && Intrinsics.areEqual(code, "GOLD")) {
            return "Au";
        } else if (Intrinsics.areEqual(code, "GOLD18") || StringsKt.contains(quote.title, "Gold 18", true)) {
            return "\u25c6";
        } else {
            return CurrencySymbols.forCode(code, category);
        }
    }

    /**
     * Maps the first enum constant (by ordinal) to 3 and the second to 4; any other ordinal throws
     * NoWhenBranchMatchedException.
     */
    public static int directionToAlignment(TextDirection direction) {
        switch (direction.ordinal()) {
            case 0:
                return 3;
            case 1:
                return 4;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Keeps the colour's red, green and blue and replaces its alpha, clamped to 0..255. For
     * example, withAlpha(c, 300) gives a fully opaque c, and -5 gives a fully transparent one.
     */
    public static int withAlpha(int color, int alpha) {
        int clamped = RangesKt.coerceIn(alpha, 0, 255);
        return Color.argb(clamped, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Apply surface + text colors to this card.
     */
    public final void applyColors(
            int surfaceColor,
            int titleColor,
            int codeColor,
            int mutedColor,
            int shareIconColor,
            int strokeColor
    ) {
        // Surface / card background
        cardView.setCardBackgroundColor(surfaceColor);
        // The stroke is 0.8dp truncated to whole pixels, with a floor of one pixel. At density
        // 1.0, 0.8 casts to 0 and is raised to 1; at density 3.0, 2.4 casts to 2.
        float density = itemView.getResources().getDisplayMetrics().density;
        int strokeWidth = (int) (0.8f * density);
        if (strokeWidth < 1) strokeWidth = 1;
        cardView.setStrokeWidth(strokeWidth);
        cardView.setStrokeColor(strokeColor);

        // Text colors
        titleView.setTextColor(titleColor);
        codeView.setTextColor(codeColor);
        iconView.setTextColor(titleColor);
        valueView.setTextColor(titleColor);
        valueFullView.setTextColor(codeColor);
        unitView.setTextColor(mutedColor);

        // Sparkline line colors
        MiniTrendView sparkView = miniTrendView;
        // The sparkline uses the same fixed positive and negative colours as the trend chip, while
        // its neutral colour follows the theme's muted colour; invalidate redraws it with the new
        // values.
        sparkView.positiveColor = -12203670;
        sparkView.negativeColor = -1548950;
        sparkView.neutralColor = mutedColor;
        sparkView.invalidate();

        // Recolours the chip from the last bound 24h change; before any bind trendValue is null,
        // which hides the chip.
        updateTrendChip(trendValue);

        int cardBgDark = itemView.getContext().getColor(rateo.app.R.color.card_bg_dark);
        // Dark mode is inferred by an exact match between the surface and the card_bg_dark
        // resource colour, so any other surface gets the light badge tint.
        boolean isDark = surfaceColor == cardBgDark;
        int surface2Color;
        if (isDark) {
            surface2Color = itemView.getContext().getColor(rateo.app.R.color.surface_dark_2);
        } else {
            surface2Color = itemView.getContext().getColor(rateo.app.R.color.surface_light_2);
        }
        ColorStateList badgeColorState = ColorStateList.valueOf(surface2Color);
        buyBadgeView.setBackgroundTintList(badgeColorState);
        buyBadgeView.setTextColor(codeColor);

        buyValueView.setTextColor(titleColor);

        backTitleView.setTextColor(titleColor);
        backIconView.setTextColor(titleColor);
        backHintView.setTextColor(mutedColor);
        label1hView.setTextColor(mutedColor);
        label24hView.setTextColor(mutedColor);
        label7dView.setTextColor(mutedColor);
        label30dView.setTextColor(mutedColor);

        // Divider + back surface
        int dividerColor = withAlpha(strokeColor, 95);
        // The divider and the back stats panel reuse the stroke and surface colours at reduced
        // alpha (95, 235 and 120 of 255). The panel gets a fresh drawable on each call, with 14dp
        // corners and the same one-pixel-minimum stroke rule as the card.
        backDividerView.setBackgroundColor(dividerColor);

        GradientDrawable backBg = new GradientDrawable();
        backBg.setShape(GradientDrawable.RECTANGLE);
        backBg.setCornerRadius(14f * itemView.getResources().getDisplayMetrics().density);
        backBg.setColor(withAlpha(surfaceColor, 235));
        int dpStroke = (int) (0.8f * itemView.getResources().getDisplayMetrics().density);
        if (dpStroke < 1) dpStroke = 1;
        backBg.setStroke(dpStroke, withAlpha(strokeColor, 120));
        backStatsPanel.setBackground(backBg);

        shareIcon.setColorFilter(shareIconColor);
    }

    /**
     * A null change hides only the chip and leaves trendRow as it was; any other value makes both
     * the row and the chip visible. The chip's text, its fill (alpha 22) and its 11dp-corner
     * outline (alpha 55) all take one accent chosen by sign, and zero and NaN get the neutral
     * accent.
     */
    public final void updateTrendChip(Double value) {
        TextView chip = trendChipView;
        if (value == null) {
            chip.setVisibility(View.GONE);
            chip.setText("");
            return;
        }
        trendRow.setVisibility(View.VISIBLE);
        chip.setText(formatDelta(value));
        chip.setVisibility(View.VISIBLE);

        int green = -12203670;
        int red = -1548950;
        int neutral = -6774093;
        boolean positive = value > 0;
        int accent;
        if (positive) {
            accent = green;
        } else if (value < 0) {
            accent = red;
        } else {
            accent = neutral;
        }

        chip.setTextColor(accent);
        GradientDrawable chipBackground = new GradientDrawable();
        chipBackground.setShape(GradientDrawable.RECTANGLE);
        chipBackground.setCornerRadius(11f * itemView.getResources().getDisplayMetrics().density);
        chipBackground.setColor(withAlpha(accent, 22));
        int dpStroke = (int) (0.8f * itemView.getResources().getDisplayMetrics().density);
        if (dpStroke < 1) dpStroke = 1;
        chipBackground.setStroke(dpStroke, withAlpha(accent, 55));
        chip.setBackground(chipBackground);
    }

    /**
     * Scales by the display density of the item view's resources, e.g. 12dp at density 2.75 gives
     * 33.0px.
     */
    public final float dpToPx(float dp) {
        float density = itemView.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public final String formatDelta(Double value) {
        // Uses the first locale of the view's configuration, falling back to the JVM default when
        // that yields null.
        Locale currentLocale = itemView.getResources().getConfiguration().getLocales().get(0);
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        FormattedText formatted;
        // Only finite values pass: NaN fails the comparison and infinities exceed MAX_VALUE, so
        // null, NaN and both infinities take the placeholder branch.
        if (value != null && Math.abs(value) <= Double.MAX_VALUE) {
            // Rounds half up to one decimal before choosing the sign, so the sign matches what is
            // shown. In an English locale 1.25 becomes "+1.3%", -0.04 becomes 0.0 and gets no
            // sign, and -0.05 becomes -0.1.
            BigDecimal rounded = BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP);
            String sign;
            switch (rounded.signum()) {
                case -1:
                    sign = "\u2212";
                    break;
                case 1:
                    sign = "+";
                    break;
                default:
                    sign = "";
                    break;
            }
            // The sign is prepended separately to the absolute value, so the number formatter only
            // ever sees a non-negative magnitude.
            double magnitude = rounded.abs().doubleValue();
            String number = LocaleFormat.numberFormat(currentLocale, 1, 1, false).format(magnitude);
            // Locales whose language is "fa" get their own percent character; all others use "%".
            String suffix = Intrinsics.areEqual(currentLocale.getLanguage(), "fa") ? "\u066a" : "%";
            formatted = LocaleFormat.toFormattedText(new StringBuilder(sign).append(number).append(suffix).toString());
        } else {
            TextDirection direction;
            if (LocaleFormat.isRtl(currentLocale)) {
                direction = TextDirection.RTL;
            } else {
                direction = TextDirection.LTR;
            }
            // Missing or non-finite values show a single placeholder character, with a direction
            // taken from whether the locale is right-to-left; only the plain form is returned.
            formatted = new FormattedText("\u2014", LocaleFormat.wrapForDirection("\u2014", direction), direction);
        }

        return formatted.plain;
    }

    /**
     * Widens the share icon's touch area by 12dp on each side (run posted, once the card is laid
     * out and the icon's bounds are known).
     */
    public final void expandShareTouchArea(View root) {
        // getHitRect gives the icon's bounds in its parent's coordinates, which matches a
        // TouchDelegate installed on that parent. A negative inset grows the rectangle, e.g. 12dp
        // at density 2 adds 24px on each side. A view holds one touch delegate, so this replaces
        // any earlier one on the parent.
        android.graphics.Rect bounds = new android.graphics.Rect();
        shareIcon.getHitRect(bounds);
        int extra = (int) dpToPx(12f);
        bounds.inset(-extra, -extra);
        View parent = (View) shareIcon.getParent();
        if (parent != null) {
            parent.setTouchDelegate(new android.view.TouchDelegate(bounds, shareIcon));
        }
    }

    /**
     * Shows a quote on both faces. The card keeps its face unless it now shows another tile.
     */
    public final void bind(MarketQuote quote) {
        android.content.Context context = itemView.getContext();
        // The item view's tag holds the id of the quote last bound here. A recycled holder now
        // showing a different id, or a quote with a null id, counts as a new tile and returns to
        // the front face.
        boolean sameTile = quote.id != null && quote.id.equals(itemView.getTag());
        itemView.setTag(quote.id);
        if (!sameTile && flipped) {
            flipped = false;
        }
        // Faces are set straight from flipped, with rotation zero and no animation.
        frontFace.setVisibility(flipped ? View.GONE : View.VISIBLE);
        backFace.setVisibility(flipped ? View.VISIBLE : View.GONE);
        frontFace.setRotationY(0f);
        backFace.setRotationY(0f);

        String symbol = currencySymbol(quote);
        iconView.setText(symbol);
        titleView.setText(quote.title);
        codeView.setText(quote.symbol);
        // Only a RatesAdapter data source supplies a price side; any other source behaves as SELL.
        PriceSide side = dataSource instanceof RatesAdapter ? ((RatesAdapter) dataSource).priceSide : PriceSide.SELL;
        // The buy side shows the buy price in front when the quote has one.
        String valueText = side == PriceSide.BUY && quote.buyPrice != null
                ? RatesAdapter.formatPrice(context, quote, quote.buyPrice)
                : (String) currencyFormatter.collect(quote);
        if (!valueText.equals(lastValueText)) {
            lastValueText = valueText;
        }
        valueView.setText(valueText);
        // The full-price line is left empty when the quote has an exact price or no price, and it
        // is hidden here in every case.
        valueFullView.setText(quote.exactPrice != null || quote.price == null ? ""
                : RatesAdapter.formatPrice(context, quote, quote.price));
        valueFullView.setVisibility(View.GONE);
        unitView.setText(RatesAdapter.unitLabel(context, quote));

        // The 24h change drives the sparkline, the chip and the back's 24h row, and is kept in
        // trendValue for applyColors.
        Double change = quote.changeFor("24h");
        trendValue = change;
        java.util.List<Double> history = quote.historyFor("24h");
        miniTrendView.setData(history, change);
        // The sparkline needs at least two points; INVISIBLE rather than GONE keeps its space in
        // the row.
        miniTrendView.setVisibility(history != null && history.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
        updateTrendChip(change);

        backTitleView.setText(quote.title);
        backIconView.setText(symbol);
        label1hView.setText("1h");
        label24hView.setText("24h");
        label7dView.setText("7d");
        label30dView.setText("30d");
        bindDelta(delta1hView, quote.changeFor("1h"));
        bindDelta(delta24hView, change);
        bindDelta(delta7dView, quote.changeFor("7d"));
        bindDelta(delta30dView, quote.changeFor("30d"));
        // The back's buy row appears only in the BOTH price mode, and only when the quote has a
        // buy price.
        if (quote.buyPrice != null && side == PriceSide.BOTH) {
            buyRow.setVisibility(View.VISIBLE);
            buyValueView.setText(RatesAdapter.formatPrice(context, quote, quote.buyPrice));
            buyBadgeView.setText(rateo.app.R.string.rate_buy);
        } else {
            buyRow.setVisibility(View.GONE);
        }
        backHintView.setText(rateo.app.R.string.rate_flip_hint);

        // Listeners are set again on every bind and pass this holder, not the quote, to the
        // handler.
        cardView.setOnClickListener(v -> {
            // Ignores a second tap within 300 ms, so a double tap does not flip back at once.
            long now = android.os.SystemClock.uptimeMillis();
            if (lastClickTime != 0L && now - lastClickTime < 300L) {
                return;
            }
            lastClickTime = now;
            clickListener.onCardClick(this);
        });
        // A long press is consumed only when the data source is a RatesAdapter; otherwise
        // returning false leaves it unhandled.
        cardView.setOnLongClickListener(v -> {
            if (dataSource instanceof RatesAdapter) {
                ((RatesAdapter) dataSource).onCardLongPress(this);
                return true;
            }
            return false;
        });
        shareIcon.setOnClickListener(v -> clickListener.onShareClick(this));
    }

    /**
     * Text and colour are decided separately: the text rounds the value, while the colour goes
     * through isSignificantChange. So 0.04 shows 0.0% with the zero colour, and null shows the
     * placeholder in the null colour.
     */
    private void bindDelta(TextView view, Double value) {
        view.setText(formatDelta(value));
        // Changes that round to 0.0 take the neutral colour.
        applyTrendColor(view, value == null ? null : isSignificantChange(value) ? value : Double.valueOf(0.0));
    }

    /**
     * Turns the card to its other face: a half turn to the edge, the faces swap, then the other
     * half. The face shown is decided at once, so a second tap mid-turn flips back.
     */
    public final void flip() {
        flipped = !flipped;
        final View hide = flipped ? frontFace : backFace;
        final View show = flipped ? backFace : frontFace;
        // A flip started while another is running cancels both faces' animations. Their end
        // actions do not run after a cancel, so the earlier swap is dropped and this sequence
        // alone decides the faces.
        if (animating) {
            hide.animate().cancel();
            show.animate().cancel();
        }
        animating = true;
        // Each half lasts 120 ms, so an uninterrupted flip takes 240 ms. The hidden face is reset
        // to 0 once gone so it is upright when next shown, and the shown face starts at -90 so it
        // turns in from the edge.
        hide.animate().rotationY(90f).setDuration(120L).withEndAction(() -> {
            hide.setVisibility(View.GONE);
            hide.setRotationY(0f);
            show.setRotationY(-90f);
            show.setVisibility(View.VISIBLE);
            show.animate().rotationY(0f).setDuration(120L).withEndAction(() -> animating = false).start();
        }).start();
    }
}
