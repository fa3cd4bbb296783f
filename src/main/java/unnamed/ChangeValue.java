package unnamed;

import java.util.Locale;

/**
 * A change in percent with its display text: "+1.23%", "\u22120.50%", or "\u2014" when unknown.
 */
public final class ChangeValue {
    public final Double percent;
    public final String text;

    public ChangeValue(Double percent) {
        this.percent = percent != null && Math.abs(percent) <= Double.MAX_VALUE ? percent : null;
        if (this.percent == null) {
            this.text = "\u2014";
        } else {
            double p = this.percent;
            String sign = p > 0 ? "+" : p < 0 ? "\u2212" : "";
            this.text = sign + String.format(Locale.US, "%.2f%%", Math.abs(p));
        }
    }
}
