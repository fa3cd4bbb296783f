package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mode 1: pressing on the story pauses it and lifting resumes it. The touch is not consumed, so a
 * short tap still reaches the click listener.
 */
public final class IndexedTouchListener implements View.OnTouchListener {
    public final int mode;
    public final StoryViewer viewer;

    public IndexedTouchListener(int mode, StoryViewer viewer) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                viewer.lastTouchX = event.getX();
                viewer.setPaused(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewer.setPaused(false);
                break;
            default:
                break;
        }
        return false;
    }
}
