package unnamed;

/**
 * Where an update can be downloaded. By ordinal: 0 Cafe Bazaar, 1 Myket, 2 a direct download.
 */
public enum DownloadStore {
    BAZAAR,
    MYKET,
    DIRECT
}
