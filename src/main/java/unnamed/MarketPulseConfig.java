package unnamed;

import java.util.List;
import java.util.Set;

/**
 * One market's pulse card layout: the card order (categories) and the cards shown (visible).
 */
public final class MarketPulseConfig {
    public final Market market;
    public final List categories;
    public final Set visible;

    public MarketPulseConfig(Market market, List categories, Set visible) {
        this.market = market;
        this.categories = categories;
        this.visible = visible;
    }

    /** Cache-key part of one card: its name, "+" when shown and "-" when hidden. */
    public final String itemKey(PulseCategory category) {
        return category.name() + (visible.contains(category) ? "+" : "-");
    }
}
