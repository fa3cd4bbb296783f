package unnamed;

import android.content.Context;
import android.view.View;

import com.example.widgetbonbast.MainActivity;

/**
 * The toolbar language toggle: switches between English and Farsi (the language read when
 * the screen was built), stores the choice and recreates the activity so every text and the
 * layout direction follow it. The current tab, converter mode and pulse tab survive the recreate
 * through the saved instance state.
 */
public final class LanguageToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String language;

    public LanguageToggleListener(int mode, MainActivity activity, String language) {
        this.mode = mode;
        this.activity = activity;
        this.language = language;
    }

    @Override
    public final void onClick(View v) {
        String next = "fa".equals(language) ? "en" : "fa";
        activity.getSharedPreferences("dolarrates_ui", Context.MODE_PRIVATE).edit()
                .putString("Locale.Helper.Selected.Language", next).commit();
        activity.recreate();
    }
}
