// Stand-in for Play services' "repairable" exception (shrunk name).
package com.google.android.gms.common;

public class e extends Exception {
    private static final long serialVersionUID = 1L;
}
