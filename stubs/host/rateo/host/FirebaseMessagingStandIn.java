package rateo.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for Google's messaging (FCM) server, which cannot be reached here: a Robolectric shadow
 * of FirebaseMessaging (registered for the whole host in robolectric.properties) with only the
 * token members the app calls. The token belongs to the current installation id and is made on
 * this machine; deleting it makes the next call give a new one. No call leaves this machine.
 */
@Implements(FirebaseMessaging.class)
public class FirebaseMessagingStandIn {
    private static String token;

    static synchronized void forgetToken() {
        token = null;
    }

    @Implementation
    protected Task<String> getToken() {
        String installationId = FirebaseInstallations.getInstance().getId().getResult();
        synchronized (FirebaseMessagingStandIn.class) {
            if (token == null) {
                token = installationId + ":" + UUID.randomUUID().toString().replace("-", "");
            }
            return Tasks.forResult(token);
        }
    }

    @Implementation
    protected Task<Void> deleteToken() {
        forgetToken();
        return Tasks.forResult(null);
    }
}
