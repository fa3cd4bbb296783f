package unnamed;

import android.content.DialogInterface;

/** The story dialog was dismissed (closed, back, or after the last story). */
public final class StoryDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final StoryViewer viewer;

    public StoryDismissListener(int mode, StoryViewer viewer) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        viewer.finish();
    }
}
