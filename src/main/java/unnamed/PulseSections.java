package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The pulse card settings kept in "rateo_pulse_sections_v1": per market an "order_<market>" list
 * and a "hidden_<market>" list of card names, comma separated. Missing or unknown names fall back
 * to the enum order with every card shown.
 */
public class PulseSections {
    public static final String PREFS = "rateo_pulse_sections_v1";

    /** Every pulse card, both markets. */
    public static final List all = Collections.unmodifiableList(Arrays.asList(PulseCategory.values()));

    public static MarketPulseConfig configFor(Context context, Market market) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String suffix = market.name().toLowerCase(java.util.Locale.US);
        ArrayList<PulseCategory> order = new ArrayList<>();
        for (String name : split(prefs.getString("order_" + suffix, ""))) {
            PulseCategory category = parse(name);
            if (category != null && category.market() == market && !order.contains(category)) {
                order.add(category);
            }
        }
        // Cards not in the stored order keep their default place at the end.
        for (Object o : all) {
            PulseCategory category = (PulseCategory) o;
            if (category.market() == market && !order.contains(category)) {
                order.add(category);
            }
        }
        LinkedHashSet<PulseCategory> visible = new LinkedHashSet<>(order);
        for (String name : split(prefs.getString("hidden_" + suffix, ""))) {
            PulseCategory category = parse(name);
            if (category != null) {
                visible.remove(category);
            }
        }
        return new MarketPulseConfig(market, order, visible);
    }

    private static List<String> split(String value) {
        ArrayList<String> parts = new ArrayList<>();
        if (value == null) {
            return parts;
        }
        for (String part : value.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }
        return parts;
    }

    private static PulseCategory parse(String name) {
        for (PulseCategory category : PulseCategory.values()) {
            if (category.name().equals(name)) {
                return category;
            }
        }
        return null;
    }
}
