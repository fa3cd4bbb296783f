/*
 * A constraint helper that pushes its own visibility and elevation onto the views it references
 * inside a parent ConstraintLayout. During inflation, init records which of the two attributes
 * were written in XML, and only those are pushed. On attach, visibility is copied to each
 * referenced view and positive elevation is added to each one's translationZ. Later setVisibility
 * and setElevation calls, and constraint-set application, run applyLayoutFeatures against the
 * parent. Subclasses supply the layout step in applyLayout.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public abstract class ReferencedVisibilityHelper extends ConstraintHelper {
    public boolean applyVisibility;
    public boolean applyElevation;

    public abstract void applyLayout(VirtualLayout state, int first, int second);

    /**
     * Applying a constraint set runs the same feature pass that the two setters run.
     */
    @Override
    public final void applyLayoutFeaturesInConstraintSet(ConstraintLayout constraintLayout) {
        applyLayoutFeatures(constraintLayout);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // Only attributes actually present in the XML are counted by getIndexCount. So a flag
            // is set only when the attribute was written, not when it merely has a default.
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, ArcStyleable.STYLEABLE_ATTRS);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    this.applyVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    this.applyElevation = true;
                }
            }
            // Typed arrays are pooled, so this one is returned once both flags are read.
            a.recycle();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With neither flag set, the referenced views keep their own visibility and elevation.
        if (this.applyVisibility || this.applyElevation) {
            ViewParent layout = this.getParent();
            // Ids can only be resolved inside a ConstraintLayout parent; under any other parent
            // nothing is applied.
            if (layout instanceof ConstraintLayout) {
                ConstraintLayout parent = (ConstraintLayout) layout;
                int visibility = this.getVisibility();
                float elevation = this.getElevation();

                // mIds holds mCount referenced ids. An id that has no view in the parent gives
                // null and is skipped.
                for (int i = 0; i < this.mCount; ++i) {
                    int id = this.mIds[i];
                    View view = parent.getViewById(id);
                    if (view != null) {
                        if (this.applyVisibility) {
                            view.setVisibility(visibility);
                        }

                        // Adds to each view's translationZ rather than replacing it; for example,
                        // elevation 4 on a view at 2 gives 6. An elevation of 0 or less leaves the
                        // view unchanged.
                        if (this.applyElevation && elevation > 0.0F) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void setElevation(float elevation) {
        // The superclass stores the new value first, so the feature pass that follows reads it.
        super.setElevation(elevation);
        ViewParent layout = this.getParent();
        if (layout instanceof ConstraintLayout) {
            this.applyLayoutFeatures((ConstraintLayout) layout);
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // As with elevation, the value is stored before the parent's feature pass reads it.
        super.setVisibility(visibility);
        ViewParent layout = this.getParent();
        if (layout instanceof ConstraintLayout) {
            this.applyLayoutFeatures((ConstraintLayout) layout);
        }

    }

    public ReferencedVisibilityHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
