package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar.Behavior;

import java.util.List;

/**
 * what 0 shows and what 1 hides; any other message is left unhandled. arg1 is passed unchanged to
 * the hide animation's listener.
 */
public final class SnackbarHandler implements Handler.Callback {
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            SnackbarRecord snackbarRecord = (SnackbarRecord) message.obj;
            int i2 = message.arg1;
            SnackbarView snackbarView = snackbarRecord.view;
            AccessibilityManager accessibilityManager = snackbarRecord.accessibilityManager;
            if (accessibilityManager != null) {
                // Feedback type 1 is spoken feedback; with such a service on, or a null list, the
                // view hides without animation.
                List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(1);
                if (enabledAccessibilityServiceList == null || !enabledAccessibilityServiceList.isEmpty()) {
                    snackbarRecord.hideView();
                    return true;
                }
            }
            // A view that is not VISIBLE hides at once, skipping the animation.
            if (snackbarView.getVisibility() != 0) {
                snackbarRecord.hideView();
                return true;
            }
            // Animation mode 1 fades alpha from 1 to 0; any other mode slides the view down.
            if (snackbarView.getAnimationMode() == 1) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                        new float[]{1.0f, 0.0f});
                valueAnimator.setInterpolator(snackbarRecord.fadeInterpolator);
                valueAnimator.addUpdateListener(new SnackbarUpdateListener(snackbarRecord, 0));
                valueAnimator.setDuration((long) snackbarRecord.fadeDuration);
                valueAnimator.addListener(new SnackbarAnimatorListener(snackbarRecord, i2, 0));
                valueAnimator.start();
                return true;
            }
            ValueAnimator valueAnimator = new ValueAnimator();
            View view = snackbarRecord.view;
            // Slide distance adds the bottom margin so the view leaves fully. Example: height 48
            // plus margin 16 animates from 0 to 64.
            int height = view.getHeight();
            ViewGroup.LayoutParams marginLayoutParams = view.getLayoutParams();
            if (marginLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                height += ((ViewGroup.MarginLayoutParams) marginLayoutParams).bottomMargin;
            }
            valueAnimator.setIntValues(new int[]{0, height});
            valueAnimator.setInterpolator(snackbarRecord.slideInterpolator);
            valueAnimator.setDuration((long) snackbarRecord.slideDuration);
            valueAnimator.addListener(new SnackbarAnimatorListener(snackbarRecord, i2, 2));
            valueAnimator.addUpdateListener(new SnackbarUpdateListener(snackbarRecord, 3));
            valueAnimator.start();
            return true;
        }

        SnackbarRecord snackbarRecord2 = (SnackbarRecord) message.obj;
        SnackbarView view2 = snackbarRecord2.view;
        // A null parent means the view is not attached yet, so setup runs once.
        if (view2.getParent() == null) {
            ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
            if (layoutParams2 instanceof BehaviorLayoutParams) {
                BehaviorLayoutParams layoutParamsWrapper = (BehaviorLayoutParams) layoutParams2;
                Behavior behavior = new Behavior();
                CallbackHolder showBehavior = behavior.delegate;
                showBehavior.callback = snackbarRecord2.managerCallback;
                behavior.setListener(new SnackbarSwipeListener(snackbarRecord2));
                LayoutBehavior behaviorFromLayoutParams = layoutParamsWrapper.behavior;
                // Any previous behavior is detached before being replaced.
                if (behaviorFromLayoutParams != behavior) {
                    if (behaviorFromLayoutParams != null) {
                        behaviorFromLayoutParams.detach();
                    }
                    layoutParamsWrapper.behavior = behavior;
                    layoutParamsWrapper.behaviorChanged = true;
                }
                // 80 is Gravity.BOTTOM.
                layoutParamsWrapper.edge = 80;
            }
            ViewGroup viewGroup = snackbarRecord2.targetParent;
            // attaching is true only for the duration of addView.
            view2.attaching = true;
            viewGroup.addView(view2);
            view2.attaching = false;
            snackbarRecord2.updateMargins();
            // Stays INVISIBLE until showView animates it in.
            view2.setVisibility(4);
        }
        if (view2.isLaidOut()) {
            snackbarRecord2.showView();
            return true;
        }
        // Before layout the show is only recorded and nothing animates yet.
        snackbarRecord2.pendingShow = true;
        return true;
    }
}
