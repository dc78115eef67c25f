// Stand-in for the Play services main-thread runner (shrunk names): posts to the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class gt {
    public static void a(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
