/*
 * Makes threads from the platform default factory, each running the task inside a
 * ConfiguredRunnable that is given this factory. Each thread is named with the prefix, " Thread #"
 * and a counter starting at 0. The factory stores priority and policy, and the wrapper can read
 * them through the factory it is passed.
 */
package unnamed;

import android.os.Process;
import android.os.StrictMode;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
    public final AtomicLong counter = new AtomicLong();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    /**
     * Background priority and no thread policy.
     */
    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, Process.THREAD_PRIORITY_BACKGROUND, null);
    }

    public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy policy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.policy = policy;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ConfiguredRunnable configuredRunnable = new ConfiguredRunnable(6, this, runnable);
        Thread thread = DEFAULT_FACTORY.newThread(configuredRunnable);
        // getAndIncrement keeps numbers unique under concurrent calls: "Sync Thread #0", then
        // "#1", and so on.
        thread.setName(this.namePrefix + " Thread #" + this.counter.getAndIncrement());
        return thread;
    }
}
