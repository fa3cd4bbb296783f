package com.example.widgetbonbast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The main screen's background: small finance glyphs drifting slowly upwards. fromLight and
 * toLight are the light (true) or dark (false) palette at the start and the end of a theme
 * change, and progress (0..1) blends between them. It animates only while active and shown.
 */
public final class FinanceParticlesView extends View implements Runnable {
    private static final String[] GLYPHS = {"$", "\u20ac", "\u00a3", "\u00a5", "\u20bf", "%", "\u2191", "\u2193"};
    private static final int COUNT = 18;

    public boolean active;
    public boolean fromLight = true;
    public boolean toLight = true;
    public float progress = 1.0F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] x = new float[COUNT];
    private final float[] y = new float[COUNT];
    private final float[] speed = new float[COUNT];
    private final float[] size = new float[COUNT];
    private final int[] glyph = new int[COUNT];
    private final Random random = new Random(7L);
    private boolean running;
    private long lastFrameMs;
    private static final long FRAME_MS = 33L;

    public FinanceParticlesView(Context context) {
        this(context, null);
    }

    public FinanceParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            x[i] = random.nextFloat();
            y[i] = random.nextFloat();
            speed[i] = 0.01F + random.nextFloat() * 0.025F;
            size[i] = (10 + random.nextInt(10)) * density;
            glyph[i] = random.nextInt(GLYPHS.length);
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts or stops the frame loop to match active, attachment and visibility. */
    public final void syncAnimation() {
        // With animations turned off in the system settings the glyphs stay still.
        boolean shouldRun = active && isAttachedToWindow() && getVisibility() == VISIBLE
                && android.animation.ValueAnimator.areAnimatorsEnabled();
        if (shouldRun == running) {
            return;
        }
        running = shouldRun;
        lastFrameMs = 0L;
        if (shouldRun) {
            postDelayed(this, FRAME_MS);
        } else {
            removeCallbacks(this);
        }
    }

    /** One animation step, about 30 a second; the next step is posted after a delay. */
    @Override
    public final void run() {
        if (!running) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (lastFrameMs != 0L) {
            float seconds = Math.min(0.1F, (now - lastFrameMs) / 1000.0F);
            for (int i = 0; i < COUNT; i++) {
                y[i] -= speed[i] * seconds;
                if (y[i] < -0.05F) {
                    y[i] = 1.05F;
                    x[i] = random.nextFloat();
                }
            }
            invalidate();
        }
        lastFrameMs = now;
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        syncAnimation();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        syncAnimation();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        syncAnimation();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int from = fromLight ? Color.argb(28, 37, 99, 235) : Color.argb(34, 255, 255, 255);
        int to = toLight ? Color.argb(28, 37, 99, 235) : Color.argb(34, 255, 255, 255);
        float t = Math.max(0.0F, Math.min(1.0F, progress));
        int color = Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
        paint.setColor(color);
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < COUNT; i++) {
            paint.setTextSize(size[i]);
            canvas.drawText(GLYPHS[glyph[i]], x[i] * width, y[i] * height, paint);
        }
    }
}
