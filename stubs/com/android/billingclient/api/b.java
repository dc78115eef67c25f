// Stand-in for the Play Billing client interface (shrunk names): see c, which answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class b {
    /** Starts the connection; the listener hears of it later, on the main thread. */
    public abstract void a(d listener);

    /** The purchases owned, of the given type. */
    public abstract g.a_2 a(String type);

    /** Looks up sku details; the listener hears later, on the main thread. */
    public abstract void a(j params, k listener);

    /** Starts a purchase flow; the purchases listener hears its outcome later. */
    public abstract int a(Activity activity, e params);

    /** Builder: the context and the purchases listener. */
    public static final class a_2 {
        public final Context a;
        public h b;

        public a_2(Context context, byte unused) {
            a = context;
        }
    }
}
