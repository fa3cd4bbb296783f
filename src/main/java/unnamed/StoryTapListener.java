package unnamed;

import android.view.View;

/** A tap on the story moves to the next story, or back on the left third of the screen. */
public final class StoryTapListener implements View.OnClickListener {
    public final int mode;
    public final StoryViewer viewer;

    public StoryTapListener(int mode, StoryViewer viewer) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View v) {
        float x = viewer.lastTouchX;
        if (x >= 0 && v.getWidth() > 0 && x < v.getWidth() / 3.0f) {
            viewer.previous();
        } else {
            viewer.next();
        }
    }
}
