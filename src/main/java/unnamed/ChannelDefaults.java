/*
 * Holds a channel buffer size read once at class load from a named system property, passing a
 * default of 64 and bounds 1 and 2147483646.
 */
package unnamed;

public final class ChannelDefaults {
    public static final int defaultBuffer;
    public static final ChannelDefaults instance = new ChannelDefaults();

    public ChannelDefaults() {
    }

    static {
        defaultBuffer = (int) PriceAlerts.readSystemProperty("kotlinx.coroutines.channels.defaultBuffer", 64L, 1L, 2147483646L);
    }
}
