/*
 * Value holder of two nullable fingerprint strings, a layout resource id and a version code.
 * Equality compares all four fields and treats two null fingerprints as equal. hashCode combines
 * the same four fields, so equal snapshots hash equally. The text form lists all four.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class WidgetSnapshot {
    public final String renderFingerprint;
    public final String chartFingerprint;
    public final int layoutRes;
    public final int versionCode;

    /**
     * The constructor's argument order differs from the field order: the two ints come first and
     * the two fingerprints last.
     */
    public WidgetSnapshot(final int layoutRes, final int versionCode, final String renderFingerprint, final String chartFingerprint) {
        this.renderFingerprint = renderFingerprint;
        this.chartFingerprint = chartFingerprint;
        this.layoutRes = layoutRes;
        this.versionCode = versionCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetSnapshot)) {
            return false;
        }
        final WidgetSnapshot other = (WidgetSnapshot)o;
        // Intrinsics.areEqual accepts null, so a null fingerprint equals another null and differs
        // from any string.
        return Intrinsics.areEqual(this.renderFingerprint, other.renderFingerprint) && Intrinsics.areEqual(this.chartFingerprint, other.chartFingerprint) && this.layoutRes == other.layoutRes && this.versionCode == other.versionCode;
    }

    @Override
    public final int hashCode() {
        final String renderFingerprint = this.renderFingerprint;
        int renderHash;
        // A null fingerprint hashes to 0, so two nulls, which equals treats as equal, also
        // hash equally.
        if (renderFingerprint == null) {
            renderHash = 0;
        }
        else {
            renderHash = renderFingerprint.hashCode();
        }
        final String chartFingerprint = this.chartFingerprint;
        int chartHash;
        if (chartFingerprint == null) {
            chartHash = 0;
        }
        else {
            chartHash = chartFingerprint.hashCode();
        }
        // Folds the two fingerprints and layoutRes with multiplier 31, then adds versionCode. A field
        // added to equals must be added here too.
        return Integer.hashCode(this.versionCode) + ((renderHash * 31 + chartHash) * 31 + Integer.hashCode(this.layoutRes)) * 31;
    }

    @Override
    public final String toString() {
        // The text form starts with "Snapshot(" rather than the class name, for example
        // "Snapshot(renderFingerprint=null, chartFingerprint=null, layoutRes=0, versionCode=0)".
        final StringBuilder sb = new StringBuilder().append("Snapshot(renderFingerprint=").append(this.renderFingerprint).append(", chartFingerprint=").append(this.chartFingerprint).append(", layoutRes=");
        sb.append(this.layoutRes);
        sb.append(", versionCode=");
        sb.append(this.versionCode);
        sb.append(")");
        return sb.toString();
    }
}
