package unnamed;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
                final MainActivity mainActivity = (MainActivity) target;
                final MarketQuote marketQuote = (MarketQuote) first;
                final ArrayList<String> list = (ArrayList<String>) second;
                TileVisibility.applyMarketSelection(mainActivity, marketQuote.id, true, list);
                // The revision is read again after applyMarketSelection, so reloadTiles sees any
                // revision that call stored in "rate_tiles_visibility_v1".
                mainActivity.tilesRevision = mainActivity.getSharedPreferences("rate_tiles_visibility_v1", 0).getInt("revision", 0);
                mainActivity.reloadTiles();
                return;
            }
            case 1: {
                // builds and shows the widget appearance dialog
                final RateoHubActivity rateoHubActivity = (RateoHubActivity) target;
                final CheckedItems savedTheme = (CheckedItems) first;
                final CheckedItems savedRefresh = (CheckedItems) second;
                final ThemeSetting initialTheme = (ThemeSetting) savedTheme.value;
                final String refreshMode = (String) savedRefresh.value;
                // The dialog edits only themeDraft and refreshDraft. The saved holders are passed
                // to SaveAction, which the save button receives together with both drafts.
                final SaveAction saveAction = new SaveAction(savedTheme, savedRefresh);
                rateoHubActivity.getClass();
                final CheckedItems themeDraft = new CheckedItems();
                themeDraft.value = initialTheme;
                final CheckedItems refreshDraft = new CheckedItems();
                refreshDraft.value = refreshMode;
                final BottomSheetDialog dialog = new BottomSheetDialog(rateoHubActivity);
                final LinearLayout root = StringConcat.newLinearLayout(rateoHubActivity, 1);
                root.setPadding(rateoHubActivity.dp(18), rateoHubActivity.dp(16), rateoHubActivity.dp(18), rateoHubActivity.dp(18));
                root.setBackgroundColor(rateoHubActivity.getBackgroundColor());
                root.setLayoutDirection(rateoHubActivity.isPersianLocale() ? 1 : 0);
                final ThemeSetting currentTheme = (ThemeSetting) themeDraft.value;
                final SelectionListener selectionListener = new SelectionListener(themeDraft, 0);
                final String currentRefresh = (String) refreshDraft.value;
                final SelectionListener refreshSelectionListener = new SelectionListener(refreshDraft, 1);
                // previewTheme starts from the draft theme. The radio group, sliders and swatches
                // below change it, and they also get selectionListener, which is bound to
                // themeDraft.
                final CheckedItems previewTheme = new CheckedItems();
                previewTheme.value = currentTheme;
                final LinearLayout container = StringConcat.newLinearLayout(rateoHubActivity, 1);
                container.setPadding(rateoHubActivity.dp(12), rateoHubActivity.dp(10), rateoHubActivity.dp(12), rateoHubActivity.dp(9));
                final GradientDrawable background = new GradientDrawable();
                background.setColor(rateoHubActivity.getCardBackgroundColor());
                background.setStroke(rateoHubActivity.dp(1), rateoHubActivity.getStrokeColor());
                background.setCornerRadius((float) rateoHubActivity.dp(16));
                container.setBackground(background);
                final String appearanceTitle = rateoHubActivity.getString(R.string.widget_appearance_title);
                appearanceTitle.getClass();
                container.addView(rateoHubActivity.createLabel(appearanceTitle, 12.0f, rateoHubActivity.getPrimaryTextColor(), true));
                final TextView textView = new TextView(rateoHubActivity);
                // Sample text. The theme radio group, slider rows and swatches all receive this
                // view.
                textView.setText("Rateo  \u2022  187,600");
                textView.setTextSize(13.0f);
                textView.setTypeface(Typeface.create((Typeface) rateoHubActivity.appFont.getValue(), 1));
                textView.setGravity(17);
                textView.setPadding(rateoHubActivity.dp(12), rateoHubActivity.dp(7), rateoHubActivity.dp(12), rateoHubActivity.dp(7));
                // -1 is MATCH_PARENT: full width, 40dp tall.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, rateoHubActivity.dp(40));
                layoutParams.topMargin = rateoHubActivity.dp(6);
                layoutParams.bottomMargin = rateoHubActivity.dp(5);
                container.addView(textView, layoutParams);
                final RadioGroup radioGroup = new RadioGroup(rateoHubActivity);
                radioGroup.setOrientation(0);
                radioGroup.setGravity(16);
                // Maps each generated button id to its stored key, "dark" or "light". The ids come
                // from generateViewId at runtime, so this map is the only link from a checked id
                // back to a key.
                final LinkedHashMap themeValues = new LinkedHashMap();
                // Stays -1 when no key equals the current theme's key. The group is then left with
                // nothing checked.
                int checkedThemeId = -1;
                for (final Object item : Arrays.asList(new Pair[] { new Pair("dark", Integer.valueOf(R.string.widget_appearance_dark)), new Pair("light", Integer.valueOf(R.string.widget_appearance_light)) })) {
                    final Pair option = (Pair) item;
                    final String modeValue = (String) option.getFirst();
                    final int labelText = ((Number) option.getSecond()).intValue();
                    final RadioButton radioButton = new RadioButton(rateoHubActivity);
                    radioButton.setId(View.generateViewId());
                    themeValues.put(radioButton.getId(), modeValue);
                    if (((ThemeSetting) previewTheme.value).getKey().equals(modeValue)) {
                        checkedThemeId = radioButton.getId();
                    }
                    radioButton.setText(rateoHubActivity.getString(labelText));
                    radioButton.setTextSize(10.5f);
                    radioButton.setTextColor(rateoHubActivity.getPrimaryTextColor());
                    // Width 0 with weight 1 gives both buttons an equal share of the row.
                    radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, rateoHubActivity.dp(36), 1.0f));
                }
                if (checkedThemeId != -1) {
                    // The initial check happens before the listener is attached, so opening the
                    // dialog does not report a change.
                    radioGroup.check(checkedThemeId);
                }
                radioGroup.setOnCheckedChangeListener(new ThemeCheckedListener(themeValues, previewTheme, textView, selectionListener, rateoHubActivity));
                container.addView(radioGroup);
                RateoHubActivity.addSliderRow(rateoHubActivity, container, textView, previewTheme, selectionListener, new SliderLabel(rateoHubActivity, previewTheme, 0), ThemeSetting.OPACITY_STEPS, new SliderChangeListener(previewTheme, 0), new SelectionListener(previewTheme, 2));
                RateoHubActivity.addSliderRow(rateoHubActivity, container, textView, previewTheme, selectionListener, new SliderLabel(rateoHubActivity, previewTheme, 1), ThemeSetting.TEXT_SCALE_STEPS, new SliderChangeListener(previewTheme, 1), new SelectionListener(previewTheme, 3));
                final String colorTitle = rateoHubActivity.getString(R.string.widget_appearance_color);
                colorTitle.getClass();
                container.addView(rateoHubActivity.createLabel(colorTitle, 10.0f, rateoHubActivity.getSecondaryTextColor(), false));
                final LinearLayout swatches = new LinearLayout(rateoHubActivity);
                swatches.setOrientation(0);
                swatches.setGravity(16);
                final ArrayList<TextView> paletteViews = new ArrayList<TextView>();
                int nextIndex = 0;
                for (final int paletteColor : ColorPalette.COLORS) {
                    // paletteIndex is zero-based. The content description uses nextIndex after the
                    // increment, so the first swatch has index 0 and is announced as number 1.
                    final int paletteIndex = nextIndex++;
                    final TextView swatchView = new TextView(rateoHubActivity);
                    swatchView.setGravity(17);
                    swatchView.setTextColor(-1);
                    swatchView.setTypeface(Typeface.DEFAULT_BOLD);
                    swatchView.setContentDescription(rateoHubActivity.getString(R.string.widget_appearance_color_number, new Object[] { nextIndex }));
                    swatchView.setOnClickListener(new ColorSwatchClickListener(previewTheme, paletteIndex, paletteViews, rateoHubActivity, textView, selectionListener));
                    final LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(rateoHubActivity.dp(28), rateoHubActivity.dp(28));
                    swatchParams.setMarginEnd(rateoHubActivity.dp(9));
                    swatches.addView(swatchView, swatchParams);
                    paletteViews.add(swatchView);
                }
                container.addView(swatches, new LinearLayout.LayoutParams(-1, rateoHubActivity.dp(34)));
                // Initial swatch state and preview colour are applied once, after every swatch
                // exists in paletteViews.
                RateoHubActivity.markSelectedSwatch(paletteViews, previewTheme, rateoHubActivity);
                RateoHubActivity.applyColorSwatch(textView, previewTheme, selectionListener, rateoHubActivity);
                final String refreshTitle = rateoHubActivity.getString(R.string.widget_refresh_title);
                refreshTitle.getClass();
                final TextView sectionTitle = rateoHubActivity.createLabel(refreshTitle, 11.0f, rateoHubActivity.getPrimaryTextColor(), true);
                sectionTitle.setPadding(0, rateoHubActivity.dp(5), 0, 0);
                container.addView(sectionTitle);
                final RadioGroup refreshGroup = new RadioGroup(rateoHubActivity);
                refreshGroup.setOrientation(0);
                final LinkedHashMap refreshValues = new LinkedHashMap();
                int checkedRefreshId = -1;
                for (final Object item : Arrays.asList(new Pair[] { new Pair("hourly", Integer.valueOf(R.string.widget_refresh_hourly)), new Pair("manual", Integer.valueOf(R.string.widget_refresh_manual)) })) {
                    final Pair option = (Pair) item;
                    final String refreshValue = (String) option.getFirst();
                    final int refreshLabel = ((Number) option.getSecond()).intValue();
                    final RadioButton refreshButton = new RadioButton(rateoHubActivity);
                    refreshButton.setId(View.generateViewId());
                    refreshValues.put(refreshButton.getId(), refreshValue);
                    // If the stored refresh value is neither "hourly" nor "manual", no button is
                    // checked.
                    if (Intrinsics.areEqual(currentRefresh, refreshValue)) {
                        checkedRefreshId = refreshButton.getId();
                    }
                    refreshButton.setText(rateoHubActivity.getString(refreshLabel));
                    refreshButton.setTextSize(10.0f);
                    refreshButton.setTextColor(rateoHubActivity.getPrimaryTextColor());
                    refreshGroup.addView(refreshButton, new RadioGroup.LayoutParams(0, rateoHubActivity.dp(50), 1.0f));
                }
                if (checkedRefreshId != -1) {
                    // Checked before the listener at the next step is attached, for the same
                    // reason as the theme group.
                    refreshGroup.check(checkedRefreshId);
                }
                refreshGroup.setOnCheckedChangeListener(new RefreshCheckedListener(refreshValues, refreshSelectionListener, 2));
                container.addView(refreshGroup);
                final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
                containerParams.topMargin = rateoHubActivity.dp(8);
                root.addView(container, containerParams);
                final String saveLabel = rateoHubActivity.getString(R.string.action_save);
                saveLabel.getClass();
                final View saveButton = rateoHubActivity.createButton(saveLabel, true);
                saveButton.setOnClickListener(new DialogActionListener(saveAction, themeDraft, refreshDraft, dialog, 0));
                final LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(-1, rateoHubActivity.dp(52));
                saveParams.topMargin = rateoHubActivity.dp(10);
                root.addView(saveButton, saveParams);
                dialog.setContentView(root);
                dialog.setOnShowListener(new DialogShowListener(dialog, 0));
                dialog.show();
                return;
            }
            case 2: {
                final MaterialSwitch switchView = (MaterialSwitch) target;
                final RateoHubActivity rateoHubActivity = (RateoHubActivity) first;
                final Alert alert = (Alert) second;
                // CompoundButton toggles before its click listener runs, so isChecked is the new
                // state. Turning the switch off disables the alert at once. Turning it on reverts
                // the switch and leaves enabling to the permission callback.
                if (!switchView.isChecked()) {
                    PriceAlerts.setAlertEnabled(rateoHubActivity, alert.id, false);
                    final String alertId = alert.id;
                    alertId.getClass();
                    final NotificationManagerCompat notifications = NotificationManagerCompat.from(rateoHubActivity);
                    // The sign bit is cleared so the notification id is never negative. For
                    // example, a hash of -5 (0xFFFFFFFB) gives 2147483643.
                    notifications.cancel(alertId.hashCode() & Integer.MAX_VALUE);
                    notifications.cancel(1380013125);
                    SnapshotStore.scheduleAlertCheck(rateoHubActivity);
                    rateoHubActivity.renderAlerts();
                } else {
                    switchView.setChecked(false);
                    rateoHubActivity.requestNotificationPermission(new PermissionCallback(5, rateoHubActivity, alert));
                }
                return;
            }
            default: {
                final RateoHubActivity rateoHubActivity = (RateoHubActivity) target;
                final QuietHours quietHours = (QuietHours) first;
                final CompoundButton quietSwitch = (MaterialSwitch) second;
                // The Kotlin copy mask 6 (binary 110) keeps the existing second and third values,
                // startMinute and endMinute. Only enabled is replaced, and the two zeros passed
                // are ignored.
                final QuietHours updated = QuietHours.copy(quietHours, quietSwitch.isChecked(), 0, 0, 6);
                final SharedPreferences sharedPreferences = rateoHubActivity.getApplicationContext().getSharedPreferences("rateo_price_alert_settings", 0);
                sharedPreferences.getClass();
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("quiet_enabled", updated.enabled);
                // Minutes of the day, 0 to 1439 (24 × 60 − 1). For example, 1500 is stored as
                // 1439.
                edit.putInt("quiet_start_minute", RangesKt.coerceIn(updated.startMinute, 0, 1439));
                edit.putInt("quiet_end_minute", RangesKt.coerceIn(updated.endMinute, 0, 1439));
                // apply updates the in-memory preferences at once and writes to disk later, so
                // renderAlerts already reads the new values.
                edit.apply();
                rateoHubActivity.renderAlerts();
                return;
            }
        }
    }
}
