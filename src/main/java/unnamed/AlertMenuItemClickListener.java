/*
 * Handles the overflow menu of one price alert. Item id 1 opens the alert's sheet, and item id 2
 * asks for confirmation before deleting that alert. Any other item returns false so that other
 * menu handling can still run. The sheet, hub activity and alert are fixed at construction, so
 * each alert needs its own listener.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.example.widgetbonbast.RateoHubActivity;

import rateo.app.R;

/**
 * The alert and sheet given at construction are the only targets of this listener; the hub is used
 * as the dialog's context.
 */
public final class AlertMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Alert alert;
    public final AlertSheet sheet;

    public AlertMenuItemClickListener(AlertSheet sheet, RateoHubActivity hub, Alert alert) {
        this.sheet = sheet;
        this.hub = hub;
        this.alert = alert;
    }

    public final RateoHubActivity hub;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                return false;
            }
            // Deleting is not done on the tap itself: it runs only if the user presses the
            // dialog's positive button, which hands the hub and alert to DeleteAlertListener with
            // kind 0.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.hub);
            alertDialogBuilder.setTitle(R.string.alert_delete_title);
            alertDialogBuilder.setMessage(R.string.alert_delete_message);
            // A null listener means the cancel button only closes the dialog.
            alertDialogBuilder.setNegativeButton(R.string.action_cancel, null);
            alertDialogBuilder.setPositiveButton(R.string.alert_action_delete, new DeleteAlertListener(0, this.hub, this.alert));
            alertDialogBuilder.show();
            return true;
        }
        // Returning true for both handled ids marks the click as consumed.
        this.sheet.open();
        return true;
    }
}
