package unnamed;

import android.content.SharedPreferences;

import com.example.widgetbonbast.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The story-list check MainActivity.checkStoryUpdates launches on the IO dispatcher: it fetches
 * the story list from the backend (GET v1/stories: stories[].url, relative to the base URL),
 * caches the URLs, their hash and the check time in "StoryPrefs", and hands them to the activity
 * on the main thread, which redraws the new-story ring. A failed fetch keeps the cached list.
 */
public final class StoryCheckBlock implements Function2 {
    public final MainActivity activity;
    public final SharedPreferences storyPrefs;
    public final Object continuation;
    public final int mode;

    public StoryCheckBlock(MainActivity activity, SharedPreferences storyPrefs, Object continuation, int mode) {
        this.activity = activity;
        this.storyPrefs = storyPrefs;
        this.continuation = continuation;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        final ArrayList<String> urls = new ArrayList<>();
        try {
            String base = RateSource.baseUrl(activity);
            Response response = RateSource.get(activity, "v1/stories", null, null);
            JSONObject root = new JSONObject(response.body);
            JSONArray stories = root.optJSONArray("stories");
            for (int i = 0; stories != null && i < stories.length(); i++) {
                Object entry = stories.get(i);
                String url = entry instanceof JSONObject ? ((JSONObject) entry).optString("url", "") : String.valueOf(entry);
                url = url.trim();
                if (url.isEmpty()) {
                    continue;
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = base + (url.startsWith("/") ? url.substring(1) : url);
                }
                urls.add(url);
            }
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateStoryIndicator();
                }
            });
            return Unit.INSTANCE;
        }
        String joined = String.join("\n", urls);
        final long hash = urls.isEmpty() ? 0L : joined.hashCode() & 0xffffffffL | 0x100000000L;
        storyPrefs.edit()
                .putString("cached_story_urls_v2", joined)
                .putLong("cached_story_active_hash_v2", hash)
                .putLong("story_last_check_ms_v2", System.currentTimeMillis())
                .apply();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed) {
                    return;
                }
                activity.storyUrls = urls;
                activity.storyActiveHash = hash;
                activity.updateStoryIndicator();
            }
        });
        return Unit.INSTANCE;
    }
}
