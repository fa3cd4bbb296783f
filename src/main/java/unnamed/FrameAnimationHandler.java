package unnamed;

import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;

/**
 * Steps the running physics animations once per frame (TargetRunnable task 1).
 */
public final class FrameAnimationHandler {
    /** Where the frame task finds this handler. */
    public static final class Dispatcher {
        public Object handler;
    }

    public final Dispatcher dispatcher = new Dispatcher();
    public final ArrayList animations = new ArrayList();
    /** Animation to the uptime before which it must not start. */
    public final SimpleArrayMap delayedStartTimes = new SimpleArrayMap();
    public boolean listDirty;
    /** System animator duration scale; 0 ends animations at once. */
    public float durationScale = 1.0f;
    /** Holds the registered duration scale listener, if any. */
    public final Ref.ObjectRef durationScaleHolder = new Ref.ObjectRef();
    /** Holds the Choreographer frames are requested from. */
    public final Ref.ObjectRef frameScheduler = new Ref.ObjectRef();
    public final Runnable frameRunnable = new TargetRunnable(1, this);

    public FrameAnimationHandler() {
        this.dispatcher.handler = this;
        this.frameScheduler.element = Choreographer.getInstance();
    }
}
