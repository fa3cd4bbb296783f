package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Root of the story dialog: the image with the progress row over it. */
public final class StoryRootLayout extends FrameLayout {
    public StoryRootLayout(Context context) {
        super(context);
    }
}
