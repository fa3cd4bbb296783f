package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Logger;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoWidgetRefreshWorker;
import com.example.widgetbonbast.WidgetConfigActivity;

import com.google.android.gms.common.internal.Preconditions;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.json.JSONObject;

import rateo.app.R;

/**
 * Nearly everything here is static and needs no instance; the class is abstract only because of
 * the four progress accessors and the client factory that subclasses are expected to supply.
 */
public abstract class CommonHelpers implements ProgressController {
    /**
     * Set after the first attempt to find onMenuKeyEvent by reflection, found or not, so a failed
     * lookup is never retried and onMenuKeyEventMethod simply stays null.
     */
    public static boolean menuKeyLookupDone;
    public static Method onMenuKeyEventMethod;
    /**
     * Same once-only pattern for the Dialog key-listener field: the flag is set even when the
     * field is missing, which leaves dialogOnKeyListenerField null for good.
     */
    public static boolean dialogListenerLookupDone;
    public static Field dialogOnKeyListenerField;
    /**
     * Cached result of getProcessName; null means not known yet, so a failed read is attempted
     * again on the next call. processId uses 0 for "not read yet".
     */
    public static String processName;
    public static int processId;
    /**
     * Static finals, so each of these four named constants is created once at class initialization
     * and every caller shares the same instance.
     */
    public static final SemaphoreSlot resumeToken = new SemaphoreSlot("RESUME_TOKEN", 3);
    public static final SemaphoreSlot removedTask = new SemaphoreSlot("REMOVED_TASK", 3);
    public static final SemaphoreSlot closedEmpty = new SemaphoreSlot("CLOSED_EMPTY", 3);
    public static final SemaphoreSlot noOwner = new SemaphoreSlot("NO_OWNER", 3);
    /**
     * Shared executors created at class initialization and reused by every caller.
     */
    public static final SerialExecutor sharedSerialExecutor = new SerialExecutor(2);
    public static final BoundedPool sharedBoundedPool = new BoundedPool(20);

    /**
     * Returns a task that already holds the exception; read through getTaskResult it surfaces as
     * an ExecutionException wrapping it, unless the task reports success or cancellation.
     */
    public static PendingTask forException(Exception exception) {
        PendingTask task = new PendingTask();
        task.setException(exception);
        return task;
    }

    /**
     * Counterpart of forException: the task already carries the result, so awaitTask on it takes
     * the isComplete fast path instead of blocking.
     */
    public static PendingTask forResult(Object result) {
        PendingTask task = new PendingTask();
        task.setResult(result);
        return task;
    }

    /**
     * The size limit is checked before any parsing, so oversized input throws
     * IllegalArgumentException, and an empty array maps to Data.EMPTY. I/O and class-lookup
     * failures are only logged, and the entries read before the failure are still returned. A
     * wrong magic or version number throws IllegalStateException, which is not caught here and
     * reaches the caller. A one-byte input leaves the second header byte at zero, takes the binary
     * branch, hits end of stream on readShort, and so yields an empty Data.
     */
    public static Data fromByteArray(byte[] bytes) {
        if (bytes.length <= 10240) {
            if (bytes.length == 0) {
                return Data.EMPTY;
            }
            LinkedHashMap map = new LinkedHashMap<>();
            try {
                ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                // Only the first two bytes are peeked to choose the reader; if fewer are present
                // the rest of the header stays zero.
                byte[] header = new byte[2];
                input.read(header);
                int i = 0;
                // 0xACED marks the legacy java.io serialization format
                boolean javaSerialized = header[0] == -84 && header[1] == -19;
                // ByteArrayInputStream.reset returns to its mark, which starts at offset 0, so the
                // chosen reader sees the header again: ObjectInputStream needs it for its own
                // stream header and the binary branch re-reads it as the magic number.
                input.reset();
                if (javaSerialized) {
                    ObjectInputStream objectStream = new ObjectInputStream(input);
                    try {
                        // In this format the entry count comes first, then each key followed by
                        // its value.
                        int count = objectStream.readInt();
                        for (; i < count; i++) {
                            map.put(objectStream.readUTF(), objectStream.readObject());
                        }
                    } catch (Throwable e) {
                        // closeFinally closes the stream and attaches any close failure to e as
                        // suppressed, so the original exception is the one rethrown to the outer
                        // catch.
                        CloseableKt.closeFinally(objectStream, e);
                        throw e;
                    }
                    objectStream.close();
                } else {
                    DataInputStream dataStream = new DataInputStream(input);
                    try {
                        short magic = dataStream.readShort();
                        // These two checks must match what toByteArray writes: the same magic
                        // short, then version 1.
                        if (magic != -21521) {
                            throw new IllegalStateException("Magic number doesn't match: " + magic);
                        }
                        short version = dataStream.readShort();
                        if (version != 1) {
                            throw new IllegalStateException("Unsupported version number: " + version);
                        }
                        int count = dataStream.readInt();
                        for (; i < count; i++) {
                            // The value's type byte and payload are read before the key because
                            // writeDataValue writes the value first and the key last; swapping
                            // these two reads would misalign every later entry.
                            Serializable value = readDataValue(dataStream, dataStream.readByte());
                            map.put(dataStream.readUTF(), value);
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(dataStream, e);
                        throw e;
                    }
                    dataStream.close();
                }
            } catch (IOException e) {
                Logger.get().error(DataTags.TAG, "Error in Data#fromByteArray: ", e);
            } catch (ClassNotFoundException e) {
                Logger.get().error(DataTags.TAG, "Error in Data#fromByteArray: ", e);
            }
            return new Data(map);
        }
        throw new IllegalArgumentException("Data cannot occupy more than 10240 bytes when serialized");
    }

    /**
     * Each type code here mirrors the code writeDataValue chooses for that value. Code 0 is null
     * with no payload, 1 to 7 are single boxed scalars or a string, and 8 to 14 are boxed arrays,
     * each prefixed by an int length. Any other code throws IllegalArgumentException, which
     * fromByteArray does not catch. Example: an Integer[] of {7, 8} is the byte 10, the int 2,
     * then the ints 7 and 8.
     */
    public static final Serializable readDataValue(DataInputStream stream, byte type) throws IOException {
        if (type == 0) {
            return null;
        }
        if (type == 1) {
            return stream.readBoolean();
        }
        if (type == 2) {
            return stream.readByte();
        }
        if (type == 3) {
            return stream.readInt();
        }
        if (type == 4) {
            return stream.readLong();
        }
        if (type == 5) {
            return stream.readFloat();
        }
        if (type == 6) {
            return stream.readDouble();
        }
        if (type == 7) {
            // readUTF expects DataOutput's modified UTF-8 with a two-byte length prefix, which is
            // what writeUTF produces on the writing side.
            return stream.readUTF();
        }
        int i = 0;
        if (type == 8) {
            int length = stream.readInt();
            // Arrays come back as boxed types (Boolean[], not boolean[]) because writeDataValue
            // accepts only boxed arrays.
            Boolean[] booleans = new Boolean[length];
            for (; i < length; i++) {
                booleans[i] = stream.readBoolean();
            }
            return booleans;
        }
        if (type == 9) {
            int length = stream.readInt();
            Byte[] bytes = new Byte[length];
            for (; i < length; i++) {
                bytes[i] = stream.readByte();
            }
            return bytes;
        }
        if (type == 10) {
            int length = stream.readInt();
            Integer[] integers = new Integer[length];
            for (; i < length; i++) {
                integers[i] = stream.readInt();
            }
            return integers;
        }
        if (type == 11) {
            int length = stream.readInt();
            Long[] longs = new Long[length];
            for (; i < length; i++) {
                longs[i] = stream.readLong();
            }
            return longs;
        }
        if (type == 12) {
            int length = stream.readInt();
            Float[] floats = new Float[length];
            for (; i < length; i++) {
                floats[i] = stream.readFloat();
            }
            return floats;
        }
        if (type == 13) {
            int length = stream.readInt();
            Double[] doubles = new Double[length];
            for (; i < length; i++) {
                doubles[i] = stream.readDouble();
            }
            return doubles;
        }
        if (type == 14) {
            int length = stream.readInt();
            String[] strings = new String[length];
            for (; i < length; i++) {
                String text = stream.readUTF();
                // marker string stands for a null array element
                if (Intrinsics.areEqual(text, "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")) {
                    text = null;
                }
                strings[i] = text;
            }
            return strings;
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }

    /**
     * Results are cached per (Resources, Theme) key, then per resource id. A cached entry is used
     * only while the resources' configuration still equals the one stored with it and the theme
     * hash matches, where a null theme is stored as hash 0; otherwise the entry is removed and the
     * list is rebuilt. The lock is held only for the lookup and the insert, so inflation runs
     * unlocked. Colors that cannot be inflated here are taken from the framework and not cached.
     */
    public static ColorStateList loadColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemedResourcesKey resourcesKey = new ThemedResourcesKey(resources, theme);
        ColorStateList colorStateList = null;
        ColorStateList cached = null;
        synchronized (ColorStateListCache.lock) {
            SparseArray byId = (SparseArray) ColorStateListCache.entries.get(resourcesKey);
            if (byId != null && byId.size() > 0) {
                CachedColorStateList entry = (CachedColorStateList) byId.get(id);
                if (entry != null) {
                    // Both the configuration and the theme must match; a theme change alone, for
                    // example switching to a dark theme, invalidates the entry.
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0
                            || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        byId.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue per thread is reused across calls, which avoids an allocation each time
        // and needs no locking because no other thread sees it.
        ThreadLocal threadLocal = ColorStateListCache.typedValues;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        // resolveRefs is true, so an attribute or alias reference is followed to its final value
        // before the type is checked.
        resources.getValue(id, typedValue, true);
        int type = typedValue.type;
        // The plain color-int types have no XML to inflate; they go straight to the framework.
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                // An inflation failure is logged and leaves colorStateList null, so the code below
                // falls back to the framework.
                colorStateList = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (colorStateList != null) {
            synchronized (ColorStateListCache.lock) {
                WeakHashMap entries = ColorStateListCache.entries;
                SparseArray byId = (SparseArray) entries.get(resourcesKey);
                if (byId == null) {
                    byId = new SparseArray<>();
                    entries.put(resourcesKey, byId);
                }
                // The entry stores the configuration and theme as they are now, which is what the
                // validity check above compares against on later calls.
                byId.append(id, new CachedColorStateList(colorStateList, resourcesKey.resources.getConfiguration(), theme));
            }
            return colorStateList;
        }
        return resources.getColorStateList(id, theme);
    }

    /**
     * The platform method is looked up by reflection, so a missing class or method, or any other
     * failure, yields an empty set. A null result also maps to the empty set. Every element must
     * be an int[]; the loop returns the set only after all elements pass, and the first element of
     * any other type makes the whole result empty.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) result;
            Iterator it = set.iterator();
            do {
                if (!it.hasNext()) {
                    return set;
                }
            } while (it.next() instanceof int[]);
            return Collections.EMPTY_SET;
        } catch (Throwable unused) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * "en" is the fallback both when the key is missing and when it is stored as null;
     * setAppLanguage writes the same key.
     */
    public static String getSelectedLanguage(Context context) {
        String language = context.getSharedPreferences("dolarrates_ui", Context.MODE_PRIVATE).getString("Locale.Helper.Selected.Language", "en");
        return language == null ? "en" : language;
    }

    /**
     * The name is cached after the first success. From API 28 the platform supplies it directly.
     * Before that it is read from /proc/<pid>/cmdline, with disk reads allowed only around opening
     * the file. An IOException leaves the result null, and null is stored, so the next call tries
     * again.
     */
    public static String getProcessName() {
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return processName = Application.getProcessName();
        }
        int pid = processId;
        if (pid == 0) {
            pid = android.os.Process.myPid();
            processId = pid;
        }
        String result = null;
        if (pid > 0) {
            BufferedReader bufferedReader = null;
            try {
                String path = "/proc/" + pid + "/cmdline";
                // The previous thread policy is restored in the finally block, so the allowance
                // covers only the open and never leaks past it.
                StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                try {
                    bufferedReader = new BufferedReader(new FileReader(path));
                } finally {
                    StrictMode.setThreadPolicy(oldPolicy);
                }
                String line = bufferedReader.readLine();
                Intrinsics.checkNotNull(line);
                // String.trim drops leading and trailing characters at or below U+0020, which
                // includes the NUL bytes that end the cmdline entry.
                result = line.trim();
            } catch (IOException unused) {
                // an unreadable cmdline leaves the name unknown
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused) {
                    }
                }
            }
        }
        processName = result;
        return result;
    }

    /**
     * The stored value is a comma-separated list. Each part is trimmed, blank parts are dropped,
     * duplicates keep their first position through Kotlin's insertion-ordered set, and at most
     * four ids are kept. Example: " USD, ,EUR,USD,BTC,GOLD,ETH" gives [USD, EUR, BTC, GOLD]. If
     * nothing is stored or nothing survives the filtering, the fixed default list is returned.
     */
    public static List getGlobalWatchlist(Context context) {
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
        List result = null;
        String stored = sharedPreferences.getString("global_watchlist", null);
        if (stored != null) {
            Iterable parts = StringsKt.split(stored, new char[]{','}, false, 0);
            ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : (Iterable<String>) parts) {
                trimmed.add(StringsKt.trim(part).toString());
            }
            ArrayList nonBlank = new ArrayList<>();
            int size = trimmed.size();
            while (i < size) {
                Object item = trimmed.get(i);
                i++;
                if (!StringsKt.isBlank((String) item)) {
                    nonBlank.add(item);
                }
            }
            List limited = CollectionsKt.take(CollectionsKt.toList(CollectionsKt.toSet(nonBlank)), 4);
            if (!limited.isEmpty()) {
                result = limited;
            }
            if (result != null) {
                return result;
            }
        }
        return CollectionsKt.listOf(new String[]{"USD", "EUR", "BTC", "GOLD"});
    }

    /**
     * Per-widget keys take the form "hero_<appWidgetId>_<name>", for example "hero_12_range" for
     * widget 12, and each falls back to the matching global hero setting when missing. A stored
     * range outside 1h, 24h, 7d and 30d, or a null one, is replaced by the default chart range,
     * which getDefaultChartRange validates the same way.
     */
    public static HeroOptions getHeroSettings(Context context, int appWidgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
        String prefix = "hero_" + appWidgetId + "_";
        boolean showBuy = sharedPreferences.getBoolean(prefix.concat("buy"), isHeroBuyShown(context));
        boolean showChange = sharedPreferences.getBoolean(prefix.concat("change"), isHeroChangeShown(context));
        boolean showChart = sharedPreferences.getBoolean(prefix.concat("chart"), isHeroChartShown(context));
        String range = sharedPreferences.getString(prefix.concat("range"), getDefaultChartRange(context));
        if (range != null) {
            if (!ArraysKt.toSet(new String[]{"1h", "24h", "7d", "30d"}).contains(range)) {
                range = null;
            }
            if (range == null) {
                range = getDefaultChartRange(context);
            }
        } else {
            range = getDefaultChartRange(context);
        }
        return new HeroOptions(showBuy, showChange, showChart, range);
    }

    /**
     * Global defaults used by getHeroSettings when a widget has no value of its own; all three
     * default to shown.
     */
    public static boolean isHeroBuyShown(Context context) {
        return context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getBoolean("hero_show_buy", true);
    }

    public static boolean isHeroChangeShown(Context context) {
        return context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getBoolean("hero_show_change", true);
    }

    public static boolean isHeroChartShown(Context context) {
        return context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getBoolean("hero_show_chart", true);
    }

    /**
     * Null quotes and null categories give false. Otherwise the category is lowercased with
     * Locale.US, which avoids locale-specific case rules, and must equal currency, gold or coin
     * exactly.
     */
    public static boolean isCurrencyOrGoldOrCoin(MarketQuote quote) {
        String category;
        String lowerCategory;
        if (quote != null && (category = quote.category) != null) {
            lowerCategory = category.toLowerCase(Locale.US);
        } else {
            lowerCategory = null;
        }
        if (lowerCategory != null) {
            if (lowerCategory.equals("currency") || lowerCategory.equals("gold") || lowerCategory.equals("coin")) {
                return true;
            }
        }
        return false;
    }

    /**
     * On first use ("migrated" unset) the list is built from the legacy global watchlist. Each
     * legacy id is replaced by its quote's canonical id when one is found, duplicates are removed,
     * at most four ids are kept, and the same list serves as both the ordered and the widget list
     * before it is saved, which sets the flag. Once migrated, the newline-joined lists are parsed
     * and normalized; an empty ordered list repeats the migration. When quotes are supplied, the
     * ids are re-resolved and saved only if the normalized result changed, so most calls do no
     * writing.
     */
    public static WatchlistState getUnifiedWatchlist(Context context, List quotes) {
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_unified_watchlist_v1", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("migrated", false)) {
            Iterable legacy = getGlobalWatchlist(context);
            ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(legacy, 10));
            for (String id : (Iterable<String>) legacy) {
                // An id is replaced only when a quote is found and has a non-null id; otherwise
                // the stored id is kept as it is.
                MarketQuote quote = SnapshotStore.findQuote(id, quotes);
                if (quote != null) {
                    String quoteId = quote.id;
                    if (quoteId != null) {
                        id = quoteId;
                    }
                }
                resolved.add(id);
            }
            List limited = CollectionsKt.take(WatchlistUtils.dedupe(resolved), 4);
            WatchlistState state = WatchlistUtils.normalize(limited, limited);
            saveUnifiedWatchlist(context, state);
            return state;
        }
        WatchlistState state = WatchlistUtils.normalize(parseIdList(sharedPreferences.getString("ordered_ids", null)),
                parseIdList(sharedPreferences.getString("widget_ids", null)));
        List orderedIds = state.orderedIds;
        if (orderedIds.isEmpty()) {
            Iterable legacy = getGlobalWatchlist(context);
            ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(legacy, 10));
            for (String id : (Iterable<String>) legacy) {
                MarketQuote quote = SnapshotStore.findQuote(id, quotes);
                if (quote != null) {
                    String quoteId = quote.id;
                    if (quoteId != null) {
                        id = quoteId;
                    }
                }
                resolved.add(id);
            }
            List limited = CollectionsKt.take(WatchlistUtils.dedupe(resolved), 4);
            WatchlistState migrated = WatchlistUtils.normalize(limited, limited);
            saveUnifiedWatchlist(context, migrated);
            return migrated;
        }
        // With an empty quote list nothing can be resolved, so the stored state is returned
        // unchanged.
        if (!quotes.isEmpty()) {
            ArrayList resolvedOrdered = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orderedIds, 10));
            for (String id : (List<String>) orderedIds) {
                MarketQuote quote = SnapshotStore.findQuote(id, quotes);
                if (quote != null) {
                    String quoteId = quote.id;
                    if (quoteId != null) {
                        id = quoteId;
                    }
                }
                resolvedOrdered.add(id);
            }
            ArrayList widgetIds = state.widgetIds;
            ArrayList resolvedWidgets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(widgetIds, 10));
            int size = widgetIds.size();
            while (i < size) {
                Object item = widgetIds.get(i);
                i++;
                String id = (String) item;
                MarketQuote quote = SnapshotStore.findQuote(id, quotes);
                if (quote != null) {
                    String quoteId = quote.id;
                    if (quoteId != null) {
                        id = quoteId;
                    }
                }
                resolvedWidgets.add(id);
            }
            WatchlistState updated = WatchlistUtils.normalize(resolvedOrdered, resolvedWidgets);
            // Saving only on a difference avoids rewriting preferences on every read;
            // saveUnifiedWatchlist returns its own normalized copy, which becomes the result.
            if (!updated.equals(state)) {
                return saveUnifiedWatchlist(context, updated);
            }
        }
        return state;
    }

    /**
     * The permission name comes from the package name. From API 29 the op package name is also
     * tried before failing.
     */
    public static String getReceiverPermission(MainActivity activity) {
        // The package-name variant is tried first; only when it is not granted, and only on API 29
        // or later, is the op package name tried.
        String permission = activity.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 29) {
                permission = activity.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    return permission;
                }
            }
            // On API 29 and later the message names the op-package permission, because permission
            // was reassigned before this throw.
            throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");
        }
        return permission;
    }

    /**
     * Null and JSONObject.NULL give null. Numbers must be positive: values below 10^10 are taken
     * as seconds and multiplied by 1000, so 1234567890 becomes 1234567890000, while larger values
     * are taken as milliseconds already, and zero or negative values give null. Text is trimmed;
     * if it parses as a number it goes through the numeric path again. Otherwise five date
     * patterns are tried in order, each strict and in UTC, and the first one that parses wins.
     * Text that matches none gives null.
     */
    public static Long toEpochMillis(Object input) {
        Long result = null;
        if (input != null && !input.equals(JSONObject.NULL)) {
            if (!(input instanceof Number)) {
                String text = StringsKt.trim(input.toString()).toString();
                // number.longValue() is autoboxed, so the recursive call takes the Number branch
                // and gets the same seconds-versus-milliseconds rule as a raw number.
                Number number = NumberParsing.parseNumber(text);
                if (number != null) {
                    return toEpochMillis(number.longValue());
                }
                // "+03:30" -> "+0330" so the Z pattern accepts the offset
                String withoutColon = Pattern.compile("([+-]\\d{2}):(\\d{2})$").matcher(text).replaceAll("$1$2");
                // keep only millisecond precision of the fraction
                String normalized = Pattern.compile("(\\.\\d{3})\\d+(?=Z|[+-]\\d{4}$)").matcher(withoutColon).replaceAll("$1");
                for (String pattern : CollectionsKt.listOf(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd HH:mm:ss"})) {
                    try {
                        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                        // Non-lenient parsing rejects out-of-range fields such as month 13 instead
                        // of rolling them over into the next year.
                        format.setLenient(false);
                        // Text without a zone, matched by the last pattern or by the quoted 'Z'
                        // patterns, is read as UTC rather than in the device's zone.
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = format.parse(normalized);
                        if (date != null) {
                            result = date.getTime();
                        }
                        // The first pattern that parses ends the loop. A failed parse throws, the
                        // empty catch moves on to the next pattern, and when all five fail the
                        // result stays null.
                        return result;
                    } catch (Exception unused) {
                    }
                }
                return result;
            }
            long raw = ((Number) input).longValue();
            if (raw > 0L) {
                // values below 10^10 are taken as seconds
                if (raw < 10000000000L) {
                    return raw * 1000L;
                }
                return raw;
            }
        }
        return result;
    }

    /**
     * The field's declared size must be exactly 4, or validateSize throws ParcelException; any
     * non-zero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int header) {
        validateSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        validateSize(parcel, header, 4);
        return parcel.readInt();
    }

    /**
     * The high 16 bits of the header hold the field size. When all 16 are set, the real size is
     * stored in the next int and reading it advances the parcel. Example: header 0x00080002 gives
     * size 8, while 0xFFFF0002 reads the size from the following int. The char cast makes the high
     * half unsigned.
     */
    public static int readHeaderSize(Parcel parcel, int header) {
        return (header & (-65536)) != -65536 ? (char) (header >> 16) : parcel.readInt();
    }

    /**
     * Draws one widget for its configured tile. It returns without drawing when the tile is
     * unavailable and the widget is set to keep its last render, and it skips the RemoteViews work
     * when both fingerprints match the last saved render and no full update is pending. The result
     * is published only if the tile is unchanged and generation is still the current refresh
     * generation. A pending full-update request replaces every view; otherwise the update is
     * partial and views left untouched keep their previous content.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
            MarketSnapshot marketSnapshot, long generation, boolean failed, boolean hero, Class receiverClass,
            String action) throws IOException, NoSuchAlgorithmException {
        String tile = WidgetTilePrefs.tileFor(context, appWidgetId);
        WidgetStyle identity = WidgetStyler.loadStyle(context, appWidgetId);
        MarketQuote quote;
        List quotes;
        if (marketSnapshot != null && (quotes = marketSnapshot.quotes) != null) {
            quote = SnapshotStore.findQuote(tile, quotes);
        } else {
            quote = null;
        }
        boolean unavailable;
        // A failed fetch, or a snapshot that lacks this tile's quote, marks the widget
        // unavailable. A null snapshot without failure is the "still loading" case: not
        // unavailable, but with no quote.
        if (!failed && (marketSnapshot == null || quote != null)) {
            unavailable = false;
        } else {
            unavailable = true;
        }
        // When the tile is unavailable and the keep-last-render preference is on, nothing is
        // drawn, which leaves the previous content on screen.
        if (!unavailable || !WidgetTilePrefs.shouldKeepLastRender(context, appWidgetId)) {
            HeroOptions heroOptions;
            if (hero) {
                heroOptions = getHeroSettings(context, appWidgetId);
            } else {
                // Non-hero widgets have no per-widget options: buy, change and chart are all on,
                // and the range is the global default, checked against the same four allowed
                // values as getDefaultChartRange.
                SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
                String defaultRange = "24h";
                String string = sharedPreferences.getString("default_chart_range", "24h");
                if (string != null) {
                    if (!ArraysKt.toSet(new String[]{"1h", "24h", "7d", "30d"}).contains(string)) {
                        string = null;
                    }
                    if (string != null) {
                        defaultRange = string;
                    }
                }
                heroOptions = new HeroOptions(true, true, true, defaultRange);
            }
            String range = heroOptions.range;
            // The size comes back in dp; the extra arguments are 180 and 160 for hero widgets and
            // 300 and 70 for others.
            WidgetSize widgetSize = WidgetSupport.widgetSizeDp(context, appWidgetManager, appWidgetId, hero ? 180 : 300, hero ? 160 : 70);
            int height = widgetSize.height;
            float fontScale = context.getResources().getConfiguration().fontScale;
            int width = widgetSize.width;
            float plotHeight = 1.0F;
            WidgetLayout widgetLayout;
            if (hero) {
                // Hero sizing example: a 250x200 dp widget at font scale 1.0 gives chart width
                // clamp(222, 120, 320) = 222 and chart height clamp(88, 42, 110) = 88. The buy row
                // shows because 200 >= 175 and 1.0 < 1.45, and both height-gated flags are on
                // because 200 >= 140.
                width -= 28;
                int chartWidth = RangesKt.coerceIn(width, 120, 320);
                int chartHeight = RangesKt.coerceIn(height - 112, 42, 110);
                boolean showBuyRow = height >= 175 && fontScale < 1.45F;
                widgetLayout = new WidgetLayout(R.layout.widget_dollar_stacked, chartWidth, chartHeight, height >= 140, height >= 140, showBuyRow);
            } else {
                Float scale = fontScale;
                // A NaN, infinite, zero or negative font scale falls back to a text scale of 1.0;
                // any other value is clamped to 0.85 through 3.0.
                if (!(Math.abs(fontScale) <= Float.MAX_VALUE) || !(fontScale > 0.0F)) {
                    scale = null;
                }
                float textScale;
                if (scale != null) {
                    textScale = RangesKt.coerceIn(scale.floatValue(), 0.85F, 3.0F);
                } else {
                    textScale = 1.0F;
                }
                // The checks run in order and the first match wins. Examples: 200x120 dp gives
                // STACKED; 250x110 gives MICRO; 350x80 at scale 1.0 gives COMPACT; 450x80 gives
                // EXPANDED. A text scale of 1.55 or more with a height of at least 108 chooses
                // STACKED for any width of 280 or more.
                int ordinal = (width < 230 && (height >= 100 || (textScale >= 1.35F && height >= 108)) ? WidgetLayoutStyle.STACKED
                        : width < 280 ? WidgetLayoutStyle.MICRO
                        : textScale >= 1.55F && height >= 108 ? WidgetLayoutStyle.STACKED
                        : width >= 420 && height >= 78 ? WidgetLayoutStyle.EXPANDED : WidgetLayoutStyle.COMPACT)
                        .ordinal();
                // The branches are keyed by ordinal, so the enum's declaration order decides which
                // layout each style gets: 0 builds the micro layout, 1 the compact, 2 the regular
                // and 3 the stacked. Reordering the enum would mix these up.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            width -= 28;
                            int chartWidth = RangesKt.coerceIn(width, 110, 300);
                            int chartHeight = RangesKt.coerceIn(height - 112, 38, 100);
                            widgetLayout = new WidgetLayout(R.layout.widget_dollar_stacked, chartWidth, chartHeight, true, true, height >= 145);
                        } else {
                            // Example at 350x80 dp: the chart width is (int)(350 * 0.24) = 84,
                            // within 72 to 180, and the chart height is 80 - 34 = 46, within 38 to
                            // 66.
                            int chartWidth = RangesKt.coerceIn((int) (width * 0.24F), 72, 180);
                            height -= 34;
                            int chartHeight = RangesKt.coerceIn(height, 38, 66);
                            widgetLayout = new WidgetLayout(R.layout.widget_dollar, chartWidth, chartHeight, true, false, true);
                        }
                    } else {
                        // Example at 350x80 dp: the chart width is (int)(350 * 0.2) = 70, and the
                        // chart height is 80 - 24 = 56, clamped down to 38.
                        int chartWidth = RangesKt.coerceIn((int) (width * 0.2F), 36, 92);
                        height -= 24;
                        int chartHeight = RangesKt.coerceIn(height, 24, 38);
                        widgetLayout = new WidgetLayout(R.layout.widget_dollar_compact, chartWidth, chartHeight, true, false, false);
                    }
                } else {
                    // The micro layout has zero chart size and all flags off, so showChart is
                    // always false for it.
                    widgetLayout = new WidgetLayout(R.layout.widget_dollar_micro, 0, 0, false, false, false);
                }
            }
            Double change;
            if (quote != null) {
                change = quote.changeFor(range);
            } else {
                change = null;
            }
            Iterable history;
            if (quote != null) {
                history = quote.historyFor(range);
            } else {
                history = null;
            }
            // NaN fails the abs comparison and infinity exceeds Double.MAX_VALUE, so both are
            // dropped and only finite history points reach the chart.
            Iterable points = history == null ? CollectionsKt.emptyList() : history;
            ArrayList finitePoints = new ArrayList<>();
            for (Object point : points) {
                if (Math.abs(((Number) point).doubleValue()) <= Double.MAX_VALUE) {
                    finitePoints.add(point);
                }
            }
            // A chart needs the layout to allow one, the hero chart option when this is a hero
            // widget, and at least two finite points to draw a line between.
            boolean showChart = widgetLayout.chartVisible && (!hero || heroOptions.showChart) && finitePoints.size() >= 2;
            String chartFingerprint;
            if (showChart) {
                Float density = context.getResources().getDisplayMetrics().density;
                boolean rising = (change != null ? change.doubleValue() : 0.0) >= 0.0;
                // Every input that shapes the bitmap goes into this fingerprint, so a change in
                // any of them forces the chart to be redrawn even when the text is unchanged.
                chartFingerprint = RenderCache.fingerprint("chart-visible", widgetLayout.chartWidth, widgetLayout.chartHeight,
                        widgetLayout.showEndDot, density, rising, finitePoints);
            } else {
                chartFingerprint = RenderCache.fingerprint("chart-hidden");
            }
            boolean largeFont;
            if (fontScale >= 1.45F) {
                largeFont = true;
            } else {
                largeFont = false;
            }
            Set staleMarkets;
            if (marketSnapshot != null) {
                staleMarkets = marketSnapshot.staleMarkets;
            } else {
                staleMarkets = null;
            }
            if (staleMarkets == null) {
                staleMarkets = SetsKt.emptySet();
            }
            Pair[] caches = new Pair[5];
            MarketType iran = MarketType.IRAN;
            // All five market caches are loaded, but only the first is read below, to learn
            // whether its currencies object contains usdt; the last argument differs for each
            // cache.
            MarketCache iranCache = MarketDataResolver.loadCache(context, "widget_latest_cache.json", "Iran market", 15L);
            caches[0] = new Pair(iran, iranCache);
            MarketType crypto = MarketType.CRYPTO;
            MarketCache cryptoCache = MarketDataResolver.loadCache(context, "crypto_latest_cache.json", "Nobitex", 15L);
            caches[1] = new Pair(crypto, cryptoCache);
            MarketType global = MarketType.GLOBAL;
            MarketCache globalCache = MarketDataResolver.loadCache(context, "fmp_latest_cache.json", "Global market", 120L);
            caches[2] = new Pair(global, globalCache);
            MarketType bourse = MarketType.BOURSE;
            MarketCache bourseCache = MarketDataResolver.loadCache(context, "bourse_latest_cache.json", "TSETMC", 30L);
            caches[3] = new Pair(bourse, bourseCache);
            MarketType macro = MarketType.MACRO;
            MarketCache macroCache = MarketDataResolver.loadCache(context, "fred_macro_latest_cache.json", "FRED", 480L);
            caches[4] = new Pair(macro, macroCache);
            JSONObject iranJson = ((MarketCache) MapsKt.getValue(MapsKt.mapOf(caches), iran)).json;
            boolean iranHasUsdt;
            JSONObject values;
            JSONObject currencies;
            if (iranJson != null && (values = iranJson.optJSONObject("values")) != null
                    && (currencies = values.optJSONObject("currencies")) != null && currencies.has("usdt")) {
                iranHasUsdt = true;
            } else {
                iranHasUsdt = false;
            }
            boolean cached;
            // A quote counts as cached data when the market that resolveMarket assigns to it is
            // listed among the snapshot's stale markets; the usdt flag can move USDT from one
            // market to another.
            if (quote != null && staleMarkets.contains(resolveMarket(quote, iranHasUsdt))) {
                cached = true;
            } else {
                cached = false;
            }
            // The cached-data label appears only on hero widgets, and never with a large font,
            // where the meta line is hidden anyway.
            boolean showCachedName = hero && cached && !largeFont;
            String language = context.getSharedPreferences("dolarrates_ui", Context.MODE_PRIVATE)
                    .getString("Locale.Helper.Selected.Language", "en");
            if (language == null) {
                language = "en";
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE);
            String currencyUnit = "toman";
            // Only toman and rial are accepted, and anything else falls back to toman, which
            // matches getCurrencyUnit.
            String storedUnit = sharedPreferences.getString("currency_unit", "toman");
            if (storedUnit != null) {
                if (!storedUnit.equals("toman") && !storedUnit.equals("rial")) {
                    storedUnit = null;
                }
                if (storedUnit != null) {
                    currencyUnit = storedUnit;
                }
            }
            Float currentFontScale = context.getResources().getConfiguration().fontScale;
            String quoteId = quote != null ? quote.id : null;
            String quoteCategory = quote != null ? quote.category : null;
            String quoteSymbol = quote != null ? quote.symbol : null;
            String quoteTitle = quote != null ? quote.title : null;
            Long sellPrice = quote != null ? quote.price : null;
            Long buyPrice;
            if (quote != null) {
                buyPrice = quote.buyPrice;
            } else {
                buyPrice = null;
            }
            Double changeValue;
            if (quote != null) {
                changeValue = quote.changeValue;
            } else {
                changeValue = null;
            }
            // The fingerprint covers every input that affects the text, layout or styling; it is
            // compared with the one saved on the last publish to decide whether drawing is needed
            // at all.
            String renderFingerprint = RenderCache.fingerprint("single-tile", hero, widgetLayout.layoutRes, language,
                    currencyUnit, identity, currentFontScale, tile, unavailable, showCachedName, heroOptions.showBuy,
                    heroOptions.showChange, heroOptions.showChart, heroOptions.range, widgetLayout.showBuyRow, largeFont,
                    quoteId, quoteCategory, quoteSymbol, quoteTitle, sellPrice, buyPrice, changeValue, change,
                    chartFingerprint);
            WidgetRenderState renderState = RenderCache.getLastRender(context, appWidgetId);
            boolean fullUpdate = RenderCache.needsFullUpdate(context, appWidgetId, widgetLayout.layoutRes);
            // A pending full update, a changed render fingerprint or a changed chart fingerprint
            // triggers drawing; if none holds, the method ends without touching the widget.
            if (fullUpdate || !Intrinsics.areEqual(renderState != null ? renderState.fingerprint : null, renderFingerprint)
                    || !Intrinsics.areEqual(renderState != null ? renderState.chartFingerprint : null, chartFingerprint)) {
                // The chart is redrawn only on a full update or when its own fingerprint changed.
                // Otherwise no chart action is added and the partial update keeps the bitmap
                // already shown.
                boolean redrawChart = fullUpdate
                        || !Intrinsics.areEqual(renderState != null ? renderState.chartFingerprint : null, chartFingerprint);
                String packageName = context.getPackageName();
                RemoteViews remoteViews = new RemoteViews(packageName, widgetLayout.layoutRes);
                // LTR keeps the layout from mirroring under right-to-left languages.
                remoteViews.setInt(R.id.widgetRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
                WidgetStyler.applyStyle(remoteViews, identity,
                        new int[]{R.id.tvWidgetName, R.id.tvWidgetSell, R.id.tvWidgetBuy},
                        new int[]{R.id.tvWidgetSellLabel, R.id.tvWidgetBuyLabel, R.id.tvWidgetMeta},
                        new int[]{R.id.tvWidgetSymbol}, new int[]{R.id.btnWidgetRefresh});
                WidgetBinder binder = WidgetBinder.INSTANCE;
                String label;
                if (quote == null || (label = quote.symbol) == null) {
                    label = tile;
                }
                WidgetBinder.bindOpenAction(context, remoteViews, appWidgetId, label, R.id.widgetRoot);
                WidgetBinder.bindRefreshAction(context, remoteViews, appWidgetId, receiverClass, action);
                String symbol;
                if (quote == null || (symbol = quote.symbol) == null) {
                    symbol = SnapshotStore.defaultSymbol(tile);
                }
                remoteViews.setTextViewText(R.id.tvWidgetSymbol, symbol);
                // A quote's display name takes priority. Without a quote the text is the
                // unavailable string, then the tile's default symbol for a large-font hero widget,
                // and otherwise the loading string.
                remoteViews.setTextViewText(R.id.tvWidgetName,
                        quote != null && hero && largeFont ? WidgetBinder.displayName(context, quote)
                        : quote != null ? WidgetBinder.displayName(context, quote)
                        : unavailable ? WidgetSupport.localizedString(context, R.string.widget_unavailable)
                        : hero && largeFont ? SnapshotStore.defaultSymbol(tile)
                        : WidgetSupport.localizedString(context, R.string.widget_loading));
                remoteViews.setTextViewText(R.id.tvWidgetSellLabel, WidgetSupport.localizedString(context, R.string.widget_label_sell));
                remoteViews.setTextViewText(R.id.tvWidgetBuyLabel, WidgetSupport.localizedString(context, R.string.widget_label_buy));
                String meta;
                // Hero widgets showing stale data replace the range label with the cached-data
                // string; all others show the range in uppercase, for example "24H".
                if (hero && cached) {
                    meta = WidgetSupport.localizedString(context, R.string.widget_cached_data);
                } else {
                    String rangeText = heroOptions.range.toUpperCase(Locale.US);
                    meta = WidgetBinder.rangeLabel(context, rangeText);
                }
                remoteViews.setTextViewText(R.id.tvWidgetMeta, meta);
                binder.bindIcon(remoteViews, R.id.ivWidgetIcon, quote, tile);
                // Large-font hero widgets hide the symbol and meta lines to leave room for the
                // name and prices.
                if (hero && largeFont) {
                    remoteViews.setViewVisibility(R.id.tvWidgetSymbol, View.GONE);
                    remoteViews.setViewVisibility(R.id.tvWidgetMeta, View.GONE);
                }
                // With no quote the sell price shows an em dash when unavailable and an ellipsis
                // while still loading.
                remoteViews.setTextViewText(R.id.tvWidgetSell,
                        quote != null ? WidgetBinder.formatPrice(context, quote, quote.price) : unavailable ? "\u2014" : "\u2026");
                remoteViews.setTextViewText(R.id.tvWidgetBuy, WidgetBinder.formatPrice(context, quote, quote != null ? quote.buyPrice : null));
                WidgetBinder.bindChange(remoteViews, R.id.tvWidgetChange, context, change);
                // The buy row needs the layout's buy-row flag, the hero buy option when this is a
                // hero widget, and a non-null buy price.
                remoteViews.setViewVisibility(R.id.rowWidgetBuy,
                        widgetLayout.showBuyRow && (!hero || heroOptions.showBuy) && (quote != null ? quote.buyPrice : null) != null ? View.VISIBLE : View.GONE);
                remoteViews.setViewVisibility(R.id.tvWidgetChange, hero && !heroOptions.showChange ? View.GONE : View.VISIBLE);
                // The last argument is true exactly in the loading case: no quote and not
                // unavailable.
                remoteViews.setContentDescription(R.id.widgetRoot, WidgetBinder.contentDescription(context, quote, quote == null && !unavailable));
                if (redrawChart) {
                    if (showChart) {
                        float density = context.getResources().getDisplayMetrics().density;
                        // The bitmap size is the dp size times density, clamped. Example: 222x88
                        // dp at density 2.75 gives 610x242 px, both inside the 80 to 720 and 24 to
                        // 260 px bounds.
                        int bitmapWidth = RangesKt.coerceIn((int) (widgetLayout.chartWidth * density), 80, 720);
                        int bitmapHeight = RangesKt.coerceIn((int) (widgetLayout.chartHeight * density), 24, 260);
                        boolean rising = (change != null ? change.doubleValue() : 0.0) >= 0.0;
                        boolean showEndDot = widgetLayout.showEndDot;
                        ArrayList chartValues = new ArrayList<>();
                        int size = finitePoints.size();
                        int index = 0;
                        while (index < size) {
                            Object point = finitePoints.get(index);
                            index++;
                            if (Math.abs(((Number) point).doubleValue()) <= Double.MAX_VALUE) {
                                chartValues.add(point);
                            }
                        }
                        Bitmap bitmap;
                        if (chartValues.size() >= 2 && bitmapWidth > 1 && bitmapHeight > 1) {
                            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            // A rising series, including a null change, draws in the green tone
                            // and a falling one in the red tone; the fill uses the same color,
                            // fading from alpha 58 at the top to 0 at the bottom.
                            int lineColor = Color.parseColor(rising ? "#45D483" : "#FF6B7A");
                            int fillTop = Color.argb(58, Color.red(lineColor), Color.green(lineColor),
                                    Color.blue(lineColor));
                            int fillBottom = Color.argb(0, Color.red(lineColor), Color.green(lineColor),
                                    Color.blue(lineColor));
                            Double min = CollectionsKt.minOrNull((Iterable<Double>) chartValues);
                            if (min != null) {
                                double minValue = min;
                                Double max = CollectionsKt.maxOrNull((Iterable<Double>) chartValues);
                                if (max != null) {
                                    double span = max - minValue;
                                    // The floor on span keeps the division finite for a flat
                                    // series; every point then sits at the baseline because value
                                    // minus min is zero.
                                    if (span < 1e-06) {
                                        span = 1e-06;
                                    }
                                    // Stroke width is 1.9 times density, with density treated as
                                    // at least 0.75, and is never thinner than 1.5 px. Example:
                                    // density 2.75 gives 5.225.
                                    float strokeWidth = (density < 0.75F ? 0.75F : density) * 1.9F;
                                    if (strokeWidth < 1.5F) {
                                        strokeWidth = 1.5F;
                                    }
                                    // Padding keeps round caps and the end dot inside the bitmap.
                                    // Continuing the 610x242 example: padX = 7.84, padY =
                                    // max(29.04, 10.45) = 29.04, the plot width is 594.3 and the
                                    // plot height is 183.9. A plot height that would fall below 1
                                    // stays at its initial 1.0.
                                    float padX = 1.5F * strokeWidth;
                                    float heightF = bitmapHeight;
                                    float padY = 0.12F * heightF;
                                    float minPadY = strokeWidth * 2.0F;
                                    if (padY < minPadY) {
                                        padY = minPadY;
                                    }
                                    float plotWidth = bitmapWidth - padX * 2.0F;
                                    if (plotWidth < 1.0F) {
                                        plotWidth = 1.0F;
                                    }
                                    float usableHeight = heightF - 2.0F * padY;
                                    if (!(usableHeight < 1.0F)) {
                                        plotHeight = usableHeight;
                                    }
                                    // The points are spread evenly across the plot width. There
                                    // are always at least two, so the divisor is never zero.
                                    float step = plotWidth / (chartValues.size() - 1);
                                    Path line = new Path();
                                    float startX = 0.0F * step + padX;
                                    double first = ((Number) chartValues.get(0)).doubleValue();
                                    float baseline = heightF - padY;
                                    // The y value is the baseline minus the value's fraction of
                                    // the range times the plot height, so the minimum lies on the
                                    // baseline and the maximum sits padY below the top edge.
                                    line.moveTo(startX, baseline - (float) ((first - minValue) / span) * plotHeight);
                                    int count = chartValues.size();
                                    for (int i = 1; i < count; i++) {
                                        line.lineTo(i * step + padX,
                                                baseline - (float) ((((Number) chartValues.get(i)).doubleValue() - minValue)
                                                / span) * plotHeight);
                                    }
                                    // The fill copies the line, then closes down to the bitmap's
                                    // bottom edge so the gradient area sits under the curve.
                                    Path fill = new Path(line);
                                    fill.lineTo((chartValues.size() - 1) * step + padX, heightF);
                                    fill.lineTo(startX, heightF);
                                    fill.close();
                                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    fillPaint.setStyle(Paint.Style.FILL);
                                    Shader.TileMode mode = Shader.TileMode.CLAMP;
                                    fillPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, heightF, fillTop, fillBottom, mode));
                                    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    linePaint.setStyle(Paint.Style.STROKE);
                                    linePaint.setStrokeWidth(strokeWidth);
                                    linePaint.setStrokeCap(Paint.Cap.ROUND);
                                    linePaint.setStrokeJoin(Paint.Join.ROUND);
                                    linePaint.setColor(lineColor);
                                    canvas.drawPath(fill, fillPaint);
                                    canvas.drawPath(line, linePaint);
                                    // The end dot marks the last value: a translucent white halo
                                    // with radius 3 times the stroke, under a dot in the line
                                    // color with radius 1.8 times the stroke.
                                    if (showEndDot) {
                                        float endX = (chartValues.size() - 1) * step + padX;
                                        float endY = baseline - (float) ((((Number) CollectionsKt.last(chartValues)).doubleValue() - minValue)
                                                / span) * plotHeight;
                                        Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                        haloPaint.setColor(Color.argb(90, 255, 255, 255));
                                        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                        dotPaint.setColor(lineColor);
                                        canvas.drawCircle(endX, endY, strokeWidth * 3.0F, haloPaint);
                                        canvas.drawCircle(endX, endY, strokeWidth * 1.8F, dotPaint);
                                    }
                                } else {
                                    bitmap = null;
                                }
                            } else {
                                bitmap = null;
                            }
                        } else {
                            bitmap = null;
                        }
                        if (bitmap != null) {
                            remoteViews.setImageViewBitmap(R.id.ivWidgetChart, bitmap);
                            remoteViews.setViewVisibility(R.id.ivWidgetChart, View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(R.id.ivWidgetChart, View.GONE);
                        }
                    } else {
                        remoteViews.setViewVisibility(R.id.ivWidgetChart, View.GONE);
                    }
                }
                // the widget may have been switched to another tile meanwhile
                if (WidgetTilePrefs.tileFor(context, appWidgetId).equals(tile)) {
                    synchronized (RateoWidgetRefreshWorker.LOCK) {
                        // only the newest refresh generation may publish
                        if (generation > 0L && context.getApplicationContext().getSharedPreferences("rateo_widget_refresh", Context.MODE_PRIVATE)
                                .getLong("current_generation", 0L) == generation) {
                            if (fullUpdate) {
                                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                            } else {
                                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                            }
                            // The fingerprints are saved only after a real publish; a skipped
                            // publish leaves the old ones in place, so the next call draws again.
                            RenderCache.saveLastRender(context, appWidgetId, widgetLayout.layoutRes, renderFingerprint, chartFingerprint);
                            if (quote != null) {
                                // Only a render that shows an actual quote counts as an update for
                                // the tile.
                                WidgetTilePrefs.markUpdated(context, appWidgetId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the function to completion on the calling thread, serving the event loop until the job
     * finishes, and then returns its result or throws its failure (kotlinx runBlocking).
     */
    public static final Object runBlockingTask(CoroutineContext context, Function2 block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    /**
     * Drops every frame up to and including the last frame of the named class. If no frame
     * matches, lastMatch stays -1 and the whole trace is kept.
     */
    public static void trimStackTrace(RuntimeException exception, String className) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int length = stackTrace.length;
        int lastMatch = -1;
        for (int index = 0; index < length; index++) {
            if (className.equals(stackTrace[index].getClassName())) {
                lastMatch = index;
            }
        }
        // Example: with frames [A, Helper, B, Helper, C] and Helper as the class, the last match
        // is index 3, so only [C] remains.
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastMatch + 1, length));
    }

    /**
     * The state is normalized again before writing, so callers can pass raw lists. Both lists are
     * joined with newlines, which parseIdList splits again when reading. Setting "migrated" here
     * is what ends the migration in getUnifiedWatchlist. The writes use apply, so they are
     * asynchronous. The normalized state is returned.
     */
    public static WatchlistState saveUnifiedWatchlist(Context context, WatchlistState state) {
        WatchlistState normalized = WatchlistUtils.normalize(state.orderedIds, state.widgetIds);
        SharedPreferences sharedPreferences = context.getSharedPreferences("rateo_unified_watchlist_v1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("migrated", true);
        // A limit of -1 means no truncation, so the "..." marker is never added to the stored
        // text.
        editor.putString("ordered_ids", CollectionsKt.joinToString(normalized.orderedIds, "\n", "", "", -1, "...", null));
        ArrayList widgetIds = normalized.widgetIds;
        editor.putString("widget_ids", CollectionsKt.joinToString(widgetIds, "\n", "", "", -1, "...", null));
        editor.apply();
        // The legacy comma-separated list is overwritten only when at least one non-blank widget
        // id remains, after trimming, removing duplicates and keeping at most four. Otherwise the
        // legacy list keeps its old value.
        if (!widgetIds.isEmpty()) {
            ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(widgetIds, 10));
            int size = widgetIds.size();
            int i = 0;
            while (i < size) {
                Object item = widgetIds.get(i);
                i++;
                trimmed.add(StringsKt.trim((String) item).toString());
            }
            ArrayList nonBlank = new ArrayList<>();
            int trimmedSize = trimmed.size();
            int index = 0;
            while (index < trimmedSize) {
                Object item = trimmed.get(index);
                index++;
                if (!StringsKt.isBlank((String) item)) {
                    nonBlank.add(item);
                }
            }
            // mirror the widget ids into the legacy global watchlist
            Collection legacyIds = CollectionsKt.take(CollectionsKt.toList(CollectionsKt.toSet(nonBlank)), 4);
            if (!legacyIds.isEmpty()) {
                context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit()
                        .putString("global_watchlist", CollectionsKt.joinToString(legacyIds, ",", "", "", -1, "...", null)).apply();
            }
        }
        return normalized;
    }

    /**
     * Null gives false, not true; only an actual 0.0 (or -0.0, which compares equal) counts as
     * zero.
     */
    public static boolean isZero(Double value) {
        return value != null && value.doubleValue() == 0.0d;
    }

    /**
     * Two nulls are equal; a null and a non-null value never are.
     */
    public static boolean equalsNullable(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Blocks the calling thread until the task ends, then returns its result or throws through
     * getTaskResult. Calling it on the main thread throws IllegalArgumentException, and
     * Preconditions also rejects the Google API handler thread. An already complete task returns
     * at once. Otherwise one waiter is registered for both success and failure on the direct
     * executor, and the thread then waits on the waiter's latch with no time limit.
     */
    public static Object awaitTask(PendingTask task) throws InterruptedException, ExecutionException {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Preconditions.checkNotGoogleApiHandlerThread();
            Preconditions.checkNotNull(task, "Task must not be null");
            if (task.isComplete()) {
                return getTaskResult(task);
            }
            TaskWaiter taskWaiter = new TaskWaiter();
            InlineExecutor executor = InlineExecutors.DIRECT;
            task.addSuccessListener(executor, taskWaiter);
            task.addFailureListener(executor, taskWaiter);
            TaskListenerRegistration taskListenerRegistration = new TaskListenerRegistration(executor, taskWaiter);
            task.listenerQueue.enqueue(taskListenerRegistration);
            task.flushListeners();
            taskWaiter.latch.await();
            return getTaskResult(task);
        }
        throw new IllegalArgumentException("Must not be called on the main application thread");
    }

    /**
     * Writes the same per-widget keys that getHeroSettings reads. The range is stored as given,
     * and an invalid value is replaced with the default only when it is read back.
     */
    public static void saveHeroSettings(Context context, int appWidgetId, HeroOptions heroOptions) {
        context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).edit()
                .putBoolean("hero_" + appWidgetId + "_buy", heroOptions.showBuy)
                .putBoolean("hero_" + appWidgetId + "_change", heroOptions.showChange)
                .putBoolean("hero_" + appWidgetId + "_chart", heroOptions.showChart)
                .putString("hero_" + appWidgetId + "_range", heroOptions.range).apply();
    }

    /**
     * Same flow as awaitTask, but the wait is bounded: the time is always in seconds, and a latch
     * that is not released in time throws TimeoutException while the task keeps running.
     */
    public static Object awaitTaskTimeout(PendingTask task, long seconds) throws InterruptedException, ExecutionException, TimeoutException {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Preconditions.checkNotGoogleApiHandlerThread();
            Preconditions.checkNotNull(task, "Task must not be null");
            TimeUnit timeUnit = TimeUnit.SECONDS;
            Preconditions.checkNotNull(timeUnit, "TimeUnit must not be null");
            if (task.isComplete()) {
                return getTaskResult(task);
            }
            TaskWaiter taskWaiter = new TaskWaiter();
            InlineExecutor executor = InlineExecutors.DIRECT;
            task.addSuccessListener(executor, taskWaiter);
            task.addFailureListener(executor, taskWaiter);
            TaskListenerRegistration taskListenerRegistration = new TaskListenerRegistration(executor, taskWaiter);
            task.listenerQueue.enqueue(taskListenerRegistration);
            task.flushListeners();
            if (!taskWaiter.latch.await(seconds, timeUnit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
            return getTaskResult(task);
        }
        throw new IllegalArgumentException("Must not be called on the main application thread");
    }

    /**
     * Stores the language under the key getSelectedLanguage reads. It also changes the JVM default
     * locale for the whole process and returns a new context configured for that locale and its
     * layout direction. Resources are localized only when taken from the returned context, not
     * from the one passed in.
     */
    public static Context setAppLanguage(Context context, String language) {
        context.getSharedPreferences("dolarrates_ui", Context.MODE_PRIVATE).edit().putString("Locale.Helper.Selected.Language", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Jumps past the field's declared size without reading it; readHeaderSize may first consume an
     * extra size int.
     */
    public static void skipField(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * The returned task completes on the executor's thread. Any Exception from the callable
     * becomes the task's failure, but an Error is not caught and escapes into the executor.
     */
    public static PendingTask callTask(Executor executor, Callable callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        PendingTask task = new PendingTask();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /**
     * The USDT check comes first. An id equal to cur_usdt, ignoring case, belongs to CRYPTO unless
     * the Iran cache carries usdt, in which case it falls through to the category checks.
     * Categories match ignoring case, and a null or unknown category maps to IRAN.
     */
    public static MarketType resolveMarket(MarketQuote quote, boolean iranHasUsdt) {
        String category = quote.category;
        boolean isUsdt = StringsKt.equals(quote.id, "cur_usdt", true);
        MarketType crypto = MarketType.CRYPTO;
        // USDT belongs to the crypto feed unless the Iran feed carries it
        if (isUsdt && !iranHasUsdt) {
            return crypto;
        }
        if (StringsKt.equals(category, "crypto", true)) {
            return crypto;
        }
        if (StringsKt.equals(category, "global", true)) {
            return MarketType.GLOBAL;
        }
        if (StringsKt.equals(category, "bourse", true)) {
            return MarketType.BOURSE;
        }
        return MarketType.IRAN;
    }

    public static void checkState(String message, boolean condition) {
        if (condition) {
            return;
        }
        CheckFailures.failState(message);
    }

    /**
     * The exception is built in this method, so its trace starts inside this class; trimming up to
     * the last frame of this class leaves the caller's frame on top.
     */
    public static void throwUninitialized(String propertyName) {
        String message = "lateinit property " + propertyName + " has not been initialized";
        ParcelException exception = new ParcelException(message);
        trimStackTrace(exception, CommonHelpers.class.getName());
        throw exception;
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Writes the magic short, version 1 and the entry count, then each entry with its value before
     * its key, the order fromByteArray reads. The size limit is checked after everything has been
     * written, and going over throws IllegalStateException, which is not an IOException and so
     * reaches the caller. A string too long for writeUTF raises an IOException, which is logged
     * below.
     */
    public static byte[] toByteArray(Data workerInputData) {
        Map values = workerInputData.getKeyValueMap();
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            byte[] bytes;
            try {
                dataOutputStream.writeShort(-21521);
                dataOutputStream.writeShort(1);
                dataOutputStream.writeInt(values.size());
                for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    writeDataValue(dataOutputStream, (String) entry.getKey(), entry.getValue());
                }
                dataOutputStream.flush();
                if (dataOutputStream.size() > 10240) {
                    throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
                }
                bytes = byteArrayOutputStream.toByteArray();
            } catch (Throwable e) {
                CloseableKt.closeFinally(dataOutputStream, e);
                throw e;
            }
            dataOutputStream.close();
            return bytes;
        } catch (IOException e) {
            Logger.get().error(DataTags.TAG, "Error in Data#toByteArray: ", e);
            // An empty array means no data; fromByteArray turns it into Data.EMPTY, so
            // a failed write reads back as an empty map.
            return new byte[0];
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value != null) {
            return;
        }
        CheckFailures.failNull(message);
    }

    /**
     * Only boxed scalars, String and exactly the boxed array classes are accepted. A primitive
     * array such as int[] is not an Object[], and an Object[] that holds strings is not a
     * String[], so both go to failUnsupported. Null elements in numeric arrays are written as
     * false, 0 or 0.0 and read back that way: an Integer[] of {1, null} returns as {1, 0}. Only
     * String[] keeps its nulls, through the marker string.
     */
    public static final void writeDataValue(DataOutputStream stream, String key, Object value) throws IOException {
        if (value == null) {
            stream.writeByte(0);
        } else if (value instanceof Boolean) {
            stream.writeByte(1);
            stream.writeBoolean((Boolean) value);
        } else if (value instanceof Byte) {
            stream.writeByte(2);
            stream.writeByte(((Number) value).byteValue());
        } else if (value instanceof Integer) {
            stream.writeByte(3);
            stream.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            stream.writeByte(4);
            stream.writeLong(((Number) value).longValue());
        } else if (value instanceof Float) {
            stream.writeByte(5);
            stream.writeFloat(((Number) value).floatValue());
        } else if (value instanceof Double) {
            stream.writeByte(6);
            stream.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            stream.writeByte(7);
            stream.writeUTF((String) value);
        } else {
            if (!(value instanceof Object[])) {
                CheckFailures.failUnsupported(ReflectionHolder.createKotlinClass(value.getClass()).getQualifiedName(), "Unsupported value type ");
                return;
            }
            Object[] array = (Object[]) value;
            ClassReference arrayClass = ReflectionHolder.createKotlinClass(array.getClass());
            int type;
            if (arrayClass.equals(ReflectionHolder.createKotlinClass(Boolean[].class))) {
                type = 8;
            } else if (arrayClass.equals(ReflectionHolder.createKotlinClass(Byte[].class))) {
                type = 9;
            } else if (arrayClass.equals(ReflectionHolder.createKotlinClass(Integer[].class))) {
                type = 10;
            } else if (arrayClass.equals(ReflectionHolder.createKotlinClass(Long[].class))) {
                type = 11;
            } else if (arrayClass.equals(ReflectionHolder.createKotlinClass(Float[].class))) {
                type = 12;
            } else if (arrayClass.equals(ReflectionHolder.createKotlinClass(Double[].class))) {
                type = 13;
            } else {
                if (!arrayClass.equals(ReflectionHolder.createKotlinClass(String[].class))) {
                    CheckFailures.failUnsupported(ReflectionHolder.createKotlinClass(array.getClass()).getSimpleName(), "Unsupported value type ");
                    return;
                }
                type = 14;
            }
            stream.writeByte(type);
            stream.writeInt(array.length);
            for (Object element : array) {
                if (type == 8) {
                    Boolean bool = element instanceof Boolean ? (Boolean) element : null;
                    stream.writeBoolean(bool != null ? bool.booleanValue() : false);
                } else if (type == 9) {
                    Byte b = element instanceof Byte ? (Byte) element : null;
                    stream.writeByte(b != null ? (int) b.byteValue() : 0);
                } else if (type == 10) {
                    Integer num = element instanceof Integer ? (Integer) element : null;
                    stream.writeInt(num != null ? num.intValue() : 0);
                } else if (type == 11) {
                    Long l = element instanceof Long ? (Long) element : null;
                    stream.writeLong(l != null ? l.longValue() : 0L);
                } else if (type == 12) {
                    Float f = element instanceof Float ? (Float) element : null;
                    stream.writeFloat(f != null ? f.floatValue() : 0.0F);
                } else if (type == 13) {
                    Double d = element instanceof Double ? (Double) element : null;
                    stream.writeDouble(d != null ? d.doubleValue() : 0.0);
                } else if (type == 14) {
                    String text = element instanceof String ? (String) element : null;
                    // marker string stands for a null array element
                    if (text == null) {
                        text = "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d";
                    }
                    stream.writeUTF(text);
                }
            }
        }
        // The key is written after the value, which matches the read order in fromByteArray.
        stream.writeUTF(key);
    }

    /**
     * Below API 33 notification posting is not a runtime permission, so the answer is whether
     * notifications are enabled.
     */
    public static int checkPermission(Context context, String permission) {
        if (permission != null) {
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // Any other permission, and notifications on API 33 and later, are checked for this
            // app's own pid and uid.
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
        CheckFailures.failNull("permission must be non-null");
        return 0;
    }

    /**
     * The calls run in order: the tile update is requested, a full update is flagged so the next
     * updateWidget replaces all views instead of merging, the widget is bound, and then a refresh
     * of kind "hero" or "strip" is scheduled.
     */
    public static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean hero, boolean force) {
        WidgetTilePrefs.requestUpdate(context, appWidgetManager, appWidgetId);
        RenderCache.requestFullUpdate(context, appWidgetId);
        ResultUtils.bindWidget(context, appWidgetManager, appWidgetId);
        WidgetUpdater.scheduleRefresh(context, hero ? "hero" : "strip", appWidgetId, null, force);
    }

    /**
     * This assumes min <= max. If not, the lower bound is tested first: clamp(5, 10, 3) returns
     * 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static boolean isRestrictedPair(int layoutHorizontal, int layoutVertical, int widgetHorizontal, int widgetVertical) {
        // True when either axis of the widget is 1 or 2, or is 4 while the layout on that axis is
        // not 2. Example: (2, 1, 4, 3) is false, because the horizontal 4 is paired with layout 2
        // and the vertical 3 matches nothing.
        return (widgetHorizontal == 1 || widgetHorizontal == 2 || (widgetHorizontal == 4 && layoutHorizontal != 2)) || (widgetVertical == 1 || widgetVertical == 2 || (widgetVertical == 4 && layoutVertical != 2));
    }

    /**
     * A size of 0 means the field was written as null, so nothing is read. After reading, the
     * position is set to start + size, so a reader that consumes fewer or more bytes cannot shift
     * the fields that follow.
     */
    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads the header of an object and returns its end offset for enforceDataEnd. The low 16 bits
     * must equal the fixed object tag, or ParcelException is thrown. An end that wraps below start
     * through int overflow, or that lies past the parcel's data size, is rejected too.
     */
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != '\u4f45') {
            throw new ParcelException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(header))), parcel);
        }
        int end = size + start;
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Same null-on-zero and seek-to-end rule as readBundle, with the creator reading the object.
     */
    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable value = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * The thread-context elements are installed before the block runs and restored in finally,
     * with the value update returned, so they are undone even when the block throws. The block
     * receives a wrapper continuation bound to the same context.
     */
    public static final Object withContextCall(CoroutineContext context, Object receiver, Object countOrElement, Function2 block, Continuation continuation) {
        Object previous = ThreadContextKt.updateThreadContext(context, countOrElement);
        Object result;
        try {
            CoroutineWrapper coroutineWrapper = new CoroutineWrapper(continuation, context);
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
            result = block.invoke(receiver, coroutineWrapper);
        } finally {
            ThreadContextKt.restoreThreadContext(context, previous);
        }
        return result;
    }

    /**
     * Same null-on-zero and seek-to-end rule as the other field readers.
     */
    public static String readString(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Success is checked first, then cancellation, which throws CancellationException; every other
     * state throws ExecutionException wrapping the task's exception.
     */
    public static Object getTaskResult(PendingTask task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Same null-on-zero and seek-to-end rule as the other field readers.
     */
    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Example: a header declaring 8 bytes where 4 are expected throws "Expected size 4 got 8
     * (0x8)".
     */
    public static void validateSize(Parcel parcel, int header, int expected) {
        int size = readHeaderSize(parcel, header);
        if (size != expected) {
            String hexString = Integer.toHexString(size);
            throw new ParcelException(new StringBuilder("Expected size ").append(expected).append(" got ")
                    .append(size).append(" (0x").append(hexString).append(")").toString(), parcel);
        }
    }

    /**
     * Only toman and rial are accepted; a missing, null or any other stored value gives toman.
     */
    public static String getCurrencyUnit(Context context) {
        String stored = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getString("currency_unit", "toman");
        if (stored != null) {
            if (!stored.equals("toman") && !stored.equals("rial")) {
                stored = null;
            }
            if (stored != null) {
                return stored;
            }
        }
        return "toman";
    }

    /**
     * The ids are joined with newlines by saveUnifiedWatchlist, and TokenIterator reads them back.
     * A null string is treated as empty. The empty and single-item results are immutable lists, so
     * callers must copy them before changing them.
     */
    public static List parseIdList(String stored) {
        String text = stored == null ? "" : stored;
        TokenIterator tokens = new TokenIterator(text);
        if (!tokens.hasNext()) {
            return CollectionsKt.emptyList();
        }
        Object first = tokens.next();
        if (!tokens.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (tokens.hasNext()) {
            list.add(tokens.next());
        }
        return list;
    }

    /**
     * Only 1h, 24h, 7d and 30d are accepted; anything else, including null, gives 24h.
     */
    public static String getDefaultChartRange(Context context) {
        String stored = context.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getString("default_chart_range", "24h");
        if (stored != null) {
            if (!ArraysKt.toSet(new String[]{"1h", "24h", "7d", "30d"}).contains(stored)) {
                stored = null;
            }
            if (stored != null) {
                return stored;
            }
        }
        return "24h";
    }

    /**
     * Only iran and global are accepted; anything else gives global.
     */
    public static String getDefaultMarket(BaseActivity activity) {
        String stored = activity.getSharedPreferences("rateo_preferences_v1", Context.MODE_PRIVATE).getString("default_market", "global");
        if (stored != null) {
            if (!stored.equals("iran") && !stored.equals("global")) {
                stored = null;
            }
            if (stored != null) {
                return stored;
            }
        }
        return "global";
    }

    /**
     * A null dispatcher returns false at once, and from API 28 the dispatcher handles everything.
     * On older platforms an Activity gets onUserInteraction, then the menu key goes to the action
     * bar, then the window, then the unhandled-key path, and finally KeyEvent.dispatch to its own
     * callbacks. A Dialog gets its private key listener first, then the same window chain. Any
     * other callback tries the view's unhandled-key path and then the dispatcher. In the Activity
     * and Dialog paths the result stays true unless KeyEvent.dispatch reports false.
     */
    public static boolean dispatchKeyEvent(KeyDispatcher keyDispatcher, View view, Window.Callback callback, KeyEvent keyEvent) {
        boolean handled = false;
        if (keyDispatcher != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                return keyDispatcher.dispatch(keyEvent);
            }
            boolean isActivity = callback instanceof Activity;
            KeyEvent.DispatcherState dispatcherState = null;
            boolean result = true;
            if (isActivity) {
                Activity activity = (Activity) callback;
                activity.onUserInteraction();
                Window window = activity.getWindow();
                // The menu key goes to the action bar first.
                if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    ActionBar actionBar = activity.getActionBar();
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        if (!menuKeyLookupDone) {
                            try {
                                // A missing method is swallowed and the lookup flag is still set,
                                // so later menu keys skip reflection and go straight to the
                                // window.
                                onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                            } catch (NoSuchMethodException unused) {
                            }
                            menuKeyLookupDone = true;
                        }
                        Method method = onMenuKeyEventMethod;
                        if (method != null) {
                            try {
                                Object consumed = method.invoke(actionBar, keyEvent);
                                if (consumed != null) {
                                    handled = (Boolean) consumed;
                                }
                            } catch (IllegalAccessException | InvocationTargetException unused) {
                            }
                        }
                        if (handled) {
                            // The action bar consumed the menu key, so the window never sees it.
                            return result;
                        }
                    }
                }
                if (!window.superDispatchKeyEvent(keyEvent)) {
                    View decorView = window.getDecorView();
                    if (!ViewKeyHelper.dispatchUnhandled(decorView, keyEvent)) {
                        result = keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : dispatcherState,
                                activity);
                    }
                }
                return result;
            }
            if (callback instanceof Dialog) {
                Dialog dialog = (Dialog) callback;
                if (!dialogListenerLookupDone) {
                    try {
                        (dialogOnKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener")).setAccessible(true);
                    } catch (NoSuchFieldException unused) {
                    }
                    dialogListenerLookupDone = true;
                }
                Field field = dialogOnKeyListenerField;
                DialogInterface.OnKeyListener onKeyListener;
                if (field != null) {
                    try {
                        onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                    } catch (IllegalAccessException unused) {
                        onKeyListener = null;
                    }
                } else {
                    onKeyListener = null;
                }
                // A listener that returns true consumes the event, and the window never sees it.
                if (onKeyListener == null || !onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                    Window window = dialog.getWindow();
                    if (!window.superDispatchKeyEvent(keyEvent)) {
                        View decorView = window.getDecorView();
                        if (!ViewKeyHelper.dispatchUnhandled(decorView, keyEvent)) {
                            result = keyEvent.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : dispatcherState,
                                    dialog);
                        }
                    }
                }
                return result;
            }
            if (view != null && ViewKeyHelper.dispatchUnhandled(view, keyEvent) || keyDispatcher.dispatch(keyEvent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is multiplied by 10 only when it is positive, the chosen unit is rial and the
     * quote is currency, gold or coin; otherwise it is returned unchanged. Example: 58000 becomes
     * 580000. The cap keeps the product in range: 922337203685477580 * 10 = 9223372036854775800,
     * just under Long.MAX_VALUE.
     */
    public static Long adjustRialValue(Context context, MarketQuote quote, Long value) {
        if (value != null && value > 0L && getCurrencyUnit(context).equals("rial") && isCurrencyOrGoldOrCoin(quote)) {
            long longValue = value;
            // cap before scaling so the result cannot overflow
            return (longValue > 922337203685477580L ? 922337203685477580L : longValue) * 10L;
        }
        return value;
    }

    /**
     * Pairs with readObjectHeader: after all fields are read, the position must sit exactly at the
     * returned end, or ParcelException is thrown.
     */
    public static void enforceDataEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParcelException("Overread allowed size end=" + end, parcel);
        }
    }

    /**
     * Identity is checked first, so two nulls or the same reference give true without calling
     * equals.
     */
    public static boolean sameOrEqual(Object first, Object second) {
        if (first != second) {
            return first != null && first.equals(second);
        }
        return true;
    }

    /**
     * A suspension marker is passed up so the caller suspends too. Any direct result is dropped in
     * favor of Unit.
     */
    public static final Object runSuspendCall(CoroutineCallable callable, String name, ContinuationImpl continuation) {
        Object result = callable.call(name, new SuspendValueFunction(29), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds dependency groups for one orientation: 0 uses the horizontal group and the left and
     * right anchors, and 1 uses the vertical group and the top, baseline and bottom anchors. A
     * widget already in another group pulls the passed group into that group, which moves its
     * widgets and removes it from the list. A helper without a group joins the first group found
     * on one of its children, and otherwise a new group takes the next counter id. A widget
     * already in the group returns early, which keeps repeat visits from adding it twice.
     */
    public static WidgetGroupInfo addToGroup(LayoutWidget widget, int orientation, ArrayList groups, WidgetGroupInfo group) {
        int groupId;
        if (orientation == 0) {
            groupId = widget.horizontalGroup;
        } else {
            groupId = widget.verticalGroup;
        }
        int i = 0;
        // A group id of -1 means the widget has no group yet for this orientation; an id equal to
        // the passed group's means it is already in that group, and the next branch returns it
        // unchanged.
        if (groupId != -1 && (group == null || groupId != group.id)) {
            for (int index = 0; index < groups.size(); index++) {
                WidgetGroupInfo existing = (WidgetGroupInfo) groups.get(index);
                if (existing.id == groupId) {
                    if (group != null) {
                        group.moveTo(orientation, existing);
                        groups.remove(group);
                    }
                    group = existing;
                    break;
                }
            }
        } else if (groupId != -1) {
            return group;
        }
        if (group == null) {
            if (widget instanceof HelperWidgetGroup) {
                HelperWidgetGroup helper = (HelperWidgetGroup) widget;
                int childIndex = 0;
                int helperGroup;
                while (true) {
                    if (childIndex >= helper.widgetCount) {
                        helperGroup = -1;
                        break;
                    }
                    LayoutWidget child = helper.widgets[childIndex];
                    if (orientation == 0) {
                        helperGroup = child.horizontalGroup;
                        if (helperGroup != -1) {
                            break;
                        }
                    }
                    if (orientation == 1) {
                        helperGroup = child.verticalGroup;
                        if (helperGroup != -1) {
                            break;
                        }
                    }
                    childIndex++;
                }
                if (helperGroup != -1) {
                    for (int index = 0; index < groups.size(); index++) {
                        WidgetGroupInfo existing = (WidgetGroupInfo) groups.get(index);
                        if (existing.id == helperGroup) {
                            group = existing;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                group = new WidgetGroupInfo();
                group.widgets = new ArrayList<>();
                group.results = null;
                group.moveTarget = -1;
                group.id = WidgetGroupInfo.counter++;
                group.orientation = orientation;
            }
            groups.add(group);
        }
        ArrayList widgets = group.widgets;
        if (widgets.contains(widget)) {
            return group;
        }
        widgets.add(widget);
        if (widget instanceof BarrierNode) {
            BarrierNode barrier = (BarrierNode) widget;
            // A barrier also spreads the grouping through its anchor, in the orientation given by
            // its barrier type: type 0 uses orientation 1 and any other type uses 0.
            barrier.anchor.findDependents(barrier.barrierType == 0 ? 1 : i, group, groups);
        }
        // The id is recorded on the widget before its anchors are walked, so a walk that comes
        // back to this widget finds it already grouped.
        int id = group.id;
        if (orientation == 0) {
            widget.horizontalGroup = id;
            widget.leftAnchor.findDependents(orientation, group, groups);
            widget.rightAnchor.findDependents(orientation, group, groups);
        } else {
            widget.verticalGroup = id;
            widget.topAnchor.findDependents(orientation, group, groups);
            widget.baselineAnchor.findDependents(orientation, group, groups);
            widget.bottomAnchor.findDependents(orientation, group, groups);
        }
        widget.centerAnchor.findDependents(orientation, group, groups);
        return group;
    }

    public void onUserVisibilityChanged(boolean visible) {
    }

    /**
     * Forwards to createClient, which throws unless a subclass overrides it, so one of the two
     * must be overridden for this path to work.
     */
    public ServiceClient buildClientWithCallbacks(Context context, Looper looper, WorkProcessor workProcessor, Object options, ConnectedCallback connectedCallback, FailureCallback failureCallback) {
        return createClient(context, looper, workProcessor, options, connectedCallback, failureCallback);
    }

    public ServiceClient createClient(Context context, Looper looper, WorkProcessor workProcessor, Object options, ClientCallbacks connectedCallback, ClientCallbacks failureCallback) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    public abstract float getProgressValue(ProgressTarget progressTarget);

    public abstract boolean isEnabledState();

    public abstract void setEnabledState(boolean enabled);

    public abstract void setProgressValue(ProgressTarget progressTarget, float value);

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic casts are erased, so nothing is checked at runtime and the original throwable
        // escapes unwrapped. Declaring RuntimeException as the return type lets call sites write
        // "throw rethrowUnchecked(e)".
        throw (T) thrown;
    }
}
