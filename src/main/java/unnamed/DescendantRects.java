package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Per-thread cached Matrix and RectF avoid allocation on every call. A nested call on the same
 * thread would overwrite them.
 */
public abstract class DescendantRects {
    public static final ThreadLocal matrixCache;
    public static final ThreadLocal rectCache;
    
    static {
        matrixCache = new ThreadLocal();
        rectCache = new ThreadLocal();
    }
    
    /**
     * Writes view's bounds into rect, in textInputLayout's coordinates, with transforms applied.
     */
    public static void getDescendantRect(final TextInputLayout textInputLayout, final View view, final Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix;
        if ((matrix = (Matrix)matrixCache.get()) == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        }
        else {
            // A reused matrix must be reset, or the previous call's transform would carry over.
            matrix.reset();
        }
        transformMatrixToGlobal(textInputLayout, view, matrix);
        RectF rectF;
        if ((rectF = (RectF)rectCache.get()) == null) {
            rectF = new RectF();
            rectCache.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 and then truncating rounds positives to nearest: 10.5 becomes 11. Negatives
        // truncate toward zero: -2.3 becomes -1.8, then -1.
        rect.set((int)(rectF.left + 0.5F), (int)(rectF.top + 0.5F), (int)(rectF.right + 0.5F), (int)(rectF.bottom + 0.5F));
    }
    
    /**
     * Recursion stops at textInputLayout. If that is not an ancestor, it runs up to the root.
     * Ancestors are applied first, so outer transforms end up outermost.
     */
    public static void transformMatrixToGlobal(final TextInputLayout textInputLayout, final View view, final Matrix matrix) {
        final ViewParent parent = view.getParent();
        if (parent instanceof View) {
            if (parent != textInputLayout) {
                final View parentView = (View)parent;
                transformMatrixToGlobal(textInputLayout, parentView, matrix);
                // Each intermediate parent's scroll is subtracted. textInputLayout's own scroll is
                // not.
                matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
            }
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
