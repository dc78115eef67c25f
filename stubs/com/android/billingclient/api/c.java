// Stand-in for the Play Billing client (shrunk names): answers unpaid unless a test sets a purchase or price.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends b {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final String FULL_VERSION = "full_version";

    private static volatile List<g> owned = new ArrayList<>();
    private static volatile String price;

    private final h purchasesListener;
    private volatile boolean ready;

    public c(Context context, h purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Test only: the purchases owned from now on (none to reset). */
    public static void setOwnedPurchases(g... purchases) {
        owned = new ArrayList<>(Arrays.asList(purchases));
    }

    /** Test only: the price of "full_version" (null to reset). */
    public static void setPrice(String value) {
        price = value;
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void a(d listener) {
        // Setup always ends ready here, with none of the failure codes or disconnections Play
        // Billing can report.
        later(() -> {
            ready = true;
            listener.a();
        });
    }

    @Override
    public g.a_2 a(String type) {
        g.a_2 result = new g.a_2();
        if (!ready) {
            result.b = SERVICE_DISCONNECTED;
            return result;
        }
        result.a = "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<>();
        result.b = OK;
        return result;
    }

    @Override
    public void a(j params, k listener) {
        List<i> details = new ArrayList<>();
        String p = price;
        if (p != null && params.b != null && params.b.contains(FULL_VERSION)) {
            try {
                details.add(new i(new JSONObject().put("productId", FULL_VERSION).put("price", p)));
            } catch (JSONException ignored) {
                // put with a String key and value does not fail
            }
        }
        later(() -> listener.a(OK, details));
    }

    /**
     * Unlike Play Billing, no purchase screen appears: this returns OK and later reports the sku's
     * owned purchases, or user-canceled if none match.
     */
    @Override
    public int a(Activity activity, e params) {
        List<g> bought = new ArrayList<>();
        for (g purchase : owned) {
            if (purchase.a().equals(params.a)) {
                bought.add(purchase);
            }
        }
        later(() -> {
            if (bought.isEmpty()) {
                purchasesListener.a(USER_CANCELED, null);
            } else {
                purchasesListener.a(OK, bought);
            }
        });
        return OK;
    }
}
