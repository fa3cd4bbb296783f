package unnamed;

/**
 * One rates refresh: its sequence number, whether it was forced, and the Pulse
 * market to load with it (null for the grid only).
 */
public final class PendingRequest {
    public final int sequence;
    public final boolean force;
    public final Market market;

    public PendingRequest(int sequence, boolean force, Market market) {
        this.sequence = sequence;
        this.force = force;
        this.market = market;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingRequest)) {
            return false;
        }
        PendingRequest other = (PendingRequest) obj;
        return sequence == other.sequence && force == other.force && market == other.market;
    }

    @Override
    public final int hashCode() {
        return ((sequence * 31) + Boolean.hashCode(force)) * 31 + (market == null ? 0 : market.hashCode());
    }

    @Override
    public final String toString() {
        return "PendingRequest(sequence=" + sequence + ", force=" + force + ", market=" + market + ")";
    }
}
