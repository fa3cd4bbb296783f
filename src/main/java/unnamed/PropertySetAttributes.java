package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class PropertySetAttributes {
        
        public float sweepAngle;
        public float startAngle;
        public int fromIndex;
        public int maxLines;
        
        public final void apply(final Context context, final AttributeSet attributeSet) {
            final TypedArray array = context.obtainStyledAttributes(attributeSet, ArcStyleable.attrs);
            // Each attribute's current field value is its default, so absent attributes keep
            // earlier values. fromIndex is read raw, then mapped through VisibilityFlags.values; a
            // raw value outside that table throws.
            for (int count = array.getIndexCount(), i = 0; i < count; ++i) { final int index; switch (index = array.getIndex(i)) { default: break; case 4: { this.maxLines = array.getInt(index, this.maxLines); break; } case 3: { this.sweepAngle = array.getFloat(index, this.sweepAngle); break; } case 1: { this.startAngle = array.getFloat(index, this.startAngle); break; } case 0: { this.fromIndex = array.getInt(index, this.fromIndex); this.fromIndex = VisibilityFlags.values[this.fromIndex]; break; } } } array.recycle();
        }
    }
