package unnamed;

import android.content.Context;

/**
 * Request to load the emoji font metadata for a context.
 */
public final class EmojiLoadRequest {
    public final Context context;

    public EmojiLoadRequest(Context context) {
        this.context = context;
    }
}
