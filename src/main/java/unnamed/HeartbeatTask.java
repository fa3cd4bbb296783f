package unnamed;

import java.util.concurrent.Callable;

/**
 * Builds the heartbeat header for a reporter. Nothing is stored here, so the header is empty.
 */
public final class HeartbeatTask implements Callable<String> {
    public final HeartbeatReporter reporter;
    public final int kind;

    public HeartbeatTask(HeartbeatReporter reporter, int kind) {
        this.reporter = reporter;
        this.kind = kind;
    }

    @Override
    public String call() {
        return "";
    }
}
