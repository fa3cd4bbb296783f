/*
 * Picks and loads, once per loader, the view Animation or Animator that a fragment transition
 * should play, and keeps the result for later calls. loadAnimation chooses one of the record's
 * four animation ids from the reverse flag and whether the transition ends in state 2, then clears
 * those ids on the record. If there is no id, it falls back to a default for the transit code. It
 * loads nothing when the container has a layout transition. The result, which may be null, is
 * stored with resolved set, so reverse only matters before the first successful call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import rateo.app.R;

public final class FragmentAnimationLoader extends AnimationLoaderBase {
    /**
     * Holds the first successful result, null included; it is only meaningful once resolved is
     * true.
     */
    public AnimationResult cachedAnimation;
    public boolean resolved;
    /**
     * When true, the pop ids are used instead of the enter and exit ids.
     */
    public boolean reverse;

    public FragmentAnimationLoader(FragmentTransition fragmentTransition, CancelSignal cancelSignal) {
        super(fragmentTransition, cancelSignal);
    }

    public final AnimationResult loadAnimation(Context context) {
        if (this.resolved) {
            return this.cachedAnimation;
        }
        FragmentTransition fragmentTransition = (FragmentTransition) this.transition;
        FragmentRecord fragmentRecord = fragmentTransition.fragment;
        // Only final state 2 counts as entering; every other state takes the exit ids.
        boolean enter = fragmentTransition.finalState == 2;
        boolean reverse = this.reverse;
        AnimationSpec animationSpec = fragmentRecord.animationInfo;
        // Without an animation spec both transit and anim are 0, so nothing is loaded and null is
        // returned.
        int transit = animationSpec == null ? 0 : animationSpec.transit;
        int anim;
        if (reverse) {
            if (enter) {
                anim = animationSpec != null ? animationSpec.popEnterAnim : 0;
            } else {
                anim = animationSpec != null ? animationSpec.popExitAnim : 0;
            }
        } else if (enter) {
            anim = animationSpec != null ? animationSpec.enterAnim : 0;
        } else {
            anim = animationSpec != null ? animationSpec.exitAnim : 0;
        }
        // From here on the record reports no animations; the chosen id lives only in anim.
        fragmentRecord.setAnimations(0, 0, 0, 0);
        View view = fragmentRecord.container;
        AnimationResult animationResult = null;
        // The container is read as a View only to clear this tag when it is set.
        if (view != null && view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragmentRecord.container.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        ViewGroup viewGroup = fragmentRecord.container;
        // A container with a layout transition skips loading entirely, so null is cached.
        if (viewGroup == null || viewGroup.getLayoutTransition() == null) {
            // Fall back to the default animation for the transit when none was set.
            if (anim == 0 && transit != 0) {
                // 4097 selects the fragment_open pair, 8194 fragment_close, 4099 fragment_fade,
                // 8197 the theme's activity close attributes and 4100 the activity open ones; any
                // other nonzero transit sets anim to -1.
                if (transit != 4097) {
                    if (transit != 8194) {
                        if (transit != 8197) {
                            if (transit != 4099) {
                                if (transit != 4100) {
                                    anim = -1;
                                } else if (enter) {
                                    anim = SnapshotStore.resolveAnimationAttr(context, android.R.attr.activityOpenEnterAnimation);
                                } else {
                                    anim = SnapshotStore.resolveAnimationAttr(context, android.R.attr.activityOpenExitAnimation);
                                }
                            } else if (enter) {
                                anim = R.animator.fragment_fade_enter;
                            } else {
                                anim = R.animator.fragment_fade_exit;
                            }
                        } else if (enter) {
                            anim = SnapshotStore.resolveAnimationAttr(context, android.R.attr.activityCloseEnterAnimation);
                        } else {
                            anim = SnapshotStore.resolveAnimationAttr(context, android.R.attr.activityCloseExitAnimation);
                        }
                    } else if (enter) {
                        anim = R.animator.fragment_close_enter;
                    } else {
                        anim = R.animator.fragment_close_exit;
                    }
                } else if (enter) {
                    anim = R.animator.fragment_open_enter;
                } else {
                    anim = R.animator.fragment_open_exit;
                }
            }
            if (anim != 0) {
                // The resource type decides the order of attempts: "anim" resources try Animation
                // first, everything else goes straight to Animator.
                boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(anim));
                boolean loaded = false;
                if (isAnim) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(context, anim);
                        if (animation != null) {
                            animationResult = new AnimationResult(animation, 19, false);
                        }
                        // Marked loaded even when the result is null, so a null Animation does not
                        // lead to an Animator attempt.
                        loaded = true;
                    } catch (Resources.NotFoundException notFound) {
                        // A missing resource is rethrown at once, while other runtime errors leave
                        // loaded false and fall through to the Animator attempt.
                        throw notFound;
                    } catch (RuntimeException unused) {
                        // try it as an animator below
                    }
                }
                if (!loaded) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, anim);
                        if (animator != null) {
                            animationResult = new AnimationResult(animator);
                        }
                    } catch (RuntimeException error) {
                        // For an "anim" resource both loaders have now failed, so the Animator
                        // error propagates. For other types the last try is an Animation load,
                        // whose errors are not caught.
                        if (isAnim) {
                            throw error;
                        }
                        Animation animation2 = AnimationUtils.loadAnimation(context, anim);
                        if (animation2 != null) {
                            animationResult = new AnimationResult(animation2, 19, false);
                        }
                    }
                }
            }
        }
        // Any exception above escapes before this point, so resolved stays false and the next call
        // tries again.
        this.cachedAnimation = animationResult;
        this.resolved = true;
        return animationResult;
    }
}
