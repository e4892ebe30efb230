// Stand-in for the Play Billing client: the store answers unpaid. A purchase flow ends cancelled,
// and nothing is owned unless a test marks it so.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingClient {

    public static final int OK = 0, USER_CANCELED = 1;

    /** Owned product ids per application context, so each new application starts with none. */
    private static final Map<Context, List<String>> OWNED = new WeakHashMap<>();

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> purchasedProductIds);
    }

    private final Context appContext;
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    /** The product ids owned for this application (a copy). */
    public List<String> queryPurchases() {
        synchronized (OWNED) {
            List<String> owned = OWNED.get(appContext);
            return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        }
    }

    /** Nothing is paid here: the flow ends cancelled, reported from the main Looper. */
    public void launchBillingFlow(Activity activity, String productId) {
        new Handler(Looper.getMainLooper())
                .post(() -> listener.onPurchasesUpdated(USER_CANCELED, new ArrayList<>()));
    }

    /** For tests only: marks the product owned for the context's application. */
    public static void markOwned(Context context, String productId) {
        synchronized (OWNED) {
            List<String> owned = OWNED.computeIfAbsent(context.getApplicationContext(), k -> new ArrayList<>());
            if (!owned.contains(productId)) {
                owned.add(productId);
            }
        }
    }
}
