/*
 * When the bottom sheet dialog is shown, finds its sheet container, makes the container's
 * background transparent and moves the sheet's behavior straight to the expanded state.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens a bottom sheet dialog fully expanded, on a transparent container so the content's own
 * rounded background shows.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final int mode;

    public DialogShowListener(BottomSheetDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View sheet = this.dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // If the dialog's layout has no sheet view, the dialog keeps its default background and
        // state.
        if (sheet == null) {
            return;
        }
        sheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
        // With collapsed skipped, dragging the sheet down hides it instead of stopping at the peek
        // height.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
