// Stand-in for the Play Billing flow parameters (shrunk names): sku and type, with their builder.
package com.android.billingclient.api;

public class e {
    public String a;
    public String b;

    public static final class a_2 {
        public final e a = new e();

        public a_2(byte unused) {
        }
    }
}
