package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/** Minified name of kotlin.collections.ArraysKt's toSet. */
public final class a7 extends CollectionUtils {

    private a7() {
    }

    /** An ordered set of the elements. */
    public static Set A0(Object[] elements) {
        return ArraysKt.toSet(elements);
    }
}
