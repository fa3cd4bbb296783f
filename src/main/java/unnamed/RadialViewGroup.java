package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;

import rateo.app.R;

public abstract class RadialViewGroup extends ConstraintLayout {
    
        public final MaterialShapeDrawable shapeDrawable;
                public final TargetRunnable pendingLayoutRunnable;
                public int radius;
                
                /**
                 * Children inflated here pass through addView before pendingLayoutRunnable is
                 * assigned. That path only touches the runnable once getHandler() is non-null,
                 * meaning after attach. radius comes from materialCircleRadius and defaults to 0.
                 */
                public RadialViewGroup(final Context context, final AttributeSet attrs) {super(context, attrs, R.attr.materialClockStyle); LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this); this.shapeDrawable = new MaterialShapeDrawable(); final RelativeCornerSize cornerSize = new RelativeCornerSize(0.5f); this.shapeDrawable.setShapeAppearanceModel(this.shapeDrawable.getShapeAppearanceModel().toBuilder().setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize).build()); this.shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE)); setBackground(this.shapeDrawable); final TypedArray attributes = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.RadialViewGroup, R.attr.materialClockStyle, 0); this.radius = attributes.getDimensionPixelSize(com.google.android.material.R.styleable.RadialViewGroup_materialCircleRadius, 0); this.pendingLayoutRunnable = new TargetRunnable(12, this); attributes.recycle(); }
                
                /**
                 * Children without an id get a generated one so constraints can
                 * reference them. Removing the runnable before posting it means several adds in
                 * one frame cause one relayout pass.
                 */
                @Override
                public final void addView(final View view, final int index, final ViewGroup.LayoutParams layoutParams) {super.addView(view, index, layoutParams); if (view.getId() == View.NO_ID) { view.setId(View.generateViewId()); } final Handler handler = this.getHandler(); if (handler != null) { handler.removeCallbacks(this.pendingLayoutRunnable); handler.post(this.pendingLayoutRunnable); } } 
                
                /**
                 * updateLayoutParams runs only after the inflated children exist.
                 */
                @Override
                public final void onFinishInflate() {super.onFinishInflate(); this.updateLayoutParams(); }
                
                /**
                 * Uses the same remove-then-post step as addView, so adds and removals together
                 * still cause one pass.
                 */
                @Override
                public final void onViewRemoved(final View view) {super.onViewRemoved(view); final Handler handler = this.getHandler(); if (handler != null) { handler.removeCallbacks(this.pendingLayoutRunnable); handler.post(this.pendingLayoutRunnable); } } 
                
                public abstract void updateLayoutParams(); 
                
                 /**
                  * Recolours the rounded shape instead of replacing the background drawable, so
                  * the corners are kept.
                  */
                 @Override
                 public final void setBackgroundColor(final int color) { this.shapeDrawable.setFillColor(ColorStateList.valueOf(color)); }
}
