package unnamed;

import java.util.Set;

/**
 * A component's declared dependencies (DependencySpec) and the event types it publishes.
 */
public final class ComponentSpec {
    public final Set dependencies;
    public final Set publishedEvents;

    public ComponentSpec(Set dependencies, Set publishedEvents) {
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
    }
}
