/*
 * One click listener class serves many MainActivity controls. The action code given at
 * construction picks the behaviour in onClick: convert modes, currency swap, sharing, the story
 * viewer, an animated theme switch, search, market switching, refresh, an external link, the bank
 * dropdown, Sheba direction and tab switching. It keeps no state of its own; every branch reads
 * and writes fields of the activity directly.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.example.widgetbonbast.MainActivity;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import rateo.app.R;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 14 have their own branches. Any other value falls to the default branch and opens
     * the SOON tab.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(final int action, final MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                activity.setConvertMode(ModeType.UNIVERSAL);
                break;
            case 1:
                activity.setConvertMode(ModeType.SHEBA);
                break;
            // The hint is set after the swap so it names the new base currency, and
            // updateConvertResult runs last so it reads the swapped pair.
            case 2: {
                // Swap the source and target currencies
                final IbanForm form = activity.screenState;
                // The old base is held so that both fields can be swapped without losing a value.
                final String from = form.baseCurrency;
                form.baseCurrency = form.quoteCurrency;
                form.quoteCurrency = from;
                // Passing false to setText updates the field without running the autocomplete
                // filter, so no suggestion list pops up during the swap.
                activity.acFxFrom.setText(MainActivity.currencyLabel(form.baseCurrency), false);
                activity.acFxTo.setText(MainActivity.currencyLabel(form.quoteCurrency), false);
                activity.tilAmount.setHint(activity
                        .getString(R.string.hint_amount_dynamic, form.baseCurrency));
                activity.updateConvertResult();
                break;
            }
            case 3: {
                // Only SHEBA shares the Sheba result; UNIVERSAL and FX share the same text
                // from buildShareText.
                String text;
                // The default branch throws only for a ModeType constant not listed here.
                switch (activity.convertMode) {
                    case UNIVERSAL:
                        text = activity.buildShareText();
                        break;
                    case SHEBA:
                        // Runs before shebaShareText is read, so the shared text matches the
                        // current inputs.
                        activity.updateShebaResult();
                        // A null or empty result produces a fallback message whose status line
                        // reports no valid data.
                        if (TextUtils.isEmpty(activity.shebaShareText)) {
                            // trimIndent removes the leading blank line and the trailing
                            // whitespace-only line, so the text starts at the header.
                            text = StringsKt.trimIndent("\n" + MainActivity.shareHeader() + "\n\n\ud83c\udfe6 *"
                                    + activity.getString(R.string.copy_sheba_title) + "*\n\u26a0\ufe0f "
                                    + activity.getString(R.string.copy_status,
                                            activity.getString(R.string.sheba_no_valid_data))
                                    + "\n\n" + activity.getString(R.string.copy_telegram) + "\n        ")
                                    .toString();
                        } else {
                            // The mode label follows screenState.ibanToAccount, the same flag that
                            // action 12 toggles.
                            final String mode;
                            if (!activity.screenState.ibanToAccount) mode =
                                    activity.getString(R.string.btn_account_to_sheba);
                            else mode = activity.getString(R.string.btn_sheba_to_account);
                            text = StringsKt.trimIndent("\n" + MainActivity.shareHeader() + "\n\n\ud83c\udfe6 *"
                                    + activity.getString(R.string.copy_sheba_title) + "*\n\ud83d\udd04 "
                                    + activity.getString(R.string.copy_mode, mode) + "\n\n"
                                    + activity.shebaShareText + "\n\n"
                                    + activity.getString(R.string.copy_telegram) + "\n")
                                    .toString();
                        }
                        break;
                    case FX:
                        text = activity.buildShareText();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The text goes out as a plain-text send intent wrapped in a chooser, so the user
                // picks the target app.
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(
                        Intent.createChooser(shareIntent, activity.getString(R.string.chooser_share)));
                break;
            }
            case 4: {
                // With no story URLs, a short toast is shown instead of the viewer.
                if (!activity.storyUrls.isEmpty()) {
                    // The pending flag is cleared before the viewer opens.
                    activity.setStoriesPending(false);
                    final ArrayList stories = activity.storyUrls;
                    // The callback is handed to the viewer and is also invoked directly when the
                    // viewer closes with an empty list.
                    final StoryClosedCallback onClosed = new StoryClosedCallback(3, activity);
                    final StoryViewer viewer = new StoryViewer(activity, stories, onClosed);
                    if (stories.isEmpty()) {
                        if (!viewer.closed) {
                            viewer.closed = true;
                            onClosed.invoke();
                        }
                    } else {
                        // Flags are reset so the viewer starts in an active, unpaused state.
                        viewer.paused = false;
                        viewer.closed = false;
                        // The viewer's observer is registered only when it has a lifecycle owner
                        // with a non-null lifecycle.
                        final LifecycleOwner owner = viewer.lifecycleOwner;
                        if (owner != null) {
                            final Lifecycle lifecycle = owner.getLifecycle();
                            if (lifecycle != null) {
                                lifecycle.addObserver(viewer.lifecycleObserver);
                            }
                        }
                        // A full-screen black dialog hosts the stories. Turning off decor fitting
                        // lets content draw under the system bars. On API 28 and later,
                        // short-edges cutout mode extends it into the display cutout area.
                        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        final Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        }
                        final Window dialogWindow = dialog.getWindow();
                        if (dialogWindow != null) {
                            WindowCompat.setDecorFitsSystemWindows(dialogWindow, false);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                final WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                                dialogWindow.setAttributes(attributes);
                            }
                        }
                        // Later steps read the dialog back through viewer.dialog, so it must be
                        // stored first.
                        viewer.dialog = dialog;
                        final FrameLayout root = new FrameLayout(activity);
                        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        root.setBackgroundColor(Color.BLACK);
                        final ImageView imageView = new ImageView(activity);
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        viewer.imageView = imageView;
                        root.addView(imageView);
                        final LinearLayout progressRow = new LinearLayout(activity);
                        // The progress strip is 4 dp tall, 24 dp from the top, with 12 dp side
                        // margins.
                        final FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewer.dp(4));
                        rowParams.topMargin = viewer.dp(24);
                        rowParams.leftMargin = viewer.dp(12);
                        rowParams.rightMargin = viewer.dp(12);
                        progressRow.setLayoutParams(rowParams);
                        progressRow.setOrientation(LinearLayout.HORIZONTAL);
                        // weightSum equals the story count, and each bar has weight 1, so the bars
                        // split the width equally. Example: 3 stories give each bar a third, less
                        // the 5 dp gaps.
                        progressRow.setWeightSum(stories.size());
                        // Attached to root, with progressRow passed in, so inset changes reach the
                        // strip through this listener.
                        final StoryInsetsListener insetsListener = new StoryInsetsListener(7, progressRow, viewer);
                        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
                        final int size = stories.size();
                        for (int i = 0; i < size; i++) {
                            final ProgressBar bar = new ProgressBar(viewer.context, null, android.R.attr.progressBarStyleHorizontal);
                            final LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                            // Only bars after the first get a 5 dp left gap.
                            barParams.leftMargin = i > 0 ? viewer.dp(5) : 0;
                            bar.setLayoutParams(barParams);
                            // A range of 1000 gives fine progress steps while a story plays.
                            bar.setMax(1000);
                            bar.setProgress(0);
                            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40FFFFFF")));
                            bar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
                            viewer.progressBars.add(bar);
                            progressRow.addView(bar);
                        }
                        root.addView(progressRow);
                        // Taps are handled by the click listener and press-and-hold by the touch
                        // listener, both on the full-screen root.
                        root.setOnClickListener(new StoryTapListener(5, viewer));
                        root.setOnTouchListener(new StoryHoldListener(1, viewer));
                        final Dialog contentDialog = viewer.dialog;
                        if (contentDialog != null) {
                            contentDialog.setContentView(root);
                        }
                        final Dialog dismissDialog = viewer.dialog;
                        if (dismissDialog != null) {
                            // The dismiss listener lets the viewer react when the dialog is closed
                            // by any means.
                            dismissDialog.setOnDismissListener(new StoryDismissListener(2, viewer));
                        }
                        final Dialog shownDialog = viewer.dialog;
                        if (shownDialog != null) {
                            shownDialog.show();
                        }
                        // Insets are requested after show so the listener runs against the
                        // attached window's real insets.
                        ViewCompat.requestApplyInsets(root);
                        // Playback starts from the first story.
                        viewer.showStory(0, true);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.msg_no_new_story), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5: {
                // Animated switch between the light and dark theme
                if (!activity.themeLocked) {
                    // Any running transition is cancelled so two animators never write colours at
                    // once.
                    final ValueAnimator running = activity.themeAnimator;
                    if (running != null) {
                        running.cancel();
                    }
                    // Every from-colour below comes from the current theme and every to-colour
                    // from the opposite theme.
                    final boolean isDark = activity.isDarkTheme();
                    final boolean toDark = !isDark;
                    final ThemeController controller = activity.themeController;
                    if (controller != null) {
                        // The controller is told the target theme before the animation starts.
                        controller.darkMode = toDark;
                    }
                    final ArgbEvaluator evaluator = new ArgbEvaluator();
                    final int bgFrom = activity.getColor(isDark ? R.color.app_bg_dark : R.color.app_bg_light);
                    final int bgTo = activity.getColor(!isDark ? R.color.app_bg_dark : R.color.app_bg_light);
                    final int textPrimaryFrom = activity.getColor(isDark ? R.color.text_primary_dark : R.color.text_primary_light);
                    final int textPrimaryTo = activity.getColor(!isDark ? R.color.text_primary_dark : R.color.text_primary_light);
                    final int textSecondaryFrom = activity.getColor(isDark ? R.color.text_secondary_dark : R.color.text_secondary_light);
                    final int textSecondaryTo = activity.getColor(!isDark ? R.color.text_secondary_dark : R.color.text_secondary_light);
                    final int textTertiaryFrom = activity.getColor(isDark ? R.color.text_tertiary_dark : R.color.text_tertiary_light);
                    final int textTertiaryTo = activity.getColor(!isDark ? R.color.text_tertiary_dark : R.color.text_tertiary_light);
                    final int cardFrom = activity.getColor(isDark ? R.color.card_bg_dark : R.color.surface_light);
                    // The operands are swapped rather than the condition negated, with the same
                    // effect as the other pairs.
                    final int cardTo = activity.getColor(isDark ? R.color.surface_light : R.color.card_bg_dark);
                    final int strokeFrom = activity.getColor(isDark ? R.color.stroke_dark : R.color.stroke_light);
                    final int strokeTo = activity.getColor(!isDark ? R.color.stroke_dark : R.color.stroke_light);
                    final int bottomBarFrom = activity.getColor(isDark ? R.color.bottom_bar_dark : R.color.bottom_bar_light);
                    final int bottomBarTo = activity.getColor(!isDark ? R.color.bottom_bar_dark : R.color.bottom_bar_light);
                    // The accent colour with alpha 30 out of 255 is used as a soft highlight.
                    final int accentSoft = ColorUtils.setAlphaComponent(activity.getColor(R.color.accent_blue), 30);
                    // The highlight and indicator pairs swap between a fixed colour constant and
                    // accentSoft.
                    final int highlightFrom = isDark ? 654311423 : accentSoft;
                    final int highlightTo = !isDark ? 654311423 : accentSoft;
                    final int inactiveFrom = activity.getColor(isDark ? R.color.bottom_inactive_dark : R.color.bottom_inactive_light);
                    final int inactiveTo = activity.getColor(!isDark ? R.color.bottom_inactive_dark : R.color.bottom_inactive_light);
                    final int navFrom = activity.getColor(isDark ? R.color.bottom_bar_dark : R.color.bottom_bar_light);
                    final int navTo = activity.getColor(!isDark ? R.color.bottom_bar_dark : R.color.bottom_bar_light);
                    final int indicatorFrom = isDark ? 654311423 : accentSoft;
                    final int indicatorTo = !isDark ? 654311423 : accentSoft;
                    final int surface2From = activity.getColor(isDark ? R.color.surface_dark_2 : R.color.surface_light_2);
                    final int surface2To = activity.getColor(!isDark ? R.color.surface_dark_2 : R.color.surface_light_2);
                    final int convertIconFrom = activity.getColor(isDark ? R.color.text_primary_dark : R.color.accent_blue);
                    final int convertIconTo = activity.getColor(!isDark ? R.color.text_primary_dark : R.color.accent_blue);
                    final int convertTextFrom = activity.getColor(isDark ? R.color.convert_button_text_dark : R.color.surface_light);
                    final int convertTextTo = activity.getColor(!isDark ? R.color.convert_button_text_dark : R.color.surface_light);
                    // The convert button fill swaps between a fixed constant and the accent
                    // colour.
                    final int convertFillFrom = isDark ? 16777215 : activity.getColor(R.color.accent_blue);
                    final int convertFillTo = isDark ? activity.getColor(R.color.accent_blue) : 16777215;
                    final int convertStrokeFrom = activity.getColor(isDark ? R.color.convert_button_stroke_dark : R.color.accent_blue);
                    final int convertStrokeTo = activity.getColor(!isDark ? R.color.convert_button_stroke_dark : R.color.accent_blue);
                    // The theme button is disabled as the animation starts, blocking taps on it.
                    activity.btnThemeWrap.setEnabled(false);
                    final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    // Over 520 ms an accelerate-decelerate fraction from 0 to 1 drives
                    // ThemeColorUpdater. The updater blends each from/to pair with the shared
                    // ArgbEvaluator.
                    animator.setDuration(520L);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ThemeColorUpdater(evaluator, bgFrom, bgTo,
                            textPrimaryFrom, textPrimaryTo, textSecondaryFrom, textSecondaryTo,
                            cardFrom, cardTo, strokeFrom, strokeTo, bottomBarFrom, bottomBarTo,
                            highlightFrom, highlightTo, inactiveFrom, inactiveTo, surface2From, surface2To,
                            navFrom, navTo, indicatorFrom, indicatorTo, textTertiaryFrom, textTertiaryTo,
                            convertIconFrom, convertIconTo, convertTextFrom, convertTextTo,
                            convertFillFrom, convertFillTo, convertStrokeFrom, convertStrokeTo,
                            activity, isDark, toDark));
                    // The end listener receives the target theme so it can act once the animation
                    // finishes.
                    animator.addListener(new ThemeTransitionEndListener(activity, toDark));
                    animator.start();
                    // The animator is kept so a later tap can cancel it at the start of this
                    // branch.
                    activity.themeAnimator = animator;
                }
                break;
            }
            case 6:
                activity.toggleToolbarSearch();
                break;
            case 7:
                // Tapping the market that is already selected does nothing.
                if (activity.appState.selectedMarket == Market.GLOBAL) return;
                activity.switchMarket("global");
                break;
            case 8:
                if (activity.appState.selectedMarket == Market.IRAN) return;
                activity.switchMarket("iran");
                break;
            case 9:
                // Both flags are passed as true to the activity's refresh.
                activity.refreshRates(true, true);
                break;
            case 10: {
                final Context context = activity;
                // startActivity throws if no app can open the link; the exception is caught and an
                // error toast is shown instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://t.me/example_channel")));
                } catch (Exception e) {
                    Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 11:
                // The dropdown opens only while the bank field is visible.
                if (activity.tilShebaBank.getVisibility() != View.VISIBLE) return;
                activity.acShebaBank.showDropDown();
                break;
            case 12:
                // The UI is updated to the new mode before updateShebaResult recomputes the result in
                // that mode.
                activity.screenState.ibanToAccount ^= true;
                activity.updateShebaMode();
                activity.updateShebaResult();
                break;
            case 13:
                activity.showTab(Tab.GRID);
                break;
            case 14:
                activity.showTab(Tab.CONVERT);
                break;
            // Every unlisted action code ends up here.
            default:
                activity.showTab(Tab.SOON);
                break;
        }
    }
}
