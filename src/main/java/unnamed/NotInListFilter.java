package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** The ticker fill filter; true for a quote that is not already in the picked list. */
public final class NotInListFilter implements Function1 {
    public final int mode;
    public final List list;

    public NotInListFilter(int mode, List list) {
        this.mode = mode;
        this.list = list;
    }

    @Override
    public final Object invoke(Object value) {
        return Boolean.valueOf(!list.contains(value));
    }
}
