package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * The number format of amounts and rates (Locale.US digits, grouping, at most two
 * decimals), the value of MainActivity's lazy numberFormat.
 */
public final class NumberFormatSupplier implements Function0 {
    public final int mode;

    public NumberFormatSupplier(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format;
    }
}
