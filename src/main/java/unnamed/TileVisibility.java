package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tile visibility of the rates grid, in "rate_tiles_visibility_v1": customized (the user chose
 * tiles), visible_ids (the chosen tile keys, one per line) and revision (bumped on every change,
 * so screens that read it can tell they are out of date). Also the converter's flagFor and
 * toCurrencyRates.
 */
public final class TileVisibility {
    public static final String TILE_PREFS = "rate_tiles_visibility_v1";

    private TileVisibility() {
    }

    /** The keys among keys that are shown: all of them until the user customised the tiles. */
    public static Set getVisibleKeys(Context context, List keys) {
        SharedPreferences prefs = context.getSharedPreferences(TILE_PREFS, Context.MODE_PRIVATE);
        LinkedHashSet visible = new LinkedHashSet();
        if (!prefs.getBoolean("customized", false)) {
            visible.addAll(keys);
            return visible;
        }
        Set stored = readVisibleIds(context);
        for (Object key : keys) {
            if (stored.contains(key)) {
                visible.add(key);
            }
        }
        return visible;
    }

    /** The stored visible keys, in the order they were saved (empty when none). */
    public static LinkedHashSet readVisibleIds(Context context) {
        String raw = context.getSharedPreferences(TILE_PREFS, Context.MODE_PRIVATE).getString("visible_ids", null);
        LinkedHashSet ids = new LinkedHashSet();
        if (raw != null) {
            for (String id : raw.split("\n")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** Saves keys as the visible tiles and bumps the revision. */
    public static void saveVisibleIds(Context context, Iterable keys) {
        SharedPreferences prefs = context.getSharedPreferences(TILE_PREFS, Context.MODE_PRIVATE);
        StringBuilder joined = new StringBuilder();
        for (Object key : keys) {
            if (joined.length() > 0) {
                joined.append('\n');
            }
            joined.append(key);
        }
        prefs.edit().putBoolean("customized", true).putString("visible_ids", joined.toString())
                .putInt("revision", prefs.getInt("revision", 0) + 1).apply();
    }

    /**
     * Hides (hide true) or shows the tile key; allKeys are the keys the grid has now, which count
     * as visible while the user has not customised the tiles.
     */
    public static void applyMarketSelection(Context context, String key, boolean hide, List allKeys) {
        SharedPreferences prefs = context.getSharedPreferences(TILE_PREFS, Context.MODE_PRIVATE);
        LinkedHashSet visible = prefs.getBoolean("customized", false) ? readVisibleIds(context) : new LinkedHashSet(allKeys);
        if (hide) {
            visible.remove(key);
        } else {
            visible.add(key);
        }
        saveVisibleIds(context, new ArrayList(visible));
    }

    // ---- Converter labels and rates of the main screen ----

    /**
     * The flag emoji of a currency code (kind "currency"): the regional indicators of the code's
     * first two letters, which are the country (USD gives US, EUR the EU flag); gold (XAU) and
     * crypto codes get a symbol instead.
     */
    public static String flagFor(String code, String kind) {
        if (code == null || code.length() < 2) {
            return "\ud83c\udff3\ufe0f";
        }
        String upper = code.toUpperCase(java.util.Locale.US);
        if (upper.startsWith("XAU") || upper.startsWith("GOLD")) {
            return "\ud83e\udd47";
        }
        if (upper.equals("BTC") || upper.equals("USDT") || upper.equals("ETH")) {
            return "\ud83e\ude99";
        }
        char first = upper.charAt(0);
        char second = upper.charAt(1);
        if (first < 'A' || first > 'Z' || second < 'A' || second > 'Z') {
            return "\ud83c\udff3\ufe0f";
        }
        return new String(Character.toChars(0x1F1E6 + (first - 'A'))) + new String(Character.toChars(0x1F1E6 + (second - 'A')));
    }

    /**
     * The converter's rates: the value of one unit of each currency in toman (TMN is 1), from the
     * units of each currency per US dollar and the toman price of one dollar.
     */
    public static java.util.LinkedHashMap toCurrencyRates(java.util.Map unitsPerUsd, double usdToman) {
        java.util.LinkedHashMap<String, Double> rates = new java.util.LinkedHashMap<>();
        for (Object entry : unitsPerUsd.entrySet()) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            Object units = e.getValue();
            if (units instanceof Number && ((Number) units).doubleValue() > 0) {
                rates.put((String) e.getKey(), usdToman / ((Number) units).doubleValue());
            }
        }
        rates.put("TMN", 1.0);
        return rates;
    }
}
