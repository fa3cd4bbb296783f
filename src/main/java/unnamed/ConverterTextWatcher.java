package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.widgetbonbast.MainActivity;

/**
 * Redraws a converter result after each edit: kind 2 (the Sheba account and IBAN fields) the Sheba
 * result, any other kind the universal converter's result.
 */
public final class ConverterTextWatcher implements TextWatcher {

    public final MainActivity activity;

    public final int kind;

    public ConverterTextWatcher(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 2) {
            activity.updateShebaResult();
        } else {
            activity.updateConvertResult();
        }
    }
}
