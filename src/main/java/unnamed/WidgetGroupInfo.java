package unnamed;

import java.util.ArrayList;

/** A group of widgets the grouping pass found connected in one orientation. */
public final class WidgetGroupInfo {
    public static int counter;
    public int id;
    public int orientation;
    public int moveTarget = -1;
    public ArrayList widgets = new ArrayList();
    public ArrayList results;

    /** Moves every widget of this group into the other one. */
    public final void moveTo(int orientation, WidgetGroupInfo other) {
        for (Object item : widgets) {
            LayoutWidget widget = (LayoutWidget) item;
            if (!other.widgets.contains(widget)) {
                other.widgets.add(widget);
            }
            if (orientation == 0) {
                widget.horizontalGroup = other.id;
            } else {
                widget.verticalGroup = other.id;
            }
        }
        moveTarget = other.id;
    }
}
