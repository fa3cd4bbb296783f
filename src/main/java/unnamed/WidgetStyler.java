package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

/** WidgetIdentityHelper under the names the watchlist renderer uses. */
public final class WidgetStyler {
    private WidgetStyler() {
    }

    public static WidgetStyle loadStyle(Context context, int appWidgetId) {
        return WidgetIdentityHelper.identityFor(context, appWidgetId);
    }

    public static void applyStyle(RemoteViews remoteViews, WidgetStyle identity, int[] primaryIds, int[] secondaryIds,
            int[] symbolIds, int[] buttonIds) {
        WidgetIdentityHelper.applyTextSizing(remoteViews, identity, primaryIds, secondaryIds, symbolIds, buttonIds);
    }

    public static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetIdentityHelper.refreshIdentity(context, appWidgetManager, appWidgetId);
    }
}
