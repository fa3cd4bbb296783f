package unnamed;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Set;

/**
 * The rates manager's list and chip row together: the list adapter, the rows it shows, and the
 * views that show the selected tiles as removable chips with their count.
 */
public final class ChipAdapter {
    public final ChoiceListAdapter adapter;
    public final CheckedItems shown;
    public final TextView countView;
    public final LinearLayout chipContainer;
    public final HorizontalScrollView chipScroll;
    public final boolean showAll;

    public ChipAdapter(ChoiceListAdapter adapter, CheckedItems shown, TextView countView, LinearLayout chipContainer, HorizontalScrollView chipScroll, boolean showAll) {
        this.adapter = adapter;
        this.shown = shown;
        this.countView = countView;
        this.chipContainer = chipContainer;
        this.chipScroll = chipScroll;
        this.showAll = showAll;
    }

    /** Redraws the list rows and the chips for the selection. */
    public final void refresh(Set selectedIds, RateoHubActivity hub, ListView listView) {
        this.adapter.notifyDataSetChanged();
        RateoHubActivity.showSelectedChips(this.countView, this.chipContainer, selectedIds, this.chipScroll, this.showAll, hub, listView, this.shown);
    }
}
