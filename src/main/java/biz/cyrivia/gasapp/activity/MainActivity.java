/*
 * Hosts one content container, fvContent, and turns each launch into a starting screen: saved
 * state, notification extras, massive-deal actions and deep links are read in onCreate or
 * onNewIntent and passed to fragments as arguments through navigate. Slower setup runs 300 ms
 * after onCreate: config load, notification channel, billing connection, upload of saved forms,
 * the Firebase token and the notification permission prompt. onStart and onResume start background
 * fetches for the water sponsor, purchases, adverts and app config; each runs on a plain Thread
 * and posts back through handler or runOnUiThread before it touches preferences or fragments.
 * Billing state is shared by setupBillingClient, getBillingClient and checkBillingPurchases
 * through the ready and connecting flags, and token uploads report their progress to
 * PremiumSubscriptionViewModel.
 */
package biz.cyrivia.gasapp.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.application.GasAppApplication;
import biz.cyrivia.gasapp.config.AutoFillKeys;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.data.config.AppConfig;
import biz.cyrivia.gasapp.data.gascard.IDCardStatusResponse;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.advertising.AdvertFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealDetailFragment;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.advertising.AdvertResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.config.AppConfigResponse;
import biz.cyrivia.gasapp.json.forms.AutofillResponse;
import biz.cyrivia.gasapp.json.sponsors.WaterSponsorResponse;
import biz.cyrivia.gasapp.json.subscription.PremiumSubscriptionResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.DeeplinkUtil;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.instabug.apm.APM;
import com.instabug.library.Instabug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Public methods give callers that hold this activity navigation, back-press and permission hooks,
 * keyboard control, the ConnectionHelper, the database and the billing client.
 */
public class MainActivity extends AppCompatActivity {

    public static final String SUBSCRIPTION_SKU = "subscription_one_year_15";
    public static final String SUBSCRIPTION_SKU_WITH_TRIAL = "subscription_one_year_with_trial";

    public static final String PREF_FILTERS_SHOWN = "_filtersShown";

    /**
     * This file is separate from the default preferences and from SHARED_PREFS; in this class it
     * holds only the flag that records whether notification permission was requested.
     */
    private static final String PREFS_NAME = "gasAppPrefs";
    private static final String NOTIFICATION_PERMISSION_REQUESTED = "notification_permission_requested";

    /**
     * The delay is in seconds: 30 * 24 * 60 * 60 = 2,592,000, which is 30 days. checkShowRatePopup
     * multiplies it by 1000L, so the comparison is made in long milliseconds (2,592,000,000), a
     * value too large for an int.
     */
    private static final int RATE_POPUP_TIME_DELAY = 30 * 24 * 60 * 60;

    /**
     * Args for fragment selection by internal notifications
     */
    public static final String ARG_BREAKTIME_POST_ID = "_breaktimePostId";
    /**
     * Each post id extra must appear with its comment id, because onCreate reads the comment id
     * only after it finds the matching post id key.
     */
    public static final String ARG_BREAKTIME_COMMENT_ID = "_breaktimeCommentId";
    public static final String ARG_FAULT_FINDER_POST_ID = "_faultfinderPostId";
    public static final String ARG_FAULT_FINDER_COMMENT_ID = "_faultfinderCommentId";
    /**
     * Used here as a key in the default preferences, not as an intent extra. It is set true when
     * onCreate builds the starting screen and false when the activity is recreated with firstRun
     * already false.
     */
    public static final String ARG_SHOW_REMINDER_MESSAGE = "_showReminderMeessage";
    /**
     * onCreate and onNewIntent read this extra without a default, so an extra that is not an int
     * gives 0. It is passed on to fragments under the different key "_reminderId".
     */
    public static final String ARG_REMINDER_ID = "reminderId";

    /**
     * Back-stack tag shared by massive-deal detail screens and deep-link screens. Pressing back
     * pops these screens and returns to the screen below them.
     */
    private final String BACKSTACK_TAG_NOTIFICATION_MASSIVE_DEAL = "_NOTIFICATION_MASSIVE_DEAL";

    /**
     * Id of the notification channel created in createNotificationChannel.
     */
    public static final String CHANNEL_ID = "101";

    private final int INTENT_SUB = 211;
    /**
     * Request code for every ActivityCompat.requestPermissions call in this class.
     * onRequestPermissionsResult does not check it and forwards any result to the stored listener.
     */
    private final int INTENT_PERMISSION = 125;

    /**
     * SHARED_PREFS names the "GASP" file, which holds the sponsor text, the sponsor image and
     * lastWaterSponsorFetch. SP_APP_RATED is written to the default preferences instead.
     */
    public final String SHARED_PREFS = "GASP";
    public final String SP_SPONSOR_TEXT = "sponsor_text";
    public final String SP_SPOSNOR_IMAGE = "sponsor_image";
    public final String SP_APPLIANCE_IMAGE = "appliance_image";
    public final String SP_APP_RATED = "_appRated";

    /**
     * Saved in onSaveInstanceState, so a recreated activity does not push another starting
     * fragment over the screens the fragment manager already restored.
     */
    private boolean firstRun = true;

    /**
     * Read back from the "updatedPost" parcelable in saved state only when that entry is present.
     */
    public BreaktimePost updatedPost;

    private Handler handler;

    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private ConnectionHelper connectionHelper;

    /**
     * Both bundles are read back from saved state under their own names, and only when they are
     * present.
     */
    public Bundle breaktimestore;
    public Bundle faultfinderstore;

    /**
     * A value of -1 means no id. onCreate passes on only ids greater than 0. massiveDealId is
     * checked with >= 0 in onResume and is reset to -1 once it has been used.
     */
    private int breaktimePostId = -1, faultFinderPostID = -1, breaktimeComentID = -1, faultFinderCommentID = -1, reminderId = -1, massiveDealId = -1;

    /**
     * Single slot: a new back listener replaces the old one. The permission listener holds the
     * callback for the request in progress and is cleared once the result has been delivered.
     */
    private OnBackPressedListener onBackPressedListener;
    private OnPermissionRequestListener onPermissionRequestListener;

    /**
     * Scoped to this activity through ViewModelProvider(this), so purchase progress survives a
     * configuration change. It is filled by uploadPremiumGooglePlaySubscriptionToken.
     */
    private PremiumSubscriptionViewModel premiumSubscriptionViewModel;

    private GoogleApiClient googleApiClient;
    /**
     * Kept in step by the connection callbacks set up in buildGoogleApiClient.
     */
    private boolean googleApiClientConnected = false;

    /**
     * Called in registration order from onActivityResult. The list accepts duplicates, so a
     * listener added twice is called twice.
     */
    private ArrayList<OnActivityResultListener> onActivityResultListeners = new ArrayList<>();

    /**
     * Set true just before an advert dialog is shown. While it is true, onResume does not request
     * another advert.
     */
    public boolean adIsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /* Setup system window insets */
        {
            // With decor fitting turned off the content draws behind the system bars, so the two
            // spacer views below are sized from the insets to keep content clear of the bars.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            View topInsetView = findViewById(R.id.vTopInset);
            View bottomInsetView = findViewById(R.id.vBottomInset);

            // The top spacer takes the status-bar inset. The bottom spacer takes the larger of the
            // navigation-bar inset and the keyboard inset. For example, a 48 px navigation bar
            // with an 800 px keyboard open gives 800; with the keyboard hidden the keyboard inset
            // is 0, which gives 48.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fvContent), (view, windowInsets) -> {
                Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());

                ViewGroup.LayoutParams topInsetViewParams = topInsetView.getLayoutParams();
                topInsetViewParams.height = systemInsets.top;
                topInsetView.setLayoutParams(topInsetViewParams);

                ViewGroup.LayoutParams bottomInsetViewParams = bottomInsetView.getLayoutParams();
                bottomInsetViewParams.height = Math.max(systemInsets.bottom, imeInsets.bottom);
                bottomInsetView.setLayoutParams(bottomInsetViewParams);

                // The insets are returned without being consumed, so child views of the container
                // still receive them.
                return windowInsets;
            });
        }

        // Created on the main thread, so this handler runs on the main looper. Worker threads in
        // this class post their results through it to update preferences and fragments.
        handler = new Handler();

        connectionHelper = new ConnectionHelper(this);

        premiumSubscriptionViewModel = new ViewModelProvider(this).get(PremiumSubscriptionViewModel.class);

        // Everything in deferNonCriticalInit runs about 300 ms after onCreate. Until then there is
        // no billing client, and getBillingClient returns null.
        new Handler(Looper.getMainLooper()).postDelayed(this::deferNonCriticalInit, 300);

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun", true);
            if (savedInstanceState.getBundle("breaktimestore") != null) {
                breaktimestore = savedInstanceState.getBundle("breaktimestore");
            }
            if (savedInstanceState.getBundle("faultfinderstore") != null) {
                faultfinderstore = savedInstanceState.getBundle("faultfinderstore");
            }
            if (savedInstanceState.getParcelable("updatedPost") != null) {
                updatedPost = savedInstanceState.getParcelable("updatedPost");
            }
        }

        // At most one kind of id is read per launch, in this order: breaktime, fault finder,
        // reminder. The key extra is removed so that later reads of getIntent() do not act on it
        // again.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey(ARG_BREAKTIME_POST_ID)) {
                // A missing post or comment id gives -1, which the firstRun block below ignores
                // because it accepts only ids greater than 0.
                breaktimePostId = intent.getExtras().getInt(ARG_BREAKTIME_POST_ID, -1);
                breaktimeComentID = intent.getExtras().getInt(ARG_BREAKTIME_COMMENT_ID, -1);
                intent.removeExtra(ARG_BREAKTIME_POST_ID);
            } else if (intent.getExtras().containsKey(ARG_FAULT_FINDER_POST_ID)) {
                faultFinderPostID = intent.getExtras().getInt(ARG_FAULT_FINDER_POST_ID, -1);
                faultFinderCommentID = intent.getExtras().getInt(ARG_FAULT_FINDER_COMMENT_ID, -1);
                intent.removeExtra(ARG_FAULT_FINDER_POST_ID);
            } else if (intent.getExtras().containsKey(ARG_REMINDER_ID)) {
                reminderId = intent.getExtras().getInt(ARG_REMINDER_ID);
                intent.removeExtra(ARG_REMINDER_ID);
            }
            // May post a deep-link navigation to the handler. That post runs after the starting
            // fragment below is committed, so the deep-link screen lands on top, under its
            // back-stack tag.
            getMassiveDealDataFromIntent(intent);
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs only for a fresh start or a restore made before firstRun was cleared. A recreated
        // activity relies on the fragments the fragment manager restored.
        if (firstRun) {
            firstRun = false;
            prefs.edit().putBoolean(ARG_SHOW_REMINDER_MESSAGE, true).apply();
            // Whatever screen AuthenticationManager returns receives the notification arguments
            // built below.
            final Fragment startingFragment = AuthenticationManager.getStartingScreen(MainActivity.this);
            final Bundle args = new Bundle();
            if (breaktimePostId > 0) {
                args.putInt(ARG_BREAKTIME_POST_ID, breaktimePostId);
                if (breaktimeComentID > 0) {
                    args.putInt(ARG_BREAKTIME_COMMENT_ID, breaktimeComentID);
                }
            } else if (faultFinderPostID > 0) {
                // The fault-finder ids are passed under "_faultFinderPostId" and
                // "_faultFinderCommentId", spelled differently from the extra constants. The
                // fragment that receives them has to read these exact strings.
                args.putInt("_faultFinderPostId", faultFinderPostID);
                if (faultFinderCommentID > 0) {
                    args.putInt("_faultFinderCommentId", faultFinderCommentID);
                }
            } else if (reminderId > 0) {
                args.putInt("_reminderId", reminderId);
            }

            startingFragment.setArguments(args);

            // A null tag adds no back-stack entry, so pressing back on the starting screen leaves
            // the activity.
            navigate(startingFragment, null);
        } else {
            prefs.edit().putBoolean(ARG_SHOW_REMINDER_MESSAGE, false).apply();
        }
    }

    /**
     * Runs on the main thread through the delayed post in onCreate. The shared flag
     * shouldRestorePurchases starts true, so a billing connection that succeeds here goes on to
     * query existing purchases.
     */
    private void deferNonCriticalInit() {
        AppConfig.Companion.load(this);
        FaultFinderFragment.PostFilter.clearPostFilterData(this);

        createNotificationChannel();
        setupBillingClient();

        uploadSavedForms();

        // checkPlayServices may show a resolution dialog. The Firebase token is sent only when
        // Play services are available and a user is signed in.
        if (checkPlayServices()) {
            if (AuthenticationManager.getUser(this) != null) {
                Log.i("Firebase", "No Firebase token, registering...");
                sendFirebaseTokenToServer();
            }
        }

        // Asks at most once per install, and only on API 33 and above. The callback here only logs
        // when the permission is granted.
        requestNotificationPermission(new OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults)
            {
                if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("MAIN-ACTIVITY", "Successfully granted permissions");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Instabug APM is set up to record fragment spans, and the signed-in user's name and email
        // are attached to reports.
        APM.setFragmentSpansEnabled(true);

        AppUser user = AuthenticationManager.getUser(this);
        if (user != null) {
            Instabug.identifyUser(user.getGivenName() + " " + user.getFamilyName(), user.getEmail(), null);
        }

        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // 86,400,000 ms is 24 hours. When no fetch time is stored, the default of 0 makes the
        // difference far larger than that, so the first start fetches.
        long lastFetch = prefs.getLong("lastWaterSponsorFetch", 0);
        if (System.currentTimeMillis() - lastFetch > 86_400_000L) {
            // The network call runs on a worker thread, and the response is handled on the main
            // thread through handler.
            Thread fetch = new Thread(new Runnable() {
                @Override
                public void run() {
                    final WaterSponsorResponse response = getConnectionHelper().getWaterSponsors();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null && response.isSuccess()) {
                                String sponsorText = null, sponsorImage = null;
                                // A successful response with a null or empty data map leaves both
                                // values null. Putting null into SharedPreferences removes the
                                // key, so any earlier sponsor text and image are cleared.
                                if (response.getData() != null && response.getData().size() > 0) {
                                    sponsorText = response.getData().get("sponsorText");
                                    sponsorImage = response.getData().get("image");
                                }

                                SharedPreferences.Editor editor = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
                                editor.putString(SP_SPONSOR_TEXT, sponsorText);
                                editor.putString(SP_SPOSNOR_IMAGE, sponsorImage);
                                // commit() writes synchronously on the main thread, unlike the
                                // apply() calls used elsewhere in this class.
                                editor.commit();
                            }
                        }
                    });
                }
            });

            fetch.start();
        }

        // If the billing client is not ready yet, this returns without a query and starts a
        // connection when none is running. The restore then happens in onBillingSetupFinished.
        checkBillingPurchases();

        // The rate prompt is considered only for premium users, and only until "_ratePopupShown"
        // is set by checkShowRatePopup.
        boolean rateShown = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("_ratePopupShown", false);
        if (!rateShown) {
            if (AuthenticationManager.getUser(this) != null && AuthenticationManager.getUser(this).isPremium()) {
                checkShowRatePopup();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles intents delivered to the running activity. A reminder id opens the grid menu with
     * "_reminderId" and no back-stack entry; massive-deal actions and deep links are then checked
     * for every new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MASSIVE-DEAL", "ON NEW INTENT");
        if (intent.getExtras() != null && intent.getExtras().containsKey(ARG_REMINDER_ID)) {
            reminderId = intent.getExtras().getInt(ARG_REMINDER_ID);
            intent.removeExtra(ARG_REMINDER_ID);

            Bundle args = new Bundle();
            args.putInt("_reminderId", reminderId);

            Fragment fragment = new MainGridMenuFragment();
            fragment.setArguments(args);

            navigate(fragment, null);
        }

        getMassiveDealDataFromIntent(intent);
    }

    /**
     * Saved forms are submitted only when ConnectionHelper reports a network. Otherwise they stay
     * saved until a later start.
     */
    private void uploadSavedForms() {
        if (ConnectionHelper.isNetworkAvailable(this)) {
            FormUtil.submitSavedForms(this);
        }
    }

    /**
     * forceAd is passed through to the advert request. A successful response that carries an
     * advert is shown as a dialog fragment tagged "ADVERT" from the main thread.
     */
    public void getAdvertDetails(final boolean forceAd) {
        Thread get = new Thread(new Runnable() {
            @Override
            public void run() {
                final AdvertResponse response = getConnectionHelper().getAdvert(forceAd);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            if (response.getAdvert() != null) {
                                Bundle args = new Bundle();
                                args.putParcelable("_advertDetails", response.getAdvert());
                                DialogFragment advertFragment = new AdvertFragment();
                                advertFragment.setArguments(args);
                                // Set before the dialog is shown, so an onResume that runs in the
                                // meantime does not request a second advert.
                                adIsShowing = true;
                                FragmentManager fm = getSupportFragmentManager();
                                // show() commits normally, and a normal commit throws once state
                                // has been saved. In that case the dialog is added with
                                // commitAllowingStateLoss instead.
                                if (fm != null && !fm.isDestroyed() && !fm.isStateSaved()) {
                                    advertFragment.show(fm, "ADVERT");
                                } else {
                                    fm.beginTransaction().add(advertFragment, "ADVERT").commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                });
            }
        });

        get.start();
    }

    /**
     * Reads the massive-deal action or a deep link from the intent. A deal id is stored for
     * onResume to open. A deep link becomes a grid-menu fragment whose arguments carry a section
     * code and an optional item id.
     */
    private void getMassiveDealDataFromIntent(final Intent intent) {
        if (intent != null) {
            Log.d("MAIN-ACTIVITY", "getMassiveDealDataFromIntent: Intent was not null");
            Log.d("MAIN-ACTIVITY", "Intent data: " + (intent.getData() != null ? "NOT NULL" : "NULL"));
            // For this action the deal id is taken for onResume to open, and its data URI is not
            // parsed because of the else-if.
            if ("uk.co.gasapp.MASSIVE_DEAL".equals(intent.getAction())) {
                Log.d("MASSIVE-DEAL", "GOT INTENT");
                massiveDealId = intent.getIntExtra("id", -1);
            } else if (intent.getData() != null) {
                String deepLinkString = intent.getData().toString();

                Log.d("DEEPLINK", "full deeplink data: " + deepLinkString);

                // Only URIs that contain the launch_scheme_full string are handled. Every
                // occurrence of it is removed, and the remainder is split on "/", so a remainder
                // of S/E gives the segments [S, E].
                if (deepLinkString.contains(getString(R.string.launch_scheme_full))) {
                    deepLinkString = deepLinkString.replace(getString(R.string.launch_scheme_full), "");
                    // If nothing follows the scheme, splitting the empty remainder gives one empty
                    // segment. pathSegments[0] therefore exists, matches no section and is left
                    // out of the arguments.
                    String[] pathSegments = deepLinkString.split("/");

                    Log.d("DEEPLINKS", "section navigation: " + pathSegments[0]);

                    final Fragment launchFragment = new MainGridMenuFragment();
                    Bundle args = new Bundle();
                    // The first segment is compared with each section string resource in turn.
                    // When none matches, "_launchDeeplink" is not set and the grid menu opens with
                    // no section chosen.
                    if (pathSegments[0].equals(getString(R.string.launch_toolbox))) {
                        Log.d("DEEPLINK", "section match: toolbox");
                        args.putInt("_launchDeeplink", DeeplinkUtil.TOOLBOX);
                    } else if (pathSegments[0].equals(getString(R.string.launch_office))) {
                        Log.d("DEEPLINK", "section match: office");
                        args.putInt("_launchDeeplink", DeeplinkUtil.OFFICE);
                    } else if (pathSegments[0].equals(getString(R.string.launch_competition))) {
                        Log.d("DEEPLINK", "section match: competition");
                        args.putInt("_launchDeeplink", DeeplinkUtil.COMPETITION);
                    } else if (pathSegments[0].equals(getString(R.string.launch_faultfinding))) {
                        Log.d("DEEPLINK", "section match: fault finding");
                        args.putInt("_launchDeeplink", DeeplinkUtil.FAULT_FINDING);
                    } else if (pathSegments[0].equals(getString(R.string.launch_newsroom))) {
                        Log.d("DEEPLINK", "section match: newsroom");
                        args.putInt("_launchDeeplink", DeeplinkUtil.NEWSROOM);
                    } else if (pathSegments[0].equals(getString(R.string.launch_talentshow))) {
                        Log.d("DEEPLINK", "section match: talentshow");
                        args.putInt("_launchDeeplink", DeeplinkUtil.TALENT_SHOW);
                    } else if (pathSegments[0].equals(getString(R.string.launch_horrorshow))) {
                        Log.d("DEEPLINK", "section match: horrorshow");
                        args.putInt("_launchDeeplink", DeeplinkUtil.HORROR_SHOW);
                    } else if (pathSegments[0].equals(getString(R.string.launch_calendar))) {
                        Log.d("DEEPLINK", "section match: calendar");
                        args.putInt("_launchDeeplink", DeeplinkUtil.CALENDAR);
                    } else if (pathSegments[0].equals(getString(R.string.launch_merchantdeals))) {
                        Log.d("DEEPLINK", "section match: merchant deals");
                        args.putInt("_launchDeeplink", DeeplinkUtil.MERCHANT_DEALS);
                    } else if (pathSegments[0].equals(getString(R.string.launch_thevault))) {
                        Log.d("DEEPLINK", "section match: the vault");
                        args.putInt("_launchDeeplink", DeeplinkUtil.THE_VAULT);
                    } else if (pathSegments[0].equals(getString(R.string.launch_livelounge))) {
                        Log.d("DEEPLINK", "section match: live lounge");
                        args.putInt("_launchDeeplink", DeeplinkUtil.LIVE_LOUNGE);
                    } else if (pathSegments[0].equals(getString(R.string.launch_breaktime))) {
                        Log.d("DEEPLINK", "section match: breaktime");
                        args.putInt("_launchDeeplink", DeeplinkUtil.BREAKTIME);
                    } else if (getString(R.string.launch_benefits).equals(pathSegments[0])) {
                        Log.d("DEEPLINK", "Section match: benefits");
                        args.putInt("_launchDeeplink", DeeplinkUtil.BENEFITS);
                    } else if (pathSegments[0].equals(getString(R.string.launch_premium))) {
                        Log.d("DEEPLINK", "Section match: premium tab");
                        args.putInt("_launchDeeplink", DeeplinkUtil.PREMIUM_TAB);
                    } else if (pathSegments[0].equals(getString(R.string.launch_support))) {
                        Log.d("DEEPLINK", "Section match: support");
                        args.putInt("_launchDeeplink", DeeplinkUtil.SUPPORT);
                    }

                    // A second segment is read as a Base64-encoded integer id. A decode failure or
                    // text that is not a number is caught, and the id is then left out of the
                    // arguments.
                    if (pathSegments.length > 1) {

                        try {
                            // Using the example above, "MTIz" Base64-decodes to "123", which is stored
                            // as _argLaunchItemId 123.
                            String idString = new String(Base64.decode(pathSegments[1], Base64.DEFAULT));

                            Log.d("DEEPLINKS", "idString: " + idString + " :: idString encoded: " + pathSegments[1]);

                            args.putInt("_argLaunchItemId", Integer.parseInt(idString));
                        } catch (Exception e) {
                            Log.d("DEEPLINK", "couldn't parse id to integer");
                        }
                        intent.removeExtra("_argLaunchItemId");
                    }

                    launchFragment.setArguments(args);
                    // Posted rather than run directly, so when it is called from onCreate this
                    // replace is queued after the starting fragment's commit. Back then returns to
                    // the starting screen.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            navigate(launchFragment, BACKSTACK_TAG_NOTIFICATION_MASSIVE_DEAL);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reconnects the location GoogleApiClient, building it on the first resume. Each resume also
     * opens any pending massive deal, requests an advert for users who are not premium, and
     * refreshes the app config.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (googleApiClient == null) {
            buildGoogleApiClient();
            if(googleApiClient != null) {
                googleApiClient.connect();
            }
        } else if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }

        if (massiveDealId >= 0) {
            // The deal screen opens 1000 ms after resume. getMassiveDealDetailFragment resets the
            // id, so each deal id is tried once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = getMassiveDealDetailFragment();
                    if (fragment != null) {
                        navigate(fragment, BACKSTACK_TAG_NOTIFICATION_MASSIVE_DEAL);
                    }
                }
            }, 1000);
        }

        // Adverts are requested only when a signed-in user is not premium and no advert is
        // currently flagged as showing.
        if (!adIsShowing) {
            AppUser user = AuthenticationManager.getUser(this);
            if (user != null && !user.isPremium()) {
                getAdvertDetails(false);
            }
        }

        fetchAppConfigFromNetwork();
    }

    /**
     * Looks up the deal by massiveDealId and wraps it in a detail fragment under "_massiveDeal".
     * The id is reset to -1 whether or not the deal is found, so an unknown id returns null once
     * and is then dropped.
     */
    private Fragment getMassiveDealDetailFragment() {
        MassiveDeal deal = getDatabase().getMassiveDeal(massiveDealId);
        if (deal != null) {
            Bundle args = new Bundle();
            args.putParcelable("_massiveDeal", deal);
            Fragment detailFragment = new MassiveDealDetailFragment();
            detailFragment.setArguments(args);
            massiveDealId = -1;
            return detailFragment;
        }
        massiveDealId = -1;
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstRun is written here. onCreate uses it to decide whether to push a starting
        // fragment.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * A registered listener replaces the default back behaviour. If the listener throws, it is
     * dropped and the default back handling runs instead.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            try {
                onBackPressedListener.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                onBackPressedListener = null;
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With true, the fragment in fvContent is removed and the back stack is popped asynchronously;
     * with no fragment there, the default back behaviour runs. With false, this is the same as
     * onBackPressed().
     */
    public void onBackPressed(boolean popFragmentBackStack) {
        if (popFragmentBackStack) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fvContent);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Replaces whatever is in fvContent. Only a non-null tag adds a back-stack entry. commit()
     * throws after state has been saved, so callbacks that may arrive late use
     * navigateAllowingStateLoss.
     */
    public void navigate(Fragment fragment, String tag) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        tx.replace(R.id.fvContent, fragment);
        if (tag != null) {
            tx.addToBackStack(tag);
        }
        tx.commit();
    }

    /**
     * Same as navigate, but commits with commitAllowingStateLoss. This call is used for the ID
     * card result, which can arrive after state has been saved.
     */
    public void navigateAllowingStateLoss(Fragment fragment, String tag) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        tx.replace(R.id.fvContent, fragment);
        if (tag != null) {
            tx.addToBackStack(tag);
        }
        tx.commitAllowingStateLoss();
    }

    /**
     * Uses the caller's enter and exit animations in place of the standard open transition.
     */
    public void navigateWithTransition(Fragment fragment, String tag, int transitionIn, int transitionOut) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.setCustomAnimations(transitionIn, transitionOut);

        tx.replace(R.id.fvContent, fragment);
        if (tag != null) {
            tx.addToBackStack(tag);
        }
        tx.commit();
    }

    /**
     * Pops up to and including the entry named tag synchronously, then pushes the new fragment
     * under the same tag. Repeated calls therefore leave one entry for that tag. If the tag is
     * absent, the pop does nothing.
     */
    public void popBackstackAndNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        navigate(fragment, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each listener is called in turn. An exception from one listener is caught so that the
        // remaining listeners still receive the result.
        ArrayList<Integer> removals = new ArrayList<>();
        for (int i = 0; i < onActivityResultListeners.size(); i++) {
            try {
                onActivityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                removals.add(i);
            }
        }

        removals.clear();
    }

    /**
     * Running pending transactions first lets a fragment from a navigate() just committed be found
     * by tag. Returns false when no entry with that tag was popped.
     */
    public boolean popBackStack(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions(); // execute pending transactions first
        return fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    /**
     * The result is delivered 200 ms later through handler. The listener is one-shot: it is
     * cleared after the call whether or not it was set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onPermissionRequestListener != null) {
                    onPermissionRequestListener.onRequestPermissionsResult(permissions, grantResults);
                }

                onPermissionRequestListener = null;
            }
        }, 200);
    }

    /**
     * Only the first permission that is not granted is checked for a rationale; the loop stops
     * there. When every permission is already granted, the listener is called right away with all
     * results GRANTED.
     */
    public void requestPermissions(final String[] permissions, String message, final OnPermissionRequestListener listener) {
        boolean shouldShowPrompt = false;
        boolean shouldPromptUser = false;

        for (String permission : permissions) {
            // If permission is not granted ask user for it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                shouldPromptUser = true;

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowPrompt = true;
                }

                break;
            }
        }

        if (!shouldPromptUser) {
            // Immediately return granted result.
            int[] granted = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            listener.onRequestPermissionsResult(permissions, granted);
        } else {
            // Stored for onRequestPermissionsResult, so a second request made before the first one
            // finishes replaces the first listener.
            onPermissionRequestListener = listener;
            // The rationale dialog appears only when the system suggests a rationale and a message
            // was given. Otherwise the system prompt is shown directly.
            if (shouldShowPrompt && message != null) {
                final boolean[] continued = {false};
                // Explain why the permission is needed before asking for it.
                ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(this)
                        .setTitle(getString(R.string.permission_request_title))
                        .setMessage(message)
                        .setPositive(getString(R.string.permission_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Set before dismissing, so the dismiss handler skips reporting
                                // and the system prompt's result arrives through
                                // onRequestPermissionsResult instead.
                                continued[0] = true;
                                dialogInterface.dismiss();
                                ActivityCompat.requestPermissions(MainActivity.this, permissions,
                                        INTENT_PERMISSION);
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (continued[0]) {
                                    return;
                                }
                                // On cancel or dismissal the listener gets the current state of
                                // each permission. For example, with two permissions where only
                                // the first is granted, it receives [GRANTED, DENIED].
                                int[] grantResults = new int[permissions.length];
                                for (int i = 0; i < permissions.length; i++) {
                                    grantResults[i] = ContextCompat.checkSelfPermission(MainActivity.this,
                                            permissions[i]);
                                }
                                listener.onRequestPermissionsResult(permissions, grantResults);
                            }
                        }).build();
                alertDialog.show(getSupportFragmentManager(), "_PERMISSIONDIALOG");
            } else {
                ActivityCompat.requestPermissions(this, permissions,
                        INTENT_PERMISSION);
            }
        }
    }

    /**
     * Opens this app's page in the system settings, where the user can change permissions.
     */
    public void launchAppSettingsIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * showSoftInput with SHOW_IMPLICIT is a request; the input method acts on it only for a view
     * that has focus.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the content root, so the keyboard is hidden whichever view has
        // focus.
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    public ConnectionHelper getConnectionHelper() {
        return connectionHelper;
    }

    /**
     * Casts the application to GasAppApplication and returns its shared database, so the
     * manifest's application class must be GasAppApplication.
     */
    public Database getDatabase() {
        return ((GasAppApplication) getApplication()).getDatabase();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fetches on a thread named APP_CONFIG_FETCH and applies the result on the UI thread. A null
     * response or null data leaves the current config; otherwise the new config is set and saved.
     */
    public void fetchAppConfigFromNetwork() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AppConfigResponse response = connectionHelper.getAppConfig();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getData() != null) {
                            AppConfig.Companion.setConfig(response.getData());
                            AppConfig.Companion.save(MainActivity.this);
                        }
                    }
                });
            }
        }, "APP_CONFIG_FETCH");

        t.start();
    }

    public abstract static class OnUserTypeChangeListener {
        public abstract void onUserTypeChange();
    }

    /**
     * Set through setOnBackPressedListener. Its onBackPressed runs instead of the activity's
     * default back handling.
     */
    public abstract static class OnBackPressedListener {
        public abstract void onBackPressed();
    }

    /**
     * Receives the permissions and their results from requestPermissions, either directly, after
     * the dialog, or after the delayed system callback.
     */
    public abstract static class OnPermissionRequestListener {
        public abstract void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    /**
     * The unread count is stored in the default preferences and set as the launcher icon badge
     * with ShortcutBadger. A null response changes nothing.
     */
    public void updateUnreadCount() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationCountResponse notificationCountResponse = getConnectionHelper().updateNotificationCount();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (notificationCountResponse != null) {
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            prefs.edit().putInt("_appUser_nofit_count", notificationCountResponse.getUnreadCount()).commit();
                            ShortcutBadger.applyCount(MainActivity.this, notificationCountResponse.getUnreadCount());
                        }
                    }
                });
            }
        });

        t.start();
    }

    public abstract static class OnSubscriptionTokenResultListener {
        public abstract void onSubscriptionTokenResult(BasicResponse response, biz.cyrivia.gasapp.util.Purchase purchase);
    }

    /**
     * Navigates to the starting screen only when the card status changes from invalid to valid.
     * For example, a stored false with a server true navigates; a stored true with a server true
     * does nothing. The missing-key default is false.
     */
    public void checkIDCardStatus() {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                final IDCardStatusResponse cardResponse = getConnectionHelper().getIDCardState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cardResponse != null) {
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            boolean validCard = cardResponse.getHasValidGasCard();
                            Boolean lastStatus = prefs.getBoolean("_id_card_status", false);
                            prefs.edit().putBoolean("_id_card_status", validCard).commit();

                            if (validCard && !lastStatus) {
                                navigateAllowingStateLoss(AuthenticationManager.getStartingScreen(MainActivity.this), null);
                            }
                        }
                    }
                });
            }
        });

        task.start();
    }

    /**
     * Sends the autofill map to the server on a worker thread, and checks the response on the main
     * thread.
     */
    public void uploadAutoFillDetails(final Map<String, String> details) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = getConnectionHelper().setAutofillDetails(details);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            if (response.isSuccess()) {

                            } else {

                            }
                        }
                    }
                });
            }
        });

        t.start();
    }

    public void showStoreRateDialog() {
        new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.rating_title))
                    .setMessage(getString(R.string.rating_message))
                    .setPositiveButton(getString(R.string.rating_positive_response), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                    .putBoolean(SP_APP_RATED, true).apply();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.rating_negative_response), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    /**
     * The cache path and preferences are taken on the calling thread before the fetch. Entries
     * that lack either "key" or "value" are skipped.
     */
    public void getAutofillDetails() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String path = getExternalCacheDir() + "/autofill/";

        final MainActivity activity = this;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final AutofillResponse response = getConnectionHelper().getAutofillDetails();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            if (response.getAutofillData() != null) {
                                ArrayList<Map<String, String>> autofillData = response.getAutofillData();
                                for (int i = 0; i < autofillData.size(); i++) {
                                    Map<String, String> data = autofillData.get(i);
                                    if (data.containsKey("key") && data.containsKey("value")) {
                                        // The signature arrives under its iOS key name as a Base64
                                        // image. It is written as a PNG to the external cache, and
                                        // its path is stored under the Android key. All other
                                        // entries are stored under the Android key mapped from the
                                        // iOS name.
                                        if (data.get("key").equalsIgnoreCase(AutoFillKeys.androidToIOSKeys.get("autofill_signature"))) {
                                            // Flag 0 is Base64.DEFAULT. The decoded bytes become a
                                            // Bitmap, which is written as PNG under the autofill
                                            // cache folder.
                                            byte[] b = Base64.decode(data.get("value"), 0);
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                            if (FileHelper.writeImageToDisk(activity, path, "autofill_signature.png", bitmap, Bitmap.CompressFormat.PNG)) {
                                                prefs.edit().putString("autofill_signature", path + "autofill_signature.png").apply();
                                            } else {
                                                Log.e("IMAGE-SAVE", "Could not save image!");
                                            }
                                        } else {
                                            prefs.edit().putString(AutoFillKeys.iOSToAndroidKeys.get(data.get("key")),
                                                    data.get("value")).apply();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * The token arrives asynchronously from Firebase Messaging, and a non-null token is pushed to
     * the server on a thread named UPLOAD_FIREBASE_TOKEN.
     */
    public void sendFirebaseTokenToServer() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(final String s) {
                if (s != null) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getConnectionHelper().pushGCMToken(s);
                        }
                    }, "UPLOAD_FIREBASE_TOKEN");
                    t.start();
                }
            }
        });
    }

    /**
     * Creating a channel whose id already exists only updates its name and description, so calling
     * this on every start does not duplicate the channel.
     */
    private void createNotificationChannel() {
        final String name = getString(R.string.channel_name);
        final String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);

        final NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * On API 33 and above, the flag is stored before the prompt, so the request is made at most
     * once per install whatever the answer. On lower API levels the listener is not called.
     */
    public void requestNotificationPermission(OnPermissionRequestListener onPermissionRequestListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getNotificationPermissionRequestedStatus() == false) {
                setNotificationPermissionRequestedStatus(true);
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        getString(R.string.permission_notification_rationale, getString(R.string.app_name)),
                        onPermissionRequestListener);
            }
        }
    }

    private boolean getNotificationPermissionRequestedStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(NOTIFICATION_PERMISSION_REQUESTED, false);
    }

    private void setNotificationPermissionRequestedStatus(boolean isRequested) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NOTIFICATION_PERMISSION_REQUESTED, isRequested);
        editor.apply();
    }

    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean billingClientReady = false, billingClientConnecting = false;
    /**
     * Starting at 50 means a disconnect does not retry until getBillingClient resets the count to
     * 0. After that, up to 50 reconnects are attempted.
     */
    private int googleIABConnectionAttempts = 50;
    /**
     * True until the first purchase query responds. While it is true, a successful billing
     * connection triggers checkBillingPurchases.
     */
    private boolean shouldRestorePurchases = true;

    /**
     * Builds the client and its purchase listener once, then starts a connection on each call.
     * enablePendingPurchases lets the Billing library deliver PENDING purchases to the listener.
     */
    private void setupBillingClient() {
        if (billingClient == null) {
            purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                    // New purchases that are PURCHASED or PENDING and not yet acknowledged have
                    // their token uploaded. Other states and non-OK results are ignored.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Purchase purchase = list.get(i);
                            if (!purchase.isAcknowledged()) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    uploadPremiumGooglePlaySubscriptionToken(purchase.getPurchaseToken());
                                }
                            }
                        }
                    }
                }
            };
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }

        billingClientConnecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    billingClientReady = true;
                    billingClientConnecting = false;
                    if (shouldRestorePurchases) {
                        checkBillingPurchases();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection while attempts remain.
                billingClientReady = false;
                billingClientConnecting = false;
                // Reconnects with the same listener while the attempt count is below 50,
                // incrementing it on each retry.
                if (googleIABConnectionAttempts < 50) {
                    googleIABConnectionAttempts++;
                    billingClient.startConnection(this);
                }
            }
        });
    }

    /**
     * The first call only stores the current time. A later call that is at least 30 days past that
     * time shows the dialog, resets the time and sets "_ratePopupShown", which stops onStart from
     * calling again.
     */
    public void checkShowRatePopup() {
        final long timeFromRate = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getLong("_timeFromRate", 0);
        final long now = System.currentTimeMillis();
        if (timeFromRate == 0) {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                    .putLong("_timeFromRate", System.currentTimeMillis()).apply();
        } else {
            if (now - timeFromRate >= RATE_POPUP_TIME_DELAY * 1000L) {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                        .putLong("_timeFromRate", System.currentTimeMillis())
                        .putBoolean("_ratePopupShown", true).apply();
                // Popup the rate app dialog here.
                showStoreRateDialog();
            }
        }
    }

    public void checkBillingPurchases() {
        checkBillingPurchases(null);
    }

    /**
     * Queries subscription purchases only. The callback result is true only when an unacknowledged
     * PURCHASED token was uploaded. For example, [PURCHASED unacknowledged, PENDING
     * unacknowledged] uploads the first, acknowledges the second and reports true; an acknowledged
     * subscription reports false.
     */
    public void checkBillingPurchases(final PremiumBillingCallback billingCallback) {
        // Returns without calling the callback while billing is not ready; getBillingClient may
        // then start a connection.
        if (getBillingClient() == null) return;
        // Check to see if the user's purchase tokens are in and up to date.
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                shouldRestorePurchases = false;
                boolean success = false;
                if (purchases.size() > 0) {
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase p = purchases.get(i);
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!p.isAcknowledged()) {
                                uploadPremiumGooglePlaySubscriptionToken(p.getPurchaseToken());
                                success = true;
                            }
                        } else {
                            if (!p.isAcknowledged()) {
                                // Acknowledge the payment and move on.
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(p.getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        Log.e("MAIN-ACTIVITY", "Acknowledged payment.");
                                    }
                                });
                            }
                        }
                    }
                }
                if (billingCallback != null) {
                    final boolean result = success;
                    // Posted through handler so the callback runs on the main thread, and
                    // exceptions it throws are caught and printed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                billingCallback.onBillingCheckResult(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        final QueryPurchasesParams.Builder queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS);

        billingClient.queryPurchasesAsync(queryParams.build(), purchasesResponseListener);
    }

    /**
     * postValue lets this be called from billing callbacks off the main thread. errorMessage is
     * set on the worker thread before purchaseInFlight goes false, so observers of that change can
     * read it.
     */
    private void uploadPremiumGooglePlaySubscriptionToken(final String purchaseToken) {
        premiumSubscriptionViewModel.purchaseInFlight.postValue(true);
        premiumSubscriptionViewModel.errorMessage = null;

        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                final PremiumSubscriptionResponse response = connectionHelper.submitGoogleSubscriptionToken(purchaseToken, null);
                if (response != null) {
                    if (response.isSuccess()) {
                        Log.d("MAIN-ACTIVITY", "Subscription successful!");
                        Log.d("MAIN-ACTIVITY", "Checkpoint S100");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MAIN-ACTIVITY", "Checkpoint S101");
                                // Stores the server's premium flag through PremiumUpgradeUtil,
                                // then posts success and isPremium to the view model's observers.
                                boolean premium = response.getData().isPremium();

                                PremiumUpgradeUtil.setUserPremiumStatus(MainActivity.this, premium);

                                premiumSubscriptionViewModel.success.postValue(true);
                                premiumSubscriptionViewModel.isPremium.postValue(premium);
                                Log.d("MAIN-ACTIVITY", "Checkpoint S102");
                            }
                        });
                    } else {
                        Log.e("MAIN-ACTIVITY", "Failed to upload token. Error: " + response.getError());
                        premiumSubscriptionViewModel.errorMessage = response.getError();
                    }
                } else {
                    Log.e("MAIN-ACTIVITY", "Subscription: Failed to upload token. Response was NULL.");
                    premiumSubscriptionViewModel.errorMessage = getString(R.string.generic_error_network_unknown);
                }
                premiumSubscriptionViewModel.purchaseInFlight.postValue(false);
            }
        }, "_SUBSCRIPTION_TOKEN_UPLOAD");

        task.start();
    }

    /**
     * Returns the client only once it is connected and ready; otherwise it returns null. When no
     * connection is in progress, it resets the retry count to 0 and starts one, so callers must
     * handle null and try again later.
     */
    public BillingClient getBillingClient() {
        if (billingClientReady) {
            return billingClient;
        }

        if (!billingClientConnecting) {
            googleIABConnectionAttempts = 0;
            setupBillingClient();
        }

        return null;
    }

    public abstract static class OnActivityResultListener {
        public abstract void onActivityResult(int requestCode, int resultCode, Intent result);
    }

    /**
     * For errors the user can resolve, an error dialog is shown with request code 9000. Any
     * non-success result returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                Log.i("GCM", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public boolean isGoogleApiClientConnected() {
        return googleApiClientConnected;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // The callbacks keep googleApiClientConnected in step with the connection: true on
        // connect, false on suspension or failure.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        googleApiClientConnected = true;
                        Log.i("GOOGLE-PLAY-SERVICES", "GOOGLE PLAY SERVICES CONNECTED");
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        googleApiClientConnected = false;
                        Log.i("GOOGLE-PLAY-SERVICES", "GOOGLE PLAY SERVICES SUSPENDED");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        googleApiClientConnected = false;
                        Log.e("GOOGLE-PLAY-SERVICES", "Could not connect to Google Play Services");
                    }
                })
                .addApi(LocationServices.API)
                .build();
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListeners.add(listener);
    }

    /**
     * Removes the first listener that equals the argument. A listener added twice stays registered
     * once.
     */
    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListeners.remove(listener);
    }

    /**
     * Receives the result of checkBillingPurchases on the main thread: true only when a new
     * subscription token upload started.
     */
    public abstract static class PremiumBillingCallback {
        public abstract void onBillingCheckResult(boolean purchased);
    }

    /**
     * Shared between the token upload and observers of this activity's view model.
     * purchaseInFlight, success and isPremium are LiveData, while errorMessage is a plain field to
     * read once purchaseInFlight turns false.
     */
    public static class PremiumSubscriptionViewModel extends ViewModel {
        public MutableLiveData<Boolean> purchaseInFlight = new MutableLiveData<>(false);

        public String errorMessage = null;

        public MutableLiveData<Boolean> success = new MutableLiveData<>(false);
        public MutableLiveData<Boolean> isPremium = new MutableLiveData<>(false);
    }
}
