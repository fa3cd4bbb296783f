package unnamed;

import kotlin.jvm.functions.Function1;

/** Keeps cached story lines that hold a URL (not blank). */
public final class StoryUrlFilter implements Function1 {
    public static final StoryUrlFilter INSTANCE = new StoryUrlFilter();

    private StoryUrlFilter() {
    }

    @Override
    public final Object invoke(Object url) {
        return Boolean.valueOf(url != null && !url.toString().trim().isEmpty());
    }
}
