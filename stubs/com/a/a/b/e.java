// Stand-in for the contextual action bar library's layouts (shrunk name e).
package com.a.a.b;

import com.brirelio.fontviewer.R;

public final class e {
    public static int mcab_toolbar = R.layout.mcab_toolbar;
}
