// Stand-in for the Play Billing purchases listener (shrunk names): response code and purchases.
package com.android.billingclient.api;

import java.util.List;

public interface h {
    void a(int responseCode, List<g> purchases);
}
