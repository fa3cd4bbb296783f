package unnamed;

/**
 * equals and hashCode delegate to request, so request must be non-null.
 */
public final class Started {
    public final PendingRequest request;

    public Started(PendingRequest loadRequest) {
        this.request = loadRequest;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof Started) && this.request.equals(((Started) obj).request));
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final String toString() {
        return "Started(request=" + this.request + ")";
    }
}
