/*
 * Handles a tap on one palette swatch. It stores this swatch's colour index in the preview theme
 * held by the shared CheckedItems, then has the hub redraw the selection marks on the palette
 * views and restyle the sample.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.ArrayList;

/**
 * A palette swatch of the widget appearance dialog: selects its colour for the preview theme and
 * marks itself as the selected swatch.
 */
public final class ColorSwatchClickListener implements View.OnClickListener {
    public final CheckedItems previewTheme;
    /**
     * Position of this swatch's colour in the palette, passed to withColor.
     */
    public final int index;
    public final ArrayList paletteViews;
    public final RateoHubActivity activity;
    public final TextView sample;
    public final SwatchRefresher refresher;

    public ColorSwatchClickListener(CheckedItems previewTheme, int index, ArrayList paletteViews, RateoHubActivity activity, TextView sample, SwatchRefresher refresher) {
        this.previewTheme = previewTheme;
        this.index = index;
        this.paletteViews = paletteViews;
        this.activity = activity;
        this.sample = sample;
        this.refresher = refresher;
    }

    @Override
    public final void onClick(View view) {
        // The cast expects the holder to already hold a ThemeSetting; the result of withColor
        // replaces it, so later readers of the holder see the chosen colour.
        this.previewTheme.value = ((ThemeSetting) this.previewTheme.value).withColor(this.index);
        RateoHubActivity.markSelectedSwatch(this.paletteViews, this.previewTheme, this.activity);
        // Runs after the holder was updated, so the sample is styled from the new colour.
        RateoHubActivity.applyColorSwatch(this.sample, this.previewTheme, this.refresher, this.activity);
    }
}
