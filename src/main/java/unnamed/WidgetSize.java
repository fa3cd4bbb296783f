/*
 * Holds a widget's size in dp; the constructor stores each given value twice, so width and
 * widthDp, and height and heightDp, always read the same number.
 */
package unnamed;

/** A widget's size in dp. */
public final class WidgetSize {
    public final int width;
    public final int height;
    public final int widthDp;
    public final int heightDp;

    public WidgetSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.widthDp = width;
        this.heightDp = height;
    }

    @Override
    public final String toString() {
        return "WidgetSize(width=" + width + ", height=" + height + ")";
    }
}
