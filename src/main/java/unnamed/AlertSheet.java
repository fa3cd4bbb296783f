/*
 * Two unrelated roles share this class. The four-argument constructor and run() add a pulse
 * group's title badge to a container. The three-argument constructor and open() build a bottom
 * sheet that creates or edits one price alert: pickTile swaps the chosen quote and relabels the
 * tile button, and the Save click validates the input and calls save. save rewrites the stored
 * alert list under PriceAlerts.lock, schedules an alert check and re-renders the hub's list. Each
 * constructor sets only its own role's fields, so the other role's fields stay null or false.
 */
package unnamed;

import android.widget.LinearLayout;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import rateo.app.R;

/**
 * The pulse rows use this as the task that adds a group's title badge to its container (queued by
 * MainActivity.renderPulseRows before the group's rows). The hub's alert sheet members share the
 * name.
 */
public final class AlertSheet implements Runnable {
    public LinearLayout container;
    public PulseAccordionRenderer factory;
    public PulseGroup group;
    public boolean rtl;

    public AlertSheet(LinearLayout container, PulseAccordionRenderer factory, PulseGroup group, boolean rtl) {
        this.container = container;
        this.factory = factory;
        this.group = group;
        this.rtl = rtl;
    }

    @Override
    public final void run() {
        // A task built without a container does nothing.
        if (container == null) {
            return;
        }
        container.addView(factory.buildGroupTitle(group.title, factory.createTextColors(), rtl));
    }

    // ---- The hub's alert sheet: create or edit one price alert. ----

    public RateoHubActivity hub;
    public Alert alert;
    public MarketQuote quote;
    public Dialog dialog;

    /** The sheet for alert (null for a new one), preset to quote when it is given. */
    public AlertSheet(RateoHubActivity hub, Alert alert, MarketQuote quote) {
        this.hub = hub;
        this.alert = alert;
        this.quote = quote;
        // When editing without a given quote, the quote is looked up by the alert's tileId; if
        // that lookup gives null, Save shows the pick-tile toast until a tile is chosen.
        if (quote == null && alert != null) {
            this.quote = hub.findQuote(alert.tileId);
        }
    }

    /** Shows the sheet: tile, kind (price target or % change in a window), direction, value, sound. */
    public final void open() {
        // Copied into finals so the anonymous listeners can use them. The quote is not copied: the
        // Save listener reads AlertSheet.this.quote because pickTile can replace it while the
        // sheet is open.
        final RateoHubActivity hub = this.hub;
        final Alert alert = this.alert;
        final BottomSheetDialog sheet = new BottomSheetDialog(hub);
        this.dialog = sheet;
        LinearLayout root = new LinearLayout(hub);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(hub.dp(18), hub.dp(16), hub.dp(18), hub.dp(18));
        root.setBackgroundColor(hub.getBackgroundColor());
        root.setLayoutDirection(hub.isPersianLocale() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        root.addView(hub.createLabel(hub.getString(alert == null ? R.string.alert_new_title : R.string.alert_edit_title), 15f, hub.getPrimaryTextColor(), true));

        final MaterialButton tileButton = hub.createButton(tileText(), false);
        tileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTile(tileButton);
            }
        });
        root.addView(tileButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(48)));

        final RadioGroup kindGroup = new RadioGroup(hub);
        kindGroup.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton priceKind = radio(R.string.alert_kind_price);
        final RadioButton percentKind = radio(R.string.alert_kind_percent);
        kindGroup.addView(priceKind, new RadioGroup.LayoutParams(0, hub.dp(40), 1f));
        kindGroup.addView(percentKind, new RadioGroup.LayoutParams(0, hub.dp(40), 1f));
        // A new alert starts on price target; only an existing PERCENT_CHANGE_WINDOW alert
        // preselects the percent kind.
        kindGroup.check(alert != null && alert.kind == AlertKind.PERCENT_CHANGE_WINDOW ? percentKind.getId() : priceKind.getId());
        root.addView(kindGroup);

        final RadioGroup directionGroup = new RadioGroup(hub);
        directionGroup.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton above = radio(R.string.alert_direction_above);
        final RadioButton below = radio(R.string.alert_direction_below);
        directionGroup.addView(above, new RadioGroup.LayoutParams(0, hub.dp(40), 1f));
        directionGroup.addView(below, new RadioGroup.LayoutParams(0, hub.dp(40), 1f));
        // Only BELOW preselects the below button. ABOVE and BOTH both show as above, and saving
        // then writes ABOVE, because the Save click maps every other choice to ABOVE.
        directionGroup.check(alert != null && alert.direction == AlertDirection.BELOW ? below.getId() : above.getId());
        root.addView(directionGroup);

        final EditText valueInput = new EditText(hub);
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        valueInput.setHint(R.string.alert_value_hint);
        valueInput.setTextColor(hub.getPrimaryTextColor());
        // The value is prefilled from the alert's threshold, else from the quote's current rate,
        // else left empty.
        if (alert != null && alert.threshold != null) {
            valueInput.setText(plain(alert.threshold));
        } else {
            Double rate = PriceFormatter.rateOf(this.quote);
            if (rate != null) {
                valueInput.setText(plain(rate));
            }
        }
        root.addView(valueInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(52)));

        final MaterialSwitch soundSwitch = new MaterialSwitch(hub);
        soundSwitch.setText(R.string.alert_sound);
        soundSwitch.setTextColor(hub.getPrimaryTextColor());
        // Sound is on for a new alert and follows soundEnabled when editing.
        soundSwitch.setChecked(alert == null || alert.soundEnabled);
        root.addView(soundSwitch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(48)));

        MaterialButton save = hub.createButton(hub.getString(R.string.action_save), true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quote is checked before the value, so a missing tile is reported first. An
                // unparsable value (null) or one at or below zero is flagged on the field. In both
                // cases the sheet stays open.
                Double value = parse(valueInput.getText().toString());
                if (AlertSheet.this.quote == null) {
                    Toast.makeText(hub, R.string.alert_pick_tile, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (value == null || value <= 0.0) {
                    valueInput.setError(hub.getString(R.string.alert_value_invalid));
                    return;
                }
                boolean percent = kindGroup.getCheckedRadioButtonId() == percentKind.getId();
                AlertDirection direction = directionGroup.getCheckedRadioButtonId() == below.getId() ? AlertDirection.BELOW : AlertDirection.ABOVE;
                save(percent ? AlertKind.PERCENT_CHANGE_WINDOW : AlertKind.PRICE_TARGET, direction, value, soundSwitch.isChecked());
                // The sheet is dismissed only after save has written the alert.
                sheet.dismiss();
            }
        });
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hub.dp(52));
        saveParams.topMargin = hub.dp(10);
        root.addView(save, saveParams);
        sheet.setContentView(root);
        sheet.setOnShowListener(new DialogShowListener(sheet, 0));
        hub.currentDialog = sheet;
        sheet.show();
    }

    /** Writes the alert (a new one, or the edited one under its id with a higher revision). */
    public final void save(AlertKind kind, AlertDirection direction, double value, boolean sound) {
        MarketQuote quote = this.quote;
        Alert old = this.alert;
        // Editing keeps the old id, so the store replaces that entry. The quote's symbol fills
        // symbol, alternateSymbol and tileCode. A percent alert gets a 1440-minute window and a
        // price alert none. Every other setting is reset: FIXED mode, MEDIUM sensitivity, REARM at
        // 0.5 percent with 60 minutes, enabled and armed. Evaluation state is cleared and
        // freshness becomes UNKNOWN. The revision goes from, say, 3 to 4 (1 for a new alert), and
        // activeFromMs is set to now so older observations are ignored.
        Alert updated = new Alert(old != null ? old.id : UUID.randomUUID().toString(), quote.symbol, quote.symbol,
                quote.id, quote.symbol, QuoteFormatter.title(this.hub, quote), kind, direction, value,
                kind == AlertKind.PERCENT_CHANGE_WINDOW ? Integer.valueOf(1440) : null, AlertMode.FIXED,
                AlertSensitivity.MEDIUM, RearmMode.REARM, 0.5, 60, sound, true, true, null, null, null, null, null,
                QuoteStatus.UNKNOWN, null, old != null ? old.revision + 1 : 1L, System.currentTimeMillis());
        // The read, merge and write happen under one lock, so another writer holding
        // PriceAlerts.lock cannot slip a change in between and have it overwritten.
        synchronized (PriceAlerts.lock) {
            List<Alert> alerts = PriceAlertStore.readAlerts(this.hub);
            ArrayList<Alert> list = new ArrayList<>();
            boolean replaced = false;
            // Entries keep their order, and every stored entry with the same id is replaced by
            // updated. If nothing matched, the alert is appended at the end.
            for (Alert stored : alerts) {
                if (stored.id.equals(updated.id)) {
                    list.add(updated);
                    replaced = true;
                } else {
                    list.add(stored);
                }
            }
            if (!replaced) {
                list.add(updated);
            }
            PriceAlertStore.writeAlerts(this.hub, list);
        }
        // Scheduled after the write so the check sees the saved alert.
        SnapshotStore.scheduleAlertCheck(this.hub);
        Toast.makeText(this.hub, R.string.alert_saved, Toast.LENGTH_SHORT).show();
        this.hub.renderAlerts();
    }

    private void pickTile(final MaterialButton tileButton) {
        final List<MarketQuote> quotes = this.hub.quotes();
        // With no quotes loaded, only a toast is shown and no picker opens.
        if (quotes.isEmpty()) {
            Toast.makeText(this.hub, R.string.widget_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence[] labels = new CharSequence[quotes.size()];
        for (int i = 0; i < quotes.size(); i++) {
            labels[i] = QuoteFormatter.title(this.hub, quotes.get(i));
        }
        new AlertDialog.Builder(this.hub).setTitle(R.string.alert_pick_tile).setItems(labels, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int which) {
                // which indexes the same quotes list the labels were built from, so label i and
                // quote i match.
                AlertSheet.this.quote = quotes.get(which);
                tileButton.setText(tileText());
            }
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    private String tileText() {
        if (this.quote == null) {
            return this.hub.getString(R.string.alert_pick_tile);
        }
        // Reads as title, a bullet and the formatted current rate, e.g. "USD  •  <rate>".
        return QuoteFormatter.title(this.hub, this.quote) + "  \u2022  " + PriceFormatter.format(this.hub, this.quote, PriceFormatter.rateOf(this.quote));
    }

    private RadioButton radio(int label) {
        RadioButton button = new RadioButton(this.hub);
        // Each button gets a generated id because the groups are checked and read through
        // getCheckedRadioButtonId compared with getId.
        button.setId(View.generateViewId());
        button.setText(label);
        button.setTextColor(this.hub.getPrimaryTextColor());
        return button;
    }

    private static String plain(double value) {
        // Whole numbers print without decimals (1250.0 becomes "1250"). Other values get four
        // decimals with trailing zeros removed (12.5 becomes "12.5000", then "12.5"). Locale.US
        // keeps '.' as the separator, which parse accepts.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.4f", value).replaceAll("0+$", "");
    }

    private static Double parse(String text) {
        try {
            // Commas are dropped as grouping marks, so "1,250.5" parses to 1250.5. Empty or
            // non-numeric text throws NumberFormatException and yields null, which the Save click
            // rejects.
            return Double.valueOf(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
