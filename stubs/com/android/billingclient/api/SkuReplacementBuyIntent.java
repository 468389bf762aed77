// Billing library stand-in: the buy-intent call that replaces an old SKU (see
// BuyIntentWithExtraParams).
package com.android.billingclient.api;

public final class SkuReplacementBuyIntent extends BuyIntentWithExtraParams {
    /**
     * params is ignored here, unlike the library, which sends the old SKU it names to the billing
     * service.
     */
    public SkuReplacementBuyIntent(BillingClientImpl client, BillingFlowParams params,
            SkuDetails skuDetails) {
        super(client, skuDetails);
    }
}
