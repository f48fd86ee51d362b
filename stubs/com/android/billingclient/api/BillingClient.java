/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
 * serves. It is a billing service that cannot be reached from this host: the client connects at
 * once, owns no purchase, and a purchase flow ends unpaid (USER_CANCELED). Only a test's own call to
 * grantPurchase may give the user a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /** Products owned by the user of this host; only tests add to it. */
    private static final List<String> ownedProducts = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: makes the user own the product, as after a paid purchase on another device. */
    public static void grantPurchase(String productId) {
        ownedProducts.add(productId);
    }

    /** Test hook: removes every purchase. */
    public static void resetPurchases() {
        ownedProducts.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String product : ownedProducts) {
            purchases.add(new Purchase(product));
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new ProductDetails());
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No payment can be made here: the flow ends as if the user backed out of it.
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), Collections.emptyList()));
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here, unlike Play Billing, whose build throws without a listener or
         * without pending purchases enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
