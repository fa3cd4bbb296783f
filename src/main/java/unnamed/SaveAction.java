package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import rateo.app.R;

/**
 * Saves the widget appearance dialog: the theme into "rateo_preferences_v1" and the refresh mode
 * ("hourly" or "manual") into "rateo_widget_refresh_policy_v1", as the default and for every
 * placed widget of the four providers (the key the refresh worker reads); then the widgets are
 * redrawn. The saved holders take the new
 * values, so the dialog opens with them next time.
 */
public final class SaveAction {
    public final CheckedItems savedTheme;
    public final CheckedItems savedRefresh;

    public SaveAction(CheckedItems savedTheme, CheckedItems savedRefresh) {
        this.savedTheme = savedTheme;
        this.savedRefresh = savedRefresh;
    }

    public final void save(Context context, ThemeSetting theme, String refreshMode) {
        this.savedTheme.value = theme;
        this.savedRefresh.value = refreshMode;
        theme.save(context);
        String mode = "manual".equals(refreshMode) ? "manual" : "hourly";
        SharedPreferences policy = context.getSharedPreferences("rateo_widget_refresh_policy_v1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = policy.edit();
        editor.putString("default", mode);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (String provider : WidgetRefresher.PROVIDERS) {
            for (int id : manager.getAppWidgetIds(new ComponentName(context, provider))) {
                editor.putString("widget_" + id, mode);
            }
        }
        editor.apply();
        WidgetRefresher.refresh(0, context.getApplicationContext(), null);
        Toast.makeText(context, R.string.settings_saved, Toast.LENGTH_SHORT).show();
    }

    /** The stored default refresh mode of the widgets. */
    public static String loadRefreshMode(Context context) {
        String mode = context.getSharedPreferences("rateo_widget_refresh_policy_v1", Context.MODE_PRIVATE).getString("default", "hourly");
        return "manual".equals(mode) ? "manual" : "hourly";
    }
}
