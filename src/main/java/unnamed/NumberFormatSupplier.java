package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * Mode 7: the number format of amounts and rates (Locale.US digits, grouping, at most two
 * decimals), the value of MainActivity's lazy globalTabLabel.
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
