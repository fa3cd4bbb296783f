/*
 * Immutable carrier that takes ten strings and exposes each as a final field, so one load's texts
 * travel as a single value.
 */
package unnamed;

/**
 * Headline texts of a pulse load for both markets, with the source time and label
 * (MainActivity.applyPulseReport merges it into the pulse state).
 */
public final class PulseReport {
    /**
     * The six global fields come first, then the two iran ones, matching the constructor's
     * parameter order that callers must follow.
     */
    public final String globalHeadline;
    public final String globalSummary;
    public final String globalDetail;
    public final String globalOutlook;
    public final String globalRange;
    public final String globalNote;
    public final String iranHeadline;
    public final String iranSummary;
    /**
     * Kept as plain strings; nothing here parses or checks them, and any may be null.
     */
    public final String updatedAt;
    public final String sourceLabel;

    public PulseReport(String globalHeadline, String globalSummary, String globalDetail, String globalOutlook,
            String globalRange, String globalNote, String iranHeadline, String iranSummary, String updatedAt,
            String sourceLabel) {
        this.globalHeadline = globalHeadline;
        this.globalSummary = globalSummary;
        this.globalDetail = globalDetail;
        this.globalOutlook = globalOutlook;
        this.globalRange = globalRange;
        this.globalNote = globalNote;
        this.iranHeadline = iranHeadline;
        this.iranSummary = iranSummary;
        this.updatedAt = updatedAt;
        this.sourceLabel = sourceLabel;
    }
}
