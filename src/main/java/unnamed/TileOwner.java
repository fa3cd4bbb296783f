package unnamed;

/**
 * Something RowClickListener shows and dismisses; showing tells which state it is in.
 */
public abstract class TileOwner {
    public boolean showing;

    public abstract void show();

    public abstract void dismiss(Object reason);
}
