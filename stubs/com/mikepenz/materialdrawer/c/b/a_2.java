// Stand-in for the navigation drawer library's badge style holder (shrunk names).
package com.mikepenz.materialdrawer.c.b;

public final class a_2 {
    public final com.mikepenz.materialdrawer.a.a_2 a;

    public a_2(com.mikepenz.materialdrawer.a.a_2 style) {
        a = style;
    }
}
