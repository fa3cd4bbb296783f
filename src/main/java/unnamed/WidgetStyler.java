package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RemoteViews;

import rateo.app.R;

/**
 * The widgets' appearance (ThemeSetting, saved by the hub's appearance dialog) and how it is
 * applied to a widget's views.
 */
public final class WidgetStyler {
    private WidgetStyler() {
    }

    public static WidgetStyle loadStyle(Context context, int appWidgetId) {
        ThemeSetting setting = ThemeSetting.load(context.getApplicationContext());
        float scale = setting.textScale / 100.0f;
        if (!(scale >= 0.7f && scale <= 1.6f)) {
            scale = 1.0f;
        }
        return new WidgetStyle(setting.isDark() ? "dark" : "light", setting.backgroundColor(), scale);
    }

    /**
     * Paints the background, colours the primary and secondary texts, the symbols and the buttons
     * for the theme; with a text scale other than 1 the texts are resized too.
     */
    public static void applyStyle(RemoteViews remoteViews, WidgetStyle identity, int[] primaryIds, int[] secondaryIds,
            int[] symbolIds, int[] buttonIds) {
        boolean light = identity.isLight();
        remoteViews.setInt(R.id.widgetRoot, "setBackgroundColor", identity.backgroundColor);
        int primary = Color.parseColor(light ? "#0F172A" : "#F8FAFC");
        int secondary = Color.parseColor(light ? "#475569" : "#94A3B8");
        int accent = Color.parseColor(light ? "#1D4ED8" : "#60A5FA");
        boolean scaled = identity.textScale != 1.0f;
        for (int id : primaryIds) {
            remoteViews.setTextColor(id, primary);
            if (scaled) {
                remoteViews.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, 15.0f * identity.textScale);
            }
        }
        for (int id : secondaryIds) {
            remoteViews.setTextColor(id, secondary);
            if (scaled) {
                remoteViews.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, 11.0f * identity.textScale);
            }
        }
        for (int id : symbolIds) {
            remoteViews.setTextColor(id, accent);
            if (scaled) {
                remoteViews.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, 12.0f * identity.textScale);
            }
        }
        for (int id : buttonIds) {
            remoteViews.setInt(id, "setColorFilter", accent);
        }
    }
}
