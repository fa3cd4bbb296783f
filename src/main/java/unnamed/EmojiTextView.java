package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * Every operation passes through unchanged while EmojiSupport.instance is null.
 */
public final class EmojiTextView extends AppHelpers {
    
    public final EmojiTextViewHelper helper;

    public EmojiTextView(final TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }
    
    @Override
    public final void setFlagOne(final boolean b) {
        if (!(EmojiSupport.instance != null)) {
            return;
        }
        this.helper.setFlagOne(b);
    }
    
    @Override
    public final void setFlagTwo(final boolean k) {
        // Without emoji support, the flag is still recorded so that isLayoutReady reports it.
        if (EmojiSupport.instance == null) {
            this.helper.flagTwo = k;
            return;
        }
        this.helper.setFlagTwo(k);
    }
    
    @Override
    public final TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        if (!(EmojiSupport.instance != null)) {
            return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
    
    @Override
    public final InputFilter[] applyInputFilters(final InputFilter[] array) {
        if (!(EmojiSupport.instance != null)) {
            return array;
        }
        return this.helper.applyInputFilters(array);
    }
    
    @Override
    public final boolean isLayoutReady() {
        // Returns the last value given to setFlagTwo, whether or not emoji support exists.
        return this.helper.flagTwo;
    }
}
