package unnamed;

/**
 * A WidgetSnapshot as RenderCache stores it; fingerprint/hash and extraHash are the names the
 * renderers read the two fingerprints under.
 */
public final class WidgetRenderState extends WidgetSnapshot {
    public final String fingerprint;
    public final String hash;
    public final String extraHash;

    public WidgetRenderState(int layoutRes, int versionCode, String renderFingerprint, String chartFingerprint) {
        super(layoutRes, versionCode, renderFingerprint, chartFingerprint);
        this.fingerprint = renderFingerprint;
        this.hash = renderFingerprint;
        this.extraHash = chartFingerprint;
    }
}
