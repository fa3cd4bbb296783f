package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin's shared empty map. */
public class DefaultPolicy {

    public static final Map INSTANCE = MapsKt.emptyMap();

    public static final Map emptyMap = INSTANCE;

    protected DefaultPolicy() {
    }
}
