package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/** Checks (CommonHelpers with its range clamps) under the name its callers use, with the widget steps and map helpers. */
public abstract class MathUtils extends Checks {

    /** First step of a widget update: the widget now waits for a refresh. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        MiscUtils.requestUpdate(context, appWidgetManager, appWidgetId);
    }

    public static void clearWidgetPrefs(Context context, int appWidgetId) {
        MiscUtils.clearWidgetPrefs(context, appWidgetId);
    }

    public static String formatPrice(Context context, MarketQuote quote, double value) {
        return WidgetBinder.formatPrice(context, quote, value);
    }

    /** The pairs as an insertion-ordered map (kotlin mapOf). */
    public static Map mapOf(ValuePair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** The value of a key the map must hold (kotlin getValue). */
    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    /** A HashMap capacity that holds the expected size without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /** Cancels the job of the context. */
    public static void cancel(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }
}
