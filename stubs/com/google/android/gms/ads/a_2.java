// Stand-in for the Mobile Ads listener (shrunk names): a() when an ad is closed.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }
}
