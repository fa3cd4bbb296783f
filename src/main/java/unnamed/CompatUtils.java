package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** CommonHelpers under the name its callers use; its task helpers run on Play services tasks. */
public abstract class CompatUtils extends CommonHelpers {

    public static Task fromResult(Object result) {
        return Tasks.forResult(result);
    }

    public static Task call(Executor executor, Callable callable) {
        return Tasks.call(executor, callable);
    }

    /** Waits at most the given seconds; must not run on the main thread. */
    public static Object awaitTaskTimeout(Task task, long seconds) throws InterruptedException, ExecutionException, TimeoutException {
        return Tasks.await(task, seconds, TimeUnit.SECONDS);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }
}
