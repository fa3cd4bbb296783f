package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Ref;

/**
 * Builds one pulse row and adds it to its container, before the group's "show more" toggle when
 * that is already there (rows built after an expand), else at the end. The row opens its detail
 * (looked up by label in the block) when tapped.
 */
public final class RateRowBuilder implements Runnable {
    public final PulseAccordionRenderer factory;
    public final int index;
    public final PulseGroup group;
    public final int visibleCount;
    /** Holds the group's "show more" toggle once it exists. */
    public final Ref.ObjectRef anchorRef;
    /** The row views of the group, in order. */
    public final ArrayList rowViews;
    public final PulseItem item;
    public final PulseBlock block;
    public final boolean rtl;
    public final boolean compact;
    /** Change text by label, from the row builders (replaces the formatted change when set). */
    public final LinkedHashMap changeTexts;
    public final LinkedHashSet staleLabels;
    public final LinkedHashSet closedLabels;
    public final Ref.BooleanRef expanded;
    public final LinearLayout container;

    public RateRowBuilder(PulseAccordionRenderer factory, int index, PulseGroup group, int visibleCount, Ref.ObjectRef anchorRef,
            ArrayList rowViews, PulseItem item, PulseBlock block, boolean rtl, boolean compact, LinkedHashMap changeTexts,
            LinkedHashSet staleLabels, LinkedHashSet closedLabels, Ref.BooleanRef expanded, LinearLayout container) {
        this.factory = factory;
        this.index = index;
        this.group = group;
        this.visibleCount = visibleCount;
        this.anchorRef = anchorRef;
        this.rowViews = rowViews;
        this.item = item;
        this.block = block;
        this.rtl = rtl;
        this.compact = compact;
        this.changeTexts = changeTexts;
        this.staleLabels = staleLabels;
        this.closedLabels = closedLabels;
        this.expanded = expanded;
        this.container = container;
    }

    @Override
    public final void run() {
        Object changeText = changeTexts.get(item.label);
        LinearLayout row = factory.buildRateRow(item, factory.createTextColors(), rtl, compact,
                changeText == null ? null : changeText.toString(),
                staleLabels.contains(item.label), closedLabels.contains(item.label));
        final Object detail = block.details == null ? null : block.details.get(item.label);
        if (detail != null) {
            row.setClickable(true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    factory.openDetail(detail);
                }
            });
        }
        // A hidden row built while the group is collapsed stays out of sight.
        if (index >= visibleCount && !expanded.element) {
            row.setVisibility(View.GONE);
        }
        PulseAccordionRenderer.addBeforeAnchor(anchorRef, container, row, null);
        rowViews.add(row);
    }
}
