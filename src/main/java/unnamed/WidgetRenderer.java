package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/** Second step of a widget update: the next push replaces the widget's views in full. */
public final class WidgetRenderer {
    private WidgetRenderer() {
    }

    public static void render(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RenderCache.requestFullUpdate(context, appWidgetId);
    }
}
