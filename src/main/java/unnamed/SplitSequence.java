package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

/** The lines of text (Kotlin's lineSequence: split at \r\n, \n and \r). kind is the merged-class tag. */
public final class SplitSequence implements Sequence {

    public final int kind;

    public final CharSequence text;

    public SplitSequence(int kind, CharSequence text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public Iterator iterator() {
        return StringsKt.lineSequence(text).iterator();
    }
}
