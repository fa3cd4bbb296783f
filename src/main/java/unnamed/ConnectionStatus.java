package unnamed;

/**
 * The toolbar status dot: 0 LOADING gray, 1 FRESH green with glow,
 * 2 CACHE yellow (data from the cache files), 3 ERROR red (nothing to show).
 */
public enum ConnectionStatus {
    LOADING,
    FRESH,
    CACHE,
    ERROR
}
