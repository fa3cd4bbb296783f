package unnamed;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/** A sequence over an Iterable (Kotlin's Iterable.asSequence()); kind 1 is the only kind used. */
public final class IterableSequence implements Sequence {

    public final int kind;

    public final Sequence source;

    public IterableSequence(int kind, Iterable iterable) {
        this.kind = kind;
        this.source = CollectionsKt.asSequence(iterable);
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }
}
