/*
 * One click listener type serving four actions, chosen by mode. Mode 0 applies a market selection
 * to the tile list and reloads it. Mode 1 builds and shows a bottom sheet for widget appearance
 * and refresh interval. In that sheet the controls edit draft holders, and only the save button
 * hands the drafts to the save action. Mode 2 turns a price alert off, or resets its switch and
 * requests notification permission. Other modes store the quiet-hours switch state in preferences
 * and redraw the alerts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import rateo.app.R;

/**
 * Dispatches on mode, and the field types depend on it. Mode 0 expects MainActivity, MarketQuote
 * and ArrayList. Mode 1 expects RateoHubActivity and two CheckedItems. Mode 2 expects MaterialSwitch,
 * RateoHubActivity and Alert. Any other value expects RateoHubActivity, QuietHours and MaterialSwitch.
 * A wrong type only fails with ClassCastException when the view is clicked, not in the
 * constructor.
 */
public final class WidgetSettingsClickListener implements View.OnClickListener {
    // target, first and second are interpreted according to mode
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object first;
    public final Object second;

    public WidgetSettingsClickListener(KeyEvent.Callback target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        final int mode = this.mode;
        final Object second = this.second;
        final Object first = this.first;
        final KeyEvent.Callback target = this.target;
        switch (mode) {
            case 0: {
                final MainActivity activity = (MainActivity) target;
                final MarketQuote quote = (MarketQuote) first;
                final ArrayList<String> allKeys = (ArrayList<String>) second;
                TileVisibility.applyMarketSelection(activity, quote.id, true, allKeys);
                // Read after the selection is applied, so reloadTiles sees the revision stored at
                // that point, or 0 when none is stored.
                activity.tilesRevision = activity.getSharedPreferences(TileVisibility.TILE_PREFS, Context.MODE_PRIVATE).getInt("revision", 0);
                activity.reloadTiles();
                return;
            }
            case 1: {
                // builds and shows the widget appearance dialog
                final RateoHubActivity hub = (RateoHubActivity) target;
                final CheckedItems savedTheme = (CheckedItems) first;
                final CheckedItems savedRefresh = (CheckedItems) second;
                final ThemeSetting initialTheme = (ThemeSetting) savedTheme.value;
                final String refreshMode = (String) savedRefresh.value;
                // SaveAction keeps the saved holders. The drafts reach it later through the save
                // button's listener.
                final SaveAction saveAction = new SaveAction(savedTheme, savedRefresh);
                hub.getClass();
                // Separate draft holders start from the saved values. The selection listeners are
                // built on these drafts, not on the saved holders.
                final CheckedItems themeDraft = new CheckedItems();
                themeDraft.value = initialTheme;
                final CheckedItems refreshDraft = new CheckedItems();
                refreshDraft.value = refreshMode;
                final BottomSheetDialog dialog = new BottomSheetDialog(hub);
                final LinearLayout root = new LinearLayout(hub);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(hub.dp(18), hub.dp(16), hub.dp(18), hub.dp(18));
                root.setBackgroundColor(hub.getBackgroundColor());
                // A Persian locale lays the sheet out right-to-left.
                root.setLayoutDirection(hub.isPersianLocale() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
                final ThemeSetting currentTheme = (ThemeSetting) themeDraft.value;
                final SelectionListener selectionListener = new SelectionListener(themeDraft, 0);
                final String currentRefresh = (String) refreshDraft.value;
                final SelectionListener refreshSelectionListener = new SelectionListener(refreshDraft, 1);
                // A third holder starts at the draft theme. The theme radios, sliders and swatches
                // edit this holder, and each also receives the theme draft's selection listener.
                final CheckedItems previewTheme = new CheckedItems();
                previewTheme.value = currentTheme;
                final LinearLayout container = new LinearLayout(hub);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(hub.dp(12), hub.dp(10), hub.dp(12), hub.dp(9));
                final GradientDrawable background = new GradientDrawable();
                background.setColor(hub.getCardBackgroundColor());
                background.setStroke(hub.dp(1), hub.getStrokeColor());
                background.setCornerRadius(hub.dp(16));
                container.setBackground(background);
                final String appearanceTitle = hub.getString(R.string.widget_appearance_title);
                appearanceTitle.getClass();
                container.addView(hub.createLabel(appearanceTitle, 12.0f, hub.getPrimaryTextColor(), true));
                final TextView textView = new TextView(hub);
                // Fixed sample text that the theme controls restyle as a live preview.
                textView.setText("Rateo  \u2022  187,600");
                textView.setTextSize(13.0f);
                textView.setTypeface(Typeface.create((Typeface) hub.appFont.getValue(), Typeface.BOLD));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(hub.dp(12), hub.dp(7), hub.dp(12), hub.dp(7));
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(40));
                layoutParams.topMargin = hub.dp(6);
                layoutParams.bottomMargin = hub.dp(5);
                container.addView(textView, layoutParams);
                final RadioGroup radioGroup = new RadioGroup(hub);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                radioGroup.setGravity(Gravity.CENTER_VERTICAL);
                // Maps each generated button id to its theme key, so a checked id can be turned
                // back into "dark" or "light".
                final LinkedHashMap themeValues = new LinkedHashMap();
                int checkedThemeId = -1;
                for (final Object item : Arrays.asList(new Pair[] { new Pair("dark", Integer.valueOf(R.string.widget_appearance_dark)), new Pair("light", Integer.valueOf(R.string.widget_appearance_light)) })) {
                    final Pair option = (Pair) item;
                    final String modeValue = (String) option.getFirst();
                    final int labelText = ((Number) option.getSecond()).intValue();
                    final RadioButton radioButton = new RadioButton(hub);
                    radioButton.setId(View.generateViewId());
                    themeValues.put(radioButton.getId(), modeValue);
                    // The preview theme's key picks the initially checked button. A key other than
                    // these two leaves -1, and nothing is checked.
                    if (((ThemeSetting) previewTheme.value).getKey().equals(modeValue)) {
                        checkedThemeId = radioButton.getId();
                    }
                    radioButton.setText(hub.getString(labelText));
                    radioButton.setTextSize(10.5f);
                    radioButton.setTextColor(hub.getPrimaryTextColor());
                    radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, hub.dp(36), 1.0f));
                }
                // check runs before the listener is attached, so setting the initial choice does
                // not fire the listener.
                if (checkedThemeId != -1) {
                    radioGroup.check(checkedThemeId);
                }
                radioGroup.setOnCheckedChangeListener(new ThemeCheckedListener(themeValues, previewTheme, textView, selectionListener, hub));
                container.addView(radioGroup);
                // The opacity and text-scale rows share the preview text and theme holder. They
                // differ in their step table and in the int each listener is built with.
                RateoHubActivity.addSliderRow(hub, container, textView, previewTheme, selectionListener, new SliderLabel(hub, previewTheme, 0), ThemeSetting.OPACITY_STEPS, new SliderChangeListener(previewTheme, 0), new SelectionListener(previewTheme, 2));
                RateoHubActivity.addSliderRow(hub, container, textView, previewTheme, selectionListener, new SliderLabel(hub, previewTheme, 1), ThemeSetting.TEXT_SCALE_STEPS, new SliderChangeListener(previewTheme, 1), new SelectionListener(previewTheme, 3));
                final String colorTitle = hub.getString(R.string.widget_appearance_color);
                colorTitle.getClass();
                container.addView(hub.createLabel(colorTitle, 10.0f, hub.getSecondaryTextColor(), false));
                final LinearLayout swatches = new LinearLayout(hub);
                swatches.setOrientation(LinearLayout.HORIZONTAL);
                swatches.setGravity(Gravity.CENTER_VERTICAL);
                final ArrayList<TextView> paletteViews = new ArrayList<TextView>();
                int nextIndex = 0;
                for (final int paletteColor : ColorPalette.COLORS) {
                    // paletteIndex is zero-based and goes to the listener. nextIndex has already
                    // been incremented, so the content description numbers swatches from 1; the
                    // first swatch is index 0 but is described as color 1.
                    final int paletteIndex = nextIndex++;
                    final TextView swatchView = new TextView(hub);
                    swatchView.setGravity(Gravity.CENTER);
                    swatchView.setTextColor(Color.WHITE);
                    swatchView.setTypeface(Typeface.DEFAULT_BOLD);
                    swatchView.setContentDescription(hub.getString(R.string.widget_appearance_color_number, new Object[] { nextIndex }));
                    // Every swatch listener gets the same paletteViews list. The list fills as
                    // this loop runs, so it holds all swatches before any click can happen.
                    swatchView.setOnClickListener(new ColorSwatchClickListener(previewTheme, paletteIndex, paletteViews, hub, textView, selectionListener));
                    final LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(hub.dp(28), hub.dp(28));
                    swatchParams.setMarginEnd(hub.dp(9));
                    swatches.addView(swatchView, swatchParams);
                    paletteViews.add(swatchView);
                }
                container.addView(swatches, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(34)));
                // Marking and preview styling run once, after all swatches exist, so the initial
                // color shows without a click.
                RateoHubActivity.markSelectedSwatch(paletteViews, previewTheme, hub);
                RateoHubActivity.applyColorSwatch(textView, previewTheme, selectionListener, hub);
                final String refreshTitle = hub.getString(R.string.widget_refresh_title);
                refreshTitle.getClass();
                final TextView sectionTitle = hub.createLabel(refreshTitle, 11.0f, hub.getPrimaryTextColor(), true);
                sectionTitle.setPadding(0, hub.dp(5), 0, 0);
                container.addView(sectionTitle);
                final RadioGroup refreshGroup = new RadioGroup(hub);
                refreshGroup.setOrientation(LinearLayout.HORIZONTAL);
                final LinkedHashMap refreshValues = new LinkedHashMap();
                int checkedRefreshId = -1;
                for (final Object item : Arrays.asList(new Pair[] { new Pair("hourly", Integer.valueOf(R.string.widget_refresh_hourly)), new Pair("manual", Integer.valueOf(R.string.widget_refresh_manual)) })) {
                    final Pair option = (Pair) item;
                    final String refreshValue = (String) option.getFirst();
                    final int refreshLabel = ((Number) option.getSecond()).intValue();
                    final RadioButton refreshButton = new RadioButton(hub);
                    refreshButton.setId(View.generateViewId());
                    refreshValues.put(refreshButton.getId(), refreshValue);
                    // areEqual accepts null, so a null saved refresh mode matches neither option
                    // and nothing is checked.
                    if (Intrinsics.areEqual(currentRefresh, refreshValue)) {
                        checkedRefreshId = refreshButton.getId();
                    }
                    refreshButton.setText(hub.getString(refreshLabel));
                    refreshButton.setTextSize(10.0f);
                    refreshButton.setTextColor(hub.getPrimaryTextColor());
                    refreshGroup.addView(refreshButton, new RadioGroup.LayoutParams(0, hub.dp(50), 1.0f));
                }
                if (checkedRefreshId != -1) {
                    refreshGroup.check(checkedRefreshId);
                }
                // Refresh choices are written to the refresh draft through its own selection
                // listener, not to the preview theme.
                refreshGroup.setOnCheckedChangeListener(new RefreshCheckedListener(refreshValues, refreshSelectionListener, 2));
                container.addView(refreshGroup);
                final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                containerParams.topMargin = hub.dp(8);
                root.addView(container, containerParams);
                final String saveLabel = hub.getString(R.string.action_save);
                saveLabel.getClass();
                final View saveButton = hub.createButton(saveLabel, true);
                // This listener is the only path by which the drafts reach the save action; it is
                // given them together with the dialog.
                saveButton.setOnClickListener(new DialogActionListener(saveAction, themeDraft, refreshDraft, dialog, 0));
                final LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(52));
                saveParams.topMargin = hub.dp(10);
                root.addView(saveButton, saveParams);
                dialog.setContentView(root);
                dialog.setOnShowListener(new DialogShowListener(dialog, 0));
                dialog.show();
                return;
            }
            case 2: {
                final MaterialSwitch switchView = (MaterialSwitch) target;
                final RateoHubActivity hub = (RateoHubActivity) first;
                final Alert alert = (Alert) second;
                // A switch has already toggled when its click arrives, so unchecked here means the
                // user just turned the alert off.
                if (!switchView.isChecked()) {
                    PriceAlerts.setAlertEnabled(hub, alert.id, false);
                    final String alertId = alert.id;
                    alertId.getClass();
                    final NotificationManagerCompat notifications = NotificationManagerCompat.from(hub);
                    // The notification id is the alert id's hash with the sign bit cleared, so it
                    // is never negative. For example, a hash of -5 becomes 2147483643.
                    notifications.cancel(alertId.hashCode() & Integer.MAX_VALUE);
                    notifications.cancel(1380013125);
                    // The alert check is rescheduled and the list redrawn only after the disabled
                    // state is stored.
                    SnapshotStore.scheduleAlertCheck(hub);
                    hub.renderAlerts();
                } else {
                    // Turning an alert on waits for permission. The switch goes back to off, and a
                    // PermissionCallback built with the hub and alert is passed to the request.
                    switchView.setChecked(false);
                    hub.requestNotificationPermission(new PermissionCallback(5, hub, alert));
                }
                return;
            }
            default: {
                final RateoHubActivity hub = (RateoHubActivity) target;
                final QuietHours quietHours = (QuietHours) first;
                final CompoundButton quietSwitch = (MaterialSwitch) second;
                // A copy of the quiet hours carrying the switch's checked state is built, and that
                // copy is what gets stored.
                final QuietHours updated = QuietHours.copy(quietHours, quietSwitch.isChecked(), 0, 0, 6);
                final SharedPreferences sharedPreferences = hub.getApplicationContext().getSharedPreferences("rateo_price_alert_settings", Context.MODE_PRIVATE);
                sharedPreferences.getClass();
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("quiet_enabled", updated.enabled);
                // Minutes are clamped to 0..1439, the minutes of one day. For example, 1500 is
                // stored as 1439 and -10 as 0.
                editor.putInt("quiet_start_minute", RangesKt.coerceIn(updated.startMinute, 0, 1439));
                editor.putInt("quiet_end_minute", RangesKt.coerceIn(updated.endMinute, 0, 1439));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so reads made right afterwards see the new values.
                editor.apply();
                hub.renderAlerts();
                return;
            }
        }
    }
}
