package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's hero-tile selection, kept in "rateo_pulse_hero_selection_v1" under "selected_ids" as
 * catalog ids separated by commas, in display order.
 */
public final class PulsePrefs {
    public static final String PREFS = "rateo_pulse_hero_selection_v1";

    public static List selectedIds(Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("selected_ids", "");
        ArrayList<String> ids = new ArrayList<>();
        if (stored == null) {
            return ids;
        }
        for (String part : stored.split(",")) {
            String id = part.trim();
            if (!id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
