package com.example.widgetbonbast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sparkline of a price history. The line takes positiveColor when the trend is up, negativeColor
 * when down, neutralColor when flat or unknown; the trend is the given change when there is one,
 * else last point against first. Fewer than two finite points draw nothing.
 */
public final class MiniTrendView extends View {
    public int positiveColor = -12203670;
    public int negativeColor = -1548950;
    public int neutralColor = -6774093;
    public final ArrayList<Double> points = new ArrayList<>();
    public Double change;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MiniTrendView(Context context) {
        this(context, null);
    }

    public MiniTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(1.6f * getResources().getDisplayMetrics().density);
    }

    /** Non-finite values are dropped; null clears the line. */
    public final void setData(List values, Double change) {
        points.clear();
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Number) {
                    double v = ((Number) value).doubleValue();
                    if (Math.abs(v) <= Double.MAX_VALUE) {
                        points.add(v);
                    }
                }
            }
        }
        this.change = change;
        invalidate();
    }

    /** The colour the line is drawn in now. */
    public final int lineColor() {
        double trend;
        if (change != null) {
            trend = change;
        } else if (points.size() >= 2) {
            trend = points.get(points.size() - 1) - points.get(0);
        } else {
            trend = 0.0;
        }
        return trend > 0 ? positiveColor : trend < 0 ? negativeColor : neutralColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = points.size();
        if (n < 2) {
            return;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double v : points) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float pad = linePaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
        if (width <= 0 || height <= 0) {
            return;
        }
        double range = max - min;
        path.reset();
        for (int i = 0; i < n; i++) {
            float x = getPaddingLeft() + pad + width * i / (n - 1);
            // A flat series is drawn through the middle.
            float y = range == 0 ? getPaddingTop() + pad + height / 2
                    : getPaddingTop() + pad + (float) ((max - points.get(i)) / range) * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        linePaint.setColor(lineColor());
        canvas.drawPath(path, linePaint);
    }
}
