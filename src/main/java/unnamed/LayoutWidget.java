package unnamed;

/** A widget of the constraint solver's grouping pass, with its group per orientation and its anchors. */
public class LayoutWidget {
    public int horizontalGroup = -1;
    public int verticalGroup = -1;
    public final LayoutAnchor leftAnchor = new LayoutAnchor();
    public final LayoutAnchor rightAnchor = new LayoutAnchor();
    public final LayoutAnchor topAnchor = new LayoutAnchor();
    public final LayoutAnchor bottomAnchor = new LayoutAnchor();
    public final LayoutAnchor baselineAnchor = new LayoutAnchor();
    public final LayoutAnchor centerAnchor = new LayoutAnchor();
}
