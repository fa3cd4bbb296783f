package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Market Pulse region. Ordinal 0 GLOBAL, 1 IRAN.
 */
public enum Market {
    GLOBAL,
    IRAN;

    /** All regions in ordinal order (Kotlin's enum entries). */
    public static final List<Market> entries = Collections.unmodifiableList(Arrays.asList(values()));
}
