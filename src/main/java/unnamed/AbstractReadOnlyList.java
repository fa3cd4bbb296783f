package unnamed;

/**
 * Base of read-only list views (kotlin.collections.AbstractList); subclasses give getSize and get.
 */
public abstract class AbstractReadOnlyList extends kotlin.collections.AbstractList {
    protected AbstractReadOnlyList(int unused) {
        super();
    }
}
