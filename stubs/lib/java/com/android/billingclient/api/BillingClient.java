// Stand-in for the Google Play Billing Library (it cannot reach a store under Robolectric): only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store here sells one product, the subscription "ga_sub_pro_one_month" at £4.99 a month
 * (PRODUCT). It answers on the main thread, as the library's callbacks do. Nobody pays in it: a
 * purchase flow ends with the user backing out (USER_CANCELED) and the account owns no purchases.
 * Only a test's own call, deliverPurchase, reports a purchase to the app.
 */
public class BillingClient {
    /** The store's catalogue entry: id, type, offer token, price in micros and as shown. */
    static final ProductDetails PRODUCT = new ProductDetails("ga_sub_pro_one_month", ProductType.SUBS,
            "standin-offer-monthly", 4_990_000L, "£4.99");

    public interface ProductType {
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int NETWORK_ERROR = 12;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always reports OK, and onBillingServiceDisconnected is never called here, unlike a real
        // store connection.
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            if (PRODUCT.productId.equals(p.productId) && PRODUCT.productType.equals(p.productType)) found.add(PRODUCT);
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** Shows the store's purchase sheet; the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Nothing is shown and the activity is unused, while the library opens Play's purchase
        // screen.
        for (BillingFlowParams.ProductDetailsParams p : params.products) {
            if (p.productDetails != PRODUCT || !PRODUCT.offerToken.equals(p.offerToken)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    /** The account's purchases: none, since nothing is ever paid here. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.<Purchase>emptyList()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    /** A test's own call: the store reports this purchase to the app's listener. */
    public void deliverPurchase(Purchase purchase) {
        // Not posted: the listener runs at once on the caller's thread, unlike the main-thread
        // answers elsewhere here and in the library.
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener or an enablePendingPurchases call, while the library's build
         * throws then.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
