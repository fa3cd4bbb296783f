package unnamed;

import kotlin.sequences.Sequence;

/** A sequence that can give its own first n elements (Kotlin's DropTakeSequence). */
public interface LimitableSequence extends Sequence {

    Sequence take(int n);
}
