// Stand-in for the Mobile Ads interstitial (shrunk names): requests are never filled, show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class g {
    /** Load state: never loaded; a request ends at once unfilled. */
    public static final class State {
        public boolean a() {
            return false;
        }

        public boolean b() {
            return false;
        }
    }

    public final State a = new State();
    private String unitId;

    public g(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** The listener, told when a shown ad closes; none is shown, so never. */
    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
        Log.i("InterstitialAd", "request for " + unitId + ": no fill");
    }

    public void a() {
        Log.i("InterstitialAd", "show: not loaded");
    }
}
