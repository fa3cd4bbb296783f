package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's shared empty list. */
public class EmptyLists {

    public static final List EMPTY = CollectionsKt.emptyList();

    public static final List INSTANCE = EMPTY;

    protected EmptyLists() {
    }
}
