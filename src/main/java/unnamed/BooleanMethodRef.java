package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound no-argument function reference to a boolean MainActivity method
 * (this::isDarkTheme). kind only tells the call sites apart.
 */
public final class BooleanMethodRef extends FunctionReferenceImpl implements Function0 {

    public final int kind;

    public BooleanMethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Boolean.valueOf(((MainActivity) this.receiver).isDarkTheme());
    }
}
