// Stand-in for the Mobile Ads settings client (shrunk names): start-up done locally, only logged.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import com.google.android.gms.a.c;

public class beg {
    private boolean initialized;

    public static beg a(Context context, boolean remote, bel creator) {
        return new beg();
    }

    public void a() throws RemoteException {
        initialized = true;
        Log.i("MobileAds", "initialized (no ads served)");
    }

    public void a(String appId, c callback) throws RemoteException {
        Log.i("MobileAds", "app id " + appId + (initialized ? "" : " before start-up"));
    }
}
