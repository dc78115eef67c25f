// Stand-in for the Mobile Ads settings manager (shrunk names): the lock, the single instance, its client.
package com.google.android.gms.internal;

public class bgn {
    public static final Object a = new Object();
    private static bgn instance;

    public beg b;

    public static bgn a() {
        synchronized (a) {
            if (instance == null) {
                instance = new bgn();
            }
            return instance;
        }
    }
}
