package unnamed;

import org.json.JSONObject;

/**
 * One feed's cache file as read from filesDir: its JSON (null when missing or unreadable), the
 * default source name and how many minutes its data counts as fresh.
 */
public final class MarketCache {
    public final JSONObject json;
    public final String sourceName;
    public final long freshMinutes;

    public MarketCache(JSONObject json, String sourceName, long freshMinutes) {
        this.json = json;
        this.sourceName = sourceName;
        this.freshMinutes = freshMinutes;
    }
}
