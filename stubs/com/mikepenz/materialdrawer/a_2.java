// Stand-in for the navigation drawer library's account header (shrunk name a_2): the band at position 0.
package com.mikepenz.materialdrawer;

import android.view.View;

public final class a_2 {
    final View a;

    a_2(View view) {
        a = view;
    }
}
