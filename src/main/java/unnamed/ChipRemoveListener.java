package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Set;

/**
 * Removes one tile from a selection set that is shared by reference, so other holders of the set
 * see the change.
 */
public final class ChipRemoveListener implements View.OnClickListener {
    public final CheckedItems adapter;
    public final LinearLayout chipContainer;
    public final HorizontalScrollView chipScroll;
    public final TextView countView;
    public final RateoHubActivity hub;
    public final ListView listView;
    public final Set selectedIds;
    public final boolean showAll;
    public final String tileId;

    public ChipRemoveListener(CheckedItems checkedItems, HorizontalScrollView chipScroll, LinearLayout linearLayout, ListView listView, TextView textView, RateoHubActivity rateoHubActivity, String str, Set set, boolean z) {
        this.selectedIds = set;
        this.tileId = str;
        this.listView = listView;
        this.adapter = checkedItems;
        this.countView = textView;
        this.chipContainer = linearLayout;
        this.chipScroll = chipScroll;
        this.showAll = z;
        this.hub = rateoHubActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Removal must come first, so that the list checks and the redrawn chips both reflect the
        // reduced set.
        this.selectedIds.remove(this.tileId);
        RateoHubActivity.syncCheckedItems(this.listView, this.adapter, this.selectedIds);
        // Chips are redrawn after the list checks are synced, keeping the count and chips
        // consistent with the list.
        RateoHubActivity.showSelectedChips(this.countView, this.chipContainer, this.selectedIds, this.chipScroll, this.showAll, this.hub, this.listView, this.adapter);
    }
}
