// Stand-in for the support library's FragmentManager (shrunk name m).
package android.support.v4.app;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;

public class m {
    final AppCompatActivity activity;
    final ArrayList<h> added = new ArrayList<>();
    boolean resumed;

    public m(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Back stack size: fragments are only added by pager adapters, never onto the back stack. */
    public int d() {
        return 0;
    }

    /** Pops the back stack, which is always empty here. */
    public void b() {
    }

    public void dispatchResume() {
        resumed = true;
        for (h f : new ArrayList<>(added)) {
            f.t();
        }
    }

    public void dispatchPause() {
        resumed = false;
        for (h f : new ArrayList<>(added)) {
            f.u();
        }
    }

    /** Lets each added fragment with a visible menu fill it. */
    public void dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (h f : new ArrayList<>(added)) {
            if (f.hasMenu && f.menuVisible) {
                f.a(menu, inflater);
            }
        }
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (h f : new ArrayList<>(added)) {
            if (f.hasMenu && f.menuVisible && f.a(item)) {
                return true;
            }
        }
        return false;
    }
}
