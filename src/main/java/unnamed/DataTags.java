package unnamed;

/** The log tag of the work-data serializer. */
public final class DataTags {
    public static final String TAG = "WM-Data";

    private DataTags() {
    }
}
