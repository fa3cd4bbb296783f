/*
 * Builds and posts price alert notifications, and wraps several platform calls for menus,
 * notifications, text views and services. postPriceAlertNotifications keeps the triggered entries,
 * stops unless notifications may be shown, creates both alert channels, and switches to the app's
 * chosen language for all text. It then works out quiet hours from saved settings, posts one
 * notification per triggered alert, and adds an inbox-style group summary when more than one
 * fired. Sound, channel and priority of each post depend on the alert's sound setting and the
 * quiet-hours result. The wrapper methods mostly forward one call and discard its return value.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.PriceAlertActionReceiver;
import com.example.widgetbonbast.RateoHubActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import rateo.app.R;

public abstract class NotificationHelper {
    /**
     * The channel-taking builder constructor exists only from API 26, so callers must check the
     * version first.
     */
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        Notification.Builder builder;
        builder = new Notification.Builder(context, channelId);
        return builder;
    }

    /**
     * Adaptive bitmap icons are available only from API 26.
     */
    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        Icon icon;
        icon = Icon.createWithAdaptiveBitmap(bitmap);
        return icon;
    }

    /**
     * Below API 26 channels do not exist and the method returns at once. Creating a channel whose
     * id already exists updates only its name and description, so calling this before each post
     * keeps any importance or sound the user changed.
     */
    public static void createAlertChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        String audibleName = context.getString(R.string.alert_channel_audible);
        // Both channel ids are chosen by the builders below, so a rename must change them there too.
        NotificationChannel audibleChannel = new NotificationChannel("rateo_price_alerts", audibleName, NotificationManager.IMPORTANCE_HIGH);
        audibleChannel.setDescription(context.getString(R.string.alert_channel_audible_description));
        audibleChannel.enableVibration(true);
        String silentName = context.getString(R.string.alert_channel_silent);
        // The null sound and disabled vibration make this channel fully silent.
        NotificationChannel silentChannel = new NotificationChannel("rateo_price_alerts_silent", silentName, NotificationManager.IMPORTANCE_LOW);
        silentChannel.setDescription(context.getString(R.string.alert_channel_silent_description));
        silentChannel.setSound(null, null);
        silentChannel.enableVibration(false);
        notificationManager.createNotificationChannels(
                ArraysKt.toList(new NotificationChannel[]{audibleChannel, silentChannel}));
    }

    public static float horizontalScrollFactor(ViewConfiguration viewConfiguration) {
        float factor;
        factor = viewConfiguration.getScaledHorizontalScrollFactor();
        return factor;
    }

    public static float verticalScrollFactor(ViewConfiguration viewConfiguration) {
        float factor;
        factor = viewConfiguration.getScaledVerticalScrollFactor();
        return factor;
    }

    /**
     * Each element must be an AlertNotification, since the loops cast every item; an empty list or
     * one with no triggered entry posts nothing.
     */
    public static void postPriceAlertNotifications(Context context, List notifications) {
        ArrayList triggered = new ArrayList<>();
        Iterator iterator = notifications.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (((AlertNotification) item).entry.triggered) {
                triggered.add(item);
            }
        }
        // Nothing is posted if no entry triggered, if POST_NOTIFICATIONS is not granted, or if the
        // user disabled notifications. Below API 33 that permission is not a runtime grant, so only
        // the enabled check applies.
        if (!triggered.isEmpty()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // Channels are created before any notify call so both channel ids chosen below already
            // exist on API 26 and up.
            createAlertChannels(context);
            // Strings come from this localized context so titles and bodies follow the app's
            // language setting; preferences and the time format still use the original context and
            // the device default locale.
            Context localized = CommonHelpers.setAppLanguage(context, CommonHelpers.getSelectedLanguage(context));
            long currentTimeMillis = System.currentTimeMillis();
            // The calendar uses the device's default time zone, so minuteOfDay is local wall-clock
            // time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            // 14:05 gives 845.
            int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("rateo_price_alert_settings", Context.MODE_PRIVATE);
            // Quiet hours are off unless saved as on; the start and end defaults of 1380 and 420
            // are 23:00 and 07:00 as minutes of the day.
            boolean quietEnabled = preferences.getBoolean("quiet_enabled", false);
            // Stored values are clamped into 0..1439, so a saved 1500 is read as 1439.
            int quietStart = RangesKt.coerceIn(preferences.getInt("quiet_start_minute", 1380), 0, 1439);
            int quietEnd = RangesKt.coerceIn(preferences.getInt("quiet_end_minute", 420), 0, 1439);
            // Quiet hours may wrap past midnight.
            boolean inQuietHours = quietEnabled && minuteOfDay >= 0 && minuteOfDay < 1440 && quietStart != quietEnd
                    && (quietStart < quietEnd
                            ? minuteOfDay < quietEnd && quietStart <= minuteOfDay
                            : minuteOfDay >= quietStart || minuteOfDay < quietEnd);
            NotificationManagerCompat notifier = NotificationManagerCompat.from(localized);
            // A lone trigger cancels any group summary left from an earlier batch; the summary
            // always uses this fixed id, as the notify call at the end shows.
            if (triggered.size() == 1) {
                notifier.cancel(1380013125);
            }
            for (Object item : triggered) {
                AlertNotification alertNotification = (AlertNotification) item;
                AlertEvaluation entry = alertNotification.entry;
                Alert alert = entry.alertRef;
                String alertId = alert.id;
                // Masking the sign bit keeps the id non-negative; the same alert id always maps to
                // the same notification id, so a repeat trigger replaces its earlier notification.
                int notificationId = alertId.hashCode() & 0x7fffffff;
                // Grouping only matters when several alerts fire together; it sets the group alert
                // behavior below.
                boolean grouped = triggered.size() > 1;
                MarketQuote quote = alertNotification.quote;
                QuoteFreshness cachedQuote = alertNotification.cachedQuote;
                double currentValue = entry.currentValue;
                Double changePercent = entry.changePercent;
                // Sound needs both the alert's own setting and being outside quiet hours; this
                // flag picks the channel and the priority.
                boolean audible = alert.soundEnabled && !inQuietHours;
                boolean movement = alert.kind == AlertKind.PERCENT_CHANGE_WINDOW;
                // A missing change percent counts as 0.0 and so as rising.
                boolean rising = (changePercent != null ? changePercent.doubleValue() : 0.0) >= 0.0;
                int titleRes;
                if (movement) {
                    titleRes = rising ? R.string.alert_movement_notification_up : R.string.alert_movement_notification_down;
                } else {
                    // Any direction other than ABOVE uses the below title.
                    titleRes = alert.direction == AlertDirection.ABOVE
                            ? R.string.alert_notification_above
                            : R.string.alert_notification_below;
                }
                String title = localized.getString(titleRes, AlertText.quoteLabel(localized, quote));
                String currentText = WidgetBinder.formatPrice(localized, quote, currentValue);
                Number timestamp = cachedQuote.timestamp;
                String timeText;
                // The time is shown as HH:mm in the device's default time zone; a null timestamp
                // falls back to the unknown-time text.
                if (timestamp != null) {
                    timeText = new SimpleDateFormat("HH:mm", Locale.getDefault())
                            .format(new Date(timestamp.longValue()));
                    if (timeText == null) {
                        timeText = localized.getString(R.string.alert_time_unknown);
                    }
                } else {
                    timeText = localized.getString(R.string.alert_time_unknown);
                }
                String source = cachedQuote.source;
                // A null or blank source is replaced by the unknown-source text.
                if (source == null || StringsKt.isBlank(source)) {
                    source = localized.getString(R.string.alert_source_unknown);
                }
                String body;
                if (movement) {
                    double change = 0.0;
                    if (changePercent != null) {
                        change = changePercent;
                    }
                    // Locale.US fixes the decimal point before localizeDigits converts the digits;
                    // the absolute value is printed, so -2.46 gives "2.5" and the direction comes
                    // only from the title.
                    String percentText = AlertText.localizeDigits(localized,
                            String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(change))}, 1)));
                    Double baseValue = entry.baseValue;
                    double base;
                    // Base falls back from the entry's base value, to the alert's last base price,
                    // to the current value.
                    if (baseValue == null && (baseValue = alert.lastBasePrice) == null) {
                        base = currentValue;
                    } else {
                        base = baseValue;
                    }
                    String baseText = WidgetBinder.formatPrice(localized, quote, base);
                    // A missing window length falls back to 60 minutes.
                    Integer windowMinutes = alert.windowMinutes;
                    int minutes;
                    if (windowMinutes != null) {
                        minutes = windowMinutes;
                    } else {
                        minutes = 60;
                    }
                    String windowText;
                    // Windows under an hour show minutes; otherwise whole hours by integer
                    // division, so 90 shows as 1 and 150 as 2.
                    if (minutes < 60) {
                        windowText = localized.getString(R.string.alert_window_minutes,
                                AlertText.localizeDigits(localized, String.valueOf(minutes)));
                    } else {
                        windowText = localized.getString(R.string.alert_window_hours,
                                AlertText.localizeDigits(localized, String.valueOf(minutes / 60)));
                    }
                    // The movement body takes its arguments in this order: percent, window, base,
                    // current price, source and time.
                    body = localized.getString(R.string.alert_movement_notification_body, percentText, windowText,
                            baseText, currentText, source, AlertText.localizeDigits(localized, timeText));
                } else {
                    Number threshold = alert.threshold;
                    // A null threshold throws, which ends the whole call. Later alerts and the
                    // summary are not posted.
                    if (threshold == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    body = localized.getString(R.string.alert_notification_body, currentText,
                            WidgetBinder.formatPrice(localized, quote, threshold.doubleValue()), source,
                            AlertText.localizeDigits(localized, timeText));
                }
                // Tapping opens the hub on its alerts screen with this alert's tile as the one to
                // open.
                Intent intent = new Intent(localized, RateoHubActivity.class);
                // An existing hub activity is reused and gets the extras through onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("rateo.destination", "alerts");
                intent.putExtra("rateo.open_tile_id", alert.tileId);
                // The alert id's hash is the request code, so each alert keeps its own
                // PendingIntent; with FLAG_UPDATE_CURRENT a repeat post replaces the extras of the
                // earlier intent with the same code.
                PendingIntent contentIntent = PendingIntent.getActivity(localized, alertId.hashCode(), intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(localized,
                        audible ? "rateo_price_alerts" : "rateo_price_alerts_silent");
                builder.setSmallIcon(R.drawable.ic_menu_alerts);
                // The builder cuts title and texts to its length limit.
                builder.setContentTitle(title);
                builder.setContentText(body);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(body);
                builder.setStyle(style);
                builder.setContentIntent(contentIntent);
                builder.setAutoCancel(true);
                // With onlyAlertOnce, re-posting under the same id updates the notification
                // without sounding again.
                builder.setOnlyAlertOnce(true);
                builder.setCategory("event");
                // Private visibility hides the body on a secure lock screen.
                builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                builder.setGroup("rateo.price.alerts");
                // When several alerts fire, children stay silent and only the summary alerts; a
                // single notification alerts by itself.
                builder.setGroupAlertBehavior(grouped ? NotificationCompat.GROUP_ALERT_SUMMARY : NotificationCompat.GROUP_ALERT_ALL);
                builder.setPriority(audible ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW);
                // Only pausable alerts get a pause button; it sends a broadcast with the alert id
                // to the price alert action receiver.
                if (alert.pausable) {
                    Intent pauseIntent = new Intent(localized, PriceAlertActionReceiver.class);
                    pauseIntent.setAction("rateo.app.action.PAUSE_PRICE_ALERT");
                    pauseIntent.putExtra("price_alert_id", alertId);
                    // XOR with 0x5a17 keeps the broadcast's request code apart from the content
                    // intent's code for the same alert.
                    PendingIntent pauseBroadcast = PendingIntent.getBroadcast(localized, alertId.hashCode() ^ 0x5a17,
                            pauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    String pauseLabel = localized.getString(R.string.alert_action_pause);
                    NotificationCompat.Action pauseAction = new NotificationCompat.Action(R.drawable.ic_menu_alerts, pauseLabel,
                            pauseBroadcast);
                    builder.addAction(pauseAction);
                }
                Notification notification = builder.build();
                notifier.notify(notificationId, notification);
            }
            // The summary is posted after all children, and only when at least two alerts fired in
            // this call.
            if (triggered.size() > 1) {
                boolean summaryAudible = false;
                // The summary sounds only outside quiet hours and only if at least one triggered
                // alert has sound turned on.
                if (!inQuietHours && !triggered.isEmpty()) {
                    for (Object item : triggered) {
                        if (((AlertNotification) item).entry.alertRef.soundEnabled) {
                            summaryAudible = true;
                            break;
                        }
                    }
                }
                Intent intent = new Intent(localized, RateoHubActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("rateo.destination", "alerts");
                // The summary intent opens the alerts screen without a tile extra and reuses the
                // summary's notification id as its request code.
                PendingIntent contentIntent = PendingIntent.getActivity(localized, 1380013125, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // At most 5 lines are built; the rest are only counted in the summary text below.
                Iterable shown = CollectionsKt.take(triggered, 5);
                ArrayList lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(shown, 10));
                for (AlertNotification alertNotification : (Iterable<AlertNotification>) shown) {
                    String label = AlertText.quoteLabel(localized, alertNotification.quote);
                    AlertEvaluation entry = alertNotification.entry;
                    String line;
                    if (entry.alertRef.kind == AlertKind.PERCENT_CHANGE_WINDOW) {
                        Double changePercent = entry.changePercent;
                        double change;
                        if (changePercent != null) {
                            change = changePercent;
                        } else {
                            change = 0.0;
                        }
                        // The sign is added here because the number is printed as an absolute
                        // value, so -2.46 becomes "−2.5%" and a missing change gives "+0.0%".
                        String sign = change >= 0.0 ? "+" : "\u2212";
                        String percentText = AlertText.localizeDigits(localized,
                                String.format(Locale.US, "%.1f",
                                        Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(change))}, 1)));
                        line = new StringBuilder(label).append(" \u2022 ").append(sign).append(percentText)
                                .append("%").toString();
                    } else {
                        // Threshold alerts list the current price rather than a percent.
                        line = label + " \u2022 " + WidgetBinder.formatPrice(localized, alertNotification.quote, entry.currentValue);
                    }
                    lines.add(line);
                }
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                int count = triggered.size();
                Resources resources = localized.getResources();
                String groupTitle = resources.getQuantityString(R.plurals.alert_notification_group_title, count,
                        Integer.valueOf(count));
                inboxStyle.setBigContentTitle(groupTitle);
                for (Object line : lines) {
                    CharSequence sequence = (CharSequence) line;
                    if (sequence != null) {
                        inboxStyle.addLine(sequence);
                    }
                }
                // For example, 7 triggered alerts with 5 lines shown give the "more" plural with a
                // count of 2.
                if (triggered.size() > lines.size()) {
                    inboxStyle.setSummaryText(localized.getResources()
                            .getQuantityString(R.plurals.alert_notification_group_more,
                                    triggered.size() - lines.size(),
                                    Integer.valueOf(triggered.size() - lines.size())));
                }
                NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(localized,
                        summaryAudible ? "rateo_price_alerts" : "rateo_price_alerts_silent");
                summaryBuilder.setSmallIcon(R.drawable.ic_menu_alerts);
                int summaryCount = triggered.size();
                Resources summaryResources = localized.getResources();
                // The collapsed summary shows the same count title as the expanded inbox view,
                // plus the fixed group body text.
                String summaryTitle = summaryResources.getQuantityString(R.plurals.alert_notification_group_title,
                        summaryCount, Integer.valueOf(summaryCount));
                summaryBuilder.setContentTitle(summaryTitle);
                summaryBuilder.setContentText(localized.getString(R.string.alert_notification_group_body));
                summaryBuilder.setStyle(inboxStyle);
                summaryBuilder.setContentIntent(contentIntent);
                summaryBuilder.setAutoCancel(true);
                summaryBuilder.setOnlyAlertOnce(true);
                summaryBuilder.setCategory("event");
                summaryBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                summaryBuilder.setGroup("rateo.price.alerts");
                summaryBuilder.setGroupSummary(true);
                summaryBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
                summaryBuilder.setPriority(summaryAudible ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW);
                Notification summaryNotification = summaryBuilder.build();
                // Re-posting under the fixed id replaces the previous summary instead of adding a
                // second one.
                notifier.notify(1380013125, summaryNotification);
            }
        }
    }

    /**
     * A null permission and null scheduler deliver on the main thread.
     */
    public static Intent registerReceiverCompat(MainActivity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        Intent registerReceiver;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the returned intent is the
        // current sticky broadcast that matches, or null if there is none.
        registerReceiver = activity.registerReceiver(broadcastReceiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
        return registerReceiver;
    }

    public static void setAlphabeticShortcutCompat(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        MenuItem alphabeticShortcut;
        alphabeticShortcut = menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    public static void setAutoSizeUniform(TextView textView, int minSp, int maxSp) {
        // Step granularity is 1 sp.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public static void setBadgeIconTypeNone(Notification.Builder builder) {
        Notification.Builder badgeIconType;
        badgeIconType = builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setContentDescriptionCompat(MenuItem menuItem, CharSequence description) {
        MenuItem contentDescription;
        contentDescription = menuItem.setContentDescription(description);
    }

    public static void setGroupAlertBehaviorCompat(Notification.Builder builder, int behavior) {
        Notification.Builder groupAlertBehavior;
        groupAlertBehavior = builder.setGroupAlertBehavior(behavior);
    }

    public static void setIconTintListCompat(MenuItem menuItem, ColorStateList tint) {
        MenuItem iconTintList;
        iconTintList = menuItem.setIconTintList(tint);
    }

    public static void setIconTintModeCompat(MenuItem menuItem, PorterDuff.Mode mode) {
        MenuItem iconTintMode;
        iconTintMode = menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcutCompat(MenuItem menuItem, char numericChar, int numericModifiers) {
        MenuItem numericShortcut;
        numericShortcut = menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        Notification.Builder settingsText;
        settingsText = builder.setSettingsText(null);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        Notification.Builder shortcutId;
        shortcutId = builder.setShortcutId(null);
    }

    public static void clearTimeoutAfter(Notification.Builder builder) {
        Notification.Builder timeoutAfter;
        timeoutAfter = builder.setTimeoutAfter(0L);
    }

    public static void setTooltipTextCompat(MenuItem menuItem, CharSequence tooltip) {
        MenuItem tooltipText;
        tooltipText = menuItem.setTooltipText(tooltip);
    }

    /**
     * A service started this way must call startForeground soon after it starts, or the system
     * stops it; the call exists only from API 26.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        ComponentName startForegroundService;
        startForegroundService = context.startForegroundService(intent);
    }
}
