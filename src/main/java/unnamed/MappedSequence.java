package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Each element of source through transform (Kotlin's Sequence.map). kind is the merged-class tag. */
public class MappedSequence implements Sequence {

    public final int kind;

    public final Sequence mapped;

    public MappedSequence(Sequence source, Function1 transform, int kind) {
        this.kind = kind;
        this.mapped = SequencesKt.map(source, transform);
    }

    @Override
    public Iterator iterator() {
        return mapped.iterator();
    }
}
