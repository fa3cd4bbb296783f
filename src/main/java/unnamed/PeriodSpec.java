package unnamed;

/**
 * How a macro series is charted: the history window of its main chart, the window its period
 * change is measured over, and the label of that period (e.g. "YoY", "MoM").
 */
public final class PeriodSpec {
    public final String label;
    public final String primaryWindow;
    public final String changeWindow;

    public PeriodSpec(String label, String primaryWindow, String changeWindow) {
        this.label = label;
        this.primaryWindow = primaryWindow;
        this.changeWindow = changeWindow;
    }
}
