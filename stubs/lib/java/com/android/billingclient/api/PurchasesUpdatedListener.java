// Stand-in for the Google Play Billing Library (it cannot reach a store under Robolectric): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
