// Stand-in for the Mobile Ads settings creator (shrunk names): holds nothing.
package com.google.android.gms.internal;

import android.content.Context;

public class bel {
    public bel(beg client, Context context) {
    }
}
