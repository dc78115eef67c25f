// Stand-in for Play services' "not available" exception (shrunk name).
package com.google.android.gms.common;

public class d extends Exception {
    private static final long serialVersionUID = 1L;
}
