package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Heartbeat source that builds its header on its executor.
 */
public final class HeartbeatReporter implements HeartbeatSource {
    public final Context context;
    public final Executor executor;

    public HeartbeatReporter(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }
}
