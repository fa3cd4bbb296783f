package unnamed;

import java.util.LinkedHashMap;

/**
 * The map built while collecting fresh prices by symbol (kotlin's buildMap): insertion ordered, and
 * build() returns the finished map.
 */
public final class PriceMap extends LinkedHashMap<String, PricePoint> {
    public PriceMap build() {
        return this;
    }
}
