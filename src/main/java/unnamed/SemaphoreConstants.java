package unnamed;

/**
 * Constants of the semaphore segments: slots per segment and the marker of a cancelled slot.
 */
public final class SemaphoreConstants {
    public static final int SEGMENT_SIZE = 16;
    public static final Object CANCELLED = new Object() {
        @Override
        public String toString() {
            return "CANCELLED";
        }
    };

    private SemaphoreConstants() {
    }
}
