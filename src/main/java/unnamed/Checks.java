package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Null, equality and range checks (kotlin Intrinsics, kotlin.ranges and the Play services
 * Preconditions). throwUninitialized and checkNotNull(Object, String) come from CommonHelpers.
 */
public abstract class Checks extends CommonHelpers {

    /** Null-safe equality, as Kotlin's ==. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws a NullPointerException when value is null (Kotlin's !!). */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Throws when called on the Play services GoogleApiHandler thread. */
    public static void checkNotHandlerThread() {
        Preconditions.checkNotGoogleApiHandlerThread();
    }

    /** Throws a NullPointerException with message when value is null, else returns value. */
    public static Object requireNonNull(Object value, Object message) {
        return Preconditions.checkNotNull(value, message);
    }

    /** value limited to [min, max]. */
    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** value limited to [min, max]. */
    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
