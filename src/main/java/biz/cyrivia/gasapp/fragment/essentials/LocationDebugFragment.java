/*
 * Debug screen for manual geofence testing through LocationUtil. One button asks MainActivity for
 * fine and background location permission. Another removes all geofences and, on success, cancels
 * geofence notifications and clears stored massive-deal ids. Two buttons each register a single
 * geofence from the "lat,lng" text in their field, and a third stores ten sample MassiveDeal
 * records in the activity's database and registers one geofence per deal. Every geofence uses the
 * same radius value, and setup prefills both fields from the first two default coordinates once
 * the views are found.
 */
package biz.cyrivia.gasapp.fragment.essentials;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.google.android.gms.location.Geofence;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class LocationDebugFragment extends Fragment implements InstabugSpannableFragment {

    private EditText etGeofence1;
    private EditText etGeofence2;

    /**
     * Ten latitude/longitude pairs: row i becomes deal id i + 1 for the ten-deal button, and rows
     * 0 and 1 prefill the two text fields.
     */
    private float[][] defaultGeofences = {
            { 52.400337f, -1.8549696f },
            { 51.515953f, -0.13826f },
            { 52.400337f, -1.8549696f },
            { 52.400337f, -1.8549696f },
            { 52.400337f, -1.8549696f },
            { 52.400337f, -1.8549696f },
            { 51.515953f, -0.13826f },
            { 51.515953f, -0.13826f },
            { 51.515953f, -0.13826f },
            { 51.515953f, -0.13826f }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_location_debug, container, false);

        etGeofence1 = view.findViewById(R.id.etGeofence1);
        etGeofence2 = view.findViewById(R.id.etGeofence2);

        view.findViewById(R.id.btnPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).requestPermissions(
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION }, "Map", new MainActivity.OnPermissionRequestListener() {
                            @Override
                            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                                // Only the first permission and its first result are logged.
                                Log.d("LOCATION-DEBUG", "Result: " + permissions[0] + " :: " + grantResults[0]);
                            }
                        });
            }
        });

        view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success, notifications and stored deal ids are cleared with null listeners,
                // so their outcome is not reported. A permission failure is ignored.
                LocationUtil.removeGeofences(getContext(), new LocationUtil.OnChangeGeofenceListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("LOCATION-DEBUG", "Cleared GeoFences");
                        LocationUtil.cancelGeofenceNotifications(getContext(), null);
                        LocationUtil.clearMassiveDealIds(getContext(), null);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e("LOCATION-DEBUG", "Failed to clear GeoFences");
                    }

                    @Override
                    public void onPermissionFailure(String permission) {

                    }
                });
            }
        });

        view.findViewById(R.id.btnGeofence1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the text does not split into exactly two parts.
                float[] latlng = parseCoords(etGeofence1.getText().toString());
                if (latlng != null) {
                    processLatLng(1, latlng[0], latlng[1]);
                }
            }
        });

        view.findViewById(R.id.btnGeofence2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float[] latlng = parseCoords(etGeofence2.getText().toString());
                if (latlng != null) {
                    processLatLng(2, latlng[0], latlng[1]);
                }
            }
        });

        view.findViewById(R.id.btnGeofence3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids run from 1 to 10, and each geofence request id is built from the same id as
                // the stored deal.
                MassiveDeal[] massiveDeals = new MassiveDeal[10];
                ArrayList<Geofence> geofences = new ArrayList<>();

                for (int i = 0; i < 10; i++) {
                    int id = i + 1;
                    float[] latlng = defaultGeofences[i];

                    massiveDeals[i] = new MassiveDeal(
                            id,
                            1,
                            "Massive Deal " + id,
                            id + " Short Desc",
                            "Long Description",
                            "http://www.deals.example/",
                            latlng[0],
                            latlng[1]
                    );

                    geofences.add(LocationUtil.createGeofence(LocationUtil.createMassiveDealRequestId(id), latlng[0], latlng[1], 3218.69f));
                }

                ((MainActivity) getActivity()).getDatabase().replaceMassiveDeals(massiveDeals);

                // The deals are already written to the database before geofence registration
                // starts, and registration runs whether or not it later succeeds.
                LocationUtil.addGeofences(getContext(), geofences, new LocationUtil.OnChangeGeofenceListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("LOCATION-DEBUG", "Successfully added Geofences");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e("LOCATION-DEBUG", "Failed to add Geofences");
                        e.printStackTrace();
                    }

                    @Override
                    public void onPermissionFailure(String permission) {
                        Log.e("LOCATION-DEBUG", "Missing permission: " + permission);
                    }
                });

                // The toast appears right away, before the listener reports success or failure.
                Toast.makeText(getContext(), "Set geofences!", Toast.LENGTH_SHORT).show();
            }
        });

        setup();

        return view;
    }

    /**
     * Writes "lat,lng" strings, the same format parseCoords splits on, so the prefilled text can
     * be submitted unchanged.
     */
    private void setup() {
        String geofenceString = defaultGeofences[0][0] + "," + defaultGeofences[0][1];
        etGeofence1.setText(geofenceString);
        geofenceString = defaultGeofences[1][0] + "," + defaultGeofences[1][1];
        etGeofence2.setText(geofenceString);
    }

    /**
     * Splits on commas: "51.5,-0.13" gives {51.5, -0.13}, "51.5" gives null, and a non-numeric
     * part makes Float.parseFloat throw NumberFormatException, which is not caught here.
     */
    private float[] parseCoords(String geofence) {
        String[] latlng = geofence.split(",");
        if (latlng.length == 2) {
            return new float[] { Float.parseFloat(latlng[0]), Float.parseFloat(latlng[1]) };
        }

        return null;
    }

    /**
     * dealId is used in the request id. Buttons 1 and 2 therefore reuse the request ids of deals 1
     * and 2 from the ten-deal set.
     */
    private void processLatLng(int dealId, float lat, float lng) {
        ArrayList<Geofence> geofences = new ArrayList<>();
        geofences.add(LocationUtil.createGeofence(LocationUtil.createMassiveDealRequestId(dealId), lat, lng, 3218.69f));

        // Results are only logged: no toast is shown, and no deal record is written for this id.
        LocationUtil.addGeofences(getContext(), geofences, new LocationUtil.OnChangeGeofenceListener() {
            @Override
            public void onSuccess() {
                Log.d("LOCATION-DEBUG", "Successfully added Geofences");
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("LOCATION-DEBUG", "Failed to add Geofences");
                e.printStackTrace();
            }

            @Override
            public void onPermissionFailure(String permission) {
                Log.e("LOCATION-DEBUG", "Missing permission: " + permission);
            }
        });
    }

    /**
     * Required by InstabugSpannableFragment; returns the class's full name as a fixed literal.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.essentials.LocationDebugFragment";
    }
}
