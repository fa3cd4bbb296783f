/*
 * A mutable holder for two flags, two int offsets and two container views, with no logic.
 */
package unnamed;

import android.view.ViewGroup;

public final class TransitionState {
    public boolean isExpanded;
    public boolean isPinned;
    public int startOffset;
    public int endOffset;
    public ViewGroup contentContainer;
    public ViewGroup overlayContainer;
}
