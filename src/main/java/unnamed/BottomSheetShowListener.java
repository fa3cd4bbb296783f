/*
 * Sizes and pins the bottom sheet of a Material bottom-sheet dialog when it is shown. The object
 * is registered as the dialog's show listener. On show, it looks up the sheet container by the
 * library's design_bottom_sheet id, clears its background and opens it fully expanded. The stored
 * mode chooses how the owner is cast and which height and drag settings apply. Modes 0 to 6 size
 * the sheet from the owning activity's screen height. Any other mode leaves the height alone and
 * re-applies window insets to a scroll view.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import rateo.app.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    /**
     * Selects the switch branch in onShow. Values 0 to 6 need a RateoHubActivity owner, and any
     * other value needs a NestedScrollView owner.
     */
    public final int mode;
    public final BottomSheetDialog dialog;
    /**
     * Cast to a concrete type only inside onShow, so a mismatch between owner and mode shows up as
     * a ClassCastException at show time, not at construction.
     */
    public final KeyEvent.Callback owner;

    public BottomSheetShowListener(BottomSheetDialog dialog, KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        FrameLayout bottomSheet;
        int mode = this.mode;
        KeyEvent.Callback callback = this.owner;
        BottomSheetDialog sheetDialog = this.dialog;
        // Modes 0 to 6 differ only in the height fraction and in whether dragging is turned off. Fractions
        // are 0.92 for modes 0 to 2, 0.9 for mode 3, 0.88 for modes 4 and 6, and 0.86 for mode 5.
        // Dragging is turned off only in modes 1, 2, 4 and 5.
        switch (mode) {
            case 0: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                // Null if the dialog's content has no such view. Each branch then returns without
                // changing anything.
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // The sheet container draws no background of its own.
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    // Uses the display metrics' full pixel height, so the fraction is of the
                    // screen height, not of the dialog window.
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    // Mutates the existing layout params in place. For example, 2400 px × 0.92 =
                    // 2208 px, and the int cast truncates any fraction.
                    bottomSheet.getLayoutParams().height = (int) (0.92f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    // Expanding together with skip-collapsed means a downward drag from expanded
                    // hides the sheet rather than stopping at the collapsed peek height.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    return;
                }
                return;
            }
            case 1: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    bottomSheet.getLayoutParams().height = (int) (0.92f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    // With dragging off, touch drags no longer move the sheet, so it stays
                    // expanded until the dialog is dismissed another way.
                    behavior.setDraggable(false);
                    return;
                }
                return;
            }
            case 2: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    bottomSheet.getLayoutParams().height = (int) (0.92f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    behavior.setDraggable(false);
                    return;
                }
                return;
            }
            case 3: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    // For example, 2000 px × 0.9 = 1800 px.
                    bottomSheet.getLayoutParams().height = (int) (0.9f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    return;
                }
                return;
            }
            case 4: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    bottomSheet.getLayoutParams().height = (int) (0.88f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    behavior.setDraggable(false);
                    return;
                }
                return;
            }
            case 5: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    // The smallest fraction among the modes. For example, 2000 px × 0.86 = 1720
                    // px.
                    bottomSheet.getLayoutParams().height = (int) (0.86f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    behavior.setDraggable(false);
                    return;
                }
                return;
            }
            case 6: {
                RateoHubActivity activity = (RateoHubActivity) callback;
                bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    bottomSheet.getLayoutParams().height = (int) (0.88f * ((float) screenHeight));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                    return;
                }
                return;
            }
            // The owner cast happens before the null check, so a non-scroll-view owner fails even
            // if the sheet is missing.
            default: {
                // This branch forces no height, so the sheet keeps its own measured size. Skip-collapsed
                // is also set before the state here, the reverse of the order in the other modes.
                NestedScrollView nestedScrollView = (NestedScrollView) callback;
                View sheetView = sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (sheetView != null) {
                    sheetView.setBackgroundColor(Color.TRANSPARENT);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetView);
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // Runs whether or not the sheet view was found, asking the system to dispatch
                // window insets to the scroll view again.
                ViewCompat.requestApplyInsets(nestedScrollView);
                return;
            }
        }
    }
}
