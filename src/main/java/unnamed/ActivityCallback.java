package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.example.widgetbonbast.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * MainActivity's callbacks. Built as (activity, 1) it is the back-press handler: back first
 * closes the toolbar search, then leaves the Convert or Pulse tab for the rates grid, and only on
 * the grid finishes the activity. Built as (mode, activity), invoke() tells whether the activity
 * is still alive (the pulse render task checks it before each step).
 */
public final class ActivityCallback extends OnBackPressedCallback implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public ActivityCallback(int mode, MainActivity activity) {
        super(false);
        this.mode = mode;
        this.activity = activity;
    }

    public ActivityCallback(MainActivity activity, int mode) {
        super(true);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(!activity.destroyed && !activity.isFinishing());
    }

    @Override
    public final void handleOnBackPressed() {
        View search = activity.toolbarSearchContainer;
        if (search != null && search.getVisibility() == View.VISIBLE) {
            activity.hideToolbarSearch();
            return;
        }
        if (activity.viewMode != Tab.GRID) {
            activity.showTab(Tab.GRID);
            return;
        }
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
