/*
 * Wraps a view in a FrameLayout so it can act as an androidx collapsible action view, passing each
 * expand and collapse call on to the wrapped view's platform CollapsibleActionView methods.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements androidx.appcompat.view.CollapsibleActionView {
    public final CollapsibleActionView actionView;

    public ActionViewWrapper(View view) {
        super(view.getContext());
        // The cast throws ClassCastException here, at construction, if the view does not implement
        // the platform interface; the view is then added as this layout's child.
        this.actionView = (CollapsibleActionView)view;
        addView(view);
    }

    @Override // androidx.appcompat.view.CollapsibleActionView
    public final void onActionViewCollapsed() {
        this.actionView.onActionViewCollapsed();
    }

    @Override // androidx.appcompat.view.CollapsibleActionView
    public final void onActionViewExpanded() {
        this.actionView.onActionViewExpanded();
    }
}
