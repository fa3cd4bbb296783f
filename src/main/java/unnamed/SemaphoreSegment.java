package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A fixed-size block of SEGMENT_SIZE slots.
 */
public final class SemaphoreSegment extends Segment {
    
    public final AtomicReferenceArray slots;
    
    public SemaphoreSegment(final long id, final SemaphoreSegment prev, final int pointers) {
            super(id, prev, pointers);
            this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
        }
        
        @Override
        public final int getSize() {
            return SemaphoreConstants.SEGMENT_SIZE;
        }
        
        @Override
        public final void clearSlot(final int index, final SegmentCallback callback) {
        // The slot is marked CANCELLED rather than nulled, so readers can tell a cancelled slot
        // from one that was never filled.
        this.slots.set(index, SemaphoreConstants.CANCELLED); this.onSlotCleaned(); }

    @Override
    public final String toString() {
        // Prints the id and the hash code.
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
        }
}
