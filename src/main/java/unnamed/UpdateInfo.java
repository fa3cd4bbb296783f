/*
 * Turns the update endpoint's JSON into a version code, a version name, release notes in one
 * language and an ordered list of download sources with no repeats. parse reads the "sources"
 * array first and then the three single URL fields. Each URL goes through add, which trims it,
 * resolves a relative path against baseUrl and drops repeats, so a URL already in the array keeps
 * its store from there. isNewerThan compares the parsed code with the installed one.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The update information the backend serves at "v1/update":
 * {"latest_version_code": 42, "latest_version_name": "2.4.0", "notes_en": "...", "notes_fa": "...",
 *  "sources": [{"store": "bazaar"|"myket"|"direct", "url": "..."}], "bazaar_url": "...",
 *  "myket_url": "...", "download_url": "..."}. Every listed URL becomes a download source (store
 * pages first, the direct download last); a relative URL is taken from the backend's base URL.
 */
public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String notes;
    public final List<DownloadSource> sources;

    public UpdateInfo(int versionCode, String versionName, String notes, List<DownloadSource> sources) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notes = notes;
        this.sources = sources;
    }

    public final List<DownloadSource> downloadSources() {
        return this.sources;
    }

    /**
     * The long parameter holds installed codes beyond int range, and the comparison still works
     * for them.
     */
    public final boolean isNewerThan(long installedVersionCode) {
        return this.versionCode > installedVersionCode;
    }

    /** notesLanguage "fa" picks notes_fa; sources without a URL are left out. */
    public static UpdateInfo parse(String json, String baseUrl, String notesLanguage) throws JSONException {
        JSONObject root = new JSONObject(json);
        ArrayList<DownloadSource> sources = new ArrayList<>();
        JSONArray array = root.optJSONArray("sources");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // An entry with no store name is read as "direct".
                    add(sources, DownloadSource.storeOf(item.optString("store", "direct")), item.optString("url", ""), baseUrl);
                }
            }
        }
        add(sources, DownloadStore.BAZAAR, root.optString("bazaar_url", ""), baseUrl);
        add(sources, DownloadStore.MYKET, root.optString("myket_url", ""), baseUrl);
        add(sources, DownloadStore.DIRECT, root.optString("download_url", ""), baseUrl);
        // When the chosen language's notes are missing or empty, the plain "notes" field is used.
        String notes = root.optString("fa".equals(notesLanguage) ? "notes_fa" : "notes_en", "");
        if (notes.isEmpty()) {
            notes = root.optString("notes", "");
        }
        // version_code and version_name are fallbacks. With neither code present the result is 0,
        // so isNewerThan is false for any installed code of 0 or more.
        return new UpdateInfo(root.optInt("latest_version_code", root.optInt("version_code", 0)),
                root.optString("latest_version_name", root.optString("version_name", "")), notes, sources);
    }

    private static void add(List<DownloadSource> sources, DownloadStore store, String url, String baseUrl) {
        String trimmed = url == null ? "" : url.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        if (!trimmed.contains("://") && baseUrl != null) {
            trimmed = baseUrl + (trimmed.startsWith("/") ? trimmed.substring(1) : trimmed);
        }
        // Repeats are matched on the resolved URL, so the first store that lists a URL keeps it.
        for (DownloadSource source : sources) {
            if (source.url.equals(trimmed)) {
                return;
            }
        }
        sources.add(new DownloadSource(store, trimmed));
    }
}
