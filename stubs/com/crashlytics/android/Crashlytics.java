// Stand-in for Crashlytics: keys, messages and caught exceptions logged to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    /**
     * Only logged locally; Crashlytics would report it as a non-fatal issue.
     */
    public static void logException(Throwable t) {
        Log.w(TAG, "non-fatal", t);
    }

    /** A message for the crash log. */
    public static void a(String message) {
        Log.i(TAG, message);
    }
}
