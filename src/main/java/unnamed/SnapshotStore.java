package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.example.widgetbonbast.PriceAlertPushSyncWorker;
import com.example.widgetbonbast.PriceAlertWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The market snapshot: quotes built from the five feed cache files, the id under which the last
 * fetch was published (workers get it as market_snapshot_id / price_alert_snapshot_id and clear it
 * when done), and the scheduling of the background work that reads it.
 */
public final class SnapshotStore {
    public static final String PREFS = "rateo_market_snapshot_v1";
    public static final String ACTION_SNAPSHOT_UPDATED = "rateo.app.MARKET_SNAPSHOT_UPDATED";
    public static final String PRICE_ALERT_PERIODIC = "rateo-price-alert-periodic";
    public static final String PRICE_ALERT_ONCE = "rateo-price-alert-once";
    public static final String PUSH_SYNC = "rateo-price-alert-push-sync";

    private SnapshotStore() {
    }

    /**
     * The snapshot with this id, or the current one for a null id. Null when the id is neither
     * pending nor current, or when no feed was ever cached.
     */
    public static MarketSnapshot loadSnapshot(Context context, String snapshotId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String currentId = prefs.getString("current_id", null);
        if (snapshotId != null && !snapshotId.equals(currentId) && !hasSnapshot(context, snapshotId)) {
            return null;
        }
        Set<MarketType> stale = EnumSet.noneOf(MarketType.class);
        String staleNames = prefs.getString("current_stale", "");
        for (String name : staleNames.split(",")) {
            if (!name.isEmpty()) {
                try {
                    stale.add(MarketType.valueOf(name));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        MarketSnapshot snapshot = buildSnapshot(context, snapshotId != null ? snapshotId : currentId, stale,
                prefs.getLong("current_ts", System.currentTimeMillis()));
        return snapshot.quotes.isEmpty() ? null : snapshot;
    }

    /**
     * Builds the quotes from the cache files of filesDir. Markets in stale are the ones read from
     * the cache because their fetch failed.
     */
    public static MarketSnapshot buildSnapshot(Context context, String snapshotId, Set<MarketType> stale, long timestamp) {
        RateSource source = new RateSource();
        ArrayList<MarketQuote> quotes = new ArrayList<>();
        long newest = 0L;
        int cachedFeeds = 0;
        boolean iranHasUsdt = false;
        JSONObject iran = null;
        PulseJsonPair iranPair = source.readCached(context, MarketType.IRAN);
        if (iranPair != null) {
            try {
                iran = new JSONObject(iranPair.latest);
                JSONObject values = iran.optJSONObject("values");
                JSONObject currencies = values != null ? values.optJSONObject("currencies") : null;
                iranHasUsdt = currencies != null && currencies.has("usdt");
            } catch (Exception ignored) {
                iran = null;
            }
        }
        for (MarketType type : MarketType.values()) {
            if (type == MarketType.MACRO) {
                continue;
            }
            PulseJsonPair pair = source.readCached(context, type);
            if (pair == null) {
                continue;
            }
            cachedFeeds++;
            try {
                JSONObject latest = new JSONObject(pair.latest);
                JSONObject series = new JSONObject(pair.charts).optJSONObject("series");
                Long top = parseTime(latest, "source_as_of_utc", "updated_at_utc", "updated_at", "generated_at_utc", "server_time");
                if (top != null && top > newest) {
                    newest = top;
                }
                if (type == MarketType.IRAN) {
                    JSONObject values = latest.optJSONObject("values");
                    if (values == null) {
                        values = latest.optJSONObject("data");
                    }
                    if (values != null) {
                        addGroup(quotes, values.optJSONObject("currencies"), "currency", "cur_", series, top);
                        addGroup(quotes, values.optJSONObject("gold"), "gold", "gold_", series, top);
                        addGroup(quotes, values.optJSONObject("coins"), "coin", "coin_", series, top);
                    }
                } else {
                    JSONObject data = latest.optJSONObject("data");
                    if (data == null) {
                        data = latest.optJSONObject("values");
                    }
                    if (data == null) {
                        continue;
                    }
                    String category = type == MarketType.CRYPTO ? "crypto" : type == MarketType.GLOBAL ? "global" : "bourse";
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject entry = data.optJSONObject(key);
                        if (entry == null) {
                            continue;
                        }
                        if (type == MarketType.CRYPTO && key.equalsIgnoreCase("USDTIRT")) {
                            // Tether in toman is a currency tile; the Iran feed's own usdt wins.
                            if (!iranHasUsdt) {
                                quotes.add(toQuote("cur_usdt", "currency", "USDT", entry, key, series, top));
                            }
                            continue;
                        }
                        if (type == MarketType.CRYPTO && key.toUpperCase(Locale.US).endsWith("IRT") && !key.equalsIgnoreCase("XAUTIRT")) {
                            // Toman pairs are for Market Pulse; the grid shows each coin once, in
                            // USDT, and tether gold in toman.
                            continue;
                        }
                        String code = entry.optString("code", key);
                        quotes.add(toQuote(category + "_" + key.toLowerCase(Locale.US), category, code, entry, key, series, top));
                    }
                }
            } catch (Exception ignored) {
                // An unreadable cache adds no quotes.
            }
        }
        boolean fromCache = cachedFeeds > 0 && stale.size() >= cachedFeeds;
        return new MarketSnapshot(snapshotId, quotes, stale, timestamp, newest > 0L ? newest : timestamp, fromCache);
    }

    private static void addGroup(List<MarketQuote> out, JSONObject group, String category, String prefix, JSONObject series, Long top) {
        if (group == null) {
            return;
        }
        Iterator<String> keys = group.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = group.optJSONObject(key);
            if (entry != null) {
                String code = entry.optString("code", key.toUpperCase(Locale.US));
                out.add(toQuote(prefix + key.toLowerCase(Locale.US), category, code, entry, code, series, top));
            }
        }
    }

    /**
     * One feed entry as a quote. Whole amounts in toman or rial become price, anything quoted in
     * dollars becomes exactPrice. "buy" is the buy price.
     */
    private static MarketQuote toQuote(String id, String category, String code, JSONObject entry, String seriesKey,
            JSONObject series, Long top) {
        Double priceValue = finite(entry, "price");
        if (priceValue == null) {
            priceValue = finite(entry, "price_num");
        }
        if (priceValue == null) {
            priceValue = finite(entry, "value");
        }
        String unit = entry.optString("unit", "currency".equals(category) || "gold".equals(category) || "coin".equals(category)
                ? "toman" : "bourse".equals(category) ? "rial" : "USD");
        boolean whole = "toman".equalsIgnoreCase(unit) || "rial".equalsIgnoreCase(unit) || "IRT".equalsIgnoreCase(unit);
        Long price = whole && priceValue != null ? Long.valueOf(Math.round(priceValue)) : null;
        Double exact = whole ? null : priceValue;
        Double buy = finite(entry, "buy");
        Long buyPrice = buy != null && whole ? Long.valueOf(Math.round(buy)) : null;
        LinkedHashMap<String, Double> changes = new LinkedHashMap<>();
        JSONObject changeObject = entry.optJSONObject("changes");
        if (changeObject != null) {
            for (String window : new String[]{"1h", "24h", "7d", "30d"}) {
                JSONObject w = changeObject.optJSONObject(window);
                Double pct = w != null && !w.optBoolean("insufficient_history", false) ? finite(w, "pct") : null;
                if (pct != null) {
                    changes.put(window, pct);
                }
            }
        }
        Double ratio = finite(entry, "changes_percentage");
        if (ratio == null) {
            ratio = finite(entry, "changesPercentage");
        }
        LinkedHashMap<String, List<Double>> history = new LinkedHashMap<>();
        JSONObject symbolSeries = series != null ? series.optJSONObject(seriesKey) : null;
        if (symbolSeries != null) {
            for (String window : new String[]{"1h", "24h", "7d", "30d", "365d"}) {
                JSONArray points = symbolSeries.optJSONArray(window);
                if (points != null) {
                    ArrayList<Double> list = new ArrayList<>();
                    for (int i = 0; i < points.length(); i++) {
                        double v = points.optDouble(i, Double.NaN);
                        if (Math.abs(v) <= Double.MAX_VALUE) {
                            list.add(v);
                        }
                    }
                    history.put(window, list);
                }
            }
        }
        String title = entry.optString("title", entry.optString("name", code));
        Long time = parseTime(entry, "source_as_of_utc", "updated_at_utc", "updated_at", "source_ts");
        return new MarketQuote(id, category, code, title, price, buyPrice, exact, changes.get("24h"), finite(entry, "change"),
                null, ratio, changes, history, unit, time != null ? time : top, 0);
    }

    private static Double finite(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        double v = object.optDouble(key, Double.NaN);
        return Math.abs(v) <= Double.MAX_VALUE ? Double.valueOf(v) : null;
    }

    /**
     * First of the keys that holds a time: epoch seconds or ms, or an ISO-8601 UTC text.
     */
    public static Long parseTime(JSONObject object, String... keys) {
        if (object == null) {
            return null;
        }
        for (String key : keys) {
            Object raw = object.opt(key);
            if (raw instanceof Number) {
                long n = ((Number) raw).longValue();
                return n < 100000000000L ? n * 1000L : n;
            }
            if (raw instanceof String && !((String) raw).trim().isEmpty()) {
                Long parsed = parseIso(((String) raw).trim());
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        return null;
    }

    public static Long parseIso(String text) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Makes the cache files the current snapshot under a new id and keeps the id pending for the
     * workers. With notifyApp the app's screens are told (MainActivity then reloads its grid, so
     * its own fetches pass false).
     */
    public static MarketSnapshot publish(Context context, Set<MarketType> stale, boolean notifyApp) {
        long now = System.currentTimeMillis();
        String id = "snap-" + now;
        StringBuilder names = new StringBuilder();
        for (MarketType type : stale) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(type.name());
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        HashSet<String> ids = new HashSet<>(prefs.getStringSet("pending_ids", Collections.<String>emptySet()));
        ids.add(id);
        prefs.edit().putString("current_id", id).putString("current_stale", names.toString()).putLong("current_ts", now)
                .putStringSet("pending_ids", ids).commit();
        MarketSnapshot snapshot = buildSnapshot(context, id, stale, now);
        if (notifyApp) {
            Intent intent = new Intent(ACTION_SNAPSHOT_UPDATED);
            intent.setPackage(context.getPackageName());
            intent.putExtra("market_snapshot_id", id);
            context.sendBroadcast(intent);
        }
        return snapshot;
    }

    /** Id of the current snapshot, or null before the first one. */
    public static String currentId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("current_id", null);
    }

    public static boolean hasSnapshot(Context context, String snapshotId) {
        return snapshotId != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("pending_ids", Collections.<String>emptySet()).contains(snapshotId);
    }

    /** The worker that used a snapshot id lets it go. */
    public static void clearSnapshotId(Context context, String snapshotId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        HashSet<String> ids = new HashSet<>(prefs.getStringSet("pending_ids", Collections.<String>emptySet()));
        if (ids.remove(snapshotId)) {
            prefs.edit().putStringSet("pending_ids", ids).apply();
        }
    }

    /**
     * The quote for a tile id, watchlist entry or alert symbol: exact id first, then id or
     * symbol ignoring case. Null when none matches.
     */
    public static MarketQuote findQuote(String id, List quotes) {
        if (id == null || quotes == null) {
            return null;
        }
        for (Object o : quotes) {
            MarketQuote q = (MarketQuote) o;
            if (id.equals(q.id)) {
                return q;
            }
        }
        for (Object o : quotes) {
            MarketQuote q = (MarketQuote) o;
            if (id.equalsIgnoreCase(q.id)) {
                return q;
            }
        }
        for (Object o : quotes) {
            MarketQuote q = (MarketQuote) o;
            if (id.equalsIgnoreCase(q.symbol)) {
                return q;
            }
        }
        return null;
    }

    /** Symbol shown for a tile id before its quote is known: "cur_usd" gives "USD". */
    public static String defaultSymbol(String tileId) {
        if (tileId == null) {
            return "";
        }
        int separator = tileId.lastIndexOf('_');
        return tileId.substring(separator + 1).toUpperCase(Locale.US);
    }

    /**
     * Periodic price-alert evaluation (every 15 minutes on a network) and one push sync.
     */
    public static void schedulePeriodicAlertCheck(Context context) {
        try {
            WorkManager manager = WorkManager.getInstance(context);
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest periodic = new PeriodicWorkRequest.Builder(PriceAlertWorker.class, 15L, TimeUnit.MINUTES)
                    .setConstraints(constraints).build();
            manager.enqueueUniquePeriodicWork(PRICE_ALERT_PERIODIC, ExistingPeriodicWorkPolicy.KEEP, periodic);
            schedulePushSync(context);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process (no app start-up): nothing to schedule.
        }
    }

    /**
     * Local alert state changed (push received, token changed): sync it with the server and
     * evaluate the alerts on the current snapshot.
     */
    public static void scheduleAlertCheck(Context context) {
        try {
            WorkManager manager = WorkManager.getInstance(context);
            OneTimeWorkRequest evaluate = new OneTimeWorkRequest.Builder(PriceAlertWorker.class).build();
            manager.enqueueUniqueWork(PRICE_ALERT_ONCE, ExistingWorkPolicy.REPLACE, evaluate);
            schedulePushSync(context);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process.
        }
    }

    /** One push-registration sync on a network; a newer request replaces a waiting one. */
    public static void schedulePushSync(Context context) {
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest sync = new OneTimeWorkRequest.Builder(PriceAlertPushSyncWorker.class)
                    .setConstraints(constraints).build();
            WorkManager.getInstance(context).enqueueUniqueWork(PUSH_SYNC, ExistingWorkPolicy.REPLACE, sync);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process.
        }
    }

    /**
     * Evaluates the alerts on the snapshot just published.
     */
    public static void scheduleAlertCheck(Context context, String snapshotId) {
        try {
            OneTimeWorkRequest evaluate = new OneTimeWorkRequest.Builder(PriceAlertWorker.class)
                    .setInputData(new Data.Builder().putString("price_alert_snapshot_id", snapshotId).build()).build();
            WorkManager.getInstance(context).enqueue(evaluate);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process.
        }
    }

    /** Asks Firebase for the FCM token and keeps it in "rateo_price_alert_push" for the push sync. */
    public static void registerPushToken(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> app.getSharedPreferences(PriceAlertStore.PUSH_PREFS, Context.MODE_PRIVATE).edit()
                        .putString("fcm_token", token).apply());
    }

    /**
     * The animation resource that the platform's activity animation style gives the attribute
     * (activityOpenEnterAnimation ...), or -1 (for the Fragment animation copy).
     */
    public static int resolveAnimationAttr(Context context, int attr) {
        android.content.res.TypedArray array = context.getTheme()
                .obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int id = array.getResourceId(0, -1);
        array.recycle();
        return id;
    }

    /** True from font scale 1.3 on (for the Material text field copy). */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
