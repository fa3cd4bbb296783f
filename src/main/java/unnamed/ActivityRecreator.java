/*
 * Looks up, once at class load, the hidden members needed to stop and relaunch an activity by
 * reflection, each through a helper that swallows any Throwable and yields null. Fields are read
 * from Activity itself; methods come from the activity thread class and are all skipped when that
 * class cannot be found.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection handles for recreating an activity through the activity thread on releases before
 * API 28 (TargetRunnable task 0). A handle that cannot be found stays null.
 */
public final class ActivityRecreator {
    /**
     * Bound to the main looper so posted work runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    /**
     * Two signatures of the same method are probed; either may be null, so callers use whichever
     * exists.
     */
    public static final Method performStopMethod = method("performStopActivity", android.os.IBinder.class, boolean.class, String.class);
    public static final Method performStopMethodCompat = method("performStopActivity", android.os.IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27; null on every other release.
     */
    public static final Method requestRelaunchActivityMethod = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? method("requestRelaunchActivity", android.os.IBinder.class, java.util.List.class, java.util.List.class, int.class, boolean.class, android.content.res.Configuration.class, android.content.res.Configuration.class, boolean.class, boolean.class)
            : null;

    private ActivityRecreator() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        // Static fields initialise in textual order, so activityThreadClass is already set when
        // the method fields above call this.
        if (activityThreadClass == null) {
            return null;
        }
        try {
            // Matches the exact parameter types, so a differing signature yields null.
            Method m = activityThreadClass.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
