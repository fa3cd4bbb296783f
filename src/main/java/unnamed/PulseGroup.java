package unnamed;

import java.util.ArrayList;

/**
 * A titled group of pulse rows inside one card. An empty title shows no group header.
 */
public final class PulseGroup {
    public final String title;
    public final ArrayList rows;

    public PulseGroup(String title, ArrayList rows) {
        this.title = title;
        this.rows = rows;
    }
}
