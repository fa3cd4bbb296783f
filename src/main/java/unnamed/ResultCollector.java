package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (kotlin Function1). Callers use it under three names: collect,
 * setValue and accept; all of them run {@link #collect}.
 */
public interface ResultCollector extends Function1<Object, Object> {
    Object collect(Object value);

    @Override
    default Object invoke(Object value) {
        return collect(value);
    }

    default Object setValue(Object value) {
        return collect(value);
    }

    default Object accept(Object value) {
        return collect(value);
    }
}
