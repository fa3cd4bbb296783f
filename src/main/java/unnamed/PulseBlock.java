package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * What renderPulseRows draws into one rows container: its id, the groups, the row details by
 * label (opened when a row is tapped) and how many rows of a group show before "show more".
 */
public final class PulseBlock {
    public final int containerId;
    public final List groups;
    public final LinkedHashMap details;
    public final int visibleCount;

    public PulseBlock(int containerId, List groups, LinkedHashMap details, int visibleCount) {
        this.containerId = containerId;
        this.groups = groups;
        this.details = details;
        this.visibleCount = visibleCount;
    }
}
