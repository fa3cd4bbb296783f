package unnamed;

import java.util.ArrayList;

/** One side of a LayoutWidget and the widgets whose anchors connect to it. */
public final class LayoutAnchor {
    public final ArrayList<LayoutWidget> dependents = new ArrayList<>();

    /** Puts every connected widget into the group (see CommonHelpers.addToGroup). */
    public final void findDependents(int orientation, WidgetGroupInfo group, ArrayList groups) {
        for (LayoutWidget widget : dependents) {
            CommonHelpers.addToGroup(widget, orientation, groups, group);
        }
    }
}
