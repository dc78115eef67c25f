// Stand-in for a Play Billing purchase (shrunk names): its sku, and the owned-purchases result.
package com.android.billingclient.api;

import java.util.List;

public class g {
    private final String sku;

    /** For tests: a purchase of the sku. */
    public g(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }

    /** Owned purchases and the response code (0 for OK). */
    public static final class a_2 {
        public List<g> a;
        public int b;
    }
}
