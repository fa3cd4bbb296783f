package unnamed;

import com.example.widgetbonbast.MainActivity;

/**
 * Runs when a pulse render pass has built all its rows: the pulse screen is themed again so the
 * new rows get their role colours. darkTheme is the theme read once for the pass.
 */
public final class RenderCallback implements UiAction {
    public final MainActivity activity;
    public final boolean darkTheme;

    public RenderCallback(MainActivity activity, boolean darkTheme) {
        this.activity = activity;
        this.darkTheme = darkTheme;
    }

    @Override
    public final void perform() {
        if (!activity.destroyed) {
            activity.applyPulseTheme();
        }
    }
}
