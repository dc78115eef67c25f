// Stand-in for Firebase Analytics: user properties kept in a local map and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The user properties set so far; tests read it. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.i("FirebaseAnalytics", "user property " + name + " = " + value);
    }
}
