// Stand-in for the Play Billing client: a purchase flow ends cancelled; only markOwned makes a product owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public static final int OK = 0, USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> purchasedProductIds);
    }

    private final SharedPreferences owned;
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        owned = context.getSharedPreferences("billing", 0);
        this.listener = listener;
    }

    public List<String> queryPurchases() {
        return new ArrayList<>(owned.getAll().keySet());
    }

    public void launchBillingFlow(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(USER_CANCELED, List.of()));
    }

    /** For tests: marks the product owned. */
    public static void markOwned(Context context, String productId) {
        context.getSharedPreferences("billing", 0).edit().putBoolean(productId, true).apply();
    }
}
