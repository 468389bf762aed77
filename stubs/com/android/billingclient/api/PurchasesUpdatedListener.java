// Billing library stand-in: told the outcome of a purchase (MainActivity implements it).
package com.android.billingclient.api;

import c.b.a.a.f;

import java.util.List;

public interface PurchasesUpdatedListener {
    void H(f result, List<Purchase> purchases);
}
