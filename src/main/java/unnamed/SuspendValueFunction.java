package unnamed;

/** The value function passed to a CoroutineCallable. */
public final class SuspendValueFunction {
    public final int kind;

    public SuspendValueFunction(int kind) {
        this.kind = kind;
    }
}
