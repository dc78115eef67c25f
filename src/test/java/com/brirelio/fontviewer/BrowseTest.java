/*
 * Robolectric tests that drive the My Fonts and Recents lists as a person would. Rows are found by
 * their label text and tapped or long-pressed through the list's touch handling, and dialogs are
 * answered with their own buttons. Each test grants storage, builds the Fonts folder from
 * AppHarness and starts MainActivity, mostly with that folder stored as the directory. It then
 * checks row order, the files left on storage, toasts and started intents. The My Fonts page's
 * actionMode field is read for the selection title and visibility, and idle() follows each step
 * whose effect is posted to the main looper.
 */
package com.brirelio.fontviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppHarness {
    private MainActivity activity;

    /**
     * The My Fonts list. The Recents tab's list has the id R.id.list instead.
     */
    private RecyclerView list() {
        return activity.findViewById(R.id.list_files);
    }

    /**
     * Gives the label_1 text of each row in adapter order, which the tests compare against the
     * expected order of folders and files.
     */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(text(row, R.id.label_1));
        return names;
    }

    /**
     * Takes the first shown row whose label equals the name exactly and fails the test when none
     * is shown, so it also checks that the row is on screen.
     */
    private View row(String name) {
        for (View row : rows(list())) if (text(row, R.id.label_1).equals(name)) return row;
        throw new AssertionError("no row " + name);
    }

    /** Clicks the chooser dialog's entry with exactly this name. */
    private static void choose(String name) {
        // findViewsWithText also returns views whose text only contains the name, ignoring case.
        // The equals check keeps exact entries only, and buttons are skipped so a dialog button is
        // never clicked in place of a list entry.
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!(v instanceof Button) && ((TextView) v).getText().toString().equals(name)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Clicks the SearchView's first child and types the query into its text field. The text change
     * alone fires the query listener, and the idles let the filter work and its posted results
     * finish.
     */
    private void search(String query) {
        idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        SearchView sv = (SearchView) item.getActionView();
        sv.getChildAt(0).performClick();
        ((TextView) sv.findViewById(R.id.search_src_text)).setText(query);
        idle();
    }

    /** A tap, or a long press, on a row after a pause (quick taps would make a double tap). */
    private void tap(View row, boolean... longPress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Only the length of the varargs is checked, so any extra argument, even false, makes a
        // long press.
        touch(list(), row, longPress.length > 0);
    }

    /**
     * Reads the family name kept by the legacy typeface shadow. A face loaded from a file reports
     * the file name there, which is why the viewer test expects "b.ttf".
     */
    private static String family(TextView view) {
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    private String barTitle() throws Exception {
        return myFonts(activity).actionMode.b_3.getTitle().toString();
    }

    /**
     * Runs the delete menu action and checks the confirmation message before returning the dialog,
     * so each caller presses a button on a dialog already verified.
     */
    private AlertDialog deleteDialog() throws Exception {
        myFonts(activity).actionMode.b_3.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to delete selected files ?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Clicks the i-th tab view inside the tab layout's first child. In these tests 0 is My Fonts
     * and 1 is Recents.
     */
    private void selectTab(int i) {
        ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    /**
     * With no stored directory the empty view shows. Its button opens the chooser, "Fonts" is
     * entered and Select stores it as an absolute path. The expected order puts folders before
     * fonts, with each group sorted ignoring case (aDir before Sub, b.ttf before C.TTF), and
     * leaves out notes.txt.
     */
    @Test
    public void emptyViewButtonChoosesAndStoresTheFolder() throws Exception {
        grantStorage();
        makeFontsFolder();
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        activity.findViewById(R.id.dir_btn).performClick();
        choose("Fonts");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(fonts.getAbsolutePath(), app.getSharedPreferences("settings", 0).getString("directory", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(Arrays.asList("aDir", "Sub", "a.otf", "b.ttf", "C.TTF"), names(list()));
    }

    /**
     * The folder the chooser entered turns into a plain file before Select. Select must then be
     * refused with a toast, and the stored directory must stay the Fonts path set by startIn.
     */
    @Test
    public void folderMenuRejectsAPickThatIsNoFolder() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        shadowOf(activity).clickMenuItem(R.id.action_directory);
        choose("Fonts");
        choose("aDir");
        // the opened folder is replaced by a file before "Select"
        new File(fonts, "aDir").delete();
        Files.write(new File(fonts, "aDir").toPath(), "x".getBytes());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please choose a valid directory", ShadowToast.getTextOfLatestToast());
        assertEquals(fonts.getPath(), app.getSharedPreferences("settings", 0).getString("directory", ""));
    }

    /**
     * Adding bDir and a file ending in .WOFF shows that folders sort among themselves and that the
     * extension check ignores case. A folder's label_2 counts its fonts: Sub holds one, so it
     * reads "1 Files".
     */
    @Test
    public void browseListsFoldersThenFontsAndGoesDownAndUp() throws Exception {
        grantStorage();
        makeFontsFolder();
        new File(fonts, "bDir").mkdirs();
        copy("DejaVuSans.ttf", new File(fonts, "d.WOFF"));
        activity = startIn(fonts);
        assertEquals(Arrays.asList("aDir", "bDir", "Sub", "a.otf", "b.ttf", "C.TTF", "d.WOFF"), names(list()));
        assertEquals("1 Files", text(row("Sub"), R.id.label_2));
        row("Sub").performClick();
        // the shown rows stay as they are until the new listing is handed over on the main thread
        assertEquals(7, adapter(myFonts(activity)).getItemCount());
        idle();
        // The sub-folder's listing starts with a parent row labelled with the parent folder's
        // name, followed by its one font.
        assertEquals(Arrays.asList("Fonts", "inner.ttf"), names(list()));
        // Tapping the parent row returns to Fonts with all seven rows, and the list starts at aDir
        // again.
        row("Fonts").performClick();
        idle();
        assertEquals(7, rows(list()).size());
        assertEquals("aDir", text(rows(list()).get(0), R.id.label_1));
    }

    @Test
    public void emptyFolderShowsTheEmptyText() throws Exception {
        grantStorage();
        fonts.mkdirs();
        activity = startIn(fonts);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_txt).getVisibility());
    }

    @Test
    public void fontNamesAreReadFromTheFiles() throws Exception {
        grantStorage();
        makeFontsFolder();
        Files.write(new File(fonts, "x.ttf").toPath(), "not a font".getBytes());
        app.getSharedPreferences("settings", 0).edit().putBoolean("getName", true).commit();
        activity = startIn(fonts);
        List<View> rows = rows(list());
        assertEquals("DejaVu Sans", text(rows.get(3), R.id.label_1));
        assertEquals("DejaVu Serif", text(rows.get(4), R.id.label_1));
        assertEquals("Font is not accessible or invalid", text(rows.get(5), R.id.label_2));
    }

    @Test
    public void tappingAFontOpensTheViewerWhichRecordsIt() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        row("b.ttf").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = new File(fonts, "b.ttf").getPath();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra(Intent.EXTRA_SUBJECT));
        app.getSharedPreferences("settings", 0).edit().putString("text", "Hello").putInt("text_size", 40)
                .putInt("text_alignment", 2).commit();
        app.getSharedPreferences("database", 0).edit().putString("recents", "/x/old.ttf__,__" + path).commit();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        TextView preview = viewer.findViewById(R.id.viewer_text);
        assertEquals("Hello", preview.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, viewer.getResources().getDisplayMetrics()),
                preview.getTextSize(), 0.01);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, preview.getTextAlignment());
        assertEquals("b.ttf", family(preview));
        assertEquals(path + "__,__/x/old.ttf", viewer.getSharedPreferences("database", 0).getString("recents", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerRejectsAFileTypefaceCannotLoad() throws Exception {
        grantStorage();
        makeFontsFolder();
        Intent intent = new Intent(app, ViewerActivity.class)
                .putExtra(Intent.EXTRA_SUBJECT, new File(fonts, "gone.ttf").getPath());
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        assertEquals("Corrupt File", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void quickPreviewIsPremiumInTheFreeVersion() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        TextView preview = activity.findViewById(R.id.textView_preview);
        row("b.ttf").findViewById(R.id.imageButton_0).performClick();
        assertEquals(3, activity.bottomSheet.d_3);
        assertEquals("Quick preview is a premium feature", preview.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickPreviewShowsTheFontInTheFullVersion() throws Exception {
        grantStorage();
        app.getSharedPreferences("billing", 0).edit().putBoolean("full_version", true).commit();
        c.setOwnedPurchases(new g("full_version"));
        activity = startIn(makeFontsFolder());
        TextView preview = activity.findViewById(R.id.textView_preview);
        new File(fonts, "a.otf").delete();
        row("a.otf").findViewById(R.id.imageButton_0).performClick();
        assertEquals("Font is not accessible", preview.getText().toString());
        row("b.ttf").findViewById(R.id.imageButton_0).performClick();
        assertEquals(3, activity.bottomSheet.d_3);
        assertEquals(activity.getString(R.string.preview), preview.getText().toString());
        Paint font = new Paint(preview.getPaint());
        font.setTypeface(Typeface.createFromFile(new File(fonts, "b.ttf")));
        assertEquals(font.measureText("Wide"), preview.getPaint().measureText("Wide"), 0.001f);
    }

    @Test
    public void searchFiltersBothTabsAndKeepsTheParentRow() throws Exception {
        grantStorage();
        makeFontsFolder();
        app.getSharedPreferences("database", 0).edit().putString("recents",
                new File(fonts, "b.ttf").getPath() + "__,__" + new File(fonts, "C.TTF").getPath()).commit();
        activity = startIn(fonts);
        // On a device the filter's own thread runs performFiltering; the shown rows must stay.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        perform.invoke(adapter(myFonts(activity)).getFilter(), "B");
        assertEquals(5, adapter(myFonts(activity)).getItemCount());
        search("B");
        assertEquals(Arrays.asList("Sub", "b.ttf"), names(list()));
        row("Sub").performClick();
        idle();
        search("zzz");
        assertEquals(Arrays.asList("Fonts"), names(list()));
        selectTab(1);
        search("c.t");
        assertEquals(Arrays.asList("C.TTF"), names(activity.findViewById(R.id.list)));
    }

    @Test
    public void selectionDeletesOnOkAndKeepsOnCancel() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        tap(row("Sub"), true);
        assertEquals("1 Selected", barTitle());
        tap(row("a.otf"));
        tap(row("b.ttf"));
        assertEquals("3 Selected", barTitle());
        tap(row("b.ttf"));
        assertEquals("2 Selected", barTitle());
        deleteDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(5, rows(list()).size());
        assertTrue(new File(fonts, "Sub").exists());
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(fonts, "Sub").exists());
        assertFalse(new File(fonts, "a.otf").exists());
        assertEquals(Arrays.asList("aDir", "b.ttf", "C.TTF"), names(list()));
        assertEquals(View.GONE, myFonts(activity).actionMode.b_3.getVisibility());
    }

    @Test
    public void selectionEndsByCloseOrTabAndSkipsTheParentRow() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        tap(row("aDir"), true);
        ArrayList<View> close = new ArrayList<>();
        myFonts(activity).actionMode.b_3.findViewsWithText(close, "Close selection", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        idle();
        assertEquals(View.GONE, myFonts(activity).actionMode.b_3.getVisibility());
        tap(row("b.ttf"), true);
        assertEquals(View.VISIBLE, myFonts(activity).actionMode.b_3.getVisibility());
        selectTab(1);
        assertEquals(View.GONE, myFonts(activity).actionMode.b_3.getVisibility());
        selectTab(0);
        row("Sub").performClick();
        idle();
        tap(row("Fonts"), true);
        assertEquals("0 Selected", barTitle());
        tap(row("inner.ttf"));
        tap(row("Fonts"));
        assertEquals("1 Selected", barTitle());
    }

    @Test
    public void deletingNonAdjacentRowsRemovesTheRightOnes() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        tap(row("C.TTF"), true);
        tap(row("aDir"));
        tap(row("a.otf"));
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Sub", "b.ttf"), names(list()));
        assertEquals(new HashSet<>(Arrays.asList("Sub", "b.ttf", "notes.txt")), new HashSet<>(Arrays.asList(fonts.list())));
    }

    @Test
    public void deletingWhileSearchingRemovesTheRowShown() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        search("TTF");
        assertEquals(Arrays.asList("b.ttf", "C.TTF"), names(list()));
        tap(row("C.TTF"), true);
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("b.ttf"), names(list()));
        assertEquals(new HashSet<>(Arrays.asList("aDir", "Sub", "a.otf", "b.ttf", "notes.txt")), new HashSet<>(Arrays.asList(fonts.list())));
        search("");
        assertEquals(Arrays.asList("aDir", "Sub", "a.otf", "b.ttf"), names(list()));
    }

    @Test
    public void floatingButtonOpensAChosenFontFile() throws Exception {
        grantStorage();
        activity = startIn(makeFontsFolder());
        activity.findViewById(R.id.fab_main).performClick();
        choose("Fonts");
        choose("b.ttf");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(fonts, "b.ttf").getAbsolutePath(), intent.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.fab_main).performClick();
        choose("Fonts");
        choose("notes.txt");
        assertEquals("File Not Supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
