package unnamed;

/**
 * The single-tile layouts; CommonHelpers.updateWidget maps the ordinals 0..3 to widget_dollar_micro,
 * widget_dollar_compact, widget_dollar and widget_dollar_stacked, so the order matters.
 */
public enum WidgetLayoutStyle {
    MICRO,
    COMPACT,
    EXPANDED,
    STACKED
}
