// Stand-in for the Google Play Billing Library (it cannot reach a store under Robolectric): only the members this app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
