package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** The first count elements of source (Kotlin's Sequence.take). */
public final class LimitedSequence implements LimitableSequence {

    public final Sequence source;

    public final int count;

    public LimitedSequence(Sequence source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public Sequence take(int n) {
        return n >= count ? this : new LimitedSequence(source, n);
    }

    @Override
    public Iterator iterator() {
        return SequencesKt.take(source, count).iterator();
    }
}
