package unnamed;

import java.util.List;

/** Minified name of Kotlin's shared empty list (EmptyLists). */
public final class rr extends EmptyLists {

    public static final List b = EMPTY;

    private rr() {
    }
}
