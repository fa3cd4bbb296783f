/*
 * Builds once, at class load, a WorkManager log tag for "BatteryNotLowTracker" with the library's
 * prefix.
 */
package unnamed;

public abstract class BatteryNotLowConstants {
    public static final String TAG;

    static {
        TAG = androidx.work.Logger.tagWithPrefix("BatteryNotLowTracker");
    }
}
