package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Run when the story viewer closes; the new-story ring is redrawn (it is seen now). */
public final class StoryClosedCallback implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public StoryClosedCallback(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        if (!activity.destroyed) {
            activity.updateStoryIndicator();
        }
        return Unit.INSTANCE;
    }
}
