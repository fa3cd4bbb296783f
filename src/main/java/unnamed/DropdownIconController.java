/*
 * Holds a dropdown text view and its end icon, and sets the icon's checked state when asked.
 */
package unnamed;

import android.widget.AutoCompleteTextView;
import android.widget.Checkable;

/**
 * Keeps a dropdown's end icon checked while its popup is showing.
 */
public final class DropdownIconController {
    public final AutoCompleteTextView autoCompleteView;
    public final Checkable endIcon;
    public boolean popupShowing;

    public DropdownIconController(AutoCompleteTextView autoCompleteView, Checkable endIcon) {
        this.autoCompleteView = autoCompleteView;
        this.endIcon = endIcon;
    }

    public void setEndIconChecked(boolean checked) {
        // A null end icon turns the call into a no-op, so the controller also works for a dropdown
        // without an icon.
        if (this.endIcon != null) {
            this.endIcon.setChecked(checked);
        }
    }
}
