package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** The empty sequence (Kotlin's emptySequence()). */
public final class BlankSequence implements LimitableSequence {

    public static final BlankSequence INSTANCE = new BlankSequence();

    private BlankSequence() {
    }

    @Override
    public Sequence take(int n) {
        return this;
    }

    @Override
    public Iterator iterator() {
        return SequencesKt.emptySequence().iterator();
    }
}
