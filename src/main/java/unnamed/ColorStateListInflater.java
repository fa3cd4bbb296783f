/*
 * Inflates a ColorStateList from an XML parser by passing the resources, parser and theme straight
 * to AndroidX's ColorStateListInflaterCompat.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ColorStateListInflaterCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Inflates a colour state list from XML (AndroidX ColorStateListInflaterCompat). */
public final class ColorStateListInflater {
    private ColorStateListInflater() {
    }

    /**
     * Parse and I/O exceptions from the compat inflater are not caught here, so they reach the
     * caller.
     */
    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
    }
}
