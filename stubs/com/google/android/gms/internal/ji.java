// Stand-in for the Mobile Ads logger (shrunk names): to android.util.Log.
package com.google.android.gms.internal;

import android.util.Log;

public class ji {
    public static void c(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
