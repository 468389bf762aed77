// Billing library stand-in: the billing flow params. a: a SKU package name is set; b: account id;
// c: old SKU; d: old purchase token; e: profile id; f: proration mode; g: the SKUs; h: vr.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
