/*
 * Maps a seek bar position onto a fixed table of values. Each progress change stores
 * values[progress] in the sink, then sets the label from the formatter and refreshes the colour
 * swatch through the activity's static helper. Touch start and stop are ignored.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

public final class RangeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ResultCollector valueSink;
    public final int[] values;
    public final TextView valueLabel;
    public final ResultSupplier formatter;
    public final TextView valueView;
    public final CheckedItems summaryUpdater;
    public final SwatchRefresher refresher;
    public final RateoHubActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress indexes values directly, so the bar's range must be 0 to values.length - 1. For
        // example, values {5, 10, 20} with progress 2 stores 20. fromUser is ignored, so
        // programmatic changes also update everything.
        this.valueSink.collect(Integer.valueOf(this.values[progress]));
        // The label is read from the formatter only after the sink has received the new value.
        this.valueLabel.setText((CharSequence) this.formatter.get());
        RateoHubActivity.applyColorSwatch(this.valueView, this.summaryUpdater, this.refresher, this.activity);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public RangeSeekListener(ResultCollector valueSink, int[] values, TextView valueLabel, ResultSupplier formatter, TextView valueView, CheckedItems summaryUpdater, SwatchRefresher refresher, RateoHubActivity activity) {
        this.valueSink = valueSink;
        this.values = values;
        this.valueLabel = valueLabel;
        this.formatter = formatter;
        this.valueView = valueView;
        this.summaryUpdater = summaryUpdater;
        this.refresher = refresher;
        this.activity = activity;
    }
}
