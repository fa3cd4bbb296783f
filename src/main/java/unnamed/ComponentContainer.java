/*
 * Holds five loosely typed slots whose meaning depends on which constructor filled them, and
 * serves several unrelated roles on that basis. Filled from a ComponentSpec, it restricts a
 * DependencySource to the declared direct, provider, set and set-provider qualifiers, and every
 * getter throws for anything undeclared. Filled with five providers, get() builds a WorkScheduler
 * from them. Filled from a View, it tracks a render version: reset bumps the version, and
 * finishPending applies a result only if its key still matches. Filled from a FirebaseAppHolder,
 * it signs and sends JSON requests, updating a RetryState with backoff on failure. Each method
 * casts the slots it reads, so calling one on a container built for another role throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.example.widgetbonbast.MainActivity;
import com.google.android.gms.common.util.AndroidUtilsLight;
import com.google.android.gms.common.util.Hex;
import com.google.android.gms.tasks.Tasks;

import androidx.core.os.UserManagerCompat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

public final class ComponentContainer implements Provider, DependencySource {
    /**
     * Depending on the constructor, the host View, the allowed direct-dependency set, the
     * activity, the Context, or the executor provider.
     */
    public final Object host;
    public final Object store;
    public final Object state;
    /**
     * Not final. reset and finishPending clear it, and reset reads it as a Runnable posted on the
     * host view.
     */
    public Object pending;
    /**
     * The delegate DependencySource, the render suppliers, a RowBinder, a StateTracker, a
     * ValueProvider or a TaskPlanner, depending on the constructor.
     */
    public final Object entries;

    /**
     * The render state starts with an empty render key and an empty map of render keys. entries
     * collects the suppliers that reset runs.
     */
    public ComponentContainer(View host, UpdateCallback callback) {
        // Kept so reset can remove the pending runnable from this view's message queue.
        this.host = host;
        this.store = callback;
        PulseRenderState pendingState = new PulseRenderState();
        pendingState.renderKey = "";
        pendingState.renderKeys = new LinkedHashMap<>();
        this.state = pendingState;
        this.entries = new LinkedHashSet<>();
    }

    public ComponentContainer(ComponentSpec spec, DependencySource entries) {
        HashSet<ComponentQualifier> directSet = new HashSet<>();
        HashSet<ComponentQualifier> providerSet = new HashSet<>();
        HashSet<ComponentQualifier> deferredSet = new HashSet<>();
        HashSet<ComponentQualifier> setSet = new HashSet<>();
        HashSet<ComponentQualifier> setProviderSet = new HashSet<>();
        Set dependencies = spec.dependencies;
        Set publishedEvents = spec.publishedEvents;
        for (DependencySpec dependency : (Set<DependencySpec>) dependencies) {
            int mode = dependency.mode;
            int kind = dependency.kind;
            ComponentQualifier qualifier = dependency.qualifier;
            // Mode 0 with kind 2 (for example, a dependency on every bound instance) goes to the
            // set bucket, and other mode 0 entries are direct. Mode 2 is deferred. Any remaining
            // mode goes to the set-provider bucket if kind is 2, otherwise to the provider bucket.
            if (mode == 0) {
                if (kind == 2) {
                    setSet.add(qualifier);
                    continue;
                }
                directSet.add(qualifier);
                continue;
            }
            if (mode == 2) {
                deferredSet.add(qualifier);
                continue;
            }
            if (kind == 2) {
                setProviderSet.add(qualifier);
                continue;
            }
            providerSet.add(qualifier);
        }
        // Declaring any published event also allows get(Marker.class), which the get method
        // answers specially.
        if (!publishedEvents.isEmpty()) {
            directSet.add(ComponentQualifier.of(Marker.class));
        }
        // The sets are wrapped read-only, so later membership checks see a fixed declaration.
        this.host = Collections.unmodifiableSet(directSet);
        this.store = Collections.unmodifiableSet(providerSet);
        Collections.unmodifiableSet(deferredSet);
        this.state = Collections.unmodifiableSet(setSet);
        this.pending = Collections.unmodifiableSet(setProviderSet);
        this.entries = entries;
    }

    public ComponentContainer(MainActivity activity, NumberFormat numberFormat, UpdateCallback callback, kotlin.jvm.functions.Function0 options, RowBinder binder) {
        this.host = activity;
        this.store = numberFormat;
        this.state = callback;
        this.pending = options;
        this.entries = binder;
    }

    public ComponentContainer(Context context, androidx.work.impl.utils.taskexecutor.TaskExecutor executor) {
        // The three StateTrackers differ only in the id argument 0, 1 and 2. They are stored in
        // store, state and entries, and the NetworkTracker is stored in pending.
        StateTracker firstTracker = new StateTracker(Objects.requireNonNull(context.getApplicationContext()), executor, 0);
        StateTracker secondTracker = new StateTracker(Objects.requireNonNull(context.getApplicationContext()), executor, 1);
        Context applicationContext = context.getApplicationContext();
        NetworkTracker networkTracker = new NetworkTracker(applicationContext, executor);
        StateTracker thirdTracker = new StateTracker(Objects.requireNonNull(context.getApplicationContext()), executor, 2);
        this.host = context;
        this.store = firstTracker;
        this.state = secondTracker;
        this.pending = networkTracker;
        this.entries = thirdTracker;
    }

    public ComponentContainer(FirebaseAppHolder firebaseAppHolder) {
        // Checked before each field read from the holder.
        firebaseAppHolder.ensureAlive();
        Context context = firebaseAppHolder.context;
        firebaseAppHolder.ensureAlive();
        AppOptions options = firebaseAppHolder.options;
        ValueProvider provider = ((FunctionsClient) firebaseAppHolder.getComponent(FunctionsClient.class)).provider;
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(options);
        Intrinsics.checkNotNull(provider);
        this.host = context;
        this.store = options.apiKey;
        this.state = options.appId;
        this.pending = options.projectId;
        // Only the project id is null-checked here. The api key and app id may be stored as null.
        if (this.pending == null) {
            throw new NullPointerException("FirebaseOptions#getProjectId cannot be null.");
        }
        this.entries = provider;
    }

    /**
     * Parameter order differs from slot order: the planner goes to entries, storage to state and
     * the guard to pending, which is where get() reads them back.
     */
    public ComponentContainer(Provider executorProvider, Provider backendProvider, TaskPlanner planner, Provider storageProvider, Provider guardProvider) {
        this.host = executorProvider;
        this.store = backendProvider;
        this.entries = planner;
        this.state = storageProvider;
        this.pending = guardProvider;
    }

    @Override
	public final Object get(Class cls) {
        if (((Set) this.host).contains(ComponentQualifier.of(cls))) {
            Object instance = ((DependencySource) this.entries).get(cls);
            if (!cls.equals(Marker.class)) {
                return instance;
            }
            Marker marker = (Marker) instance;
            return new NoOpMarker();
        }
        throw new IllegalArgumentException("Attempting to request an undeclared dependency " + cls + ".");
    }

    @Override
	public final ValueProvider setOfProvider(ComponentQualifier componentQualifier) {
        // Each qualified getter checks its own bucket: pending for set providers, state for sets,
        // store for providers and host for direct values.
        if (((Set) this.pending).contains(componentQualifier)) {
            return ((DependencySource) this.entries).setOfProvider(componentQualifier);
        }
        throw new IllegalArgumentException("Attempting to request an undeclared dependency Provider<Set<" + componentQualifier + ">>.");
    }

    @Override
	public final Set setOf(ComponentQualifier componentQualifier) {
        if (((Set) this.state).contains(componentQualifier)) {
            return ((DependencySource) this.entries).setOf(componentQualifier);
        }
        throw new IllegalArgumentException("Attempting to request an undeclared dependency Set<" + componentQualifier + ">.");
    }

    @Override
	public final ValueProvider getProvider(Class cls) {
        return getQualifiedProvider(ComponentQualifier.of(cls));
    }

    @Override
	public final ValueProvider getQualifiedProvider(ComponentQualifier componentQualifier) {
        if (((Set) this.store).contains(componentQualifier)) {
            return ((DependencySource) this.entries).getQualifiedProvider(componentQualifier);
        }
        throw new IllegalArgumentException("Attempting to request an undeclared dependency Provider<" + componentQualifier + ">.");
    }

    /**
     * Applies only when key equals the current version. Because reset increments the version, a
     * result started under version 3 is dropped once reset moves it to 4. A match stores data
     * under the market key, clears the render fields and pending, then runs the callback.
     */
    public static final void finishPending(ComponentContainer container, final int key, Market market, String data, final UiAction callback) {
        PulseRenderState state = (PulseRenderState) container.state;
        if (key == state.version) {
            state.market = null;
            state.renderKey = "";
            ((LinkedHashMap) state.renderKeys).put(market, data);
            // Drops the reference without calling removeCallbacks, unlike reset.
            container.pending = null;
            callback.perform();
        }
    }

    /**
     * finishPending under the name the main screen calls it by.
     */
    public static final void runRender(ComponentContainer container, final int key, Market market, String data, final UiAction callback) {
        finishPending(container, key, market, data, callback);
    }

    @Override
	public final Object getQualified(ComponentQualifier componentQualifier) {
        if (((Set) this.host).contains(componentQualifier)) {
            return ((DependencySource) this.entries).getQualified(componentQualifier);
        }
        throw new IllegalArgumentException("Attempting to request an undeclared dependency " + componentQualifier + ".");
    }

    @Override
	public final Object get() {
        return new WorkScheduler((Executor) ((Provider) this.host).get(), (BackendIndex) ((Provider) this.store).get(), (TaskPlanner) ((TaskPlanner) this.entries).get(), (EventStorage) ((Provider) this.state).get(), (EventStorage) ((Provider) this.pending).get());
    }

    /**
     * Returns the package signing certificate hash as uppercase hex, or null when no hash or
     * package is found. Failures are logged rather than thrown.
     */
    public final String getSigningHash() {
        Context context = (Context) this.host;
        try {
            byte[] hash = AndroidUtilsLight.getPackageCertificateHashBytes(context, context.getPackageName());
            if (hash != null) {
                return Hex.bytesToStringUppercase(hash, false);
            }
            Log.e("an", "Could not get fingerprint hash for package: " + context.getPackageName());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("an", "No such package: " + context.getPackageName(), e);
            return null;
        }
    }

    public final String sendRequest(URL url, byte[] body, RetryState retryState, boolean resetOnSuccess) throws IOException, JSONException, ServiceException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String response;
        try {
            connection.setDoOutput(true);
            // Fixed-length streaming requires exactly body.length bytes to be written, which the
            // write below does.
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "application/json");
            // Here entries holds the provider passed by the FirebaseAppHolder constructor.
            HeartbeatSource heartbeatSource = (HeartbeatSource) ((ValueProvider) this.entries).get();
            String heartbeat = null;
            if (heartbeatSource != null) {
                try {
                    HeartbeatReporter reporter = (HeartbeatReporter) heartbeatSource;
                    // When the user is still locked, an empty string is used, so the header below
                    // is still set but empty. Any failure while waiting leaves heartbeat null, and
                    // the header is then omitted.
                    heartbeat = Tasks.await(!UserManagerCompat.isUserUnlocked(reporter.context) ? Tasks.forResult("") : Tasks.call(reporter.executor, new HeartbeatTask(reporter, 0)));
                } catch (Exception e) {
                    Log.w("an", "Unable to get heartbeats!");
                }
            }
            if (heartbeat != null) {
                connection.setRequestProperty("X-Firebase-Client", heartbeat);
            }
            connection.setRequestProperty("X-Android-Package", ((Context) this.host).getPackageName());
            // getSigningHash may return null, in which case the header value is null.
            connection.setRequestProperty("X-Android-Cert", getSigningHash());
            try (OutputStream output = new BufferedOutputStream(connection.getOutputStream(), body.length)) {
                output.write(body, 0, body.length);
            }
            int responseCode = connection.getResponseCode();
            // Non-2xx responses are read from the error stream so their body can be parsed for the
            // message.
            InputStream input = responseCode >= 200 && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the response is the lines joined with nothing
            // between them.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            }
            response = builder.toString();
            if (responseCode < 200 || responseCode >= 300) {
                RequestKey key = retryState.key;
                // The increment happens before the delay is computed. After the third failure,
                // attempts is 3.
                retryState.attempts += 1L;
                // Exponential backoff with jitter capped at four hours; 400 and 404 wait a full day.
                if (responseCode != 400 && responseCode != 404) {
                    double jitter = Math.random() * 0.5 + 1.0;
                    // With attempts 3 and jitter between 1.0 and 1.5, the exponent is 3 to 4.5,
                    // giving about 8000 to 22627 ms. The 14400000 ms cap applies once the exponent
                    // reaches about 13.8.
                    long delay = (long) (Math.pow(2.0, retryState.attempts * jitter) * 1000.0);
                    long currentTimeMillis = System.currentTimeMillis();
                    retryState.nextRetryAt = Math.min(delay, 14400000L) + currentTimeMillis;
                } else {
                    retryState.nextRetryAt = System.currentTimeMillis() + 86400000L;
                }
                // The error field is read as a string and parsed again. If it is absent, the empty
                // string makes new JSONObject throw JSONException instead of ServiceException. The
                // retry time is set either way.
                String error = new JSONObject(response).optString("error");
                JSONObject errorObject = new JSONObject(error);
                int code = errorObject.optInt("code");
                String message = errorObject.optString("message");
                throw new ServiceException("Error returned from API. code: " + code + " body: " + message);
            }
            // The retry state is cleared only when the caller asks, and only on a 2xx response.
            if (resetOnSuccess) {
                retryState.attempts = 0L;
                retryState.nextRetryAt = -1L;
            }
        } finally {
            // Runs on success and on every exception, including the ServiceException above.
            connection.disconnect();
        }
        return response;
    }

    public final void reset() {
        PulseRenderState state = (PulseRenderState) this.state;
        // Invalidates every finishPending call holding the old version.
        state.version++;
        state.market = null;
        state.renderKey = "";
        LinkedHashSet<ResultSupplier> set = (LinkedHashSet<ResultSupplier>) this.entries;
        // A copy is taken and the set cleared before the suppliers run, so a supplier that adds
        // itself back during supply() lands in the emptied set without disturbing the loop.
        Iterable<ResultSupplier> snapshot = CollectionsKt.toList(set);
        set.clear();
        for (ResultSupplier supplier : snapshot) {
            supplier.supply();
        }
        // The posted runnable, if any, is cancelled on the host view so it cannot fire after the
        // reset.
        Runnable runnable = (Runnable) this.pending;
        if (runnable != null) {
            ((View) this.host).removeCallbacks(runnable);
        }
        this.pending = null;
    }
}
