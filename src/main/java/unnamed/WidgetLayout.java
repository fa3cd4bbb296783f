package unnamed;

/** The layout a single-tile widget is drawn in, with its chart size in dp and the parts shown. */
public final class WidgetLayout {
    public final int layoutRes;
    public final int chartWidth;
    public final int chartHeight;
    public final boolean chartVisible;
    public final boolean showEndDot;
    public final boolean showBuyRow;

    public WidgetLayout(int layoutRes, int chartWidth, int chartHeight, boolean chartVisible, boolean showEndDot, boolean showBuyRow) {
        this.layoutRes = layoutRes;
        this.chartWidth = chartWidth;
        this.chartHeight = chartHeight;
        this.chartVisible = chartVisible;
        this.showEndDot = showEndDot;
        this.showBuyRow = showBuyRow;
    }
}
