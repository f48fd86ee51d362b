/* Stand-in for Play Billing's ProductDetails (see BillingClient). */
package com.android.billingclient.api;

public final class ProductDetails {

    ProductDetails() {
    }
}
