// Stand-in for Firebase Performance's app start trace: the launcher activity's times, logged.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class AppStartTrace {
    private static void log(String stage, String activity) {
        Log.d("AppStartTrace", activity + " " + stage + " at " + System.currentTimeMillis());
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
        log("onCreate", activity);
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        log("onStart", activity);
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        log("onResume", activity);
    }
}
