/*
 * Shows the first gas-warning diagnosis screen, where the engineer records an appliance's type,
 * make, model, serial number and location, then picks one of three severity outcomes. onCreateView
 * wires the views and listeners and then calls restoreState. restoreState fills the fields first
 * from the customer's stored appliance, then from values already saved for this form, or from the
 * old form when copying. Field values are written to the Database keyed by each view's tag, on
 * pause and before every outcome dialog. The dialog's Next button writes the outcome flags through
 * saveDiagnosis and passes control on through the form-button callback. An appliance stored as
 * JSON under a shared-preferences key is read and removed in onCreateView, then copied into the
 * fields in onResume.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also serves as the step-3 completion listener, forwarding completion to the same form-button
 * callback that its own Next button uses.
 */
public class GWDiagnosisStep1Fragment extends Fragment implements GWDiagnosisStep3Fragment.OnDiagnosisCompletedListener, InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_gwDiagnosisStepOne";

    private EditText etApplianceType;
    private EditText etApplianceModel;
    private EditText etApplianceMake;
    private EditText etApplianceSerialNo;
    Spinner spnLocation;
    private Button btSelectAppliance;
    private OnFormButtonClickListener mCallback;
    private Database database;
    /**
     * Stays -1 until the arguments supply a form id; every database read and write on this screen
     * is keyed by it.
     */
    private int formId = -1;
    /**
     * Id of the form being copied from; a value above zero switches restoreState into copy mode
     * for one pass.
     */
    private int oldFormId;
    /**
     * True only from onCreateView until the end of the first restoreState, so copied values are
     * loaded once and later restores use this form's own data.
     */
    private boolean isCopy = false;
    private Activity mainActivity;
    /**
     * Registered with MainActivity in onStart and removed in onDestroy; it receives the barcode
     * scanner's serial number.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;
    private SpinnerAdapter locationAdapter;
    /**
     * Appliance parsed from shared preferences, held until onResume copies it into the fields and
     * clears it.
     */
    private SelectAppliance appliance;

    private String customerId;
    /**
     * Standard location names from the string array resource, used to tell a saved standard
     * location from a custom one.
     */
    private List<String> locationList;

    /**
     * Outcome codes passed from the three choice buttons through showDiagnosisDialog to
     * saveDiagnosis.
     */
    private static final int FORM_MODE_DANGEROUS = 0;
    private static final int FORM_MODE_AT_RISK_OFF = 1;
    private static final int FORM_MODE_AT_RISK_ON = 2;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_gw_step_one, container, false);
        // Starts hidden, so the override below does not set the toolbar title until the page is
        // made visible.
        setUserVisibleHint(false);

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        mainActivity = getActivity();
        // Assumes the host activity is a MainActivity; the cast fails for any other host.
        database = ((MainActivity) mainActivity).getDatabase();
        locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

        btSelectAppliance = view.findViewById(R.id.btSelectAppliance);
        etApplianceType = view.findViewById(R.id.etApplianceType);
        etApplianceMake = view.findViewById(R.id.etApplianceBrand);
        etApplianceModel = view.findViewById(R.id.etApplianceModel);
        etApplianceSerialNo = view.findViewById(R.id.etSerialNo);
        spnLocation = view.findViewById(R.id.spnAppLocation);

        if (this.getArguments() != null) {
            // If the arguments lack this key, Bundle.getInt returns 0, not -1.
            this.formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId", -1);
            customerId = getArguments().getString("_customerId", customerId);
        }

        // The key is removed so that a recreated view reads -1 and does not copy from the old form
        // a second time.
        if (oldFormId > 0) {
            isCopy = true;
            getArguments().remove("_oldFormId");
        }

        // These tags double as the database field keys used by saveState and restoreState.
        etApplianceType.setTag(getString(R.string.text_tag_diagnosis_appliance_type));
        etApplianceMake.setTag(getString(R.string.text_tag_diagnosis_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_diagnosis_appliance_model));
        etApplianceSerialNo.setTag(getString(R.string.text_tag_diagnosis_appliance_serial));

        // Each pair holds a short code and a display name; the spinner shows and saves only the
        // name, and custom entries added later use the code CU.
        final ArrayList<Pair<String, String>> locations = new ArrayList<>();
        locations.add(new Pair<String, String>("K", getString(R.string.location_kitchen)));
        locations.add(new Pair<String, String>("U", getString(R.string.location_utility)));
        locations.add(new Pair<String, String>("LR", getString(R.string.location_living_room)));
        locations.add(new Pair<String, String>("G", getString(R.string.location_garage)));
        locations.add(new Pair<String, String>("AC", getString(R.string.location_airing_cupboard)));
        locations.add(new Pair<String, String>("UC/P", getString(R.string.location_under_stairs)));
        locations.add(new Pair<String, String>("B/C", getString(R.string.location_basement)));
        locations.add(new Pair<String, String>("L", getString(R.string.location_loft)));
        locations.add(new Pair<String, String>("BE", getString(R.string.location_bedroom)));
        locations.add(new Pair<String, String>("BA", getString(R.string.location_bathroom)));
        locations.add(new Pair<String, String>("H/L", getString(R.string.location_hall)));
        locations.add(new Pair<String, String>("O", getString(R.string.location_other)));

        //Sort the locations alphabetically
        Collections.sort(locations, new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair o1, Pair o2) {
                // Lower-casing both names makes the order case-insensitive, e.g. "garage" sorts
                // before "Hall" because g comes before h.
                return ((String) o1.second).toLowerCase().compareTo(((String) o2.second).toLowerCase());
            }
        });

        // The adapter holds this same list object, so later additions to locations show up once
        // notifyDataSetChanged runs.
        locationAdapter = new SpinnerAdapter(locations);
        spnLocation.setAdapter(locationAdapter);
        spnLocation.setTag(getString(R.string.text_tag_diagnosis_appliance_location));
        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Pair<String, String> selectedItem = (Pair<String, String>) parent.getItemAtPosition(position);
                final String location = selectedItem.second;

                // Only the entry whose name is exactly "Other" opens the prompt for a free-text
                // location.
                if (location.equals("Other")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                    alertDialogBuilder.setTitle("Enter Location");

                    final EditText input = new EditText(getActivity());
                    alertDialogBuilder.setView(input);

                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String customLocation = input.getText().toString();
                            // An empty entry adds nothing, and the spinner stays on Other.
                            if (!customLocation.isEmpty()) {
                                Pair<String, String> customPair = new Pair("CU", customLocation);
                                // Inserts the custom entry right after the selected item (e.g. if
                                // Other is at index 7, the new entry goes to 8) and then selects
                                // it. This fires onItemSelected again with a name other than
                                // Other.
                                locations.add(locations.indexOf(selectedItem) + 1, customPair);
                                locationAdapter.notifyDataSetChanged();
                                spnLocation.setSelection(locations.indexOf(customPair));
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog dialog = alertDialogBuilder.create();

                    dialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each choice button saves the current fields first, so the values are stored even if the
        // dialog is then cancelled.
        view.findViewById(R.id.btnChoiceA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                showDiagnosisDialog(getString(R.string.form_gw_appliance_immediately_dangerous), FORM_MODE_DANGEROUS);
            }
        });

        view.findViewById(R.id.btnChoiceB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                showDiagnosisDialog(getString(R.string.form_gw_appliance_at_risk_off), FORM_MODE_AT_RISK_OFF);
            }
        });

        view.findViewById(R.id.btnChoiceC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                showDiagnosisDialog(getString(R.string.form_gw_appliance_at_risk_on), FORM_MODE_AT_RISK_ON);
            }
        });

        view.findViewById(R.id.scan_serial_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission this only asks for it; the engineer must tap again
                // after granting to open the scanner.
                if (ContextCompat.checkSelfPermission(GWDiagnosisStep1Fragment.this.getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GWDiagnosisStep1Fragment.this.getActivity(), new String[]{android.Manifest.permission.CAMERA}, 101);
                } else {
                    Intent intent = new Intent(mainActivity, BarcodeScanner.class);
                    // The result is handled by the listener registered in onStart, which reads the
                    // _serial_no extra.
                    startActivityForResult(intent, 666);
                }
            }
        });

        // Navigates to the appliance type list without waiting for a result; this fragment reads
        // appliance data only from the shared-preferences key handled below.
        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putBoolean("_knowledgebase", true);

                ApplianceTypesFragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(args);

                ((MainActivity) mainActivity).navigate(fragment, "_knowledgeComposePostFragment");
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());
        // The stored JSON is read, parsed with Gson and removed in one pass, so each stored
        // appliance is applied at most once.
        if (preferences.getString("_SelectApplicance", null) != null) {
            final String selectApplianceString = preferences.getString("_SelectApplicance", null);
            appliance = new Gson().fromJson(selectApplianceString, SelectAppliance.class);
            preferences.edit().remove("_SelectApplicance").apply();
        }

        // Runs after the adapter and listeners are set, so the restored spinner selection searches
        // the full location list.
        restoreState();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every restart; the null check keeps a single listener registered.
        if (onActivityResultListener != null)
            return;

        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only RESULT_OK results are applied; a cancelled scan leaves the serial field
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    String serial = data.getStringExtra("_serial_no");
                    etApplianceSerialNo.setText(serial);

                }
            }
        };

        ((MainActivity) mainActivity).addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skips removal if the fragment is destroyed before onCreateView has set mainActivity.
        if (mainActivity != null) {
            ((MainActivity) mainActivity).removeOnActivityResultListener(onActivityResultListener);
        }
    }

    /**
     * Builds a dialog showing the outcome text and a reason box. Next validates the reason, saves
     * the outcome and calls the form-button callback with the dialog's view. Cancel only closes
     * the dialog; the fields were already saved by the button handler.
     */
    private void showDiagnosisDialog(final String title, final int formMode) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_gw_diagnosis, null);
        dialogBuilder.setView(dialogView);

        final EditText editTextDiagnosis = dialogView.findViewById(R.id.etApplianceReason);
        TextView tvDiagnosisMessage = dialogView.findViewById(R.id.tvDiagnosisMessage);
        tvDiagnosisMessage.setText(title);

        dialogBuilder.setPositiveButton(getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A reason is required only for the immediately dangerous outcome, recognised by
                // comparing the title text. The two at-risk outcomes may be saved with an empty
                // reason.
                if (editTextDiagnosis.getText().toString().isEmpty() && title.equals(getString(R.string.form_gw_appliance_immediately_dangerous))) {

                    new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle("Error")
                            .setMessage("Please explain why the appliance is dangerous")
                            .setPositive("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "ERROR_DIALOG");

                } else {
                    // The outcome is stored before the callback runs, so it is already in the
                    // database when control moves on.
                    saveDiagnosis(formMode, editTextDiagnosis.getText().toString());
                    if (mCallback != null) {
                        mCallback.onFormButtonClick(dialogView);
                    }
                }
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Tapping outside the dialog or pressing Back does not close it; only Next or Cancel do.
        dialogBuilder.setCancelable(false);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Writes the reason under an outcome-specific key and sets exactly one of the three is_ flags
     * to "1"; e.g. FORM_MODE_AT_RISK_OFF stores at_risk_off_reason and flags 0, 1, 0. Reason keys
     * of the other outcomes are left as they were. An unknown mode writes no flags but still
     * writes the version.
     */
    private void saveDiagnosis(int formMode, String reason) {
        switch (formMode) {
            case FORM_MODE_DANGEROUS:
                database.addFormData(new FormData(formId, "dangerous_reason", reason));
                database.addFormData(new FormData(formId, "is_dangerous", "1"));
                database.addFormData(new FormData(formId, "is_at_risk_off", "0"));
                database.addFormData(new FormData(formId, "is_at_risk_on", "0"));
                break;
            case FORM_MODE_AT_RISK_OFF:
                database.addFormData(new FormData(formId, "at_risk_off_reason", reason));
                database.addFormData(new FormData(formId, "is_dangerous", "0"));
                database.addFormData(new FormData(formId, "is_at_risk_off", "1"));
                database.addFormData(new FormData(formId, "is_at_risk_on", "0"));
                break;
            case FORM_MODE_AT_RISK_ON:
                database.addFormData(new FormData(formId, "at_risk_on_reason", reason));
                database.addFormData(new FormData(formId, "is_dangerous", "0"));
                database.addFormData(new FormData(formId, "is_at_risk_off", "0"));
                database.addFormData(new FormData(formId, "is_at_risk_on", "1"));
                break;
        }

        // Set new form version
        database.addFormData(new FormData(formId, "warning_form_version", "2"));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Sets the _formDataChanged preference flag after every outcome save.
        pref.edit().putBoolean("_formDataChanged", true).apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps typed values when the engineer leaves to pick an appliance or scan
        // a serial number.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // appliance is cleared once applied, so only the first resume after a pick rewrites these
        // three fields from it.
        if (appliance != null) {
            etApplianceType.setText(appliance.getType());
            etApplianceMake.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
            appliance = null;
        }
        // Assumes the parent fragment is a GasWarningFragment; the title is set only while this
        // page is marked visible.
        if (getUserVisibleHint()) {
            final GasWarningFragment parent = (GasWarningFragment) getParentFragment();
            parent.setToolbarTitle(getString(R.string.diagnosis_details_title));
        }
    }

    /**
     * Also sets the title when the page becomes visible after it has resumed, which onResume alone
     * would miss.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            final GasWarningFragment parent = (GasWarningFragment) getParentFragment();
            parent.setToolbarTitle(getString(R.string.diagnosis_details_title));
        }
    }

    /**
     * Collects the four text fields and the spinner's display name into one batch keyed by view
     * tags, and writes the batch for formId. A custom location is stored as the name that was
     * typed.
     */
    private void saveState() {
        ArrayList<FormData> fields = new ArrayList<>();

        for (EditText input : getEditTexts()) {
            fields.add(new FormData(formId, (String) input.getTag(), input.getText().toString()));
        }

        Pair selectedPair = (Pair) spnLocation.getSelectedItem();
        String location = (String) selectedPair.second;
        fields.add(new FormData(formId, (String) spnLocation.getTag(), location));

        database.addFormData(fields);
    }

    /**
     * Fills the screen in two layers: first from the customer's stored appliance, then from form
     * data. Non-empty form values override the customer's appliance values. Finally the spinner is
     * set to the location saved for this form, which is added as a custom entry if it is not a
     * standard name.
     */
    private void restoreState() {
        //First get any appliances that customer has
        if (customerId != null) {
            ArrayList<FormAppliance> customerAppliances = database.getFormAppliances(customerId);
            if (customerAppliances.size() > 0) {
                Customer customer = database.getCustomer(customerId);
                //Use the customer's stored appliance index, if any
                int applianceIndex = 0;

                // Only a positive stored index replaces the default 0, so the first appliance is
                // used when no index is set.
                if (customer.getApplianceIndex() > 0) {
                    applianceIndex = customer.getApplianceIndex();
                }

                if (customerAppliances.size() > 0) {

                    // An empty or null location leaves the spinner alone, but the four text fields
                    // below are still filled from the appliance.
                    String location = database.getFormApplianceData(customerAppliances.get(applianceIndex).getId(), getString(R.string.text_tag_appliance_location), "");

                    //If its a new appliance, dont attempt to restore
                    if (location != null && !location.isEmpty()) {
                        boolean found = false;
                        for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {
                            String loc = ((Pair<String, String>) spnLocation.getAdapter().getItem(i)).second;

                            if (loc.equals(location)) {
                                spnLocation.setSelection(i);
                                found = true;
                                break;
                            }
                        }

                        // The custom entry goes right after the Other entry. android.util.Pair
                        // equality compares both the code and the name, and if Other is not found,
                        // indexOf gives -1 and the entry goes to the start.
                        if (!found) {
                            //If the location isn't in the list, add it to the spinner so it can be changed to an appropriate location
                            ArrayList locations = locationAdapter.getItems();
                            Pair<String, String> customPair = new Pair("CU", location);
                            locations.add(locations.indexOf(new Pair<String, String>("O", getString(R.string.location_other))) + 1, customPair);
                            // items already is this list, so the assignment keeps the adapter
                            // pointing at it.
                            locationAdapter.items = locations;
                            locationAdapter.notifyDataSetChanged();
                            spnLocation.setSelection(locations.indexOf(customPair));
                        }
                    }
                    etApplianceType.setText(database.getFormApplianceData(customerAppliances.get(applianceIndex).getId(), getString(R.string.text_tag_appliance_type), ""));
                    etApplianceMake.setText(database.getFormApplianceData(customerAppliances.get(applianceIndex).getId(), getString(R.string.text_tag_appliance_make), ""));
                    etApplianceModel.setText(database.getFormApplianceData(customerAppliances.get(applianceIndex).getId(), getString(R.string.text_tag_appliance_model), ""));
                    etApplianceSerialNo.setText(database.getFormApplianceData(customerAppliances.get(applianceIndex).getId(), getString(R.string.text_tag_appliance_serial), ""));

                }
            }
        }

        for (EditText input : getEditTexts()) {
            // In copy mode every field is overwritten from the old form, empty values included.
            // Otherwise only non-empty saved values replace what is shown, so customer appliance
            // values stay in place.
            if (isCopy) {
                input.setText(database.getFormData(oldFormId, (String) input.getTag(), ""));
            } else {
                final String data = database.getFormData(formId, (String) input.getTag(), "");

                if (!data.equals("")) {
                    input.setText(data);
                }
            }
        }
        // Cleared so any later restore reads this form's own data.
        isCopy = false;

        // The location is always read from formId, even in copy mode. A name not in the standard
        // list is appended as a CU entry at the end; e.g. a stored "Cellar" is added last, then
        // selected by the loop below.
        String location = database.getFormData(formId, (String) spnLocation.getTag(), null);
        if (location != null && !locationList.contains(location)) {
            //If the location isn't in the list, add it to the spinner so it can be changed to an appropriate location
            ArrayList locations = locationAdapter.getItems();
            Pair<String, String> customPair = new Pair("CU", location);
            locations.add(customPair);
            locationAdapter.items = locations;
            locationAdapter.notifyDataSetChanged();
        }

        // Selects the first entry whose name matches. With no saved location nothing matches, and
        // the spinner keeps its earlier selection.
        for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {
            String loc = ((Pair<String, String>) spnLocation.getAdapter().getItem(i)).second;
            if (loc.equals(location)) {
                spnLocation.setSelection(i);
                break;
            }
        }
    }

    /**
     * Fixed order shared by saveState and restoreState; each view's tag is its database key.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{etApplianceType, etApplianceMake, etApplianceModel, etApplianceSerialNo};
    }

    /**
     * Step 3 reports completion here, and it is passed to the same callback that the Next button
     * uses.
     */
    @Override
    public void OnDiagnosisCompleted(View v) {
        if (mCallback != null) {
            mCallback.onFormButtonClick(v);
        }
    }

    /**
     * Adapter over code/name pairs that displays only the name. items is the same list that
     * onCreateView builds, and restoreState adds entries to it. Positions serve as item ids.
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
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused as they are. BaseAdapter's dropdown view also comes
                // from this method, and the cast below requires the layout root to be a TextView.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }

            TextView textView = (TextView) convertView;
            textView.setText(items.get(position).second);
            return convertView;
        }
    }

    /**
     * Fixed full class name reported to Instabug as this screen's name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gaswarning.GWDiagnosisStep1Fragment";
    }
}
