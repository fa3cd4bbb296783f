/*
 * Runs one of two RecyclerView jobs, chosen by kind. Kind 0 flushes pending adapter updates once a
 * first layout has finished. Any other kind starts the item animator's queued removals, moves,
 * changes and additions in phases. Removals start at once. Moves and changes wait removeDuration
 * when there are removals. Additions wait for the removals plus the longer of the move and change
 * durations. Each pending list is copied into a batch list kept on the animator and then cleared,
 * so items queued later form a new batch.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PostedRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RecyclerView recyclerView = this.recyclerView;
                // Does nothing before the first layout or while a layout is requested.
                if (recyclerView.mFirstLayoutComplete && !recyclerView.isLayoutRequested()) {
                    // A detached view requests a layout instead. A suppressed layout is only
                    // marked deferred, so updates are consumed only when attached and not
                    // suppressed.
                    if (!recyclerView.mIsAttached) {
                        recyclerView.requestLayout();
                        return;
                    } else if (recyclerView.mLayoutSuppressed) {
                        recyclerView.mLayoutWasDefered = true;
                        return;
                    } else {
                        recyclerView.consumePendingUpdateOperations();
                        return;
                    }
                } else {
                    return;
                }
            default:
                RecyclerView recycler = this.recyclerView;
                ItemAnimatorBase itemAnimatorBase = recycler.mItemAnimator;
                if (itemAnimatorBase != null) {
                    // The cast assumes the installed animator is a ListItemAnimator; any other
                    // type throws ClassCastException here.
                    ListItemAnimator defaultItemAnimator = (ListItemAnimator) itemAnimatorBase;
                    ArrayList pendingRemovals = defaultItemAnimator.pendingRemovals;
                    boolean removalsEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = defaultItemAnimator.pendingMoves;
                    boolean movesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = defaultItemAnimator.pendingChanges;
                    boolean changesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = defaultItemAnimator.pendingAdditions;
                    boolean additionsEmpty = pendingAdditions.isEmpty();
                    // With all four lists empty nothing starts, but the posted flag below is still
                    // cleared.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        int size = pendingRemovals.size();
                        for (int i = 0; i < size; i++) {
                            ItemViewHolder holder = (ItemViewHolder) pendingRemovals.get(i);
                            View view = holder.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            // The holder is recorded in removeAnimations before its fade to alpha
                            // 0 starts; the listener receives the holder, the animator and the
                            // view.
                            defaultItemAnimator.removeAnimations.add(holder);
                            animate.setDuration(defaultItemAnimator.removeDuration).alpha(0.0f).setListener(new ItemAnimatorListener(defaultItemAnimator, holder, animate, view)).start();
                        }
                        pendingRemovals.clear();
                        if (!movesEmpty) {
                            // Snapshots the moves into a batch stored in movesList before clearing
                            // the pending list, so the delayed runner works on a fixed set.
                            ArrayList moves = new ArrayList<>();
                            moves.addAll(pendingMoves);
                            defaultItemAnimator.movesList.add(moves);
                            pendingMoves.clear();
                            DispatchRunnable moveRunner = new DispatchRunnable(defaultItemAnimator, moves, 0);
                            if (!removalsEmpty) {
                                // The delayed start is posted on the first item's view; the list
                                // is non-empty here because movesEmpty was false.
                                View firstView = ((TileMargins) moves.get(0)).holder.itemView;
                                long delay = defaultItemAnimator.removeDuration;
                                firstView.postOnAnimationDelayed(moveRunner, delay);
                            } else {
                                moveRunner.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changes = new ArrayList<>();
                            changes.addAll(pendingChanges);
                            defaultItemAnimator.changesList.add(changes);
                            pendingChanges.clear();
                            DispatchRunnable changeRunner = new DispatchRunnable(defaultItemAnimator, changes, 1);
                            if (!removalsEmpty) {
                                View firstView = ((ChangeInfo) changes.get(0)).holder.itemView;
                                long delay = defaultItemAnimator.removeDuration;
                                firstView.postOnAnimationDelayed(changeRunner, delay);
                            } else {
                                changeRunner.run();
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList additions = new ArrayList<>();
                            additions.addAll(pendingAdditions);
                            defaultItemAnimator.additionsList.add(additions);
                            pendingAdditions.clear();
                            DispatchRunnable additionRunner = new DispatchRunnable(defaultItemAnimator, additions, 2);
                            // Additions run at once only when they are the sole pending kind.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                additionRunner.run();
                            } else {
                                long removeDelay = !removalsEmpty ? defaultItemAnimator.removeDuration : 0L;
                                // Example: removals of 120 ms, moves of 250 ms and no changes give
                                // 120 + max(250, 0) = 370 ms before additions start.
                                long totalDelay = Math.max(!movesEmpty ? defaultItemAnimator.moveDuration : 0L, !changesEmpty ? defaultItemAnimator.changeDuration : 0L) + removeDelay;
                                View firstView = ((ItemViewHolder) additions.get(0)).itemView;
                                firstView.postOnAnimationDelayed(additionRunner, totalDelay);
                            }
                        }
                    }
                }
                // Cleared on this path whether or not an animator exists or anything was pending.
                recycler.mPostedAnimatorRunner = false;
                return;
        }
    }

    public PostedRunnable(RecyclerView recyclerView, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
    }
}
