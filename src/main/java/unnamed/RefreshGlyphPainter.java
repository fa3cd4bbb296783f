package unnamed;


import com.example.widgetbonbast.MainActivity;

/**
 * The pulse screen's PulseTextColorListener (pass it to MarketPulseStyler): the primary text colour of the
 * theme becomes the refresh glyph's idle and loading colour, and the glyph is repainted for the
 * current refresh state.
 */
public final class RefreshGlyphPainter implements PulseTextColorListener {
    public final MainActivity activity;
    public final Object callback;

    public RefreshGlyphPainter(MainActivity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void applyTextColor(int color) {
        activity.defaultTextColor = color;
        activity.updatePulseTextColors(activity.findViewById(rateo.app.R.id.tvPulseRefreshGlyph));
    }
}
