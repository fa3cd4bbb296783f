package unnamed;

import android.content.Context;

/**
 * MainActivity.buildCacheKey's name for PulseSections (the same store).
 */
public final class PulseConfigStore extends PulseSections {
    public static MarketPulseConfig load(Context context, Market market) {
        return configFor(context, market);
    }
}
