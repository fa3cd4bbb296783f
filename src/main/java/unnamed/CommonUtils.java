package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** CommonHelpers under the name its callers use; its task helpers run on Play services tasks. */
public abstract class CommonUtils extends CommonHelpers {

    public static Task completedTask(Object result) {
        return Tasks.forResult(result);
    }

    public static Task runTask(Executor executor, Callable callable) {
        return Tasks.call(executor, callable);
    }

    /** Blocks until the task finishes; must not run on the main thread. */
    public static Object awaitResult(Task task) throws InterruptedException, ExecutionException {
        return Tasks.await(task);
    }
}
