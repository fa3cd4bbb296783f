package unnamed;

import android.app.Application;

/**
 * Kind 1 marks the RecreationCallbacks (first) with the token being recreated (second). Kind 2
 * unregisters the callbacks (second) from the application (first).
 */
public final class PairedRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PairedRunnable(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            ((RecreationCallbacks) this.first).currentlyRecreatingToken = this.second;
        } else {
            ((Application) this.first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.second);
        }
    }
}
