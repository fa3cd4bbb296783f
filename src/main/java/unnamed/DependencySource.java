package unnamed;

import java.util.Set;

/**
 * Looks components up by class or by qualifier, directly, as providers, or as sets.
 */
public interface DependencySource {
    Object get(Class cls);

    Object getQualified(ComponentQualifier qualifier);

    ValueProvider getProvider(Class cls);

    ValueProvider getQualifiedProvider(ComponentQualifier qualifier);

    Set setOf(ComponentQualifier qualifier);

    ValueProvider setOfProvider(ComponentQualifier qualifier);
}
