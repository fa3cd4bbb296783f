/*
 * Runs one of twenty-one small UI and background tasks, chosen by an integer code (cases 0 to 19
 * and a default), on the target object it was built with. Each case casts the target to the type
 * it expects, so a code paired with the wrong target fails with ClassCastException when run. The
 * tasks include recreating an activity, stepping every registered spring animation by one frame,
 * loading emoji font metadata, sending process lifecycle pause and stop events, logging foreground
 * time and saving a topic queue to preferences. The class holds only its two final fields; all
 * changing state lives in the targets.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoApplication;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Any code outside 0 to 19 falls to the default branch, which expects a FontMetadata target.
 */
public final class TargetRunnable implements Runnable {
    public final int type;
    /**
     * Case 8 is the only branch that checks for a null target; every other branch dereferences it,
     * including case 15 when it locks on the queue's operations.
     */
    public final Object target;

    public TargetRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Activity activity = (Activity) this.target;
                // A finishing activity is not recreated.
                if (activity.isFinishing()) {
                    return;
                }
                Handler mainHandler = ActivityRecreator.mainHandler;
                Method relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod;
                int sdk = Build.VERSION.SDK_INT;
                // On API 28 and later recreate is called directly, with no reflection.
                if (sdk >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                // Older releases need the relaunch to go through the activity thread by reflection
                if ((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1 || relaunchMethod != null)
                        && (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopMethodCompat != null)) {
                    // The reflective path needs the relaunch method on O and O_MR1; on other older
                    // releases it needs only one of the two performStop methods. If neither holds,
                    // control falls through to the plain recreate below.
                    try {
                        // The token and the main thread are read through reflected fields. If
                        // either is null, or any reflective step throws, the Throwable is
                        // swallowed and the plain recreate at the end runs instead.
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if (token != null) {
                            Object mainThread = ActivityRecreator.mainThreadField.get(activity);
                            if (mainThread != null) {
                                Application application = activity.getApplication();
                                // The callbacks are registered on the application before the
                                // relaunch, and a paired task carrying the token is posted to the
                                // main handler first.
                                RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(callbacks);
                                mainHandler.post(new PairedRunnable(callbacks, token, 1, false));
                                try {
                                    if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                        Boolean no = Boolean.FALSE;
                                        // On O and O_MR1 the relaunch goes through the reflected
                                        // method with the token, nulls, zero and false flags (nine
                                        // arguments in all). Other releases in this path call
                                        // recreate.
                                        relaunchMethod.invoke(mainThread, token, null, null, 0, no, null, null, no, no);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Because this post sits in finally, the second paired task is
                                    // queued even when the relaunch throws. That exception then
                                    // reaches the outer catch, and the fallback recreate still
                                    // runs.
                                    mainHandler.post(new PairedRunnable(application, callbacks, 2, false));
                                }
                                // Returning here skips the fallback recreate, so the activity is
                                // relaunched only once.
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Used when reflection is unavailable, incomplete or failing.
                activity.recreate();
                return;
            }
            case 1: {
                // Advances every registered animation by one frame
                FrameAnimationHandler handler = (FrameAnimationHandler) ((FrameAnimationHandler) this.target).dispatcher.handler;
                long frameTime = SystemClock.uptimeMillis();
                ArrayList animations = handler.animations;
                // Two clock reads are taken: frameTime is stored as each animation's last frame,
                // and currentTime decides whether a delayed start has passed.
                long currentTime = SystemClock.uptimeMillis();
                // Finished animations are set to null rather than removed while this loop runs, so
                // indices stay stable; null slots are skipped.
                for (int i = 0; i < animations.size(); i++) {
                    PhysicsAnimation animation = (PhysicsAnimation) animations.get(i);
                    if (animation != null) {
                        SimpleArrayMap delays = handler.delayedStartTimes;
                        Long startTime = (Long) delays.get(animation);
                        if (startTime != null) {
                            // A delay that has not yet passed skips the animation for this frame.
                            // Once the delay passes, the entry is removed and the animation steps
                            // normally from then on.
                            if (startTime.longValue() >= currentTime) {
                                continue;
                            } else {
                                delays.remove(animation);
                            }
                        }
                        long lastFrameTime = animation.lastFrameTime;
                        // A lastFrameTime of 0 marks an animation's first frame. Its time is
                        // recorded and its current value applied without any spring step.
                        if (lastFrameTime == 0) {
                            animation.lastFrameTime = frameTime;
                            animation.setPropertyValue(animation.value);
                        } else {
                            animation.lastFrameTime = frameTime;
                            float durationScale = PhysicsAnimation.getHandler().durationScale;
                            // Elapsed time is divided by the duration scale. For example, 16 ms at
                            // scale 0.5 gives a 32 ms step. A scale of 0 gives a step of
                            // Integer.MAX_VALUE.
                            long deltaTime = durationScale == 0.0f ? Integer.MAX_VALUE : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean finished = animation.endRequested;
                            float pendingPosition = animation.pendingFinalPosition;
                            if (finished) {
                                // Float.MAX_VALUE is the sentinel for "no pending final position".
                                // A pending position is applied before jumping straight to the
                                // final value with zero velocity.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = pendingPosition;
                                    animation.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0f;
                                animation.endRequested = false;
                                finished = true;
                            } else {
                                SpringModel spring = animation.spring;
                                float value = animation.value;
                                float velocity = animation.velocity;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    // When the target moved mid-frame, the step is split: the
                                    // first half runs toward the old final position, then the new
                                    // one is installed for the second half. Integer halving drops
                                    // an odd millisecond, so 33 ms runs as 16 + 16.
                                    long halfDelta = deltaTime / 2;
                                    MotionState firstHalf = spring.updateValues(value, velocity, halfDelta);
                                    SpringModel updatedSpring = animation.spring;
                                    updatedSpring.finalPosition = animation.pendingFinalPosition;
                                    animation.pendingFinalPosition = Float.MAX_VALUE;
                                    MotionState secondHalf = updatedSpring.updateValues(firstHalf.value, firstHalf.velocity, halfDelta);
                                    value = secondHalf.value;
                                    animation.value = value;
                                    animation.velocity = secondHalf.velocity;
                                } else {
                                    MotionState state = spring.updateValues(value, velocity, deltaTime);
                                    value = state.value;
                                    animation.value = value;
                                    animation.velocity = state.velocity;
                                }
                                float clampedValue = Math.max(value, -Float.MAX_VALUE);
                                animation.value = clampedValue;
                                animation.value = Math.min(clampedValue, Float.MAX_VALUE);
                                float currentVelocity = animation.velocity;
                                SpringModel currentSpring = animation.spring;
                                // The animation is snapped to its final position and ends only
                                // when both the speed and the distance to the target are under the
                                // spring's thresholds.
                                if (Math.abs(currentVelocity) < currentSpring.velocityThreshold && Math.abs(clampedValue - ((float) currentSpring.finalPosition)) < currentSpring.valueThreshold) {
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    finished = true;
                                }
                            }
                            // The value is clamped to the finite float range before being applied
                            // to the property.
                            float minValue = Math.min(animation.value, Float.MAX_VALUE);
                            animation.value = minValue;
                            float boundedValue = Math.max(minValue, -Float.MAX_VALUE);
                            animation.value = boundedValue;
                            animation.setPropertyValue(boundedValue);
                            // Ending stops the animation, drops any delayed start and nulls its
                            // slot in the handler's list. It also marks the list dirty for
                            // compaction after the loop and resets lastFrameTime so a restart
                            // begins with a first frame.
                            if (finished) {
                                ArrayList endListeners = animation.endListeners;
                                animation.running = false;
                                FrameAnimationHandler animationHandler = PhysicsAnimation.getHandler();
                                animationHandler.delayedStartTimes.remove(animation);
                                ArrayList handlerAnimations = animationHandler.animations;
                                int index = handlerAnimations.indexOf(animation);
                                if (index >= 0) {
                                    handlerAnimations.set(index, null);
                                    animationHandler.listDirty = true;
                                }
                                animation.lastFrameTime = 0L;
                                // ListenerDispatch.onEnd takes no arguments and is called once for
                                // each non-null listener.
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        ListenerDispatch.onEnd();
                                    }
                                }
                                // Null listeners are removed back to front, so removals do not
                                // shift entries not yet checked.
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs only after the loop, once slots nulled during this frame are
                // final.
                if (handler.listDirty) {
                    for (int i = animations.size() - 1; i >= 0; i--) {
                        if (animations.get(i) == null) {
                            animations.remove(i);
                        }
                    }
                    // On API 33 and later, an empty list unregisters the duration scale listener
                    // and clears its holder.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Ref.ObjectRef scaleHolder = handler.durationScaleHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ValueAnimator.DurationScaleChangeListener) scaleHolder.element);
                        scaleHolder.element = null;
                    }
                    handler.listDirty = false;
                }
                // The next frame is posted through Choreographer only while animations remain;
                // with an empty list nothing is rescheduled.
                if (animations.size() > 0) {
                    Ref.ObjectRef scheduler = handler.frameScheduler;
                    ((Choreographer) scheduler.element).postFrameCallback(new RunnableFrameCallback(handler.frameRunnable));
                    return;
                }
                return;
            }
            case 2:
                // The served CarouselLayoutManager keeps its keyline refresh private; a layout pass
                // recomputes the keylines.
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 3:
                ((RefreshableComponent) this.target).refresh(true);
                return;
            case 4:
                ActionHolder actionHolder = (ActionHolder) this.target;
                // The pending action runs once and is cleared afterwards. If it throws, it stays
                // set.
                Runnable runnable = actionHolder.pendingAction;
                if (runnable != null) {
                    runnable.run();
                    actionHolder.pendingAction = null;
                    return;
                }
                return;
            case 5:
                // Runs the task's queued listeners once it is complete.
                ((PendingTask) this.target).flushListeners();
                return;
            case 6:
                DropdownIconController dropdownController = (DropdownIconController) this.target;
                // The end icon's checked state and the controller's flag both mirror whether the
                // popup is showing at this moment.
                boolean popupShowing = dropdownController.autoCompleteView.isPopupShowing();
                dropdownController.setEndIconChecked(popupShowing);
                dropdownController.popupShowing = popupShowing;
                return;
            case 7: {
                FontMetadataLoader loader = (FontMetadataLoader) this.target;
                // With no callback left, nothing is fetched. The lock is released before the font
                // fetch, so the fetch runs without holding it.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                Throwable error;
                try {
                    FontsContractCompat.FontInfo fontInfo = loader.retrieveFontInfo();
                    int resultCode = fontInfo.getResultCode();
                    if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any result code other than OK, including font unavailable, is thrown and
                    // reported through onFailed.
                    if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadata;
                    try {
                        // Trace sections nest. The outer buildTypeface section is closed on
                        // success at the end and on any failure in the catch below. The inner
                        // sections are each closed once on both paths.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontsContractCompat.FontInfo[] fontInfos = {fontInfo};
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceCompat.createFromFontInfo(context, null, fontInfos, Typeface.NORMAL);
                        } finally {
                            Trace.endSection();
                        }
                        java.nio.ByteBuffer buffer = TypefaceCompatUtil.mmap(loader.context, null, fontInfo.getUri());
                        // Both the memory-mapped font file and the typeface are needed to build
                        // the metadata.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = MetadataRepo.create(typeface, buffer);
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th) {
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock, because it can change while the
                    // lock is not held; it is delivered while holding the lock.
                    synchronized (loader.lock) {
                        EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    // Cleanup runs after success here, and after failure below.
                    loader.cleanUp();
                    return;
                } catch (Throwable th) {
                    error = th;
                }
                synchronized (loader.lock) {
                    EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }
                loader.cleanUp();
                return;
            }
            case 8:
                CompletionCallback completionCallback = (CompletionCallback) this.target;
                if (completionCallback != null) {
                    completionCallback.complete(null);
                    return;
                }
                return;
            case 9:
                View view = (View) this.target;
                // Alpha and translation are reset so the view starts from rest when shown again.
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                return;
            case 10:
                MaterialButton materialButton = (MaterialButton) this.target;
                // The served MaterialButton keeps this hook private; refreshing its drawable state
                // re-applies the checked state.
                materialButton.refreshDrawableState();
                return;
            case 11:
                ProcessLifecycleTracker lifecycleTracker = (ProcessLifecycleTracker) this.target;
                LifecycleRegistry registry = lifecycleTracker.registry;
                // ON_PAUSE is sent only when no activity is resumed. ON_STOP follows only when
                // none is started and a pause was sent, so stop never comes before pause.
                if (lifecycleTracker.resumedCount == 0) {
                    lifecycleTracker.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleTracker.startedCount == 0 && lifecycleTracker.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleTracker.stopSent = true;
                    return;
                }
                return;
            case 12:
                ((RadialViewGroup) this.target).updateLayoutParams();
                return;
            case 13:
                RateoApplication application = (RateoApplication) this.target;
                // Foreground time is handled only when no activity is active.
                if (application.activeCount == 0) {
                    long foregroundStart = AnalyticsPrefs.foregroundStartTime;
                    // The start time is reset before the opt-in check, so a session's time is
                    // never logged twice, even when analytics is off.
                    AnalyticsPrefs.foregroundStartTime = 0L;
                    if (foregroundStart > 0 && AnalyticsPrefs.isOptedIn(application)) {
                        // Elapsed milliseconds become whole seconds clamped to 0 to 86400. For
                        // example, 90500 ms logs 90.
                        AnalyticsPrefs.logEvent(application, "foreground_seconds", RangesKt.coerceIn((SystemClock.elapsedRealtime() - foregroundStart) / 1000, 0L, 86400L));
                        AnalyticsPrefs.markSessionEnd(application, false);
                        return;
                    }
                    return;
                }
                return;
            case 14:
                FadeController fadeController = (FadeController) this.target;
                // The pending flag is cleared before update(false) runs.
                fadeController.pendingUpdate = false;
                fadeController.update(false);
                return;
            case 15:
                persistTopicQueue();
                return;
            case 16:
                SettlingTracker settlingTracker = (SettlingTracker) this.target;
                settlingTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.behavior;
                ViewDragHelper dragHelper = settlingTracker.dragHelper;
                // While the drag helper is still settling, another pass is scheduled; once it
                // stops, the target state is set only if the sheet is still settling.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settlingTracker.settleTo(settlingTracker.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.getState() == SideSheetBehavior.STATE_SETTLING) {
                        sideSheetBehavior.setState(settlingTracker.targetState);
                        return;
                    }
                    return;
                }
            case 17:
                PausableAnimation pausableAnimation = (PausableAnimation) this.target;
                // The pause request is recorded even when no animator exists yet.
                pausableAnimation.pauseRequested = true;
                ValueAnimator valueAnimator = pausableAnimation.animator;
                if (valueAnimator != null) {
                    valueAnimator.pause();
                    return;
                }
                return;
            case 18:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.getEditText().requestLayout();
                return;
            case 19:
                IntentBindRequest bindRequest = (IntentBindRequest) this.target;
                // After the warning, the bind request's result is completed with null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + bindRequest.intent.getAction() + " finishing.");
                bindRequest.resultSource.trySetResult(null);
                return;
            default:
                // Runs the repository's pending work on its runner.
                FontMetadata repository = (FontMetadata) this.target;
                ((TaskRunner) repository.runner).execute(repository.work);
                return;
        }
    }

    // Stores the pending topic operations as one comma separated string
    private final void persistTopicQueue() {
        // Locking on the operations list keeps it from changing while it is written out.
        PrefsBackedQueue queue = (PrefsBackedQueue) this.target;
        synchronized (queue.operations) {
            SharedPreferences.Editor editor = queue.preferences.edit();
            StringBuilder builder = new StringBuilder();
            // Each operation is followed by a comma, so ["a", "b"] is saved as "a,b," and an empty
            // queue is saved as an empty string.
            for (String operation : queue.operations) {
                builder.append(operation);
                builder.append(",");
            }
            // commit writes synchronously while the lock is still held.
            editor.putString("topic_operation_queue", builder.toString()).commit();
        }
    }
}
