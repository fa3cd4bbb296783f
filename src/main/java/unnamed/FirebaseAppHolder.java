package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's handle on a FirebaseApp (firebase-common does the work). Components that are not
 * served (App Check: FunctionsClient, RemoteConfig) are kept here per app; all others come from
 * the FirebaseApp's own component registry.
 */
public final class FirebaseAppHolder {
    private static FirebaseAppHolder defaultHolder;

    public final FirebaseApp firebaseApp;
    public final Context context;
    public final AppOptions options;
    /** Guards the App Check provider state. */
    public final AtomicReference<Object> stateRef = new AtomicReference<>(new Object());
    private FunctionsClient functionsClient;
    private RemoteConfig remoteConfig;

    private FirebaseAppHolder(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
        this.context = firebaseApp.getApplicationContext();
        FirebaseOptions firebaseOptions = firebaseApp.getOptions();
        this.options = new AppOptions(firebaseOptions.getApiKey(), firebaseOptions.getApplicationId(), firebaseOptions.getProjectId());
    }

    /** The default app, initialised from the app's resources; null when they hold no Firebase options. */
    public static synchronized FirebaseAppHolder getInstance(Context context) {
        FirebaseApp app = FirebaseApp.initializeApp(context);
        return app == null ? null : holderFor(app);
    }

    public static synchronized FirebaseAppHolder getDefaultApp() {
        return holderFor(FirebaseApp.getInstance());
    }

    private static FirebaseAppHolder holderFor(FirebaseApp app) {
        if (defaultHolder == null || defaultHolder.firebaseApp != app) {
            defaultHolder = new FirebaseAppHolder(app);
        }
        return defaultHolder;
    }

    public synchronized Object getComponent(Class<?> type) {
        if (type == FunctionsClient.class) {
            if (functionsClient == null) {
                functionsClient = new FunctionsClient(this);
            }
            return functionsClient;
        }
        if (type == RemoteConfig.class) {
            if (remoteConfig == null) {
                remoteConfig = new RemoteConfig();
            }
            return remoteConfig;
        }
        return firebaseApp.get(type);
    }

    public Object get(Class<?> type) {
        return getComponent(type);
    }

    /** Throws once the app is deleted (FirebaseApp.getName checks it). */
    public void ensureNotDeleted() {
        firebaseApp.getName();
    }

    public void ensureAlive() {
        ensureNotDeleted();
    }

    public String getStorageKey() {
        return firebaseApp.getPersistenceKey();
    }
}
