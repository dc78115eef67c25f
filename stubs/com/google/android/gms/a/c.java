// Stand-in for the Play services object wrapper (shrunk names): holds an object.
package com.google.android.gms.a;

public class c {
    private final Object wrapped;

    private c(Object o) {
        wrapped = o;
    }

    public static c a(Object o) {
        return new c(o);
    }
}
