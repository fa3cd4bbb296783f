package unnamed;

/**
 * Base of AlwaysReadyResult: a result that can hand back itself.
 */
public abstract class BaseResult {
    public abstract BaseResult self();
}
