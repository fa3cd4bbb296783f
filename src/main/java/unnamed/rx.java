package unnamed;

import kotlin.jvm.functions.Function1;

/** Minified Kotlin Function1: j(value) is invoke(value). */
public interface rx extends Function1 {

    default Object j(Object value) {
        return invoke(value);
    }
}
