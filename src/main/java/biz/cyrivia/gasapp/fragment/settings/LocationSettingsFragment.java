/*
 * Shows whether location features are on and lets the user turn them on through a runtime
 * permission request, or off by going to the app's system settings page. On every resume setupView
 * works out the displayed state from the coarse-location permission and the stored
 * "_locationMasterSwitch" preference, resets the preference if the permission is missing, and
 * reattaches the switch listeners. While location is off, a county row appears and opens county
 * selection. The "massive deals" switch is enabled only while location is on and stores its own
 * preference. Permission results and the disable prompt post setupView(true), which redraws the
 * screen with an animated transition.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.essentials.LocationDebugFragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class LocationSettingsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back-stack tag passed when this screen opens county selection or the location debug screen.
     */
    public static final String BACKSTACK_TAG = "_LOCATION_SETTINGS_FRAGMENT";

    private SwitchCompat swLocation, swMassiveDeals;
    private TextView tvCounty;
    private LinearLayout llCounty;

    private Handler handler;

    private SharedPreferences sp;

    /**
     * Set while this code changes swLocation itself, so that the listener ignores the change; it
     * must go back to false right after setChecked.
     */
    private boolean ignoreSwitch = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_location_settings, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        swLocation = rootView.findViewById(R.id.swLocation);
        swMassiveDeals = rootView.findViewById(R.id.swMassiveDeals);
        llCounty = rootView.findViewById(R.id.llCounty);
        tvCounty = rootView.findViewById(R.id.tvCounty);

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Created in onCreateView on the main thread, so the runnables posted to it run on the UI
        // thread.
        handler = new Handler();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        llCounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new CountySelectionFragment(), BACKSTACK_TAG);
            }
        });

        rootView.findViewById(R.id.tvDebug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new LocationDebugFragment(), BACKSTACK_TAG);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a permission changed in system settings, or a county picked
        // in county selection, shows up on return; no animation because the screen is just
        // appearing.
        setupView(false);
    }

    private void setupView(boolean animate) {
        // When animate is true, the change in the county row's visibility is animated within the
        // row's parent.
        if (animate) TransitionManager.beginDelayedTransition((ViewGroup) llCounty.getParent());

        // Listeners are detached first, so that the setChecked calls below can't start a
        // permission request or write preferences.
        swLocation.setOnCheckedChangeListener(null);
        swMassiveDeals.setOnCheckedChangeListener(null);

        int permissionStatus = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean permissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED;
        boolean masterSwitchEnabled = sp.getBoolean("_locationMasterSwitch", false);
        // Location counts as on only when both hold. Permission granted with the switch preference
        // false gives off; the preference true with the permission revoked also gives off and
        // resets the preference below.
        boolean locationEnabled = permissionGranted && masterSwitchEnabled;
        if (swLocation.isChecked() != locationEnabled) {
            ignoreSwitch = true;
            swLocation.setChecked(locationEnabled);
            ignoreSwitch = false;
        }

        if (locationEnabled) {
            llCounty.setVisibility(View.GONE);
            swMassiveDeals.setEnabled(true);

            // The massive-deals preference defaults to on when it has never been stored.
            boolean massiveDealsEnabled = sp.getBoolean("_locationMassiveDealsSwitch", true);
            if (swMassiveDeals.isChecked() != massiveDealsEnabled) swMassiveDeals.setChecked(massiveDealsEnabled);
        } else {
            // By this point, something has gone wrong, so reset the preference to the actual state.
            if (masterSwitchEnabled)
                sp.edit().putBoolean("_locationMasterSwitch", false).putBoolean("_locationMassiveDealsSwitch", false).apply();

            llCounty.setVisibility(View.VISIBLE);
            // Uses the stored "_locationCountyName", or the unset label when no county has been
            // chosen, inside the county description string.
            tvCounty.setText(getString(R.string.location_settings_county_desc, sp.getString("_locationCountyName", getString(R.string.location_settings_country_unset))));
            // Disabled as well as unchecked, so it can't be turned on while location is off.
            swMassiveDeals.setEnabled(false);
            swMassiveDeals.setChecked(false);
        }

        swLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Drops changes this code makes to swLocation while ignoreSwitch is set.
                if (ignoreSwitch) {
                    Log.e("LOCATION-SETTINGS", "Abort swLocation");
                    return;
                }

                if (isChecked) {
                    String[] permissions;
                    // On Android 11 (R) and later, coarse and fine location are requested together
                    // and background access is handled later by checkBackgroundLocationAccess;
                    // below R, fine and background location are requested in one request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        permissions = new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        };
                    } else {
                        permissions = new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        };
                    }

                    Log.e("LOCATION-SETTINGS", "Requesting permissions...");

                    ((MainActivity) getActivity()).requestPermissions(permissions, getString(R.string.location_settings_permission_rationale), new MainActivity.OnPermissionRequestListener() {
                        @Override
                        public void onRequestPermissionsResult(String[] permissions, int[] result) {
                            // Reads only the first entry of the result array: coarse location on R
                            // and later, fine location below R. The array must not be empty.
                            boolean allGranted = result[0] == PackageManager.PERMISSION_GRANTED;

                            if (allGranted) {
                                checkBackgroundLocationAccess();
                            } else {
                                // On denial, flips back the switch the user just turned on,
                                // without calling this listener again.
                                if (swLocation.isChecked()) {
                                    ignoreSwitch = true;
                                    swLocation.setChecked(false);
                                    ignoreSwitch = false;
                                }
                            }

                            // Stored with commit, which writes synchronously, before the redraw is
                            // posted.
                            sp.edit().putBoolean("_locationMasterSwitch", allGranted).commit();

                            // Posted instead of called directly, so the redraw runs after this
                            // callback has returned.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setupView(true);
                                }
                            });
                        }
                    });
                } else {
                    // The app can't revoke a granted permission itself, so the prompt offers the
                    // app's system settings page; only the positive button clears the master
                    // preference.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.location_settings_settings))
                            .setMessage(getString(R.string.location_settings_disable_prompt_message))
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositive(getString(R.string.location_settings_go_to_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cleared before leaving, so that on return onResume shows
                                    // location as off even if the permission is still granted.
                                    sp.edit().putBoolean("_locationMasterSwitch", false).apply();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_NOWAYDIALOG");
                    // Runs as soon as the prompt is shown, not after the user chooses. The
                    // preference is still true at that point, so setupView finds location on and
                    // checks the switch again; Cancel therefore leaves location on.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupView(true);
                        }
                    });
                }
            }
        });

        swMassiveDeals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while the switch is disabled are dropped; setupView keeps it
                // disabled whenever location is off.
                if (buttonView.isEnabled()) {
                    // Turning massive deals on while location is on asks for background location
                    // if the app doesn't have it.
                    if (isChecked && swLocation.isChecked()) checkBackgroundLocationAccess();
                    sp.edit().putBoolean("_locationMassiveDealsSwitch", isChecked).apply();
                } else {
                    Log.e("LOCATION-SETTINGS", "swMassiveDeals aborted.");
                }
            }
        });

    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name, equal to the fully qualified class name, for the Instabug fragment
        // interface.
        return "biz.cyrivia.gasapp.fragment.settings.LocationSettingsFragment";
    }

    /**
     * On Android 11 and later, if background location is denied, shows a dialog that sends the
     * user to settings. Below R it does nothing, because background location is part of the
     * initial request there.
     */
    private void checkBackgroundLocationAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // Tell the user to use settings.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.permission_location_background_title)
                        .setMessage(R.string.permission_location_background_message)
                        .setPositiveButton(R.string.permission_location_background_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    // Opens the system location settings; if startActivity throws,
                                    // for example because nothing handles this intent, the
                                    // activity's app-settings launcher is used instead.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
                            }
                        })
                        .show();
            }
        }
    }
}
