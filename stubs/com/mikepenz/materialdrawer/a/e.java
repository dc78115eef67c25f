// Stand-in for the navigation drawer library's string holder (shrunk name e).
package com.mikepenz.materialdrawer.a;

public final class e {
    private final String a;

    public e(String text) {
        a = text;
    }

    @Override
    public String toString() {
        return a == null ? "" : a;
    }
}
