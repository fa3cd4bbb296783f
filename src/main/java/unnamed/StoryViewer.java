/*
 * Plays a list of story URLs one at a time. showStory sets each progress bar from the chosen index
 * and, on a restart, starts a background image download. startProgress then animates the current
 * bar to 1000, and the animator's end posts advanceRunnable, which calls next. finish sets
 * finished, which turns every entry point into a no-op, and reports onClosed once. With no
 * progress bars filled in, startProgress returns at once, so nothing advances by itself.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.StoryLifecycleObserver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

/**
 * Full-screen story viewer (MainClickListener builds its dialog): each story image is shown for
 * STORY_MS with its progress bar filling; a tap moves on (or back on the left third), holding
 * pauses, and the viewer closes after the last story. It pauses with the activity's lifecycle.
 */
public final class StoryViewer {
    /**
     * The time a bar takes to fill from 0 to 1000; a partly filled bar gets the matching share of
     * it.
     */
    public static final long STORY_MS = 5000L;

    public final Context context;
    public final MainActivity activity;
    /**
     * Each element becomes the image URL through String.valueOf.
     */
    public final List stories;
    public final StoryClosedCallback onClosed;
    public final LifecycleOwner lifecycleOwner;
    public final StoryLifecycleObserver lifecycleObserver;
    /**
     * Runs on the main looper, so advances and downloaded bitmaps are handled on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ProgressBar> progressBars = new ArrayList<>();
    /**
     * A single instance, so finish can remove an advance that is already posted.
     */
    public final Runnable advanceRunnable;
    public Dialog dialog;
    public ImageView imageView;
    public ValueAnimator progressAnimator;
    public Job autoAdvanceJob;
    public Job progressJob;
    public int currentIndex;
    public boolean closed;
    public boolean paused;
    public boolean resumed = true;
    public boolean pausedByLifecycle;
    public boolean finished;
    public boolean useAnimator = true;
    public boolean progressSuppressed;
    /** x of the last touch down, to tell a tap on the left third (back) from one elsewhere. */
    public float lastTouchX = -1.0F;
    /**
     * Raised on each load; a download that finishes after a newer load started is dropped.
     */
    private int loadGeneration;

    public StoryViewer(MainActivity activity, List stories, StoryClosedCallback onClosed) {
        this.context = activity;
        this.activity = activity;
        this.stories = stories;
        this.onClosed = onClosed;
        this.lifecycleOwner = activity;
        this.lifecycleObserver = new StoryLifecycleObserver(this);
        this.advanceRunnable = new Runnable() {
            @Override
            public void run() {
                next();
            }
        };
    }

    /**
     * The result is truncated, so 24dp at density 2.75 gives 66px.
     */
    public final int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Shows story index (closing after the last one); restart starts its bar from zero. */
    public final void showStory(int index, boolean restart) {
        if (finished) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        // Running past the last story is how the viewer closes after it.
        if (index >= stories.size()) {
            close();
            return;
        }
        currentIndex = index;
        // With index 2 of five and restart, bars 0 and 1 are full and bars 2 to 4 are empty.
        // Without restart, the current bar keeps its progress, so the animation resumes from
        // there.
        for (int i = 0; i < progressBars.size(); i++) {
            ProgressBar bar = progressBars.get(i);
            if (i < index) {
                bar.setProgress(1000);
            } else if (i > index || restart) {
                bar.setProgress(0);
            }
        }
        if (restart) {
            loadImage(String.valueOf(stories.get(index)));
        }
        startProgress();
    }

    /** Fills the current bar over the rest of the story's time, then moves on. */
    public final void startProgress() {
        ValueAnimator running = progressAnimator;
        if (running != null) {
            // Listeners are removed before cancel so the old animator cannot post an advance.
            running.removeAllListeners();
            running.cancel();
        }
        progressAnimator = null;
        // While paused, no animator is left; setPaused(false) starts a new one.
        if (finished || paused || pausedByLifecycle || currentIndex >= progressBars.size()) {
            return;
        }
        final ProgressBar bar = progressBars.get(currentIndex);
        int from = bar.getProgress();
        ValueAnimator animator = ValueAnimator.ofInt(from, 1000);
        // A bar at 400 gets 5000 * 600 / 1000 = 3000 ms.
        animator.setDuration(Math.max(0L, STORY_MS * (1000 - from) / 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so this flag keeps a cancelled run from
            // advancing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An animator that has already been replaced is ignored even if it ends normally.
                if (!cancelled && progressAnimator == animation) {
                    handler.post(advanceRunnable);
                }
            }
        });
        progressAnimator = animator;
        animator.start();
    }

    public final void next() {
        if (!finished) {
            showStory(currentIndex + 1, true);
        }
    }

    public final void previous() {
        if (!finished) {
            // At index 0 this restarts the first story.
            showStory(Math.max(0, currentIndex - 1), true);
        }
    }

    /** Holding a finger on the story stops its bar; lifting it lets the bar run on. */
    public final void setPaused(boolean pause) {
        // Repeating the current state does nothing.
        if (finished || paused == pause) {
            return;
        }
        paused = pause;
        ValueAnimator animator = progressAnimator;
        if (pause) {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        } else if (animator != null && animator.isPaused()) {
            animator.resume();
        } else {
            startProgress();
        }
    }

    /** Dismisses the dialog; the dismiss listener then finishes the viewer. */
    public final void close() {
        Dialog shown = dialog;
        // Without a showing dialog, the viewer finishes directly.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        } else {
            finish();
        }
    }

    /** Stops everything, detaches from the lifecycle and reports the close once. */
    public final void finish() {
        // finish can run only once, so close and the dialog dismissal can both reach it safely.
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(advanceRunnable);
        ValueAnimator animator = progressAnimator;
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        progressAnimator = null;
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        // The closed flag ensures onClosed is reported only once.
        if (!closed) {
            closed = true;
            onClosed.invoke();
        }
    }

    private void loadImage(final String url) {
        // The generation is raised even when no image view is set, so any older download is made
        // stale.
        final int generation = ++loadGeneration;
        final ImageView target = imageView;
        if (target == null) {
            return;
        }
        // The old image is cleared so the previous story does not show while the new one loads.
        target.setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(15000);
                    try {
                        InputStream in = connection.getInputStream();
                        // A stream that cannot be decoded yields null.
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure leaves the image cleared and the story still runs on its timer.
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is shown only if the viewer is still open, no newer load has
                        // started, and decoding gave a bitmap.
                        if (!finished && generation == loadGeneration && loaded != null) {
                            target.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }, "story-image").start();
    }
}
