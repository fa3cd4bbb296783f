package unnamed;

/**
 * Holds the callback a posted menu action reports to (a MenuPopupHost for SubMenuOpener).
 */
public final class CallbackHolder {
    public Object callback;

    public CallbackHolder(Object callback) {
        this.callback = callback;
    }
}
