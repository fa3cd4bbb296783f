package unnamed;

import kotlin.jvm.functions.Function0;

/** Kotlin's lazy { }: a SettingsStore computed once by initializer. */
public final class Lazies {

    private Lazies() {
    }

    public static SettingsStore lazy(Function0 initializer) {
        return new SettingsStore(initializer);
    }
}
