package unnamed;

import android.view.View;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashSet;

/**
 * Row click of a ChoiceListAdapter: toggles the quote's id in the shared selection (or makes it
 * the only one when single-select), enables the confirm button while something is selected and
 * tells the callback.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final MarketQuote quote;
    public final boolean multiSelect;
    public final LinkedHashSet selectedIds;
    public final ChoiceCallback callback;
    public final RateoHubActivity activity;
    public final MaterialButton confirmButton;

    public ChoiceClickListener(MarketQuote quote, boolean multiSelect, LinkedHashSet selectedIds, ChoiceCallback callback, RateoHubActivity activity, MaterialButton confirmButton) {
        this.quote = quote;
        this.multiSelect = multiSelect;
        this.selectedIds = selectedIds;
        this.callback = callback;
        this.activity = activity;
        this.confirmButton = confirmButton;
    }

    @Override
    public final void onClick(View view) {
        String id = this.quote.id;
        boolean selected;
        if (this.selectedIds.contains(id)) {
            this.selectedIds.remove(id);
            selected = false;
        } else {
            if (!this.multiSelect) {
                this.selectedIds.clear();
            }
            this.selectedIds.add(id);
            selected = true;
        }
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(!this.selectedIds.isEmpty());
        }
        if (this.callback != null) {
            this.callback.onChoiceChanged(this.quote, selected);
        }
    }
}
