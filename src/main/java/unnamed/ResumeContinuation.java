/*
 * Coroutine continuation for a suspend call on ContinuationOwner: when resumed it stores the
 * result, flags label and calls the owner's resume again with itself.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public final ContinuationOwner continuation;
    public Object result;
    public int label;

    public ResumeContinuation(ContinuationOwner continuation, ContinuationImpl continuationBase) {
        super(continuationBase);
        this.continuation = continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the sign bit and keeps the low bits; e.g. label 1
        // becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        this.continuation.resume(null, this);
        // Returns the suspended marker, so the caller treats this step as not yet finished.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
