// Stand-in for the Play services task completion listener (shrunk names).
package com.google.android.gms.b;

public interface a_2<T> {
    void a(e<T> task);
}
