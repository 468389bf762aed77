// Billing library stand-in: the buy-intent call for clients that send extra params; the store
// stand-in answers it. l0 and l, the other two buy-intent calls, ask the store the same way.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Store;

import java.util.concurrent.Callable;

public class k0 implements Callable<Bundle> {
    private final c_2 client;
    private final SkuDetails skuDetails;

    public k0(c_2 client, int apiVersion, SkuDetails skuDetails, String type, e params,
            Bundle extraParams) {
        this(client, skuDetails);
    }

    k0(c_2 client, SkuDetails skuDetails) {
        this.client = client;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return Store.buyIntent(client.e, skuDetails.b());
    }
}
