/*
 * Reports a fixed state: it returns itself from self, is never closed and is always ready.
 */
package unnamed;

public final class AlwaysReadyResult extends BaseResult implements ReadyState {
    @Override
    public final AlwaysReadyResult self() {
        return this;
    }

    @Override
    public final boolean isClosed() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return true;
    }
}
