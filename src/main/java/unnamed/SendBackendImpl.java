package unnamed;

/**
 * The default backend: events are sent as they are, so decorate returns its argument.
 */
public final class SendBackendImpl implements SendBackend {
    public EventContext decorate(EventContext context) {
        return context;
    }
}
