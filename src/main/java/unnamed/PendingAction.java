package unnamed;

/**
 * An action a confirmation dialog runs from its positive button.
 */
public interface PendingAction {
    void execute();
}
