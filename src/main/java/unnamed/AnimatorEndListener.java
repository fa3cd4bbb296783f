package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.example.widgetbonbast.MainActivity;

/**
 * End of one pulse pass: mode 0 the toolbar status glow, mode 1 the story ring. The next pass is
 * posted on the same view after a pause (statusGlowTask / storyRingPulseTask), so the pulse repeats while the
 * activity is started; a cancelled pass posts nothing.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MainActivity activity;
    private boolean cancelled;

    public AnimatorEndListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (cancelled || activity.destroyed || !activity.started) {
            return;
        }
        if (mode == 0) {
            if (activity.statusGlowAnimator == animation) {
                activity.statusGlowAnimator = null;
            }
            View glow = activity.toolbarStatusGlow;
            if (glow != null) {
                glow.removeCallbacks(activity.statusGlowTask);
                glow.postDelayed(activity.statusGlowTask, 1400L);
            }
        } else {
            View ring = activity.storyRingView;
            if (ring != null) {
                ring.removeCallbacks(activity.storyRingPulseTask);
                ring.postDelayed(activity.storyRingPulseTask, 2200L);
            }
        }
    }
}
