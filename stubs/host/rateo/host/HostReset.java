package rateo.host;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Part of the host stand-in: after each test Robolectric gives the next one a new Application, as a
 * new process would have. Firebase keeps its apps in static state, so this deletes them (the next
 * RateoApplication.onCreate initialises its own) and forgets the stand-in identity.
 */
public class HostReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        for (FirebaseApp app : new ArrayList<>(FirebaseApp.getApps(RuntimeEnvironment.getApplication()))) {
            app.delete();
        }
        FirebaseInstallationsStandIn.forgetId();
        FirebaseMessagingStandIn.forgetToken();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
