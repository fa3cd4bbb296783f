package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.example.widgetbonbast.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound one-argument function reference to a MainActivity method (Kotlin's this::method).
 * kind picks the method: 2 formatPulseUpdated(String), 3 startTileDrag (starts dragging the
 * given tile view holder).
 */
public final class MethodRef extends FunctionReferenceImpl implements Function1 {

    public final int kind;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /** this::startTileDrag: the tile adapter calls it with the holder whose drag handle was pressed. */
    public MethodRef(MainActivity activity) {
        this(1, activity, MainActivity.class, "startTileDrag",
                "startTileDrag(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V", 0, 3);
    }

    @Override
    public Object invoke(Object arg) {
        MainActivity activity = (MainActivity) this.receiver;
        switch (kind) {
            case 2:
                return activity.formatPulseUpdated((String) arg);
            default:
                activity.tileTouchHelper.startDrag((RecyclerView.ViewHolder) arg);
                return kotlin.Unit.INSTANCE;
        }
    }
}
