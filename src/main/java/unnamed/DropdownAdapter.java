/*
 * An ArrayAdapter that draws its rows in one of three styles, fixed at construction by the
 * constructor used. The MainActivity-and-List constructor sets mode 0 (bank rows with logo,
 * localized name and code). The MainActivity-and-ArrayList constructor sets mode 1 (plain text
 * rows coloured for the current theme). The WidgetConfigActivity constructor sets mode 2 (the base
 * adapter row with fixed styling). Both getView and getDropDownView switch on mode. Each style
 * casts the stored activity back to its concrete type, so mode and activity type must match.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.widgetbonbast.MainActivity;
import com.example.widgetbonbast.WidgetConfigActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import rateo.app.R;

public final class DropdownAdapter extends ArrayAdapter {
    /**
     * Selects the row style in getView and getDropDownView. It is set only in the constructors: 0
     * for bank rows, 1 for text rows and 2 for widget-config rows.
     */
    public final int mode;
    /**
     * Modes 0 and 1 cast this to MainActivity; the mode 2 branch of getView casts it to
     * WidgetConfigActivity.
     */
    public final Activity activity;

    /**
     * Java overload resolution picks this constructor only when the argument's static type is List
     * rather than ArrayList. An ArrayList-typed argument selects the mode 1 constructor instead.
     */
    public DropdownAdapter(MainActivity activity, List objects) {
        super(activity, R.layout.item_bank_dropdown, objects);
        mode = 0;
        this.activity = activity;
    }

    /**
     * Reuses convertView only when it is already a TextView; otherwise it inflates the platform
     * single-line layout. Theme colours are looked up on every bind, so a recycled row picks up a
     * theme change.
     */
    public TextView createTextView(int position, View convertView, ViewGroup parent) {
        MainActivity activity = (MainActivity) this.activity;
        TextView tv = convertView instanceof TextView ? (TextView) convertView : null;
        if (tv == null) {
            tv = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        boolean dark = activity.isDarkTheme();
        int bg = activity.getColor(dark ? R.color.card_bg_dark : R.color.surface_light);
        int onPrimary = activity.getColor(dark ? R.color.text_primary_dark : R.color.text_primary_light);
        // In this mode items must be Strings or this cast throws; a null item is shown as an empty
        // row.
        String item = (String) getItem(position);
        if (item == null) {
            item = "";
        }
        tv.setText(item);
        tv.setTextColor(onPrimary);
        tv.setBackgroundColor(bg);
        tv.setTextSize(14.0f);
        // Padding is 14 dp horizontally and 11 dp vertically.
        tv.setPadding(activity.dpToPx(14), activity.dpToPx(11), activity.dpToPx(14), activity.dpToPx(11));
        return tv;
    }

    public View createBankView(int position, View convertView, ViewGroup parent) {
        MainActivity activity = (MainActivity) this.activity;
        // Items must be Bank objects; a null item returns the view as is, so a recycled row keeps
        // its previous contents.
        View v = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_bank_dropdown, parent, false);
        Bank item = (Bank) getItem(position);
        if (item == null) {
            return v;
        }
        ImageView ivLogo = v.findViewById(R.id.ivBankLogo);
        TextView tvName = v.findViewById(R.id.tvBankName);
        TextView tvCode = v.findViewById(R.id.tvBankCode);
        ivLogo.setImageResource(item.logoRes);
        // The variable first holds the language code and is then overwritten with the display
        // name. Only "fa" selects nameFa; every other language gets nameEn.
        String name = Locale.getDefault().getLanguage();
        if (Objects.equals(name, "fa")) {
            name = item.nameFa;
        } else {
            name = item.nameEn;
        }
        tvName.setText(name);
        tvCode.setText(activity.getString(R.string.bank_code_format, item.code));
        int onSurface = activity.isDarkTheme() ? activity.getColor(R.color.text_primary_dark) : activity.getColor(R.color.text_primary_light);
        int onSurfaceVar = activity.isDarkTheme() ? activity.getColor(R.color.text_secondary_dark) : activity.getColor(R.color.text_secondary_light);
        tvName.setTextColor(onSurface);
        tvCode.setTextColor(onSurfaceVar);
        return v;
    }

    /**
     * In mode 2 the dropdown row is the superclass view with none of the styling that getView
     * applies.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                return createBankView(position, convertView, parent);
            }
            case 1: {
                return createTextView(position, convertView, parent);
            }
            default:
                return super.getDropDownView(position, convertView, parent);
        }
    }

    /**
     * Mode 2 restyles the superclass row: fixed light text, 14 sp, 12/10 dp relative padding, at
     * least 52 dp tall, at most two lines with an end ellipsis, start-aligned. First-strong
     * direction lets right-to-left text align correctly.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                return createBankView(position, convertView, parent);
            case 1:
                return createTextView(position, convertView, parent);
            default:
                // The superclass row must be a TextView for this cast, so the layout passed to the
                // mode 2 constructor has to inflate one.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.parseColor("#F8FAFC"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                WidgetConfigActivity configActivity = (WidgetConfigActivity) this.activity;
                int dp12 = configActivity.dp(12);
                int dp10 = configActivity.dp(10);
                textView.setPaddingRelative(dp12, dp10, dp12, dp10);
                textView.setMinHeight(configActivity.dp(52));
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                return textView;
        }
    }

    public DropdownAdapter(WidgetConfigActivity activity, int layoutResId, ArrayList objects) {
        super(activity, layoutResId, objects);
        mode = 2;
        this.activity = activity;
    }

    public DropdownAdapter(MainActivity activity, ArrayList objects) {
        super(activity, android.R.layout.simple_list_item_1, objects);
        mode = 1;
        this.activity = activity;
    }
}
