package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * Emoji support of one TextView once EmojiCompat is configured; flagTwo records whether emoji
 * processing is enabled. The text keeps its own transformation method and filters.
 */
public final class EmojiTextViewHelper {
    public final TextView textView;
    public boolean flagOne;
    public boolean flagTwo = true;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
    }

    public void setFlagOne(boolean allCaps) {
        this.flagOne = allCaps;
    }

    public void setFlagTwo(boolean enabled) {
        this.flagTwo = enabled;
        this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    public InputFilter[] applyInputFilters(InputFilter[] filters) {
        return filters;
    }
}
