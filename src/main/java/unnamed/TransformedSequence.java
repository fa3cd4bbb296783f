package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** Same as MappedSequence (Kotlin's Sequence.map). */
public final class TransformedSequence extends MappedSequence {

    public TransformedSequence(Sequence source, Function1 transform, int kind) {
        super(source, transform, kind);
    }
}
