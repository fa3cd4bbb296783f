package unnamed;

/** A suspending call with a name and a value function (CommonHelpers.runSuspendCall). */
public interface CoroutineCallable {
    Object call(String name, SuspendValueFunction function, ContinuationBase continuation);
}
