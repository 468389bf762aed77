// Billing library stand-in: the fixed results that the buy flow answers with.
package com.android.billingclient.api;

public final class BillingResults {
    public static final BillingResult OK = of(0);
    public static final BillingResult SERVICE_DISCONNECTED = of(-1);
    public static final BillingResult SERVICE_TIMEOUT = of(-3);
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(-2);
    public static final BillingResult OFFER_ID_TOKEN_NOT_SUPPORTED = of(-2);
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(-2);
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = of(-2);
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = of(-2);

    public static BillingResult of(int responseCode) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        return result;
    }
}
