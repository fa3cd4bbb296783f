package unnamed;

/** A named marker value (kotlinx's Symbol) the coroutine copies compare by identity. */
public final class SemaphoreSlot {
    public final String name;
    public final int kind;

    public SemaphoreSlot(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final String toString() {
        return "<" + name + ">";
    }
}
