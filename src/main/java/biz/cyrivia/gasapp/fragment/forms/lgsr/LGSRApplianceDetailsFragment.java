/*
 * Edits one appliance entry of a gas safety form and keeps it in the app database as key/value
 * rows tied to a form appliance id. Every edit text, switch and spinner carries a tag that is its
 * database key; saveState writes the current values under those keys on Save and on every pause,
 * restoreState reads them back when an id is already known, and Cancel clears them. Type, make and
 * model can be filled from a GC number search, which may start from typed text, a barcode scan or
 * a fragment result. Values from the appliance picker and the gas rating calculator arrive through
 * default SharedPreferences, are read in onCreateView and are applied once in onResume.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ApplianceListDialog;
import biz.cyrivia.gasapp.dialog.BTAnalyserInputDialog;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderScannerFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingCalculatorFragment;
import biz.cyrivia.gasapp.json.appliances.ApplianceSearchResponse;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements InstabugSpannableFragment so that Instabug APM can report this screen under the name
 * returned by getInstabugName.
 */
public class LGSRApplianceDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back-stack tag passed to navigate for the calculator and scanner screens opened from here.
     */
    public static final String BACKSTACK_TAG = "_lgsrAppDetailsFragment";
    public static final String ARG_FORM_TYPE = "_formType";
    public static final String ARG_FORM_OLD_APPLIANCE_ID = "_formOldApplianceId";
    public static final String ARG_FORM_APPLIANCE_ID = "_formApplianceId";
    /**
     * Passed as true to FaultFinderScannerFragment when the camera permission is already granted.
     */
    private static final String ARG_CODE_MODE = "codeMode";
    /**
     * Each adapter wraps a list of (stored code, shown label) pairs. The five yes/no/N/A adapters
     * share one list instance, and nothing here changes that list.
     */
    private SpinnerAdapter safeToUseAdapter;
    private SpinnerAdapter fluePassesCheckAdapter;
    private SpinnerAdapter flueVisualAdapter;
    private SpinnerAdapter safetyOperationAdapter;
    private SpinnerAdapter sufficientVentilationAdapter;
    private SpinnerAdapter locationAdapter;
    private SpinnerAdapter pressureUnitAdapter;
    private SpinnerAdapter flueAdapter;
    /**
     * Replaced on each onStart and removed from MainActivity in onDestroy, so at most one listener
     * from this fragment is registered at a time.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;
    /**
     * Set to true just before the barcode scanner activity starts. It is kept across recreation
     * and cleared by the first activity result that arrives.
     */
    private boolean scanStarted = false;

    /**
     * A value of -1 means not set. While formApplianceId is below zero no appliance row exists
     * yet; the first non-blank saveState creates one and stores its id here.
     */
    private int formId = -1, formApplianceId = -1, oldFormApplianceId = -1;
    /**
     * Cancel sets this to false so that the pause caused by leaving the screen does not write the
     * fields back after they were cleared.
     */
    private boolean shouldSaveState = true;

    private OnFormButtonClickListener mCallback;
    private MainActivity mainActivity;
    private Database database;
    private int formType;

    private EditText etApplianceType, etApplianceMake, etApplianceModel, etPressureValue, etCombustionReading,etGCNumber;

    private Button btCalcPressure, btSelectAppliance;
    private AppCompatImageButton btnCombustionBluetooth;

    private Spinner spnFlueType, spnPressureUnit, spnFlueVisual, spnSufficientVentilation, spnSafetyOperation, spnSafeToUse, spnLocation, spnFluePassesCheck;

    private SwitchCompat swLandlordAppliance, swApplianceInspected,swApplianceServiced,swVisualInspection;
    private CoordinatorLayout coLayout;

    /**
     * Labels from the locations string array. restoreState uses them to decide whether a stored
     * location is a custom one.
     */
    private List<String> locationList;
    /**
     * Pending pick from the appliance picker. It is copied into the type, make and model fields in
     * onResume and then cleared.
     */
    private SelectAppliance appliance;
    private ImageButton btnGo;
    private ImageButton btnScan;
    /**
     * Pending value from the gas rating calculator. Zero means nothing is pending.
     */
    private double operatingPressureMeasure;
    private String customerId;

    /**
     * Builds the view, reads the ids, wires every button and spinner, reads any pending values
     * from preferences and then restores stored data. Adapters are set before restoreState runs,
     * because restoreState selects spinner items by position.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_form_dlgsr_appliance_add, container, false);
        setUserVisibleHint(false);

        coLayout = root.findViewById(R.id.clCoordinator);

        mainActivity = (MainActivity) getActivity();

        database = mainActivity.getDatabase();

        locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        // A GC number sent under "gcNumberRequestKey" is shown in the field. A non-empty one also
        // opens the appliance search.
        getParentFragmentManager().setFragmentResultListener("gcNumberRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                String gc_number = result.getString("gcNumber");
                if (gc_number != null) {
                    etGCNumber.setText(gc_number);
                    if (gc_number.length() > 0) {
                        getAppliances(gc_number);
                    }
                }
            }
        });

        //buttons
        btSelectAppliance = root.findViewById(R.id.btSelectAppliance);
        btCalcPressure = root.findViewById(R.id.btCalcPressure);

        //edittexts
        etApplianceType = root.findViewById(R.id.etApplianceType);
        etApplianceMake = root.findViewById(R.id.etApplianceBrand);
        etApplianceModel = root.findViewById(R.id.etApplianceModel);
        etPressureValue = root.findViewById(R.id.etPressureValue);
        etCombustionReading = root.findViewById(R.id.etCombustionReading);

        //spinners
        spnLocation = root.findViewById(R.id.spnAppLocation);
        spnFlueType = root.findViewById(R.id.spnFlueType);
        spnPressureUnit = root.findViewById(R.id.spnPressureUnit);
        spnSufficientVentilation = root.findViewById(R.id.spnSufficientVentilation);
        spnFlueVisual = root.findViewById(R.id.spnFlueVisual);
        spnFluePassesCheck = root.findViewById(R.id.spnFluePassesCheck);
        spnSafetyOperation = root.findViewById(R.id.spnSafetyOperation);
        spnSafeToUse = root.findViewById(R.id.spnSafeToUse);

        //switches
        swLandlordAppliance = root.findViewById(R.id.swLandlordAppliance);
        swApplianceInspected = root.findViewById(R.id.swApplianceInspected);
        swApplianceServiced = root.findViewById(R.id.swApplianceServiced);
        swVisualInspection = root.findViewById(R.id.swVisualInspection);

        //combustion bluetooth button
        btnCombustionBluetooth = root.findViewById(R.id.btnCombustionBluetooth);

        etGCNumber = root.findViewById(R.id.etGCNumber);
        btnGo = root.findViewById(R.id.btnGo);
        btnScan = root.findViewById(R.id.btnScan);

        // Missing int arguments leave the -1 defaults in place. formType becomes 0 if it is
        // absent.
        if(getArguments() != null){
            formId = getArguments().getInt("_formId", formId);
            oldFormApplianceId = getArguments().getInt(ARG_FORM_OLD_APPLIANCE_ID, oldFormApplianceId);
            formApplianceId = getArguments().getInt(ARG_FORM_APPLIANCE_ID, formApplianceId);
            formType = getArguments().getInt(ARG_FORM_TYPE);
            customerId = getArguments().getString("_customerId", customerId);
        }

        // A saved id overrides the argument, so a row created before the fragment was recreated is
        // updated rather than created a second time.
        if(savedInstanceState != null){
            formApplianceId = savedInstanceState.getInt("formApplianceId", -1);
            scanStarted = savedInstanceState.getBoolean("scanStarted", false);
        }

        // Only the rows are hidden. The landlord and inspected switches stay in getSwitches, so
        // their values are still saved, restored and cleared.
        if(formType == Form.FORM_TYPE_LILGSR){
            root.findViewById(R.id.llAppLandlord).setVisibility(View.GONE);
            root.findViewById(R.id.llAppInspected).setVisibility(View.GONE);
        }

        // These tags are the database keys used by saveState, restoreState and Cancel. Changing
        // one leaves rows already stored under the old key unread.
        etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
        etApplianceMake.setTag(getString(R.string.text_tag_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
        etPressureValue.setTag("pressure_value");
        etCombustionReading.setTag("appliance_analyser_reading");
        swLandlordAppliance.setTag("landlord_appliance");
        swApplianceInspected.setTag("appliance_inspected");
        swApplianceServiced.setTag("appliance_serviced");
        swVisualInspection.setTag("visual_inspection_only");

        //spinner adapters

        //flue type
        ArrayList<Pair<String,String>> flueTypes = new ArrayList<>();
        flueTypes.add(new Pair<>("FL", "Flueless"));
        flueTypes.add(new Pair<>("OF", "Open Flue"));
        flueTypes.add(new Pair<>("RS-BF", "Room sealed balanced flue"));
        flueTypes.add(new Pair<>("RS-FF", "Room sealed fan flue"));

        flueAdapter = new SpinnerAdapter(flueTypes);
        spnFlueType.setAdapter(flueAdapter);
        spnFlueType.setTag(getString(R.string.text_tag_appliance_flue_type));

        //pressure unit
        ArrayList<Pair<String, String>> pressureUnits = new ArrayList<>();
        pressureUnits.add(new Pair<>("mbars", "mbars"));
        pressureUnits.add(new Pair<>("kW/h", "kW/h"));

        pressureUnitAdapter = new SpinnerAdapter(pressureUnits);
        spnPressureUnit.setAdapter(pressureUnitAdapter);
        spnPressureUnit.setTag("pressure_unit");

        //1 or 0 lists (yes, no, na)
        ArrayList<Pair<String,String>> onoff  = new ArrayList<>();
        onoff.add(new Pair<>("2", "N/A"));
        onoff.add(new Pair<>("1", "Yes"));
        onoff.add(new Pair<>("0", "No"));

        sufficientVentilationAdapter = new SpinnerAdapter(onoff);
        spnSufficientVentilation.setAdapter(sufficientVentilationAdapter);
        spnSufficientVentilation.setTag("ventilation_satisfactory");

        safetyOperationAdapter = new SpinnerAdapter(onoff);
        spnSafetyOperation.setAdapter(safetyOperationAdapter);
        spnSafetyOperation.setTag("safety_device_operational");

        flueVisualAdapter = new SpinnerAdapter(onoff);
        spnFlueVisual.setAdapter(flueVisualAdapter);
        spnFlueVisual.setTag("flue_visual_confirmation");

        fluePassesCheckAdapter = new SpinnerAdapter(onoff);
        spnFluePassesCheck.setAdapter(fluePassesCheckAdapter);
        spnFluePassesCheck.setTag("flue_performance");

        safeToUseAdapter = new SpinnerAdapter(onoff);
        spnSafeToUse.setAdapter(safeToUseAdapter);
        spnSafeToUse.setTag("appliance_safe");

        //locations
        ArrayList<Pair<String,String>> locations = new ArrayList<>();
        locations.add(new Pair<>("K", getString(R.string.location_kitchen)));
        locations.add(new Pair<>("U", getString(R.string.location_utility)));
        locations.add(new Pair<>("LR", getString(R.string.location_living_room)));
        locations.add(new Pair<>("G", getString(R.string.location_garage)));
        locations.add(new Pair<>("AC", getString(R.string.location_airing_cupboard)));
        locations.add(new Pair<>("UC/P", getString(R.string.location_under_stairs)));
        locations.add(new Pair<>("B/C", getString(R.string.location_basement)));
        locations.add(new Pair<>("L", getString(R.string.location_loft)));
        locations.add(new Pair<>("BE", getString(R.string.location_bedroom)));
        locations.add(new Pair<>("BA", getString(R.string.location_bathroom)));
        locations.add(new Pair<>("H/L", getString(R.string.location_hall)));
        locations.add(new Pair<>("O", getString(R.string.location_other)));

        // The list is sorted case-insensitively by the localised label, so position 0 is whichever
        // label sorts first, not Kitchen. saveState relies on position 0 when it decides that the
        // form is still blank.
        Collections.sort(locations, new Comparator<Pair<String,String>>() {
            @Override
            public int compare(Pair<String, String> stringStringPair, Pair<String, String> t1) {
                return stringStringPair.second.toLowerCase().compareTo(t1.second.toLowerCase());
            }
        });

        locationAdapter = new SpinnerAdapter(locations);
        spnLocation.setAdapter(locationAdapter);
        spnLocation.setTag(getString(R.string.text_tag_appliance_location));

        // This listener also fires for the selection made during layout. It reacts only when the
        // label equals the literal "Other".
        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Pair item = (Pair)adapterView.getItemAtPosition(i);

                if(((String)item.second).equals("Other")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Enter Location");

                    final EditText input = new EditText(getActivity());
                    builder.setView(input);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            String customLocation = input.getText().toString();

                            if(!customLocation.isEmpty()){

                                // The custom entry goes just after Other. For example, if Other
                                // sits at index 7 the new entry lands at 8 and is selected. Its
                                // code is always "CU", so only its label tells custom entries
                                // apart. Selecting it triggers this listener again, but its label
                                // is not "Other", so no second dialog opens. An empty input or
                                // Cancel leaves Other selected.
                                Pair<String,String> newLoc = new Pair<>("CU", customLocation);
                                locations.add(locations.indexOf(item) + 1, newLoc);
                                locationAdapter.notifyDataSetChanged();
                                spnLocation.setSelection(locations.indexOf(newLoc));
                            }
                        }
                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Save checks the required fields, writes the entry and goes back. Because shouldSaveState
        // is still true, onPause will then call saveState again, and that call updates the same
        // row since formApplianceId is now set.
        root.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Pair selectedItem = ((Pair)spnLocation.getSelectedItem());

                // The required fields are location label, operating pressure and combustion
                // reading. Only the first missing one is named, in the order location, then
                // pressure, then reading.
                if(((String)selectedItem.second).isEmpty() || etPressureValue.getText().toString().isEmpty() || etCombustionReading.getText().toString().isEmpty()){

                    String fieldName = "";

                    if(((String)selectedItem.second).isEmpty()){
                        fieldName = "appliance location";
                    } else{

                        if(etPressureValue.getText().toString().isEmpty()){
                            fieldName = "operating pressure/heat output";
                        } else {
                            fieldName = "combustion analyser reading";
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    builder.setTitle("Missing field")
                            .setMessage("You must enter a value for " + fieldName)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();

                    return;
                }

                saveState();

                ((MainActivity)getActivity()).onBackPressed(true);
            }
        });

        // Cancel builds one entry with an empty value for every key this screen writes, including
        // the location key, and passes them to removeFormApplianceData. It sets shouldSaveState
        // first so the pause during back navigation does not save again.
        root.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldSaveState = false;

                ArrayList<FormApplianceData> values = new ArrayList<>();

                for(EditText editText : getEditTexts()){
                    values.add(new FormApplianceData(formApplianceId, (String)editText.getTag(), ""));
                }

                for(SwitchCompat switchCompat : getSwitches()){
                    values.add(new FormApplianceData(formApplianceId, (String)switchCompat.getTag(), ""));
                }

                for(Spinner spinner : getSpinners()){
                    values.add(new FormApplianceData(formApplianceId, (String)spinner.getTag(), ""));
                }

                values.add(new FormApplianceData(formApplianceId, (String)spnLocation.getTag(), ""));

                database.removeFormApplianceData(values);

                getActivity().onBackPressed();
            }
        });

        // Opens the appliance type picker. A pick is read back from the "_SelectApplicance"
        // preference when this fragment's view is created again.
        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open an appliance picker
                Bundle args = new Bundle();
                args.putBoolean("_knowledgebase", true);

                ApplianceTypesFragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(args);

                mainActivity.navigate(fragment, "_knowledgeComposePostFragment");
            }
        });

        // Opens the gas rating calculator in form mode. Its result is read back from the
        // "_gas_rating_measure" preference.
        btCalcPressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putBoolean("_is_form_calc", true);

                GasRatingCalculatorFragment fragment = new GasRatingCalculatorFragment();
                fragment.setArguments(args);

                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        // The premium check returns true only when the user may proceed. In that case the analyser
        // dialog is shown, and it writes its reading into the combustion field with four decimals
        // and grouping. For example, 0.00123 becomes "0.0012" and 1234.5 becomes "1,234.5000",
        // using the symbols of the default locale.
        btnCombustionBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean usePremium = false;

                //apply premium wall to proceed
                usePremium = PremiumUpgradeUtil.checkUpgradeWithDialog(((MainActivity)getActivity()), LGSRApplianceDetailsFragment.this, "_PREMIUM_UPSELL");

                //if premium is applied, show the btAnalyserInputDialog
                if(usePremium){

                    BTAnalyserInputDialog dialog = new BTAnalyserInputDialog();
                    dialog.setOnBTAnalyserInputSubmittedListener(new BTAnalyserInputDialog.OnBTAnalyserInputSubmittedListener() {
                        @Override
                        public void onBTAnalyserInputSubmitted(double reading) {
                            DecimalFormat df = new DecimalFormat("#,##0.0000");

                            etCombustionReading.setText(df.format(reading));
                        }
                    });

                    dialog.show(getChildFragmentManager(), "_analyserReadingDialog");
                }
            }
        });

        // Two scan paths exist. With the camera already granted, the scanner fragment opens in
        // code mode. Otherwise permission is requested with code 101, and a grant handled in
        // onRequestPermissionsResult starts the BarcodeScanner activity instead.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 101);
                } else {

                    FaultFinderScannerFragment fragment = new FaultFinderScannerFragment();
                    Bundle b = new Bundle();
                    b.putBoolean(ARG_CODE_MODE, true);
                    fragment.setArguments(b);

                    mainActivity.navigate(fragment, LGSRApplianceDetailsFragment.BACKSTACK_TAG);
                }
            }
        });

        // The search runs only for a non-empty GC number. An empty field shows an error dialog.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (etGCNumber.getText() != null && etGCNumber.getText().length() > 0) {
                    getAppliances(String.valueOf(etGCNumber.getText()));
                } else {

                    new AlertDialog.Builder(getContext())
                            .setTitle("Error")
                            .setMessage("Please enter a GC number to search for the appliance")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
            }
        });

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());

        // The key is spelled "_SelectApplicance" as it stands. The value is removed after it is
        // read, so one pick is applied once per fragment creation. onResume applies the parsed
        // object once and then clears the field.
        if (pref.getString("_SelectApplicance", null) != null) {
            //get data on appliance
            appliance = new Gson().fromJson(pref.getString("_SelectApplicance", null), SelectAppliance.class);

            pref.edit().remove("_SelectApplicance").apply();
        }

        //operating pressure/heat ouput
        if(!pref.getString("_gas_rating_measure", "0.0").equalsIgnoreCase("0.0")){
            operatingPressureMeasure = Double.valueOf(pref.getString("_gas_rating_measure", "0.0"));

            pref.edit().remove("_gas_rating_measure").apply();
        }

        // Runs after the pending values are read but before onResume applies them. As a result, a
        // fresh appliance pick or calculator value wins over the stored type, make, model and
        // pressure.
        if(formApplianceId >= 0) restoreState();

        return root;
    }

    /**
     * Saves on every pause unless Cancel ran, including when the user leaves for the picker,
     * calculator or scanner. A new, non-blank entry therefore gets its row id before this screen
     * is left.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(shouldSaveState) saveState();
    }

    /**
     * Keeps the row id and the scan flag, so that a recreated fragment updates the same row and
     * still recognises a pending scan result.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("formApplianceId", formApplianceId);
        outState.putBoolean("scanStarted", scanStarted);
    }

    /**
     * Each pending value is applied once and then cleared, so later resumes do not overwrite what
     * the user typed. The pressure is shown with String.valueOf, so 20 appears as "20.0".
     */
    @Override
    public void onResume() {
        super.onResume();

        if(appliance != null){
           etApplianceType.setText(appliance.getType());
           etApplianceMake.setText(appliance.getMake());
           etApplianceModel.setText(appliance.getModel());
           appliance = null;
        }

        if(operatingPressureMeasure != 0){
            etPressureValue.setText(String.valueOf(operatingPressureMeasure));
            operatingPressureMeasure = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Removes the listener from the previous start before registering a new one, so repeated
        // starts do not stack listeners.
        if(onActivityResultListener != null) ((MainActivity)getActivity()).removeOnActivityResultListener(onActivityResultListener);

        // Only the first result after this fragment started a scan is read as one, with the GC
        // number taken from "_serial_no".
        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // The flag is read and cleared together, so it is used up even by a cancelled
                // result. requestCode is not checked; the flag alone marks a result as the scan's.
                boolean scanned = scanStarted;
                scanStarted = false;
                if (scanned && resultCode == Activity.RESULT_OK) {

                    String gc_number = data.getStringExtra("_serial_no");

                    etGCNumber.setText(gc_number);
                    // An empty scanned number is shown but does not start a search.
                    if (gc_number.length() > 0) {
                        getAppliances(gc_number);
                    }
                }
            }
        };

        ((MainActivity)getActivity()).addOnActivityResultListener(onActivityResultListener);
    }

    /**
     * Removes the last listener registered in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ((MainActivity)getActivity()).removeOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 101 is the request code used by the scan button. On a grant, scanStarted is set before
        // the activity starts so that the result listener will accept its result. A denial shows a
        // snackbar.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), BarcodeScanner.class);

                scanStarted = true;
                startActivityForResult(intent, 666);
            } else {
                Snackbar.make(getView(), "Camera permission not granted, cannot perform barcode scan", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /*
        saves the current state of form fields to the database using a unique form appliance id
     */
    private void saveState(){

        //nothing is saved while type, make and model are blank and the first location is selected
        Pair<String, String> selectedLocation = (Pair)spnLocation.getSelectedItem();

        // The appliance name is the location label, a space and the type. For example, "Kitchen"
        // and "Boiler" give "Kitchen Boiler", and an empty type gives "Kitchen ".
        String name = (selectedLocation.second) + " " + etApplianceType.getText().toString();

        String appType = etApplianceType.getText().toString();
        String appMake = etApplianceMake.getText().toString();
        String appModel = etApplianceModel.getText().toString();

        if(appType.isEmpty() && appMake.isEmpty() && appModel.isEmpty() && spnLocation.getSelectedItemPosition() == 0) return;

        // The first save inserts the appliance and keeps the returned id. Later saves only rename
        // it under the same id. This must happen before the data rows are built, because each row
        // carries formApplianceId.
        if(formApplianceId < 0){

            FormAppliance formAppliance = new FormAppliance(formId,name);

            formApplianceId = database.createFormAppliance(formAppliance);
        } else {

            FormAppliance formAppliance = new FormAppliance(formApplianceId, formId, name);

            database.updateFormAppliance(formAppliance);
        }

        // collect the current field values
        ArrayList<FormApplianceData> data = new ArrayList<>();

        //edit texts
        for(EditText editText : getEditTexts()){

            String key = (String)editText.getTag();
            String value = editText.getText().toString();

            data.add(new FormApplianceData(formApplianceId, key, value));
        }

        //switches
        for(SwitchCompat switchCompat : getSwitches()){

            String key = (String)switchCompat.getTag();
            // Switches are stored as "1" or "0", which restoreState reads back by comparing with
            // "1".
            String value = switchCompat.isChecked() ? "1" : "0";

            data.add(new FormApplianceData(formApplianceId, key, value));
        }

        //spinners
        for(Spinner spinner : getSpinners()){

            String key = (String)spinner.getTag();
            Pair<String, String> spinnerItem = (Pair)spinner.getSelectedItem();
            // Spinners store the code of the selected pair. For example, Yes stores "1" and Room
            // sealed fan flue stores "RS-FF".
            String value = spinnerItem.first;

            data.add(new FormApplianceData(formApplianceId, key, value));
        }

        // Location is kept out of getSpinners and stored as its label. Custom entries all share
        // the code "CU", and restoreState matches on the label.
        data.add(new FormApplianceData(formApplianceId, (String)spnLocation.getTag(), selectedLocation.second));

        database.addFormApplianceData(data);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Sets a shared flag after every completed save. Nothing in this fragment reads it.
        pref.edit().putBoolean("_formDataChanged", true).apply();
    }

    /*
        restores the state of the form fields based on the form appliance id set when the fragment is created
     */
    private void restoreState(){
        // Data can only exist under an existing row, so there is nothing to read without an id.
        if(formApplianceId < 0) return;

        //edit texts
        for(EditText editText : getEditTexts()){
            // An empty result triggers a fallback to the LGSR-specific key, but only for type,
            // make and model. Pressure and combustion reading have no fallback.
            String value = database.getFormApplianceData(formApplianceId, (String)editText.getTag(), "");

            if(value.isEmpty()){

                //fall back to the lgsr-specific tags
                if(editText.getTag().equals(getString(R.string.text_tag_appliance_make))) {
                    value = database.getFormApplianceData(formApplianceId, getString(R.string.text_tag_lgsr_appliance_make), "");
                } else if(editText.getTag().equals(getString(R.string.text_tag_appliance_model))){
                    value = database.getFormApplianceData(formApplianceId, getString(R.string.text_tag_lgsr_appliance_model), "");
                } else if(editText.getTag().equals(getString(R.string.text_tag_appliance_type))){
                    value = database.getFormApplianceData(formApplianceId, getString(R.string.text_tag_lgsr_appliance_type), "");
                }
            }

            editText.setText(value);
        }

        //switches
        for(SwitchCompat switchCompat : getSwitches()){
            // A missing switch value defaults to "0", so the switch is unchecked.
            String value = database.getFormApplianceData(formApplianceId, (String)switchCompat.getTag(), "0");

            switchCompat.setChecked(value.equals("1"));
        }

        //spinners
        for(Spinner spinner : getSpinners()){

            // Selects the first item whose code equals the stored value. With no stored value or
            // no match, the current selection stays, which on creation is position 0.
            for(int i = 0; i < spinner.getAdapter().getCount(); i++){

                String value = database.getFormApplianceData(formApplianceId, (String)spinner.getTag(), null);

                if(value != null){

                    String tag = ((Pair<String, String>)spinner.getAdapter().getItem(i)).first;

                    if(tag.equals(value)){
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }

        //location spinner
        String location = database.getFormApplianceData(formApplianceId, (String)spnLocation.getTag(), null);

        //fall back to the lgsr location tag if it's null
        if(location == null){
            // Used only when the main location key has no row.
            location = database.getFormApplianceData(formApplianceId, getString(R.string.text_tag_lgsr_appliance_location), null);
        }

        // A stored label that is not in the locations array is treated as custom. For example, a
        // stored "Shed" gets a ("CU", "Shed") entry so that it can be selected below.
        if(location != null && !locationList.contains(location)){

            //insert a custom entry with this location so that it displays during initialisation
            ArrayList<Pair<String,String>> locations = locationAdapter.getItems();

            Pair<String, String> newLoc = new Pair<>("CU", location);
            // Pair compares both members by value, so indexOf finds the existing Other entry. If
            // Other were not found, indexOf would return -1 and the entry would go to index 0.
            Pair<String, String> oLoc = new Pair<>("O", getString(R.string.location_other));

            locations.add(locations.indexOf(oLoc) + 1, newLoc);

            // getItems returned the adapter's own list, so this assignment keeps the same object.
            // notifyDataSetChanged makes the spinner see the inserted entry.
            locationAdapter.items = locations;
            locationAdapter.notifyDataSetChanged();

        }

        // Matches on the label, the same value saveState stores. A null location matches nothing,
        // so the selection stays unchanged.
        for(int i = 0; i < spnLocation.getAdapter().getCount(); i++){

            String value = ((Pair<String, String>)spnLocation.getAdapter().getItem(i)).second;

            if(value.equals(location)){
                spnLocation.setSelection(i);
                break;
            }
        }
    }

    private void getAppliances(String keyword) {

        // Callers here pass only non-empty numbers; null is turned into an empty search keyword.
        if (keyword == null) {
            keyword = "";
        }

        Log.d("ApplianceBrandFrag","getAppliances keyword = "+keyword);
        ApplianceListDialog dialog = new ApplianceListDialog();
        Bundle args = new Bundle();
        args.putString("_argKeyword", keyword);


        dialog.setArguments(args);

        // The chosen appliance overwrites model, make and type. The next saveState stores them.
        dialog.setListener(new ApplianceListDialog.onSelectedListener() {
            @Override
            public void onSelectedListener(ApplianceSearchResponse.Appliance appliance) {
                etApplianceModel.setText(appliance.getModel());
                etApplianceMake.setText(appliance.getMake());
                etApplianceType.setText(appliance.getType());

            }
        });

        dialog.show(getChildFragmentManager(), "_APPLIANCE_DIALOG_LIST");

    }

    /**
     * These arrays decide which fields are saved, restored and cleared. A new field must be tagged
     * and added here, or it will be neither stored nor cleared.
     */
    private EditText[] getEditTexts(){
        return new EditText[]{etApplianceType, etApplianceMake, etApplianceModel, etPressureValue, etCombustionReading};
    }

    private SwitchCompat[] getSwitches(){
        return new SwitchCompat[]{swLandlordAppliance, swApplianceInspected, swApplianceServiced, swVisualInspection};
    }

    /**
     * The location spinner is left out because it stores its label rather than its code and is
     * handled separately.
     */
    private Spinner[] getSpinners(){
        return new Spinner[]{spnFlueType, spnPressureUnit, spnSufficientVentilation, spnSafetyOperation, spnFlueVisual, spnFluePassesCheck, spnSafeToUse};
    }

    /**
     * Adapter over (code, label) pairs that shows the label. BaseAdapter's default getDropDownView
     * calls getView, so the drop-down shows the same label view. Callers that change the list must
     * call notifyDataSetChanged.
     */
    private class SpinnerAdapter extends BaseAdapter{

        ArrayList<Pair<String,String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, so ids are not stable when entries are inserted.
            return i;
        }

        public ArrayList<Pair<String, String>> getItems(){
            return items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses a recycled view when one is given. The cast below requires the root of
            // listitem_simple_text to be a TextView.
            if(view == null){
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            ((TextView)view).setText(items.get(i).second);

            return view;
        }
    }


    @Override
    public @NonNull String getInstabugName() {
        // A fixed string, so renaming or moving the class does not change the name this screen is
        // reported under.
        return "biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDetailsFragment";
    }
}
