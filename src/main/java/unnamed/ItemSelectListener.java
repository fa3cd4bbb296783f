package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.example.widgetbonbast.MainActivity;

import rateo.app.R;

/**
 * Item picks of the converter dropdowns. kind: 0 fee percent (acPercent), 1 source currency
 * (acFxFrom), 2 target currency (acFxTo), 3 Sheba bank (acShebaBank). Each pick updates the
 * form state and redraws the result.
 */
public final class ItemSelectListener implements AdapterView.OnItemClickListener {

    public final int kind;

    public final MainActivity activity;

    public ItemSelectListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MainActivity activity = this.activity;
        IbanForm form = activity.screenState;
        switch (kind) {
            case 0:
                // The labels are index-aligned with percentValues; the first entry is "none".
                if (position >= 0 && position < activity.percentValues.size()) {
                    form.feePercent = (Double) activity.percentValues.get(position);
                }
                activity.updateConvertResult();
                return;
            case 1:
            case 2:
                // The labels are index-aligned with currencyCodes.
                if (position >= 0 && position < form.currencyCodes.size()) {
                    String code = (String) form.currencyCodes.get(position);
                    if (kind == 1) {
                        form.baseCurrency = code;
                        activity.tilAmount.setHint(activity.getString(R.string.hint_amount_dynamic, code));
                    } else {
                        form.quoteCurrency = code;
                    }
                }
                activity.updateConvertResult();
                return;
            default:
                // The bank list may be filtered, so the picked row is read from the adapter.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Bank) {
                    form.selectedBank = (Bank) item;
                }
                activity.showShebaBank();
                activity.updateShebaResult();
        }
    }
}
