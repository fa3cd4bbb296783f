/*
 * Drives MainActivity through Robolectric against a local server that StandIn starts on
 * stubs/data. It checks tab switching and the tab state kept across a rebuild from a saved Bundle,
 * the theme and language toggles, the Tehran date in the clock subtitle and the story viewer.
 * Before each test the setup pauses the choreographer and starts the server, and the teardown
 * stops it. The tests move time forward with the Frames helpers instead of sleeping, which lets
 * timed behaviour such as story progress be checked at set points.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static rateo.app.Frames.idle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.widgetbonbast.MainActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Triple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Market;
import unnamed.ModeType;
import unnamed.Tab;

/**
 * The main screen's own jobs (J10 to J13) from MainActivity's real start, against the stand-in
 * backend of stubs/: tabs with state restore, theme and language toggles, the clock subtitle and
 * the stories ring and viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Handle of the server process, kept so stopServer can end it after each test.
     */
    private Process server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The ticker and the particle background animate for as long as the screen is shown. With
        // the choreographer paused, frames (and so those loops) only run as the tests advance the
        // clock, instead of an idle looper running them without end.
        ShadowChoreographer.setPaused(true);
        // Started before any activity is built, so the activity's loads have a server to reach.
        // The argument names the data directory it serves.
        server = StandIn.start("stubs/data");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        // JUnit runs @After even when a test fails, so no server process outlives its test.
        StandIn.stop(server);
    }

    @Test
    public void startsOnTheRatesTab() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when the asserts read them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A short clock step lets work posted during startup run before the tab state is read.
        idle(100);
        assertEquals(Tab.GRID, main.viewMode);
        assertEquals(View.VISIBLE, main.rv.getVisibility());
        assertEquals(View.GONE, main.containerConvert.getVisibility());
        assertEquals(View.GONE, main.containerSoon.getVisibility());
    }

    @Test
    public void tabsSwitchAndComeBackAfterRecreate() {
        // The controller is kept because the activity is torn down later and rebuilt from its
        // saved state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // As the asserts after each click show, btnBuyTab leads to the CONVERT tab and btnBothTab
        // to the SOON tab. Each 400 ms step lets posted tab work run before the check.
        main.btnBuyTab.performClick();
        idle(400);
        assertEquals(Tab.CONVERT, main.viewMode);
        assertEquals(View.VISIBLE, main.containerConvert.getVisibility());
        // The tab, the conversion mode and the pulse market are separate pieces of state. Each is
        // changed here so the restore below can be checked for all three.
        main.btnModeSheba.performClick();
        assertEquals(ModeType.SHEBA, main.convertMode);
        main.btnBothTab.performClick();
        idle(400);
        assertEquals(Tab.SOON, main.viewMode);
        main.findViewById(R.id.chipPulseIran).performClick();
        idle(400);
        assertEquals(Market.IRAN, main.appState.selectedMarket);

        // Recreated as recreate() does it, without its window-focus step: that step asks for the new
        // window's view root at once, which under the paused choreographer waits for a frame (an
        // NPE whenever a frame of the old screen's animations is still pending).
        Bundle saved = new Bundle();
        // Saving happens after stop and before destroy, and the new activity receives that Bundle
        // through setup(saved).
        controller.pause().stop().saveInstanceState(saved).destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        idle(400);
        // The new activity is a separate instance, so all three values can only have come back
        // through the Bundle.
        assertEquals(Tab.SOON, again.viewMode);
        assertEquals(ModeType.SHEBA, again.convertMode);
        assertEquals(Market.IRAN, again.appState.selectedMarket);
        assertEquals(View.VISIBLE, again.containerSoon.getVisibility());
    }

    /** The colour a user sees behind the tabs: the first opaque background from the tab content up. */
    private static int pageColour(MainActivity main) {
        // Walks up from chromeContentLayer through its parents. A layer whose background is
        // translucent or not a plain colour is skipped, because it would not show on its own as
        // the page colour.
        for (View view = main.findViewById(R.id.chromeContentLayer); view != null;
                view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getAlpha() == 255) {
                return ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        // Returns 0 when no ancestor has an opaque colour background, and 0 then fails every
        // colour compare below.
        return 0;
    }

    private static int firstCardColour(MainActivity main) {
        // Reads the card of the first bound row, so the list must already have a child. The theme
        // test waits for one before calling this.
        return ((MaterialCardView) main.rv.getChildAt(0).findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void themeToggleTurnsTheScreenDarkAndBackAndIsKept() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for at least one row, because firstCardColour needs a bound item.
        Frames.waitUntil("rate cards", () -> main.rv.getChildCount() > 0);
        // A fresh install starts dark: the page and the cards bound after the first paint too.
        assertTrue(main.isDarkTheme());
        assertEquals(context.getColor(R.color.app_bg_dark), pageColour(main));
        assertEquals(context.getColor(R.color.card_bg_dark), firstCardColour(main));
        // Kept so the later checks hold whichever way the toggle goes.
        boolean startDark = main.isDarkTheme();
        main.btnThemeWrap.performClick();
        // 1000 ms lets the theme switch finish before the colours are read.
        idle(1000);
        assertEquals(!startDark, main.isDarkTheme());
        assertEquals(context.getColor(R.color.app_bg_light), pageColour(main));
        assertEquals(context.getColor(R.color.surface_light), firstCardColour(main));
        // The choice is stored in prefs under app_theme_mode as light or dark, and the second
        // activity below picks it up from there.
        assertEquals(startDark ? "light" : "dark", main.prefs().getString("app_theme_mode", null));
        // The button must be enabled again after the switch, or the second toggle below could not
        // happen.
        assertTrue(main.btnThemeWrap.isEnabled());

        // A new activity in the same test shares the app's preferences, so it starts in the theme
        // the first one saved.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(!startDark, later.isDarkTheme());
        later.btnThemeWrap.performClick();
        idle(1000);
        assertEquals(startDark, later.isDarkTheme());
    }

    @Test
    public void languageToggleSwitchesToFarsiAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any choice is made, the label reads EN.
        assertEquals("EN", main.tvLangToggle.getText().toString());
        main.tvLangToggle.performClick();
        // The click is checked only through the stored choice under dolarrates_ui. The activity
        // built next applies it to its resources.
        assertEquals("fa", context.getSharedPreferences("dolarrates_ui", 0)
                .getString("Locale.Helper.Selected.Language", null));
        MainActivity farsi = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("FA", farsi.tvLangToggle.getText().toString());
        // Checks the new activity's configuration locale and not only the label, which proves the
        // stored language reached the resources.
        assertEquals("fa", farsi.getResources().getConfiguration().getLocales().get(0).getLanguage());
        farsi.tvLangToggle.performClick();
        assertEquals("en", context.getSharedPreferences("dolarrates_ui", 0)
                .getString("Locale.Helper.Selected.Language", null));
    }

    @Test
    public void clockSubtitleShowsTheTehranDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected date is today in the Asia/Tehran zone, passed through the activity's own
        // gregorianToJalali. Calendar.MONTH is zero-based, so the +1 turns January from 0 into 1.
        Calendar tehran = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
        Triple jalali = MainActivity.gregorianToJalali(tehran.get(Calendar.YEAR), tehran.get(Calendar.MONTH) + 1,
                tehran.get(Calendar.DAY_OF_MONTH));
        // Locale.US keeps the digits ASCII. %04d/%02d/%02d pads each field, so month 5 and day 9
        // appear as 05 and 09.
        String date = String.format(Locale.US, "%04d/%02d/%02d", jalali.getFirst(), jalali.getSecond(), jalali.getThird());
        // The subtitle is also the failure message, so a failure shows what was on screen.
        assertTrue(main.toolbarSubtitleText.getText().toString(), main.toolbarSubtitleText.getText().toString().contains(date));
    }

    @Test
    public void newStoryRingOpensTheViewerWhichAdvancesAndCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stories arrive from the server on other threads, so this loop both steps the clock and
        // sleeps in real time. It gives up after ten seconds of wall time, and the assert below
        // then fails with whatever count was reached.
        long deadline = System.currentTimeMillis() + 10000L;
        while (main.storyUrls.size() < 2 && System.currentTimeMillis() < deadline) {
            idle(100);
            Thread.sleep(50L);
        }
        assertEquals(2, main.storyUrls.size());
        // The ring shows before the stories are viewed, and it must be hidden once the viewer
        // closes, as checked at the end.
        assertEquals(View.VISIBLE, main.storyRingView.getVisibility());

        main.findViewById(R.id.wrapLogoBadge).performClick();
        // The viewer is a Dialog, picked up as the latest one Robolectric recorded.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertNotNull(viewer);
        assertTrue(viewer.isShowing());
        // The two stories play one after the other. After 5.5 s the viewer is still open, and
        // after 11.5 s in total both have ended and it has closed by itself.
        idle(5500);
        assertTrue(viewer.isShowing());
        idle(6000);
        assertFalse(viewer.isShowing());
        assertFalse(main.storyRingView.getVisibility() == View.VISIBLE);
    }

    /** Holding a story freezes its progress; lifting resumes it, and only a short tap moves on. */
    @Test
    public void holdingAStoryPausesItAndLiftingResumesTheSameStory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for exactly two stories, to match the two progress bars counted below.
        Frames.waitUntil("stories", () -> main.storyUrls.size() == 2);
        main.findViewById(R.id.wrapLogoBadge).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        // Touches go to the dialog's decor view, so the viewer's own touch handling receives them.
        View root = viewer.getWindow().getDecorView();
        idle(1000);
        // Bar 0 belongs to the first story and bar 1 to the second, in view-tree order. Progress
        // runs from 0 to 1000, as the asserts assume.
        List<ProgressBar> bars = new ArrayList<>();
        collectBars(root, bars);
        assertEquals(2, bars.size());

        long down = SystemClock.uptimeMillis();
        // A down with no up yet is a hold. The progress read right after must be part of the way
        // through, neither 0 nor 1000.
        touch(root, down, down, MotionEvent.ACTION_DOWN);
        int held = bars.get(0).getProgress();
        assertTrue(held > 0 && held < 1000);
        // Two seconds of clock time pass during the hold, and the bar must not move.
        idle(2000);
        assertEquals(held, bars.get(0).getProgress());
        // The up keeps the down's time, so the gesture spans the whole hold and is not taken as a
        // tap. The viewer stays on the first story, and bar 1 remains at 0.
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
        idle(500);
        assertTrue(bars.get(0).getProgress() > held);
        assertEquals(0, bars.get(1).getProgress());

        // The first story ends on its own and the second begins; a short tap then moves on (closes).
        idle(4500);
        // The 4.5 s step completes the first bar at 1000 and starts the second.
        assertEquals(1000, bars.get(0).getProgress());
        assertTrue(bars.get(1).getProgress() > 0);
        assertTrue(viewer.isShowing());
        down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN);
        // A release 50 ms after the press is a short tap. On the last story, moving on closes the
        // viewer.
        touch(root, down, down + 50, MotionEvent.ACTION_UP);
        idle(100);
        assertFalse(viewer.isShowing());
    }

    private static void touch(View root, long downTime, long eventTime, int action) {
        // Every gesture lands on the same point, 80% across and halfway down the root, with no
        // meta state.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, root.getWidth() * 0.8f, root.getHeight() / 2f, 0);
        root.dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool, so it is returned once it has been dispatched.
        event.recycle();
    }

    /**
     * Searches depth first, so bars are added in view-tree order. The children of a ProgressBar
     * are not searched.
     */
    private static void collectBars(View view, List<ProgressBar> bars) {
        if (view instanceof ProgressBar) {
            bars.add((ProgressBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }
}
