package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Adds the "show more" toggle of a group whose rows past the visible count were held back. The
 * first tap builds the held rows (before the toggle) and shows them; later taps hide and show the
 * rows past the visible count again.
 */
public final class DeferredRowsTask implements Runnable {
    public final PulseAccordionRenderer factory;
    public final Ref.BooleanRef expanded;
    public final LinearLayout container;
    /** The held row builders until the first expand, then null. */
    public final Ref.ObjectRef pendingRef;
    /** Receives the toggle, so rows built later go before it. */
    public final Ref.ObjectRef anchorRef;
    public final ArrayList rowViews;
    public final int revision;
    public final ArrayDeque pending;

    public DeferredRowsTask(PulseAccordionRenderer factory, Ref.BooleanRef expanded, LinearLayout container, Ref.ObjectRef pendingRef,
            Ref.ObjectRef anchorRef, ArrayList rowViews, int revision, ArrayDeque pending) {
        this.factory = factory;
        this.expanded = expanded;
        this.container = container;
        this.pendingRef = pendingRef;
        this.anchorRef = anchorRef;
        this.rowViews = rowViews;
        this.revision = revision;
        this.pending = pending;
    }

    @Override
    public final void run() {
        final int shownCount = rowViews.size();
        final int hiddenCount = pending.size();
        final TextView toggle = factory.buildShowMore(factory.createTextColors(), hiddenCount);
        pendingRef.element = pending;
        anchorRef.element = toggle;
        container.addView(toggle);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = !expanded.element;
                expanded.element = expand;
                ArrayDeque held = (ArrayDeque) pendingRef.element;
                if (expand && held != null) {
                    pendingRef.element = null;
                    while (!held.isEmpty()) {
                        ((Runnable) held.removeFirst()).run();
                    }
                }
                for (int i = shownCount; i < rowViews.size(); i++) {
                    ((View) rowViews.get(i)).setVisibility(expand ? View.VISIBLE : View.GONE);
                }
                toggle.setText(expand ? factory.context.getString(rateo.app.R.string.pulse_show_less)
                        : factory.context.getString(rateo.app.R.string.pulse_show_more, hiddenCount));
            }
        });
    }
}
