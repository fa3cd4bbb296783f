package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One segment of a linked list of fixed-size slot blocks. cleanedAndPointers counts cleaned slots
 * plus the pointers that still reference the segment; it is removed once all slots are cleaned.
 */
public abstract class Segment {
    public final long id;
    public volatile Segment prev;
    public final AtomicInteger cleanedAndPointers;
    public boolean removed;

    public Segment(long id, Segment prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.cleanedAndPointers = new AtomicInteger(pointers << 16);
    }

    public abstract int getSize();

    public abstract void clearSlot(int index, SegmentCallback callback);

    /** Counts one more cleaned slot; once every slot is cleaned and no pointer is left, the segment is removed. */
    public final void onSlotCleaned() {
        if (this.cleanedAndPointers.incrementAndGet() == getSize()) {
            this.removed = true;
            this.prev = null;
        }
    }
}
