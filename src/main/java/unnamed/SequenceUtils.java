package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Sequence helpers of the Kotlin standard library (kotlin.sequences.SequencesKt). */
public final class SequenceUtils {

    private SequenceUtils() {
    }

    /** The elements of sequence as a list. */
    public static List toList(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }

    /** A sequence over the remaining elements of iterator, to be iterated once. */
    public static Sequence asSequence(Iterator iterator) {
        return SequencesKt.asSequence(iterator);
    }
}
