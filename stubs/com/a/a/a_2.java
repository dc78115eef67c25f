// Stand-in for the contextual action bar library's bar (shrunk names): a toolbar shown over the activity's own.
package com.a.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brirelio.fontviewer.R;

// No anonymous classes here: the close listener is the top-level class a_2$1.
public final class a_2 {
    public interface a_3 {
        boolean a();

        boolean a(MenuItem item);

        boolean b();
    }

    public Activity a;
    public Toolbar b_3;
    public a_3 c_3;
    public int d = R.id.mcab_stub;
    public CharSequence e;
    public int f_2;
    public int g;
    public int h;
    public int i = 0xFF424242;
    public int j;
    public boolean k;

    public a_2(Activity activity) {
        a = activity;
        g = Math.round(72 * activity.getResources().getDisplayMetrics().density);
    }

    public void a(CharSequence title) {
        e = title;
        if (b_3 != null) {
            b_3.setTitle(title);
        }
    }

    /** The menu, inflated into the toolbar in place of the one there; its clicks go to the callback. */
    public void a(int menuRes) {
        h = menuRes;
        if (b_3 != null) {
            b_3.getMenu().clear();
            if (menuRes != 0) {
                b_3.inflateMenu(menuRes);
            }
            b_3.setOnMenuItemClickListener(item -> c_3 != null && c_3.a(item));
        }
    }

    public void b(int iconRes) {
        j = iconRes;
        if (b_3 != null) {
            b_3.setNavigationIcon(iconRes);
            b_3.setNavigationContentDescription("Close selection");
        }
    }

    public void a(boolean show) {
        k = show;
        if (b_3 != null) {
            b_3.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Finishes the bar: tells the callback, then hides the toolbar. */
    public void a() {
        if (c_3 != null) {
            c_3.b();
        }
        a(false);
    }
}
