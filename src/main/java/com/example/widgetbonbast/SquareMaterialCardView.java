/*
 * Material card that keeps the width it is given and forces its height to a fixed dp value that
 * steps up with the system font scale, converted to pixels by the display density.
 */
package com.example.widgetbonbast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class SquareMaterialCardView extends MaterialCardView {
    public SquareMaterialCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        context.getClass();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 0, as in an unspecified measure pass, gets the default measurement.
        if (View.MeasureSpec.getSize(widthMeasureSpec) <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        Float fontScale = Float.valueOf(getResources().getConfiguration().fontScale);
        // A non-finite or non-positive font scale is treated as 1.0; any other value is clamped to
        // the range 1.0 to 3.0.
        if (!(Math.abs(fontScale.floatValue()) <= Float.MAX_VALUE) || !(fontScale.floatValue() > 0.0f)) {
            fontScale = null;
        }
        float scale = fontScale != null ? RangesKt.coerceIn(fontScale.floatValue(), 1.0f, 3.0f) : 1.0f;
        // The card height in dp grows in steps with the font scale
        int heightPx = MathKt.roundToInt((scale >= 2.0f ? 250.0f : scale >= 1.75f ? 232.0f : scale >= 1.5f ? 214.0f : scale >= 1.3f ? 198.0f : scale >= 1.15f ? 186.0f : 176.0f) * density);
        // The height never drops below the suggested minimum.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.max(heightPx, getSuggestedMinimumHeight()), View.MeasureSpec.EXACTLY));
    }
}
