// Billing library stand-in: the plain buy-intent call (see k0).
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

public final class l extends k0 {
    public l(c_2 client, SkuDetails skuDetails, String type) {
        super(client, skuDetails);
    }
}
