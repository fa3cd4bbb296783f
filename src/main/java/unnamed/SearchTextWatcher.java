/*
 * Re-filters the hub's tile picker on every edit of the search field. The list, the selected ids,
 * the chip list and adapters are all held by reference and handed to one static hub method. That
 * method therefore sees the same shared selection and rows the rest of the picker uses. Only
 * onTextChanged does any work; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Every field is only passed on, so the filter's outcome depends on the shared lists and set, not
 * on this watcher.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final ArrayList chips;
    public final ChipAdapter chipAdapter;
    public final EditText searchField;
    public final LinkedHashSet selectedIds;
    public final List tiles;
    public final ArrayList shownRows;

    public SearchTextWatcher(EditText searchField, List tiles, ArrayList shownRows, LinkedHashSet selectedIds, ArrayList chips, ChipAdapter chipAdapter, ListView listView, RateoHubActivity hub) {
        this.searchField = searchField;
        this.tiles = tiles;
        this.shownRows = shownRows;
        this.selectedIds = selectedIds;
        this.chips = chips;
        this.chipAdapter = chipAdapter;
        this.listView = listView;
        this.hub = hub;
    }

    public final RateoHubActivity hub;
    public final ListView listView;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field itself is passed rather than the changed text, so the filter reads the field's
        // current content.
        RateoHubActivity.applySearchFilter(this.searchField, this.tiles, this.shownRows, this.selectedIds, this.chips, this.chipAdapter, this.listView, this.hub);
    }
}
