package unnamed;

/**
 * Whether price-alert notifications can be shown: granted when they can, permanentlyDenied when the
 * user refused them after being asked (or turned them off) and the app may not ask again.
 */
public final class PermissionState {
    public final boolean granted;
    public final boolean permanentlyDenied;

    public PermissionState(boolean granted, boolean permanentlyDenied) {
        this.granted = granted;
        this.permanentlyDenied = permanentlyDenied;
    }
}
