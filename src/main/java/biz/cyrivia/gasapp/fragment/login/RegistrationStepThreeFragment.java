/*
 * Registration step that asks for location permission, reads the device's position, uploads it,
 * and then replaces the back stack with the app's starting screen; if the user refuses and no
 * county is stored yet, a county chooser is shown instead. Button and toolbar clicks drive the
 * flow: the permission result leads to finishLocationAccess, then getLocation, locationFound and
 * uploadLocation. Network calls run on plain threads and post their results back through the
 * shared Handler, so views, dialogs and preferences are only touched on the main thread. The
 * default SharedPreferences hold the location switches, the stored county id and a flag saying
 * location setup is done. A single ProgressDialog is reused, with isShowingDialog letting onResume
 * bring it back.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.settings.CountySelectionFragment;
import biz.cyrivia.gasapp.json.IDCardResponse;
import biz.cyrivia.gasapp.json.settings.CountiesResponse;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

public class RegistrationStepThreeFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Back-stack tag passed to MainActivity.navigate when the county selection screen is pushed
     * from here.
     */
    public static final String BACKSTACK_TAG = "_registrationStepThreeFragment";

    /**
     * Argument keys read in onCreateView; marketing and exempt must be stored as ints, the others
     * as strings.
     */
    public static final String ARG_EMAIL = "_email";
    public static final String ARG_PASSWORD = "_password";
    public static final String ARG_GIVEN_NAME = "_givenName";
    public static final String ARG_FAMILY_NAME = "_familyName";
    public static final String ARG_PHOTO_URI = "_photoUri";
    public static final String ARG_MARKETING = "_marketings";
    public static final String ARG_HOWHEAR = "_howdidwehear";
    public static final String ARG_ID_CARD = "_idCard";
    public static final String ARG_CODE = "_code";
    public static final String ARG_EXEMPT = "_exempt";

    private Button btAllow, btRefuse;
    private LinearLayout llCounty;
    private TextView tvChooseCounty, tvLocationText;
    private String email;
    private String password;
    private String givenName;
    private String familyName;
    private String profilePicUri;
    /**
     * Text for the next showProgressDialog call; each caller sets it before showing the dialog.
     */
    private String dialogMessage;
    /**
     * True between showProgressDialog and dismissProgressDialog while the fragment is attached, so
     * onResume can rebuild the dialog.
     */
    private boolean isShowingDialog = false;
    private ProgressDialog progressDialog;
    private Handler handler;
    private boolean isSubscribing = false;
    /**
     * Checked by uploadLocation, which returns without uploading while this is true.
     */
    private boolean networkInFlight = false;
    private long trialExpires = -1;
    /**
     * Best last-known fix found so far; locationFound does nothing while it is null.
     */
    private Location lastLocation;
    /**
     * Stops getLocation from starting a second request; cleared by onStop and by the 25 second
     * failure path.
     */
    private boolean isLocating = false;
    private LocationManager locationManager;
    private LocationListener locationListener;

    private int marketing = 0;
    private String howHear;
    private int exempt = 0;
    private String idCard;
    private CountiesAdapter countiesAdapter;
    private CountiesResponse.County county;
    private boolean chosenFree = true;
    /**
     * Kept across recreation through onSaveInstanceState and the restore in onCreateView.
     */
    private boolean firstRun = true;
    /**
     * Set just before the user is sent to system settings, so onResume can finish location setup
     * once they return.
     */
    private boolean checkForLocationCompletionUponResume = false;

    /**
     * County list filled on the main thread by fetchCounties and read by CountiesAdapter; starts
     * empty, so the adapter reports zero rows until data arrives.
     */
    private ArrayList<CountiesResponse.County> counties;

    SharedPreferences sharedPreferences;

    /**
     * Reads the arguments and any saved state, binds views and wires the permission, refuse and
     * county buttons; returns the inflated layout.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_registration_step_three, container, false);
        // A Handler made with no Looper binds to the calling thread, here the main thread, so
        // Runnables posted from worker threads run on the UI thread.
        handler = new Handler();
        counties = new ArrayList<>();

        if (getArguments() != null) {
            this.email = getArguments().getString(ARG_EMAIL);
            this.password = getArguments().getString(ARG_PASSWORD);
            this.givenName = getArguments().getString(ARG_GIVEN_NAME);
            this.familyName = getArguments().getString(ARG_FAMILY_NAME);
            // Defaults to null, which makes uploadImage skip the profile picture upload.
            this.profilePicUri = getArguments().getString(ARG_PHOTO_URI, null);
            // getInt yields 0 when the key is absent, so marketing and exempt fall back to 0.
            this.marketing = getArguments().getInt(ARG_MARKETING);
            this.howHear = getArguments().getString(ARG_HOWHEAR,null);
            this.idCard = getArguments().getString(ARG_ID_CARD);
            this.exempt = getArguments().getInt(ARG_EXEMPT);
        }

        // On recreation the saved flags override the field defaults; a missing key keeps the
        // current value.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun", firstRun);
            checkForLocationCompletionUponResume = savedInstanceState.getBoolean("checkForLocationCompletionUponResume", checkForLocationCompletionUponResume);
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        btAllow = view.findViewById(R.id.btAllow);
        btRefuse = view.findViewById(R.id.btRefuse);
        countiesAdapter = new CountiesAdapter();
        llCounty = view.findViewById(R.id.ll_county);
        tvChooseCounty = view.findViewById(R.id.tv_choose_county);
        tvLocationText = view.findViewById(R.id.tv_location_text);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        // The toolbar's navigation icon acts like the refuse button rather than a plain back step.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationRefuse();
            }
        });

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            // Ignores the delivered Location and calls locationFound, which only proceeds once
            // lastLocation has been set by getLocation.
            public void onLocationChanged(Location location) {
                locationFound();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };

        btAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permissions requested depend on the API level: coarse and fine from Android
                // 11 (R) upward, fine and background below it.
                String[] permArray;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    permArray = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
                } else {
                    permArray = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION };
                }

                ((MainActivity)getActivity()).requestPermissions(permArray, getString(R.string.permission_location_explain), new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String permissions[], int[] grantResults) {
                        // Only the first grant result decides success; that is coarse location on
                        // R and above and fine location below.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // On R and above, if background location is still denied or a
                                // rationale should be shown, a dialog explains it before the user
                                // is sent to settings; otherwise setup finishes with foreground
                                // access.
                                if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED || ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                            .setTitle(R.string.permission_location_background_title)
                                            .setMessage(R.string.permission_location_background_message)
                                            .setPositiveButton(R.string.permission_location_background_continue, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Must be set before startActivity so that onResume,
                                                    // after the user returns from settings, calls
                                                    // finishLocationAccess.
                                                    checkForLocationCompletionUponResume = true;
                                                    // If the location settings screen cannot be opened,
                                                    // the app details settings screen is launched
                                                    // instead.
                                                    try {
                                                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ((MainActivity) getActivity()).launchAppSettingsIntent();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(R.string.permission_location_background_not_now, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Declining background access still completes setup
                                                    // with the foreground permission already granted.
                                                    finishLocationAccess();
                                                }
                                            })
                                            .show();
                                } else {
                                    finishLocationAccess();
                                }
                            } else {
                                finishLocationAccess();
                            }
                        } else {
                            // Permission denied: offers a shortcut to app settings or a cancel
                            // that just closes the dialog, and the buttons stay visible for
                            // another try.
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permission_location_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
            }
        });

        btRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLocationRefuse();
            }
        });

        // Opens county selection in its starting-screen navigation mode, with this fragment's tag
        // recorded on the back stack.
        view.findViewById(R.id.btnCountySelection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putInt("_navigationStrategy", CountySelectionFragment.NAVIGATION_STRATEGY_STARTING_SCREEN);
                Fragment countySelectionFragment = new CountySelectionFragment();
                countySelectionFragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(countySelectionFragment, RegistrationStepThreeFragment.BACKSTACK_TAG);
            }
        });
        
        return view;
    }

    /**
     * Turns on both location preference switches, using asynchronous apply, and then starts
     * locating the device.
     */
    private void finishLocationAccess() {
        sharedPreferences.edit()
                .putBoolean("_locationMasterSwitch", true)
                .putBoolean("_locationMassiveDealsSwitch", true)
                .apply();

        getLocation();
    }

    /**
     * A stored county id of 0 or below, or none at all (read as -1), shows the county chooser in
     * place of the two buttons. For example, with _locationCountyId = 5, setup is marked done and
     * the starting screen opens.
     */
    private void onLocationRefuse() {
        if (sharedPreferences.getInt("_locationCountyId", -1) <= 0) {
            btRefuse.setVisibility(View.GONE);
            btAllow.setVisibility(View.GONE);
            llCounty.setVisibility(View.VISIBLE);
        } else {
            // commit writes synchronously, so the flag is on disk before the back stack is
            // replaced.
            sharedPreferences.edit().putBoolean("_location_settings_status", true).commit();
            moveToStartingScreen();
        }
    }

    /**
     * Loads counties on a named worker thread and applies the result on the main thread; the
     * isAdded check drops results that arrive after the fragment is detached.
     */
    private void fetchCounties() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CountiesResponse response = ((MainActivity)getActivity()).getConnectionHelper().getCounties();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // Stays "No response" when the call returns null; a failed response
                        // replaces it with the server's error, and success clears it.
                        String error = "No response";
                        if (response != null) {
                            if (response.isSuccess()) {
                                counties = response.getData();
                                error = null;
                            } else {
                                error = response.getError();
                            }
                        }
                        if (error != null) {
                            Log.e("ERROR", "Sponsors Error: " + error);
                        }
                    }
                });
            }
        }, "_COUNTY_THREAD").start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowingDialog) {
            showProgressDialog();
        }

        // Returning from system settings: setup finishes only if coarse location is now granted;
        // otherwise the flag stays set and the next resume checks again.
        if (checkForLocationCompletionUponResume) {
            if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                finishLocationAccess();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates when the fragment leaves the screen and clears isLocating, so a
        // later getLocation can start a fresh request.
        if (isLocating) {
            removeLocationListener();
            isLocating = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the two flags that onCreateView reads back from savedInstanceState.
        outState.putBoolean("firstRun", firstRun);
        outState.putBoolean("checkForLocationCompletionUponResume", checkForLocationCompletionUponResume);
    }

    
    /**
     * List adapter over the counties field; the row id is just the position, and each row shows
     * the county title.
     */
    private class CountiesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Object getItem(int position) {
            return counties.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is passed, and inflates a new TextView row only
            // when convertView is null.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text2, parent, false);

            }
            view.setText(counties.get(position).getTitle());
            return view;
        }
    }

    /* Requests location updates and uses the most accurate last known location */
    public void getLocation() {
        // Returns at once if a request is already running or the fragment is detached, so repeated
        // taps do not stack listeners or dialogs.
        if (isLocating || !isAdded()) {
            return;
        }

        isLocating = true;
        dialogMessage = "Please wait, fetching location...";
        showProgressDialog();
        Criteria criteria = new Criteria();
        // Coarse accuracy is enough; getBestProvider with true considers only providers that are
        // enabled, and may return null.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null) {
                // A minimum time and distance of 0 asks for every update the provider produces.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
            }
            // A cached fix from any enabled provider lets the flow finish at once without waiting
            // for a new update.
            lastLocation = getLastKnownLocation();
            if (lastLocation != null) {
                Log.d("LOCATION_PERMISSION", "Location found: " + lastLocation.toString());
                locationFound();
            } else {
                // With no cached fix, the last-known locations are checked again after 25000 ms
                // (25 seconds); incoming updates can finish the flow earlier.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped entirely if the fragment has lost its activity or the permission
                        // was revoked during the wait.
                        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            lastLocation = getLastKnownLocation();
                            if (lastLocation != null) {
                                locationFound();
                            } else {
                                // On failure, the dialog and listener are torn down and isLocating
                                // is reset so the user can try again.
                                dismissProgressDialog();
                                removeLocationListener();
                                isLocating = false;
                                new android.app.AlertDialog.Builder(getActivity())
                                        .setCancelable(true)
                                        .setMessage("Sorry, we couldn't determine your location at this time, please try again.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        })
                                        .show();

                            }
                        }
                    }
                }, 25000);
            }
        }
    }

    /**
     * Picks the fix with the smallest accuracy radius across enabled providers. For example, fixes
     * of 100 m and 30 m give the 30 m one; null fixes are skipped, and no providers means null.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Updates the UI to its found state and uploads the coordinates with county id -1, because a
     * position is sent rather than a chosen county.
     */
    private void locationFound() {
        if (lastLocation != null) {
            removeLocationListener();
            // Assumes progressDialog exists, which holds because getLocation shows it before any
            // path reaches here.
            progressDialog.dismiss();
            tvLocationText.setText("Location Found!");
            llCounty.setVisibility(View.VISIBLE);
            tvChooseCounty.setVisibility(View.GONE);
            btAllow.setVisibility(View.GONE);
            btRefuse.setVisibility(View.GONE);
            uploadLocation(-1, lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    private void removeLocationListener() {
        locationManager.removeUpdates(locationListener);
    }
    
    /**
     * The activity is captured on the main thread before the worker starts; the worker then makes
     * the call and posts completion back through the handler.
     */
    private void uploadLocation(final int countyID, final double lat, final double lon) {
        if (networkInFlight) {
            return;
        }
        dialogMessage = "Saving...";
        showProgressDialog();
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag below is written once this call returns, without checking a result.
                activity.getConnectionHelper().uploadLocation(countyID, lat, lon);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        sharedPreferences.edit().putBoolean("_location_settings_status", true).commit();
                        // The preference is saved before the attachment check, so setup counts as
                        // done even if the fragment was detached meanwhile.
                        if (!isAdded()) return;
                        moveToStartingScreen();
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the back stack and then opens whatever screen AuthenticationManager.getStartingScreen
     * picks for the current state.
     */
    private void moveToStartingScreen() {
        ((MainActivity)getActivity()).popBackStack(null); // pops whatever
        ((MainActivity)getActivity()).navigate(AuthenticationManager.getStartingScreen(getActivity()), null);
    }

    /**
     * Uploads profilePicUri on a worker thread; on success, the dialog's OK calls
     * onSuccessfulRegistration. A failure is only logged, and a null response shows nothing.
     */
    public void uploadOnlyProfileImage(final String imageUri) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProfilePictureChangeResponse profileResponse = ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(profilePicUri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        if (profileResponse != null) {
                            if (profileResponse.isSuccess()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Profile Image")
                                        .setMessage("Your Profile Image has been uploaded successfully")
                                        .addAction("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                onSuccessfulRegistration();
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                            } else {
                                Log.e("ERROR",profileResponse.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the ID card, then the profile picture if one was given, one after the other on the
     * same thread; only the ID card response decides whether the success dialog appears.
     */
    public void uploadImage(final String idCard) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IDCardResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadIDCard(idCard);
                if (profilePicUri != null) {
                    ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(profilePicUri);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();


                        if (response != null) {

                            if (response.isSuccess()) {

                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("ID card uploaded ")
                                        .setMessage("Your ID card has been uploaded successfully")
                                        .addAction("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                onSuccessfulRegistration();
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                            } else {
                                Log.e("ERROR",response.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the profile picture; success and failure both end in onSuccessfulRegistration, on
     * failure only after the user taps continue in the error dialog.
     */
    private void uploadProfilePicture() {
        dialogMessage = "Please wait, uploading image...";
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProfilePictureChangeResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(profilePicUri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Stays set when the response is null, so a missing response is treated
                        // like a failed upload.
                        String error = "An unknown error has occurred.";
                        if (response != null) {
                            if (response.isSuccess()) {
                                onSuccessfulRegistration();
                                error = null;
                            } else {
                                error = response.getError();
                            }
                        }

                        if (error != null) {
                            // getString and the child fragment manager throw once the fragment is
                            // detached; the exception is caught and printed so the posted callback
                            // does not crash.
                            try {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.generic_error))
                                        .setMessage("Could not upload your profile picture. Please try again later. You can change your profile picture at any time in your Profile Settings.")
                                        .setPositive(getString(R.string.register_continue), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onSuccessfulRegistration();
                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_ERROR_DIALOG");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Any earlier dialog is dismissed before the attachment check, so no stale spinner is left;
     * the flag is set only when a new dialog is really shown.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isAdded()) return;
        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();
    }

    /**
     * When detached, returns before clearing isShowingDialog, so the spinner is shown again on the
     * next onResume.
     */
    private void dismissProgressDialog() {
        if (!isAdded()) return;
        isShowingDialog = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Single exit point after a successful upload; it delegates to navigateToVerify.
     */
    private void onSuccessfulRegistration() {
        navigateToVerify();
    }

    private void navigateToVerify() {
    }

    /**
     * Returns the fully qualified class name as the screen name reported through
     * InstabugSpannableFragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.login.RegistrationStepThreeFragment";
    }
}
