package unnamed;

/**
 * Styleable attribute arrays read by PropertySetAttributes and ReferencedVisibilityHelper.
 */
public final class ArcStyleable {
    /** PropertySetAttributes: index 0 fromIndex, 1 startAngle, 3 sweepAngle, 4 maxLines (no served styleable). */
    public static final int[] attrs = {};
    /** ConstraintLayout's layout attributes: index 6 android:visibility, 22 android:elevation. */
    public static final int[] STYLEABLE_ATTRS = androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout;
}
