package unnamed;

/** The status-dot values under the name applyRateResult uses; they are ConnectionStatus values. */
public final class DataStatus {
    public static final ConnectionStatus FRESH = ConnectionStatus.FRESH;
    public static final ConnectionStatus CACHE = ConnectionStatus.CACHE;

    private DataStatus() {
    }
}
