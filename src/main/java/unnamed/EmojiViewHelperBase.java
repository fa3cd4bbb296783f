package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Emoji support of a TextView: all-caps (flag one) and enabled (flag two) settings, the
 * transformation method and the input filters.
 */
public abstract class EmojiViewHelperBase {
    public abstract void setFlagOne(boolean allCaps);

    public abstract void setFlagTwo(boolean enabled);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);

    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    public abstract boolean isLayoutReady();
}
