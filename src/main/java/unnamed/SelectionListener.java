package unnamed;

/**
 * Bound to a holder of the widget appearance dialog. Modes 0 and 1 store what they receive (the
 * theme draft, the refresh mode draft); modes 2 and 3 read the opacity and the text size of the
 * ThemeSetting the holder has, for the sliders' start position.
 */
public final class SelectionListener implements SwatchRefresher, ResultSupplier {
    public final CheckedItems holder;
    public final int mode;

    public SelectionListener(CheckedItems holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final Object collect(Object value) {
        this.holder.value = value;
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object get() {
        ThemeSetting setting = (ThemeSetting) this.holder.value;
        switch (this.mode) {
            case 2:
                return setting.opacity;
            case 3:
                return setting.textScale;
            default:
                return this.holder.value;
        }
    }

    @Override
    public final void supply() {
    }
}
