/*
 * Every method works directly on JSON text in application-context SharedPreferences or posts JSON
 * to the backend, so nothing is kept in memory between calls. Alerts pass through alertToJson and
 * alertFromJson both for the stored list and for the list sent with push registration, so a new
 * alert field must be added to both to survive a round trip. History is one JSON object mapping
 * each symbol to an array of [timestamp, price] pairs. Push calls signal failure with
 * PushSyncException, whose boolean tells the caller whether a later retry can help.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price-alert storage in SharedPreferences: the alert list ("rateo_price_alerts_v1"), the price
 * history of percent-move alerts ("rateo_price_alert_history_v1"), and the push registration with
 * the backend (state in "rateo_price_alert_push").
 */
public final class PriceAlertStore {
    /**
     * The alert list is stored under key "alerts" and the history under key "history", each as a
     * single JSON string.
     */
    public static final String ALERTS_PREFS = "rateo_price_alerts_v1";
    public static final String HISTORY_PREFS = "rateo_price_alert_history_v1";
    public static final String PUSH_PREFS = "rateo_price_alert_push";

    /**
     * Only static methods; the class is never instantiated.
     */
    private PriceAlertStore() {
    }

    /**
     * The price history by Locale.US lowercase symbol, points in stored order. Empty when nothing
     * was stored or the stored text does not parse.
     */
    public static Map<String, List<PricePoint>> loadPriceHistory(Context context) {
        // LinkedHashMap keeps the symbols in the order the JSON object yields its keys.
        LinkedHashMap<String, List<PricePoint>> history = new LinkedHashMap<>();
        String text = context.getApplicationContext().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getString("history", null);
        if (text == null) {
            return history;
        }
        try {
            JSONObject root = new JSONObject(text);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String symbol = keys.next();
                JSONArray points = root.getJSONArray(symbol);
                ArrayList<PricePoint> list = new ArrayList<>(points.length());
                for (int i = 0; i < points.length(); i++) {
                    // Each point is a two-element array such as [1000, 61250.5], read as timestamp
                    // 1000 and price 61250.5; a shorter or non-array element throws JSONException.
                    JSONArray point = points.getJSONArray(i);
                    list.add(new PricePoint(point.getLong(0), point.getDouble(1)));
                }
                history.put(symbol, list);
            }
        } catch (JSONException e) {
            // One bad symbol or point empties the whole map, so callers get no history rather than
            // part of it.
            history.clear();
        }
        return history;
    }

    /** Replaces the stored price history with this map of symbol to points. */
    public static void savePriceHistory(Context context, Map<String, List<PricePoint>> history) {
        // JSONArray.put(double) throws JSONException for NaN or infinity, which is rethrown as
        // IllegalArgumentException and nothing is saved.
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<String, List<PricePoint>> entry : history.entrySet()) {
                JSONArray points = new JSONArray();
                for (PricePoint point : entry.getValue()) {
                    points.put(new JSONArray().put(point.timestamp).put(point.price));
                }
                root.put(entry.getKey(), points);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("price history is not finite", e);
        }
        // apply() returns before the write reaches disk, while writeAlerts uses commit(), which
        // blocks until it is written.
        context.getApplicationContext().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
                .putString("history", root.toString()).apply();
    }

    /** The stored alerts in list order; an alert that does not parse is left out. */
    public static List<Alert> readAlerts(Context context) {
        ArrayList<Alert> alerts = new ArrayList<>();
        String text = context.getApplicationContext().getSharedPreferences(ALERTS_PREFS, Context.MODE_PRIVATE).getString("alerts", null);
        if (text == null) {
            return alerts;
        }
        try {
            // Only a stored text that is not a JSON array reaches the outer catch, giving an empty
            // list.
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                try {
                    // IllegalArgumentException is caught too, because an unknown enum name in an
                    // entry makes valueOf throw it.
                    alerts.add(alertFromJson(array.getJSONObject(i)));
                } catch (JSONException | IllegalArgumentException e) {
                    // A damaged entry is dropped, the others are kept.
                }
            }
        } catch (JSONException e) {
            alerts.clear();
        }
        return alerts;
    }

    /**
     * Replaces the whole stored list; commit() finishes the write before returning, so the next
     * readAlerts under PriceAlerts.lock sees it. An alert that alertToJson rejects throws before
     * anything is written.
     */
    public static void writeAlerts(Context context, List<Alert> alerts) {
        JSONArray array = new JSONArray();
        for (Alert alert : alerts) {
            array.put(alertToJson(alert));
        }
        context.getApplicationContext().getSharedPreferences(ALERTS_PREFS, Context.MODE_PRIVATE).edit()
                .putString("alerts", array.toString()).commit();
    }

    /**
     * putOpt leaves a key out when its value is null, and enums are stored by name(), so renaming
     * an enum constant makes old stored alerts fail to parse.
     */
    public static JSONObject alertToJson(Alert alert) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", alert.id);
            json.put("symbol", alert.symbol);
            json.putOpt("alternate_symbol", alert.alternateSymbol);
            json.putOpt("tile_id", alert.tileId);
            json.putOpt("tile_code", alert.tileCode);
            json.putOpt("tile_title", alert.tileTitle);
            json.put("kind", alert.kind.name());
            json.put("direction", alert.direction.name());
            json.putOpt("threshold", alert.threshold);
            json.putOpt("window_minutes", alert.windowMinutes);
            json.put("mode", alert.mode.name());
            json.put("sensitivity", alert.sensitivity.name());
            json.put("rearm", alert.rearm.name());
            json.put("rearm_percent", alert.rearmPercent);
            json.put("rearm_minutes", alert.rearmMinutes);
            json.put("sound_enabled", alert.soundEnabled);
            json.put("enabled", alert.enabled);
            json.put("armed", alert.armed);
            // A non-finite last_* value is left out rather than failing the alert, so it reads
            // back as null.
            putFinite(json, "last_price", alert.lastPrice);
            putFinite(json, "last_change_percent", alert.lastChangePercent);
            putFinite(json, "last_base_price", alert.lastBasePrice);
            putFinite(json, "last_threshold_percent", alert.lastThresholdPercent);
            json.putOpt("last_triggered_at", alert.lastTriggeredAt);
            json.put("freshness", alert.freshness.name());
            json.putOpt("last_evaluated_at", alert.lastEvaluatedAt);
            json.put("revision", alert.revision);
            json.put("active_from_ms", alert.activeFromMs);
        } catch (JSONException e) {
            // A non-finite threshold passed to putOpt also throws JSONException here and ends as
            // this IllegalArgumentException.
            throw new IllegalArgumentException("alert " + alert.id + " is not finite", e);
        }
        return json;
    }

    private static void putFinite(JSONObject json, String key, Double value) throws JSONException {
        if (value != null && !value.isNaN() && !value.isInfinite()) {
            json.put(key, value.doubleValue());
        }
    }

    /**
     * id, symbol, kind and direction are required and throw when missing; other fields fall back
     * to defaults: mode FIXED, sensitivity MEDIUM, rearm ONCE, sound, enabled and armed true,
     * freshness UNKNOWN, revision and active_from_ms 0.
     */
    public static Alert alertFromJson(JSONObject json) throws JSONException {
        return new Alert(json.getString("id"), json.getString("symbol"), optString(json, "alternate_symbol"),
                optString(json, "tile_id"), optString(json, "tile_code"), optString(json, "tile_title"),
                AlertKind.valueOf(json.getString("kind")), AlertDirection.valueOf(json.getString("direction")),
                optDouble(json, "threshold"), json.has("window_minutes") ? Integer.valueOf(json.getInt("window_minutes")) : null,
                AlertMode.valueOf(json.optString("mode", "FIXED")),
                AlertSensitivity.valueOf(json.optString("sensitivity", "MEDIUM")),
                RearmMode.valueOf(json.optString("rearm", "ONCE")), json.optDouble("rearm_percent", 0.0),
                json.optInt("rearm_minutes", 0), json.optBoolean("sound_enabled", true), json.optBoolean("enabled", true),
                json.optBoolean("armed", true), optDouble(json, "last_price"), optDouble(json, "last_change_percent"),
                optDouble(json, "last_base_price"), optDouble(json, "last_threshold_percent"),
                json.has("last_triggered_at") ? Long.valueOf(json.getLong("last_triggered_at")) : null,
                QuoteStatus.valueOf(json.optString("freshness", "UNKNOWN")),
                json.has("last_evaluated_at") ? Long.valueOf(json.getLong("last_evaluated_at")) : null,
                json.optLong("revision", 0L), json.optLong("active_from_ms", 0L));
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either reads as null.
     */
    private static String optString(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    /**
     * A value that is neither numeric nor a numeric string makes getDouble throw JSONException.
     */
    private static Double optDouble(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : Double.valueOf(json.getDouble(key));
    }

    /**
     * Registers this device for price-alert pushes with the backend: POST base URL +
     * "v1/push/register" with the installation id, the FCM token, the App Check token (may be
     * null) and the alerts the server should watch.
     */
    public static void registerPush(Context context, String installationId, String token, String appCheckToken)
            throws PushSyncException {
        JSONObject body = new JSONObject();
        try {
            body.put("installation_id", installationId);
            body.put("fcm_token", token);
            // With a null App Check token the key is left out of the body.
            body.putOpt("app_check_token", appCheckToken);
            JSONArray alerts = new JSONArray();
            List<Alert> stored;
            // The list is read under PriceAlerts.lock, the lock every change holds, so the
            // snapshot is never taken in the middle of a read-change-write; serializing happens
            // after the lock is released.
            synchronized (PriceAlerts.lock) {
                stored = PriceAlertStore.readAlerts(context);
            }
            for (Alert alert : stored) {
                alerts.put(alertToJson(alert));
            }
            body.put("alerts", alerts);
        } catch (JSONException e) {
            // A JSONException while building the body is reported as invalid_request with no
            // retry; an IllegalArgumentException from alertToJson is not caught here and
            // propagates.
            throw new PushSyncException("invalid_request", false);
        }
        // post throws on any failure, so returning normally means the backend answered 2xx.
        post(context, "v1/push/register", body);
    }

    /**
     * Tells the backend about a change of this device's push registration. The only change is
     * "DELETE", which unregisters it: POST base URL + "v1/push/unregister" with the given
     * installation id and token, or the stored ones when they are null. pending_delete is set until
     * the server confirmed; with no identity stored there is nothing to unregister.
     */
    public static void unregisterPush(Context context, String state, String installationId, String token)
            throws PushSyncException {
        // Any other state is rejected before the preferences are touched.
        if (!"DELETE".equals(state)) {
            throw new IllegalArgumentException("unknown push sync state " + state);
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE);
        // Arguments take precedence; the stored installation id and token are only the fallback.
        String id = installationId != null ? installationId : prefs.getString("firebase_installation_id", null);
        String fcmToken = token != null ? token : prefs.getString("fcm_token", null);
        // The flag is set before the request, and the clear below runs only after post returns
        // without throwing, so a failed request leaves pending_delete true.
        prefs.edit().putBoolean("pending_delete", true).apply();
        if (id == null && fcmToken == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.putOpt("installation_id", id);
            body.putOpt("fcm_token", fcmToken);
        } catch (JSONException e) {
            throw new PushSyncException("invalid_request", false);
        }
        post(context, "v1/push/unregister", body);
        prefs.edit().putBoolean("pending_delete", false).apply();
    }

    /**
     * POSTs JSON to the backend. No answer is network_unavailable and a 5xx answer
     * server_error_&lt;code&gt; (both worth a retry); any other non-2xx answer is
     * rejected_&lt;code&gt;, which a retry will not fix.
     */
    private static void post(Context context, String path, JSONObject body) throws PushSyncException {
        // Kept null until opened so the finally block only disconnects a real connection.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RateSource.baseUrl(context) + path).openConnection();
            // A connect timeout (15 s) or read timeout (20 s) is an IOException and so ends as a
            // retryable network_unavailable.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is encoded as UTF-8 to match the charset in the Content-Type header.
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            // The answer body is opened and closed unread; only the status code matters.
            // getErrorStream can return null, hence the check.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            // 5xx is checked first: 503 gives server_error_503 with retry, 404 gives rejected_404
            // without, and a 3xx such as 302 also gives rejected_302; only 200..299 passes.
            if (code >= 500) {
                throw new PushSyncException("server_error_" + code, true);
            }
            if (code < 200 || code >= 300) {
                throw new PushSyncException("rejected_" + code, false);
            }
        } catch (IOException e) {
            // Any I/O failure, including an unreachable host or a malformed URL, is reported as
            // network_unavailable with retry.
            throw new PushSyncException("network_unavailable", true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
