package unnamed;

import java.util.concurrent.Callable;

/**
 * STAND-IN for the App Check token request (Firebase App Check is not served here): with no
 * attestation provider there is no token, so the result is null.
 */
public final class FunctionsCallable implements Callable<FunctionsResult> {
    public final FunctionsClient client;

    public FunctionsCallable(FunctionsClient client) {
        this.client = client;
    }

    @Override
    public FunctionsResult call() {
        return new FunctionsResult(null);
    }
}
