// Stand-in for the contextual action bar library's view ids (shrunk name d).
package com.a.a.b;

import com.brirelio.fontviewer.R;

public final class d {
    public static int mcab_toolbar = R.id.mcab_toolbar;
}
