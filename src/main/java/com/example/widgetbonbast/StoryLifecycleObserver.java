/*
 * Pauses and resumes a StoryViewer's auto-advance with the owner's lifecycle. onPause sets
 * pausedByLifecycle and stops every timer the viewer uses: the handler callback, both coroutine
 * jobs and a running progress animator. onResume clears the flag and restarts progress only while
 * the story is unfinished and its dialog is showing. Otherwise the flag stays set for a later
 * resume. onDestroy dismisses the dialog.
 */
package com.example.widgetbonbast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.Job;

import unnamed.StoryViewer;

public final class StoryLifecycleObserver implements DefaultLifecycleObserver {
    public final StoryViewer storyViewer;

    public StoryLifecycleObserver(StoryViewer storyViewer) {
        this.storyViewer = storyViewer;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
        // resumed is set even when nothing else is restarted.
        this.storyViewer.resumed = true;
        if (this.storyViewer.pausedByLifecycle) {
            if (this.storyViewer.finished) {
                return;
            }
            Dialog dialog = this.storyViewer.dialog;
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            // The flag is cleared only after the checks above pass, so a resume while the dialog
            // is hidden keeps the viewer paused.
            this.storyViewer.pausedByLifecycle = false;
            if (this.storyViewer.useAnimator) {
                Animator animator = this.storyViewer.progressAnimator;
                if (animator != null && animator.isPaused()) {
                    // onPause resets progressSuppressed to false, so a paused animator is resumed
                    // here unless progressSuppressed has been set since the pause.
                    if (!this.storyViewer.progressSuppressed) {
                        ValueAnimator valueAnimator = this.storyViewer.progressAnimator;
                        if (valueAnimator != null) {
                            valueAnimator.resume();
                        }
                    }
                }
                this.storyViewer.startProgress();
                return;
            }
            // Without the animator, progress restarts by showing the story at currentIndex again.
            this.storyViewer.showStory(this.storyViewer.currentIndex, false);
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
        this.storyViewer.resumed = false;
        this.storyViewer.pausedByLifecycle = true;
        // Removing the pending advance and cancelling both jobs keeps the story from advancing
        // while the owner is paused.
        this.storyViewer.handler.removeCallbacks(this.storyViewer.advanceRunnable);
        this.storyViewer.progressSuppressed = false;
        Job autoAdvanceJob = this.storyViewer.autoAdvanceJob;
        if (autoAdvanceJob != null) {
            autoAdvanceJob.cancel(null);
        }
        this.storyViewer.autoAdvanceJob = null;
        Job progressJob = this.storyViewer.progressJob;
        if (progressJob != null) {
            progressJob.cancel(null);
        }
        this.storyViewer.progressJob = null;
        ValueAnimator valueAnimator = this.storyViewer.progressAnimator;
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            return;
        }
        ValueAnimator valueAnimator2 = this.storyViewer.progressAnimator;
        if (valueAnimator2 != null) {
            // The animator is paused rather than cancelled, so onResume can continue it from the
            // same point.
            valueAnimator2.pause();
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        Dialog dialog = this.storyViewer.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
