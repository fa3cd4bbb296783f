/*
 * Records the state a sheet should settle to and posts one animation-frame task that carries the
 * settling forward.
 */
package unnamed;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Keeps a side sheet settling towards targetState, one animation frame at a time
 * (TargetRunnable task 16).
 */
public final class SettlingTracker {
    public final Object behavior;
    public final View view;
    public final ViewDragHelper dragHelper;
    public int targetState;
    public boolean posted;

    public SettlingTracker(Object behavior, View view, ViewDragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    public void settleTo(int state) {
        this.targetState = state;
        // Only one task is posted at a time; later calls just change targetState, which the
        // pending task reads. With no view, nothing is posted.
        if (!this.posted && this.view != null) {
            this.view.postOnAnimation(new TargetRunnable(16, this));
            this.posted = true;
        }
    }
}
