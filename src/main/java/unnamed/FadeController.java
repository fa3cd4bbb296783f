package unnamed;

/**
 * Updates a fade once per posted pass; pendingUpdate is true while a pass is posted.
 */
public abstract class FadeController {
    public boolean pendingUpdate;

    public abstract void update(boolean animate);
}
