// Stand-in for the Mobile Ads start-up callback (shrunk names): holds nothing.
package com.google.android.gms.internal;

import android.content.Context;

public class bgo {
    public bgo(bgn manager, Context context) {
    }
}
