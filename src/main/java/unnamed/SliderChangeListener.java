package unnamed;

/**
 * Takes a slider's new value into the preview theme: mode 0 the opacity, mode 1 the text size.
 */
public final class SliderChangeListener implements ResultCollector {
    public final CheckedItems previewTheme;
    public final int mode;

    public SliderChangeListener(CheckedItems previewTheme, int mode) {
        this.previewTheme = previewTheme;
        this.mode = mode;
    }

    @Override
    public final Object collect(Object value) {
        int number = ((Number) value).intValue();
        ThemeSetting setting = (ThemeSetting) this.previewTheme.value;
        this.previewTheme.value = this.mode == 0 ? setting.withOpacity(number) : setting.withTextScale(number);
        return kotlin.Unit.INSTANCE;
    }
}
