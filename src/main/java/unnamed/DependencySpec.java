package unnamed;

/**
 * One declared dependency: mode 0 direct, 1 provider, 2 deferred; kind 2 asks for the set of all
 * instances.
 */
public final class DependencySpec {
    public final ComponentQualifier qualifier;
    public final int mode;
    public final int kind;

    public DependencySpec(ComponentQualifier qualifier, int mode, int kind) {
        this.qualifier = qualifier;
        this.mode = mode;
        this.kind = kind;
    }
}
