/*
 * Animates RecyclerView flings and smooth scrolls one animation frame at a time with an
 * OverScroller. fling and smoothScrollBy reset the last position to 0, rebuild the scroller when
 * the interpolator changes, set scroll state 2, start the scroller at the origin and post this
 * runnable. Each run turns the scroller's movement since the last frame into a delta. That delta
 * goes in turn to the stretch glows, the nested pre-scroll parent, scrollStep and the nested
 * scroll parent, and the runnable reposts until the motion is done. The running and pendingRerun
 * flags turn any postScroller call made during run into one repost at its end.
 */
package unnamed;

import android.view.View;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ScrollerRunnable implements Runnable {
    public final RecyclerView recyclerView;
    /**
     * Rebuilt whenever the interpolator changes, because an OverScroller takes its interpolator
     * only in its constructor.
     */
    public OverScroller scroller;
    /**
     * lastX and lastY hold the scroller position seen in the previous frame; they start at 0
     * because every scroll starts at the origin.
     */
    public int lastX;
    public int lastY;
    public Interpolator interpolator;
    public boolean running;
    /**
     * Set when postScroller is called during run; run then reposts once instead of going idle.
     */
    public boolean pendingRerun;

    public ScrollerRunnable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        Interpolator defaultInterpolator = RecyclerView.sQuinticInterpolator;
        this.interpolator = defaultInterpolator;
        this.running = false;
        this.pendingRerun = false;
        this.scroller = new OverScroller(recyclerView.getContext(), defaultInterpolator);
    }

    public final void fling(int velocityX, int velocityY) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setScrollState(2);
        this.lastY = 0;
        this.lastX = 0;
        Interpolator interpolator = this.interpolator;
        Interpolator interpolator2 = RecyclerView.sQuinticInterpolator;
        // A reference comparison, so only a different interpolator object causes a new scroller.
        if (interpolator != interpolator2) {
            this.interpolator = interpolator2;
            this.scroller = new OverScroller(recyclerView.getContext(), interpolator2);
        }
        // The bounds are unlimited, so the scroller never clamps the fling; the end comes from the
        // layout consuming less than asked, as checked in run.
        this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postScroller();
    }

    public final void postScroller() {
        // While run is executing, posting is deferred to the end of run.
        if (this.running) {
            this.pendingRerun = true;
            return;
        }
        View view = this.recyclerView;
        // Removing first keeps at most one copy of this runnable queued.
        view.removeCallbacks(this);
        view.postOnAnimation(this);
    }

    public final void smoothScrollBy(int dx, int dy, int duration, BaseInterpolator baseInterpolator) {
        RecyclerView recyclerView = this.recyclerView;
        // Integer.MIN_VALUE asks for a computed duration of (distance / size + 1) × 300 ms, capped
        // at 2000, along the dominant axis. For example, dy 500 on a 1000 px tall view gives 450
        // ms. A zero-sized view with a nonzero distance gives 2000 ms.
        if (duration == Integer.MIN_VALUE) {
            int distance = Math.abs(dx);
            int absDy = Math.abs(dy);
            // Equal distances count as vertical.
            boolean horizontal = distance > absDy;
            int width = recyclerView.getWidth();
            if (!horizontal) {
                width = recyclerView.getHeight();
                distance = absDy;
            }
            duration = Math.min((int) (((((float) distance) / ((float) width)) + 1.0f) * 300.0f), 2000);
        }
        Interpolator interpolator2 = baseInterpolator;
        if (baseInterpolator == null) {
            interpolator2 = RecyclerView.sQuinticInterpolator;
        }
        Interpolator interpolator = this.interpolator;
        if (interpolator != interpolator2) {
            this.interpolator = interpolator2;
            this.scroller = new OverScroller(recyclerView.getContext(), interpolator2);
        }
        this.lastY = 0;
        this.lastX = 0;
        recyclerView.setScrollState(2);
        this.scroller.startScroll(0, 0, dx, dy, duration);
        postScroller();
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        int[] consumed = recyclerView.mReusableIntPair;
        // Without a layout manager, the frame is dropped and the scroller aborted.
        if (recyclerView.mLayout == null) {
            recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        // Cleared before the frame's work, so only postScroller calls made during this frame cause
        // a repost.
        this.pendingRerun = false;
        this.running = true;
        // Pending adapter updates are applied before scrolling, so the step works on current
        // layout.
        recyclerView.consumePendingUpdateOperations();
        OverScroller scroller = this.scroller;
        // When the scroller reports no further offset, the frame skips to the smooth scroller
        // check and normally ends idle.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // The per-frame delta is the change since the last frame: a previous Y of 40 and a
            // current 70 scroll 30 px now.
            int deltaX = currX - this.lastX;
            int deltaY = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;
            // Only what consumeFlingInStretch leaves of each delta goes on to the nested parent
            // and the layout.
            int remainingX = RecyclerView.consumeFlingInStretch(deltaX, recyclerView.mLeftGlow, recyclerView.mRightGlow, recyclerView.getWidth());
            int remainingY = RecyclerView.consumeFlingInStretch(deltaY, recyclerView.mTopGlow, recyclerView.mBottomGlow, recyclerView.getHeight());
            // consumed is scratch space for consumed pairs and must be zeroed before each call that
            // fills it.
            consumed[0] = 0;
            consumed[1] = 0;
            // Whatever the nested parent takes before the list scrolls is subtracted from the
            // remaining distance.
            if (recyclerView.dispatchNestedPreScroll(remainingX, remainingY, consumed, null, 1)) {
                remainingX -= consumed[0];
                remainingY -= consumed[1];
            }
            // Glows are left alone when the over-scroll mode is 2 (OVER_SCROLL_NEVER).
            if (recyclerView.getOverScrollMode() != 2) {
                recyclerView.considerReleasingGlowsOnScroll(remainingX, remainingY);
            }
            int consumedX;
            int consumedY;
            if (recyclerView.mAdapter != null) {
                consumed[0] = 0;
                consumed[1] = 0;
                recyclerView.scrollStep(remainingX, remainingY, consumed);
                consumedX = consumed[0];
                consumedY = consumed[1];
                remainingX -= consumedX;
                remainingY -= consumedY;
                SmoothScrollTask scrollTask = recyclerView.mLayout.mSmoothScroller;
                // Drives an active smooth scroller with what the layout consumed. An empty adapter
                // stops it, and a target past the end is clamped to the last item: target 50 with
                // 10 items becomes 9.
                if (scrollTask != null && !scrollTask.pendingStart && scrollTask.running) {
                    int itemCount = recyclerView.mState.getItemCount();
                    if (itemCount == 0) {
                        scrollTask.stop();
                    } else if (scrollTask.targetPosition >= itemCount) {
                        scrollTask.targetPosition = itemCount - 1;
                        scrollTask.onScrollStep(consumedX, consumedY);
                    } else {
                        scrollTask.onScrollStep(consumedX, consumedY);
                    }
                }
            } else {
                consumedX = 0;
                consumedY = 0;
            }
            if (!recyclerView.mItemDecorations.isEmpty()) {
                recyclerView.invalidate();
            }
            consumed[0] = 0;
            consumed[1] = 0;
            // Zeroed again because the parent's consumption is read back from the same array to
            // compute what is still unconsumed.
            recyclerView.dispatchNestedScroll(consumedX, consumedY, remainingX, remainingY, null, 1, consumed);
            int unconsumedX = remainingX - consumed[0];
            int unconsumedY = remainingY - consumed[1];
            // Scroll listeners are notified only when the list actually moved.
            if (consumedX != 0 || consumedY != 0) {
                recyclerView.dispatchOnScrolled(consumedX, consumedY);
            }
            if (!recyclerView.awakenScrollBars()) {
                recyclerView.invalidate();
            }
            boolean finishedX = scroller.getCurrX() == scroller.getFinalX();
            boolean finishedY = scroller.getCurrY() == scroller.getFinalY();
            // The scroll continues only while some axis has distance left and consumed all of this
            // frame's share. An axis that reached its final position or hit an edge (nonzero
            // unconsumed) no longer keeps it going. For example, a vertical fling reaching the
            // list end with 12 px unconsumed stops.
            boolean done = scroller.isFinished() || !((!finishedX && unconsumedX == 0) || (!finishedY && unconsumedY == 0));
            SmoothScrollTask scrollTask2 = recyclerView.mLayout.mSmoothScroller;
            // A smooth scroller waiting to start also keeps the loop alive; prefetch is scheduled
            // with this frame's movement.
            if ((scrollTask2 != null && scrollTask2.pendingStart) || !done) {
                postScroller();
                ScrollPrefetcher prefetcher = recyclerView.mGapWorker;
                if (prefetcher != null) {
                    prefetcher.postFromTraversal(recyclerView, consumedX, consumedY);
                }
            } else {
                if (recyclerView.getOverScrollMode() != 2) {
                    // On stopping with leftover distance, the scroller's current speed is absorbed
                    // into the glow on each side that has leftover, only when that glow is idle;
                    // the same magnitude is used for both axes.
                    int currVelocity = (int) scroller.getCurrVelocity();
                    int velocityX;
                    int velocityY = 0;
                    if (unconsumedX < 0) {
                        velocityX = -currVelocity;
                    } else if (unconsumedX > 0) {
                        velocityX = currVelocity;
                    } else {
                        velocityX = 0;
                    }
                    if (unconsumedY < 0) {
                        velocityY = -currVelocity;
                    } else if (unconsumedY > 0) {
                        velocityY = currVelocity;
                    }
                    if (velocityX < 0) {
                        recyclerView.ensureLeftGlow();
                        if (recyclerView.mLeftGlow.isFinished()) {
                            recyclerView.mLeftGlow.onAbsorb(-velocityX);
                        }
                    } else if (velocityX > 0) {
                        recyclerView.ensureRightGlow();
                        if (recyclerView.mRightGlow.isFinished()) {
                            recyclerView.mRightGlow.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0) {
                        recyclerView.ensureTopGlow();
                        if (recyclerView.mTopGlow.isFinished()) {
                            recyclerView.mTopGlow.onAbsorb(-velocityY);
                        }
                    } else if (velocityY > 0) {
                        recyclerView.ensureBottomGlow();
                        if (recyclerView.mBottomGlow.isFinished()) {
                            recyclerView.mBottomGlow.onAbsorb(velocityY);
                        }
                    }
                    if (velocityX != 0 || velocityY != 0) {
                        recyclerView.postInvalidateOnAnimation();
                    }
                }
                // When the scroll stops, the prefetch registry is emptied by filling its positions
                // with -1 and setting count to 0.
                if (RecyclerView.ALLOW_THREAD_GAP_WORK) {
                    PrefetchState prefetchState = recyclerView.mPrefetchRegistry;
                    int[] positions = (int[]) prefetchState.positions;
                    if (positions != null) {
                        Arrays.fill(positions, -1);
                    }
                    prefetchState.count = 0;
                }
            }
        }
        SmoothScrollTask scrollTask3 = recyclerView.mLayout.mSmoothScroller;
        // A smooth scroller still waiting to start gets a zero-distance step, even when the
        // scroller had no movement.
        if (scrollTask3 != null && scrollTask3.pendingStart) {
            scrollTask3.onScrollStep(0, 0);
        }
        this.running = false;
        // With no repost requested during this frame, the list goes idle and the nested scroll
        // ends. Otherwise this runnable is posted exactly once, which is where deferred
        // postScroller calls take effect.
        if (!this.pendingRerun) {
            recyclerView.setScrollState(0);
            recyclerView.stopNestedScroll(1);
            return;
        }
        recyclerView.removeCallbacks(this);
        recyclerView.postOnAnimation(this);
    }
}
