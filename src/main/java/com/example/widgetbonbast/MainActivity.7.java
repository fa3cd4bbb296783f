package com.example.widgetbonbast;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import unnamed.ActivityCallback;
import unnamed.AppState;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.BlankSequence;
import unnamed.Checks;
import unnamed.CollectionSizeUtils;
import unnamed.CollectionUtils;
import unnamed.ConvertMode;
import unnamed.Errors;
import unnamed.FilteredSequence;
import unnamed.IbanForm;
import unnamed.IterableSequence;
import unnamed.LimitableSequence;
import unnamed.LimitedSequence;
import unnamed.ListLambda;
import unnamed.ListUtils;
import unnamed.MarketQuote;
import unnamed.MarketTicker;
import unnamed.RefreshController;
import unnamed.SequenceUtils;
import unnamed.StringCompare;
import unnamed.StringConcat;
import unnamed.StringUtils;
import unnamed.SwitchLambda;
import unnamed.TickRunnable;
import unnamed.TickerItem;
import unnamed.TransformedSequence;

/**
 * The view fields are assigned after construction. Theming and ticker code check them on use and
 * throw if they are still null.
 */
public final class MainActivity extends BaseActivity {
    public final String baseCurrency;
    public final String cacheKey;
    public TextView convertResult;
    public TextView convertMeta;
    public MaterialAutoCompleteTextView acFxFrom;
    public MaterialAutoCompleteTextView acFxTo;
    public TextInputLayout tilAmount;
    public TextInputEditText etAmount;
    public TextInputLayout tilPercent;
    public MaterialAutoCompleteTextView acPercent;
    public ConvertMode convertMode;
    public TextView btnModeUniversal;
    public TextView btnModeSheba;
    public TextInputLayout tilShebaAccountNumber;
    public TextInputEditText etShebaAccountNumber;
    public TextInputLayout tilShebaIban;
    public TextInputEditText etShebaIban;
    public TextInputLayout tilShebaBank;
    public MaterialAutoCompleteTextView acShebaBank;
    public TextInputLayout tilFxFrom;
    public TextInputLayout tilFxTo;
    public MaterialButton btnFxSwap;
    public MaterialButton btnShebaSwapMode;
    public MarketTicker seamlessMarketTicker;
    public TextView toolbarTitleText;
    public View anchorView;
    public MaterialToolbar toolbar;
    public boolean dirty;
    public boolean initialized;
    public ValueAnimator pulseAnimator;
    public IbanForm ibanForm;
    public final ActivityCallback activityCallback = new ActivityCallback(3, this);
    public final AppState appState = new AppState();
    public final RefreshController refreshController;
    public final TickRunnable tickRunnable;

    /**
     * Despite the Res suffix, the two text arguments go straight to TextView.setTextColor, so they
     * must be color values rather than resource ids. Selection depends on convertMode, so this
     * must run again after the mode changes.
     */
    public final void applyModeTabTheme(int frameRes, int strokeRes, int tabBgRes, int selectedTextRes, int unselectedTextRes) {
        View popup = findViewById(rateo.app.R.id.convertModeFrame);
        // The frame and indicator views may be absent and are skipped. The two tab views are
        // required.
        if (popup != null) {
            popup.setBackground(createRoundedBackground(frameRes, strokeRes, 22));
        }
        View container = findViewById(rateo.app.R.id.convertTabIndicator);
        if (container != null) {
            container.setBackground(createRoundedBackground(tabBgRes, 0, 18));
        }
        TextView universalTab = this.btnModeUniversal;
        if (universalTab == null) {
            Checks.throwUninitialized("btnModeUniversal");
            // throwUninitialized is expected to throw. The throw null after it only ensures this
            // branch never falls through.
            throw null;
        }
        boolean universalSelected = this.convertMode == ConvertMode.UNIVERSAL;
        universalTab.setBackground(makeRippleBackground(18));
        universalTab.setTextColor(universalSelected ? selectedTextRes : unselectedTextRes);
        // The selected tab is fully opaque and the other tab is dimmed to 0.82.
        universalTab.setAlpha(universalSelected ? 1.0f : 0.82f);
        TextView shebaTab = this.btnModeSheba;
        if (shebaTab == null) {
            Checks.throwUninitialized("btnModeSheba");
            throw null;
        }
        boolean shebaSelected = this.convertMode == ConvertMode.SHEBA;
        shebaTab.setBackground(makeRippleBackground(18));
        // The parameter is reused to hold the SHEBA tab's text color. After this point it no
        // longer holds the selected color.
        if (!shebaSelected) {
            selectedTextRes = unselectedTextRes;
        }
        shebaTab.setTextColor(selectedTextRes);
        shebaTab.setAlpha(shebaSelected ? 1.0f : 0.82f);
    }

    /**
     * Every listed layout, input and button must already be bound. Any missing one throws before
     * any styling is applied.
     */
    public final void applyInputTheme(int surfaceContainerRaisedColor, int inputStrokeColor, int surfaceTextColor, int onSurfaceVariantColor, int outlineVariantColor) {
        TextInputLayout amountField = this.tilAmount;
        if (amountField == null) {
            Checks.throwUninitialized("tilAmount");
            throw null;
        }
        TextInputLayout percentField = this.tilPercent;
        if (percentField == null) {
            Checks.throwUninitialized("tilPercent");
            throw null;
        }
        TextInputLayout fxFromField = this.tilFxFrom;
        if (fxFromField == null) {
            Checks.throwUninitialized("tilFxFrom");
            throw null;
        }
        TextInputLayout fxToField = this.tilFxTo;
        if (fxToField == null) {
            Checks.throwUninitialized("tilFxTo");
            throw null;
        }
        TextInputLayout shebaBankField = this.tilShebaBank;
        if (shebaBankField == null) {
            Checks.throwUninitialized("tilShebaBank");
            throw null;
        }
        TextInputLayout shebaAccountField = this.tilShebaAccountNumber;
        if (shebaAccountField == null) {
            Checks.throwUninitialized("tilShebaAccountNumber");
            throw null;
        }
        TextInputLayout shebaIbanField = this.tilShebaIban;
        if (shebaIbanField == null) {
            Checks.throwUninitialized("tilShebaIban");
            throw null;
        }
        List<TextInputLayout> inputLayouts = ListUtils.listOf(new TextInputLayout[]{amountField, percentField, fxFromField, fxToField, shebaBankField, shebaAccountField, shebaIbanField});
        TextInputEditText amountInput = this.etAmount;
        if (amountInput == null) {
            Checks.throwUninitialized("etAmount");
            throw null;
        }
        MaterialAutoCompleteTextView percentInput = this.acPercent;
        if (percentInput == null) {
            Checks.throwUninitialized("acPercent");
            throw null;
        }
        MaterialAutoCompleteTextView fxFromInput = this.acFxFrom;
        if (fxFromInput == null) {
            Checks.throwUninitialized("acFxFrom");
            throw null;
        }
        MaterialAutoCompleteTextView fxToInput = this.acFxTo;
        if (fxToInput == null) {
            Checks.throwUninitialized("acFxTo");
            throw null;
        }
        MaterialAutoCompleteTextView shebaBankInput = this.acShebaBank;
        if (shebaBankInput == null) {
            Checks.throwUninitialized("acShebaBank");
            throw null;
        }
        TextInputEditText shebaAccountInput = this.etShebaAccountNumber;
        if (shebaAccountInput == null) {
            Checks.throwUninitialized("etShebaAccountNumber");
            throw null;
        }
        TextInputEditText shebaIbanInput = this.etShebaIban;
        if (shebaIbanInput == null) {
            Checks.throwUninitialized("etShebaIban");
            throw null;
        }
        List<TextView> inputTexts = ListUtils.listOf(new TextView[]{amountInput, percentInput, fxFromInput, fxToInput, shebaBankInput, shebaAccountInput, shebaIbanInput});
        for (TextInputLayout textInputLayout : inputLayouts) {
            textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(onSurfaceVariantColor));
            textInputLayout.setBoxStrokeColor(inputStrokeColor);
            textInputLayout.setBoxBackgroundColor(surfaceContainerRaisedColor);
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(onSurfaceVariantColor));
        }
        for (TextView textView : inputTexts) {
            textView.setTextColor(surfaceTextColor);
            textView.setHintTextColor(onSurfaceVariantColor);
        }
        // These two labels are not null-checked, so the layout must contain both ids.
        TextView textView2 = (TextView) findViewById(rateo.app.R.id.tvShebaFromLabel);
        int i = surfaceTextColor;
        textView2.setTextColor(i);
        ((TextView) findViewById(rateo.app.R.id.tvShebaToLabel)).setTextColor(i);
        MaterialAutoCompleteTextView acPercent = this.acPercent;
        if (acPercent == null) {
            Checks.throwUninitialized("acPercent");
            throw null;
        }
        MaterialAutoCompleteTextView acFxFrom = this.acFxFrom;
        if (acFxFrom == null) {
            Checks.throwUninitialized("acFxFrom");
            throw null;
        }
        MaterialAutoCompleteTextView acFxTo = this.acFxTo;
        if (acFxTo == null) {
            Checks.throwUninitialized("acFxTo");
            throw null;
        }
        MaterialAutoCompleteTextView acShebaBank = this.acShebaBank;
        if (acShebaBank == null) {
            Checks.throwUninitialized("acShebaBank");
            throw null;
        }
        List<MaterialAutoCompleteTextView> dropDowns = ListUtils.listOf(new MaterialAutoCompleteTextView[]{acPercent, acFxFrom, acFxTo, acShebaBank});
        for (MaterialAutoCompleteTextView dropDown : dropDowns) {
            // Each popup gets its own drawable so that no two views share a drawable instance.
            // Shape 0 is a rectangle, rounded here to 18dp with a 1dp stroke.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(dpToPx(18));
            gradientDrawable.setColor(surfaceContainerRaisedColor);
            gradientDrawable.setStroke(dpToPx(1), inputStrokeColor);
            dropDown.setDropDownBackgroundDrawable(gradientDrawable);
        }
        MaterialButton btnFxSwap = this.btnFxSwap;
        if (btnFxSwap == null) {
            Checks.throwUninitialized("btnFxSwap");
            throw null;
        }
        MaterialButton shebaSwapButton = this.btnShebaSwapMode;
        if (shebaSwapButton == null) {
            Checks.throwUninitialized("btnShebaSwapMode");
            throw null;
        }
        List<MaterialButton> swapButtons = ListUtils.listOf(new MaterialButton[]{btnFxSwap, shebaSwapButton});
        Iterator<MaterialButton> it = swapButtons.iterator();
        while (it.hasNext()) {
            MaterialButton materialButton = it.next();
            materialButton.setTextColor(surfaceTextColor);
            materialButton.setIconTint(ColorStateList.valueOf(surfaceTextColor));
            materialButton.setStrokeColor(ColorStateList.valueOf(inputStrokeColor));
            materialButton.setBackgroundTintList(ColorStateList.valueOf(outlineVariantColor));
            // Swap buttons use a 22dp corner radius, the same radius as the mode frame.
            materialButton.setCornerRadius(dpToPx(22));
        }
    }

    /**
     * Builds ticker entries from preferred quotes, pads them from the remaining quotes when too
     * few are found, and touches the ticker only when the entries differ.
     */
    public final void updateTicker(List<MarketQuote> list) {
        Double change;
        int index = 0;
        Object found;
        // With no ticker view there is nothing to update, so the quotes are not even scanned.
        if (this.seamlessMarketTicker == null) {
            return;
        }
        // This order is the order of entries on the ticker. Codes with no matching quote are
        // skipped, so there may be fewer than 14 entries.
        List<String> preferredCodes = ListUtils.listOf(new String[]{"USD", "EUR", "USDT", "BTC", "GOLD", "GOLD18", "EMAMI", "AED", "TRY", "GBP", "CAD", "CNY", "RUB", "IQD"});
        // Only these codes are looked up in category "currency". Every other preferred code has
        // its own branch below, and any code handled by neither adds nothing.
        Set currencyCodes = ArrayUtils.toSet(new String[]{"USD", "EUR", "USDT", "AED", "TRY", "GBP", "CAD", "CNY", "RUB", "IQD"});
        ArrayList picked = new ArrayList();
        for (String str : preferredCodes) {
            MarketQuote marketQuote = null;
            if (currencyCodes.contains(str)) {
                Iterator<MarketQuote> it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        found = it.next();
                        MarketQuote candidate = (MarketQuote) found;
                        // The first quote in list order that matches both category and code wins.
                        // Later duplicates are ignored.
                        if (Checks.areEqual(candidate.category, "currency") && StringCompare.equalsIgnoreCase(candidate.code, str)) {
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                marketQuote = (MarketQuote) found;
            } else if (Checks.areEqual(str, "BTC")) {
                Iterator<MarketQuote> it2 = list.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        MarketQuote candidate = (MarketQuote) next;
                        if (Checks.areEqual(candidate.category, "crypto") && StringCompare.equalsIgnoreCase(candidate.code, "BTC")) {
                            found = next;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                marketQuote = (MarketQuote) found;
            } else if (Checks.areEqual(str, "GOLD")) {
                Iterator<MarketQuote> it3 = list.iterator();
                while (true) {
                    if (it3.hasNext()) {
                        Object next = it3.next();
                        MarketQuote candidate = (MarketQuote) next;
                        // The GOLD quote is looked up under category "crypto", not "gold". Only
                        // GOLD18 is searched in the "gold" category.
                        if (Checks.areEqual(candidate.category, "crypto") && StringCompare.equalsIgnoreCase(candidate.code, "GOLD")) {
                            found = next;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                marketQuote = (MarketQuote) found;
            } else if (Checks.areEqual(str, "GOLD18")) {
                Iterator<MarketQuote> it4 = list.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        found = null;
                        break;
                    } else {
                        found = it4.next();
                        MarketQuote candidate = (MarketQuote) found;
                        // GOLD18 matches either by code or by a title containing "Gold 18",
                        // ignoring case.
                        if (Checks.areEqual(candidate.category, "gold") && (StringCompare.equalsIgnoreCase(candidate.code, "GOLD18") || StringUtils.contains(candidate.title, "Gold 18", true))) {
                            break;
                        }
                    }
                }
                marketQuote = (MarketQuote) found;
            } else if (Checks.areEqual(str, "EMAMI")) {
                Iterator<MarketQuote> it5 = list.iterator();
                while (true) {
                    if (!it5.hasNext()) {
                        found = null;
                        break;
                    } else {
                        found = it5.next();
                        MarketQuote candidate = (MarketQuote) found;
                        // EMAMI has no code check. It matches any "coin" quote whose title
                        // contains "Emami", ignoring case.
                        if (Checks.areEqual(candidate.category, "coin") && StringUtils.contains(candidate.title, "Emami", true)) {
                            break;
                        }
                    }
                }
                marketQuote = (MarketQuote) found;
            }
            if (marketQuote != null) {
                picked.add(marketQuote);
            }
        }
        // Drop quotes whose id was already picked
        HashSet seenIds = new HashSet();
        List unique = new ArrayList();
        int size = picked.size();
        while (index < size) {
            Object obj = picked.get(index);
            index++;
            MarketQuote pickedQuote = (MarketQuote) obj;
            // HashSet.add returns false for an id already seen, so the earliest pick of each id is
            // kept.
            if (seenIds.add(pickedQuote.id)) {
                unique.add(obj);
            }
        }
        // Too few preferred quotes: pad the ticker up to 12 entries from the rest of the list
        if (unique.size() < 6) {
            IterableSequence allQuotes = new IterableSequence(1, list);
            ListLambda listFilter = new ListLambda(1, unique);
            FilteredSequence candidates = new FilteredSequence(allQuotes, true, listFilter);
            FilteredSequence fillSequence = new FilteredSequence(candidates, true, new SwitchLambda(18));
            // unique.size() is below 6 here, so toTake is always between 7 and 12. For example, 4
            // preferred quotes lead to 8 extra quotes taken from the rest of the list, in list
            // order.
            int toTake = 12 - unique.size();
            if (toTake < 0) {
                Errors.illegalArgument(StringConcat.concat(toTake, "Requested element count ", " is less than zero."));
                return;
            }
            // A count of 0 yields an empty sequence. Otherwise at most toTake filtered quotes are
            // appended after the preferred ones.
            unique = CollectionUtils.plus(unique, SequenceUtils.toList(toTake == 0 ? BlankSequence.INSTANCE
                    : (Object) fillSequence instanceof LimitableSequence ? ((LimitableSequence) (Object) fillSequence).take(toTake)
                    : new LimitedSequence(fillSequence, toTake)));
        }
        MarketTicker ticker = this.seamlessMarketTicker;
        if (ticker == null) {
            Checks.throwUninitialized("seamlessMarketTicker");
            throw null;
        }
        // The capacity is only a size hint for the item list.
        int capacity = CollectionSizeUtils.sizeOrDefault(unique);
        ArrayList tickerItems = new ArrayList(capacity);
        for (Object obj2 : unique) {
            MarketQuote quote = (MarketQuote) obj2;
            String code = quote.code;
            String title = quote.title;
            String priceText = null;
            Number decimalPrice = quote.decimalPrice;
            if (decimalPrice != null) {
                double value = decimalPrice.doubleValue();
                // Only finite, positive values are shown as decimal prices
                if (!(Math.abs(value) <= Double.MAX_VALUE) || !(value > 0.0d)) {
                    decimalPrice = null;
                }
                if (decimalPrice != null) {
                    double shownValue = decimalPrice.doubleValue();
                    NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
                    numberInstance.setMinimumFractionDigits(0);
                    // Small values keep more precision. In a US locale 3.14159 shows as "3.1416"
                    // and 1234.567 as "1,234.57", and trailing zeros are dropped because the
                    // minimum is 0 fraction digits.
                    numberInstance.setMaximumFractionDigits(shownValue < 10.0d ? 4 : 2);
                    priceText = numberInstance.format(shownValue);
                }
            }
            if (priceText == null) {
                Long price = quote.price;
                // quote.price is preferred, then quote.fallbackPrice. A quote with neither shows
                // "--".
                if (price == null && (price = quote.fallbackPrice) == null) {
                    priceText = "--";
                } else {
                    long amount = price.longValue();
                    if (StringCompare.equalsIgnoreCase(code, "BTC")) {
                        double d = amount;
                        // BTC prices are abbreviated by size: 2,500,000,000 shows as "2.50B",
                        // 3,450,000 as "3.45M" and 45,000 as "45,000" with grouping but no
                        // decimals. Values under 1000 go through getNumberFormat().
                        priceText = d >= 1.0E9d ? String.format(Locale.getDefault(), "%.2fB", Arrays.copyOf(new Object[]{Double.valueOf(d / 1.0E9d)}, 1)) : d >= 1000000.0d ? String.format(Locale.getDefault(), "%.2fM", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000000.0d)}, 1)) : d >= 1000.0d ? String.format(Locale.getDefault(), "%,.0f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)) : getNumberFormat().format(d);
                    } else if (StringCompare.equalsIgnoreCase(code, "GOLD")) {
                        priceText = getNumberFormat().format(amount);
                    } else {
                        NumberFormat integerFormat = NumberFormat.getInstance(Locale.getDefault());
                        priceText = integerFormat.format(amount);
                    }
                }
            }
            Double changePercent = quote.changePercent;
            Double changeLast = quote.change;
            Double changeValue = quote.changeValue;
            Double changeRatio = quote.changeRatio;
            // The change shown is the first significant value in the order percent, ratio, value,
            // last. If none is significant, the first non-null value in the same order is used, so
            // change may still be null.
            if (isSignificant(changePercent)) {
                change = changePercent;
            } else if (isSignificant(changeRatio)) {
                change = changeRatio;
            } else if (isSignificant(changeValue)) {
                change = changeValue;
            } else if (isSignificant(changeLast)) {
                change = changeLast;
            } else {
                change = changePercent != null ? changePercent : changeRatio != null ? changeRatio : changeValue != null ? changeValue : changeLast;
            }
            String language = Locale.getDefault().getLanguage();
            // Localized labels are used only when the default locale's language is "fa". Every
            // other language gets the uppercased code or a fixed English tag.
            boolean isPersian = Checks.areEqual(language, "fa");
            String label;
            if (isPersian) {
                Locale us = Locale.US;
                // Codes are uppercased with Locale.US so that a device locale with special case
                // rules cannot change the switch keys. code must not be null on this path.
                String upperCase = code.toUpperCase(us);
                switch (upperCase) {
                    case "BTC":
                        label = "بیت\u200cکوین";
                        break;
                    case "USD":
                        label = "دلار";
                        break;
                    case "USDT":
                        label = "تتر";
                        break;
                    case "EUR":
                        label = "یورو";
                        break;
                    case "TRY":
                        label = "لیر ترکیه";
                        break;
                    case "AED":
                        label = "درهم";
                        break;
                    case "GBP":
                        label = "پوند";
                        break;
                    case "CAD":
                        label = "دلار کانادا";
                        break;
                    case "CNY":
                    // CNY and RMB share one label.
                    case "RMB":
                        label = "یوان چین";
                        break;
                    case "RUB":
                        label = "روبل روسیه";
                        break;
                    case "IQD":
                        label = "دینار عراق";
                        break;
                    case "GOLD":
                        label = "انس طلا";
                        break;
                    case "GOLD18":
                        label = "طلای ۱۸";
                        break;
                    default:
                        // Quotes outside the known codes are recognised as the Emami coin only by
                        // title. Anything else shows its uppercased code.
                        if (StringUtils.contains(title, "Emami", true)) {
                            label = "سکه امامی";
                        } else {
                            label = code.toUpperCase(us);
                        }
                        break;
                }
            } else if (StringCompare.equalsIgnoreCase(code, "GOLD")) {
                label = "GOLD";
            } else if (StringCompare.equalsIgnoreCase(code, "GOLD18")) {
                label = "GOLD18";
            } else if (StringUtils.contains(title, "Emami", true)) {
                label = "EMAMI";
            } else {
                Locale us = Locale.US;
                label = code.toUpperCase(us);
            }
            tickerItems.add(new TickerItem(code, priceText, change, label));
        }
        IterableSequence itemSequence = new IterableSequence(1, tickerItems);
        List items = SequenceUtils.toList(new TransformedSequence(new FilteredSequence(itemSequence, true, new SwitchLambda(25)), new SwitchLambda(26), 2));
        // Only reset the ticker when its content actually changed, keeping the scroll position
        if (!items.equals(ticker.items)) {
            // The offset is read before the ticker is stopped. The ticker restarts from that
            // offset, so the scroll position carries across the item swap.
            float offset = ticker.currentOffset();
            ticker.setRunning(false);
            ticker.items = items;
            ticker.restart(offset);
        }
    }
}
