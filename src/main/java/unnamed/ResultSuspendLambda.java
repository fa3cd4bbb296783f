package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Two-argument suspend lambda. Every mode behaves the same way: it passes the current value of its
 * ResultHolder receiver to flow.
 */
public final class ResultSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public Object data;
    public final int mode;
    public final ResultCollector flow;
    
    public ResultSuspendLambda(final Continuation continuation, final ResultCollector flow, final int mode) {
            super(2, continuation); this.mode = mode;
            this.flow = flow;
        }
        
        @Override
        public final Continuation create(final Object receiver, final Continuation continuation) {switch (this.mode) {
    // Any mode other than 0 is normalised to 1 in the copy. The receiver is stored in data for
    // invokeSuspend.
    default: { final ResultSuspendLambda copy = new ResultSuspendLambda(continuation, this.flow, 1); copy.data = receiver; return copy; }
    case 0: { final ResultSuspendLambda copy = new ResultSuspendLambda(continuation, this.flow, 0); copy.data = receiver; return copy; }
}
        }
        
        
        @Override
        public final Object invoke(final Object receiver, final Object continuation) {switch (this.mode) {
    // A fresh instance per call keeps each invocation's receiver separate.
    default: { return ((ResultSuspendLambda)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE); }
    case 0: { return ((ResultSuspendLambda)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE); }
}
        }
        
        
        @Override
        public final Object invokeSuspend(final Object result) {
            switch (this.mode) {
                default: {
                    // Rethrows a failed resume result before anything is passed to flow.
                    ResultKt.throwOnFailure(result);
                    final CoroutineScope coroutineScope = (CoroutineScope)this.data;
                    // The receiver must also be a ResultHolder; otherwise ClassCastException is
                    // thrown.
                    return this.flow.collect(((ResultHolder)coroutineScope).current());
                }
                case 0: {
                    ResultKt.throwOnFailure(result);
                    final CoroutineScope coroutineScope = (CoroutineScope)this.data;
                    return this.flow.collect(((ResultHolder)coroutineScope).current());
                } 
            }
        }
}
