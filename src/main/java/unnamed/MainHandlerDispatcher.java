/*
 * Executor that runs tasks on the thread of the given Handler's looper.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs tasks on a Handler's thread (the main thread for MainDispatcherHolder).
 */
public final class MainHandlerDispatcher implements Executor {
    public final Handler handler;
    public final boolean immediate;

    public MainHandlerDispatcher(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }

    @Override
    public void execute(Runnable task) {
        // In immediate mode a call already on the looper's thread runs the task at once,
        // synchronously; otherwise it is queued behind pending messages.
        if (this.immediate && this.handler.getLooper().isCurrentThread()) {
            task.run();
        } else {
            this.handler.post(task);
        }
    }
}
