/*
 * A read-only List view over an int array that keeps the given array reference, so later writes to
 * the array show through. Elements are boxed on each get. contains, indexOf and lastIndexOf match
 * only Integer arguments; any other type, such as a Long of equal value, gives false or -1.
 */
package unnamed;

import java.util.RandomAccess;
import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;

public final class IntArrayView extends AbstractList implements RandomAccess {
    public final int[] values;

    public IntArrayView(final int[] values) {
        super();
        this.values = values;
    }

    @Override
    public final int getSize() {
        return values.length;
    }

    @Override
    public final boolean contains(final Object element) {
        if (!(element instanceof Integer)) return false;
        final int value = ((Number) element).intValue();
        return ArraysKt.indexOf(values, value) >= 0;
    }

    @Override
    public final Object get(final int index) {
        // Out-of-range indexes throw from the array access itself.
        return values[index];
    }

    @Override
    public final int indexOf(final Object element) {
        if (!(element instanceof Integer)) return -1;
        final int value = ((Number) element).intValue();
        return ArraysKt.indexOf(values, value);
    }

    @Override
    public final boolean isEmpty() {
        return values.length == 0;
    }

    @Override
    public final int lastIndexOf(final Object element) {
        if (element instanceof Integer) {
            final int value = ((Number) element).intValue();
            // Scans from the end so the highest matching index is returned.
            for (int i = values.length - 1; i >= 0; i--) {
                if (value == values[i]) return i;
            }
        }
        return -1;
    }
}
