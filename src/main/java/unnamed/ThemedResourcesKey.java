/*
 * Pairs a Resources object with a theme so both together identify a cache entry; equality and
 * hashing cover both fields and tolerate a null theme.
 */
package unnamed;

import android.content.res.Resources;
import kotlin.jvm.internal.Intrinsics;

/** A Resources and theme pair, the key of ColorStateListCache. */
public final class ThemedResourcesKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResourcesKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ThemedResourcesKey)) {
            return false;
        }
        ThemedResourcesKey other = (ThemedResourcesKey) o;
        // The theme is compared null-safely, so two keys with the same resources and null themes
        // are equal.
        return resources.equals(other.resources) && Intrinsics.areEqual(theme, other.theme);
    }

    @Override
    public final int hashCode() {
        // A null theme hashes as 0, matching the null handling in equals.
        return resources.hashCode() * 31 + (theme != null ? theme.hashCode() : 0);
    }
}
