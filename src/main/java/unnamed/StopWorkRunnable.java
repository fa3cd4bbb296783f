package unnamed;

import androidx.work.impl.model.WorkGenerationalId;

/**
 * Stops the run of one work identity: drops its runner and pending requests from the launcher.
 */
public final class StopWorkRunnable implements Runnable {
    public final int reason;
    public final WorkLauncher launcher;
    public final WorkGenerationalId identity;

    public StopWorkRunnable(int reason, WorkLauncher launcher, WorkGenerationalId identity) {
        this.reason = reason;
        this.launcher = launcher;
        this.identity = identity;
    }

    @Override
    public void run() {
        synchronized (this.launcher.lock) {
            this.launcher.remove(this.identity.getWorkSpecId());
        }
    }
}
