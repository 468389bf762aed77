// Billing library stand-in: the buy-intent call that replaces an old SKU (see k0).
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

public final class l0 extends k0 {
    public l0(c_2 client, e params, SkuDetails skuDetails) {
        super(client, skuDetails);
    }
}
