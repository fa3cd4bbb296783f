package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Turns a pulse config item into its cache-key part (mode 3, with the config as target).
 */
public final class ItemKeyFunction implements Function1 {
    public final int mode;
    public final Object target;

    public ItemKeyFunction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object item) {
        if (mode == 3) {
            return ((MarketPulseConfig) target).itemKey((PulseCategory) item);
        }
        return String.valueOf(item);
    }
}
