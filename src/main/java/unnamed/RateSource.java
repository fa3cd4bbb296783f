package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the rates backend (in this repo the stand-in server of stubs/). Each of the five feeds
 * has a latest and a charts document; a fetched document is written to its cache file in filesDir
 * (the files MarketDataResolver reads) and its ETag/Last-Modified are kept so the next request is
 * conditional. The base URL is a setting: SharedPreferences "rateo_backend" key "base_url", else
 * the string resource backend_base_url.
 */
public final class RateSource {
    public static final String PREFS = "rateo_backend";
    public static final String KEY_BASE_URL = "base_url";

    /**
     * Holds no state: every call takes the Context whose filesDir and settings it uses, so
     * MainActivity's PulseScreenState can hand one out before any Context exists.
     */
    public RateSource() {
    }

    /** Base URL of the backend, always ending in "/". */
    public static String baseUrl(Context context) {
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, null);
        if (url == null || url.trim().isEmpty()) {
            url = context.getString(rateo.app.R.string.backend_base_url);
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** Feed name of a market on the server and in the cache file names. */
    public static String feedName(MarketType type) {
        switch (type) {
            case IRAN:
                return "widget";
            case CRYPTO:
                return "crypto";
            case GLOBAL:
                return "fmp";
            case BOURSE:
                return "bourse";
            default:
                return "fred_macro";
        }
    }

    /** Minutes a feed's data counts as fresh (same as MarketDataResolver). */
    public static long freshMinutes(MarketType type) {
        switch (type) {
            case GLOBAL:
                return 120L;
            case BOURSE:
                return 30L;
            case MACRO:
                return 480L;
            default:
                return 15L;
        }
    }

    public static String latestCacheFile(MarketType type) {
        return feedName(type) + "_latest_cache.json";
    }

    public static String chartsCacheFile(MarketType type) {
        return feedName(type) + "_charts_cache.json";
    }

    /**
     * GET baseUrl + path. With etag or lastModified the request is conditional, and a 304 gives a
     * Response with notModified set and an empty body. Any other status than 200 or 304 throws.
     */
    public static Response get(Context context, String path, String etag, String lastModified) throws Exception {
        String url = baseUrl(context) + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (etag != null) {
                connection.setRequestProperty("If-None-Match", etag);
            }
            if (lastModified != null) {
                connection.setRequestProperty("If-Modified-Since", lastModified);
            }
            int code = connection.getResponseCode();
            String newEtag = connection.getHeaderField("ETag");
            String newLastModified = connection.getHeaderField("Last-Modified");
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new Response(url, "", newEtag != null ? newEtag : etag,
                        newLastModified != null ? newLastModified : lastModified, true);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            return new Response(url, readText(connection.getInputStream()), newEtag, newLastModified, false);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Fetches one document into its cache file. Returns the cached text when the server answers
     * 304, and the new text otherwise. Throws when the server cannot be reached.
     */
    public final String fetchDocument(Context context, String path, String cacheFile) throws Exception {
        File file = new File(context.getFilesDir(), cacheFile);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean haveFile = file.isFile();
        String etag = haveFile ? prefs.getString("etag." + cacheFile, null) : null;
        String lastModified = haveFile ? prefs.getString("last_modified." + cacheFile, null) : null;
        Response response = get(context, path, etag, lastModified);
        if (response.notModified) {
            return readFile(file);
        }
        // Written to a temporary file first so a reader never sees half a document.
        File tmp = new File(context.getFilesDir(), cacheFile + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        out.write(response.body.getBytes(StandardCharsets.UTF_8));
        out.close();
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
        prefs.edit().putString("etag." + cacheFile, response.etag)
                .putString("last_modified." + cacheFile, response.lastModified)
                .putLong("fetched_at." + cacheFile, System.currentTimeMillis()).apply();
        return response.body;
    }

    /**
     * Latest and charts of one feed. When the server fails, the cache files are returned with
     * fromCache set; with no cache either, the exception is thrown.
     */
    public final PulseJsonPair fetchFeed(Context context, MarketType type) throws Exception {
        String name = feedName(type);
        try {
            String latest = fetchDocument(context, "v1/feeds/" + name + "/latest", latestCacheFile(type));
            String charts;
            try {
                charts = fetchDocument(context, "v1/feeds/" + name + "/charts", chartsCacheFile(type));
            } catch (Exception e) {
                charts = readFile(new File(context.getFilesDir(), chartsCacheFile(type)));
            }
            return new PulseJsonPair(latest, charts == null ? "{}" : charts, false);
        } catch (Exception e) {
            PulseJsonPair cached = readCached(context, type);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }

    /** The cached latest and charts of a feed, or null when the latest was never fetched. */
    public final PulseJsonPair readCached(Context context, MarketType type) {
        String latest = readFile(new File(context.getFilesDir(), latestCacheFile(type)));
        if (latest == null) {
            return null;
        }
        String charts = readFile(new File(context.getFilesDir(), chartsCacheFile(type)));
        return new PulseJsonPair(latest, charts == null ? "{}" : charts, true);
    }

    /**
     * True when the feed's cache was fetched within its fresh window, so a non-forced load may
     * skip the request.
     */
    public final boolean isCacheFresh(Context context, MarketType type) {
        File file = new File(context.getFilesDir(), latestCacheFile(type));
        long fetchedAt = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("fetched_at." + latestCacheFile(type), 0L);
        long age = System.currentTimeMillis() - fetchedAt;
        return file.isFile() && age >= 0 && age < freshMinutes(type) * 60000L;
    }

    public static String readFile(File file) {
        try {
            if (!file.isFile()) {
                return null;
            }
            return readText(new java.io.FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    private static String readText(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
