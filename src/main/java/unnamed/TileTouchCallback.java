package unnamed;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MainActivity;

/**
 * Reorders rate tiles by drag (any direction, no swipe). When a drag ends the whole order is saved
 * as comma-separated tile ids under MainActivity's tileOrderKey, and userReorderedKey is set, so
 * orderTiles applies it from then on, also after a restart.
 */
public final class TileTouchCallback extends ItemTouchHelper.Callback {
    public final MainActivity activity;
    public boolean moved;

    public TileTouchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    /** Dragging starts from the card's long press (RatesAdapter), not from the helper's own. */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        RatesAdapter adapter = activity.adapter;
        if (adapter == null) {
            return false;
        }
        boolean done = adapter.moveItem(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        moved |= done;
        return done;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof RateCardHolder) {
            ((RateCardHolder) viewHolder).dragging = false;
        }
        if (moved) {
            moved = false;
            saveOrder();
        }
    }

    public final void saveOrder() {
        RatesAdapter adapter = activity.adapter;
        if (adapter == null) {
            return;
        }
        StringBuilder order = new StringBuilder();
        for (Object o : adapter.allItems) {
            if (order.length() > 0) {
                order.append(',');
            }
            order.append(((MarketQuote) o).id);
        }
        SharedPreferences.Editor editor = activity.prefs().edit();
        editor.putString(activity.tileOrderKey, order.toString());
        editor.putBoolean(activity.userReorderedKey, true);
        editor.apply();
    }
}
