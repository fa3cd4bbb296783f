/*
 * Immutable value holding a hero widget's display options. Its equals, hashCode and toString cover
 * all four fields, so two option sets compare by content.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** What a hero widget shows: buy row, change, chart, and the chart/change range (1h, 24h, 7d, 30d). */
public final class HeroOptions {
    public final boolean showBuy;
    public final boolean showChange;
    public final boolean showChart;
    public final String range;

    public HeroOptions(boolean showBuy, boolean showChange, boolean showChart, String range) {
        this.showBuy = showBuy;
        this.showChange = showChange;
        this.showChart = showChart;
        this.range = range;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof HeroOptions)) {
            return false;
        }
        HeroOptions other = (HeroOptions) o;
        // range is compared with Intrinsics.areEqual, which treats two nulls as equal; this
        // matches hashCode, which uses 0 for a null range.
        return showBuy == other.showBuy && showChange == other.showChange && showChart == other.showChart
                && Intrinsics.areEqual(range, other.range);
    }

    @Override
    public final int hashCode() {
        // The fields fold in declaration order with factor 31. For example, all flags false and a
        // null range give ((1237*31+1237)*31+1237)*31+0 = 38078571.
        return ((Boolean.hashCode(showBuy) * 31 + Boolean.hashCode(showChange)) * 31 + Boolean.hashCode(showChart)) * 31
                + (range != null ? range.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "HeroOptions(showBuy=" + showBuy + ", showChange=" + showChange + ", showChart=" + showChart + ", range=" + range + ")";
    }
}
