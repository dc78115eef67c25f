package com.brirelio.fontviewer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.billingclient.api.c;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: the host's part (permission, a fonts folder on the device's
 * storage), starting MainActivity, and a person's touches on list rows.
 */
abstract class AppHarness {
    /**
     * The fonts are copied from this folder on the machine running the tests, so the DejaVu files
     * must be installed there.
     */
    static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
    static final String STORE = "https://play.google.com/store/apps/details?id=com.brirelio.fontviewer";
    Application app;
    File fonts;

    @Before
    public void resetHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Background work runs at once on the calling thread; its results post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        c.setOwnedPurchases();
        c.setPrice(null);
        com.google.firebase.database.f.a().tree.clear();
        FirebaseAnalytics.getInstance(app).userProperties.clear();
        // Only the path is set here. makeFontsFolder creates the folder.
        fonts = new File(Environment.getExternalStorageDirectory(), "Fonts");
    }

    /** From now on an intent that nothing resolves throws; a browser takes the store's web page. */
    void noMarketApp() {
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only an ACTION_VIEW of exactly this URL resolves. Any other unresolved intent still
        // throws.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Fonts/ with Sub/ (one font), aDir/, b.ttf, C.OTF-named copy, d.woff-named copy, notes.txt. */
    File makeFontsFolder() throws Exception {
        File sub = new File(fonts, "Sub");
        // Creating Sub also creates Fonts, which the copies below need.
        sub.mkdirs();
        new File(fonts, "aDir").mkdirs();
        copy("DejaVuSans.ttf", new File(fonts, "b.ttf"));
        copy("DejaVuSerif.ttf", new File(fonts, "C.TTF"));
        copy("DejaVuSansMono.ttf", new File(fonts, "a.otf"));
        copy("DejaVuSans-Bold.ttf", new File(sub, "inner.ttf"));
        Files.write(new File(fonts, "notes.txt").toPath(), "not a font".getBytes());
        return fonts;
    }

    static void copy(String dejavu, File to) throws Exception {
        // Files.copy throws when the target exists, so makeFontsFolder works only once per fresh
        // folder.
        Files.copy(new File(DEJAVU + dejavu).toPath(), to.toPath());
    }

    ActivityController<MainActivity> controller;

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    MainActivity startIn(File folder) {
        // commit rather than apply, so the folder is written before the activity reads it.
        app.getSharedPreferences("settings", 0).edit().putString("directory", folder.getPath()).commit();
        return start();
    }

    /** Runs the main looper until the posted work, and the list filters' threads, are done. */
    static void idle() {
        // Five rounds with 20 ms sleeps give the filter threads about 100 ms to post results. The
        // last idle runs what they posted.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item views of a list, in adapter order. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Assumes the list's first child holds the lines and each line holds the row views.
        ViewGroup lines = (ViewGroup) list.getChildAt(0);
        for (int r = 0; r < lines.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++) {
                rows.add(line.getChildAt(c));
            }
        }
        return rows;
    }

    /** The My Fonts page, which MainActivity keeps in a private field. */
    static FontFileFragment myFonts(MainActivity activity) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("myFontsFragment");
        field.setAccessible(true);
        // The field is found by name, so renaming it fails at run time, not at compile time.
        return (FontFileFragment) field.get(activity);
    }

    /** The adapter that a list page holds in its private field. */
    static FileListAdapter adapter(Object page) throws Exception {
        // getDeclaredField looks only in the page's own class, so the field must be declared there
        // and not in a superclass.
        java.lang.reflect.Field field = page.getClass().getDeclaredField("adapter");
        field.setAccessible(true);
        return (FileListAdapter) field.get(page);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** A person's tap (pressed = false) or long press (pressed = true) on a row, through the list. */
    static void touch(RecyclerView list, View row, boolean longPress) {
        int[] at = new int[2];
        int[] origin = new int[2];
        row.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Centre of the row relative to the list: the row's window position minus the list's, plus
        // half the size. A row at window y 300 in a list at y 100 with height 48 gives y 224.
        float x = at[0] - origin[0] + row.getWidth() / 2f;
        float y = at[1] - origin[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Moves the clock 10 ms past the long-press timeout, so the long press fires before
            // the lift.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        }
        long up = SystemClock.uptimeMillis();
        // Uses the same down time as the press, so both events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
