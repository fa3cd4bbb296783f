/*
 * Wraps one PendingRequest as a value: equality, hash and text form all come from that request
 * alone, and equals accepts the identical reference first.
 */
package unnamed;

public final class Started {
    public final PendingRequest request;

    public Started(PendingRequest request) {
        this.request = request;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof Started) && this.request.equals(((Started) other).request));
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
