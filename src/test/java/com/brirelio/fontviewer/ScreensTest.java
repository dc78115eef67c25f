/*
 * Robolectric tests that drive the app's screens with real clicks and lifecycle calls, then check
 * the intents they start, the dialogs they show, the preferences they write and the state of their
 * views. Each test builds its screen either through the inherited harness methods start and
 * startIn, or directly with Robolectric.buildActivity. Tests that need the main screen to stay
 * call grantStorage first; the first test shows that without it the main screen hands off to the
 * permission screen. Drawer tests go through the drawer helper. The settings helpers act on the
 * latest dialog, so each must follow the click that opened it.
 */
package com.brirelio.fontviewer;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Order matters: assertArrayEquals compares element by element, so the permission screen must
     * request read before write.
     */
    static final String[] STORAGE = {READ, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void withoutPermissionThePermissionScreenAsksAndClosesWhenGranted() {
        // Without storage permission the main screen starts PermissionActivity, and that same
        // intent is reused to build the screen.
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        screen.findViewById(R.id.button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Request code 1 must match the code handed back to onRequestPermissionsResult below.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Granting before the callback makes the screen's own permission check agree with the
        // result array, where 0 is PERMISSION_GRANTED for both entries.
        grantStorage();
        screen.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedPermissionOffersAgainThenSettingsAndBackClosesTheTask() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Button button = screen.findViewById(R.id.button);
        assertEquals("Grant Permission", button.getText().toString());
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With rationale allowed, a refusal keeps the normal label. Once rationale is off, the
        // same refusal switches the button to the manual path, and its click opens the app details
        // settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        screen.onRequestPermissionsResult(1, STORAGE, refused);
        assertEquals("Grant Permission", button.getText().toString());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        screen.onRequestPermissionsResult(1, STORAGE, refused);
        assertEquals("Grant Permission Manually", button.getText().toString());
        button.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI built from its package name.
        assertEquals(Uri.parse("package:com.brirelio.fontviewer"), settings.getData());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // This screen is only created, not resumed, and storage is granted before back is pressed;
        // back still finishes it.
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class).create().get();
        grantStorage();
        granted.onBackPressed();
        assertTrue(granted.isFinishing());
    }

    @Test
    public void recentsTabListsViewedFontsDropsMissingOnesOpensAndClears() throws Exception {
        grantStorage();
        File fonts = makeFontsFolder();
        File gone = new File(fonts, "gone.ttf");
        File old = new File(fonts, "old.ttf");
        copy("DejaVuSans.ttf", gone);
        copy("DejaVuSans.ttf", old);
        // Four fonts are viewed in this order. Viewing records a font even though gone.ttf and
        // old.ttf are deleted afterwards, and C.TTF and b.ttf are never copied by this test.
        for (String name : new String[]{"old.ttf", "C.TTF", "b.ttf", "gone.ttf"}) {
            // The path travels in EXTRA_SUBJECT, the same extra that a recents row sends back when
            // it is clicked later in this test.
            Intent open = new Intent().putExtra(Intent.EXTRA_SUBJECT, new File(fonts, name).getPath());
            Robolectric.buildActivity(ViewerActivity.class, open).setup();
        }
        // Deleting after viewing leaves two recorded paths that no longer exist, so the tab must
        // drop them when it loads.
        gone.delete();
        old.delete();
        MainActivity activity = startIn(fonts);
        ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        // Idling lets the tab's load finish and deliver its rows before they are counted.
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, rows(list).size());
        assertEquals("b.ttf", text(rows(list).get(0), R.id.label_1));
        assertEquals("C.TTF", text(rows(list).get(1), R.id.label_1));
        SharedPreferences database = app.getSharedPreferences("database", Context.MODE_PRIVATE);
        // The stored list is rewritten with only the surviving paths, joined by "__,__", in the
        // same order as the rows.
        assertEquals(Arrays.asList(new File(fonts, "b.ttf").getPath(), new File(fonts, "C.TTF").getPath()),
                Arrays.asList(database.getString("recents", "").split("__,__")));

        // a reload on resume leaves the shown rows alone until the new list is handed over
        new File(fonts, "b.ttf").delete();
        controller.pause().resume();
        Object recents = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getItem(1);
        // Before idling, the adapter still holds the two rows from the first load.
        assertEquals(2, adapter(recents).getItemCount());
        idle();
        // After the reload lands, the deleted b.ttf is gone and only C.TTF remains.
        assertEquals(1, rows(list).size());

        rows(list).get(0).findViewById(R.id.item_item).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(fonts, "C.TTF").getPath(), viewer.getStringExtra(Intent.EXTRA_SUBJECT));

        // The item with id action_about clears the recents here: it removes the "recents" key,
        // hides the list and shows the empty view.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        idle();
        assertFalse(database.contains("recents"));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void drawerOpensSettingsShareAndAbout() {
        grantStorage();
        MainActivity activity = start();
        // Drawer positions used by these tests: 2 opens settings, 5 the share dialog, 8 the about
        // dialog.
        drawer(activity, 2);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawer(activity, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the harness's STORE link, which the rate test also expects as its web
        // fallback.
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        drawer(activity, 8);
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.about_button).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void rateOpensTheMarketElseTheWebPage() {
        grantStorage();
        MainActivity activity = start();
        drawer(activity, 6);
        // The rate row first tries a market: URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.brirelio.fontviewer"), shadowOf(activity).getNextStartedActivity().getData());

        // Once no app handles market links, the same row falls back to opening STORE as a web
        // address.
        noMarketApp();
        drawer(activity, 6);
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void buyPremiumShowsThePriceAndStartsTheBillingFlow() {
        // The price is set before the screen starts, so drawer row 4 already shows it as a badge.
        c.setPrice("$1.99");
        grantStorage();
        MainActivity activity = start();
        ArrayList<View> badge = new ArrayList<>();
        drawerRow(activity, 4).findViewsWithText(badge, "$1.99", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, badge.size());
        drawer(activity, 4);
        Button buy = ShadowDialog.getLatestDialog().findViewById(R.id.buy_button);
        assertEquals("Buy Premium - $1.99", buy.getText().toString());
        buy.performClick();
        idle();
        // Clicking buy and idling does not write the full_version flag and leaves the main screen
        // open.
        assertFalse(app.getSharedPreferences("billing", 0).getBoolean("full_version", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyPremiumIsDisabledInTheFullVersion() {
        c.setOwnedPurchases(new g("full_version"));
        // commit() writes synchronously, so the flag is in place before the screen starts.
        app.getSharedPreferences("billing", 0).edit().putBoolean("full_version", true).commit();
        grantStorage();
        MainActivity activity = start();
        assertFalse(drawerRow(activity, 4).isEnabled());
        drawer(activity, 4);
        // The disabled row opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackIsStoredAndNotified() {
        grantStorage();
        MainActivity activity = start();
        drawer(activity, 7);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name)).setText("Ann");
        ((EditText) form.findViewById(R.id.feedback_message)).setText("Nice app");
        form.findViewById(R.id.feedback_button).performClick();
        idle();
        assertFalse(form.isShowing());
        // Feedback is filed under the id stored in the "advertising_id" preferences, one entry per
        // submission.
        String id = app.getSharedPreferences("advertising_id", 0).getString("id", null);
        Map<?, ?> byUser = (Map<?, ?>) ((Map<?, ?>) com.google.firebase.database.f.a().tree.get("Feedback")).get(id);
        assertEquals(1, byUser.size());
        Map<?, ?> entry = (Map<?, ?>) byUser.values().iterator().next();
        assertEquals("Ann", entry.get("User Name"));
        assertEquals("Nice app", entry.get("User Message"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A successful submit also posts a notification; the first one posted must carry this
        // title.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Feedback Submitted", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void feedbackFormRequiresNameAndMessage() {
        grantStorage();
        MainActivity activity = start();
        drawer(activity, 7);
        Dialog form = ShadowDialog.getLatestDialog();
        View send = form.findViewById(R.id.feedback_button);
        send.performClick();
        // An empty form shows both errors at once. After each later click, only the error for the
        // field that is still empty stays shown.
        assertTrue(shows(form, "Name required"));
        assertTrue(shows(form, "Message required"));
        ((EditText) form.findViewById(R.id.name)).setText("Ann");
        send.performClick();
        assertFalse(shows(form, "Name required"));
        assertTrue(shows(form, "Message required"));
        ((EditText) form.findViewById(R.id.name)).setText("");
        ((EditText) form.findViewById(R.id.feedback_message)).setText("Hi");
        send.performClick();
        idle();
        assertTrue(shows(form, "Name required"));
        assertFalse(shows(form, "Message required"));
        // Because the name is still missing, the form stays open and nothing is recorded.
        assertTrue(form.isShowing());
        assertTrue(com.google.firebase.database.f.a().tree.isEmpty());
    }

    @Test
    public void settingsDialogsStoreTheChoices() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPreferences settings = app.getSharedPreferences("settings", 0);
        // Picks are stored as the chosen list position, here 2 and 4.
        pick(screen, R.id.alignment, 2);
        pick(screen, R.id.direction, 4);
        assertEquals(2, settings.getInt("text_alignment", -1));
        assertEquals(4, settings.getInt("text_direction", -1));

        screen.findViewById(R.id.size).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.seek_size)).setProgress(40);
        // The negative button discards the seek bar change, so no text_size key is written.
        button(size, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(settings.contains("text_size"));
        screen.findViewById(R.id.size).performClick();
        size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.seek_size)).setProgress(40);
        button(size, DialogInterface.BUTTON_POSITIVE);
        assertEquals(40, settings.getInt("text_size", -1));

        // Saving an empty text stores the default main_text string instead.
        setText(screen, "");
        assertEquals(screen.getString(R.string.main_text), settings.getString("text", null));
    }

    @Test
    public void settingsSwitchesStoreAtOnceAndGetNameWarnsFirst() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The up arrow leads to the main screen.
        assertTrue((screen.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), screen.getParentActivityIntent().getComponent().getClassName());
        SharedPreferences settings = app.getSharedPreferences("settings", 0);
        // These switches store true on the click itself, with no dialog, and fullscreen also sets
        // the flag on this screen's window.
        for (int id : new int[]{R.id.grid, R.id.hex, R.id.fullscreen}) {
            screen.findViewById(id).performClick();
        }
        assertTrue(settings.getBoolean("grid", false) && settings.getBoolean("hex", false) && settings.getBoolean("fullscreen", false));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        SwitchCompat getName = screen.findViewById(R.id.getName);
        // getName asks first: the negative button or a cancel leaves it unchecked and writes no
        // key; only the positive button checks it and stores true.
        getName.performClick();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(getName.isChecked());
        getName.performClick();
        ShadowDialog.getLatestDialog().cancel();
        // Idling lets the cancel listener run before the switch is checked.
        idle();
        assertFalse(getName.isChecked());
        assertFalse(settings.contains("getName"));
        getName.performClick();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(getName.isChecked() && settings.getBoolean("getName", false));
    }

    @Test
    public void mainScreenAppliesChangedSettingsOnReturn() throws Exception {
        grantStorage();
        MainActivity activity = startIn(makeFontsFolder());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setText(screen, "Hello");
        pick(screen, R.id.alignment, 0);
        screen.findViewById(R.id.grid).performClick();
        screen.findViewById(R.id.fullscreen).performClick();
        // Settings written by the other screen are picked up when the main screen resumes.
        controller.pause().resume();
        idle();
        TextView preview = activity.findViewById(R.id.textView_preview);
        assertEquals("Hello", preview.getText().toString());
        // Alignment position 0 comes out as TEXT_ALIGNMENT_TEXT_START on the preview.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, preview.getTextAlignment());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RecyclerView list = activity.findViewById(R.id.list_files);
        // With the grid on, the inner group of the first file row holds two children.
        assertEquals(2, ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    /**
     * Returns the row at position inside the first child of the drawer's view; positions count
     * every child of that group.
     */
    private static View drawerRow(MainActivity activity, int position) {
        return ((ViewGroup) ((ViewGroup) activity.drawer.f()).getChildAt(0)).getChildAt(position);
    }

    /**
     * Opens the drawer through the toolbar button found by its content description, clicks the
     * row, then idles so posted work finishes.
     */
    private static void drawer(MainActivity activity, int position) {
        ArrayList<View> nav = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(nav, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        drawerRow(activity, position).performClick();
        idle();
    }

    /**
     * Text counts only while isShown is true, so a matching error view that is hidden reads as not
     * shown.
     */
    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /**
     * Works only for android.app.AlertDialog; any other dialog fails the cast.
     */
    private static void button(Dialog dialog, int which) {
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private static void pick(SettingActivity screen, int id, int item) {
        screen.findViewById(id).performClick();
        ((ListView) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, item, item);
        idle();
    }

    /**
     * Types the text into the dialog and confirms it with the positive button.
     */
    private static void setText(SettingActivity screen, String text) {
        screen.findViewById(R.id.text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
