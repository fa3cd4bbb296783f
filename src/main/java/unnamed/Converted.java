package unnamed;

import java.util.Objects;

/**
 * A converted amount: amount of fromCode is baseValue of toCode at unitRate (toCode per one
 * fromCode). With a fee percent, feeValue is that percent of baseValue and total is baseValue
 * plus feeValue; without one, feeValue is 0 and total equals baseValue.
 */
public final class Converted extends ConversionResult {

    public final double amount;

    public final String fromCode;

    public final String toCode;

    public final double unitRate;

    public final double baseValue;

    public final Double feePercent;

    public final double feeValue;

    public final double total;

    public Converted(double amount, String fromCode, String toCode, double unitRate, double baseValue,
            Double feePercent, double feeValue, double total) {
        this.amount = amount;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.unitRate = unitRate;
        this.baseValue = baseValue;
        this.feePercent = feePercent;
        this.feeValue = feeValue;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Converted)) return false;
        Converted c = (Converted) other;
        return Double.compare(amount, c.amount) == 0 && Objects.equals(fromCode, c.fromCode)
                && Objects.equals(toCode, c.toCode) && Double.compare(unitRate, c.unitRate) == 0
                && Double.compare(baseValue, c.baseValue) == 0 && Objects.equals(feePercent, c.feePercent)
                && Double.compare(feeValue, c.feeValue) == 0 && Double.compare(total, c.total) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, fromCode, toCode, unitRate, baseValue, feePercent, feeValue, total);
    }

    @Override
    public String toString() {
        return "Converted(amount=" + amount + ", fromCode=" + fromCode + ", toCode=" + toCode + ", unitRate="
                + unitRate + ", baseValue=" + baseValue + ", feePercent=" + feePercent + ", feeValue=" + feeValue
                + ", total=" + total + ")";
    }
}
