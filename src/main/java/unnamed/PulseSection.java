package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parsed pulse feed as renderPulse reads it: key (changes with the content), the latest JSON
 * and the chart series by symbol (symbol -> window "1h"/"24h"/"7d"/"30d" -> List of Double).
 */
public final class PulseSection {
    public final String key;
    public final JSONObject json;
    public final Map series;

    public PulseSection(String key, JSONObject json, Map series) {
        this.key = key;
        this.json = json;
        this.series = series;
    }

    /** The parsed section of a feed entry; its key is the entry id. */
    public static PulseSection of(SourceEntry entry) {
        if (entry == null) {
            return null;
        }
        return new PulseSection(entry.id, parseObject(entry.latest), parseSeries(entry.charts));
    }

    public static JSONObject parseObject(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Chart series by symbol: symbol -> window ("1h", "24h", "7d", "30d", "365d" ...) -> List of
     * Double, oldest first. The symbols sit under "data", "series", "charts" or "values", or at the
     * top level; a point is a number, an object with "value"/"price"/"close"/"v", or a
     * [time, value] pair.
     */
    public static Map parseSeries(String text) {
        LinkedHashMap<String, Map<String, List<Double>>> series = new LinkedHashMap<>();
        JSONObject root = parseObject(text);
        JSONObject symbols = null;
        for (String key : new String[]{"data", "series", "charts", "values"}) {
            symbols = root.optJSONObject(key);
            if (symbols != null) {
                break;
            }
        }
        if (symbols == null) {
            symbols = root;
        }
        Iterator<String> names = symbols.keys();
        while (names.hasNext()) {
            String symbol = names.next();
            JSONObject windows = symbols.optJSONObject(symbol);
            if (windows == null) {
                continue;
            }
            LinkedHashMap<String, List<Double>> bySpan = new LinkedHashMap<>();
            Iterator<String> spans = windows.keys();
            while (spans.hasNext()) {
                String span = spans.next();
                JSONArray points = windows.optJSONArray(span);
                if (points == null) {
                    JSONObject holder = windows.optJSONObject(span);
                    points = holder == null ? null : holder.optJSONArray("points");
                }
                if (points != null) {
                    bySpan.put(span, pointsOf(points));
                }
            }
            series.put(symbol, bySpan);
        }
        return series;
    }

    private static List<Double> pointsOf(JSONArray points) {
        ArrayList<Double> values = new java.util.ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            double value = Double.NaN;
            Object point = points.opt(i);
            if (point instanceof Number) {
                value = ((Number) point).doubleValue();
            } else if (point instanceof JSONArray) {
                JSONArray pair = (JSONArray) point;
                value = pair.optDouble(pair.length() - 1, Double.NaN);
            } else if (point instanceof JSONObject) {
                JSONObject object = (JSONObject) point;
                for (String key : new String[]{"value", "price", "close", "v"}) {
                    if (object.has(key)) {
                        value = object.optDouble(key, Double.NaN);
                        break;
                    }
                }
            } else if (point instanceof String) {
                try {
                    value = Double.parseDouble((String) point);
                } catch (NumberFormatException e) {
                    value = Double.NaN;
                }
            }
            if (Math.abs(value) <= Double.MAX_VALUE) {
                values.add(value);
            }
        }
        return values;
    }
}
