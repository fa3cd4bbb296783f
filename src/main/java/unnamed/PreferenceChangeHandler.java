/*
 * Handles results from the hub activity's settings and picker flows, dispatching on the stored
 * action. String results for range, market and currency unit are saved to the rateo_preferences_v1
 * preferences only if they match a fixed list, and two of these also trigger a widget refresh.
 * Boolean results either trigger a re-render or, when true, open a further screen.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Arrays;

import kotlin.Unit;
import rateo.app.R;

/**
 * Receives results from settings and picker screens. The action selects what the result updates
 * and fixes the type of the result: String for actions 0 to 2 and Boolean for every other action.
 */
public final class PreferenceChangeHandler implements ResultCollector {
    public final int action;
    public final RateoHubActivity activity;

    public PreferenceChangeHandler(RateoHubActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object collect(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (action) {
            case 0: {
                String range = (String) result;
                // Acts as a null check: a null result throws NullPointerException before any
                // preference is written.
                range.getClass();
                // An unlisted range is not saved, but the hero flags are still rewritten and the
                // widgets still refreshed.
                if (Arrays.asList("1h", "24h", "7d", "30d").contains(range)) {
                    activity.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().putString("default_chart_range", range).apply();
                }
                boolean isHeroBuyShown = CommonHelpers.isHeroBuyShown(activity);
                boolean isHeroChangeShown = CommonHelpers.isHeroChangeShown(activity);
                boolean isHeroChartShown = CommonHelpers.isHeroChartShown(activity);
                // The three hero flags are read through CommonHelpers and written back in one
                // edit, so they are stored even if they were only defaults before.
                activity.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().putBoolean("hero_show_buy", isHeroBuyShown).putBoolean("hero_show_change", isHeroChangeShown).putBoolean("hero_show_chart", isHeroChartShown).apply();
                Context applicationContext = activity.getApplicationContext();
                applicationContext.getClass();
                WidgetRefresher.refresh(6, applicationContext, null);
                return unit;
            }
            case 1: {
                String market = (String) result;
                market.getClass();
                // Any other market value is ignored silently, and this action triggers no widget
                // refresh.
                if (market.equals("iran") || market.equals("global")) {
                    activity.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().putString("default_market", market).apply();
                }
                return unit;
            }
            case 2: {
                String currencyUnit = (String) result;
                currencyUnit.getClass();
                // As with the chart range, the refresh below runs even when the unit was rejected.
                if (currencyUnit.equals("toman") || currencyUnit.equals("rial")) {
                    activity.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit().putString("currency_unit", currencyUnit).apply();
                }
                Context applicationContext = activity.getApplicationContext();
                applicationContext.getClass();
                WidgetRefresher.refresh(6, applicationContext, null);
                return unit;
            }
            case 3: {
                ((Boolean) result).getClass();
                activity.populateSettings();
                return unit;
            }
            case 4: {
                ((Boolean) result).getClass();
                activity.renderSettings();
                return unit;
            }
            case 5: {
                // The cast requires a Boolean result. A false result shows a short toast instead
                // of the chooser.
                boolean hasQuotes = ((Boolean) result).booleanValue();
                if (hasQuotes) {
                    activity.showWatchlistChooser();
                } else {
                    Toast.makeText(activity, R.string.widget_unavailable, Toast.LENGTH_SHORT).show();
                }
                return unit;
            }
            case 6: {
                ((Boolean) result).getClass();
                activity.renderWatchlist();
                return unit;
            }
            case 7: {
                ((Boolean) result).getClass();
                activity.renderAlerts();
                return unit;
            }
            case 8: {
                boolean hasQuotes = ((Boolean) result).booleanValue();
                if (hasQuotes) {
                    activity.showRatesManager();
                }
                return unit;
            }
            // Reached by any action other than 0 to 8, including negative values.
            default: {
                boolean hasQuotes = ((Boolean) result).booleanValue();
                if (hasQuotes) {
                    activity.showDataStatusScreen();
                }
                return unit;
            }
        }
    }
}
