package unnamed;

/** State of the Market Pulse refresh button: idle, loading, and the outcome of the last refresh. */
public enum PulseState {
    IDLE,
    LOADING,
    SUCCESS,
    PARTIAL,
    FAILED
}
