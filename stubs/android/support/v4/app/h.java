// Stand-in for the support library's Fragment (shrunk name h).
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class h {
    AppCompatActivity activity;
    View view;
    boolean hasMenu;
    boolean menuVisible = true;

    /** Created. */
    public void a(Bundle savedInstanceState) {
    }

    /** Makes the fragment's view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Fills the options menu, if l() was called. */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** An options menu item was chosen; true if handled. */
    public boolean a(MenuItem item) {
        return false;
    }

    /** Resumed. */
    public void t() {
    }

    /** Paused. */
    public void u() {
    }

    /** The hosting activity, or null when not attached. */
    public final AppCompatActivity h() {
        return activity;
    }

    /** The hosting activity; throws when not attached. */
    public final AppCompatActivity i() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Resources j() {
        return i().getResources();
    }

    /** Says the fragment has an options menu. */
    public final void l() {
        if (!hasMenu) {
            hasMenu = true;
            if (activity != null && menuVisible) {
                activity.invalidateOptionsMenu();
            }
        }
    }
}
