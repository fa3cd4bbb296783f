package unnamed;

import java.util.ArrayList;

/**
 * The list built while collecting the notifications of one alert run (kotlin's buildList); see
 * CoroutineUtils.createNotificationList and buildNotificationList.
 */
public final class NotificationList extends ArrayList<AlertNotification> {
}
