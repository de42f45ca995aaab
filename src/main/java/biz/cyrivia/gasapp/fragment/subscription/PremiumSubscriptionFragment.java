/*
 * Screen for buying a monthly premium subscription through the Play Billing client held by
 * MainActivity. On creation it binds views and attaches observers to two view models: a
 * fragment-scoped one holding the price, view mode and product details, and an activity-scoped one
 * holding purchase-in-flight and premium state. It then calls setupView, which shows either the
 * welcome panel or the payment panel and starts the product query. The query result fills the
 * price text and stores the product and offer that launchPurchaseFlow needs, so a tap on submit
 * before a successful query does nothing. Purchase progress and outcome come back only through the
 * shared view model, which drives the loading overlay and the error dialog.
 */
package biz.cyrivia.gasapp.fragment.subscription;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

public class PremiumSubscriptionFragment extends Fragment implements InstabugSpannableFragment {

    private final String TAG = "PREM-UPGRADE-FRAG";

    /**
     * Passed as the back-stack name when the terms web viewer is pushed from this screen.
     */
    public static final String BACKSTACK_TAG = "_premiumSubscriptionFragment";

    /**
     * Bound to the main looper in onCreateView; used to show the fetch-error dialog and to
     * schedule billing-client retries on the main thread.
     */
    private Handler handler;

    private NestedScrollView nsvSignUp;
    private NestedScrollView nsvWelcome;
    private AppCompatButton btnSubmit;

    /**
     * Loading overlay whose visibility onNetworkInFlightChange sets from purchaseInFlight.
     */
    private FrameLayout flLoading;

    /**
     * Activity-scoped, so its values are shared with MainActivity and outlive this fragment.
     */
    private MainActivity.PremiumSubscriptionViewModel premiumSubscriptionViewModel;
    private PremiumSubscriptionDataViewModel premiumSubscriptionDataViewModel; // local VM

    private static final int MODE_PAYMENT = 1;
    private static final int MODE_WELCOME = 2;

    /**
     * Fragment-scoped state that outlives view recreation: the displayed price, plus the product
     * and offer chosen by the last successful query, which launchPurchaseFlow reads.
     */
    public static class PremiumSubscriptionDataViewModel extends ViewModel {
        public MutableLiveData<Integer> viewMode = new MutableLiveData<>(MODE_PAYMENT);
        public MutableLiveData<String> subscriptionPrice = new MutableLiveData<>();

        /**
         * Both stay null until getSubscriptionInfo's query returns a product with at least one
         * offer; launchPurchaseFlow does nothing while either is null.
         */
        public ProductDetails subscriptionProductDetails = null;
        public ProductDetails.SubscriptionOfferDetails subscriptionProductOffer = null;

    }


    /* === CONSTRUCTOR === */
    public PremiumSubscriptionFragment() {

    }


    /* === FRAGMENT LIFECYCLE CALLBACKS === */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium_subscription, container, false);

        nsvSignUp       = view.findViewById(R.id.nsvSignUp);
        nsvWelcome      = view.findViewById(R.id.nsvWelcome);
        btnSubmit       = view.findViewById(R.id.btnSubmit);
        flLoading       = view.findViewById(R.id.flLoading);

        // ViewModelProvider(this) scopes the local model to this fragment, while requireActivity()
        // gives the model shared with MainActivity.
        premiumSubscriptionDataViewModel = new ViewModelProvider(this).get(PremiumSubscriptionDataViewModel.class);
        premiumSubscriptionViewModel = new ViewModelProvider(requireActivity()).get(MainActivity.PremiumSubscriptionViewModel.class);

        handler = new Handler(requireContext().getMainLooper());


        // getDimension converts the padding_large resource to pixels.
        welcomeAnimationYMovement = getResources().getDimension(R.dimen.padding_large);

        // setup OnClickListeners for views
        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation goes through the activity's back handling rather than popping
                // this fragment directly.
                requireActivity().onBackPressed();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPurchaseFlow();
            }
        });

        // open terms and conditions link in webview
        view.findViewById(R.id.tvTermsAndConditionsSub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from the activity's connection helper at tap time, and the
                // viewer is pushed under BACKSTACK_TAG.
                String termsAndConditionsLink = ((MainActivity) requireActivity()).getConnectionHelper().getTermsConditionsPath();

                ((MainActivity) getActivity()).navigate(WebViewerFragment.newInstance(termsAndConditionsLink, getString(R.string.settings_terms_title)),
                        BACKSTACK_TAG);
            }
        });

        // hide subscribe button
        view.findViewById(R.id.btnSubmitSub).setVisibility(View.GONE);

        // viewMode starts with a value, so its observer also calls setupView once the view
        // lifecycle starts; the product query therefore runs from that call as well as from the
        // direct call below.
        setupObservers();

        setupView();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Syncs the overlay and any pending error with the shared state each time the fragment
        // resumes, not only when purchaseInFlight changes.
        onNetworkInFlightChange();
    }

    private void setupObservers() {

        premiumSubscriptionDataViewModel.subscriptionPrice.removeObservers(this);
        // Observers bind to the view lifecycle, so they stop with the view. requireView inside is
        // valid because LiveData delivers only once that owner is started, after onCreateView has
        // returned. A null price clears the text.
        premiumSubscriptionDataViewModel.subscriptionPrice.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ((TextView) requireView().findViewById(R.id.tvSubscription)).setText(s);
            }
        });

        premiumSubscriptionViewModel.purchaseInFlight.removeObservers(this);
        // Each change of purchaseInFlight re-evaluates the overlay and the error dialog.
        premiumSubscriptionViewModel.purchaseInFlight.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onNetworkInFlightChange();
            }
        });

        premiumSubscriptionViewModel.isPremium.removeObservers(this);
        // isPremium only moves the screen forward: onPremiumChange reacts to true and ignores
        // false.
        premiumSubscriptionViewModel.isPremium.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d(TAG, "Premium state did change!");
                onPremiumChange();
            }
        });

        premiumSubscriptionDataViewModel.viewMode.removeObservers(this);
        // The emitted mode is not read; setupView decides from PremiumUpgradeUtil.checkPremium, so
        // a mode change only acts as a trigger to redraw.
        premiumSubscriptionDataViewModel.viewMode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                setupView();
            }
        });

    }

    private void setupView() {

        // Premium users get the welcome panel; everyone else gets the payment panel plus a fresh
        // price query, so each call for a non-premium user queries billing again.
        if (PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity())) {
            Log.d(TAG, "Start Welcome animation transition!");
            nsvSignUp.setVisibility(View.GONE);
            nsvWelcome.setVisibility(View.VISIBLE);
        } else {
            // not premium. show normal payment screen

            Log.d(TAG, "Show Payment screen");
            nsvWelcome.setVisibility(View.GONE);
            nsvSignUp.setVisibility(View.VISIBLE);

            getSubscriptionInfo();



        }

    }

    private void onPremiumChange() {
        // Boolean.TRUE.equals treats a null value as not premium, and postValue delivers the mode
        // change on the main thread.
        if (Boolean.TRUE.equals(premiumSubscriptionViewModel.isPremium.getValue())) {
            Log.d(TAG, "Transition to WELCOME mode!");
            premiumSubscriptionDataViewModel.viewMode.postValue(MODE_WELCOME);
        }
    }

    // Premium Price
    private void getSubscriptionInfo() {
        // Guards both the first call and the delayed retries, so retries stop once the fragment is
        // detached.
        if (!isAdded()) return;

        Log.d("PREM-SUB-FRAG", "Get Subscription Info...");

        BillingClient billingClient;

        // Clears the shown price while the query runs. setValue must run on the main thread, which
        // holds for both setupView and the handler retry.
        premiumSubscriptionDataViewModel.subscriptionPrice.setValue(null);

        MainActivity activity = (MainActivity) requireActivity();
        billingClient = activity.getBillingClient();

        if (billingClient != null) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            // Only one subscription product is queried, by a fixed id, so only the first entry of
            // the response is used.
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("ga_sub_pro_one_month")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());

            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            builder.setProductList(products);

            billingClient.queryProductDetailsAsync(builder.build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                    boolean hasError = false;

                    // A non-OK code, an empty list, a null product or a product without offers
                    // sets hasError and leaves the stored product and offer unchanged.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // response OK

                        if (list.size() > 0) {

                            ProductDetails productDetails = list.get(0);
                            if (productDetails != null) {
                                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                                if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
                                    // The first offer is the one later passed to the billing flow;
                                    // any other offers are ignored.
                                    ProductDetails.SubscriptionOfferDetails productDetailsBase = subscriptionOfferDetails.get(0);
                                    List<ProductDetails.PricingPhase> pricingPhases = productDetailsBase.getPricingPhases().getPricingPhaseList();

                                    // if multiple pricing phases, assume highest price
                                    String formattedPrice = null;
                                    if (pricingPhases != null && pricingPhases.size() > 0) {

                                        long priceMicros = -1;
                                        for (int i = 0; i < pricingPhases.size(); i++) {
                                            ProductDetails.PricingPhase pricingPhase = pricingPhases.get(i);

                                            // Keeps the phase with the highest price. The first
                                            // phase is always taken because formattedPrice starts
                                            // null, and ties keep the earlier phase. Example: with
                                            // phases of 0 and 4,990,000 micros, the first sets
                                            // priceMicros to 0; then 0 < 4,990,000 replaces it, so
                                            // the second phase's formatted price is shown.
                                            if (formattedPrice == null || (priceMicros < pricingPhase.getPriceAmountMicros())) {
                                                priceMicros = pricingPhase.getPriceAmountMicros();
                                                formattedPrice = pricingPhase.getFormattedPrice();
                                            }

                                        }
                                    } else {
                                        // With no pricing phases the error is flagged, yet the
                                        // lines below still store the product and offer and post a
                                        // null price.
                                        hasError = true;
                                    }

                                    // postValue hands the price to the main thread whichever
                                    // thread runs this listener; the two plain fields below are
                                    // written directly without that hand-off.
                                    premiumSubscriptionDataViewModel.subscriptionPrice.postValue(formattedPrice);
                                    premiumSubscriptionDataViewModel.subscriptionProductDetails = productDetails;
                                    premiumSubscriptionDataViewModel.subscriptionProductOffer = productDetailsBase;
                                } else {
                                    hasError = true;
                                }
                            } else {
                                hasError = true;
                            }

                        } else {
                            hasError = true;
                        }
                    } else {
                        hasError = true;
                    }

                    // isAdded is checked before posting, and the dialog is built inside the
                    // handler's runnable so it runs on the main thread.
                    if (hasError && isAdded()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(requireContext())
                                        .setTitle(R.string.generic_error)
                                        .setMessage(R.string.subscription_premium_error_subscription_fetch)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                    }
                }

            });
        } else {
            Log.d("PREM-SUB-FRAG", "Billing Client was NULL. Delaying 1000ms and retrying.");
            // A null client is retried every 1000 ms for as long as the fragment stays added, with
            // no limit on attempts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionInfo();
                }
            }, 1000);
        }
    }

    private void launchPurchaseFlow() {

        // Both values come from a successful getSubscriptionInfo; a tap before it finishes only
        // produces a log line.
        if (premiumSubscriptionDataViewModel.subscriptionProductDetails != null && premiumSubscriptionDataViewModel.subscriptionProductOffer != null) {
            BillingClient billingClient = ((MainActivity) requireActivity()).getBillingClient();

            if (billingClient == null) {
                Log.e(TAG, "Could not launch product flow. Client was null.");
                return;
            }

            // One product and offer pair is sent; the offer token selects the first offer found by
            // the query.
            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(premiumSubscriptionDataViewModel.subscriptionProductDetails)
                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                    // for a list of offers that are available to the user
                                    .setOfferToken(premiumSubscriptionDataViewModel.subscriptionProductOffer.getOfferToken())
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

// Launch the billing flow
            BillingResult billingResult = billingClient.launchBillingFlow(requireActivity(), billingFlowParams);

            // launchBillingFlow reports only whether the flow could start. This screen learns the
            // purchase outcome only through the shared view model's observers.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                String errorMessage = getString(R.string.generic_error_network_unknown);

                // ITEM_UNAVAILABLE and DEVELOPER_ERROR share one message, and any code not listed
                // keeps the generic network message set above.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        errorMessage = getString(R.string.billing_error_billing_unavailable);
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        errorMessage = getString(R.string.billing_error_internal);
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        errorMessage = getString(R.string.billing_error_unsupported);
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        errorMessage = getString(R.string.billing_error_already_owned);
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    case BillingClient.BillingResponseCode.NETWORK_ERROR:
                        errorMessage = getString(R.string.billing_error_connection);
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        errorMessage = getString(R.string.billing_error_service_unavailable);
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        // A cancellation by the user is not treated as an error; null suppresses
                        // the dialog below.
                        errorMessage = null;
                        break;
                    default:
                        break;
                }


                if (errorMessage != null) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.generic_error)
                            .setMessage(errorMessage)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }


            }

        } else {
            Log.e(TAG, "Could not launch product flow. Details or Offer were null.");
        }
    }

    /**
     * Set in onCreateView from a dimension resource.
     */
    private float welcomeAnimationYMovement = 0;
    private final long WELCOME_ANIMATION_DURATION = 200;

    private void onNetworkInFlightChange() {

        // Before the shared model has any value, the overlay is left as it is.
        if (premiumSubscriptionViewModel.purchaseInFlight.getValue() == null) {
            return; // do nothing if null
        }

        int loadingVisibility = View.GONE;

        // The null check above keeps this unboxing from throwing.
        if (premiumSubscriptionViewModel.purchaseInFlight.getValue()) {
            // show loading
            loadingVisibility = View.VISIBLE;
        } else {
            // hide loading and run completion

            if (Boolean.FALSE.equals(premiumSubscriptionViewModel.success.getValue())) {
                // didnt success, show error
                if (premiumSubscriptionViewModel.errorMessage != null) {
                    // Shown only when success is explicitly false and an error message exists.
                    // This method runs on every resume as well as on each change, so the same
                    // dialog appears again each time while the shared state stays unchanged.
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.generic_error)
                            .setMessage(premiumSubscriptionViewModel.errorMessage)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            } else {
                if (Boolean.TRUE.equals(premiumSubscriptionViewModel.isPremium.getValue())) {

                }
            }

            // The overlay is hidden whatever the outcome.
            loadingVisibility = View.GONE;
        }

        flLoading.setVisibility(loadingVisibility);
    }

    @Override
    public String getInstabugName() {
        // Returns the class's fully qualified name as a fixed string for the
        // InstabugSpannableFragment interface.
        return "biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment";
    }
}
