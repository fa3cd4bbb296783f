/*
 * Handles picks in the converter's three dropdowns, chosen by mode: 0 sets the fee percent, 1 the
 * source currency and its amount hint, any other mode the target currency. Each pick writes into
 * the activity's shared IbanForm and then recomputes the conversion.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.example.widgetbonbast.MainActivity;

import java.util.List;

/**
 * Converter dropdown selections: mode 0 the fee percent, mode 1 the source currency, mode 2 the
 * target currency. Each stores the choice in the converter state and recomputes the result.
 */
public final class MainItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainItemClickListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IbanForm state = activity.screenState;
        switch (mode) {
            case 0: {
                // Index-aligned with the dropdown's labels; an out-of-range position leaves
                // feePercent unchanged.
                List values = activity.percentValues;
                if (position >= 0 && position < values.size()) {
                    state.feePercent = (Double) values.get(position);
                }
                break;
            }
            case 1: {
                String code = codeAt(state, position);
                if (code != null) {
                    state.baseCurrency = code;
                    activity.tilAmount.setHint(activity.getString(rateo.app.R.string.hint_amount_dynamic, code));
                }
                break;
            }
            default: {
                String code = codeAt(state, position);
                if (code != null) {
                    state.quoteCurrency = code;
                }
                break;
            }
        }
        // Runs even when the position was out of range, so the result is redrawn from the
        // unchanged state.
        activity.updateConvertResult();
    }

    /**
     * Null for a missing list or a position outside it, such as AdapterView.INVALID_POSITION (-1);
     * callers then keep their current code.
     */
    private static String codeAt(IbanForm state, int position) {
        List codes = state.currencyCodes;
        if (codes == null || position < 0 || position >= codes.size()) {
            return null;
        }
        return (String) codes.get(position);
    }
}
