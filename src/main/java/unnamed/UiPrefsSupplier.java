package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.jvm.functions.Function0;

/** Mode 2: the activity's UI preferences ("dolarrates_ui"), the value of its lazy iranTabLabel. */
public final class UiPrefsSupplier implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public UiPrefsSupplier(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return activity.getSharedPreferences("dolarrates_ui", 0);
    }
}
