// Stand-in for a Firebase database reference (shrunk names): a path in f's local tree.
package com.google.firebase.database;

import com.google.android.gms.b.e;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class d {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final f db;
    private final String path;

    d(f db, String path) {
        this.db = db;
        this.path = path;
    }

    /** A child, by a path relative to this one. */
    public d a(String child) {
        // No check for characters Firebase forbids in keys ('.', '#', '$', '[', ']'), which it
        // rejects with an exception.
        StringBuilder p = new StringBuilder(path);
        for (String part : child.split("/")) {
            if (!part.isEmpty()) {
                p.append(p.length() == 0 ? "" : "/").append(part);
            }
        }
        return new d(db, p.toString());
    }

    /** A new child under a fresh unique key, ordered by time. */
    public d a() {
        return a(String.format("-%011x%08x", System.currentTimeMillis(), RANDOM.nextInt()));
    }

    /** Writes the value here (null removes it); succeeds. */
    @SuppressWarnings("unchecked")
    public e<Void> a(Object value) {
        synchronized (db.tree) {
            String[] parts = path.split("/");
            Map<String, Object> node = db.tree;
            for (int n = 0; n < parts.length - 1; n++) {
                Object next = node.get(parts[n]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(parts[n], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(parts[parts.length - 1]);
            } else {
                node.put(parts[parts.length - 1], value);
            }
        }
        return new e<>(true, false);
    }
}
