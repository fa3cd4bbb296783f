package unnamed;

import kotlin.jvm.functions.Function1;

/** Maps one cached story line to its URL, trimmed. */
public final class StoryUrlMapper implements Function1 {
    public static final StoryUrlMapper INSTANCE = new StoryUrlMapper();

    private StoryUrlMapper() {
    }

    @Override
    public final Object invoke(Object line) {
        return line.toString().trim();
    }
}
