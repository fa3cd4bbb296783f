package unnamed;

/** A mutable box for one value shared with a lambda (Kotlin's Ref.ObjectRef). */
public final class ValueHolder {

    public Object value;
}
