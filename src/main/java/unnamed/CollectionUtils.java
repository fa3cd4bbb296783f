package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Collection, array and sequence helpers of the Kotlin standard library
 * (kotlin.collections.CollectionsKt, ArraysKt, SetsKt, MapsKt). CollectionHelpers,
 * CollectionFunctions, CollectionSizeUtils, CollectionSizes, IterableUtils, IterableFunctions,
 * ListUtils, ListHelpers, SetUtils, ArrayUtils, ArrayHelpers, ChannelArray, LibraryArray and
 * MapUtils are the same helpers under the names their callers use.
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    // ---- sizes

    /** The size of a collection, else 10 (a capacity hint). */
    public static int sizeOrDefault(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /** The size of a collection, else 10 (a capacity hint). */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /** The size of a collection, else 10 (a capacity hint). */
    public static int sizeOf(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /** The size of a collection, else 10 (a capacity hint). */
    public static int sizeHint(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /** A HashMap capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    // ---- building lists and sets

    /** A fixed-size list over the elements. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** A fixed-size list over the elements. */
    public static List asList(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    /** A list of the elements that are not null. */
    public static ArrayList listOfNotNull(Object[] elements) {
        return (ArrayList) ArraysKt.filterNotNullTo(elements, new ArrayList());
    }

    /** A list copy of the elements. */
    public static List toList(Object[] elements) {
        return ArraysKt.toList(elements);
    }

    /** An ordered set of the elements. */
    public static Set toSet(Object[] elements) {
        return ArraysKt.toSet(elements);
    }

    /** An ordered set of the elements. */
    public static Set setOf(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    /** A set of one element. */
    public static Set setOf(Object element) {
        return SetsKt.setOf(element);
    }

    /** Index of value in values, or -1. */
    public static int indexOf(int[] values, int value) {
        return ArraysKt.indexOf(values, value);
    }

    /** A sequence over the elements. */
    public static Sequence asSequence(Object[] elements) {
        return ArraysKt.asSequence(elements);
    }

    // ---- iterables

    /** A sequence over the iterable. */
    public static Sequence asSequence(Iterable iterable) {
        return CollectionsKt.asSequence(iterable);
    }

    /** A sequence over the remaining elements of iterator, to be iterated once. */
    public static Sequence asSequence(Iterator iterator) {
        return SequencesKt.asSequence(iterator);
    }

    /** The remaining elements of iterator, to be iterated once. */
    public static Iterable toIterable(Iterator iterator) {
        return SequencesKt.asIterable(SequencesKt.asSequence(iterator));
    }

    /** A list of the elements without duplicates, in first-seen order. */
    public static List distinctValues(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** A list copy. */
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** An ordered set (first-seen order). */
    public static Set toSet(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** An ordered set (first-seen order). */
    public static LinkedHashSet toLinkedSet(Iterable iterable) {
        return (LinkedHashSet) CollectionsKt.toCollection(iterable, new LinkedHashSet());
    }

    /** Adds every element of iterable to destination and returns destination. */
    public static Collection copyInto(Iterable iterable, Collection destination) {
        return CollectionsKt.toCollection(iterable, destination);
    }

    /** A mutable list copy. */
    public static List copyToList(Collection collection) {
        return CollectionsKt.toMutableList(collection);
    }

    /** The elements as an int array. */
    public static int[] toIntArray(Collection collection) {
        return CollectionsKt.toIntArray(collection);
    }

    /** The first n elements. */
    public static List take(Iterable iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** first followed by the elements of second. */
    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        CollectionsKt.addAll(result, second);
        return result;
    }

    /** The first element, or null when empty. */
    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** The first element, or null when empty. */
    public static Object firstOrNull(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /** The first element; throws when empty. */
    public static Object first(List list) {
        return CollectionsKt.first(list);
    }

    /** The first element; throws when empty. */
    public static Object first(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    /** The last element; throws when empty. */
    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    /** The largest value, or null when empty. */
    public static Double maxOrNull(Iterable values) {
        return CollectionsKt.maxOrNull((Iterable<Double>) values);
    }

    /** The smallest value, or null when empty. */
    public static Double minOrNull(Iterable values) {
        return CollectionsKt.minOrNull((Iterable<Double>) values);
    }

    /** A sorted list copy (natural order). */
    public static List sortedCopy(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** A sorted list copy. */
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /**
     * Kotlin's joinToString: the elements (each through transform when given) between prefix
     * and postfix, split by separator. defaultsMask marks the Kotlin defaults (a null prefix or
     * postfix is empty; no limit).
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int defaultsMask) {
        return CollectionsKt.joinToString(iterable, separator == null ? ", " : separator,
                prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    /** Same as joinToString. */
    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int defaultsMask) {
        return joinToString(iterable, separator, prefix, postfix, transform, defaultsMask);
    }

    /** Throws ArithmeticException("Index overflow has happened."). */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
