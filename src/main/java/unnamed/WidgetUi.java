package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/** WidgetSupport under the names the watchlist renderer uses. */
public final class WidgetUi {
    private WidgetUi() {
    }

    public static WidgetSize getWidgetSize(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int defaultWidth, int defaultHeight) {
        return WidgetSupport.widgetSizeDp(context, appWidgetManager, appWidgetId, defaultWidth, defaultHeight);
    }

    public static String getLocalizedString(Context context, int resId) {
        return WidgetSupport.localizedString(context, resId);
    }
}
