package unnamed;

/**
 * STAND-IN: the App Check token result (Firebase App Check is not served here); result is the
 * token, or null when there is none.
 */
public final class FunctionsResult {
    public final Object result;

    public FunctionsResult(Object result) {
        this.result = result;
    }
}
