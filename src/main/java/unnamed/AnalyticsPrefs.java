package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Local usage analytics: counters kept in the "rateo_analytics" preferences; nothing leaves the
 * device. Collection follows the "opted_in" setting (on unless turned off).
 */
public final class AnalyticsPrefs {
    /** The metrics that are counted. */
    public static final List<String> entries = Arrays.asList("opens", "foreground_seconds", "screen", "refresh");
    /** The screens whose views are counted. */
    public static final List<String> screenNames = Arrays.asList("rates", "convert", "pulse");
    /** elapsedRealtime at the start of the current foreground session, or 0 when none is counted. */
    public static long foregroundStartTime;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("rateo_analytics", Context.MODE_PRIVATE);
    }

    private static void save(SharedPreferences.Editor editor, boolean immediate) {
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean isOptedIn(Context context) {
        return prefs(context).getBoolean("opted_in", true);
    }

    /** Applies the opt-in setting: without it, the stored counters are dropped. */
    public static void applySettings(Context context, boolean immediate) {
        if (!isOptedIn(context)) {
            SharedPreferences prefs = prefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("count_")) {
                    editor.remove(key);
                }
            }
            save(editor, immediate);
        }
    }

    /** Adds value to the named counter, when opted in. */
    public static void logEvent(Context context, String name, long value) {
        if (!isOptedIn(context)) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        save(prefs.edit().putLong("count_" + name, prefs.getLong("count_" + name, 0L) + value), false);
    }

    /** Stamps the wall-clock start of the foreground session. */
    public static void markSessionStart(Context context, boolean immediate) {
        save(prefs(context).edit().putLong("session_started_at", System.currentTimeMillis()), immediate);
    }

    /** Stamps the wall-clock end of the foreground session. */
    public static void markSessionEnd(Context context, boolean immediate) {
        save(prefs(context).edit().putLong("session_ended_at", System.currentTimeMillis()), immediate);
    }

    public static void logScreen(Context context, String screen) {
        logEvent(context, "screen_" + screen, 1L);
    }

    public static void logRefreshOutcome(Context context, String outcome) {
        logEvent(context, "refresh_" + outcome, 1L);
    }
}
