// Stand-in for the Play Billing connection listener (shrunk names): told once set up.
package com.android.billingclient.api;

public interface d {
    void a();
}
