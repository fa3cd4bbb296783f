package unnamed;

/** The status-dot values under the name onCreate uses; they are ConnectionStatus values. */
public final class LoadState {
    public static final ConnectionStatus LOADING = ConnectionStatus.LOADING;
    public static final ConnectionStatus ERROR = ConnectionStatus.ERROR;

    private LoadState() {
    }
}
