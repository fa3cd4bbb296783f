/*
 * Resumes a coroutine's delegate through its interceptor. An int decision field, updated by
 * compare-and-swap through Unsafe, settles the race between a result arriving and the coroutine
 * suspending.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import sun.misc.Unsafe;

public final class DispatchedCoroutine extends ScopeCoroutine {
    /**
     * Looked up once from the field's declared name, so renaming the field breaks class
     * initialization.
     */
    public static final long DECISION_OFFSET;
    private volatile int _decision$volatile;

    static {
        try {
            DECISION_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(DispatchedCoroutine.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void resume(Object result) {
        resumeWith(result);
    }

    @Override
    public final void resumeWith(Object result) {
        Unsafe unsafe;
        long offset;
        // 0 = undecided, 1 = suspended (deliver now), 2 = resumed before suspension
        do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = DECISION_OFFSET;
            // A result that arrives at 0 is not delivered here: the CAS records 2 and the method
            // returns. A failed CAS means the field changed in the meantime, so the loop reads it
            // again.
            int decision = unsafe.getIntVolatile(this, offset);
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                } else {
                    // At 1 the delegate has already suspended, so the result goes through the
                    // intercepted continuation, which lets the context's dispatcher resume it.
                    IntrinsicsKt.intercepted(this.delegate).resumeWith(result);
                    return;
                }
            }
        } while (!unsafe.compareAndSwapInt(this, offset, 0, 2));
    }

    public DispatchedCoroutine(CoroutineContext context, Continuation delegate) {
        super(context, delegate);
    }

    /**
     * Rethrows any throwable unchecked, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast is unchecked, so the throwable propagates as itself even when it is a checked
        // exception. The declared return type only lets callers write throw.
        throw (T) th;
    }
}
