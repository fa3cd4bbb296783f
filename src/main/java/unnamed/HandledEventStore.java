package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The push event ids already handled, so a redelivered push is not evaluated twice. The newest 500
 * ids are kept in "rateo_price_alert_events". Callers synchronize on INSTANCE around a check.
 */
public final class HandledEventStore {
    public static final HandledEventStore INSTANCE = new HandledEventStore();
    private static final String PREFS = "rateo_price_alert_events";
    private static final int MAX_IDS = 500;

    private HandledEventStore() {
    }

    /** The handled event ids, oldest first. */
    public static Set<String> getHandledIds(Context context) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        String text = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("handled_event_ids", null);
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
                ids.clear();
            }
        }
        return ids;
    }

    /** Records the event id as handled, dropping the oldest ids beyond the limit. */
    public synchronized void markHandled(Context context, String eventId) {
        Set<String> ids = getHandledIds(context);
        ids.remove(eventId);
        ids.add(eventId);
        List<String> kept = new ArrayList<>(ids);
        if (kept.size() > MAX_IDS) {
            kept = kept.subList(kept.size() - MAX_IDS, kept.size());
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("handled_event_ids", new JSONArray(kept).toString()).commit();
    }
}
