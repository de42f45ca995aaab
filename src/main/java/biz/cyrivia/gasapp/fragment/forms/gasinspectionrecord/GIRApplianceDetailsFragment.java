/*
 * Provides the screen for one appliance entry on a gas inspection record form: the user fills in
 * text fields, spinners and a switch, and the values are stored through Database against a form
 * appliance id. The appliance id starts at -1, and the first save creates the appliance row and
 * keeps the returned id, so later saves update it. Make, model and type can be filled from a
 * GC-number search dialog, reached by typing a number, by a scanner screen, or by a barcode
 * activity result. Values from the appliance picker and the gas rating calculator arrive through
 * default SharedPreferences: they are read and removed in onCreateView and copied into the fields
 * in onResume. A pause saves automatically unless Cancel has cleared the data first.
 */
package biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * Each input view is tagged with a string key, and saveState, restoreState and the Cancel handler
 * all use those tags as field names for the persisted data.
 */
public class GIRApplianceDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key passed to FaultFinderScannerFragment when scanning from this screen.
     */
    private static final String ARG_CODE_MODE = "codeMode";
    /**
     * Lets a caller open an existing appliance entry; without it the screen starts unsaved, with
     * id -1.
     */
    public static final String ARG_FORM_APPLIANCE_ID = "_formApplianceId";
    public static final String BACKSTACK_TAG = "_girAppDetailsFragment";
    private int formId = -1;
    private int oldFormId = -1;
    /**
     * -1 means no appliance row exists yet; saveState replaces it with the id returned by
     * createFormAppliance.
     */
    private int formApplianceId = -1;
    private Database database;
    private CoordinatorLayout coLayout;
    private OnFormButtonClickListener mCallback;

    private Handler handler;
    private MainActivity.OnActivityResultListener onActivityResultListener;
    /**
     * Cleared only by Cancel, so the onPause save does not re-write values that Cancel has just
     * removed.
     */
    private boolean shouldSaveState = true;

    private Button btSelectAppliance;
    private Button btCalcPressure;

    private EditText etApplianceType;
    private EditText etApplianceMake;
    private EditText etApplianceModel;
    private EditText etPressureValue;
    private EditText etCombustionReading;

    private Spinner spnFlueType;
    private Spinner spnPressureUnit;
    private Spinner spnSufficientVentilation;
    private Spinner spnFlueVisual;
    private Spinner spnFluePassesCheck;

    private SwitchCompat swSafeToUse;

    /**
     * Parsed from the "_SelectApplicance" preference in onCreateView and applied to the type, make
     * and model fields in onResume.
     */
    private SelectAppliance appliance;

    /**
     * Zero means no calculator value was handed over; any other value overwrites the pressure
     * field in onResume.
     */
    private double operatingPressureMeasure;

    private boolean isCopy = false;
    private EditText etGCNumber;
    private ImageButton btnScan;
    private ImageButton btnGo;

    private SpinnerAdapter flueAdapter;
    private SpinnerAdapter pressureUnitAdapter;
    private SpinnerAdapter sufficientVentilationAdapter;
    private SpinnerAdapter flueVisualAdapter;
    private SpinnerAdapter fluePassesCheckAdapter;
    private AppCompatImageButton btnCombustionBluetooth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_gir_appliance,
                container, false);

        setUserVisibleHint(false);

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        // Another fragment can deliver a GC number under "gcNumberRequestKey". A non-empty number
        // also starts a search right away, while an empty one only clears the field.
        getParentFragmentManager().setFragmentResultListener("gcNumberRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                String gcNumber = result.getString("gcNumber");
                if (gcNumber != null) {
                    // Handle the GC number delivered as a fragment result
                    etGCNumber.setText(gcNumber);

                    if (gcNumber.length() > 0)
                        getAppliances(gcNumber);
                }
            }
        });

        btSelectAppliance = view.findViewById(R.id.btSelectAppliance);
        btCalcPressure = view.findViewById(R.id.btCalcPressure);

        coLayout = view.findViewById(R.id.clCoordinator);

        etApplianceType = view.findViewById(R.id.etApplianceType);
        etApplianceMake = view.findViewById(R.id.etApplianceBrand);
        etApplianceModel = view.findViewById(R.id.etApplianceModel);
        etPressureValue = view.findViewById(R.id.etPressureValue);
        etCombustionReading = view.findViewById(R.id.etCombustionReading);
        etGCNumber = view.findViewById(R.id.etGCNumber);

        btnGo = view.findViewById(R.id.btnGo);
        btnScan = view.findViewById(R.id.btnScan);

        spnFlueType = view.findViewById(R.id.spnFlueType);
        spnPressureUnit = view.findViewById(R.id.spnPressureUnit);
        spnSufficientVentilation = view.findViewById(R.id.spnSufficientVentilation);
        spnFlueVisual = view.findViewById(R.id.spnFlueVisual);
        spnFluePassesCheck = view.findViewById(R.id.spnFluePassesCheck);

        swSafeToUse = view.findViewById(R.id.swVisualInspection);

        btnCombustionBluetooth = view.findViewById(R.id.btnCombustionBluetooth);

        // The host must be MainActivity: the cast fails for any other activity, and the database
        // and navigation both come from it.
        database = ((MainActivity) getActivity()).getDatabase();

        handler = new Handler(Looper.getMainLooper());

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId");

            formApplianceId = getArguments().getInt(ARG_FORM_APPLIANCE_ID, formApplianceId);
        }

        // A saved instance id overrides the argument, so an appliance created before recreation is
        // updated and not created a second time.
        if (savedInstanceState != null) {
            formApplianceId = savedInstanceState.getInt("formApplianceId", -1);
        }

        if (oldFormId > 0)
            isCopy = true;

        // These tags are the storage keys. A new field must get a tag and be added to the matching
        // getEditTexts, getSwitches or getSpinners array, or it will not be saved or restored.
        etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
        etApplianceMake.setTag(getString(R.string.text_tag_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
        etPressureValue.setTag("pressure_value");
        etCombustionReading.setTag("appliance_analyser_reading");
        swSafeToUse.setTag("appliance_safe");

        // In each pair, first is the code that is stored and second is the label shown. Restore
        // matches on first, so changing a code orphans data saved under the old one.
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("FL", "Flueless"));
        pairs.add(new Pair<>("OF", "Open Flue"));
        pairs.add(new Pair<>("RS-BF", "Room sealed balanced flue"));
        pairs.add(new Pair<>("RS-FF", "Room sealed fan flue"));

        flueAdapter = new SpinnerAdapter(pairs);
        spnFlueType.setAdapter(flueAdapter);

        spnFlueType.setTag("flue_type");

        pairs = new ArrayList<>();
        pairs.add(new Pair<>("mbars", "mbars"));
        pairs.add(new Pair<>("kW/h", "kW/h"));

        pressureUnitAdapter = new SpinnerAdapter(pairs);
        spnPressureUnit.setAdapter(pressureUnitAdapter);

        spnPressureUnit.setTag("pressure_unit");

        // One list object backs all three yes/no spinners. Choosing "Yes" saves "1" under that
        // spinner's tag, and N/A is listed first, so it is the default selection when nothing is
        // restored.
        pairs = new ArrayList<>();
        pairs.add(new Pair<>("2", "N/A"));
        pairs.add(new Pair<>("1", "Yes"));
        pairs.add(new Pair<>("0", "No"));

        sufficientVentilationAdapter = new SpinnerAdapter(pairs);
        spnSufficientVentilation.setAdapter(sufficientVentilationAdapter);

        spnSufficientVentilation.setTag("ventilation_satisfactory");

        flueVisualAdapter = new SpinnerAdapter(pairs);
        spnFlueVisual.setAdapter(flueVisualAdapter);

        spnFlueVisual.setTag("flue_visual_confirmation");

        fluePassesCheckAdapter = new SpinnerAdapter(pairs);
        spnFluePassesCheck.setAdapter(fluePassesCheckAdapter);

        spnFluePassesCheck.setTag("flue_performance");

        btnCombustionBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analyser dialog opens only when the premium check passes; otherwise
                // PremiumUpgradeUtil handles the prompt.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(),
                        GIRApplianceDetailsFragment.this, "_PREMIUM_UPSELL")) {
                    BTAnalyserInputDialog dialog = new BTAnalyserInputDialog();

                    dialog.setOnBTAnalyserInputSubmittedListener(new BTAnalyserInputDialog.OnBTAnalyserInputSubmittedListener() {
                        @Override
                        public void onBTAnalyserInputSubmitted(double value) {
                            // The reading is formatted with four decimals and grouping, so 1234.5
                            // becomes "1,234.5000" under a locale that uses comma grouping.
                            DecimalFormat dfTotal = new DecimalFormat( "#,##0.0000" );

                            etCombustionReading.setText(dfTotal.format(value));
                        }
                    });

                    dialog.show(getChildFragmentManager(), "_analyserReadingDialog");
                }
            }
        });

        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pressure and combustion reading are required. When both are empty, the
                // pressure message wins because it is checked first.
                if (!(etPressureValue.getText().toString().isEmpty() || etCombustionReading.getText().toString().isEmpty())) {
                    saveState();
                    // Going back pauses this fragment, and onPause saves again. By then
                    // formApplianceId holds the created id, so that second pass updates the same
                    // appliance.
                    getActivity().onBackPressed();
                } else {
                    // For example, an empty combustion field with pressure filled shows "You must
                    // enter a value for combustion analyser reading".
                    String message = "";

                    if (etPressureValue.getText().toString().isEmpty()) {
                        message = "operating pressure/heat output";
                    } else if (etCombustionReading.getText().toString().isEmpty()) {
                        message = "combustion analyser reading";
                    }

                    Snackbar.make(coLayout, "You must enter a value for ".concat(message), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel builds one entry for every tagged field, with an empty value, and passes
                // the list to removeFormApplianceData to clear this appliance's stored data. It
                // sets shouldSaveState to false first so the pause caused by going back does not
                // save again.
                shouldSaveState = false;

                ArrayList<FormApplianceData> applianceData = new ArrayList<>();

                for (EditText editText : getEditTexts()) {
                    applianceData.add(new FormApplianceData(formApplianceId, (String) editText.getTag(), ""));
                }

                for (SwitchCompat switchCompat : getSwitches()) {
                    applianceData.add(new FormApplianceData(formApplianceId, (String) switchCompat.getTag(), ""));
                }

                for (Spinner spinner : getSpinners()) {
                    applianceData.add(new FormApplianceData(formApplianceId, (String) spinner.getTag(), ""));
                }

                ((MainActivity) getActivity()).getDatabase().removeFormApplianceData(applianceData);

                getActivity().onBackPressed();
            }
        });

        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The "_knowledgebase" flag is passed to ApplianceTypesFragment; the chosen
                // appliance comes back through the "_SelectApplicance" preference read below.
                args.putBoolean("_knowledgebase", true);

                Fragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(fragment, "_knowledgeComposePostFragment");
            }
        });

        btCalcPressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // In form mode the calculator's result comes back through the
                // "_gas_rating_measure" preference read below.
                args.putBoolean("_is_form_calc", true);

                Fragment fragment = new GasRatingCalculatorFragment();
                fragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(fragment, "_girAppDetailsFragment");
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this only requests it (code 101), and
                // onRequestPermissionsResult then starts the BarcodeScanner activity. With
                // permission already granted, it navigates to the in-app scanner fragment in code
                // mode.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 101);
                } else {
                    Fragment fragment = new FaultFinderScannerFragment();
                    Bundle args = new Bundle();
                    args.putBoolean(ARG_CODE_MODE, true);
                    fragment.setArguments(args);

                    ((MainActivity)getActivity()).navigate(fragment, "_girAppDetailsFragment");
                }
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error dialog and no search.
                if (etGCNumber.getText() != null) {
                    if (etGCNumber.getText().length() > 0) {
                        getAppliances(String.valueOf(etGCNumber.getText()));
                        return;
                    }
                }

                new AlertDialog.Builder(getContext())
                        .setTitle("Error")
                        .setMessage("Please enter a GC number to search for the appliance")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((MainActivity)getActivity());

        // The picker's JSON is removed once read, so a later recreation of this screen does not
        // apply the same selection again.
        if (prefs.getString("_SelectApplicance", null) != null) {
            appliance = new Gson().fromJson(prefs.getString("_SelectApplicance", null), SelectAppliance.class);

            prefs.edit().remove("_SelectApplicance").apply();
        }

        // "0.0" is the stored default, so a value is used only when a different string is present.
        // For example, "28.5" is parsed and later shown as "28.5" in the pressure field.
        if (!prefs.getString("_gas_rating_measure", "0.0").equalsIgnoreCase("0.0")) {
            operatingPressureMeasure = Double.valueOf(prefs.getString("_gas_rating_measure", "0.0"));

            prefs.edit().remove("_gas_rating_measure").apply();
        }

        // Restoring here fills the views before onResume, so handed-over picker and calculator
        // values then overwrite the restored ones.
        if (formApplianceId >= 0)
            restoreState();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves on every pause, which includes leaving with the Save button or with back, unless
        // Cancel ran.
        if (shouldSaveState)
            saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (appliance != null) {
            etApplianceType.setText(appliance.getType());
            etApplianceMake.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
        }

        if (operatingPressureMeasure != 0.0)
            etPressureValue.setText(String.valueOf(operatingPressureMeasure));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is created and registered with MainActivity only once per fragment
        // instance, even though onStart runs on every return to the screen; onDestroy unregisters
        // it.
        if (onActivityResultListener != null)
            return;

        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The listener does not check the request code, so any RESULT_OK delivered to
                // MainActivity while it is registered is read for a "_serial_no" extra and shown
                // as the GC number.
                if (resultCode == Activity.RESULT_OK) {
                    // Get the barcode data from the returned intent
                    String barcodeData = data.getStringExtra("_serial_no");

                    etGCNumber.setText(barcodeData);

                    if (barcodeData != null && barcodeData.length() > 0)
                        getAppliances(barcodeData);
                }
            }
        };

        ((MainActivity)getActivity()).addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((MainActivity)getActivity()).removeOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 matches the camera request made by the scan button. On grant, the result comes back
        // through the MainActivity listener set up in onStart.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), BarcodeScanner.class), 666);
            } else {
                Snackbar.make(getView(), "Camera permission not granted, cannot perform barcode scan", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the id is kept here; field values are reloaded from the database by restoreState.
        outState.putInt("formApplianceId", formApplianceId);
    }

    private void saveState() {
        String applianceType = etApplianceType.getText().toString();

        // The first save creates the FormAppliance and stores its id. Later saves pass that id so
        // the same row is updated.
        if (formApplianceId < 0) {
            FormAppliance appliance = new FormAppliance(formId, applianceType);

            formApplianceId = database.createFormAppliance(appliance);
        } else {
            FormAppliance appliance = new FormAppliance(formApplianceId, formId, applianceType);

            database.updateFormAppliance(appliance);
        }

        ArrayList<FormApplianceData> applianceData = new ArrayList<>();

        // Text fields store their raw text, the switch stores "1" or "0", and spinners store the
        // first element (the code) of the selected pair.
        for (EditText editText : getEditTexts()) {
            applianceData.add(new FormApplianceData(formApplianceId, (String) editText.getTag(), editText.getText().toString()));
        }

        for (SwitchCompat switchCompat : getSwitches()) {
            applianceData.add(new FormApplianceData(formApplianceId, (String) switchCompat.getTag(), switchCompat.isChecked() ?
                    "1" : "0"));
        }

        for (Spinner spinner : getSpinners()) {
            Pair<String, String> pair = (Pair<String, String>)spinner.getSelectedItem();

            applianceData.add(new FormApplianceData(formApplianceId, (String) spinner.getTag(), pair.first));
        }

        database.addFormApplianceData(applianceData);

        // This flag records in preferences that form data changed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // Returns early for an unsaved appliance, since nothing is stored under -1.
        if (formApplianceId < 0)
            return;

        for (EditText editText : getEditTexts()) {
            // A missing value becomes "", so the field is cleared.
            editText.setText(database.getFormApplianceData(formApplianceId, (String) editText.getTag(), ""));
        }

        for (SwitchCompat switchCompat : getSwitches()) {
            // A missing value defaults to "0", leaving the switch unchecked.
            switchCompat.setChecked(database.getFormApplianceData(formApplianceId,
                    (String) switchCompat.getTag(), "0").equals(
                            "1"));
        }

        for (Spinner spinner : getSpinners()) {
            // Scans adapter positions for the pair whose code equals the stored value. With no
            // stored value or no match, the spinner keeps its current selection.
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                String data = database.getFormApplianceData(formApplianceId,
                        (String) spinner.getTag(), null);

                if (data != null) {
                    Pair<String, String> pair = (Pair<String, String>) spinner.getAdapter().getItem(i);

                    if (pair.first.equals(data)) {
                        spinner.setSelection(i);

                        break;
                    }
                }
            }
        }
    }

    private void getAppliances(String keyword) {
        // A null keyword becomes an empty search string.
        if (keyword == null)
            keyword = "";

        Log.d("ApplianceBrandFrag", "getAppliances keyword = " + keyword);

        ApplianceListDialog applianceList = new ApplianceListDialog();
        final Bundle args = new Bundle();
        args.putString("_argKeyword", keyword);
        applianceList.setArguments(args);
        // The picked result overwrites the model, make and type fields; it is not saved until the
        // next saveState.
        applianceList.setListener(new ApplianceListDialog.onSelectedListener() {
            @Override
            public void onSelectedListener(ApplianceSearchResponse.Appliance appliance) {
                etApplianceModel.setText(appliance.getModel());
                etApplianceMake.setText(appliance.getMake());
                etApplianceType.setText(appliance.getType());
            }
        });

        applianceList.show(getChildFragmentManager(), "_APPLIANCE_DIALOG_LIST");
    }

    /**
     * These three arrays list the fields that are saved, restored and cleared.
     */
    private EditText[] getEditTexts() {
        return new EditText[] {
                etApplianceType, etApplianceMake, etApplianceModel, etPressureValue, etCombustionReading
        };
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[] {
                swSafeToUse
        };
    }

    private Spinner[] getSpinners() {
        return new Spinner[] {
                spnFlueType, spnPressureUnit, spnSufficientVentilation, spnFlueVisual, spnFluePassesCheck
        };
    }

    @Override
    public String getInstabugName() {
        // Returns this class's fully qualified name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRApplianceDetailsFragment";
    }

    /**
     * Holds code/label pairs: getItem returns the whole pair so callers can read the stored code,
     * and the view shows only the label.
     */
    private class SpinnerAdapter extends BaseAdapter {
        ArrayList<Pair<String, String>> items;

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
            // The position itself is used as the id.
            return i;
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused when given. The inflated layout root must be a TextView,
            // because of the cast below.
            if (view == null)
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text,
                        viewGroup, false);

            ((TextView)view).setText(items.get(i).second);

            return view;
        }
    }
}
