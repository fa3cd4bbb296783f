package unnamed;

import java.util.concurrent.CountDownLatch;

/** Opens its latch when the task it listens to completes. */
public final class TaskWaiter implements TaskCompletionListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onComplete(PendingTask task) {
        latch.countDown();
    }
}
