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

/**
 * Reads the five per-market JSON caches from the app's files directory once, then rates each
 * quote's age against one fixed "now".
 */
public final class MarketDataResolver {
    public final long nowMillis;
    public final Set cachedMarkets;
    public final Map cachesByMarket;
    public final boolean hasUsdtRate;

    /**
     * set must be non-null; market types in it report CACHED unless the quote is closed.
     */
    public MarketDataResolver(Context context, long j, Set set) {
        set.getClass();
        this.nowMillis = j;
        this.cachedMarkets = set;
        Pair[] marketCachePairArr = new Pair[5];
        // Fresh windows in minutes: Iran 15, crypto 15, global 120, bourse 30, macro 480.
        marketCachePairArr[0] = new Pair(MarketType.IRAN, loadCache(context, "widget_latest_cache.json", "Iran market", 15L));
        marketCachePairArr[1] = new Pair(MarketType.CRYPTO, loadCache(context, "crypto_latest_cache.json", "Nobitex", 15L));
        marketCachePairArr[2] = new Pair(MarketType.GLOBAL, loadCache(context, "fmp_latest_cache.json", "Global market", 120L));
        marketCachePairArr[3] = new Pair(MarketType.BOURSE, loadCache(context, "bourse_latest_cache.json", "TSETMC", 30L));
        marketCachePairArr[4] = new Pair(MarketType.MACRO, loadCache(context, "fred_macro_latest_cache.json", "FRED", 480L));
        this.cachesByMarket = MapsKt.mapOf(marketCachePairArr);
        // True only when the Iran cache holds values.currencies.usdt; this decides which market a
        // quote resolves to.
        JSONObject jSONObject = ((MarketCache) MapsKt.getValue(this.cachesByMarket, MarketType.IRAN)).json;
        boolean z = false;
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("values");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("currencies");
                if (optJSONObject2 != null && optJSONObject2.has("usdt")) {
                    z = true;
                }
            }
        }
        this.hasUsdtRate = z;
    }

    public MarketDataResolver(Context context, Set set) {
        this(context, System.currentTimeMillis(), set);
    }

    /**
     * Returns the first key whose trimmed value is non-empty; never null, "" for a null object or
     * no match.
     */
    public static String optFirstString(JSONObject jSONObject, String... strArr) {
        if (jSONObject == null) {
            return "";
        }
        Iterator it = ArraysKt.asSequence(strArr).iterator();
        String str;
        while (true) {
            if (!it.hasNext()) {
                str = null;
                break;
            }
            String optString = jSONObject.optString((String) it.next(), "");
            optString.getClass();
            String string = StringsKt.trim(optString).toString();
            if (string.length() > 0) {
                str = string;
                break;
            }
        }
        return str == null ? "" : str;
    }

    // First non-null value mapped from the given keys, in order.
    public static Long optFirstLong(JSONObject jSONObject, String... strArr) {
        if (jSONObject == null) {
            return null;
        }
        // Each key's value is read as epoch seconds or ms, or as an ISO-8601 UTC text.
        return SnapshotStore.parseTime(jSONObject, strArr);
    }

    /**
     * A missing file or any read or parse error gives a cache with null json instead of throwing.
     */
    public static MarketCache loadCache(Context context, String str, String str2, long j) {
        File file = new File(context.getFilesDir(), str);
        JSONObject jSONObject = null;
        try {
            if (file.isFile()) {
                jSONObject = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
            }
        } catch (Exception unused) {
        }
        return new MarketCache(jSONObject, str2, j);
    }

    public final QuoteFreshness resolveQuote(MarketQuote marketQuote) {
        JSONObject optJSONObject;
        JSONObject optJSONObject2;
        if (marketQuote == null) {
            return new QuoteFreshness(null, 14);
        }
        String str = marketQuote.symbol;
        String str2 = marketQuote.id;
        MarketType marketType = MarketTypes.typeOf(marketQuote, this.hasUsdtRate);
        MarketCache cache = (MarketCache) MapsKt.getValue(this.cachesByMarket, marketType);
        JSONObject jSONObject = cache.json;
        String lookupKey;
        // USDT in the crypto market is stored under the USDTIRT key.
        if (StringsKt.equals(str2, "cur_usdt", true) && marketType == MarketType.CRYPTO) {
            lookupKey = "USDTIRT";
        } else {
            // Part after the last '_' of the id, or the symbol when there is none.
            int separator = str2.lastIndexOf('_');
            lookupKey = separator == -1 ? str : str2.substring(separator + 1, str2.length());
        }
        String[] strArr = {lookupKey, str};
        JSONObject optJSONObject3 = null;
        int ordinal = marketType.ordinal();
        // Market types with ordinal 0 or 4 read no per-symbol entry, only top-level fields.
        if (ordinal != 0 && ordinal != 4) {
            // Entries live under "data"; "values" is used only when "data" is absent or not an
            // object.
            if (jSONObject == null || (optJSONObject = jSONObject.optJSONObject("data")) == null) {
                if (jSONObject != null) {
                    optJSONObject = jSONObject.optJSONObject("values");
                } else {
                    optJSONObject = null;
                }
            }
            if (optJSONObject != null) {
                // Each key is tried as given, then upper-case, then lower-case. Locale.US keeps
                // case mapping independent of the device locale.
                int i = 0;
                while (true) {
                    if (i >= 2) {
                        // No exact, upper- or lower-case match: compare every key ignoring case.
                        Set keySet = ArraysKt.toSet(strArr);
                        Iterator<String> keys = optJSONObject.keys();
                        keys.getClass();
                        Iterator it = SequencesKt.asSequence(keys).iterator();
                        search:
                        while (true) {
                            if (!it.hasNext()) {
                                // str2 is reused here and stays null when no key matches.
                                str2 = null;
                                break;
                            }
                            str2 = (String) it.next();
                            if (!keySet.isEmpty()) {
                                Iterator it2 = keySet.iterator();
                                while (it2.hasNext()) {
                                    if (StringsKt.equals((String) it2.next(), str2, true)) {
                                        break search;
                                    }
                                }
                            }
                        }
                        if (str2 != null) {
                            optJSONObject3 = optJSONObject.optJSONObject(str2);
                        }
                        break;
                    } else {
                        String str3 = strArr[i];
                        optJSONObject2 = optJSONObject.optJSONObject(str3);
                        if (optJSONObject2 == null) {
                            Locale locale = Locale.US;
                            locale.getClass();
                            String upperCase = str3.toUpperCase(locale);
                            upperCase.getClass();
                            optJSONObject2 = optJSONObject.optJSONObject(upperCase);
                            if (optJSONObject2 == null) {
                                String lowerCase = str3.toLowerCase(locale);
                                lowerCase.getClass();
                                optJSONObject2 = optJSONObject.optJSONObject(lowerCase);
                                if (optJSONObject2 != null) {
                                    optJSONObject3 = optJSONObject2;
                                    break;
                                }
                            } else {
                                optJSONObject3 = optJSONObject2;
                                break;
                            }
                        } else {
                            optJSONObject3 = optJSONObject2;
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        // Source falls back from the entry to the top level, then to the cache's default name.
        String optFirstString = optFirstString(optJSONObject3, "source", "provider");
        if (StringsKt.isBlank(optFirstString)) {
            optFirstString = optFirstString(jSONObject, "source", "provider");
        }
        if (StringsKt.isBlank(optFirstString)) {
            optFirstString = cache.sourceName;
        }
        // The top level adds generated_at_utc and server_time, which an entry never supplies.
        Long optFirstLong = optFirstLong(optJSONObject3, "source_as_of_utc", "updated_at_utc", "updated_at", "source_ts");
        if (optFirstLong == null) {
            optFirstLong = optFirstLong(jSONObject, "source_as_of_utc", "updated_at_utc", "updated_at", "generated_at_utc", "server_time");
        }
        int i2 = 0;
        // A stale flag on either the entry or the top level marks the quote stale.
        if ((optJSONObject3 != null && optJSONObject3.optBoolean("stale", false)) || (jSONObject != null && jSONObject.optBoolean("stale", false))) {
            i2 = 1;
        }
        String optFirstString2 = optFirstString(optJSONObject3, "market_state", "status");
        if (StringsKt.isBlank(optFirstString2)) {
            optFirstString2 = optFirstString(jSONObject, "market_state", "market_status");
        }
        // optFirstString2 is never null, so these equalsIgnoreCase calls cannot throw.
        int i3 = (optJSONObject3 != null && optJSONObject3.optBoolean("is_closed", false)) || optFirstString2.equalsIgnoreCase("closed") || optFirstString2.equalsIgnoreCase("close") ? 1 : 0;
        long millis = TimeUnit.MINUTES.toMillis(cache.freshMinutes);
        boolean contains = this.cachedMarkets.contains(marketType);
        // Status and age need both a price or rate and a timestamp; otherwise only the source is
        // returned.
        if ((marketQuote.price != null || marketQuote.exactPrice != null) && optFirstLong != null) {
            // A timestamp ahead of nowMillis counts as age 0.
            long longValue = this.nowMillis - optFirstLong.longValue();
            if (longValue < 0) {
                longValue = 0;
            }
            // CLOSED wins over CACHED, CACHED over DELAYED, and DELAYED over FRESH. For example, a
            // global quote aged 121 minutes exceeds 7,200,000 ms, so it is DELAYED.
            CacheStatus cacheStatus = i3 != 0 ? CacheStatus.CLOSED : contains ? CacheStatus.CACHED : (i2 != 0 || longValue > millis) ? CacheStatus.DELAYED : CacheStatus.FRESH;
            return new QuoteFreshness(cacheStatus, Long.valueOf(longValue), optFirstString, optFirstLong);
        }
        return new QuoteFreshness(optFirstString, 10);
    }
}
