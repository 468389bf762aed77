// Billing library stand-in: the buy-intent call for clients that send extra params; the store
// stand-in answers it. SkuReplacementBuyIntent and PlainBuyIntent, the other two buy-intent calls,
// ask the store the same way.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentWithExtraParams implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final SkuDetails skuDetails;

    /**
     * apiVersion, type, params and extraParams are ignored, whereas the library's call sends them
     * to the Play billing service with the buy request.
     */
    public BuyIntentWithExtraParams(BillingClientImpl client, int apiVersion,
            SkuDetails skuDetails, String type, BillingFlowParams params, Bundle extraParams) {
        this(client, skuDetails);
    }

    BuyIntentWithExtraParams(BillingClientImpl client, SkuDetails skuDetails) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return Store.buyIntent(client.context, skuDetails.getSku());
    }
}
