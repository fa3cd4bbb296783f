/*
 * Listens to one item-view animation of an item animator and finishes the bookkeeping when it
 * ends. Mode 0 tracks a removal and mode 1 an addition, and each mode only touches its own pending
 * list. The mode is fixed by which constructor is used: the two differ only in the order of the
 * view and animator parameters. On end, the listener is detached, the holder is reported finished
 * and removed from its list, and the animator checks whether all its work is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final ItemAnimator adapter;
    public final ViewPropertyAnimator animator;
    public final ItemViewHolder holder;
    public final View itemView;
    public final int mode;

    /**
     * Parameter order view before animator selects mode 1, the add animation.
     */
    public ItemAnimatorListener(ItemAnimator itemAnimator, ItemViewHolder viewHolder, View view, ViewPropertyAnimator viewPropertyAnimator) {
        super();
        mode = 1;
        adapter = itemAnimator;
        holder = viewHolder;
        itemView = view;
        animator = viewPropertyAnimator;
    }

    /**
     * Parameter order animator before view selects mode 0, the remove animation.
     */
    public ItemAnimatorListener(ItemAnimator itemAnimator, ItemViewHolder viewHolder, ViewPropertyAnimator viewPropertyAnimator, View view) {
        super();
        mode = 0;
        adapter = itemAnimator;
        holder = viewHolder;
        animator = viewPropertyAnimator;
        itemView = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 1:
                // An add animation cut short is put back to full opacity so the row does not stay
                // partly faded; a cancelled remove gets only the default handling.
                this.itemView.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                // The listener is cleared first so a later animation on the same
                // ViewPropertyAnimator does not call back into this finished one.
                this.animator.setListener(null);
                // The removed view is reset to full opacity so it looks right if the holder is
                // reused.
                this.itemView.setAlpha(1.0f);
                this.adapter.dispatchAnimationFinished(this.holder);
                // The holder leaves the removal list before dispatchFinishedWhenDone runs, so that
                // check sees the list without it.
                this.adapter.removeAnimations.remove(this.holder);
                this.adapter.dispatchFinishedWhenDone();
                return;
            default:
                this.animator.setListener(null);
                this.adapter.dispatchAnimationFinished(this.holder);
                // Same order as the remove case, but for the add list; alpha needs no reset
                // because the add animation ends fully visible.
                this.adapter.addAnimations.remove(this.holder);
                this.adapter.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                this.adapter.getClass();
                return;
            default:
                this.adapter.getClass();
                return;
        }
    }
}
