/*
 * Adapts a MaterialButton's displayed width increase to a float property, so animating this
 * property widens or narrows the button. Hosts that are not MaterialButtons throw
 * ClassCastException.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonProperty extends FloatValueProperty
{
    @Override
    public final float getProgressValue(final ProgressHost progressHost) {
        return ((MaterialButton)progressHost).getDisplayedWidthIncrease();
    }
    
    @Override
    public final void setProgressValue(final ProgressHost progressHost, final float value) {
        ((MaterialButton)progressHost).setDisplayedWidthIncrease(value);
    }
}
