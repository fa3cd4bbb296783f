/*
 * Hands back the activity's private "dolarrates_ui" SharedPreferences as a plain Object each time
 * invoke runs, which lets it fill Kotlin's Function0 interface.
 */
package unnamed;

import android.content.Context;

import com.example.widgetbonbast.MainActivity;

import kotlin.jvm.functions.Function0;

/** The activity's UI preferences ("dolarrates_ui"), the value of its lazy uiPrefs. */
public final class UiPrefsSupplier implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public UiPrefsSupplier(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return activity.getSharedPreferences("dolarrates_ui", Context.MODE_PRIVATE);
    }
}
