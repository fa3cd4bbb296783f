package unnamed;

/**
 * End-of-animation notification point of TargetRunnable task 1; the copy keeps no listeners,
 * so there is nothing to notify.
 */
public final class ListenerDispatch {
    private ListenerDispatch() {
    }

    public static void onEnd() {
    }
}
