// Billing library stand-in: the plain buy-intent call (see BuyIntentWithExtraParams).
package com.android.billingclient.api;

public final class PlainBuyIntent extends BuyIntentWithExtraParams {
    /**
     * type is ignored here, while the library passes it to the billing service.
     */
    public PlainBuyIntent(BillingClientImpl client, SkuDetails skuDetails, String type) {
        super(client, skuDetails);
    }
}
