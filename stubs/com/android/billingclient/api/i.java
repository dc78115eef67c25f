// Stand-in for Play Billing sku details (shrunk names): a JSON object with productId and price.
package com.android.billingclient.api;

import org.json.JSONObject;

public class i {
    public final JSONObject a;

    public i(JSONObject json) {
        a = json;
    }
}
