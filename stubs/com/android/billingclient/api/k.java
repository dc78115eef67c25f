// Stand-in for the Play Billing sku details listener (shrunk names): response code and details.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void a(int responseCode, List<i> details);
}
