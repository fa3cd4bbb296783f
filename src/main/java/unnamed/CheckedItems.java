package unnamed;

import java.util.ArrayList;

/**
 * A mutable holder shared by the hub's pickers and dialogs: value is the current choice (a
 * ThemeSetting, a refresh mode ...), items the rows a list currently shows, in row order.
 */
public final class CheckedItems {
    public Object value;
    public ArrayList items = new ArrayList();
}
