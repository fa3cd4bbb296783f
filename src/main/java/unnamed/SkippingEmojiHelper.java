package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Every operation passes through unchanged while EmojiCompat is not configured.
 */
public final class SkippingEmojiHelper extends EmojiViewHelperBase {
    
    public final EmojiTextViewHelper helper;

    public SkippingEmojiHelper(final TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }
    
    @Override
    public final void setFlagOne(final boolean b) {
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.helper.setFlagOne(b);
    }
    
    @Override
    public final void setFlagTwo(final boolean k) {
        // Without emoji support, the flag is still recorded so that isLayoutReady reports it.
        if (!EmojiCompat.isConfigured()) {
            this.helper.flagTwo = k;
            return;
        }
        this.helper.setFlagTwo(k);
    }
    
    @Override
    public final TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        if (!EmojiCompat.isConfigured()) {
            return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
    
    @Override
    public final InputFilter[] applyInputFilters(final InputFilter[] array) {
        if (!EmojiCompat.isConfigured()) {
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
