package unnamed;

import android.os.Process;
import android.os.StrictMode;

/**
 * Runs a task on a NamedThreadFactory thread after applying the factory's priority and thread
 * policy.
 */
public final class ConfiguredRunnable implements Runnable {
    public final int kind;
    public final NamedThreadFactory factory;
    public final Runnable task;

    public ConfiguredRunnable(int kind, NamedThreadFactory factory, Runnable task) {
        this.kind = kind;
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(this.factory.priority);
        StrictMode.ThreadPolicy policy = this.factory.policy;
        if (policy != null) {
            StrictMode.setThreadPolicy(policy);
        }
        this.task.run();
    }
}
