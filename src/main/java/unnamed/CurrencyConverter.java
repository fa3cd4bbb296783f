package unnamed;

import java.util.Map;
import kotlin.text.StringsKt;

/** The universal converter's arithmetic. */
public final class CurrencyConverter {

    private CurrencyConverter() {
    }

    /**
     * Converts the typed amount from one currency to another.
     *
     * @param rawAmount  the amount as typed: Persian or Arabic digits and thousands commas are
     *                   accepted ("۱,۲۵۰" is 1250)
     * @param rates      the value of one unit of each currency code in a common unit (TMN is 1)
     * @param fromCode   the currency of the amount
     * @param toCode     the currency to convert to
     * @param feePercent a fee added on top of the converted value, in percent, or null for none
     * @return NoAmount when the amount is not a number, RateUnavailable when either currency has
     *         no positive finite rate, else Converted
     */
    public static ConversionResult convert(String rawAmount, Map rates, String fromCode, String toCode,
            Double feePercent) {
        String text = StringsKt.trim(IbanUtilsKt.normalizeDigits(rawAmount).replace(",", "")
                .replace("\u066c", "")).toString();
        Double amount = StringsKt.toDoubleOrNull(text);
        if (amount == null || amount.isNaN() || amount.isInfinite()) {
            return NoAmount.INSTANCE;
        }
        Double fromRate = rateOf(rates, fromCode);
        Double toRate = rateOf(rates, toCode);
        if (fromRate == null || toRate == null) {
            return RateUnavailable.INSTANCE;
        }
        double unitRate = fromRate / toRate;
        double baseValue = amount * unitRate;
        double feeValue = feePercent != null ? baseValue * feePercent / 100.0 : 0.0;
        return new Converted(amount, fromCode, toCode, unitRate, baseValue, feePercent, feeValue,
                baseValue + feeValue);
    }

    /** The rate of code as a positive finite number, or null. */
    private static Double rateOf(Map rates, String code) {
        Object value = rates == null || code == null ? null : rates.get(code);
        if (!(value instanceof Number)) {
            return null;
        }
        double rate = ((Number) value).doubleValue();
        return rate > 0 && !Double.isInfinite(rate) && !Double.isNaN(rate) ? rate : null;
    }
}
