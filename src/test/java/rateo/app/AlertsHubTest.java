/*
 * Drives the hub's alerts screen under Robolectric, with a local server that StandIn starts from
 * stubs/data, through one full alert lifecycle and through the push opt-in. Each test builds
 * RateoHubActivity with the "rateo.destination" extra set to "alerts" and works the UI through
 * view-tree searches. It checks each result in PriceAlertStore, in shared preferences or in
 * WorkManager. The choreographer stays paused, so every UI action must be followed by idle()
 * before the posted work runs. Setup asserts that a snapshot loads before any activity is built.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.example.widgetbonbast.PriceAlertPushSyncWorker;
import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.Alert;
import unnamed.AlertDirection;
import unnamed.MarketQuote;
import unnamed.PriceAlertStore;
import unnamed.QuoteFormatter;
import unnamed.SnapshotRepository;
import unnamed.SnapshotStore;

/** The hub's alerts tab (J15, J16): "USD above 60000" created, listed, edited, disabled and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlertsHubTest {
    private Process server;
    private Context context;

    /**
     * Pausing the choreographer comes before anything else, so frames run only when idle()
     * advances the clock. The notification permission is granted up front so the hub sees it as
     * held. The snapshot load must return non-null, so a server that failed to start fails here
     * rather than deep inside a test.
     */
    @Before
    public void startServerAndLoad() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertNotNull(SnapshotRepository.INSTANCE.loadLatestSnapshot(context, true));
    }

    /**
     * Runs even when the test fails, so the server process never outlives its test.
     */
    @After
    public void stopServer() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Advances the clock in five 20 ms steps, 100 ms in all. Stepping lets a frame fire between
     * steps, which releases work queued behind a traversal; a single jump would run at most one
     * frame.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Depth-first search, root first, that returns the first TextView whose text equals the given
     * string exactly. contentEquals compares characters, so styled or spanned text still matches.
     * It does not check visibility. It returns null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same search by content description. String.valueOf turns a missing description into "null",
     * so a view without one never matches a real label.
     */
    private static View byDescription(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byDescription(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the type in pre-order, the root included, or null. saveSheet
     * depends on this: the first EditText in the sheet is taken as the value field.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the matched text view itself, not a clickable parent, and fails with the text in the
     * message when nothing shows it.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    /** Types value into the open alert sheet and saves it. */
    private static void saveSheet(RateoHubActivity hub, Dialog dialog, String value) {
        // The sheet is searched through the dialog's own window, because its views are not in the
        // activity's decor view.
        View sheet = dialog.getWindow().getDecorView();
        first(sheet, EditText.class).setText(value);
        click(sheet, hub.getString(R.string.action_save));
    }

    /**
     * Reads the store again on every call, so each assertion sees what the last action saved.
     */
    private List<Alert> alerts() {
        return PriceAlertStore.readAlerts(context);
    }

    /**
     * Opens the only alert row's overflow through its content description. It then calls the
     * popup's listener directly with the item of the given id; this test uses 1 for Edit and 2 for
     * Delete.
     */
    private static void menuItem(RateoHubActivity hub, int id) {
        byDescription(hub.getWindow().getDecorView(), hub.getString(R.string.alert_menu)).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    @Test
    public void usdAbove60000IsCreatedListedEditedDisabledAndDeleted() {
        // An empty alert list must show the empty-state text before anything is created.
        Intent intent = new Intent(context, RateoHubActivity.class).putExtra("rateo.destination", "alerts");
        RateoHubActivity hub = Robolectric.buildActivity(RateoHubActivity.class, intent).setup().get();
        idle();
        View screen = hub.getWindow().getDecorView();
        assertNotNull(find(screen, hub.getString(R.string.alert_empty)));

        // Create: "New alert", choose US Dollar, Above (the default), 60000, Save.
        click(screen, hub.getString(R.string.alert_new_title));
        // The sheet is held in a variable because the tile picker opens a second dialog on top of
        // it, and getLatestDialog then returns the picker.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.getWindow().getDecorView(), hub.getString(R.string.alert_pick_tile));
        // Finds the index of "cur_usd" in the hub's quote list. The picker row is then clicked at
        // that same index, so the picker's rows are taken to be in hub.quotes() order. If no quote
        // has that id, the loop runs off the end of the list and throws.
        List<MarketQuote> quotes = hub.quotes();
        int usd = 0;
        while (!"cur_usd".equals(quotes.get(usd).id)) {
            usd++;
        }
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(usd), usd, usd);
        idle();
        // On success, saving closes the sheet and stores exactly one alert with the defaults:
        // direction ABOVE, enabled.
        saveSheet(hub, sheet, "60000");
        assertFalse(sheet.isShowing());
        assertEquals(1, alerts().size());
        Alert created = alerts().get(0);
        assertEquals("cur_usd", created.tileId);
        assertEquals(AlertDirection.ABOVE, created.direction);
        assertEquals(Double.valueOf(60000.0), created.threshold);
        assertTrue(created.enabled);

        // Listed: its row shows the rate and the target.
        screen = hub.getWindow().getDecorView();
        assertNull(find(screen, hub.getString(R.string.alert_empty)));
        assertNotNull(find(screen, QuoteFormatter.title(hub, quotes.get(usd))));
        assertNotNull(find(screen, hub.getString(R.string.alert_describe_above,
                unnamed.PriceFormatter.format(hub, quotes.get(usd), 60000.0))));

        // Edit: the row's menu, Edit, 65000, Save: the same alert with a higher revision.
        menuItem(hub, 1);
        sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), hub.getString(R.string.alert_edit_title)));
        saveSheet(hub, sheet, "65000");
        assertFalse(sheet.isShowing());
        assertEquals(1, alerts().size());
        assertEquals(created.id, alerts().get(0).id);
        assertEquals(Double.valueOf(65000.0), alerts().get(0).threshold);
        assertEquals(created.revision + 1, alerts().get(0).revision);

        // Disable: the row's switch.
        MaterialSwitch enabled = (MaterialSwitch) byDescription(hub.getWindow().getDecorView(), hub.getString(R.string.alert_enabled_switch));
        enabled.performClick();
        idle();
        assertFalse(alerts().get(0).enabled);
        assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.alert_describe_above,
                unnamed.PriceFormatter.format(hub, quotes.get(usd), 65000.0)) + " \u00B7 " + hub.getString(R.string.alert_paused)));

        // Delete: the row's menu, Delete, confirmed.
        menuItem(hub, 2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, alerts().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(alerts().isEmpty());
        assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.alert_empty)));
    }

    /**
     * "Enable push alerts" turns push on and schedules the push-sync worker (what that worker does
     * with the stand-in, up and down, is PriceAlertTest's push-sync test). WorkManager gets an
     * executor that starts no worker, and is taken down after.
     */
    @Test
    public void enablingPushSchedulesThePushSyncWorker() throws Exception {
        // The executor drops every command, so enqueued work is recorded but no worker ever runs.
        // Initialization has to come before the hub is built, because the hub reaches WorkManager
        // through getInstance.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(command -> { }).build());
        try {
            Intent intent = new Intent(context, RateoHubActivity.class).putExtra("rateo.destination", "alerts");
            RateoHubActivity hub = Robolectric.buildActivity(RateoHubActivity.class, intent).setup().get();
            idle();
            click(hub.getWindow().getDecorView(), hub.getString(R.string.alert_push_enable));
            // Push opt-in is stored as "enabled" in the "rateo_price_alert_push" preferences.
            assertTrue(context.getSharedPreferences("rateo_price_alert_push", 0).getBoolean("enabled", false));
            assertEquals(hub.getString(R.string.alert_push_enabling), ShadowToast.getTextOfLatestToast());
            assertNotNull(find(hub.getWindow().getDecorView(), hub.getString(R.string.alert_push_on)));
            // Exactly one work item under the PUSH_SYNC unique name; WorkManager tags each request
            // with its worker's class name, which identifies the worker here.
            List<WorkInfo> sync = WorkManager.getInstance(context).getWorkInfosForUniqueWork(SnapshotStore.PUSH_SYNC)
                    .get(10, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(1, sync.size());
            assertTrue(sync.get(0).getTags().contains(PriceAlertPushSyncWorker.class.getName()));
        } finally {
            // Cancels the work, then clears WorkManagerImpl's static default instance by
            // reflection. Without this, the next WorkManager.initialize in the same process would
            // throw, because an instance already exists.
            WorkManager.getInstance(context).cancelAllWork();
            java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
