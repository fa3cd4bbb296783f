package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.example.widgetbonbast.MainActivity;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * The final task of a MainActivity.renderPulse pass: on each animation frame it runs the queued
 * row work (titles, rows, "show more") for about 8 ms, and posts itself again until the queue is
 * empty; then the pass is finished through the scheduler (the key is recorded for the market and
 * the callback themes the new rows). A pass the scheduler has reset since (another version), or
 * an activity that is gone (alive gives false), stops without touching the views.
 */
public final class PulseRenderTask implements Runnable {
    public final ComponentContainer scheduler;
    public final int revision;
    /** Holds this task, the runnable posted for the next frame. */
    public final Ref.ObjectRef self;
    public final ArrayDeque queue;
    public final Function0 alive;
    public final Market market;
    public final String renderKey;
    public final UiAction callback;
    public final int mode;

    public PulseRenderTask(ComponentContainer scheduler, int revision, Ref.ObjectRef self, ArrayDeque queue, Function0 alive,
            Market market, String renderKey, UiAction callback, int mode) {
        this.scheduler = scheduler;
        this.revision = revision;
        this.self = self;
        this.queue = queue;
        this.alive = alive;
        this.market = market;
        this.renderKey = renderKey;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (((PulseRenderState) scheduler.state).version != revision || !((Boolean) alive.invoke()).booleanValue()) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        while (!queue.isEmpty()) {
            ((Runnable) queue.removeFirst()).run();
            if (SystemClock.uptimeMillis() - start >= 8L) {
                break;
            }
        }
        if (!queue.isEmpty()) {
            ((View) scheduler.host).postOnAnimation((Runnable) self.element);
            return;
        }
        ComponentContainer.finishPending(scheduler, revision, market, renderKey, callback);
    }
}
