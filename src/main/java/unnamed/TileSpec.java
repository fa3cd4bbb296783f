package unnamed;

import android.content.Context;

/**
 * A tile that can be pinned to the Iran Market Pulse: its id, feed category ("bourse" or
 * "crypto"), the key of its entry in that feed, and its English and Persian labels.
 */
public final class TileSpec {
    public final String id;
    public final String category;
    public final String key;
    public final String titleEn;
    public final String titleFa;

    public TileSpec(String id, String category, String key, String titleEn, String titleFa) {
        this.id = id;
        this.category = category;
        this.key = key;
        this.titleEn = titleEn;
        this.titleFa = titleFa;
    }

    /** The Persian label when the app shows Persian, else the English one. */
    public final String getLabel(Context context) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        return "fa".equals(language) ? titleFa : titleEn;
    }
}
