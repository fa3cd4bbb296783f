package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Minified name of kotlin.jvm.internal.Intrinsics. */
public final class n10 {

    private n10() {
    }

    /** True when value is 0.0 (Intrinsics.areEqual(Double, double)). */
    public static boolean a(Double value) {
        return Intrinsics.areEqual(value, 0.0d);
    }

    /** Null-safe equality, as Kotlin's ==. */
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws UninitializedPropertyAccessException for the lateinit property propertyName. */
    public static void h0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
