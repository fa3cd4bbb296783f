/*
 * Adapts a Runnable to a Choreographer frame callback: when the frame arrives, the runnable runs
 * and the frame time is ignored.
 */
package unnamed;

import android.view.Choreographer;

/**
 * Runs a Runnable on the next frame.
 */
public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public RunnableFrameCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
