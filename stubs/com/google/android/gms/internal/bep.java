// Stand-in for the Mobile Ads client locator (shrunk names): a local settings client.
package com.google.android.gms.internal;

public class bep {
    public static beg b() {
        return new beg();
    }
}
