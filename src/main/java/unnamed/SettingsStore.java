package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value computed once, on first getValue(), by initializer (Kotlin's by lazy, synchronized).
 * The activity keeps its preferences and number formats in these.
 */
public final class SettingsStore implements Lazy {

    public final Lazy lazy;

    public SettingsStore(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }

    @Override
    public String toString() {
        return lazy.toString();
    }
}
