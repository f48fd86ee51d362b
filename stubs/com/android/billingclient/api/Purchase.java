/* Stand-in for Play Billing's Purchase (see BillingClient): a completed purchase of one product. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String product;

    Purchase(String product) {
        this.product = product;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    /**
     * Always PURCHASED, never PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
