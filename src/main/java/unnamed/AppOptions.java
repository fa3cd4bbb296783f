package unnamed;

/**
 * The FirebaseOptions values the App Check network client reads.
 */
public final class AppOptions {
    public final String apiKey;
    public final String appId;
    public final String projectId;

    public AppOptions(String apiKey, String appId, String projectId) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.projectId = projectId;
    }
}
