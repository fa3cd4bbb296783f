package unnamed;

import java.util.WeakHashMap;

/** The inflated colour state lists, per resources and theme, then per id. */
public final class ColorStateListCache {
    public static final Object lock = new Object();
    public static final WeakHashMap entries = new WeakHashMap();
    public static final ThreadLocal typedValues = new ThreadLocal();

    private ColorStateListCache() {
    }
}
