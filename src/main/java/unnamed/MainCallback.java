package unnamed;

import android.content.Intent;

import com.example.widgetbonbast.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks MainActivity hands out: mode 0 receives a pulse report for every region; mode 1 (pulse
 * rows) and mode 3 (rate tiles) open the hub on the tapped quote's detail; mode 2 is the
 * presenter's row binder and receives the bound row.
 */
public final class MainCallback implements Function1, RowBinder {
    public final int mode;
    public final MainActivity activity;

    public MainCallback(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        if (activity.destroyed) {
            return Unit.INSTANCE;
        }
        switch (mode) {
            case 0:
                if (value instanceof PulseReport) {
                    activity.applyPulseReport((PulseReport) value, null);
                }
                break;
            case 1:
            case 3: {
                String id = value instanceof MarketQuote ? ((MarketQuote) value).id : value != null ? value.toString() : null;
                if (id != null) {
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.example.widgetbonbast.RateoHubActivity");
                    intent.putExtra("rateo.destination", "detail");
                    intent.putExtra("rateo.open_tile_id", id);
                    activity.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
