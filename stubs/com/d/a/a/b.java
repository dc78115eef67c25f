// Stand-in for the online font picker library's picked font (shrunk name b): its file name and its link.
package com.d.a.a;

import android.net.Uri;

public final class b {
    private final String a;
    private final Uri b;

    b(String name, Uri link) {
        a = name;
        b = link;
    }

    public String a() {
        return a;
    }

    public Uri b() {
        return b;
    }
}
