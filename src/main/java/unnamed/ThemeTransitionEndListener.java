package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.example.widgetbonbast.MainActivity;

/**
 * End of the animated theme toggle: the new theme is stored ("app_theme_mode"), the theme button
 * is enabled again, its icon updated and every view painted in the new theme's colours. A
 * cancelled toggle (a newer one replaced it) only re-enables the button.
 */
public final class ThemeTransitionEndListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final boolean toDark;
    private boolean cancelled;

    public ThemeTransitionEndListener(MainActivity activity, boolean toDark) {
        this.activity = activity;
        this.toDark = toDark;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (activity.btnThemeWrap != null) {
            activity.btnThemeWrap.setEnabled(true);
        }
        if (activity.themeAnimator == animation) {
            activity.themeAnimator = null;
        }
        if (cancelled || activity.destroyed) {
            return;
        }
        activity.prefs().edit().putString(activity.themeModeKey, toDark ? activity.themeDark : activity.themeLight).apply();
        if (activity.adapter != null) {
            activity.adapter.darkMode = toDark;
            activity.adapter.notifyDataSetChanged();
        }
        activity.updateThemeIcon();
        activity.applyThemeColors();
    }
}
