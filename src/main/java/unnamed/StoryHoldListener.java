package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pressing on the story pauses it and lifting resumes it. A short tap is not consumed, so
 * it still reaches the click listener; a lift that ends a hold (longer than a tap) is.
 */
public final class StoryHoldListener implements View.OnTouchListener {
    public final int mode;
    public final StoryViewer viewer;

    public StoryHoldListener(int mode, StoryViewer viewer) {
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
                if (event.getEventTime() - event.getDownTime() > ViewConfiguration.getLongPressTimeout()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
