package unnamed;

import java.util.Map;

/** Minified name of Kotlin's shared empty map (DefaultPolicy). */
public final class sr extends DefaultPolicy {

    public static final Map b = INSTANCE;

    private sr() {
    }
}
