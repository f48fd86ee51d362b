/*
 * A single shared instance owns one BillingClient and is itself the purchases listener. initialize
 * builds the client once and then starts a connection. Once setup reports OK, it queries the owned
 * in-app purchases and feeds them into onPurchasesUpdated, so restored purchases take the same
 * path as new ones. purchaseRemoveAds looks up the product's details and launches the Play flow.
 * Play then reports the outcome to onPurchasesUpdated, which grants VIP for each purchased
 * remove_ads item.
 */
package com.tools.qrcode.scan.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.settings.VipType;
import com.vellaria.ad.manager.AdConfig;

import java.util.Collections;
import java.util.List;

/**
 * The remove-ads purchase through Google Play Billing: an owned purchase is restored whenever the
 * billing connection is set up, and a completed purchase makes the user VIP.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The same id is used to query product details and to match owned purchases. It has to equal
     * the in-app product id configured in Play.
     */
    public static final String PRODUCT_REMOVE_ADS = "remove_ads";

    /**
     * Created eagerly. Every caller shares this instance and therefore the one client field.
     */
    private static final BillingManager instance = new BillingManager();
    private BillingClient client;

    public static BillingManager getInstance() {
        return instance;
    }

    public void initialize(Activity activity) {
        // The client is built only once. Later calls reuse it and only start the connection again.
        if (client == null) {
            client = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // The connection is asynchronous. Its outcome arrives on the listener, not on return.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Restores an earlier purchase, for example after a reinstall, by handing the
                    // owned list to the same handler that processes new purchases.
                    client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP).build(),
                            (queryResult, purchases) -> onPurchasesUpdated(queryResult, purchases));
                }
            }

            // Nothing reconnects here. The next initialize call starts the connection again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Starts the Play purchase flow for removing ads; the outcome arrives in onPurchasesUpdated.
     */
    public void purchaseRemoveAds(Activity activity) {
        // Builds the client so that the details query below has one to call.
        if (client == null) {
            initialize(activity);
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_REMOVE_ADS)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // Runs in the query's callback. If Play returns no details, the loop body never runs and
        // no flow starts.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (result, details) -> {
            for (ProductDetails productDetails : details) {
                BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams
                        .newBuilder().setProductDetails(productDetails).build();
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(params)).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A non-OK code, such as a cancelled purchase, or a null list ends handling without
        // changes.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only the PURCHASED state counts. A pending purchase is skipped here and is acted on
            // when a later update reports it as purchased.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getProducts().contains(PRODUCT_REMOVE_ADS)) {
                // Records the user as VIP through AppSettings.
                AppSettings.getInstance().setVipType(VipType.VIP_TYPE_1);
                // App turns ads off for a VIP at start; this turns them off for the running session.
                AdConfig.setAdsDisabled(true);
            }
        }
    }
}
