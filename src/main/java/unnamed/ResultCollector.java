package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (kotlin Function1) whose invoke runs {@link #collect}.
 */
public interface ResultCollector extends Function1<Object, Object> {
    Object collect(Object value);

    @Override
    default Object invoke(Object value) {
        return collect(value);
    }
}
