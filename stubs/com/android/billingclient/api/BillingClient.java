// Stand-in for the Play Billing client: a purchase flow ends cancelled; only markOwned makes a product owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class BillingClient {

    public static final int OK = 0, USER_CANCELED = 1;

    /** Owned product ids per application, in memory: each new application starts with none. */
    private static final Map<Context, Set<String>> OWNED = new WeakHashMap<>();

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> purchasedProductIds);
    }

    private final Context app;
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        app = context.getApplicationContext();
        this.listener = listener;
    }

    public List<String> queryPurchases() {
        synchronized (OWNED) {
            return new ArrayList<>(OWNED.getOrDefault(app, Set.of()));
        }
    }

    public void launchBillingFlow(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(USER_CANCELED, List.of()));
    }

    /** For tests only: marks the product owned. */
    public static void markOwned(Context context, String productId) {
        synchronized (OWNED) {
            OWNED.computeIfAbsent(context.getApplicationContext(), key -> new HashSet<>()).add(productId);
        }
    }
}
