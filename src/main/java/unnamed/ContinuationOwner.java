package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A suspend function that is re-entered with its own continuation when it resumes.
 */
public interface ContinuationOwner {
    Object resume(Object argument, Continuation continuation);
}
