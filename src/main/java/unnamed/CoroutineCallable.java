package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** A suspending call with a name and a value function (CommonHelpers.runSuspendCall). */
public interface CoroutineCallable {
    Object call(String name, SuspendValueFunction function, ContinuationImpl continuation);
}
