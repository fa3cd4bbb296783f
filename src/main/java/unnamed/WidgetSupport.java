package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Widget size and the app-language strings the renderers draw. */
public final class WidgetSupport {
    private WidgetSupport() {
    }

    /**
     * The widget's size in dp from its options: in portrait the minimum width and maximum height,
     * in landscape the maximum width and minimum height. A size the host has not reported (0)
     * takes the default.
     */
    public static WidgetSize widgetSizeDp(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int defaultWidth, int defaultHeight) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = 0;
        int height = 0;
        if (options != null) {
            width = options.getInt(landscape ? AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
            height = options.getInt(landscape ? AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        }
        return new WidgetSize(width > 0 ? width : defaultWidth, height > 0 ? height : defaultHeight);
    }

    /** The string in the app's chosen language ("dolarrates_ui"), not the system one. */
    public static String localizedString(Context context, int resId) {
        return localizedContext(context).getString(resId);
    }

    public static String localizedString(Context context, int resId, Object... args) {
        return localizedContext(context).getString(resId, args);
    }

    public static Context localizedContext(Context context) {
        String language = CommonHelpers.getSelectedLanguage(context);
        Locale locale = Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

}
