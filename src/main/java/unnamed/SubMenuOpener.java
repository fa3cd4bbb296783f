package unnamed;

public final class SubMenuOpener implements Runnable {
    public final CallbackHolder host;
    public final MenuInfo parentPresenter;
    public final MenuEntry subMenuItem;
    public final MenuModel presenter;

    public SubMenuOpener(CallbackHolder host, MenuInfo parentPresenter, MenuEntry subMenuItem, MenuModel presenter) {
        this.host = host;
        this.parentPresenter = parentPresenter;
        this.subMenuItem = subMenuItem;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // host.callback must be a MenuPopupHost, or this cast throws.
        MenuPopupHost popup = (MenuPopupHost)this.host.callback;
        MenuInfo info = this.parentPresenter;
        if (info != null) {
            // closeSuppressed is set only while the parent menu closes and is cleared right after.
            popup.closeSuppressed = true;
            info.menu.close(false);
            popup.closeSuppressed = false;
        }
        MenuEntry item = this.subMenuItem;
        // Only enabled items that have a submenu are acted on, with flag 4.
        if (item.isEnabled() && item.hasSubMenu()) {
            this.presenter.performItemAction(item, null, 4);
        }
    }
}
