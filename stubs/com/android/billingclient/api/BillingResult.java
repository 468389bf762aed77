// Billing library stand-in: a billing result.
package com.android.billingclient.api;

public class BillingResult {
    /**
     * Only the code is kept, unlike the library's result, which also carries a debug message.
     */
    public int responseCode;
}
