package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Cleaning of the unified watchlist's id lists. */
public final class WatchlistUtils {
    private WatchlistUtils() {
    }

    /** Trimmed, non-blank ids without repeats, in their first order. */
    public static List dedupe(List ids) {
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (Object id : ids) {
            if (id != null) {
                String trimmed = id.toString().trim();
                if (!trimmed.isEmpty()) {
                    seen.add(trimmed);
                }
            }
        }
        return new ArrayList<>(seen);
    }

    /**
     * Both lists deduplicated; the widget ids are at most 4, and every one of them is also in the
     * ordered list (appended when missing).
     */
    public static WatchlistState normalize(List orderedIds, List widgetIds) {
        ArrayList ordered = new ArrayList(dedupe(orderedIds));
        List widgets = dedupe(widgetIds);
        ArrayList limited = new ArrayList(widgets.size() > 4 ? widgets.subList(0, 4) : widgets);
        for (Object id : limited) {
            if (!ordered.contains(id)) {
                ordered.add(id);
            }
        }
        return new WatchlistState(ordered, limited);
    }
}
