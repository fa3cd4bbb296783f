package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Pending topic operations, saved to preferences as "topic_operation_queue" (TargetRunnable
 * task 15).
 */
public final class PrefsBackedQueue {
    public final SharedPreferences preferences;
    public final ArrayDeque<String> operations = new ArrayDeque<>();

    public PrefsBackedQueue(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
