/*
 * Draws the ticker items as one row and moves it by a float offset that settle wraps into the
 * range from 0 up to the row width. Auto-scroll is a self-reposting 16 ms runnable that advances
 * the offset by speed times elapsed time. A touch stops it and drags the offset by hand; lifting
 * either starts an OverScroller fling that the same runnable follows frame by frame, or
 * reschedules auto-scroll after 1.5 s. onDraw repeats the row from -offset until the width is
 * filled, so the wrap shows no seam.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The toolbar's market ticker: the TickerItems drawn in one row
 * that scrolls left without a seam (the row is drawn twice, end to start). Dragging moves it by
 * hand and a fling carries on; auto-scroll resumes after a pause.
 */
public final class MarketTickerView extends View {
    public List items = new ArrayList();
    /**
     * Frames are posted only while active and running are both true and no drag is in progress;
     * scheduleAutoScroll and step both check this.
     */
    public boolean active;
    public boolean running;
    public boolean dragging;
    public VelocityTracker velocityTracker;
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint changePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    /**
     * Horizontal scroll in px: the row is drawn starting at x = -offset.
     */
    private float offset;
    private float speedPxPerSecond;
    /**
     * Uptime of the previous frame; 0 means none, so the next frame only records the time and does
     * not move, which avoids a jump after a pause.
     */
    private long lastFrameMs;
    private float lastTouchX;
    private int secondaryColor = -6774093;

    public MarketTickerView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        labelPaint.setTextSize(12f * scaled);
        labelPaint.setFakeBoldText(true);
        pricePaint.setTextSize(12f * scaled);
        changePaint.setTextSize(11f * scaled);
        speedPxPerSecond = 40f * density;
        setHorizontalFadingEdgeEnabled(true);
        setFadingEdgeLength((int) (16f * density));
    }

    public final void applyColors(int surfaceColor, int primaryTextColor, int secondaryTextColor) {
        setBackgroundColor(surfaceColor);
        labelPaint.setColor(primaryTextColor);
        pricePaint.setColor(primaryTextColor);
        secondaryColor = secondaryTextColor;
        invalidate();
    }

    public final void setScrollSpeedDpPerSecond(float dp) {
        speedPxPerSecond = dp * getResources().getDisplayMetrics().density;
    }

    public final void setEdgeFadeWidthDp(float dp) {
        setFadingEdgeLength((int) (dp * getResources().getDisplayMetrics().density));
    }

    /** How far the row has scrolled, within one row length. */
    public final float currentOffset() {
        return offset;
    }

    public final void setRunning(boolean running) {
        this.running = running;
        if (running) {
            scheduleAutoScroll(false);
        } else {
            removeCallbacks(autoScrollRunnable);
        }
    }

    /** Shows the (new) items from offset and starts scrolling again. */
    public final void restart(float offset) {
        this.offset = offset;
        settle(false);
        requestLayout();
        invalidate();
        setRunning(true);
    }

    /** Queues the next frame; after a drag (delayed) it waits a little first. */
    public final void scheduleAutoScroll(boolean delayed) {
        // Any queued frame is removed first, so calling this again replaces the pending frame
        // instead of adding a second one.
        removeCallbacks(autoScrollRunnable);
        if (active && running && !dragging && !items.isEmpty()) {
            lastFrameMs = 0L;
            postDelayed(autoScrollRunnable, delayed ? 1500L : 16L);
        }
    }

    public final void cancelFling() {
        scroller.forceFinished(true);
    }

    /** Brings offset back into one row length; with redraw, redraws at once. */
    public final void settle(boolean redraw) {
        float width = rowWidth();
        if (width > 0f) {
            // Java's % keeps the sign, so a negative result is shifted up: with a 300 px row, 350
            // becomes 50 and -20 becomes 280.
            offset = offset % width;
            if (offset < 0f) {
                offset += width;
            }
        } else {
            offset = 0f;
        }
        if (redraw) {
            invalidate();
        }
    }

    private void step() {
        long now = android.os.SystemClock.uptimeMillis();
        // While a fling runs, its position replaces the offset; otherwise the offset advances by
        // speed times elapsed ms, e.g. 80 px/s over 16 ms adds 1.28 px.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
        } else if (lastFrameMs != 0L) {
            offset += speedPxPerSecond * (now - lastFrameMs) / 1000f;
        }
        lastFrameMs = now;
        // Wrapping here also folds the fling's unbounded position back into one row length.
        settle(true);
        if (active && running && !dragging) {
            postDelayed(autoScrollRunnable, 16L);
        }
    }

    private float gap() {
        return 18f * getResources().getDisplayMetrics().density;
    }

    private float itemWidth(TickerItem item) {
        // Each item is label, price and an optional change, separated by a third of the gap and
        // followed by one full gap; with 18 dp at density 2 that is 12 px between parts and 36 px
        // after.
        float w = labelPaint.measureText(item.label) + gap() / 3 + pricePaint.measureText(item.priceText);
        String change = changeText(item.change);
        if (change != null) {
            w += gap() / 3 + changePaint.measureText(change);
        }
        return w + gap();
    }

    private float rowWidth() {
        float w = 0f;
        for (Object o : items) {
            w += itemWidth((TickerItem) o);
        }
        return w;
    }

    private static String changeText(Double change) {
        // Null, NaN and infinite changes fail this test and are not drawn; the rest get a sign and
        // two decimals, e.g. -1.234 becomes a minus sign followed by 1.23%.
        if (change == null || !(Math.abs(change) <= Double.MAX_VALUE)) {
            return null;
        }
        return String.format(Locale.US, "%s%.2f%%", change > 0 ? "+" : change < 0 ? "\u2212" : "", Math.abs(change));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 2.2 times the label text size plus padding, e.g. 24 px text and no padding
        // gives 52 px.
        int height = (int) (labelPaint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowWidth();
        // An empty row would never advance x, so the fill loop below could not end; drawing stops
        // here instead.
        if (row <= 0f) {
            return;
        }
        float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        float x = -offset;
        // The row is drawn as often as needed to fill the width, so the end runs into the start.
        while (x < getWidth()) {
            for (Object o : items) {
                TickerItem item = (TickerItem) o;
                float w = itemWidth(item);
                // Only items overlapping the view are drawn, but x still advances past the hidden
                // ones.
                if (x + w > 0f && x < getWidth()) {
                    float cx = x;
                    canvas.drawText(item.label, cx, baseline, labelPaint);
                    cx += labelPaint.measureText(item.label) + gap() / 3;
                    canvas.drawText(item.priceText, cx, baseline, pricePaint);
                    cx += pricePaint.measureText(item.priceText) + gap() / 3;
                    String change = changeText(item.change);
                    if (change != null) {
                        // The change colour is set per item: one fixed colour for a rise, another
                        // for a fall, and secondaryColor for zero.
                        changePaint.setColor(item.change > 0 ? -12203670 : item.change < 0 ? -1548950 : secondaryColor);
                        canvas.drawText(change, cx, baseline, changePaint);
                    }
                }
                x += w;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                cancelFling();
                removeCallbacks(autoScrollRunnable);
                lastTouchX = event.getX();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, so the content follows the finger.
                offset += lastTouchX - event.getX();
                lastTouchX = event.getX();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                settle(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    // Negated to match the drag direction: a leftward swipe gives a positive
                    // offset velocity.
                    float velocity = -velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    // Above 50 px/s the scroller flings from the current offset without bounds and
                    // the frame runnable follows it; a slower release resumes auto-scroll after
                    // 1.5 s.
                    if (Math.abs(velocity) > 50f) {
                        scroller.fling((int) offset, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        lastFrameMs = 0L;
                        post(autoScrollRunnable);
                        return true;
                    }
                }
                scheduleAutoScroll(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
