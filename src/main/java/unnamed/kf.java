package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Minified name of kotlin.collections.CollectionsKt (the members its callers use). */
public final class kf extends CollectionUtils {

    private kf() {
    }

    /** The first element, or null when empty. */
    public static Object s0(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** The first element; throws when empty. */
    public static Object r0(List list) {
        return CollectionsKt.first(list);
    }

    /** The last element; throws when empty. */
    public static Object y0(List list) {
        return CollectionsKt.last(list);
    }

    /** An ordered set (first-seen order). */
    public static Set N0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** first followed by the elements of second. */
    public static List D0(Collection first, Iterable second) {
        return CollectionsKt.plus(first, second);
    }

    /** A sorted list copy (natural order). */
    public static List F0(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** A list copy. */
    public static List K0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
