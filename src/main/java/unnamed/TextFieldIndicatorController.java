/*
 * Builds and animates the caption row under a Material TextInputLayout, where state 1 is the
 * helper view, 2 the error view and other values, such as 0, mean no caption. addIndicatorView
 * lazily creates a horizontal row inside the layout, with a weighted frame for states 0 and 1 and
 * any other indicators after it. It counts the views it adds so removeIndicatorView can hide the
 * row when empty. refreshIndicators settles the next state and hands it to transitionIndicator,
 * which either cross-fades the two views with an AnimatorSet or swaps them at once, then has the
 * layout refresh its background, label and box. Durations and easings come from the theme with
 * fixed fallbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import rateo.app.R;

/**
 * Drives the caption area (helper and error views) beneath a
 * [TextInputLayout] and animates the transitions between its states.
 */
public final class TextFieldIndicatorController {
    public final Context context;
    public final TextInputLayout inputLayout;

    /**
     * Distance in pixels the incoming caption slides down from, read from a dimension resource.
     */
    public final float captionTranslationY;

    public final int slideDuration;
    public final int fadeInDuration;
    public final int fadeOutDuration;

    public final TimeInterpolator slideInterpolator;
    public final TimeInterpolator fadeInInterpolator;
    public final TimeInterpolator fadeOutInterpolator;

    public LinearLayout indicatorArea;
    public FrameLayout helperFrame;

    /**
     * Number of indicators currently added; the row is hidden when it drops to zero.
     */
    public int visibleCount;
    /**
     * currentState is the caption shown and nextState the one refreshIndicators moves to; both
     * follow getIndicatorView's numbering.
     */
    public int currentState;
    public int nextState;

    public boolean errorEnabled;
    public boolean helperEnabled;

    public IndicatorTextView errorView;
    public IndicatorTextView helperView;

    public int errorTextAppearance;
    public int helperTextAppearance;
    public int helperTextColor;

    public ColorStateList errorTextColor;
    public ColorStateList helperTextColorList;

    public CharSequence errorText;
    public CharSequence helperText;

    public CharSequence pendingText;
    public Typeface labelTypeface;
    /**
     * The set started by the last animated transition, kept so cancelAnimation can stop it.
     */
    public AnimatorSet currentAnimator;

    public TextFieldIndicatorController(TextInputLayout inputLayout) {
        context = inputLayout.getContext();
        this.inputLayout = inputLayout;
        captionTranslationY = context.getResources()
                .getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        // Each duration is read from a theme motion attribute, falling back to 217 ms for the
        // slide and 167 ms for each fade. The fade-out duration also serves as the start delay of
        // an incoming caption.
        slideDuration = ThemeMotion.resolveDuration(context, R.attr.motionDurationShort4, 217);
        fadeInDuration = ThemeMotion.resolveDuration(context, R.attr.motionDurationMedium4, 167);
        fadeOutDuration = ThemeMotion.resolveDuration(context, R.attr.motionDurationShort4, 167);
        slideInterpolator = ThemeMotion.resolveInterpolator(context,
                R.attr.motionEasingEmphasizedDecelerateInterpolator, AnimationInterpolators.emphasizedDecelerate);
        LinearInterpolator linear = AnimationInterpolators.linear;
        fadeInInterpolator = ThemeMotion.resolveInterpolator(context,
                R.attr.motionEasingEmphasizedDecelerateInterpolator, linear);
        fadeOutInterpolator = ThemeMotion.resolveInterpolator(context,
                R.attr.motionEasingLinearInterpolator, linear);
    }

    /**
     * The row and the frame are created together on the first call only. The frame has zero width
     * and weight 1, so it fills whatever width the other indicators leave. Padding is matched now
     * only if an edit text is already attached.
     */
    public final void addIndicatorView(IndicatorTextView indicator, int state) {
        if (indicatorArea == null && helperFrame == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            indicatorArea = linearLayout;
            inputLayout.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            FrameLayout frameLayout = new FrameLayout(context);
            helperFrame = frameLayout;
            indicatorArea.addView(frameLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            if (inputLayout.getEditText() != null) {
                updatePadding();
            }
        }

        // States 0 and 1 share the frame, so they occupy one slot; any other state is appended to
        // the row at its own size.
        if (state == 0 || state == 1) {
            helperFrame.setVisibility(View.VISIBLE);
            helperFrame.addView(indicator);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            indicatorArea.addView(indicator, layoutParams);
        }

        indicatorArea.setVisibility(View.VISIBLE);
        visibleCount++;
    }

    /**
     * Aligns the caption row with the edit text's start and end padding, except that a large font
     * scale uses fixed horizontal and top paddings instead; the bottom padding is always zero.
     * Does nothing until both the row and an edit text exist.
     */
    public final void updatePadding() {
        LinearLayout area = indicatorArea;
        if (area == null) {
            return;
        }

        EditText editText = inputLayout.getEditText();
        if (editText == null) {
            return;
        }

        boolean largeFontScale = SnapshotStore.isLargeFontScale(context);

        int paddingStart = editText.getPaddingStart();
        if (largeFontScale) {
            paddingStart = context.getResources()
                    .getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
        }

        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
        if (largeFontScale) {
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top);
        }

        int paddingEnd = editText.getPaddingEnd();
        if (largeFontScale) {
            paddingEnd = context.getResources()
                    .getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
        }

        area.setPaddingRelative(paddingStart, paddingTop, paddingEnd, 0);
    }

    public final void cancelAnimation() {
        AnimatorSet anim = currentAnimator;
        if (anim != null) {
            anim.cancel();
        }
    }

    /**
     * Adds a fade, and sometimes a slide, for one indicator view, but only if the view is enabled,
     * non-null and its state is the one being left or entered. The incoming view fades to 1 with
     * the fade-in timing; the outgoing one fades to 0 with the fade-out timing.
     */
    public final void addAnimators(
            ArrayList animatorList,
            boolean viewEnabled,
            IndicatorTextView view,
            int targetState,
            int fromState,
            int toState
    ) {
        if (view == null || !viewEnabled) {
            return;
        }
        boolean mustAnimate = targetState == toState || targetState == fromState;
        if (!mustAnimate) {
            return;
        }

        boolean viewIsTarget = targetState == toState;
        float alpha = viewIsTarget ? 1.0f : 0.0f;
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);

        long duration = fadeOutDuration;
        if (viewIsTarget) {
            duration = fadeInDuration;
        }
        alphaAnim.setDuration(duration);

        TimeInterpolator interp = fadeInInterpolator;
        if (!viewIsTarget) {
            interp = fadeOutInterpolator;
        }
        alphaAnim.setInterpolator(interp);

        // When another caption is being replaced, the incoming view waits for the outgoing fade,
        // then fades in and slides from -captionTranslationY to 0; from state 0 it fades in at
        // once without sliding. Helper to error with the fallback durations: the helper fades out
        // over 167 ms, and the error starts at 167 ms, is opaque by 334 ms and ends its slide at
        // 384 ms.
        if (targetState == toState && fromState != 0) {
            alphaAnim.setStartDelay(fadeOutDuration);
        }
        animatorList.add(alphaAnim);

        if (targetState == toState && fromState != 0) {
            float translationY = -captionTranslationY;
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                    new float[]{translationY, 0.0f});
            translateAnim.setDuration(slideDuration);
            translateAnim.setInterpolator(slideInterpolator);
            translateAnim.setStartDelay(fadeOutDuration);
            animatorList.add(translateAnim);
        }
    }

    /**
     * States other than 1 and 2, including 0, have no view.
     */
    public final TextView getIndicatorView(int state) {
        return switch (state) {
            case 1 -> helperView;
            case 2 -> errorView;
            default -> null;
        };
    }

    public final void refreshIndicators() {
        pendingText = null;
        cancelAnimation();

        // The next state is recomputed only while the helper state is shown: error if errors are
        // enabled and the error text is non-empty, otherwise none. In any other state nextState
        // keeps its earlier value.
        if (currentState == 1) {
            CharSequence text = errorText;
            nextState = (errorEnabled && !TextUtils.isEmpty(text)) ? 2 : 0;
        }

        boolean animate = shouldAnimate(helperView, "");
        transitionIndicator(currentState, nextState, animate);
    }

    /**
     * Removes the view from the same parent addIndicatorView used for its state and lowers the
     * count; at zero only the row is hidden, while the frame keeps its visibility.
     */
    public final void removeIndicatorView(IndicatorTextView indicator, int state) {
        LinearLayout indicatorAreaCurrent = indicatorArea;
        if (indicatorAreaCurrent == null) {
            return;
        }

        if ((state == 0 || state == 1) && helperFrame != null) {
            helperFrame.removeView(indicator);
        } else {
            indicatorAreaCurrent.removeView(indicator);
        }

        visibleCount--;
        if (visibleCount == 0) {
            indicatorArea.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only when the layout has been laid out and is enabled, and then only if the state
     * changes, the view is null, or its text differs from description. With the empty description
     * that refreshIndicators passes, the last test holds whenever the view has text.
     */
    public final boolean shouldAnimate(IndicatorTextView view, CharSequence description) {
        return inputLayout.isLaidOut() && inputLayout.isEnabled()
                && (nextState != currentState || view == null
                || !TextUtils.equals(view.getText(), description));
    }

    /**
     * Equal states return at once, skipping even the layout refresh calls at the end.
     */
    public final void transitionIndicator(int fromState, int toState, boolean animate) {
        if (fromState == toState) {
            return;
        }
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            currentAnimator = animatorSet;
            ArrayList<Animator> animators = new ArrayList<>();
            addAnimators(animators, errorEnabled, errorView, 2, fromState, toState);
            addAnimators(animators, helperEnabled, helperView, 1, fromState, toState);

            // The set lasts as long as its longest child, including start delays
            int size = animators.size();
            long totalDuration = 0L;
            for (int index = 0; index < size; index++) {
                Animator animator = animators.get(index);
                long startDelay = animator.getStartDelay();
                totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
            }
            // The zero-to-zero spacer runs for the longest child time, so the set does not end
            // before any delayed child; in the helper-to-error example it runs 384 ms. If no view
            // qualified, the spacer lasts 0 ms.
            Animator spacer = ValueAnimator.ofInt(0, 0);
            spacer.setDuration(totalDuration);
            animators.add(0, spacer);
            animatorSet.playTogether(animators);

            TextView fromView = getIndicatorView(fromState);
            TextView toView = getIndicatorView(toState);
            // currentState is not changed in this branch; IndicatorAnimationListener receives both
            // states and both views.
            animatorSet.addListener(new IndicatorAnimationListener(this, toState, fromView, fromState, toView));
            animatorSet.start();
        } else if (fromState != toState) {
            if (toState != 0) {
                View shown = getIndicatorView(toState);
                if (shown != null) {
                    shown.setVisibility(View.VISIBLE);
                    shown.setAlpha(1.0f);
                }
            }
            if (fromState != 0) {
                TextView hidden = getIndicatorView(fromState);
                if (hidden != null) {
                    // INVISIBLE keeps the hidden caption's layout space; a hidden helper also has
                    // its text cleared.
                    hidden.setVisibility(View.INVISIBLE);
                    if (fromState == 1) {
                        hidden.setText(null);
                    }
                }
            }
            currentState = toState;
        }
        // Both branches end by letting the layout redraw its edit-text background, label and box
        // for the new state.
        TextInputLayout layout = inputLayout;
        layout.updateEditTextBackground();
        layout.updateLabelState(animate, false);
        layout.updateTextInputBoxState();
    }
}
