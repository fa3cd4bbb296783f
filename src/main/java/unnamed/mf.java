package unnamed;

import kotlin.collections.CollectionsKt;

/** Minified name of kotlin.collections.CollectionsKt's collectionSizeOrDefault. */
public final class mf extends CollectionUtils {

    private mf() {
    }

    /** The size of a collection, else 10 (a capacity hint). */
    public static int m0(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
