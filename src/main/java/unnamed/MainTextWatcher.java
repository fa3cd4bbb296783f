/*
 * One watcher class serves two edit fields, chosen by mode; only afterTextChanged does work, and
 * nothing happens once the activity is destroyed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.widgetbonbast.MainActivity;

import java.util.Locale;

/**
 * Mode 0 (toolbar search): filters the rates grid by the typed text, trimmed and lowercased.
 * Mode 1 (converter amount): recomputes the conversion.
 */
public final class MainTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final int mode;

    public MainTextWatcher(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.destroyed) {
            return;
        }
        if (mode == 0) {
            RatesAdapter adapter = activity.adapter;
            // Search text typed before the rates adapter exists has no effect here.
            if (adapter == null) {
                return;
            }
            String text = s != null ? s.toString() : "";
            // A null Editable counts as empty; the cleaned query is stored on the adapter before
            // applyQuery runs, e.g. " Usd " becomes "usd".
            adapter.query = text.trim().toLowerCase(Locale.getDefault());
            adapter.applyQuery();
        } else {
            activity.updateConvertResult();
        }
    }
}
