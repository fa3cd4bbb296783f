package unnamed;

import android.widget.RadioGroup;

import java.util.Map;

/**
 * Passes the key of the checked radio button (looked up by its generated id) to the sink.
 */
public final class RefreshCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final Map values;
    public final ResultCollector sink;
    public final int mode;

    public RefreshCheckedListener(Map values, ResultCollector sink, int mode) {
        this.values = values;
        this.sink = sink;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object value = this.values.get(checkedId);
        if (value != null) {
            this.sink.collect(value);
        }
    }
}
