package unnamed;

import android.app.Dialog;

/**
 * The dialog a picker's confirm button closes once a selection is accepted.
 */
public final class DialogHandle {
    public final Dialog dialog;

    public DialogHandle(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
