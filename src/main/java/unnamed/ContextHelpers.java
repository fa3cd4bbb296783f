package unnamed;

import android.content.Context;

/** Small context-level helpers of the main screen. */
public final class ContextHelpers {
    private ContextHelpers() {
    }

    /**
     * A tag that tells this screen session apart from earlier ones: the id of the process it runs
     * in and the time the screen was created, in hex.
     */
    public static String sessionTag(Context context) {
        return Integer.toHexString(android.os.Process.myPid()) + "-" + Long.toHexString(System.currentTimeMillis());
    }
}
