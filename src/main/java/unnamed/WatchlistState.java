/*
 * Holds the ordered watch ids and the widget's ids, and compares, hashes and prints both lists by
 * content, so two states built from equal lists are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The unified watchlist: every watched id in order, and the 1 to 4 of them the watchlist widget
 * shows.
 */
public final class WatchlistState {
    public final List orderedIds;
    public final ArrayList widgetIds;

    public WatchlistState(List orderedIds, List widgetIds) {
        this.orderedIds = orderedIds;
        // A widgetIds that is already an ArrayList is kept as it is; any other list is copied into
        // a new ArrayList.
        this.widgetIds = widgetIds instanceof ArrayList ? (ArrayList) widgetIds : new ArrayList(widgetIds);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WatchlistState)) {
            return false;
        }
        WatchlistState state = (WatchlistState) other;
        return this.orderedIds.equals(state.orderedIds) && this.widgetIds.equals(state.widgetIds);
    }

    @Override
    public final int hashCode() {
        // Combines the two list hashes with 31 over the same two lists that equals compares.
        return this.orderedIds.hashCode() * 31 + this.widgetIds.hashCode();
    }

    @Override
    public final String toString() {
        return "WatchlistState(orderedIds=" + this.orderedIds + ", widgetIds=" + this.widgetIds + ")";
    }
}
