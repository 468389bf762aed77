// Billing library stand-in: an item's details as the store gives them. a is the original JSON,
// b its JSONObject; c() is the SKU's type, d() its package name.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) {
        a = json;
        try {
            // Bad JSON throws IllegalArgumentException here, whereas the library's constructor
            // declares JSONException.
            b = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getPrice() {
        return b.optString("price");
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String c() {
        return b.optString("type");
    }

    public String d() {
        return b.optString("packageName");
    }
}
