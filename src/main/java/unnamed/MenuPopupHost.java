package unnamed;

/**
 * A cascading menu popup; closeSuppressed is true while a parent menu is closed on purpose.
 */
public final class MenuPopupHost {
    public boolean closeSuppressed;
}
