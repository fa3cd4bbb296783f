package unnamed;

/**
 * Something that can be refreshed; force true refreshes even when nothing changed.
 */
public interface RefreshableComponent {
    void refresh(boolean force);
}
