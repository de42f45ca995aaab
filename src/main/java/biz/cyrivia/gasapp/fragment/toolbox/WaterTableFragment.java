/*
 * Looks up water hardness for a postcode by matching its leading letters against entries in the
 * bundled waterHardness.json asset, then shows a soft, medium or hard result. The postcode is
 * either typed in or filled by the lookup button. In that case MainActivity asks for fine location
 * permission, getLocation starts fused location updates, the first fix is reverse-geocoded on a
 * worker thread, and the postcode is written into the field for the user to submit. isLocating
 * tracks this chain and keeps the lookup button disabled; it is reset after the geocode attempt or
 * in onStop. A sponsor banner is shown when the "GASP" preferences hold sponsor text.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterTableFragment extends BaseNavFragment
{
    private Button btnLookup;
    private Button btnSubmit;
    private EditText etPostcode;
    private TextView tvResultTitle;
    private TextView tvResultPPM;
    private ImageView ivResultImage;
    private TextView tvSponsor;
    private ImageView ivSponsorImage;
    private LinearLayout llSponsorLayout;
    private LinearLayout llResultLayout;
    private LinearLayout llNoPostcodeLayout;

    /**
     * Taken from MainActivity in getLocation and reused by removeLocationListener, so removal
     * relies on getLocation having run first.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Created in onCreateView and passed to both the request and the removal of location updates.
     */
    private LocationListener locationListener;
    private Handler handler;
    /**
     * True from getLocation until the geocode outcome is posted back or onStop cancels. It stops a
     * second location request from starting meanwhile.
     */
    private boolean isLocating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_waterppm, container, false);

        // Setup toolbar
        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setTitle(R.string.toolbox_waterppm_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        // Setup components
        btnLookup = root.findViewById(R.id.btnLookupPostcode);
        etPostcode = root.findViewById(R.id.etPostcode);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        tvResultTitle = root.findViewById(R.id.tvResultTitle);
        tvResultPPM = root.findViewById(R.id.tvResultPPM);
        ivResultImage = root.findViewById(R.id.ivResultImage);
        tvSponsor = root.findViewById(R.id.tvSponsor);
        ivSponsorImage = root.findViewById(R.id.ivSponsorImage);
        llSponsorLayout = root.findViewById(R.id.llSponsorLayout);
        llResultLayout = root.findViewById(R.id.llResultLayout);
        llNoPostcodeLayout = root.findViewById(R.id.llNoPostcodeLayout);

        // Created on the main thread; the geocode worker posts all of its UI updates through it.
        handler = new Handler();

        btnLookup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing, with no message, until MainActivity reports its Google API client
                // as connected.
                if (!((MainActivity)getActivity()).isGoogleApiClientConnected())
                    return;

                // Handle permission request
                ((MainActivity)getActivity()).requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, getString(R.string.permission_location_explain),
                        new MainActivity.OnPermissionRequestListener()
                {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults)
                    {
                        // Only one permission is requested, so the first result decides.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            // Yay! Start location fetch
                            getLocation();
                        }
                        else
                        {
                            // Permission was denied.
                            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permission_location_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener()
                                    {
                                        // Opens the app's settings page so location can be granted
                                        // there, then closes the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            ((MainActivity)getActivity()).launchAppSettingsIntent();
                                            dialog.dismiss();
                                        }
                                    }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).build();
                            // Shown through the child fragment manager under a fixed tag.
                            dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides any earlier result or message before the new lookup, even when the field
                // turns out to be empty and nothing else happens.
                llResultLayout.setVisibility(View.GONE);
                llNoPostcodeLayout.setVisibility(View.GONE);

                // Start lookup from Postcode input (which should be filled already)
                if (etPostcode.getText().toString().equals(""))
                    return;

                // Works only from the field's text, whether it was typed or filled in by the
                // geocoder.
                lookupHardnessFromPostcode();
            }
        });

        // Single-use listener: the first fix is geocoded and updates are removed right away, so
        // the repeating request yields just one location.
        locationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                // Location was found :)
                performReverseGeocode(location);
                // isLocating stays true here and is cleared once the geocode thread posts back.
                removeLocationListener();
            }
        };

        // Both result panels start hidden until a lookup fills one of them.
        llResultLayout.setVisibility(View.GONE);
        llNoPostcodeLayout.setVisibility(View.GONE);

        // Check for sponsorship
        Objects.requireNonNull((MainActivity) getActivity());
        // Sponsor settings are read from the preferences file named "GASP"; mode 0 is
        // Context.MODE_PRIVATE.
        SharedPreferences prefs = ((MainActivity) getActivity()).getSharedPreferences("GASP", 0);
        Objects.requireNonNull((MainActivity) getActivity());

        // Setup sponsor if the key is set
        String sponsorText = prefs.getString("sponsor_text", null);
        Objects.requireNonNull((MainActivity) getActivity());
        String sponsorImage = prefs.getString("sponsor_image", null);
        // Whether the banner shows depends on the text alone; the image value is passed to Glide
        // whatever it holds.
        if (sponsorText != null)
        {
            // We have sponsorship
            tvSponsor.setText(sponsorText);
            Glide.with(getActivity())
                    .load(sponsorImage)
                    .placeholder(null)
                    .into(ivSponsorImage);
            llSponsorLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            llSponsorLayout.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {

    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Cancels an unfinished location request when the screen stops and restores the button, so
        // a later getLocation is not blocked by the flag.
        if (isLocating)
        {
            removeLocationListener();
            isLocating = false;
            btnLookup.setText(R.string.toolbox_waterppm_lookup);
            btnLookup.setEnabled(true);
        }
    }

    @Override
    public String getPageTitle()
    {
        // Fixed title supplied through BaseNavFragment's getPageTitle.
        return "Water PPM";
    }

    /**
     * Called from the permission callback once fine location is granted; it returns early while a
     * lookup is already running.
     */
    public void getLocation()
    {
        if (isLocating)
            return;

        isLocating = true;
        // The button shows the searching text and stays disabled until the geocode thread or
        // onStop resets it.
        btnLookup.setText(R.string.toolbox_waterppm_searching);
        btnLookup.setEnabled(false);

        // Asks for updates every 10 seconds, or as often as every 5 seconds, at high accuracy;
        // only the first update is used.
        LocationRequest request = new LocationRequest();
        request.setInterval(10 * 1000);
        request.setFastestInterval(5 * 1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        googleApiClient = ((MainActivity)getActivity()).getGoogleApiClient();

        // Passes if either fine or coarse location is granted, since the request below needs one
        // of them.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // We should never get here.
            return;
        }

        // Fixes are delivered to locationListener.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, request, locationListener);
    }

    /**
     * Stops updates to locationListener on the client saved by getLocation.
     */
    private void removeLocationListener()
    {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, locationListener);
    }

    /**
     * Turns a fix into a postcode away from the main thread, since Geocoder lookups block. Whether
     * the lookup succeeds, finds nothing or throws, a reset of the button and isLocating is posted
     * back to the main thread.
     */
    private void performReverseGeocode(final Location location)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Geocoder geocoder = new Geocoder(getActivity());
                try
                {
                    // Asks for up to five addresses; only the first is used.
                    List<Address> results = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                    if ((results != null) && (results.size() > 0))
                    {
                        // Geocoder addresses may have no postal code, in which case this is null.
                        final String postcode = results.get(0).getPostalCode();
                        // Now update the Postcode field
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Only fills the field; the hardness lookup waits for submit.
                                etPostcode.setText(postcode);
                            }
                        });
                    }
                    else
                    {
                        // Show error dialog
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Runs on the main thread now, outside the worker's catch, so a screen left
                                // meanwhile is skipped rather than crashing.
                                if (!isAdded() || isStateSaved())
                                    return;
                                // Shown when the geocoder returns no address for the fix.
                                ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.toolbox_waterppm_address_dialog_error_title))
                                        .setMessage(getString(R.string.toolbox_waterppm_address_dialog_error_message))
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        }).build();
                                dialog.show(getChildFragmentManager(), "_ERRORADDRESSDIALOG");
                            }
                        });
                    }

                    // Reached after both branches. An exception from getFromLocation skips it and
                    // goes to the catch, which posts the same reset.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Also runs after a successful fill, so the button comes back once the
                            // postcode has been written.
                            btnLookup.setText(R.string.toolbox_waterppm_lookup);
                            btnLookup.setEnabled(true);
                            isLocating = false;
                        }
                    });
                }
                catch (Exception ex)
                {
                    // An exception brings no dialog; only the button and flag are reset.
                    ex.printStackTrace();
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            btnLookup.setText(R.string.toolbox_waterppm_lookup);
                            btnLookup.setEnabled(true);
                            isLocating = false;
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Upper-cases the field with Locale.ROOT, so the result does not depend on the device
     * language, and keeps its leading run of letters as the area to find. Example: "sw1a 1aa"
     * becomes "SW1A 1AA" with area "SW", while "1AB" starts with a digit, fails the pattern and
     * shows the not-found dialog. The first asset entry whose "postcode" equals the area sets the
     * result panel.
     */
    private void lookupHardnessFromPostcode()
    {
        // Match exactly to waterHardness.json
        String postcode = this.etPostcode.getText().toString().toUpperCase(Locale.ROOT);

        // Match postcode structure
        String matchPattern = "^([A-Z]+).*";
        // matches() must cover the whole input; the trailing .* accepts anything after the
        // letters.
        final Pattern pattern = Pattern.compile(matchPattern);
        Matcher matcher = pattern.matcher(postcode);
        if (matcher.matches())
        {
            // We have a valid postcode, get the first match which will be [A-Z]+
            String searchPostcode = matcher.group(1);

            try
            {
                // The asset is read and scanned in order on every lookup; a read or parse failure
                // ends in the catch below.
                JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
                for (int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String postcodeValue = jsonObject.getString("postcode");

                    // The comparison is exact, so the area must equal the stored value letter for
                    // letter.
                    if (postcodeValue.equals(searchPostcode))
                    {
                        // We have the postcode so set the values
                        String hardness = jsonObject.getString("hardness");
                        // "1" shows soft, "2" shows medium, and any other value is shown as hard.
                        if (hardness.equals("1"))
                        {
                            tvResultTitle.setText(R.string.waterppm_soft_title);
                            tvResultPPM.setText(R.string.waterppm_soft_ppm);
                            ivResultImage.setImageResource(R.drawable.ic_smiley_green);
                        }
                        else if (hardness.equals("2"))
                        {
                            tvResultTitle.setText(R.string.waterppm_medium_title);
                            tvResultPPM.setText(R.string.waterppm_medium_ppm);
                            ivResultImage.setImageResource(R.drawable.ic_smiley_amber);
                        }
                        else
                        {
                            tvResultTitle.setText(R.string.waterppm_hard_title);
                            tvResultPPM.setText(R.string.waterppm_hard_ppm);
                            ivResultImage.setImageResource(R.drawable.ic_smiley_red);
                        }
                        llResultLayout.setVisibility(View.VISIBLE);
                        // Returns so that the not-found dialog below is skipped.
                        return;
                    }
                }

                // Show dialog explaining the postcode could not be found.
                showPostcodeError();
            }
            catch (Exception ex)
            {
                // A read or parse failure is only logged: no result panel and no dialog appear.
                ex.printStackTrace();
            }
        }
        else
        {
            // This Postcode could not be matched
            showPostcodeError();
        }
    }

    /**
     * Uses requireContext, which throws if the fragment is no longer attached.
     */
    private void showPostcodeError()
    {
        // Show dialog explaining the postcode could not be found
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(R.string.waterppm_postcode_not_found)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8. Returns null if
     * opening or reading throws an IOException.
     */
    public String loadJSONFromAsset()
    {
        String json = null;
        try
        {
            InputStream is = getActivity().getAssets().open("waterHardness.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public String getInstabugName()
    {
        // Fixed screen name returned for Instabug.
        return "biz.cyrivia.gasapp.fragment.toolbox.WaterTableFragment";
    }
}
