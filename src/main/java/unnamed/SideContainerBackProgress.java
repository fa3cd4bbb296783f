/*
 * Scales a side-anchored container while a back gesture progresses. applyProgress takes the eased
 * progress and the edge the gesture started from, then stretches or squeezes the container
 * horizontally around its anchored edge and shortens it vertically. The largest changes come from
 * three dimension resources read once in the constructor. When the container is a ViewGroup, each
 * child gets a counter-scale so that its net scale is the same on both axes, which keeps its
 * aspect ratio.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;

import rateo.app.R;

public final class SideContainerBackProgress extends MaterialBackAnimationHelper<View> {
    public final float distanceY;
    public final float growDistanceX;

    public final float shrinkDistanceX;

    public SideContainerBackProgress(final View view) {
        super(view);
        final Resources resources = view.getResources();
        this.shrinkDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.growDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.distanceY = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void applyProgress(final float progress, final boolean leftEdge, final int gravity) {
        // The helper's interpolator eases the raw progress before it is used.
        final float interpolation = this.interpolateProgress(progress);
        final View view = this.view;
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection());
        // Absolute gravity has already turned START/END into LEFT/RIGHT for the layout direction.
        final boolean gravityLeft = (absoluteGravity & Gravity.LEFT) == Gravity.LEFT;
        // The container grows when the gesture starts from the side it is anchored to, and shrinks
        // otherwise.
        boolean shouldGrow = true;
        if (leftEdge != gravityLeft) {
            shouldGrow = false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        final float containerWidth = (float)width;
        // A view that has not been laid out yet, with zero width or height, is left unscaled. This
        // also avoids dividing by zero below.
        if (containerWidth <= 0.0f) {
            return;
        }
        if ((float)height <= 0.0f) {
            return;
        }
        // Distances become fractions of the current size. For example, a 24 px grow distance on a
        // 300 px wide container gives 0.08, so full progress scales X to 1.08.
        final float shrinkRatio = this.shrinkDistanceX / containerWidth;
        final float growRatio = this.growDistanceX / containerWidth;
        final float scaleYRatio = this.distanceY / (float)height;
        float pivotX;
        // The pivot sits on the anchored edge so that edge stays in place: 0 when anchored left,
        // the full width otherwise.
        if (gravityLeft) {
            pivotX = 0.0f;
        }
        else {
            pivotX = containerWidth;
        }
        view.setPivotX(pivotX);
        float targetX;
        if (shouldGrow) {
            targetX = growRatio;
        }
        else {
            targetX = -shrinkRatio;
        }
        // At progress 0 both deltas are 0 and both scales are 1. The deltas reach the full ratios
        // at full eased progress.
        final float scaleXDelta = AnimationUtils.lerp(0.0f, targetX, interpolation);
        final float scaleYDelta = AnimationUtils.lerp(0.0f, scaleYRatio, interpolation);
        final float scaleX = scaleXDelta + 1.0f;
        // Height only shrinks. For example, a 48 px distance on a 600 px height gives scaleY 0.92
        // at full progress.
        final float scaleY = 1.0f - scaleYDelta;
        if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            // Views that are not groups stop here, since only children get counter-scaling.
            if (!(view instanceof ViewGroup)) {
                return;
            }
            final ViewGroup viewGroup = (ViewGroup)view;
            int i = 0;
            while (i < viewGroup.getChildCount()) {
                final View child = viewGroup.getChildAt(i);
                int offset;
                // Child pivots are in the child's own coordinates and lie on the container's edge
                // opposite its anchor. For example, with width 300 and a left-anchored child
                // spanning 20 to 280, the offset is 20 and the pivot is 280, which is the
                // container's right edge.
                if (gravityLeft) {
                    offset = width - child.getRight();
                }
                else {
                    offset = -child.getLeft();
                }
                int childPivotX;
                if (gravityLeft) {
                    childPivotX = child.getWidth() + offset;
                }
                else {
                    childPivotX = offset;
                }
                child.setPivotX((float)childPivotX);
                // A pivot Y of minus the child's top puts the pivot on the container's top edge.
                child.setPivotY(-(float)child.getTop());
                float childScaleX;
                // When the container grows, children are narrowed by the same delta it gained.
                // When it shrinks, their X scale stays 1.
                if (shouldGrow) {
                    childScaleX = 1.0f - scaleXDelta;
                }
                else {
                    childScaleX = 1.0f;
                }
                float childScaleY;
                // Y is chosen so the child's net scale is equal on both axes. With scaleX 1.08,
                // scaleY 0.92 and child X 0.92, child Y is 1.08, and both net scales are 0.9936. A
                // zero parent Y scale falls back to 1.
                if (scaleY != 0.0f) {
                    childScaleY = scaleX / scaleY * childScaleX;
                }
                else {
                    childScaleY = 1.0f;
                }
                if (!Float.isNaN(childScaleX) && !Float.isNaN(childScaleY)) {
                    child.setScaleX(childScaleX);
                    child.setScaleY(childScaleY);
                }
                ++i;
            }
        }
    }
}
