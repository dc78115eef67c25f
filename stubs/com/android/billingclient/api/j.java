// Stand-in for the Play Billing sku query (shrunk names): type and skus, with their builder.
package com.android.billingclient.api;

import java.util.List;

public class j {
    public String a;
    public List<String> b;

    public static final class a_2 {
        public final j a = new j();

        public a_2(byte unused) {
        }
    }
}
