/*
 * Turns a radio-button id into a theme key through themeValues and swaps only the key of the
 * preview ThemeSetting, keeping its colour, opacity and text scale, then repaints the sample with
 * the updated preview.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;

import java.util.Map;

/**
 * Dark/light choice of the widget appearance dialog: the checked button's key goes into the
 * preview theme, and the sample and the draft follow.
 */
public final class ThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final Map themeValues;
    public final CheckedItems previewTheme;
    public final TextView sample;
    public final SwatchRefresher refresher;
    public final RateoHubActivity activity;

    public ThemeCheckedListener(Map themeValues, CheckedItems previewTheme, TextView sample, SwatchRefresher refresher, RateoHubActivity activity) {
        this.themeValues = themeValues;
        this.previewTheme = previewTheme;
        this.sample = sample;
        this.refresher = refresher;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The raw map is looked up with the boxed id, so an id with no entry gives null and the
        // change is ignored, leaving the preview as it was.
        String key = (String) this.themeValues.get(checkedId);
        if (key == null) {
            return;
        }
        // withKey returns a new ThemeSetting, so the shared holder must be reassigned for others
        // reading previewTheme to see it.
        this.previewTheme.value = ((ThemeSetting) this.previewTheme.value).withKey(key);
        RateoHubActivity.applyColorSwatch(this.sample, this.previewTheme, this.refresher, this.activity);
    }
}
