package unnamed;

/**
 * MainActivity.onCreate's name for the hero-tile renderer (ScopeRenderer); assign it to
 * pulseScopeRenderer.
 */
public final class PulsePresenter extends ScopeRenderer {
    public PulsePresenter(ComponentContainer presenter) {
        super(presenter);
    }
}
