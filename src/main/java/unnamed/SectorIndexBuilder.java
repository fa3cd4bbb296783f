/*
 * Groups the keys of a JSON object by the sector text of each entry. The result is a map from
 * sector to the list of keys in that sector, in the order the sectors are first seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * The index of the Iran market entries by sector (the entry's "sector", "group" or
 * "category"), built once per Pulse render for the sector rows.
 */
public final class SectorIndexBuilder implements Function0 {
    public final int mode;
    public final JSONObject data;

    public SectorIndexBuilder(int mode, JSONObject data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // LinkedHashMap keeps sectors in the order they first appear, so the rows keep a stable
        // order.
        LinkedHashMap<String, List<String>> bySector = new LinkedHashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is not a JSON object are skipped.
            JSONObject entry = data.optJSONObject(key);
            if (entry == null) {
                continue;
            }
            // A fallback is used only when the key is absent. So {"sector":"","group":"bank"}
            // gives "" and is skipped, while {"group":"bank"} files the key under "bank".
            String sector = entry.optString("sector", entry.optString("group", entry.optString("category", "")));
            if (sector.isEmpty()) {
                continue;
            }
            List<String> list = bySector.get(sector);
            if (list == null) {
                list = new ArrayList<>();
                bySector.put(sector, list);
            }
            list.add(key);
        }
        return bySector;
    }
}
