package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ranges.RangesKt;

/**
 * Quiet hours of the price alerts ("rateo_price_alert_settings": quiet_enabled,
 * quiet_start_minute, quiet_end_minute, minutes of the day). Alerts raised inside the window post
 * silently. The defaults are 23:00 to 07:00, off.
 */
public final class QuietHours {
    public final boolean enabled;
    public final int startMinute;
    public final int endMinute;

    public QuietHours(boolean enabled, int startMinute, int endMinute) {
        this.enabled = enabled;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    /** Kotlin copy(): mask bit 1 keeps enabled, bit 2 startMinute, bit 4 endMinute. */
    public static QuietHours copy(QuietHours quietHours, boolean enabled, int startMinute, int endMinute, int mask) {
        return new QuietHours((mask & 1) != 0 ? quietHours.enabled : enabled,
                (mask & 2) != 0 ? quietHours.startMinute : startMinute,
                (mask & 4) != 0 ? quietHours.endMinute : endMinute);
    }

    public static QuietHours load(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("rateo_price_alert_settings", Context.MODE_PRIVATE);
        return new QuietHours(prefs.getBoolean("quiet_enabled", false), prefs.getInt("quiet_start_minute", 1380),
                prefs.getInt("quiet_end_minute", 420));
    }

    public final void save(Context context) {
        context.getApplicationContext().getSharedPreferences("rateo_price_alert_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("quiet_enabled", this.enabled)
                .putInt("quiet_start_minute", RangesKt.coerceIn(this.startMinute, 0, 1439))
                .putInt("quiet_end_minute", RangesKt.coerceIn(this.endMinute, 0, 1439)).apply();
    }

    /** "HH:mm" of a minute of the day. */
    public static String format(int minute) {
        return String.format(java.util.Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }
}
