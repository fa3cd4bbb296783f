package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A float property of a view (MaterialButtonProperty is one); also CommonHelpers' equalsNullable
 * under this name.
 */
public abstract class FloatValueProperty {

    public static boolean equalsNullable(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public abstract float getProgressValue(ProgressHost progressHost);

    public abstract void setProgressValue(ProgressHost progressHost, float value);
}
