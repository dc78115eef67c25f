// Stand-in for the Firebase Realtime Database (shrunk names): writes land in a local tree of nested maps.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    private static f instance;

    /** The root of the tree; tests read it (lock on it while reading). */
    public final Map<String, Object> tree = new LinkedHashMap<>();

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public d a(String path) {
        return new d(this, "").a(path);
    }
}
