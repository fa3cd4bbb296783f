package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Arrays;

import kotlin.Unit;
import rateo.app.R;

/**
 * Receives results from settings and picker screens. The action selects what the result updates
 * and fixes the type of obj: String for actions 0 to 2 and Boolean for every other action.
 */
public final class PreferenceChangeHandler implements ResultCollector {
    public final int action;
    public final RateoHubActivity activity;

    public PreferenceChangeHandler(RateoHubActivity rateoHubActivity, int action) {
        this.action = action;
        this.activity = rateoHubActivity;
    }

    @Override
    public final Object collect(Object obj) {
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        RateoHubActivity rateoHubActivity = this.activity;
        switch (action) {
            case 0: {
                String str = (String) obj;
                // getClass() acts as a null check, so a null result throws before anything is
                // stored.
                str.getClass();
                // A value outside these four is not stored, but the hero flags and the widget
                // refresh below still run.
                if (Arrays.asList(new String[]{"1h", "24h", "7d", "30d"}).contains(str)) {
                    rateoHubActivity.getSharedPreferences("rateo_preferences_v1", 0).edit().putString("default_chart_range", str).apply();
                }
                boolean isHeroBuyShown = CommonHelpers.isHeroBuyShown(rateoHubActivity);
                boolean isHeroChangeShown = CommonHelpers.isHeroChangeShown(rateoHubActivity);
                boolean isHeroChartShown = CommonHelpers.isHeroChartShown(rateoHubActivity);
                // All three hero flags are written through one editor and committed in a single
                // apply.
                rateoHubActivity.getSharedPreferences("rateo_preferences_v1", 0).edit().putBoolean("hero_show_buy", isHeroBuyShown).putBoolean("hero_show_change", isHeroChangeShown).putBoolean("hero_show_chart", isHeroChartShown).apply();
                Context applicationContext = rateoHubActivity.getApplicationContext();
                applicationContext.getClass();
                // The application context is passed, so the refresh is not tied to this activity's
                // lifetime.
                WidgetRefresher.refresh(6, applicationContext, null);
                return unit;
            }
            case 1: {
                String str = (String) obj;
                str.getClass();
                // Any value other than these two leaves the stored market unchanged. No widget
                // refresh follows, unlike the range and unit cases.
                if (str.equals("iran") || str.equals("global")) {
                    rateoHubActivity.getSharedPreferences("rateo_preferences_v1", 0).edit().putString("default_market", str).apply();
                }
                return unit;
            }
            case 2: {
                String str = (String) obj;
                str.getClass();
                if (str.equals("toman") || str.equals("rial")) {
                    rateoHubActivity.getSharedPreferences("rateo_preferences_v1", 0).edit().putString("currency_unit", str).apply();
                }
                Context applicationContext = rateoHubActivity.getApplicationContext();
                applicationContext.getClass();
                WidgetRefresher.refresh(6, applicationContext, null);
                return unit;
            }
            // Cases 3, 4, 6 and 7 ignore the Boolean's value and always act. The cast and
            // getClass() still throw on a non-Boolean or null result.
            case 3: {
                ((Boolean) obj).getClass();
                rateoHubActivity.populateSettings();
                return unit;
            }
            case 4: {
                ((Boolean) obj).getClass();
                rateoHubActivity.renderSettings();
                return unit;
            }
            case 5: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (booleanValue) {
                    rateoHubActivity.showWatchlistChooser();
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(rateoHubActivity, R.string.widget_unavailable, 0).show();
                }
                return unit;
            }
            case 6: {
                ((Boolean) obj).getClass();
                rateoHubActivity.renderWatchlist();
                return unit;
            }
            case 7: {
                ((Boolean) obj).getClass();
                rateoHubActivity.renderAlerts();
                return unit;
            }
            case 8: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Case 8 and the default case do nothing on false.
                if (booleanValue) {
                    rateoHubActivity.showRatesManager();
                }
                return unit;
            }
            default: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (booleanValue) {
                    rateoHubActivity.showDataStatusScreen();
                }
                return unit;
            }
        }
    }
}
