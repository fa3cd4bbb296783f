/*
 * A Runnable that holds one glyph update's values, fixed at construction, so a late run cannot mix
 * values from two updates. run applies them only while the activity is not destroyed and its
 * destroyGeneration still equals the generation this action was built with.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;

/**
 * End action of the pulse refresh glyph's fade-out: unless a newer update superseded it (the
 * generation no longer matches), it puts the new glyph, colour and description in place and
 * fades the glyph back in.
 */
public final class AnimEndAction implements Runnable {
    public final int generation;
    public final MainActivity activity;
    public final TextView glyph;
    public final String symbol;
    public final View action;
    public final int descriptionRes;
    public final PulseState state;

    public AnimEndAction(int generation, MainActivity activity, TextView glyph, String symbol, View action,
            int descriptionRes, PulseState state) {
        this.generation = generation;
        this.activity = activity;
        this.glyph = glyph;
        this.symbol = symbol;
        this.action = action;
        this.descriptionRes = descriptionRes;
        this.state = state;
    }

    @Override
    public final void run() {
        // A destroyed activity, or one whose generation has moved past this action's, gets no
        // glyph change and no fade-in.
        if (activity.destroyed || activity.destroyGeneration != generation) {
            return;
        }
        glyph.setText(symbol);
        int color;
        // SUCCESS is green, PARTIAL yellow and FAILED red. Any other state uses the activity's
        // defaultTextColor.
        switch (state) {
            case SUCCESS:
                color = activity.getColor(rateo.app.R.color.status_green);
                break;
            case PARTIAL:
                color = activity.getColor(rateo.app.R.color.status_yellow);
                break;
            case FAILED:
                color = activity.getColor(rateo.app.R.color.status_red);
                break;
            default:
                color = activity.defaultTextColor;
                break;
        }
        glyph.setTextColor(color);
        action.setContentDescription(activity.getString(descriptionRes));
        // Alpha and both scales return to 1 over 140 ms, however far the fade-out had taken them.
        glyph.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(140L).start();
    }
}
