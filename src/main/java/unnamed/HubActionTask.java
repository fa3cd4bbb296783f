/*
 * Wraps one numbered action of a RateoHubActivity as a Kotlin Function0, so the activity can pass
 * a no-argument callback whose invoke runs that action later. invoke switches on actionId: ids 0
 * to 15 each have their own branch, and any other id runs the default, which schedules an alert
 * check and shows a toast. Most branches open a fixed URI, pick a tab or re-render a screen, and
 * return Unit. Ids 7 and 8 return a density value and a Typeface. Ids 0 and 3 write
 * SharedPreferences flags before calling push setup or the notification permission launcher.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rateo.app.R;

/**
 * Runs one hub action chosen by actionId when invoked.
 */
public final class HubActionTask
        implements Function0<Object> {
    /**
     * Chooses the branch in invoke. It is final and not range-checked, so an id outside 0 to 15
     * silently runs the default alert check.
     */
    public final int actionId;
    /**
     * Every branch acts on this activity. It also serves as the Context for preferences, toasts
     * and the font lookup.
     */
    public final RateoHubActivity activity;

    public HubActionTask(RateoHubActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Most actions return Unit. Action 7 returns the display density as a float and action 8
     * returns a Typeface, so callers must know which id they used.
     */
    @Override
    public final Object invoke() {
        // Returned by the side-effect-only branches, so the Function0 caller receives Kotlin Unit
        // rather than null.
        Unit unit = Unit.INSTANCE;
        RateoHubActivity activity = this.activity;
        switch (this.actionId) {
            // screen is set before the contact screen is shown.
            case 11: {
                activity.screen = "contact";
                activity.showContactScreen();
                return unit;
            }
            case 5: {
                activity.openUrl("https://app-site.example");
                return unit;
            }
            case 10: {
                activity.openUrl("https://app-site.example/privacy");
                return unit;
            }
            case 1: {
                activity.openUrl("https://t.me/example_support");
                return unit;
            }
            case 9: {
                activity.openUrl("https://t.me/example_channel");
                return unit;
            }
            case 4: {
                activity.openUrl("mailto:support@contact.example?subject=App%20Support");
                return unit;
            }
            case 2: {
                activity.openUrl("https://t.me/example_channel");
                return unit;
            }
            case 6: {
                activity.openUrl("https://app-site.example/privacy");
                return unit;
            }
            case 7: {
                // The value is boxed to a Float. For example, 2.0 means one dp equals two pixels.
                return activity.getResources().getDisplayMetrics().density;
            }
            case 8: {
                Context context = this.activity;
                Typeface typeface;
                // A restricted context skips the resource lookup. Both that case and a null from
                // getFont end in Typeface.DEFAULT, so this branch never returns null.
                if (context.isRestricted()) {
                    typeface = null;
                } else {
                    typeface = ResourcesCompat.getFont(context, R.font.vazir);
                }
                return typeface == null ? Typeface.DEFAULT : typeface;
            }
            case 12: {
                // Ids 12 and 13 differ only in the flag handed to selectTab.
                activity.selectTab(false);
                return unit;
            }
            case 13: {
                activity.selectTab(true);
                return unit;
            }
            case 14: {
                activity.renderAlerts();
                return unit;
            }
            case 3: {
                // The requested flag is stored before the permission name is passed to
                // the permission launcher.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("rateo_alert_permission", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("notification_permission_requested", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the flag is readable before the permission result arrives.
                editor.apply();
                activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                return unit;
            }
            case 15: {
                activity.renderSettings();
                return unit;
            }
            case 0: {
                AlertChannels.ensureChannels(activity);
                // Uses the application context for the push preferences. enabled is set,
                // pending_delete is cleared and last_error is removed, so an earlier failure is
                // not left in the stored state.
                SharedPreferences settings = activity.getApplicationContext()
                        .getSharedPreferences(PriceAlertStore.PUSH_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("enabled", true);
                editor.putBoolean("pending_delete", false);
                editor.remove("last_error");
                editor.apply();
                // Auto-init is switched on before registerPushToken and schedulePushSync run,
                // which lets Firebase Messaging generate the token they rely on.
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                SnapshotStore.registerPushToken(activity);
                SnapshotStore.schedulePushSync(activity);
                Toast.makeText(activity, R.string.alert_push_enabling, Toast.LENGTH_SHORT).show();
                // Redraws the alerts screen after the new flags are in place.
                activity.renderAlerts();
                return unit;
            }
            default: {
                // Reached by any id not listed above. The null second argument is passed straight
                // to scheduleAlertCheck.
                SnapshotStore.scheduleAlertCheck(activity, null);
                Toast.makeText(activity, R.string.alert_check_requested, Toast.LENGTH_SHORT).show();
                return unit;
            }
        }
    }
}
