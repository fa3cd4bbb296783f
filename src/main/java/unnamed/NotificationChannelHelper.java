package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's handle on androidx NotificationManagerCompat (which does the work): manager is the
 * compat manager itself, post shows a notification and cancel removes one.
 */
public final class NotificationChannelHelper {
    public final NotificationManagerCompat manager;

    public NotificationChannelHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public void post(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
