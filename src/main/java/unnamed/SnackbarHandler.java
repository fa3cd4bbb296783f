/*
 * Handles two message kinds from a Handler: what 0 attaches a snackbar view when needed and shows
 * it, what 1 hides it with arg1 as the event, and any other value returns false. Both read the
 * SnackbarRecord from message.obj, which owns the view, its parent, the animation settings and the
 * show and hide steps.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar.Behavior;

import java.util.List;

public final class SnackbarHandler implements Handler.Callback {
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            SnackbarRecord snackbarRecord = (SnackbarRecord) message.obj;
            // The event is handed to the animator listener so the hide finishes with it.
            int event = message.arg1;
            SnackbarView snackbarView = snackbarRecord.view;
            AccessibilityManager accessibilityManager = snackbarRecord.accessibilityManager;
            if (accessibilityManager != null) {
                // With a spoken-feedback service on, or a null list, the view hides without
                // animation.
                List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
                if (enabledAccessibilityServiceList == null || !enabledAccessibilityServiceList.isEmpty()) {
                    snackbarRecord.hideView();
                    return true;
                }
            }
            // A view that is not visible is hidden at once, without animation.
            if (snackbarView.getVisibility() != View.VISIBLE) {
                snackbarRecord.hideView();
                return true;
            }
            // Animation mode 1 fades a value from 1 to 0; any other mode animates an int from 0 to
            // the view's height plus its bottom margin, such as 0 to 64 for a 48-pixel view with a
            // 16-pixel margin.
            if (snackbarView.getAnimationMode() == 1) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                        new float[]{1.0f, 0.0f});
                valueAnimator.setInterpolator(snackbarRecord.fadeInterpolator);
                valueAnimator.addUpdateListener(new SnackbarUpdateListener(snackbarRecord, 0));
                valueAnimator.setDuration((long) snackbarRecord.fadeDuration);
                valueAnimator.addListener(new SnackbarAnimatorListener(snackbarRecord, event, 0));
                valueAnimator.start();
                return true;
            }
            ValueAnimator valueAnimator = new ValueAnimator();
            View view = snackbarRecord.view;
            int height = view.getHeight();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                height += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            }
            valueAnimator.setIntValues(new int[]{0, height});
            valueAnimator.setInterpolator(snackbarRecord.slideInterpolator);
            valueAnimator.setDuration((long) snackbarRecord.slideDuration);
            valueAnimator.addListener(new SnackbarAnimatorListener(snackbarRecord, event, 2));
            valueAnimator.addUpdateListener(new SnackbarUpdateListener(snackbarRecord, 3));
            valueAnimator.start();
            return true;
        }

        SnackbarRecord snackbarRecord = (SnackbarRecord) message.obj;
        SnackbarView snackbarView = snackbarRecord.view;
        // Setup runs only when the view has no parent; on later show messages it is skipped.
        if (snackbarView.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
            if (layoutParams instanceof BehaviorLayoutParams) {
                BehaviorLayoutParams layoutParamsWrapper = (BehaviorLayoutParams) layoutParams;
                Behavior behavior = new Behavior();
                CallbackHolder showBehavior = behavior.delegate;
                showBehavior.callback = snackbarRecord.managerCallback;
                behavior.setListener(new SnackbarSwipeListener(snackbarRecord));
                LayoutBehavior behaviorFromLayoutParams = layoutParamsWrapper.behavior;
                // A different behavior already on the params is detached before it is replaced,
                // and behaviorChanged records the swap.
                if (behaviorFromLayoutParams != behavior) {
                    if (behaviorFromLayoutParams != null) {
                        behaviorFromLayoutParams.detach();
                    }
                    layoutParamsWrapper.behavior = behavior;
                    layoutParamsWrapper.behaviorChanged = true;
                }
                layoutParamsWrapper.edge = Gravity.BOTTOM;
            }
            ViewGroup viewGroup = snackbarRecord.targetParent;
            // attaching is true only while addView runs.
            snackbarView.attaching = true;
            viewGroup.addView(snackbarView);
            snackbarView.attaching = false;
            snackbarRecord.updateMargins();
            // Margins are applied and the view is made invisible right after it is added.
            snackbarView.setVisibility(View.INVISIBLE);
        }
        // A laid-out view is shown now; otherwise pendingShow records that a show is still due.
        if (snackbarView.isLaidOut()) {
            snackbarRecord.showView();
            return true;
        }
        snackbarRecord.pendingShow = true;
        return true;
    }
}
