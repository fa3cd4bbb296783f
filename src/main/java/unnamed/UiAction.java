package unnamed;

/**
 * An action run on the UI once a pending result has been applied.
 */
public interface UiAction {
    void perform();
}
