// Stand-in for the navigation drawer library's drawer item type (shrunk names): the common type of items.
package com.mikepenz.materialdrawer.c.a;

import android.view.View;
import android.view.ViewGroup;

public interface a_2 {
    /** Makes this item's row for the drawer's list; a row that is not enabled takes no clicks. */
    View d(ViewGroup parent);
}
