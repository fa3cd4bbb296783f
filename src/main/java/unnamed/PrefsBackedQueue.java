package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Pending topic operations, saved to preferences as "topic_operation_queue" (TargetRunnable
 * task 15).
 */
public final class PrefsBackedQueue {
    public final Object preferences;
    public final Object operations = new ArrayDeque<String>();

    public PrefsBackedQueue(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
