/*
 * Counts started activities to detect when the app enters and leaves the foreground, and performs
 * app-wide startup. onCreate registers the instance as its own lifecycle callback, so
 * onActivityStarted and onActivityStopped drive activeCount on the main thread. The first start of
 * a session records analytics state and schedules widget and alert work. The last stop posts
 * sessionEndRunnable on handler after a delay, and a new start removes it. At startup, messaging
 * auto-init is set from the price-alert toggle.
 */
package com.example.widgetbonbast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AnalyticsPrefs;
import unnamed.PriceAlerts;
import unnamed.TargetRunnable;
import unnamed.FirebaseAppHolder;
import unnamed.FunctionsClient;
import unnamed.NotificationHelper;
import unnamed.RemoteConfig;
import unnamed.SnapshotStore;
import unnamed.WidgetUpdater;

/**
 * Tracks foreground/background transitions of the app's activities.
 */
public final class RateoApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started and not yet stopped, where 0 means none is visible. It is
     * incremented in onActivityStarted and decremented, never below 0, in onActivityStopped.
     */
    public int activeCount;
    /**
     * Main-looper handler, so the delayed session end runs on the same thread as the lifecycle
     * callbacks that post and remove it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable posted after the last stop and removed on the next start.
     */
    public final TargetRunnable sessionEndRunnable = new TargetRunnable(13, this);

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // A start within 750 ms of the last stop cancels the pending session end, so switching
        // between activities does not end the session.
        handler.removeCallbacks(sessionEndRunnable);
        // The first started activity begins a new foreground session
        if (this.activeCount++ == 0) {
            // Without opt-in no foreground start time is kept; with it, the start time, an "opens"
            // count of 1 and a session start are recorded.
            if (!AnalyticsPrefs.isOptedIn(this)) {
                AnalyticsPrefs.foregroundStartTime = 0L;
                AnalyticsPrefs.applySettings(this, false);
            } else {
                AnalyticsPrefs.foregroundStartTime = SystemClock.elapsedRealtime();
                AnalyticsPrefs.logEvent(this, "opens", 1L);
                AnalyticsPrefs.markSessionStart(this, false);
            }
            WidgetUpdater.scheduleRefresh(this);
            SnapshotStore.schedulePeriodicAlertCheck(this);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Clamping at 0 keeps a stop without a matching start from driving the count negative,
        // which would stop the next start from counting as the first.
        int active = this.activeCount - 1;
        if (active < 0) {
            active = 0;
        }
        this.activeCount = active;
        if (active == 0) {
            // The session ends only if no activity starts within 750 ms.
            handler.postDelayed(this.sessionEndRunnable, 750L);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        AnalyticsPrefs.applySettings(this, false);
        NotificationHelper.createAlertChannels(this);
        WidgetUpdater.scheduleRefresh(this);
        FirebaseAppHolder appHolder = FirebaseAppHolder.getInstance(getApplicationContext());
        // With no app holder, the rest of setup is skipped, including the messaging toggle and the
        // periodic alert check.
        if (appHolder == null) {
            return;
        }
        FunctionsClient watch = (FunctionsClient) appHolder.getComponent(FunctionsClient.class);
        FirebaseAppHolder app = watch.app;
        app.ensureNotDeleted();
        synchronized (app.stateRef.get()) {
        }
        watch.remoteConfig = (RemoteConfig) watch.app.getComponent(RemoteConfig.class);
        boolean enabled = PriceAlerts.getToggleState(this).enabled;
        // Auto-init follows the price-alert toggle, so no messaging token is generated
        // automatically while alerts are off.
        FirebaseMessaging.getInstance().setAutoInitEnabled(enabled);
        SnapshotStore.schedulePeriodicAlertCheck(this);
    }
}
