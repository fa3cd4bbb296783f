package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * STAND-IN for Firebase App Check (not served from a package registry here). It keeps the fields
 * the app reads and runs the token callable on its executor; no attestation service exists, so the
 * token it gives is always null and the app goes on without one.
 */
public final class FunctionsClient {
    public final FirebaseAppHolder app;
    public RemoteConfig remoteConfig;
    /** The heartbeat source the App Check network client reads; none here. */
    public ValueProvider provider;
    public final Executor executor = Executors.newSingleThreadExecutor();
    /** The task helper the app calls as {@code tasks.invokeCallable}. */
    public final FunctionsClient tasks = this;

    public FunctionsClient(FirebaseAppHolder app) {
        this.app = app;
    }

    public Task<FunctionsResult> invokeCallable(Executor executor, Callable<FunctionsResult> callable) {
        return Tasks.call(executor, callable);
    }
}
