package unnamed;

/**
 * One place the update can be downloaded from.
 */
public final class DownloadSource {
    public final DownloadStore store;
    public final String url;

    public DownloadSource(DownloadStore store, String url) {
        this.store = store;
        this.url = url;
    }

    /** "bazaar", "myket", anything else is a direct download. */
    public static DownloadStore storeOf(String name) {
        if ("bazaar".equalsIgnoreCase(name)) {
            return DownloadStore.BAZAAR;
        }
        if ("myket".equalsIgnoreCase(name)) {
            return DownloadStore.MYKET;
        }
        return DownloadStore.DIRECT;
    }
}
