// Stand-in for the navigation drawer library's dimension holder (shrunk name c): a size in dp.
package com.mikepenz.materialdrawer.a;

import android.content.Context;

public final class c {
    private final int a;

    private c(int dp) {
        a = dp;
    }

    public static c a(int dp) {
        return new c(dp);
    }

    /** The size in pixels on this context's display. */
    public int a(Context context) {
        return Math.round(a * context.getResources().getDisplayMetrics().density);
    }
}
