/*
 * A Robolectric check of the main screen's first state after storage is granted and the screen
 * starts in a fonts folder. It checks the toolbar title, the first tab's label, the bottom sheet
 * starting collapsed, the default preview text, the visible ad view, and the "Full_Version"
 * analytics property set to "False". It also checks that the file list shows five rows with "aDir"
 * first.
 */
package com.brirelio.fontviewer;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {
    @Test
    public void startShowsTheMainScreen() throws Exception {
        grantStorage();
        MainActivity activity = startIn(makeFontsFolder());
        assertEquals("Font Viewer Plus", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewGroup strip = (ViewGroup) activity.tabLayout.getChildAt(0);
        assertEquals("My Fonts", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getText().toString());
        // d_3 holds the sheet's current state, so the sheet starts out collapsed.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.d_3);
        assertEquals(activity.getString(R.string.preview), ((TextView) activity.findViewById(R.id.textView_preview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals("False", FirebaseAnalytics.getInstance(app).userProperties.get("Full_Version"));
        RecyclerView list = activity.findViewById(R.id.list_files);
        assertEquals(5, rows(list).size());
        assertEquals("aDir", text(rows(list).get(0), R.id.label_1));
    }
}
