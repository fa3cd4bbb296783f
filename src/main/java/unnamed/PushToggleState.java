package unnamed;

/**
 * The price-alert push settings as stored in "rateo_price_alert_push": whether push alerts are on,
 * an unregistration still owed to the server, the registered identity, and the last sync outcome.
 */
public final class PushToggleState {
    public final boolean enabled;
    public final boolean pendingDelete;
    public final String installationId;
    public final String token;
    public final long lastSyncMs;
    public final String lastError;

    public PushToggleState(boolean enabled, boolean pendingDelete, String installationId, String token,
            long lastSyncMs, String lastError) {
        this.enabled = enabled;
        this.pendingDelete = pendingDelete;
        this.installationId = installationId;
        this.token = token;
        this.lastSyncMs = lastSyncMs;
        this.lastError = lastError;
    }
}
