/*
 * Fills the hero tiles of one market from a list of TileData. Slot i of each id array belongs to
 * element i of the list, so the four arrays must stay the same length and order. Global or Iran
 * picks which id set is used.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.MiniTrendView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import rateo.app.R;

/**
 * Draws the four hero tiles of a market (MainActivity.renderPulse passes at most four TileData):
 * title, value, 24h change and the 24h sparkline, and a tap opens the tile's detail through the
 * presenter's callback. Slots without a tile are hidden. The presenter is the ComponentContainer
 * built with (activity, number format, update callback, dark-mode supplier, detail callback).
 */
public class ScopeRenderer {
    /**
     * Slot order here matches the label, value and trend arrays: index 0 of each array is the same
     * tile.
     */
    public static final int[] globalHeroIds = new int[]{
        R.id.heroPulseNasdaq, R.id.heroPulseGold, R.id.heroPulseBrent, R.id.heroPulseBtc
    };
    public static final int[] iranHeroIds = new int[]{
        R.id.heroPulseNasdaqIran, R.id.heroPulseGoldIran, R.id.heroPulseBrentIran, R.id.heroPulseBtcIran
    };
    public static final int[] globalTrendIds = new int[]{
        R.id.trendPulseNasdaq, R.id.trendPulseGold, R.id.trendPulseBrent, R.id.trendPulseBtc
    };
    public static final int[] iranTrendIds = new int[]{
        R.id.trendPulseNasdaqIran, R.id.trendPulseGoldIran, R.id.trendPulseBrentIran, R.id.trendPulseBtcIran
    };

    public final ComponentContainer presenter;

    public ScopeRenderer(ComponentContainer presenter) {
        this.presenter = presenter;
    }

    public final void render(Market market, List summary) {
        MainActivity activity = (MainActivity) presenter.host;
        boolean global = market == Market.GLOBAL;
        // The Iran and global sets are separate views, so rendering one market never touches the
        // other's tiles.
        int[] heroIds = global ? globalHeroIds : iranHeroIds;
        int[] labelIds = global ? MarketPulseStyler.usLabelIds : MarketPulseStyler.iranLabelIds;
        int[] valueIds = global ? MarketPulseStyler.usValueIds : MarketPulseStyler.iranValueIds;
        int[] trendIds = global ? globalTrendIds : iranTrendIds;
        for (int i = 0; i < heroIds.length; i++) {
            View hero = activity.findViewById(heroIds[i]);
            // A layout without this hero slot is skipped, along with its label, value and trend.
            if (hero == null) {
                continue;
            }
            // A null or short list hides the remaining slots. For example, a list of two tiles
            // shows slots 0 and 1 and hides slots 2 and 3.
            final TileData tile = summary != null && i < summary.size() ? (TileData) summary.get(i) : null;
            if (tile == null) {
                // The old listener is dropped so that tapping a hidden slot cannot open a tile
                // from an earlier render.
                hero.setOnClickListener(null);
                // INVISIBLE rather than GONE, so the hidden slot keeps its space and the other
                // tiles do not shift.
                hero.setVisibility(View.INVISIBLE);
                continue;
            }
            hero.setVisibility(View.VISIBLE);
            TextView label = activity.findViewById(labelIds[i]);
            if (label != null) {
                label.setText(tile.label);
            }
            TextView value = activity.findViewById(valueIds[i]);
            if (value != null) {
                value.setText(tile.value);
            }
            // The change text is found by tag inside this hero, not by id, so the same tag serves
            // both markets.
            View changeView = hero.findViewWithTag("pulse.role.change");
            if (changeView instanceof TextView) {
                bindChange((TextView) changeView, tile.change24h);
            }
            MiniTrendView trend = activity.findViewById(trendIds[i]);
            if (trend != null) {
                // The 24h change is passed with the history, so the sparkline can match the
                // direction of the change text.
                trend.setData(tile.history24h, tile.change24h);
            }
            hero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read when the tap happens, not when the tile is bound, so a
                    // callback set after rendering still applies. A non-Function1 value makes the
                    // tap do nothing.
                    Object callback = presenter.entries;
                    if (callback instanceof Function1) {
                        ((Function1) callback).invoke(tile);
                    }
                }
            });
        }
    }

    /** Signed percent, green up, red down, grey when unknown or under 0.01%. */
    public final void bindChange(TextView view, Double change) {
        // A change that rounds to nothing counts as flat. For example, 0.004 is still formatted
        // but drawn grey, while 0.02 gets green.
        if (change == null || Math.abs(change.doubleValue()) < 0.01d) {
            // A missing change shows a dash instead of a number.
            view.setText(change == null ? "\u2014" : PulseAccordionRenderer.formatChange(change.doubleValue()));
            view.setTextColor(0xFF94A3B8);
            return;
        }
        view.setText(PulseAccordionRenderer.formatChange(change.doubleValue()));
        view.setTextColor(change.doubleValue() > 0 ? 0xFF22C55E : 0xFFEF4444);
    }
}
