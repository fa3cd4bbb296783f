/*
 * Removes one tile's chip from a multi-select picker when its remove button is tapped. The tile id
 * is taken out of the selected-id set shared with the picker, and two static hub helpers then
 * redraw from that set. The list's checked rows are synced first, then the chip row and count are
 * rebuilt. All views, the adapter and the set are held by reference, so the redraw sees the same
 * state the removal changed.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Set;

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

    public ChipRemoveListener(CheckedItems shown, HorizontalScrollView chipScroll, LinearLayout chipContainer, ListView listView, TextView countView, RateoHubActivity hub, String tileId, Set selectedIds, boolean showAll) {
        this.selectedIds = selectedIds;
        this.tileId = tileId;
        this.listView = listView;
        this.adapter = shown;
        this.countView = countView;
        this.chipContainer = chipContainer;
        this.chipScroll = chipScroll;
        this.showAll = showAll;
        this.hub = hub;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The set is the caller's own instance, so this removal is visible to every other holder
        // of it; an id that is already absent leaves the set unchanged, and the views are still
        // refreshed.
        this.selectedIds.remove(this.tileId);
        // The list's checks are synced before the chips are rebuilt, so both redraws read the set
        // after the removal.
        RateoHubActivity.syncCheckedItems(this.listView, this.adapter, this.selectedIds);
        // showAll and the other arguments are passed through unchanged from construction.
        RateoHubActivity.showSelectedChips(this.countView, this.chipContainer, this.selectedIds, this.chipScroll, this.showAll, this.hub, this.listView, this.adapter);
    }
}
