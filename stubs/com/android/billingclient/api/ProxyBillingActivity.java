// Billing library stand-in: the buy screen. Started with BUY_INTENT, it asks the store stand-in to
// finish the pending purchase, sends the outcome to the billing client, whose receiver hands it
// to the purchases listener, and finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No purchase screen is shown here, whereas the library's activity launches the buy
        // intent's screen and broadcasts the result it returns.
        sendBroadcast(new Intent(BillingClientImpl.ACTION_PURCHASES_UPDATED).setPackage(getPackageName())
                .putExtras(Store.finishPending(this)));
        finish();
    }
}
