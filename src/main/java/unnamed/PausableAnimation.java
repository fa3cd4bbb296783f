package unnamed;

import android.animation.ValueAnimator;

/**
 * An animation that can be asked to pause before or while its animator runs.
 */
public final class PausableAnimation {
    public boolean pauseRequested;
    public ValueAnimator animator;
}
