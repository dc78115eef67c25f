// Stand-in for the online font picker library's picker (shrunk name a_2). Nothing in the app creates or
// launches it, so this holder never holds a picked font and a() gives null.
package com.d.a.a;

public final class a_2 {
    private b a;

    public b a() {
        return a;
    }
}
