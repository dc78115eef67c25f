// Stand-in for Crashlytics under its short name (shrunk names): delegates to Crashlytics.
package com.crashlytics.android;

public class a_2 {
    public static void a(Throwable t) {
        Crashlytics.logException(t);
    }

    public static void a(String key, String value) {
        Crashlytics.setString(key, value);
    }

    public static void a(String key, boolean value) {
        Crashlytics.setString(key, String.valueOf(value));
    }
}
