/*
 * Loads five market JSON caches from the app's files directory, each paired with a source name and
 * a freshness window in minutes, then rates single quotes against them. resolveQuote picks a
 * quote's market type, finds its entry in that market's JSON, and takes the source, timestamp,
 * stale and closed flags from the entry, falling back to the file's top level. The result is a
 * QuoteFreshness carrying a status and an age measured from the time fixed at construction.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class MarketDataResolver {
    /**
     * Reference time fixed at construction; every quote age is measured against it, not against
     * the clock when resolveQuote runs.
     */
    public final long nowMillis;
    public final Set cachedMarkets;
    /**
     * Built once in the constructor with one entry per market type; getValue throws
     * NoSuchElementException if MarketTypes.typeOf ever returns a type not in this map.
     */
    public final Map cachesByMarket;
    /**
     * Passed to MarketTypes.typeOf, so whether the Iran feed lists usdt can change which market a
     * quote is resolved against.
     */
    public final boolean hasUsdtRate;

    /**
     * cachedMarkets must be non-null; market types in it report CACHED unless the quote is closed.
     */
    public MarketDataResolver(Context context, long nowMillis, Set cachedMarkets) {
        // Fails fast with NullPointerException when the set is null.
        cachedMarkets.getClass();
        this.nowMillis = nowMillis;
        this.cachedMarkets = cachedMarkets;
        // Each file is read only once, here, so later changes to the cache files are not seen by
        // this instance.
        Pair[] caches = new Pair[5];
        caches[0] = new Pair(MarketType.IRAN, loadCache(context, "widget_latest_cache.json", "Iran market", 15L));
        caches[1] = new Pair(MarketType.CRYPTO, loadCache(context, "crypto_latest_cache.json", "Nobitex", 15L));
        caches[2] = new Pair(MarketType.GLOBAL, loadCache(context, "fmp_latest_cache.json", "Global market", 120L));
        caches[3] = new Pair(MarketType.BOURSE, loadCache(context, "bourse_latest_cache.json", "TSETMC", 30L));
        caches[4] = new Pair(MarketType.MACRO, loadCache(context, "fred_macro_latest_cache.json", "FRED", 480L));
        this.cachesByMarket = MapsKt.mapOf(caches);
        // The Iran entry is always put in the map, so getValue cannot throw here, but its json is
        // null when the file was missing or failed to parse.
        JSONObject iranJson = ((MarketCache) MapsKt.getValue(this.cachesByMarket, MarketType.IRAN)).json;
        boolean hasUsdt = false;
        if (iranJson != null) {
            JSONObject values = iranJson.optJSONObject("values");
            if (values != null) {
                JSONObject currencies = values.optJSONObject("currencies");
                if (currencies != null && currencies.has("usdt")) {
                    hasUsdt = true;
                }
            }
        }
        this.hasUsdtRate = hasUsdt;
    }

    /**
     * Stamps the current wall-clock time as the reference time.
     */
    public MarketDataResolver(Context context, Set cachedMarkets) {
        this(context, System.currentTimeMillis(), cachedMarkets);
    }

    /**
     * Returns the first value that is non-empty after trimming, or an empty string when json is
     * null or no key has one; for example {source: "  ", provider: " X "} with keys source,
     * provider gives "X". Callers can therefore rely on a non-null result.
     */
    public static String optFirstString(JSONObject json, String... keys) {
        if (json == null) {
            return "";
        }
        Iterator it = ArraysKt.asSequence(keys).iterator();
        String found;
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            String value = json.optString((String) it.next(), "");
            String trimmed = StringsKt.trim(value).toString();
            if (trimmed.length() > 0) {
                found = trimmed;
                break;
            }
        }
        return found == null ? "" : found;
    }

    // First non-null value mapped from the given keys, in order.
    public static Long optFirstLong(JSONObject json, String... keys) {
        if (json == null) {
            return null;
        }
        // Each key's value is read as epoch seconds or ms, or as an ISO-8601 UTC text.
        return SnapshotStore.parseTime(json, keys);
    }

    /**
     * A missing file, a read error or invalid JSON all yield a cache with null json rather than an
     * exception; the source name and freshness window are kept either way.
     */
    public static MarketCache loadCache(Context context, String fileName, String sourceName, long freshMinutes) {
        File file = new File(context.getFilesDir(), fileName);
        JSONObject json = null;
        try {
            if (file.isFile()) {
                json = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
            }
        } catch (Exception unused) {
        }
        return new MarketCache(json, sourceName, freshMinutes);
    }

    public final QuoteFreshness resolveQuote(MarketQuote quote) {
        JSONObject entries;
        JSONObject candidate;
        if (quote == null) {
            // A null quote gets the two-argument result with a null source and code 14.
            return new QuoteFreshness(null, 14);
        }
        String symbol = quote.symbol;
        String id = quote.id;
        MarketType marketType = MarketTypes.typeOf(quote, this.hasUsdtRate);
        MarketCache cache = (MarketCache) MapsKt.getValue(this.cachesByMarket, marketType);
        JSONObject root = cache.json;
        String lookupKey;
        if (StringsKt.equals(id, "cur_usdt", true) && marketType == MarketType.CRYPTO) {
            // The USDT currency id in the crypto market is looked up under the USDTIRT key.
            lookupKey = "USDTIRT";
        } else {
            // Part after the last '_' of the id, or the symbol when there is none.
            int separator = id.lastIndexOf('_');
            // For example, id "fx_eur" with symbol "EUR" gives lookup key "eur".
            lookupKey = separator == -1 ? symbol : id.substring(separator + 1, id.length());
        }
        // The lookup key is tried first, then the symbol; the two can be equal.
        String[] keysToTry = {lookupKey, symbol};
        JSONObject entry = null;
        // The Iran and macro feeds have no per-symbol entry, only top-level fields.
        if (marketType != MarketType.IRAN && marketType != MarketType.MACRO) {
            // Entries come from root.data, falling back to root.values when data is absent or not
            // an object.
            if (root == null || (entries = root.optJSONObject("data")) == null) {
                if (root != null) {
                    entries = root.optJSONObject("values");
                } else {
                    entries = null;
                }
            }
            if (entries != null) {
                // For each key in order, exact, US upper-case and US lower-case spellings are
                // tried, and the first object found ends the loop; with key "eur" and entries
                // {"EUR": {...}} the upper-case try matches. Only when both keys fail does i reach
                // 2 and start the case-insensitive scan.
                int i = 0;
                while (true) {
                    if (i >= 2) {
                        // No exact, upper- or lower-case match: compare every key ignoring case.
                        Set keySet = ArraysKt.toSet(keysToTry);
                        String matchedKey;
                        Iterator<String> keys = entries.keys();
                        Iterator it = SequencesKt.asSequence(keys).iterator();
                        search:
                        while (true) {
                            if (!it.hasNext()) {
                                // matchedKey stays null when no key matches.
                                matchedKey = null;
                                break;
                            }
                            matchedKey = (String) it.next();
                            if (!keySet.isEmpty()) {
                                Iterator it2 = keySet.iterator();
                                while (it2.hasNext()) {
                                    if (StringsKt.equals((String) it2.next(), matchedKey, true)) {
                                        break search;
                                    }
                                }
                            }
                        }
                        if (matchedKey != null) {
                            // optJSONObject returns null if the matched key's value is not an
                            // object, leaving entry null.
                            entry = entries.optJSONObject(matchedKey);
                        }
                        break;
                    } else {
                        String key = keysToTry[i];
                        candidate = entries.optJSONObject(key);
                        if (candidate == null) {
                            String upperCase = key.toUpperCase(Locale.US);
                            candidate = entries.optJSONObject(upperCase);
                            if (candidate == null) {
                                String lowerCase = key.toLowerCase(Locale.US);
                                candidate = entries.optJSONObject(lowerCase);
                                if (candidate != null) {
                                    entry = candidate;
                                    break;
                                }
                            } else {
                                entry = candidate;
                                break;
                            }
                        } else {
                            entry = candidate;
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        // Source precedence: the entry's source or provider, then the root's, then the cache's
        // configured name.
        String source = optFirstString(entry, "source", "provider");
        if (StringsKt.isBlank(source)) {
            source = optFirstString(root, "source", "provider");
        }
        if (StringsKt.isBlank(source)) {
            source = cache.sourceName;
        }
        // Entry timestamps are tried first; the root fallback adds generated_at_utc and
        // server_time to the keys it tries.
        Long sourceTime = optFirstLong(entry, "source_as_of_utc", "updated_at_utc", "updated_at", "source_ts");
        if (sourceTime == null) {
            sourceTime = optFirstLong(root, "source_as_of_utc", "updated_at_utc", "updated_at", "generated_at_utc", "server_time");
        }
        int stale = 0;
        // Either the entry or the root can mark the quote stale.
        if ((entry != null && entry.optBoolean("stale", false)) || (root != null && root.optBoolean("stale", false))) {
            stale = 1;
        }
        // The market state comes from the entry's market_state or status, else the root's
        // market_state or market_status, and is empty when none is set.
        String marketState = optFirstString(entry, "market_state", "status");
        if (StringsKt.isBlank(marketState)) {
            marketState = optFirstString(root, "market_state", "market_status");
        }
        // marketState is never null, so these equalsIgnoreCase calls cannot throw.
        int closed = (entry != null && entry.optBoolean("is_closed", false)) || marketState.equalsIgnoreCase("closed") || marketState.equalsIgnoreCase("close") ? 1 : 0;
        // For example, a 15-minute window becomes 900000 ms.
        long freshMillis = TimeUnit.MINUTES.toMillis(cache.freshMinutes);
        boolean cachedMarket = this.cachedMarkets.contains(marketType);
        // A status is given only when the quote has a price or an exact price and a timestamp was
        // found.
        if ((quote.price != null || quote.exactPrice != null) && sourceTime != null) {
            long ageMs = this.nowMillis - sourceTime.longValue();
            // A timestamp later than the reference time counts as age 0 instead of a negative age.
            if (ageMs < 0) {
                ageMs = 0;
            }
            // Precedence is CLOSED, then CACHED, then DELAYED when stale or older than the window,
            // else FRESH; for example, an Iran quote outside cachedMarkets, not stale and aged 20
            // minutes against a 15-minute window is DELAYED.
            CacheStatus cacheStatus = closed != 0 ? CacheStatus.CLOSED : cachedMarket ? CacheStatus.CACHED : (stale != 0 || ageMs > freshMillis) ? CacheStatus.DELAYED : CacheStatus.FRESH;
            return new QuoteFreshness(cacheStatus, Long.valueOf(ageMs), source, sourceTime);
        }
        // A quote with no price or no timestamp gets the two-argument result with its resolved
        // source and code 10.
        return new QuoteFreshness(source, 10);
    }
}
