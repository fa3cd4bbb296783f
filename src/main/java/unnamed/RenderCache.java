package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * What was last pushed to each widget ("rateo_widget_render_v1"): its layout, the app version
 * that drew it and the fingerprints of its content and chart. An unchanged fingerprint skips the
 * push; another layout, another app version or a forced full update (full_<id> in
 * WidgetTilePrefs.PREFS) replaces the whole RemoteViews instead of merging into them.
 */
public final class RenderCache {
    public static final String PREFS = "rateo_widget_render_v1";

    private RenderCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WidgetRenderState getLastRender(Context context, int appWidgetId) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("layout_" + appWidgetId)) {
            return null;
        }
        return new WidgetRenderState(prefs.getInt("layout_" + appWidgetId, 0), prefs.getInt("version_" + appWidgetId, 0),
                prefs.getString("render_" + appWidgetId, null), prefs.getString("chart_" + appWidgetId, null));
    }

    public static void saveLastRender(Context context, int appWidgetId, int layoutRes, String fingerprint, String chartFingerprint) {
        prefs(context).edit().putInt("layout_" + appWidgetId, layoutRes).putInt("version_" + appWidgetId, versionCode(context))
                .putString("render_" + appWidgetId, fingerprint).putString("chart_" + appWidgetId, chartFingerprint).commit();
        WidgetTilePrefs.prefs(context).edit().remove("full_" + appWidgetId).commit();
    }

    public static boolean needsFullUpdate(Context context, int appWidgetId, int layoutRes) {
        WidgetRenderState last = getLastRender(context, appWidgetId);
        return last == null || last.layoutRes != layoutRes || last.versionCode != versionCode(context)
                || WidgetTilePrefs.prefs(context).getBoolean("full_" + appWidgetId, false);
    }

    /** The next push replaces the widget's views in full. */
    public static void requestFullUpdate(Context context, int appWidgetId) {
        WidgetTilePrefs.prefs(context).edit().putBoolean("full_" + appWidgetId, true).commit();
    }

    public static void clear(Context context, int appWidgetId) {
        prefs(context).edit().remove("layout_" + appWidgetId).remove("version_" + appWidgetId)
                .remove("render_" + appWidgetId).remove("chart_" + appWidgetId).commit();
    }

    /** SHA-256 (hex) of the values' text forms, each followed by a separator. */
    public static String hashOf(Object[] values) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (Object value : values) {
            String text = value instanceof Object[] ? Arrays.deepToString((Object[]) value)
                    : value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value);
            digest.update(text.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0x1f);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String fingerprint(Object... values) throws IOException, NoSuchAlgorithmException {
        return hashOf(values);
    }

    /** The value of a finished coroutine state (kotlinx JobSupport's unboxState). */
    public static Object unboxState(Object state) {
        return kotlinx.coroutines.JobSupportKt.unboxState(state);
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
