package unnamed;

import java.util.List;
import java.util.Set;

/**
 * One market's pulse card layout: the card order (categories, also listed as items for the cache
 * key) and the cards shown (visible, which MainActivity.renderPulseRows reads as enabledCategories).
 */
public final class MarketPulseConfig {
    public final Market market;
    public final List categories;
    public final List items;
    public final Set visible;
    public final Set enabledCategories;

    public MarketPulseConfig(Market market, List categories, Set visible) {
        this.market = market;
        this.categories = categories;
        this.items = categories;
        this.visible = visible;
        this.enabledCategories = visible;
    }

    /** Cache-key part of one card: its name, "+" when shown and "-" when hidden. */
    public final String itemKey(PulseCategory category) {
        return category.name() + (visible.contains(category) ? "+" : "-");
    }
}
