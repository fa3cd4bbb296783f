package unnamed;

import android.content.Context;

import rateo.app.R;

/**
 * The label of a slider of the widget appearance dialog: mode 0 the opacity, mode 1 the text
 * size of the preview theme, in per cent.
 */
public final class SliderLabel implements ResultSupplier {
    public final Context context;
    public final CheckedItems previewTheme;
    public final int mode;

    public SliderLabel(Context context, CheckedItems previewTheme, int mode) {
        this.context = context;
        this.previewTheme = previewTheme;
        this.mode = mode;
    }

    @Override
    public final Object get() {
        ThemeSetting setting = (ThemeSetting) this.previewTheme.value;
        if (this.mode == 0) {
            return this.context.getString(R.string.widget_appearance_opacity, setting.opacity);
        }
        return this.context.getString(R.string.widget_appearance_text_size, setting.textScale);
    }

    @Override
    public final void supply() {
    }
}
