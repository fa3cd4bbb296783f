package unnamed;

import java.util.ArrayDeque;

/** A pool that keeps at most maxSize released objects for reuse. */
public final class BoundedPool {
    public final int maxSize;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public BoundedPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized Object acquire() {
        return items.poll();
    }

    public final synchronized boolean release(Object item) {
        if (items.size() >= maxSize) {
            return false;
        }
        items.push(item);
        return true;
    }
}
