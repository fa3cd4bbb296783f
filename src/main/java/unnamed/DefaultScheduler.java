package unnamed;

import java.util.logging.Logger;

/**
 * Event scheduler of the transport layer: looks the event's backend up in backendRegistry and
 * stores the event under guard.
 */
public final class DefaultScheduler {
    public static final Logger LOGGER = Logger.getLogger(DefaultScheduler.class.getName());
    public final BackendIndex backendRegistry;
    public final SyncGuard guard;

    public DefaultScheduler(BackendIndex backendRegistry, SyncGuard guard) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
    }
}
