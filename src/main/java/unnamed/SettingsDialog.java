package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet the hub's settings dialogs (widget appearance) are shown in.
 */
public final class SettingsDialog extends BottomSheetDialog {
    public SettingsDialog(Context context) {
        super(context);
    }
}
