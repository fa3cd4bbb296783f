package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One open menu of a cascading popup.
 */
public final class MenuInfo {
    public final MenuBuilder menu;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
