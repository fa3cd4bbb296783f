/*
 * Handles three different button clicks in the hub screen; the constructor picks which one and
 * stores its arguments in the generic fields first, second and third. Kind 1 toggles a tile's
 * symbol in a watchlist selection, keeping between one and four entries, and either hands the new
 * state to the activity or restores the checkbox and shows a toast. Kind 2 opens a popup menu for
 * an alert with edit and delete items. Kind 0 gathers the quotes whose ids are selected, dismisses
 * the dialog and runs a SelectionRunnable. onClick casts the generic fields back to the types of
 * the constructor that set kind, so the two must stay in step.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

import rateo.app.R;

public final class HubClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors to 0, 1 or 2; any value other than 1 or 2 runs the default
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Per kind: for 1 the value the checkbox is reset to and the toast choice, for 2 whether Edit
     * is enabled, for 0 the value handed to SelectionRunnable.
     */
    public final boolean flag;
    public final RateoHubActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                WatchlistState watchlistState = (WatchlistState) this.first;
                ItemRequest itemRequest = (ItemRequest) this.second;
                CheckBox checkBox = (CheckBox) this.third;
                boolean checked = this.flag;
                String symbol = itemRequest.tileId;
                ArrayList previousSelected = watchlistState.widgetIds;
                List list = watchlistState.orderedIds;
                // Toggle the symbol in the selection, keeping between 1 and 4 entries.
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        if (StringMatcher.matchesSymbol((String) it.next(), symbol)) {
                            // Edits a copy, so previousSelected stays intact for the equality test
                            // after the loop.
                            ArrayList selection = new ArrayList(previousSelected);
                            Iterator selectedIterator = selection.iterator();
                            // Finds the position of the first selected entry matching the symbol,
                            // or -1 when none matches.
                            int index = 0;
                            while (true) {
                                if (!selectedIterator.hasNext()) {
                                    index = -1;
                                    break;
                                } else if (StringMatcher.matchesSymbol((String) selectedIterator.next(), symbol)) {
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            if (index >= 0) {
                                // The last remaining entry is never removed, and a fifth is never
                                // added. For example, [A] clicking A, or [A,B,C,D] clicking E,
                                // leaves the selection equal to before.
                                if (selection.size() > 1) {
                                    selection.remove(index);
                                }
                            } else if (selection.size() < 4) {
                                // The entry added is the matching string stored in orderedIds, not
                                // symbol itself. The exception cannot be reached because the outer
                                // loop already found a match in the same list.
                                Iterator matchIterator = list.iterator();
                                while (true) {
                                    if (!matchIterator.hasNext()) {
                                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                    } else {
                                        Object next = matchIterator.next();
                                        if (StringMatcher.matchesSymbol((String) next, symbol)) {
                                            selection.add(next);
                                            break;
                                        }
                                    }
                                }
                            }
                            watchlistState = new WatchlistState(list, selection);
                            // Stops the outer loop after the first matching entry.
                            break;
                        }
                    }
                }
                // Compares list contents. Equal means nothing changed, either because the symbol
                // was absent or because a limit was hit, so the checkbox is set back and a toast
                // chosen by flag explains why.
                if (watchlistState.widgetIds.equals(previousSelected)) {
                    checkBox.setChecked(checked);
                    Toast.makeText(activity, checked ? R.string.watchlist_keep_one : R.string.watchlist_widget_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.updateWatchlist(watchlistState);
                return;
            case 2:
                TextView textView = (TextView) this.first;
                boolean editable = this.flag;
                AlertSheet alertSheet = (AlertSheet) this.second;
                Alert alert = (Alert) this.third;
                // Menu item ids 1 (edit) and 2 (delete) are what AlertMenuItemClickListener
                // receives; the third argument sets their display order.
                PopupMenu popupMenu = new PopupMenu(activity, textView);
                MenuItem editItem = popupMenu.getMenu().add(0, 1, 0, R.string.alert_action_edit);
                editItem.setEnabled(editable);
                popupMenu.getMenu().add(0, 2, 1, R.string.alert_action_delete);
                popupMenu.setOnMenuItemClickListener(new AlertMenuItemClickListener(alertSheet, activity, alert));
                popupMenu.show();
                return;
            default:
                List available = (List) this.first;
                DialogHandle dialogHandle = (DialogHandle) this.second;
                LinkedHashSet selectedKeys = (LinkedHashSet) this.third;
                boolean selectionFlag = this.flag;
                ArrayList chosen = new ArrayList();
                // Keeps the quotes whose key is in the set, in the order of available rather
                // than the set's order.
                for (Object quote : available) {
                    if (selectedKeys.contains(((MarketQuote) quote).id)) {
                        chosen.add(quote);
                    }
                }
                // With no matching quote nothing happens and the dialog stays open.
                if (!chosen.isEmpty()) {
                    dialogHandle.dismiss();
                    // Runs synchronously on the click thread, after the dialog is dismissed.
                    new SelectionRunnable(selectionFlag, activity, chosen).run();
                    return;
                }
                return;
        }
    }

    /**
     * Kind 1: watchlist state, the tapped tile and its checkbox.
     */
    public HubClickListener(WatchlistState watchlistState, ItemRequest itemRequest, CheckBox checkBox, boolean flag, RateoHubActivity activity) {
        this.kind = 1;
        this.first = watchlistState;
        this.second = itemRequest;
        this.third = checkBox;
        this.flag = flag;
        this.activity = activity;
    }

    /**
     * Kind 2: the anchor text view and the alert to act on.
     */
    public HubClickListener(RateoHubActivity activity, TextView textView, boolean flag, AlertSheet alertSheet, Alert alert) {
        this.kind = 2;
        this.activity = activity;
        this.first = textView;
        this.flag = flag;
        this.second = alertSheet;
        this.third = alert;
    }

    /**
     * Kind 0: the quotes shown, the dialog and the set of selected quote ids.
     */
    public HubClickListener(List available, DialogHandle dialogHandle, RateoHubActivity activity, LinkedHashSet selectedKeys, boolean flag) {
        this.kind = 0;
        this.first = available;
        this.second = dialogHandle;
        this.activity = activity;
        this.third = selectedKeys;
        this.flag = flag;
    }
}
