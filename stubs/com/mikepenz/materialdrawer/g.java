// Stand-in for the navigation drawer library's resource ids (shrunk names): the badge shapes.
package com.mikepenz.materialdrawer;

import com.brirelio.fontviewer.R;

public final class g {
    public static final class d {
        public static int material_drawer_badge = R.drawable.material_drawer_badge;
        public static int material_drawer_badge_simple = R.drawable.material_drawer_badge_simple;
    }
}
