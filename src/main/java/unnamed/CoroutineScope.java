package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A scope coroutines run in (kotlinx.coroutines.CoroutineScope): it carries their context.
 */
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
