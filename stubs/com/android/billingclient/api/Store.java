// Stand-in for the app store that the billing library talks to; nothing goes over the network.
// It sells get_coins1, get_coins2, get_coins3 and premium_no_ads, all inapp. It answers unpaid:
// nothing is owned and the buy screen ends as cancelled by the user (1). Only a test's own call,
// setPaying(context, true), makes it complete a purchase: it then owns the purchase, purchased
// and unacknowledged, until it is consumed. Its state is the app's "store" preferences file.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private static final List<String> SKUS =
            Arrays.asList("get_coins1", "get_coins2", "get_coins3", "premium_no_ads");
    private static final String[] PRICES = {"$0.99", "$1.99", "$2.99", "$1.49"};

    private static SharedPreferences data(Context context) {
        return context.getApplicationContext().getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    private static String json(Object... pairs) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests only: whether purchases are paid and complete. */
    public static void setPaying(Context context, boolean paying) {
        data(context).edit().putBoolean("paying", paying).apply();
    }

    public static List<SkuDetails> details(Context context, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            int i = SKUS.indexOf(sku);
            if (i >= 0) {
                found.add(new SkuDetails(json("productId", sku, "type", "inapp",
                        "price", PRICES[i], "packageName", context.getPackageName())));
            }
        }
        return found;
    }

    /** RESPONSE_CODE 0 and BUY_INTENT for a SKU it sells, which becomes the pending purchase. */
    public static Bundle buyIntent(Context context, String sku) {
        Bundle bundle = new Bundle();
        if (!SKUS.contains(sku)) {
            bundle.putInt("RESPONSE_CODE", 4);
            return bundle;
        }
        data(context).edit().putString("pending", sku).apply();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent(context, ProxyBillingActivity.class), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** Ends the pending purchase: 0 and its data when the store is paid, else 1. */
    public static Bundle finishPending(Context context) {
        SharedPreferences data = data(context);
        String sku = data.getString("pending", null);
        data.edit().remove("pending").apply();
        Bundle result = new Bundle();
        if (sku == null || !data.getBoolean("paying", false)) {
            result.putInt("RESPONSE_CODE", 1);
            return result;
        }
        String token = UUID.randomUUID().toString();
        String purchase = json("productId", sku, "purchaseToken", token,
                "purchaseState", Purchase.PURCHASED, "acknowledged", false);
        data.edit().putString("owned:" + token, purchase).apply();
        result.putInt("RESPONSE_CODE", 0);
        // Only the purchase data list is sent, while Google Play's result also carries
        // INAPP_DATA_SIGNATURE_LIST, and its purchase JSON has fields such as orderId and
        // purchaseTime that this one lacks.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(purchase)));
        return result;
    }

    public static List<Purchase> owned(Context context) {
        List<Purchase> owned = new ArrayList<>();
        for (Map.Entry<String, ?> entry : data(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("owned:")) {
                owned.add(new Purchase((String) entry.getValue()));
            }
        }
        return owned;
    }

    /** 0 when the purchase is owned and now removed, else 8 (not owned). */
    public static int consume(Context context, String token) {
        if (!data(context).contains("owned:" + token)) {
            return 8;
        }
        data(context).edit().remove("owned:" + token).apply();
        return 0;
    }

    /** 0 when the purchase is owned and now marked acknowledged, else 8 (not owned). */
    public static int acknowledge(Context context, String token) {
        String purchase = data(context).getString("owned:" + token, null);
        if (purchase == null) {
            return 8;
        }
        Purchase old = new Purchase(purchase);
        data(context).edit().putString("owned:" + token, json("productId", old.getSku(),
                "purchaseToken", token, "purchaseState", old.getPurchaseState(),
                "acknowledged", true)).apply();
        return 0;
    }
}
