package unnamed;

import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;

/**
 * End of the toolbar clock subtitle's fade-out: the new text is set, the view jumps to the other
 * side by the slide distance and slides and fades back in.
 */
public final class SubtitleFadeEnd implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final float distance;

    public SubtitleFadeEnd(MainActivity activity, String text, float distance) {
        this.activity = activity;
        this.text = text;
        this.distance = distance;
    }

    @Override
    public final void run() {
        TextView subtitle = activity.toolbarSubtitleText;
        if (subtitle == null || activity.destroyed) {
            return;
        }
        subtitle.setText(text);
        subtitle.setTranslationX(distance);
        subtitle.animate().alpha(1.0F).translationX(0.0F).setDuration(220L).start();
    }
}
