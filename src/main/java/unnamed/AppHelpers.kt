/*
 * Gathers helpers for a watchlist widget, update downloads, price alerts, parcel field writing,
 * coroutine and channel plumbing, emoji font lookup, push delivery metrics and a WorkManager
 * database move, under an abstract base whose subclasses supply text and view operations. The
 * widget path hashes every input that shapes its picture and returns early when the hash matches
 * the last saved render; otherwise it fills RemoteViews and writes them only while its refresh
 * generation is current. Both alert evaluators return an AlertEvaluation pairing the old alert
 * with an updated copy. The parcel writers need beginFieldHeader and endFieldHeader paired around
 * each payload.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast
import com.example.widgetbonbast.RateoWidgetRefreshWorker
import com.example.widgetbonbast.WatchlistWidgetProvider
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.Objects
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import rateo.app.R
import sun.misc.Unsafe
import android.content.pm.Signature
import androidx.appcompat.app.AlertDialog
import androidx.core.provider.FontRequest
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.work.Logger
import com.google.android.datatransport.TransportFactory
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.reporting.MessagingClientEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.newCoroutineContext

/**
 * The receiver-style suspend block run by executeSuspending, launchFlowIn and launchStateIn;
 * LazyLaunchedJob turns one into a continuation as soon as it is built.
 */
private typealias SuspendBlock = suspend CoroutineScope.() -> Unit

/**
 * Only postOnMainThread works on an instance; every other helper sits in the companion and is
 * reached statically, so callers need no subclass to use them.
 */
abstract class AppHelpers {

    /**
     * A fresh Handler on the main looper queues the task, so it runs later on the UI thread even
     * when this is called from a worker thread; the task receives loadState, kind 0 and this
     * instance.
     */
    fun postOnMainThread(loadState: Int) {
        Handler(Looper.getMainLooper()).post(MainThreadTask(loadState, 0, this))
    }

    /**
     * The abstract members that follow define only signatures here; none of the companion helpers
     * calls them, so their contract lives in each subclass.
     */
    abstract fun getLineCount(): Int

    abstract fun setMaxLinesValue(i: Int)

    abstract fun setTypefaceValue(typeface: Typeface?)

    abstract fun setTypefaceStyle(typeface: Typeface?, style: Boolean)

    abstract fun setOptionEnabled(enabled: Boolean)

    abstract fun setFeatureEnabled(enabled: Boolean)

    abstract fun wrapTransformationMethod(
        transformationMethod: TransformationMethod?
    ): TransformationMethod?

    abstract fun applyTextMetrics(
        textState: TextState,
        x: Float,
        y: Float
    )

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun measureChildMargin(
        view: View,
        layoutParams: ViewGroup.MarginLayoutParams
    ): Int

    abstract fun isLayoutReady(): Boolean

    abstract fun animateViewProperty(view: View?, value: Int): ViewPropertyAnimator?

    companion object {
        @JvmField
        var reflectedMethod: Method? = null

        @JvmField
        var reflectionReady: Boolean = false

        // The shared zero-length result toObjectArray returns for an empty collection; every empty
        // conversion gets this same instance rather than a new array.
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        @JvmField
        val DEFAULT_TOKEN = TaggedToken(11)

        @JvmField
        val DEFAULT_CODES = intArrayOf(13, 15, 14)

        @JvmField
        val LOCK = Any()

        @JvmField
        val DEFAULT_ENTRY = DefaultEntry()

        // A one-element array that holds the very DEFAULT_ENTRY instance above, not a separate
        // object.
        @JvmField
        val DEFAULT_ENTRIES = arrayOf(DEFAULT_ENTRY)

        // Draws one watchlist widget from the stored symbols, text style, market snapshot and
        // cache files. A null snapshot means no quotes, so rows show placeholders;
        // schedulePending, or a snapshot missing a shown symbol, switches the widget to its
        // unavailable state. The widget is written only when generation is positive and equals the
        // stored current_generation, and the render hash is saved only then, so a stale call
        // leaves no trace.
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun updateWatchlistWidget(
            context: Context,
            manager: AppWidgetManager,
            widgetId: Int,
            snapshot: MarketSnapshot?,
            generation: Long,
            schedulePending: Boolean
        ) {
            val symbols = WidgetPrefs.getWatchlistSymbols(context, widgetId)
            val textSize = WidgetStyler.loadStyle(context, widgetId)

            // With a null snapshot this list is empty, so every findQuote lookup below returns
            // null.
            val items = snapshot?.quotes ?: emptyList()

            val widgetSize = WidgetSupport.widgetSizeDp(context, manager, widgetId, 300, 150)
            val fontScale = context.getResources().getConfiguration().fontScale
            // A scale counts only when finite and positive: NaN and infinity fail the abs test,
            // zero and negatives fail the second test, and all of them fall back to a factor of
            // 1.0.
            val validScale: Float? =
                if (Math.abs(fontScale) <= Float.MAX_VALUE && fontScale > 0.0f) fontScale else null
            // Clamping keeps extreme scales in range; for example 0.7 becomes 0.85 and 3.5 becomes
            // 3.0.
            val fontFactor = if (validScale != null) validScale.coerceIn(0.85f, 3.0f) else 1.0f

            // Fewer rows fit when the widget is short or the system font is large.
            val maxItems = when {
                // Worked cases: 170 dp tall at factor 1.3 gives 4 rows; 140 dp at 1.3, or 170 dp
                // at 1.6, gives 3; anything under 125 dp, or a factor of 1.85 or more, gives 2.
                widgetSize.heightDp >= 125 && fontFactor < 1.85f ->
                    if (widgetSize.heightDp >= 160 && fontFactor < 1.55f) 4 else 3
                else -> 2
            }

            // toSet keeps first-seen order, so duplicates collapse without reordering; for example
            // [USD, EUR, USD, BTC] with maxItems 2 gives [USD, EUR].
            val visibleSymbols = symbols.toSet().toList().take(maxItems) as List<String>

            // all() is true for an empty list, so a widget with no symbols counts as ready.
            val watchlistReady = visibleSymbols.all { symbol -> SnapshotStore.findQuote(symbol, items) != null }

            // A pending refresh, or a snapshot that lacks any shown symbol, makes this an
            // emergency render; the early return leaves the current picture in place whenever
            // WidgetTilePrefs.shouldKeepLastRender agrees.
            val emergencyRefresh = schedulePending || (snapshot != null && !watchlistReady)
            if (emergencyRefresh && WidgetTilePrefs.shouldKeepLastRender(context, widgetId)) {
                return
            }

            // Each shown symbol is paired with its quote, or null, in display order; the pairs
            // feed both the cached-data check and the fingerprints.
            val watchlistEntries = ArrayList<Pair<Any?, Any?>>(visibleSymbols.size)
            for (symbol in visibleSymbols) {
                val quote = SnapshotStore.findQuote(symbol, items)
                watchlistEntries.add(Pair(symbol, quote))
            }

            // A null snapshot gives an empty set, so usedCachedData stays false.
            val cachedSymbols = snapshot?.staleMarkets ?: emptySet()

            System.currentTimeMillis()
            val marketCaches = mapOf(
                Pair(MarketType.IRAN, MarketDataResolver.loadCache(context, "widget_latest_cache.json", "Iran market", 15L)),
                Pair(MarketType.CRYPTO, MarketDataResolver.loadCache(context, "crypto_latest_cache.json", "Nobitex", 15L)),
                Pair(MarketType.GLOBAL, MarketDataResolver.loadCache(context, "fmp_latest_cache.json", "Global market", 120L)),
                Pair(MarketType.BOURSE, MarketDataResolver.loadCache(context, "bourse_latest_cache.json", "TSETMC", 30L)),
                Pair(MarketType.MACRO, MarketDataResolver.loadCache(context, "fred_macro_latest_cache.json", "FRED", 480L))
            )
            // The Iran cache's JSON is the one read in this method, to test for a USDT rate;
            // getValue cannot miss because the map literal always holds that key.
            val iranCache: JSONObject? = (marketCaches.getValue(MarketType.IRAN) as MarketCache).json

            // The cache keys depend on whether the Iran market feed carries a USDT rate.
            val hasUsdt = iranCache != null &&
                iranCache.optJSONObject("values")?.optJSONObject("currencies")?.has("usdt") == true

            // True when any shown quote resolves to a market listed in staleMarkets; a row without
            // a quote never counts. The result picks the cached-data status text and is part of
            // the hash.
            val usedCachedData = watchlistEntries.any { entry ->
                val quote = entry.second as MarketQuote?
                quote != null && cachedSymbols.contains(CommonHelpers.resolveMarket(quote, hasUsdt))
            }

            // The chosen UI language lives in the dolarrates_ui preferences; getString may still
            // return null, so the elvis keeps "en" as the fallback.
            val appLocaleField = "dolarrates_ui" to "Locale.Helper.Selected.Language"
            val appLocale = context.getSharedPreferences(appLocaleField.first, 0)
                .getString(appLocaleField.second, "en") ?: "en"
            // Any stored unit other than toman or rial, or none at all, is treated as toman.
            val priceUnit = context.getSharedPreferences("rateo_preferences_v1", 0)
                .getString("currency_unit", "toman")
                .takeIf { u -> u == "toman" || u == "rial" } ?: "toman"

            // The same 1.45 threshold on the raw font scale hides the meta line further down,
            // which is why it is part of the hash.
            val isAccessibility = fontScale >= 1.45f
            // One fingerprint per shown row covers the symbol and the quote fields drawn from it,
            // so a new price or change percentage alone changes the hash and forces a redraw.
            val entryFingerprints = ArrayList<Any?>(watchlistEntries.size)
            for (entry in watchlistEntries) {
                val symbol = entry.first as String
                val quote = entry.second as MarketQuote?
                entryFingerprints.add(
                    RenderCache.fingerprint(
                        symbol,
                        quote?.id,
                        quote?.title,
                        quote?.symbol,
                        quote?.unit,
                        quote?.price,
                        quote?.exactPrice,
                        quote?.changePercent
                    )
                )
            }

            // Every input that alters the drawn widget belongs in this array; a change to a value
            // left out of it would hit the early return below and leave the old picture on screen.
            val skipIfUnchanged = arrayOf<Any?>(
                "watchlist",
                R.layout.widget_watchlist,
                appLocale,
                priceUnit,
                textSize,
                isAccessibility,
                maxItems,
                symbols,
                emergencyRefresh,
                usedCachedData,
                entryFingerprints,
                snapshot == null
            )
            val updateHash = RenderCache.hashOf(skipIfUnchanged)

            // With no saved render previousSession is null, so sameHash is false and the widget is
            // redrawn; a saved extraHash also forces a redraw, and this method passes null as the
            // last argument when it saves.
            val previousSession = RenderCache.getLastRender(context, widgetId)
            val forceFullUpdate = RenderCache.needsFullUpdate(context, widgetId, R.layout.widget_watchlist)
            val sameHash = previousSession?.hash == updateHash
            val noExtraHash = previousSession?.extraHash == null

            // Nothing that affects rendering changed since the last update.
            if (!forceFullUpdate && sameHash && noExtraHash) {
                return
            }

            // The loading text shows only before any snapshot arrives and while no refresh is
            // pending; an emergency render shows the unavailable text instead.
            val showLoading = snapshot == null && !emergencyRefresh
            // Layout direction 0 is left-to-right, so rows keep one order whatever language the
            // app uses.
            val views = RemoteViews(context.getPackageName(), R.layout.widget_watchlist).apply {
                setInt(R.id.widgetRoot, "setLayoutDirection", 0)
            }
            // Text ids are passed in groups: the title with the four price views, the meta and
            // empty-state texts, the symbol views, and the refresh button.
            WidgetStyler.applyStyle(
                views,
                textSize,
                intArrayOf(
                    R.id.tvWatchlistTitle,
                    R.id.tvWidgetPrice1,
                    R.id.tvWidgetPrice2,
                    R.id.tvWidgetPrice3,
                    R.id.tvWidgetPrice4
                ),
                intArrayOf(R.id.tvWidgetMeta, R.id.tvWatchlistEmpty),
                WatchlistWidgetProvider.widgetSymbolIds,
                intArrayOf(R.id.btnWidgetRefresh)
            )
            val binder = WidgetBinder.INSTANCE
            // The root tap opens the first stored symbol, taken before duplicates are removed, or
            // USD when the list is empty.
            val currencyCode = symbols.firstOrNull() as String? ?: "USD"
            WidgetBinder.bindOpenAction(context, views, widgetId, currencyCode, R.id.widgetRoot)
            WidgetBinder.bindRefreshAction(
                context,
                views,
                widgetId,
                WatchlistWidgetProvider::class.java,
                "rateo.app.widget.WATCHLIST_REFRESH"
            )
            views.setTextViewText(R.id.tvWatchlistTitle, WidgetSupport.localizedString(context, R.string.widget_watchlist_title))

            // Status priority runs unavailable, then loading, then cached data, then updated now;
            // showLoading can only be true when emergencyRefresh is false.
            val statusText = WidgetSupport.localizedString(
                context,
                when {
                    emergencyRefresh -> R.string.widget_unavailable
                    showLoading -> R.string.widget_loading
                    usedCachedData -> R.string.widget_cached_data
                    else -> R.string.widget_updated_now
                }
            )
            views.setTextViewText(R.id.tvWidgetMeta, statusText)

            // Measure the widget again for the rows that are rendered.
            val freshSize = WidgetSupport.widgetSizeDp(context, manager, widgetId, 300, 150)
            val freshScale = context.getResources().getConfiguration().fontScale
            // Visibility 8 is GONE and 0 is VISIBLE; large font scales drop the meta line to make
            // room.
            views.setViewVisibility(
                R.id.tvWidgetMeta,
                if (freshScale >= 1.45f) 8 else 0
            )
            val freshValidScale: Float? =
                if (Math.abs(freshScale) <= Float.MAX_VALUE && freshScale > 0.0f) freshScale else null
            val freshFactor =
                if (freshValidScale != null) freshValidScale.coerceIn(0.85f, 3.0f) else 1.0f
            // The row count is worked out the same way as maxItems, from this second reading of
            // size and scale.
            val freshMax = when {
                freshSize.heightDp >= 125 && freshFactor < 1.85f ->
                    if (freshSize.heightDp >= 160 && freshFactor < 1.55f) 4 else 3
                else -> 2
            }

            val renderedSymbols = symbols.toSet().toList().take(freshMax) as List<String>
            // Empty only when no symbols are stored, since freshMax is at least 2 and take keeps
            // every symbol up to that.
            val noData = renderedSymbols.isEmpty()
            views.setViewVisibility(R.id.tvWatchlistEmpty, if (noData) 0 else 8)

            // Four row slots are always visited so unused rows are hidden; the row, symbol, price,
            // icon and change id arrays need four entries and the divider array three. With three
            // rows, dividers 0 and 1 show and divider 2 is hidden.
            for (i in 0..3) {
                val hasItem = i < renderedSymbols.size
                views.setViewVisibility(WatchlistWidgetProvider.widgetRowIds[i], if (hasItem) 0 else 8)
                if (i < 3) {
                    val hasDivider = i < renderedSymbols.size - 1
                    views.setViewVisibility(WatchlistWidgetProvider.widgetDividerIds[i], if (hasDivider) 0 else 8)
                }
                if (hasItem) {
                    val sym = renderedSymbols[i]
                    val entry = SnapshotStore.findQuote(sym, items)
                    views.setTextViewText(
                        WatchlistWidgetProvider.widgetSymbolIds[i],
                        WidgetBinder.symbolLabel(context, entry, sym)
                    )
                    // A known quote shows its formatted price, an emergency render shows a dash,
                    // and a row still waiting for data shows an ellipsis.
                    views.setTextViewText(WatchlistWidgetProvider.widgetPriceIds[i], when {
                        entry != null -> WidgetBinder.formatPrice(context, entry, entry.price)
                        emergencyRefresh -> "—"
                        else -> "…"
                    })
                    binder.bindIcon(views, WatchlistWidgetProvider.widgetIconIds[i], entry, sym)
                    WidgetBinder.bindChange(views, WatchlistWidgetProvider.widgetChangeIds[i], context, entry?.changePercent)
                    // Each row passes its own number to bindOpenAction: for widget 7 the root uses
                    // 7 and the rows 70 to 73. A row opens the quote's own symbol when there is
                    // one, else the stored symbol.
                    WidgetBinder.bindOpenAction(
                        context,
                        views,
                        widgetId * 10 + i,
                        entry?.symbol ?: sym,
                        WatchlistWidgetProvider.widgetRowIds[i]
                    )
                }
            }

            // The empty-state text is read through a context set to the app's chosen language, so
            // it matches the app rather than the device locale.
            val description = if (noData) {
                val language = context.getSharedPreferences("dolarrates_ui", 0)
                    .getString("Locale.Helper.Selected.Language", "en")
                val locale = Locale.forLanguageTag(language ?: "en")
                val configuration = Configuration(context.getResources().getConfiguration())
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                context.createConfigurationContext(configuration)
                    .getString(R.string.widget_watchlist_empty, *arrayOf<Any>())
            } else {
                // A non-empty widget describes itself as its row labels joined by an Arabic comma.
                renderedSymbols.joinToString("، ", transform = SymbolLabelTransform(5, items, context))
            }
            views.setContentDescription(R.id.widgetRoot, description)

            // Holding RateoWidgetRefreshWorker.LOCK makes the generation check and the widget
            // write one step relative to any code that holds the same lock.
            synchronized(RateoWidgetRefreshWorker.LOCK) {
                val appContext = context.applicationContext
                val generationPrefs = appContext.getSharedPreferences("rateo_widget_refresh", 0)
                // Only the refresh generation that is still current may touch the widget.
                if (generation > 0L && generationPrefs.getLong("current_generation", 0L) == generation) {
                    // updateAppWidget replaces the whole view tree, while partiallyUpdateAppWidget
                    // applies these actions on top of what the host already shows; the full form
                    // is used whenever RenderCache asks for it.
                    if (forceFullUpdate) {
                        manager.updateAppWidget(widgetId, views)
                    } else {
                        manager.partiallyUpdateAppWidget(widgetId, views)
                    }
                    // The hash is stored only after a write, so a stale generation leaves the old
                    // hash and the next current call redraws.
                    RenderCache.saveLastRender(context, widgetId, R.layout.widget_watchlist, updateHash, null)
                    // Only a render with a snapshot that had every shown symbol is marked as
                    // updated.
                    if (watchlistReady && snapshot != null) {
                        WidgetTilePrefs.markUpdated(context, widgetId)
                    }
                }
            }
        }

        // Builds a 20-character key: "generation|trimmed text" is SHA-256 hashed and the first 20
        // lowercase hex digits kept, that is 80 bits. Generation 3 with " abc " hashes "3|abc",
        // and a null text hashes "3|". Formatting a negative Byte with %02x adds 256 first, so
        // each byte always gives exactly two digits.
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun buildCacheKey(generation: Long, text: String?): String {
            val keyText = "" + generation + "|" + (text ?: "").trim().toString()
            val hasher = MessageDigest.getInstance("SHA-256")
            val bytes = keyText.toByteArray(Charsets.UTF_8)
            val digest = hasher.digest(bytes)
            val builder = StringBuilder()
            digest.forEach { b ->
                builder.append(String.format("%02x", java.lang.Byte.valueOf(b)))
            }
            return builder.toString().take(20)
        }

        // False for a null intent and for direct-boot deliveries; otherwise true only when the
        // google.c.a.e extra is the string "1", so a missing extra or any other value counts as no
        // report.
        @JvmStatic
        fun isDeliveryReport(intent: Intent?): Boolean {
            if (intent == null || "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" == intent.getAction()) {
                return false
            }
            val bundle = intent.getExtras()
            return bundle != null && "1" == bundle.getString("google.c.a.e")
        }

        // No source shows a long toast, a single source opens its URL in a view intent, and
        // several open a chooser dialog. A failure to start the view intent, such as no app to
        // handle it, shows a short toast.
        @JvmStatic
        fun showUpdateSourceDialog(activity: BaseActivity, update: UpdateInfo) {
            val sources = update.downloadSources()
            if (sources.isEmpty()) {
                Toast.makeText(activity, R.string.update_no_download_source, 1).show()
                return
            }
            if (sources.size == 1) {
                val url = sources.first().url
                try {
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                } catch (e: Exception) {
                    Toast.makeText(activity, R.string.update_error, 0).show()
                }
                return
            }
            // Labels are built in the same order as sources, and sources goes to
            // SourceChoiceListener with the activity, so a list position can be matched back to
            // its source.
            val sourceLabels = ArrayList<String>(sources.size)
            for (source in sources) {
                // Only store ordinals 0 to 2 have labels; any other throws, so a new store value
                // needs a string here.
                val labelRes = when ((source as DownloadSource).store.ordinal) {
                    0 -> R.string.update_from_bazaar
                    1 -> R.string.update_from_myket
                    2 -> R.string.update_direct_download
                    else -> {
                        throw NoWhenBranchMatchedException()
                        return
                    }
                }
                sourceLabels.add(activity.getString(labelRes))
            }
            val labelArray = sourceLabels.toTypedArray() as Array<CharSequence>
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.update_choose_source)
            val listener = SourceChoiceListener(3, sources, activity)
            builder.setItems(labelArray, listener)
            builder.setNegativeButton(R.string.action_cancel, null)
            builder.show()
        }

        // Copies a collection into a new Object array. The array is sized by size(), but the
        // iterator decides: fewer elements trim the result, more grow it. A reported size of 4
        // with 2 elements returns a copy of length 2, and a fifth element grows length 4 to (13
        // ushr 1) = 6. An empty collection, or a non-empty size with an empty iterator, returns
        // the shared EMPTY_ARRAY.
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val length = collection.size
            if (length != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var array = arrayOfNulls<Any>(length)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        array[index] = iterator.next()
                        if (next >= array.size) {
                            if (!iterator.hasNext()) return array
                            // Grow by half, capped just below the maximum array size.
                            var newSize = (next * 3 + 1) ushr 1
                            // When next*3+1 overflows, the unsigned shift yields a size not above
                            // next, so the size is pinned at 2147483645; at that length there is
                            // no room left and OutOfMemoryError is thrown.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            array = Arrays.copyOf(array, newSize)
                        } else if (!iterator.hasNext()) {
                            return Arrays.copyOf(array, next)
                        }
                        index = next
                    }
                }
            }
            return EMPTY_ARRAY
        }

        // Follows the toArray(T[]) contract: the given array is filled when long enough, with null
        // written after the last element; otherwise a new array of the same component type is
        // made. An array of length 5 and three elements returns that same array with index 3 set
        // to null. An empty collection writes null at index 0 of a non-empty array.
        @JvmStatic
        fun toTypedArray(
            collection: Collection<*>,
            array: Array<Any?>
        ): Array<Any?> {
            val length = collection.size
            var index = 0
            if (length == 0) {
                if (array.size > 0) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var copy: Array<Any?> = if (length <= array.size) {
                        array
                    } else {
                        // Reflection keeps the runtime component type, so a String[] argument
                        // yields a String[] result rather than an Object[].
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, length) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        copy[index] = iterator.next()
                        if (next >= copy.size) {
                            if (!iterator.hasNext()) return copy
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            copy = Arrays.copyOf(copy, newSize)
                        } else if (!iterator.hasNext()) {
                            // When filling the caller's array, next is less than its length here,
                            // so the null marker fits; a grown copy is instead trimmed to exactly
                            // next elements.
                            if (copy === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(copy, next)
                        }
                        index = next
                    }
                }
                // Reached when size() was non-zero but the iterator gave nothing; the caller's
                // array is then treated like an empty result.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        // Marks the widget for an update and a full redraw before binding it and scheduling a
        // watchlist refresh; updateWatchlistWidget reads RenderCache.needsFullUpdate for the same
        // widget, so the full-redraw request is in place before the binding and the scheduled
        // refresh.
        @JvmStatic
        fun refreshWidget(
            context: Context,
            manager: AppWidgetManager,
            widgetId: Int,
            forceRefresh: Boolean
        ) {
            WidgetTilePrefs.requestUpdate(context, manager, widgetId)
            RenderCache.requestFullUpdate(context, widgetId)
            ResultUtils.bindWidget(context, manager, widgetId)
            WidgetUpdater.scheduleRefresh(context, "watchlist", widgetId, null, forceRefresh)
        }

        @JvmStatic
        fun appendStoryVersion(url: String, version: String): String {
            // A URL that already has a '?' gets the version as one more parameter. For example,
            // "/p?x=1" gets "&rateo_story_v=…", and "/p" gets "?rateo_story_v=…".
            val appended = if (url.indexOf('?') >= 0) '&' else '?'
            // The version is appended as given, without URL encoding.
            return url + appended + "rateo_story_v=" + version
        }

        // Runs block under context merged into the caller's, in the way withContext does. Same
        // context: runs in place. Different dispatcher: the block starts on the new dispatcher and
        // the caller gets either the result at once or COROUTINE_SUSPENDED. Same dispatcher but
        // other elements changed: runs in place with the thread context swapped in and restored
        // afterwards. ensureActive throws before any of these when the merged context's Job is
        // already cancelled.
        @JvmStatic
        fun executeSuspending(
            context: CoroutineContext,
            block: SuspendBlock,
            continuation: ResumeTarget
        ): Any? {
            val oldContext = continuation.context()
            // The fold starts at FALSE and turns true once any element is a
            // CopyableThreadContextElement; only then is combineContexts used instead of a plain
            // plus.
            val mergedContext = if (!(context.fold(java.lang.Boolean.FALSE, ContextFoldOperation(2)) as Boolean)) {
                oldContext.plus(context)
            } else {
                SupportFunctions.combineContexts(oldContext, context, false)
            }
            mergedContext.ensureActive()
            if (mergedContext === oldContext) {
                val sameContext = SameContextCoroutine(continuation, mergedContext)
                return CommonFunctions.startUndispatched(sameContext, sameContext, block)
            }

            // Dispatchers are compared by equality of the ContinuationInterceptor element in each
            // context.
            val element = ContinuationInterceptor.Key
            if (mergedContext.get(element) != oldContext.get(element)) {
                // A different dispatcher: start the block there and suspend until it reports back.
                val deferred = DispatchingCoroutine(continuation, mergedContext)
                try {
                    val created = (block as BaseSuspendLambda).create(deferred, deferred)
                    UtilityFunctions.resumeCancellable(UtilityFunctions.intercepted(created), Unit)
                } catch (e: Throwable) {
                    deferred.resumeWithResult(FailureResult(e))
                    throw e
                }

                // The caller and the dispatched block race on decision. Reading 0 and winning the
                // swap to 1 means the caller suspends and the block resumes it later; reading 2
                // means the block already finished, so its result is returned or its failure
                // rethrown. A lost swap means decision changed meanwhile, so the loop reads it
                // again.
                while (true) {
                    val unsafe: Unsafe = UnsafeAccess.UNSAFE
                    val offset = DispatchingCoroutine.DECISION_OFFSET
                    val decision = unsafe.getIntVolatile(deferred, offset)
                    if (decision != 0) {
                        if (decision == 2) {
                            val state = RenderCache.unboxState(deferred.state())
                            if (state is CompletedFailure) {
                                throw state.cause
                            }
                            return state
                        }
                        // Seeing 1 here means this call already suspended once, which the race
                        // above never allows for a fresh coroutine.
                        error("Already suspended")
                        return null
                    }
                    if (unsafe.compareAndSwapInt(deferred, offset, 0, 1)) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }

            // The updated thread context is restored in finally, so the caller's thread-local
            // state survives even when the block throws.
            val threadLocalCoroutine = ThreadLocalCoroutine(continuation, mergedContext)
            val d = threadLocalCoroutine.threadContext
            val oldValue = UtilityFunctions.updateThreadContext(d, null)
            try {
                return CommonFunctions.startUndispatched(threadLocalCoroutine, threadLocalCoroutine, block)
            } finally {
                UtilityFunctions.restoreThreadContext(d, oldValue)
            }
        }

        // -- Parcel helpers --

        @JvmStatic
        fun writeBundleField(parcel: Parcel, i: Int, bundle: Bundle?) {
            // A null field writes nothing at all, not even a header, so a reader must treat an
            // absent field id as null.
            if (bundle == null) return
            var pos = beginFieldHeader(parcel, i)
            parcel.writeBundle(bundle)
            endFieldHeader(parcel, pos)
        }

        @JvmStatic
        fun writeParcelableField(
            parcel: Parcel,
            i: Int,
            parcelable: Parcelable?,
            i2: Int
        ) {
            if (parcelable == null) return
            var pos = beginFieldHeader(parcel, i)
            // The parcel flags pass through to the object's own writer; endFieldHeader then
            // records how many bytes it wrote.
            parcelable.writeToParcel(parcel, i2)
            endFieldHeader(parcel, pos)
        }

        @JvmStatic
        fun writeStringField(parcel: Parcel, i: Int, s: String?) {
            if (s == null) return
            var pos = beginFieldHeader(parcel, i)
            parcel.writeString(s)
            endFieldHeader(parcel, pos)
        }

        @JvmStatic
        fun writeParcelableArrayField(
            parcel: Parcel,
            i: Int,
            parcelables: Array<Parcelable?>?,
            parcelableFlags: Int
        ) {
            // Writes the element count, then for each element 0 when null or a length-prefixed
            // entry. Inside the loop i names the element index; the field id was already consumed
            // by beginFieldHeader.
            if (parcelables != null) {
                val marker = beginFieldHeader(parcel, i)
                val size = parcelables.size
                parcel.writeInt(size)
                for (i in 0 until size) {
                    val item = parcelables[i]
                    when (item) {
                        null -> parcel.writeInt(0)
                        else -> {
                            // Length-prefixed entry: write a placeholder, then patch in the real size.
                            val lengthPosition = parcel.dataPosition()
                            parcel.writeInt(1)
                            val dataStart = parcel.dataPosition()
                            item.writeToParcel(parcel, parcelableFlags)
                            val dataEnd = parcel.dataPosition()
                            // The write position jumps back to the placeholder and forward again:
                            // an element writing 12 bytes from position 40 leaves 12 at position
                            // 36 and resumes at 52.
                            parcel.setDataPosition(lengthPosition)
                            parcel.writeInt(dataEnd - dataStart)
                            parcel.setDataPosition(dataEnd)
                        }
                    }
                }
                endFieldHeader(parcel, marker)
            }
        }

        // Same layout as the array writer with parcel flags 0; each non-null element must be
        // Parcelable or the cast throws ClassCastException.
        @JvmStatic
        fun writeParcelableListField(parcel: Parcel, i: Int, listItems: List<*>?) {
            if (listItems == null) return
            val pos = beginFieldHeader(parcel, i)
            val size = listItems.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                val item = listItems[i] as Parcelable?
                when (item) {
                    null -> parcel.writeInt(0)
                    else -> {
                        val lengthPosition = parcel.dataPosition()
                        parcel.writeInt(1)
                        val dataStart = parcel.dataPosition()
                        item.writeToParcel(parcel, 0)
                        val dataEnd = parcel.dataPosition()
                        parcel.setDataPosition(lengthPosition)
                        parcel.writeInt(dataEnd - dataStart)
                        parcel.setDataPosition(dataEnd)
                    }
                }
            }
            endFieldHeader(parcel, pos)
        }

        // Writes the field id with all upper 16 bits set, which signals that a full length int
        // follows, then a zero placeholder, and returns the position where the payload starts.
        // Field ids must fit in the low 16 bits or they merge into that marker.
        @JvmStatic
        fun beginFieldHeader(parcel: Parcel, i: Int): Int {
            parcel.writeInt(i or -65536)
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        // i must be the position beginFieldHeader returned; the length slot sits 4 bytes before
        // it. A header begun at 100 returns 108, and a 20-byte payload ending at 128 stores 20 at
        // 104 before moving back to 128.
        @JvmStatic
        fun endFieldHeader(parcel: Parcel, i: Int) {
            val dataPosition = parcel.dataPosition()
            parcel.setDataPosition(i - 4)
            parcel.writeInt(dataPosition - i)
            parcel.setDataPosition(dataPosition)
        }

        // Packs a small value into the header itself, in the upper 16 bits beside the id, with no
        // length slot. Id 2 with value 4 becomes 0x00040002; the value must fit in 16 bits.
        @JvmStatic
        fun writeSmallIntField(parcel: Parcel, i: Int, i2: Int) {
            parcel.writeInt(i or (i2 shl 16))
        }

        // The 2 bit of mask replaces the given overflow policy with SUSPEND. A non-SUSPEND policy
        // yields an OverflowChannel, with capacity 1 for the -2 and 0 cases; -1 accepts only
        // SUSPEND and then drops the oldest element of a one-slot buffer; Int.MAX_VALUE always
        // yields an unbounded BufferChannel whatever the policy.
        @JvmStatic
        fun createChannel(
            capacity: Int,
            onBufferOverflow: BufferOverflow?,
            mask: Int
        ): BufferChannel? {
            var ov = onBufferOverflow
            val base = BufferOverflow.SUSPEND
            if ((mask and 2) != 0) ov = base
            return when (capacity) {
                -2 -> {
                    if (ov == base) {
                        BufferChannel(ChannelDefaults.defaultBuffer)
                    } else {
                        OverflowChannel(1, ov)
                    }
                }
                -1 -> {
                    if (ov == base) {
                        OverflowChannel(1, BufferOverflow.DROP_OLDEST)
                    } else {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                        null
                    }
                }
                0 -> {
                    if (ov == base) BufferChannel(0)
                    else OverflowChannel(1, ov)
                }
                Int.MAX_VALUE -> {
                    BufferChannel(Int.MAX_VALUE)
                }
                else -> {
                    if (ov == base) BufferChannel(capacity)
                    else OverflowChannel(capacity, ov)
                }
            }
        }

        // The producer starts active, with DEFAULT start, and takes its context from the scope
        // alone.
        @JvmStatic
        fun launchFlowIn(scope: CoroutineScope, block: SuspendBlock): ProducerCoroutine {
            val context = SupportFunctions.newCoroutineContext(scope, EmptyCoroutineContext)
            val n = ProducerCoroutine(context, true)
            n.start(CoroutineStart.DEFAULT, n, block)
            return n
        }

        // A state machine around one suspension. A resumed call arrives with its own frame and the
        // sign bit of label set; the bit is cleared and the frame reused, while any other
        // continuation gets a new frame. Once the producer check passes, block runs exactly once
        // on every exit: after a normal resume, after a failed resume, or when suspending itself
        // throws.
        @JvmStatic
        fun awaitChannelClose(scope: ProducerScopeRef, block: CloseBlock, continuation: ContinuationRef): Any? {
            val frame: AwaitCloseFrame
            if (continuation is AwaitCloseFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = AwaitCloseFrame(continuation)
            }
            val result = frame.result
            var closeBlock = block
            // Resumes at the step stored in the frame.
            when (frame.label) {
                0 -> {
                    SupportFunctions.throwOnFailure(result)
                    val context = frame.context
                    // Only the producer's own Job may wait here; a call from any other coroutine
                    // fails before block is stored or run.
                    if (context.get(Job.Key) !== scope) {
                        error("awaitClose() can only be invoked from the producer context")
                        return null
                    }
                    val outcome = try {
                        // block and the next label are saved in the frame before suspending,
                        // because on resume the frame is the only place they survive.
                        frame.block = closeBlock
                        frame.label = 1
                        val cancellable = CancellableCont(1, UtilityFunctions.intercepted(frame))
                        cancellable.initCancellability()
                        scope.invokeOnClose(ResumeOnClose(cancellable))
                        cancellable.getResult()
                    } catch (th: Throwable) {
                        closeBlock.execute()
                        throw th
                    }
                    // When the close already happened, getResult returns without suspending and
                    // the code falls through to run block now.
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                1 -> {
                    closeBlock = frame.block
                    try {
                        SupportFunctions.throwOnFailure(result)
                    } catch (th: Throwable) {
                        closeBlock.execute()
                        throw th
                    }
                }
                else -> {
                    error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            closeBlock.execute()
            return Unit
        }

        // Sends every channel element to collector, suspending on hasNext and on emit. Label 0 is
        // a fresh call, 1 resumes after hasNext with its Boolean, 2 resumes after emit. Locals are
        // copied into the frame before each suspension and read back on resume. With consume true
        // the channel is cancelled at the end: with no cause on success, with the failure on
        // error.
        @JvmStatic
        fun emitAllFromChannel(
            collector: FlowCollectorRef,
            channel: ChannelRef,
            consume: Boolean,
            continuation: ContinuationRef
        ): Any? {
            val frame: EmitAllFrame
            if (continuation is EmitAllFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = EmitAllFrame(continuation)
            }
            var result = frame.result
            val label = frame.label
            val suspended = COROUTINE_SUSPENDED
            var currentCollector = collector
            var currentChannel = channel
            var shouldConsume = consume
            if (label != 0 && label != 1 && label != 2) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            if (label == 0) {
                SupportFunctions.throwOnFailure(result)
            } else {
                shouldConsume = frame.consume
                currentChannel = frame.channel
                currentCollector = frame.collector
            }
            try {
                val iterator: ChannelIteratorImpl
                if (label == 0) {
                    iterator = currentChannel.iterator()
                } else {
                    iterator = frame.iterator
                    SupportFunctions.throwOnFailure(result)
                }
                // Label 1 resumes with the hasNext() result; the other labels still have to ask for it.
                if (label != 1) {
                    frame.collector = currentCollector
                    frame.channel = currentChannel
                    frame.iterator = iterator
                    frame.consume = shouldConsume
                    frame.label = 1
                    result = iterator.hasNext(frame)
                    if (result === suspended) {
                        return suspended
                    }
                }
                // Each element is taken from pendingResult and reset to NO_RESULT, so it is
                // emitted once; finding NO_RESULT means hasNext was skipped, and CLOSED raises the
                // channel's close cause or a plain ChannelClosedError.
                while (result as Boolean) {
                    val element = iterator.pendingResult
                    val noResult = ChannelSymbols.NO_RESULT
                    if (element === noResult) {
                        throw IllegalStateException("`hasNext()` has not been invoked")
                    }
                    iterator.pendingResult = noResult
                    if (element === ChannelSymbols.CLOSED) {
                        throw iterator.channel.closeException() ?: ChannelClosedError("Channel was closed")
                    }
                    frame.collector = currentCollector
                    frame.channel = currentChannel
                    frame.iterator = iterator
                    frame.consume = shouldConsume
                    frame.label = 2
                    if (currentCollector.emit(element, frame) === suspended) {
                        return suspended
                    }
                    frame.collector = currentCollector
                    frame.channel = currentChannel
                    frame.iterator = iterator
                    frame.consume = shouldConsume
                    frame.label = 1
                    result = iterator.hasNext(frame)
                    if (result === suspended) {
                        return suspended
                    }
                }
            } catch (e: Throwable) {
                // A CancellationException cancels the channel as it is; any other failure is
                // wrapped as the cause of a new one, and the original is still rethrown.
                if (shouldConsume) {
                    val cancellation = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    currentChannel.cancel(cancellation)
                }
                throw e
            }
            if (shouldConsume) {
                currentChannel.cancel(null)
            }
            return Unit
        }

        // Returns a font config only when a system app provides the emoji font action; the
        // provider's signing certificates go into the request as one set. No such provider, or a
        // package that vanishes while its signatures are read, yields null, the latter also
        // logged.
        @JvmStatic
        fun loadEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
            // API 28 and later read signing certificates; older releases read the package's
            // signatures.
            val helper: EmojiConfigHelper =
                if (Build.VERSION.SDK_INT >= 28) EmojiConfigHelperApi28(10) else EmojiConfigHelper(10)
            val pm = context.getPackageManager()
            Objects.requireNonNull(pm, "Package manager required to locate emoji font provider")
            val queryIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            for (resolveInfo in pm.queryIntentContentProviders(queryIntent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a provider from a system app is trusted.
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    providerInfo = info
                    break
                }
            }
            var query: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    val signatures = helper.getSignatures(pm, packageName)
                    val avSignatures = ArrayList<ByteArray>()
                    // Each signature becomes its raw bytes; an empty signature array yields an
                    // empty certificate list.
                    for (signature in signatures) {
                        avSignatures.add(signature.toByteArray())
                    }
                    query = FontRequest(
                        authority,
                        packageName,
                        "emojicompat-emoji-font",
                        Collections.singletonList<List<ByteArray>>(avSignatures),
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            return if (query != null) FontRequestEmojiCompatConfig(context, query) else null
        }

        @JvmStatic
        fun getPriceValue(quote: MarketQuote?): Double? {
            // Price is picked in this order: a finite positive exactPrice, then a positive price,
            // then a positive buyPrice. Null when none qualify, or when the quote is null.
            quote?.exactPrice?.takeIf { Math.abs(it) <= Double.MAX_VALUE && it > 0.0 }?.let { return it }
            // price and buyPrice are only checked for being positive, so NaN fails but infinity
            // passes; exactPrice alone is also checked for being finite.
            val price = quote?.price?.toDouble()?.takeIf { it > 0.0 }
            if (price != null) return price
            return quote?.buyPrice?.toDouble()?.takeIf { it > 0.0 }
        }

        // Releases before API 26 limit log tags to 23 characters, so the tag is cut there;
        // "TRuntime." takes 9, leaving 14 for subTag. Later releases keep the whole tag.
        @JvmStatic
        fun tagFor(subTag: String): String {
            if (Build.VERSION.SDK_INT < 26) {
                val baseTag = "TRuntime.$subTag"
                return if (baseTag.length > 23) baseTag.substring(0, 23) else baseTag
            }
            return "TRuntime.$subTag"
        }

        // The message is formatted only when DEBUG (3) is loggable for the tag, so a disabled tag
        // costs no formatting; message must hold one placeholder for arg.
        @JvmStatic
        fun logDebug(tag: String, message: String, arg: Any?) {
            val fullTag = tagFor(tag)
            if (Log.isLoggable(fullTag, 3)) {
                Log.d(fullTag, String.format(message, arg))
            }
        }

        // Logs at ERROR (6) with the exception attached, only when that level is enabled for the
        // tag.
        @JvmStatic
        fun logError(tag: String, message: String, error: Exception) {
            val fullTag = tagFor(tag)
            if (Log.isLoggable(fullTag, 6)) {
                Log.e(fullTag, message, error)
            }
        }

        // Ordinal 0 fires when the price rises from below the threshold to at or above it, ordinal
        // 1 when it falls from above to at or below; ordinal 2 throws in the re-arm branch and
        // never fires otherwise. A disabled alert comes back unchanged. Any check needs a fresh,
        // finite, positive price; otherwise the copy records MISSING for a fresh but invalid
        // price, or the given status. A null threshold throws at the !! for ordinals 0 and 1.
        @JvmStatic
        fun evaluatePriceTargetAlert(
            alert: Alert,
            price: Double,
            now: Long,
            freshness: QuoteStatus
        ): AlertEvaluation? {
            val previousFreshness = freshness
            val lastTriggeredAt = alert.lastTriggeredAt
            val rearmPercent = alert.rearmPercent
            val armed = alert.armed
            val repeatMode = alert.rearm
            val direction = alert.direction
            val targetPrice = alert.threshold
            val enabled = alert.enabled
            if (!enabled) {
                return AlertEvaluation(alert, alert, false, price, null, null, null)
            }
            val fresh = QuoteStatus.FRESH
            if (freshness == fresh && Math.abs(price) <= Double.MAX_VALUE && !(price <= 0.0)) {
                // A disarmed REARM alert does no trigger check this round; it only decides whether
                // to arm again.
                if (repeatMode == RearmMode.REARM && !armed) {
                    // A disarmed alert re-arms once the price moves back past the rearm level.
                    val rearmLevel: Double = when (direction.ordinal) {
                        // Worked example: threshold 100 with rearmPercent 5 gives 95 for ordinal 0
                        // and 105 for ordinal 1; the price must reach that level and rearmMinutes
                        // must have passed since the last trigger, counted as minutes times 60000
                        // ms.
                        0 -> (1.0 - rearmPercent / 100.0) * targetPrice!!
                        1 -> (rearmPercent / 100.0 + 1.0) * targetPrice!!
                        2 -> {
                            error("BOTH is only valid for movement alerts")
                            return null
                        }
                        else -> {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                    }
                    val movedBack: Boolean = when (direction.ordinal) {
                        0 -> price <= rearmLevel
                        1 -> price >= rearmLevel
                        2 -> false
                        else -> {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                    }
                    // An alert that never fired has no lastTriggeredAt and passes the cooldown at
                    // once.
                    val cooldownPassed =
                        lastTriggeredAt == null || now - lastTriggeredAt >= alert.rearmMinutes * 60000L
                    val updated = Alert.copy(
                        alert, false, movedBack && cooldownPassed, price, null, null, null, null,
                        fresh, now, 0L, 0L, 108658687
                    )
                    return AlertEvaluation(alert, updated, false, price, null, null, null)
                }
                val lastPrice = alert.lastPrice
                val triggered: Boolean
                // Both the previous and the new price are needed to see a crossing: with lastPrice
                // 98, threshold 100 and price 101, ordinal 0 fires; with lastPrice 101 it does
                // not, since the price was already above. A first evaluation with no finite
                // lastPrice only records the price.
                if (lastPrice != null && Math.abs(lastPrice) <= Double.MAX_VALUE) {
                    triggered = when (direction.ordinal) {
                        0 -> {
                            val target = targetPrice!!
                            lastPrice < target && price >= target
                        }
                        1 -> {
                            val target = targetPrice!!
                            lastPrice > target && price <= target
                        }
                        2 -> false
                        else -> {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                    }
                } else {
                    triggered = false
                }
                // A trigger passes false in place of armed and now as the trigger time; in ONCE
                // mode it also passes false in place of enabled. Without a trigger both keep their
                // values.
                val updated = Alert.copy(
                    alert,
                    if (triggered && repeatMode == RearmMode.ONCE) false else enabled,
                    if (triggered) false else armed,
                    price, null, null, null,
                    if (triggered) now else lastTriggeredAt,
                    fresh, now, 0L, 0L, 104398847
                )
                return AlertEvaluation(alert, updated, triggered, price, null, null, null)
            }
            val updated = Alert.copy(
                alert, false, false, null, null, null, null, null,
                if (freshness == fresh && (!(Math.abs(price) <= Double.MAX_VALUE) || price <= 0.0)) {
                    QuoteStatus.MISSING
                } else {
                    previousFreshness
                },
                now, 0L, 0L, 109051903
            )
            return AlertEvaluation(alert, updated, false, price, null, null, null)
        }

        // Accepts only PERCENT_CHANGE_WINDOW; any other kind throws IllegalArgumentException, and
        // a disabled alert comes back unchanged. Change is measured from basePrice: base 200 and
        // price 210 give 5%. Ordinal 0 counts rises, 1 counts falls as positive, 2 counts either
        // way. It fires when the stored previous change, adjusted the same way, was under
        // thresholdPercent and the current one is at or above it. Invalid inputs record UNKNOWN
        // for a fresh quote, or the given status otherwise.
        @JvmStatic
        fun evaluatePercentChangeAlert(
            alert: Alert,
            price: Double,
            basePrice: Double?,
            thresholdPercent: Double?,
            now: Long,
            freshness: QuoteStatus
        ): AlertEvaluation? {
            val previousFreshness = freshness
            val lastTriggeredAt = alert.lastTriggeredAt
            val direction = alert.direction
            val enabled = alert.enabled
            val type = alert.kind
            var lastChange: Double? = null
            if (type == AlertKind.PERCENT_CHANGE_WINDOW) {
                if (!enabled) {
                    return AlertEvaluation(alert, alert, false, price, null, null, null)
                }
                val fresh = QuoteStatus.FRESH
                // Price, base and threshold must each be finite and positive, and the quote fresh,
                // before any change is computed.
                if (freshness == fresh && Math.abs(price) <= Double.MAX_VALUE && !(price <= 0.0) && basePrice != null &&
                    Math.abs(basePrice) <= Double.MAX_VALUE && !(basePrice <= 0.0) && thresholdPercent != null &&
                    Math.abs(thresholdPercent) <= Double.MAX_VALUE && !(thresholdPercent <= 0.0)
                ) {
                    val changePercent = (price / basePrice - 1.0) * 100.0
                    val movement: Double = when (direction.ordinal) {
                        0 -> changePercent
                        1 -> -changePercent
                        2 -> Math.abs(changePercent)
                        else -> {
                            throw NoWhenBranchMatchedException()
                            return null
                        }
                    }
                    // A disarmed alert never fires this round; with threshold 5 it re-arms only
                    // when the adjusted move is at most 3.5.
                    if (!alert.armed) {
                        // Re-arms after the cooldown once the move has eased below 70% of the threshold.
                        val updated = Alert.copy(
                            alert, false,
                            (lastTriggeredAt == null || now - lastTriggeredAt >= alert.rearmMinutes * 60000L) &&
                                movement <= thresholdPercent * 0.7,
                            price, changePercent, basePrice, thresholdPercent, null,
                            fresh, now, 0L, 0L, 104988671
                        )
                        return AlertEvaluation(alert, updated, false, price, changePercent, basePrice, thresholdPercent)
                    }
                    val previousChange = alert.lastChangePercent
                    // With no stored previous change, as on the first fresh evaluation, lastChange
                    // stays null and nothing fires.
                    if (previousChange != null) {
                        var value = previousChange.toDouble()
                        when (direction.ordinal) {
                            0 -> {}
                            1 -> value = -value
                            2 -> value = Math.abs(value)
                            else -> {
                                throw NoWhenBranchMatchedException()
                                return null
                            }
                        }
                        lastChange = value
                    }
                    val triggered = lastChange != null && lastChange < thresholdPercent && movement >= thresholdPercent
                    // Unlike the price-target path, an armed alert that does not fire passes true
                    // for armed, and a fired one false.
                    val updated = Alert.copy(
                        alert,
                        if (triggered && alert.rearm == RearmMode.ONCE) false else enabled,
                        !triggered,
                        price, changePercent, basePrice, thresholdPercent,
                        if (triggered) now else lastTriggeredAt,
                        fresh, now, 0L, 0L, 100728831
                    )
                    return AlertEvaluation(alert, updated, triggered, price, changePercent, basePrice, thresholdPercent)
                }
                val updated = Alert.copy(
                    alert, false, false, null, null, null, null, null,
                    if (freshness == fresh) QuoteStatus.UNKNOWN else previousFreshness,
                    now, 0L, 0L, 109051903
                )
                return AlertEvaluation(alert, updated, false, price, null, null, null)
            }
            throw IllegalArgumentException("Failed requirement.")
            return null
        }

        // mask follows the default-argument pattern: the 1 bit swaps in an empty context and the 2
        // bit a DEFAULT start. With the 2 bit clear, start must not be null, or the !! throws.
        // LAZY builds an inactive LazyLaunchedJob holding block; any other start builds an active
        // LaunchedJob.
        @JvmStatic
        fun launchStateIn(
            scope: CoroutineScope,
            context: CoroutineContext?,
            start: CoroutineStart?,
            block: SuspendBlock,
            mask: Int
        ): LaunchedJob {
            var ctx = context
            var rt = start
            if ((mask and 1) != 0) {
                ctx = EmptyCoroutineContext
            }
            if ((mask and 2) != 0) {
                rt = CoroutineStart.DEFAULT
            }
            val gk2 = SupportFunctions.newCoroutineContext(scope, ctx)
            val tu: LaunchedJob = if (rt == CoroutineStart.LAZY) {
                LazyLaunchedJob(gk2, block)
            } else {
                LaunchedJob(gk2, true)
            }
            tu.start(rt!!, tu, block)
            return tu
        }

        // Wraps b in a SimpleJobHandle with mode DEFAULT_MODE, which is 0.
        @JvmStatic
        fun createCollector(b: CloseBlock): JobHandle {
            val mode = EmojiConfigHelper.DEFAULT_MODE
            val b1 = SimpleJobHandle()
            b1.action = b
            b1.mode = mode
            return b1
        }

        // Logs a _nr analytics event for delivery reports, then, when BigQuery export is on and a
        // transport factory exists, builds a MessagingEvent from the intent extras and sends it as
        // a proto-encoded event. Null and direct-boot intents skip the export.
        @JvmStatic
        fun reportMessageDelivery(intent: Intent?) {
            if (isDeliveryReport(intent)) {
                logScionEvent("_nr", intent?.getExtras())
            }

            if (intent == null) return
            if ("com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" == intent.getAction()) return
            if (!isExportToBigQueryEnabled()) return

            val transportFactory = FirebaseMessaging.getTransportFactory() as TransportFactory?
            if (transportFactory == null) {
                Log.e("FirebaseMessaging", "TransportFactory is null. Skip exporting message delivery metrics to Big Query")
                return
            }

            val messageClient: MessagingEvent?
            if (intent == null) {
                messageClient = null
            } else {
                val extras: Bundle = intent.getExtras() ?: Bundle.EMPTY
                // The TTL may arrive as an Int or a String; an unparsable string is logged and,
                // like any other type or a missing value, becomes 0.
                val ttl = extras.get("google.ttl").let {
                    when (it) {
                        is Int -> it
                        is String -> try {
                            Integer.parseInt(it)
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "Invalid TTL: $it")
                            0
                        }
                        else -> 0
                    }
                }
                val string = extras.getString("google.to")
                // Without a google.to extra the destination is the Firebase installation id,
                // fetched with a blocking Tasks.await, which throws on the main thread. A failed
                // or interrupted fetch is rethrown as RuntimeException.
                val destination = if (TextUtils.isEmpty(string)) {
                    try {
                        val app = FirebaseAppRef.getInstance()
                        Tasks.await(
                            (app.get(FirebaseInstallationsApi::class.java) as FirebaseInstallationsApi).getId()
                        ) as String
                    } catch (e: ExecutionException) {
                        throw RuntimeException(e)
                    } catch (e: InterruptedException) {
                        throw RuntimeException(e)
                    }
                } else {
                    string
                }

                val app = FirebaseAppRef.getInstance()
                app.checkNotDeleted()
                val packageName = app.context.getPackageName()
                val messageType = if (NotificationParams.isNotification(extras)) {
                    MessagingClientEvent.MessageType.DISPLAY_NOTIFICATION
                } else {
                    MessagingClientEvent.MessageType.DATA_MESSAGE
                }

                // Delivered priority wins when present, and an unknown value there gives 0 without
                // falling back. Without it, priority_reduced "1" gives normal, else
                // google.priority decides. Level 1 maps to 10, level 2 to 5 and anything else to
                // 0; a delivered "high" gives 10.
                val priorityLevel = extras.getString("google.delivered_priority")
                    ?.let { value: String ->
                        when (value) {
                            "high" -> 1
                            "normal" -> 2
                            else -> 0
                        }
                    } ?: when (extras.getString("google.priority_reduced")) {
                    "1" -> 2
                    else -> when (extras.getString("google.priority")) {
                        "high" -> 1
                        "normal" -> 2
                        else -> 0
                    }
                }

                val priority = when (priorityLevel) {
                    1 -> 10
                    2 -> 5
                    else -> 0
                }

                // The id comes from google.message_id, else message_id, else an empty string.
                val messageId = extras.getString("google.message_id")
                    ?: extras.getString("message_id")
                val scionDataEvent = messageId ?: ""
                val string2 = extras.getString("from")
                // The from field is kept only for topic messages, those starting with /topics/;
                // other senders leave the topic empty.
                val from = if (string2?.startsWith("/topics/") == true) string2 else null
                val from2 = from ?: ""
                val collapseKey = extras.getString("collapse_key") ?: ""
                val scionDataMessageType = extras.getString("google.c.a.m_l") ?: ""
                val scionCampaignId = extras.getString("google.c.a.c_l") ?: ""

                // Project number: the message's sender id, else the app's sender id, else the app id.
                val l: Long = run parse@{
                    if (extras.containsKey("google.c.sender.id")) {
                        try {
                            return@parse java.lang.Long.parseLong(extras.getString("google.c.sender.id"))
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing project number", e)
                        }
                    }
                    val currentApp = FirebaseAppRef.getInstance()
                    val options = currentApp.options
                    currentApp.checkNotDeleted()
                    val senderId = options.gcmSenderId
                    if (senderId != null) {
                        try {
                            return@parse java.lang.Long.parseLong(senderId)
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing sender ID", e)
                        }
                    }
                    currentApp.checkNotDeleted()
                    val applicationId = options.applicationId
                    // An app id such as "1:1234:android:abc" yields 1234 from its second part; an
                    // id not starting with "1:" is parsed whole. Every failure path gives 0, and
                    // the constructor call below also turns a negative number into 0.
                    if (!applicationId.startsWith("1:")) {
                        try {
                            java.lang.Long.parseLong(applicationId)
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing app ID", e)
                            0L
                        }
                    } else {
                        val parts = applicationId.split(":")
                        if (parts.size >= 2) {
                            val part = parts[1]
                            if (!part.isEmpty()) {
                                try {
                                    java.lang.Long.parseLong(part)
                                } catch (e: NumberFormatException) {
                                    Log.w("FirebaseMessaging", "error parsing app ID", e)
                                    0L
                                }
                            } else {
                                0L
                            }
                        } else {
                            0L
                        }
                    }
                }

                messageClient = MessagingEvent(
                    if (l > 0L) l else 0L,
                    scionDataEvent,
                    destination,
                    messageType,
                    packageName,
                    collapseKey,
                    priority,
                    ttl,
                    from2,
                    scionDataMessageType,
                    scionCampaignId
                )
            }
            if (messageClient != null) {
                try {
                    // 111881503 is the fallback product id when the intent carries none.
                    val productId = intent.getIntExtra("google.product_id", 111881503)
                    val productTag = ProductTag(productId)
                    val protoEncoding = EncodingName("proto")
                    val protoTransformer = SharedTransformer(26)
                    // The cast and the encoding check both throw RuntimeException subclasses,
                    // which the catch below turns into a warning, so a factory without proto
                    // support only skips the export.
                    val factory = transportFactory as EventTransportFactory
                    val supported = factory.supportedEncodings

                    if (!supported.contains(protoEncoding)) {
                        throw IllegalArgumentException(
                            String.format(
                                "%s is not supported byt this factory. Supported encodings are: %s.",
                                protoEncoding, supported
                            )
                        )
                    }

                    val transportContext = EventTransport(
                        factory.transportContext,
                        protoEncoding,
                        protoTransformer,
                        factory.transportInternal
                    )
                    transportContext.send(DeliveryEvent(MessagingEventWrapper(messageClient), productTag))
                } catch (e: RuntimeException) {
                    Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e)
                }
            }
        }

        // FirebaseApp.getInstance throws IllegalStateException when no default app exists, as in
        // direct boot, which gives false. Otherwise a saved export_to_big_query preference wins
        // over the manifest meta-data flag, and with neither set export is off.
        @JvmStatic
        fun isExportToBigQueryEnabled(): Boolean {
            try {
                FirebaseAppRef.getInstance()
            } catch (e: IllegalStateException) {
                Log.i("FirebaseMessaging", "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query")
                return false
            }
            val app = FirebaseAppRef.getInstance()
            app.checkNotDeleted()
            val context = app.context
            val sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)

            if (sharedPreferences.contains("export_to_big_query")) {
                return sharedPreferences.getBoolean("export_to_big_query", false)
            }

            try {
                val packageManager = context.getPackageManager()
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128)
                    if (applicationInfo != null) {
                        val bundle = applicationInfo.metaData
                        if (bundle != null && bundle.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                            return applicationInfo.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false)
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return false
        }

        // Returns early when no default FirebaseApp exists. Copies campaign id, campaign name,
        // label, channel, topic and the ts and udt values from the message extras into analytics
        // keys; ts and udt are parsed as Int and dropped with a warning when they do not parse.
        // The message kind, display or data, is added only for the _nr and _nf events.
        @JvmStatic
        fun logScionEvent(s: String, bundle: Bundle?) {
            try {
                FirebaseAppRef.getInstance()
            } catch (e: IllegalStateException) {
                Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.")
                return
            }

            val source = bundle ?: Bundle()
            val bundle2 = Bundle()
            source.getString("google.c.a.c_id")?.let { bundle2.putString("_nmid", it) }
            source.getString("google.c.a.c_l")?.let { bundle2.putString("_nmn", it) }
            val label = source.getString("google.c.a.m_l")
            if (!TextUtils.isEmpty(label)) {
                bundle2.putString("label", label)
            }
            val channel = source.getString("google.c.a.m_c")
            if (!TextUtils.isEmpty(channel)) {
                bundle2.putString("message_channel", channel)
            }

            val topic = source.getString("from")
            val from = if (topic?.startsWith("/topics/") == true) topic else null
            from?.let { bundle2.putString("_nt", it) }

            source.getString("google.c.a.ts")?.let {
                try {
                    bundle2.putInt("_nmt", it.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
                }
            }
            val s2 = if (source.containsKey("google.c.a.udt")) source.getString("google.c.a.udt") else null
            s2?.let {
                try {
                    bundle2.putInt("_ndt", it.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e)
                }
            }

            val messageKind = if (NotificationParams.isNotification(source)) "display" else "data"
            if ("_nr" == s || "_nf" == s) {
                bundle2.putString("_nmc", messageKind)
            }

            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Logging to scion event=$s scionPayload=$bundle2")
            }

            // A missing analytics connector is logged and ends the call.
            val analytics = FirebaseAppRef.getInstance().get(AnalyticsConnector::class.java)
            if (analytics == null) {
                Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing")
                return
            }

            throw UnsupportedOperationException()
        }

        // Moves WorkManager's database from the normal database folder to the no-backup folder,
        // together with its -journal, -shm and -wal files. Nothing happens when the main database
        // file does not exist. Each existing file is renamed over any file at the destination, and
        // a failed rename is only logged.
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val existingPath = context.getDatabasePath("androidx.work.workdb")
            if (existingPath.exists()) {
                Logger.get().debug(WorkDatabasePaths.TAG, "Migrating WorkDatabase to the no-backup directory")

                val databasePath = context.getDatabasePath("androidx.work.workdb")
                val noBackupPath = File(context.getNoBackupFilesDir(), "androidx.work.workdb")

                val suffixes = WorkDatabasePaths.EXTRA_SUFFIXES
                val destinationFilesMap = LinkedHashMap<File, File>()
                for (fileName in suffixes) {
                    destinationFilesMap.put(
                        File(databasePath.getPath() + fileName),
                        File(noBackupPath.getPath() + fileName)
                    )
                }

                // EXTRA_SUFFIXES is non-empty, so the merged map is used; the main database is
                // inserted last, so the side files move before it.
                val fileDestinationMap: Map<File, File> = if (destinationFilesMap.isEmpty()) {
                    Collections.singletonMap(databasePath, noBackupPath)
                } else {
                    val merged = LinkedHashMap<File, File>(destinationFilesMap)
                    merged.put(databasePath, noBackupPath)
                    merged
                }

                for ((key, value) in fileDestinationMap) {
                    if (key.exists()) {
                        if (value.exists()) {
                            Logger.get().warning(WorkDatabasePaths.TAG, "Over-writing contents of $value")
                        }
                        val success = key.renameTo(value)
                        Logger.get().debug(
                            WorkDatabasePaths.TAG,
                            if (success) "Migrated ${key}to $value" else "Renaming $key to $value failed"
                        )
                    }
                }
            }
        }

        // Clamps to 1..4096 and rounds up to a multiple of 128: 1 gives 128, 300 gives 384, 5000
        // gives 4096.
        @JvmStatic
        fun roundBufferSize(i: Int): Int {
            val q = i.coerceIn(1, 4096)
            val maxBuffer = (q + 127) / 128 * 128
            return if (maxBuffer > 4096) 4096 else maxBuffer
        }

        // Walks up the view's parents only when a connection exists and no hint text is set; the
        // walk stops at the first parent that is not a View.
        @JvmStatic
        fun scanParentViews(info: EditorInfo, connection: InputConnection?, view: TextView) {
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    parent = (parent as View).parent
                }
            }
        }
    }


    // -- Minimal types for the library copies above (emoji2, kotlinx.coroutines, Firebase
    // messaging analytics, WorkManager). No job reaches those copies: the served libraries do
    // that work at run time. Real public types are imported under the copies' names where they
    // fit; the types below stand in for library internals the copies read, with only the members
    // they call. A member that would need a library's private machinery throws.

    /** emoji2's listener dispatcher: reports the load state to no listener (none is registered). */
    class MainThreadTask(val loadState: Int, val kind: Int, val helper: AppHelpers) : Runnable {
        override fun run() {}
    }

    /** The text state handed to applyTextMetrics. */
    class TextState

    /** A tagged marker token (kotlinx Symbol). */
    class TaggedToken(val tag: Int)

    /** An empty placeholder entry. */
    class DefaultEntry

    /**
     * The exception the members below throw in place of the operation named in its message.
     */
    private class LibraryCopyOnly(what: String) :
        UnsupportedOperationException("$what: the library copy is not run; the served library does this")

    /** kotlinx's foldCopies probe: true once any element is a CopyableThreadContextElement. */
    @OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
    class ContextFoldOperation(val kind: Int) : (Any?, CoroutineContext.Element) -> Any? {
        /**
         * acc stays true once set, so the fold result is true when any element is copyable.
         */
        override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? =
            acc == true || element is CopyableThreadContextElement<*>
    }

    /** The caller continuation of executeSuspending. */
    interface ResumeTarget {
        fun context(): CoroutineContext
    }

    /**
     * executeSuspending casts its block to this type; a block of any other type throws
     * ClassCastException inside the try, so it is recorded as a failure and rethrown.
     */
    abstract class BaseSuspendLambda {
        abstract fun create(value: Any?, completion: Any?): Any?
    }

    /**
     * FailureResult carries a thrown error through a resume; DispatchingCoroutine stores it as
     * CompletedFailure, which executeSuspending rethrows, while throwOnFailure rethrows a
     * FailureResult directly.
     */
    class FailureResult(val exception: Throwable)

    class CompletedFailure(val cause: Throwable)

    class SameContextCoroutine(val target: ResumeTarget, val context: CoroutineContext)

    class ThreadLocalCoroutine(val target: ResumeTarget, val context: CoroutineContext) {
        /**
         * The thread context is the coroutine's whole context.
         */
        val threadContext: CoroutineContext get() = context
    }

    /** withContext's dispatched coroutine: decision 0 undecided, 1 suspended, 2 resumed. */
    class DispatchingCoroutine(val target: ResumeTarget, val context: CoroutineContext) {
        /**
         * Read and swapped through Unsafe at DECISION_OFFSET, so it must stay a volatile Int field
         * with this name.
         */
        @Volatile
        @JvmField
        var decision: Int = 0
        private var result: Any? = null

        /**
         * result is written before decision, and the volatile write publishes it, so a reader that
         * sees 2 also sees the result.
         */
        fun resumeWithResult(value: Any?) {
            result = if (value is FailureResult) CompletedFailure(value.exception) else value
            decision = 2
        }

        fun state(): Any? = result

        companion object {
            /**
             * Looked up once by the field name "decision"; renaming the field makes class
             * initialization fail with NoSuchFieldException.
             */
            @JvmField
            val DECISION_OFFSET: Long =
                UnsafeAccess.UNSAFE.objectFieldOffset(DispatchingCoroutine::class.java.getDeclaredField("decision"))
        }
    }

    /**
     * Obtained by reflection on the private theUnsafe field; if that access fails, UnsafeAccess
     * and DispatchingCoroutine both fail to initialize.
     */
    object UnsafeAccess {
        @JvmField
        val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
            it.isAccessible = true
            it.get(null) as Unsafe
        }
    }

    /**
     * Both markers are compared by identity, so their tag numbers never matter to the checks.
     */
    object ChannelSymbols {
        @JvmField
        val NO_RESULT = TaggedToken(1)

        @JvmField
        val CLOSED = TaggedToken(2)
    }

    object CommonFunctions {
        fun startUndispatched(coroutine: Any, receiver: Any, block: SuspendBlock): Any? =
            throw LibraryCopyOnly("startUndispatchedOrReturn")
    }

    object SupportFunctions {
        /**
         * Rethrows the stored error of a FailureResult and ignores any other value.
         */
        fun throwOnFailure(result: Any?) {
            if (result is FailureResult) throw result.exception
        }

        /** kotlinx's foldCopies without copying thread-context elements. */
        fun combineContexts(old: CoroutineContext, added: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext = old + added

        /**
         * kotlinx's newCoroutineContext merges the scope's context with the given one and adds the
         * default dispatcher when neither has one.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun newCoroutineContext(scope: CoroutineScope, context: CoroutineContext?): CoroutineContext =
            scope.newCoroutineContext(context ?: EmptyCoroutineContext)
    }

    object UtilityFunctions {
        /**
         * Returns its argument unchanged; updateThreadContext returns null and
         * restoreThreadContext does nothing, so the thread-context swap in executeSuspending
         * changes no state.
         */
        fun intercepted(continuation: Any?): Any? = continuation

        fun resumeCancellable(continuation: Any?, value: Any?): Unit = throw LibraryCopyOnly("resumeCancellableWith")

        fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? = null

        fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {}
    }

    /** emoji2's signature reader; the API 28 variant reads the signing certificates. */
    open class EmojiConfigHelper(val kind: Int) {
        /**
         * A package with no signatures gives an empty array, which loadEmojiConfig turns into an
         * empty certificate list.
         */
        @Suppress("DEPRECATION")
        open fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> =
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()

        companion object {
            const val DEFAULT_MODE = 0
        }
    }

    class EmojiConfigHelperApi28(kind: Int) : EmojiConfigHelper(kind) {
        /**
         * The version check is repeated so the subclass stays correct on an older release; a null
         * signingInfo gives an empty array.
         */
        override fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> {
            if (Build.VERSION.SDK_INT < 28) return super.getSignatures(pm, packageName)
            return pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners ?: emptyArray()
        }
    }

    // kotlinx channels

    open class BufferChannel(val capacity: Int)

    /**
     * Adds the overflow policy to the capacity kept by BufferChannel.
     */
    class OverflowChannel(capacity: Int, val onBufferOverflow: BufferOverflow?) : BufferChannel(capacity)

    interface CloseBlock {
        fun execute()
    }

    open class JobHandle

    class SimpleJobHandle : JobHandle() {
        var action: CloseBlock? = null
        var mode: Int = 0
    }

    interface ProducerScopeRef {
        fun invokeOnClose(handler: Any)
    }

    /**
     * label's sign bit marks a frame being resumed, and the frame functions clear it before
     * dispatching on label. The context is that of the nearest completion, or empty at the top of
     * the chain.
     */
    open class ContinuationRef(val completion: ContinuationRef?) {
        var label: Int = 0
        var result: Any? = null
        open val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext
    }

    class AwaitCloseFrame(completion: ContinuationRef) : ContinuationRef(completion) {
        /**
         * Set in label 0 before suspending and read in label 1; reading it before it is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var block: CloseBlock
    }

    class CancellableCont(val mode: Int, val delegate: Any?) {
        fun initCancellability() {}

        fun getResult(): Any? = throw LibraryCopyOnly("CancellableContinuation.getResult")
    }

    class ResumeOnClose(val continuation: CancellableCont)

    interface FlowCollectorRef {
        fun emit(value: Any?, continuation: ContinuationRef): Any?
    }

    interface ChannelRef {
        fun iterator(): ChannelIteratorImpl

        fun cancel(cause: CancellationException?)

        fun closeException(): Throwable?
    }

    class ChannelIteratorImpl(val channel: ChannelRef) {
        /**
         * Starts at NO_RESULT, so reading an element before hasNext is detected.
         */
        var pendingResult: Any? = ChannelSymbols.NO_RESULT

        fun hasNext(continuation: ContinuationRef): Any? = throw LibraryCopyOnly("ChannelIterator.hasNext")
    }

    class ChannelClosedError(message: String) : IllegalStateException(message)

    class EmitAllFrame(completion: ContinuationRef) : ContinuationRef(completion) {
        lateinit var collector: FlowCollectorRef
        lateinit var channel: ChannelRef
        lateinit var iterator: ChannelIteratorImpl
        var consume: Boolean = false
    }

    /** kotlinx's StandaloneCoroutine: a launched job that reports an uncaught failure. */
    @OptIn(InternalCoroutinesApi::class)
    open class LaunchedJob(parentContext: CoroutineContext, active: Boolean) :
        AbstractCoroutine<Unit>(parentContext, true, active) {
        /**
         * Routes a failure to the context's exception handler, or the global one, and returns true
         * so the job counts it as handled.
         */
        override fun handleJobException(exception: Throwable): Boolean {
            handleCoroutineException(context, exception)
            return true
        }
    }

    /** kotlinx's LazyStandaloneCoroutine: the block starts when the job is started. */
    class LazyLaunchedJob(parentContext: CoroutineContext, block: SuspendBlock) : LaunchedJob(parentContext, false) {
        /**
         * The continuation is created at construction but not run; onStart resumes it, so the
         * block begins only when the job is started.
         */
        private val continuation: Continuation<Unit> = block.createCoroutine(this, this)

        override fun onStart() {
            continuation.resumeWith(Result.success(Unit))
        }
    }

    /** kotlinx's ProducerCoroutine, without its channel. */
    class ProducerCoroutine(parentContext: CoroutineContext, active: Boolean) : LaunchedJob(parentContext, active)

    // Firebase messaging delivery metrics

    /** The default FirebaseApp; it checks for deletion itself in every getter. */
    class FirebaseAppRef(val app: FirebaseApp) {
        val context: Context get() = app.applicationContext
        val options: FirebaseOptions get() = app.options

        fun checkNotDeleted() {}

        fun <T> get(type: Class<T>): T? = app.get(type)

        companion object {
            // FirebaseApp.getInstance throws IllegalStateException when no default app is
            // initialized; isExportToBigQueryEnabled and logScionEvent rely on that.
            fun getInstance(): FirebaseAppRef = FirebaseAppRef(FirebaseApp.getInstance())
        }
    }

    /**
     * projectNumber is never negative, since reportMessageDelivery passes 0 for negatives;
     * messageId, topic, label and campaign id are empty strings, not null, when absent.
     */
    class MessagingEvent(
        val projectNumber: Long,
        val messageId: String,
        val instanceId: String?,
        val messageType: MessagingClientEvent.MessageType,
        val packageName: String,
        val collapseKey: String,
        val priority: Int,
        val ttl: Int,
        val topic: String,
        val analyticsLabel: String,
        val campaignId: String
    )

    class MessagingEventWrapper(val event: MessagingEvent)

    class ProductTag(val productId: Int)

    class EncodingName(val name: String)

    class SharedTransformer(val kind: Int)

    class DeliveryEvent(val payload: MessagingEventWrapper, val product: ProductTag)

    /**
     * reportMessageDelivery casts the Firebase transport factory to this type and reads its
     * encodings and transport parts.
     */
    abstract class EventTransportFactory : TransportFactory {
        abstract val supportedEncodings: Set<EncodingName>
        abstract val transportContext: Any
        abstract val transportInternal: Any
    }

    class EventTransport(val context: Any, val encoding: EncodingName, val transformer: SharedTransformer, val internal: Any) {
        fun send(event: DeliveryEvent): Unit = throw LibraryCopyOnly("Transport.send")
    }

    /** WorkManager's WorkDatabasePathHelper constants. */
    object WorkDatabasePaths {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

        /**
         * The SQLite side files that migrateWorkDatabase moves along with the main database file.
         */
        @JvmField
        val EXTRA_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
    }
}
