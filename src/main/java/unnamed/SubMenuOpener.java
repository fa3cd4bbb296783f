/*
 * Runnable that first closes the next menu level held in nextInfo, if there is one, and then opens
 * the chosen item's submenu through the menu when that item is enabled and has a submenu.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public final class SubMenuOpener implements Runnable {
    public final CallbackHolder host;
    public final MenuInfo nextInfo;
    public final MenuItem subMenuItem;
    public final MenuBuilder menu;

    public SubMenuOpener(CallbackHolder host, MenuInfo nextInfo, MenuItem subMenuItem, MenuBuilder menu) {
        this.host = host;
        this.nextInfo = nextInfo;
        this.subMenuItem = subMenuItem;
        this.menu = menu;
    }

    @Override
    public final void run() {
        MenuPopupHost popup = (MenuPopupHost)this.host.callback;
        MenuInfo info = this.nextInfo;
        if (info != null) {
            // closeSuppressed on the host's popup is true only while close(false) runs and is
            // cleared right after.
            popup.closeSuppressed = true;
            info.menu.close(false);
            popup.closeSuppressed = false;
        }
        MenuItem item = this.subMenuItem;
        // A disabled item or an item without a submenu leaves the menu untouched.
        if (item.isEnabled() && item.hasSubMenu()) {
            this.menu.performItemAction(item, null, 4);
        }
    }
}
