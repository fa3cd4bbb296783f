package unnamed;

import java.util.ArrayList;

/**
 * A spring animation of one float property, stepped by the FrameAnimationHandler of its thread.
 */
public abstract class PhysicsAnimation {
    private static final ThreadLocal<FrameAnimationHandler> HANDLER = new ThreadLocal<>();

    public final SpringModel spring = new SpringModel();
    public float value;
    public float velocity;
    public long lastFrameTime;
    /** Float.MAX_VALUE when no new target is pending. */
    public float pendingFinalPosition = Float.MAX_VALUE;
    public boolean endRequested;
    public boolean running;
    public final ArrayList endListeners = new ArrayList();

    /** Writes value to the animated property. */
    public abstract void setPropertyValue(float value);

    public static FrameAnimationHandler getHandler() {
        FrameAnimationHandler handler = HANDLER.get();
        if (handler == null) {
            handler = new FrameAnimationHandler();
            HANDLER.set(handler);
        }
        return handler;
    }
}
