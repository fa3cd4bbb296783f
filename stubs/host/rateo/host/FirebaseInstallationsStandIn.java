package rateo.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

import java.security.SecureRandom;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for Google's installation server, which cannot be reached here: a Robolectric shadow of
 * FirebaseInstallations (registered for the whole host in robolectric.properties) with only the
 * members the app calls. The installation id is made on this machine on first use and kept until
 * the installation is deleted; no call leaves this machine.
 */
@Implements(FirebaseInstallations.class)
public class FirebaseInstallationsStandIn {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String id;

    static synchronized void forgetId() {
        id = null;
    }

    @Implementation
    protected Task<String> getId() {
        synchronized (FirebaseInstallationsStandIn.class) {
            if (id == null) {
                byte[] bytes = new byte[16];
                RANDOM.nextBytes(bytes);
                // A FID is 22 characters of URL-safe base64 from 128 random bits.
                id = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            }
            return Tasks.forResult(id);
        }
    }

    @Implementation
    protected Task<Void> delete() {
        forgetId();
        FirebaseMessagingStandIn.forgetToken();
        return Tasks.forResult(null);
    }
}
