/*
 * Static helpers that forward to the Window.Callback methods taking an action-mode type or a
 * SearchEvent, returning the callback's result unchanged.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackCompat {

	public static ActionMode invokeStartActionMode(Window.Callback callback, ActionMode.Callback actionModeCallback, int type) {
		return callback.onWindowStartingActionMode(actionModeCallback, type);
	}

	public static boolean invokeSearchRequested(Window.Callback callback, SearchEvent searchEvent) {
		return callback.onSearchRequested(searchEvent);
	}
}
