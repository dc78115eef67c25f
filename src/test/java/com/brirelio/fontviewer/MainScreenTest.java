/*
 * Robolectric tests of MainActivity's start-up and navigation. They cover the premium flag against
 * owned purchases, ads, the start-up analytics report and cache clearing, the rate prompt's
 * schedule, the order in which the back key undoes things, the tablet layout and BillingActivity's
 * toolbar. Purchases are set with c.setOwnedPurchases before start, and a restart is recognised by
 * the next alarm the activity schedules. Ad requests are counted from log lines under the AdView
 * and InterstitialAd tags.
 */
package com.brirelio.fontviewer;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {
    /**
     * One day in milliseconds, 86,400,000, used to move the stored rate time back past the one-day
     * wait.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Pops the next alarm and tells whether it relaunches MainActivity. */
    private boolean restartScheduled() {
        // The shadow removes the alarm it returns, so a later call sees only alarms set after this
        // one. A missing alarm, or one whose saved intent names another class, counts as no
        // restart.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        return alarm != null && MainActivity.class.getName().equals(
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Counts the log lines under the tag whose message starts with the prefix. For example, each
     * "banner requested" line adds 1.
     */
    private static int logged(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fullVersionHidesTheAdView() {
        grantStorage();
        prefs("billing").edit().putBoolean("full_version", true).commit();
        c.setOwnedPurchases(new g("full_version"));
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(0, logged("AdView", "banner requested"));
        assertFalse(activity.isFinishing());
        assertTrue(prefs("billing").getBoolean("full_version", false));
    }

    @Test
    public void ownedPurchaseAtStartTurnsFullVersionOnAndRestarts() {
        grantStorage();
        c.setOwnedPurchases(new g("full_version"));
        MainActivity activity = start();
        assertTrue(prefs("billing").getBoolean("full_version", false));
        assertTrue(restartScheduled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billingTurnsFullVersionOffWithoutPurchaseAndOnAfterBuying() {
        grantStorage();
        prefs("billing").edit().putBoolean("full_version", true).commit();
        MainActivity lapsed = start();
        assertFalse(prefs("billing").getBoolean("full_version", true));
        assertTrue(restartScheduled());
        assertTrue(lapsed.isFinishing());

        MainActivity activity = start();
        assertFalse(activity.isFinishing());
        assertFalse(restartScheduled());
        c.setOwnedPurchases(new g("full_version"));
        ArrayList<View> nav = new ArrayList<>();
        ((Toolbar) activity.findViewById(R.id.toolbar)).findViewsWithText(nav, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        ((ViewGroup) ((ViewGroup) activity.drawer.f()).getChildAt(0)).getChildAt(4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_button).performClick();
        idle();
        assertTrue(prefs("billing").getBoolean("full_version", false));
        assertTrue(restartScheduled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeVersionRequestsAdsAndReloadsTheInterstitialOnRestart() {
        grantStorage();
        start();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ad_view).getVisibility());
        assertEquals(1, logged("AdView", "banner requested"));
        assertEquals(1, logged("InterstitialAd", "request for " + app.getString(R.string.interstitial_id)));
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(2, logged("InterstitialAd", "request for " + app.getString(R.string.interstitial_id)));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void startupReportRecordsPropertiesClearsCacheAndAsksForRating() throws Exception {
        grantStorage();
        File cached = new File(app.getCacheDir(), "old.ttf");
        assertTrue(cached.createNewFile());
        prefs("rate").edit().putInt("opens", 3).commit();
        start();
        Map<String, String> props = FirebaseAnalytics.getInstance(app).userProperties;
        assertEquals("Mobile", props.get("Network"));
        assertEquals("Portrait", props.get("Display_Orientation"));
        assertTrue(props.get("Display_Dimension").matches("\\d+x\\d+"));
        assertEquals("False", props.get("Full_Version"));
        assertEquals("False", props.get("Tablet"));
        assertFalse(cached.exists());
        assertEquals(4, prefs("rate").getInt("opens", 0));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Later", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Never", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Ok", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** Starts once more and returns the rate dialog it shows, or null. */
    private AlertDialog startAndRateDialog() {
        // Comparing with the dialog that was latest before start keeps an old dialog still on
        // record from being taken as a new prompt.
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest != null && latest.isShowing() ? (AlertDialog) latest : null;
    }

    @Test
    public void ratePromptWaitsForTheFourthOpenADayAfterLaterAndNeverAfterNeverOrOk() {
        grantStorage();
        SharedPreferences rate = prefs("rate");
        rate.edit().putInt("opens", 2).commit();
        assertNull(startAndRateDialog());
        assertEquals(3, rate.getInt("opens", 0));

        startAndRateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(rate.getBoolean("ask", true));
        assertNull(startAndRateDialog());
        // Moving the stored time back by DAY plus 1 ms puts it just over a day in the past, which
        // is enough for the wait after Later to expire.
        rate.edit().putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        AlertDialog again = startAndRateDialog();
        again.dismiss();
        idle();
        assertNull(startAndRateDialog());

        rate.edit().putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        startAndRateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        rate.edit().putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        assertNull(startAndRateDialog());

        rate.edit().putBoolean("ask", true).putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        AlertDialog ok = startAndRateDialog();
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.brirelio.fontviewer",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        rate.edit().putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        assertNull(startAndRateDialog());

        // with no market app, Ok opens the store's web page
        rate.edit().putBoolean("ask", true).putLong("time", rate.getLong("time", 0) - DAY - 1).commit();
        ok = startAndRateDialog();
        // Called after the dialog is shown and before Ok, so only Ok's intent is affected. The
        // market URI has no handler, and the store's web page is opened instead.
        noMarketApp();
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesRecentsThenWarnsThenCloses() throws Exception {
        grantStorage();
        MainActivity activity = startIn(makeFontsFolder());
        ArrayList<View> nav = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(nav, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        idle();
        assertTrue(activity.drawer.f().isShown());
        pressBack(activity);
        assertFalse(activity.drawer.f().isShown());
        assertNull(ShadowToast.getTextOfLatestToast());
        ((ViewGroup) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1)).performClick();
        idle();
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        pressBack(activity);
        idle();
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals("Press back to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a key down and up pair, so back goes through the activity's key dispatch as a hardware
     * key would, instead of calling onBackPressed directly.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesSheetThenSelectionThenFolderInThatOrder() throws Exception {
        grantStorage();
        MainActivity activity = startIn(makeFontsFolder());
        RecyclerView list = activity.findViewById(R.id.list_files);
        rows(list).get(1).findViewById(R.id.item_item).performClick();
        idle();
        assertEquals(2, rows(list).size());
        FontFileFragment fragment = myFonts(activity);
        rows(list).get(1).findViewById(R.id.imageButton_0).performClick();
        touch(list, rows(list).get(1), true);
        assertTrue(fragment.actionMode.k);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheet.d_3);

        activity.onBackPressed();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.d_3);
        assertTrue(fragment.actionMode.k);
        activity.onBackPressed();
        idle();
        assertFalse(fragment.actionMode.k);
        assertEquals(View.GONE, fragment.actionMode.b_3.getVisibility());
        assertEquals(2, rows(list).size());
        activity.onBackPressed();
        idle();
        assertEquals(5, rows(list).size());
        assertEquals("aDir", text(rows(list).get(0), R.id.label_1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheDrawerBesideTheContentAndScrollingTabs() {
        grantStorage();
        MainActivity activity = start();
        assertTrue(activity.getResources().getBoolean(R.bool.isTablet));
        FrameLayout side = activity.findViewById(R.id.container);
        assertEquals(View.VISIBLE, side.getVisibility());
        assertSame(activity.drawer.f(), side.getChildAt(0));
        assertFalse(activity.tabLayout.isFillViewport());
        assertEquals("True", FirebaseAnalytics.getInstance(app).userProperties.get("Tablet"));
    }

    @Test
    public void billingActivityShowsItsToolbarWithUpArrow() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        assertEquals("Premium", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
