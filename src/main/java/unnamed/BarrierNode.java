package unnamed;

/** A barrier: its type (0 left, 1 right, 2 top, 3 bottom) and the anchor it follows. */
public class BarrierNode extends HelperWidgetGroup {
    public int barrierType;
    public final LayoutAnchor anchor = new LayoutAnchor();
}
