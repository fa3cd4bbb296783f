/*
 * Forwards each call to a wrapped EmojiTextViewHelper, but only once EmojiCompat is configured;
 * before that, filters and transformation methods come back as given. isLayoutReady reports the
 * helper's flagTwo, so the value setFlagTwo records, even before configuration, is what it
 * answers.
 */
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
    public final void setFlagOne(final boolean allCaps) {
        // Before configuration the allCaps value is dropped, not stored for later.
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.helper.setFlagOne(allCaps);
    }
    
    @Override
    public final void setFlagTwo(final boolean enabled) {
        if (!EmojiCompat.isConfigured()) {
            // Stored directly on the helper, so isLayoutReady returns this value even while
            // EmojiCompat is unconfigured.
            this.helper.flagTwo = enabled;
            return;
        }
        this.helper.setFlagTwo(enabled);
    }
    
    @Override
    public final TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        if (!EmojiCompat.isConfigured()) {
            return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
    
    @Override
    public final InputFilter[] applyInputFilters(final InputFilter[] filters) {
        if (!EmojiCompat.isConfigured()) {
            return filters;
        }
        return this.helper.applyInputFilters(filters);
    }
    
    @Override
    public final boolean isLayoutReady() {
        return this.helper.flagTwo;
    }
}
