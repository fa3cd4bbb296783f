package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Minified name of kotlin.collections.CollectionsKt's listOf. */
public final class lf extends CollectionUtils {

    private lf() {
    }

    /** A fixed-size list over the elements. */
    public static List h0(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
