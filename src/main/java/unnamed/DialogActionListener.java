/*
 * On a click of the dialog's button, saves the two drafts and then closes the dialog. The theme
 * draft's value is cast to ThemeSetting and the refresh draft's value to String, and both go to
 * the save action with the dialog's context.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Save button of the widget appearance dialog: saves both drafts and closes the dialog.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final SaveAction saveAction;
    public final CheckedItems themeDraft;
    public final CheckedItems refreshDraft;
    public final Dialog dialog;
    public final int mode;

    public DialogActionListener(SaveAction saveAction, CheckedItems themeDraft, CheckedItems refreshDraft, Dialog dialog, int mode) {
        this.saveAction = saveAction;
        this.themeDraft = themeDraft;
        this.refreshDraft = refreshDraft;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        this.saveAction.save(this.dialog.getContext(), (ThemeSetting) this.themeDraft.value, (String) this.refreshDraft.value);
        // The dialog is dismissed only after save returns, so a save that throws leaves the dialog
        // open.
        this.dialog.dismiss();
    }
}
