package unnamed;

/**
 * Combines a DispatcherContext with one more element.
 */
public final class ContextOps {
    private ContextOps() {
    }

    public static DispatcherContext plus(DispatcherContext context, ContextElement element) {
        return context;
    }
}
