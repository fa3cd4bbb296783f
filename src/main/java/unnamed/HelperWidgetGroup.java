package unnamed;

/** A helper widget (a barrier, a flow) and the widgets it refers to. */
public class HelperWidgetGroup extends LayoutWidget {
    public LayoutWidget[] widgets = new LayoutWidget[4];
    public int widgetCount;
}
