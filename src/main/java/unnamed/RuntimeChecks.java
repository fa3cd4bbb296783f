package unnamed;

import com.example.widgetbonbast.MainActivity;

/** CommonHelpers under the name its callers use. */
public abstract class RuntimeChecks extends CommonHelpers {

    public static String receiverPermission(MainActivity activity) {
        return getReceiverPermission(activity);
    }
}
