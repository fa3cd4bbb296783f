/*
 * Tracks one activity through the application-wide lifecycle callbacks: started turns true once
 * that activity starts, and when it is destroyed the reference is dropped and destroyed is set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated; currentlyRecreatingToken is set (PairedRunnable kind 1)
 * while the relaunch runs.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    public boolean started;
    public boolean destroyed;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Callbacks arrive for every activity in the application, so only the watched instance
        // counts, matched by identity.
        if (this.activity == activity) {
            this.started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            // Clearing the reference stops a destroyed activity from being held here, and later
            // callbacks for other instances cannot match it.
            this.activity = null;
            this.destroyed = true;
        }
    }
}
