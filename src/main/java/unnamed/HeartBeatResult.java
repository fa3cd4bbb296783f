/*
 * Holds a non-null user-agent string and a list of dates. Equality, hashing and the text form all
 * use both fields.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(final String userAgent, final ArrayList usedDates) {
        // A null userAgent raises NullPointerException. usedDates is stored as given, without a
        // copy.
        if (userAgent != null) {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
            return;
        }
        throw new NullPointerException("Null userAgent");
    }

    @Override
    public final boolean equals(final Object o) {
        // The same reference is equal. Otherwise the result is equal only to another
        // HeartBeatResult whose userAgent and usedDates are both equal.
        if (o != this) {
            if (o instanceof HeartBeatResult) {
                final HeartBeatResult other = (HeartBeatResult)o;
                if (this.userAgent.equals(other.userAgent) && this.usedDates.equals(other.usedDates)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // XORs the userAgent hash with a constant, multiplies by 1000003, then XORs in the list
        // hash. A null usedDates, which the constructor accepts, makes this throw
        // NullPointerException.
        return ((this.userAgent.hashCode() ^ 0xF4243) * 1000003 ^ this.usedDates.hashCode());
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("HeartBeatResult{userAgent=");
        sb.append(this.userAgent);
        sb.append(", usedDates=");
        sb.append(this.usedDates);
        sb.append("}");
        return sb.toString();
    }
}
