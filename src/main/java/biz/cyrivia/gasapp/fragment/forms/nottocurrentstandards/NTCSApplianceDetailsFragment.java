/*
 * Edits one appliance entry on a not-to-current-standards form: six text fields, four issue
 * switches and a location spinner, each stored in the Database under its view tag. onCreateView
 * takes the form and appliance ids from arguments or saved state, builds the sorted location list,
 * wires the buttons, picks up an appliance left in shared preferences and restores stored values.
 * saveState writes the appliance row and its tag/value pairs; it runs on Save and on each pause
 * unless Cancel has cleared shouldSaveState. A GC number, typed or read by BarcodeScanner, opens
 * ApplianceListDialog, and the chosen entry fills type, make and model.
 */
package biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ApplianceListDialog;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;
import biz.cyrivia.gasapp.json.appliances.ApplianceSearchResponse;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NTCSApplianceDetailsFragment extends Fragment implements InstabugSpannableFragment {

    public static final String ARG_FORM_TYPE = "_formType";
    /**
     * Argument key for the appliance row to edit; when absent, formApplianceId stays -1 and the
     * first save creates a new row.
     */
    public static final String ARG_FORM_APPLIANCE_ID = "_formApplianceId";

    private int formId = -1;
    /**
     * Negative until a row exists; saveState stores the id it gets back from createFormAppliance,
     * so later saves update that row instead of creating another.
     */
    private int formApplianceId = -1;

    /**
     * A positive value marks this entry as a copy, and restoreState then reads its values from
     * this id.
     */
    private int oldFormApplianceId = -1;

    private EditText etApplianceType, etApplianceMake, etApplianceModel, etOtherIssues, etActionRequired, etNtcsDesc, etGCNumber;
    private ImageButton btnGo, btnScan;
    private Button btSelectAppliance;
    private SwitchCompat swPipeworkIssues, swVentilationIssues, swChimneyIssues, swMeterIssues;
    Spinner spnLocation;
    /**
     * Raw strings of R.array.locations, used only to decide whether a stored location is one of
     * the standard entries.
     */
    private List<String> locationList;
    private SpinnerAdapter locationAdapter;

    private MainActivity mainActivity;
    private Database database;

    /**
     * Cleared by Cancel so that the onPause that follows does not write the fields back.
     */
    private boolean shouldSaveState = true;

    private MainActivity.OnActivityResultListener onActivityResultListener;
    /**
     * Set just before the scanner is launched and kept in instance state, so a result that arrives
     * after the fragment is recreated is still accepted.
     */
    private boolean scanStarted = false;

    /**
     * An appliance read from preferences in onCreateView, applied to the fields in onResume.
     */
    private SelectAppliance appliance;


    private boolean isCopy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_ntcs_appliance_details, container, false);

        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

        btSelectAppliance = view.findViewById(R.id.btSelectAppliance);

        etApplianceType    = view.findViewById(R.id.etApplianceType);
        etApplianceMake  = view.findViewById(R.id.etApplianceBrand);
        etApplianceModel    = view.findViewById(R.id.etApplianceModel);
        etOtherIssues    = view.findViewById(R.id.etOtherIssues);
        etNtcsDesc       = view.findViewById(R.id.etNtcsDesc);
        etActionRequired = view.findViewById(R.id.etActionRequired);
        swMeterIssues  = view.findViewById(R.id.swMeterIssues);
        swPipeworkIssues = view.findViewById(R.id.swPipeworkIssues);
        swChimneyIssues  = view.findViewById(R.id.swChimneyIssues);
        swVentilationIssues = view.findViewById(R.id.swVentilationIssues);
        etGCNumber = view.findViewById(R.id.etGCNumber);
        btnGo = view.findViewById(R.id.btnGo);
        btnScan = view.findViewById(R.id.btnScan);
        spnLocation = view.findViewById(R.id.spnAppLocation);

        if(getArguments() != null) {

            formId = getArguments().getInt("_formId");
            formApplianceId = getArguments().getInt(ARG_FORM_APPLIANCE_ID, formApplianceId);
            // Without arguments these three ids keep their -1 defaults; a missing "_formId" in
            // present arguments yields 0.
            oldFormApplianceId = getArguments().getInt("_formOldApplianceId", oldFormApplianceId);

        }

        if(savedInstanceState != null) {

            // Saved state wins over the argument, so an appliance created by a save before
            // recreation is updated later, not created twice.
            formApplianceId = savedInstanceState.getInt("formApplianceId", -1);
            scanStarted = savedInstanceState.getBoolean("scanStarted", false);
        }


        if (oldFormApplianceId>0)isCopy=true;

        // These tags double as the data keys used by saveState, restoreState and Cancel, so
        // changing one orphans any values already stored under the old key.
        etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
        etApplianceMake.setTag(getString(R.string.text_tag_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
        etOtherIssues.setTag("other_issue");
        etNtcsDesc.setTag("ntcs_description");
        etActionRequired.setTag("ntcs_action");
        swMeterIssues.setTag("meter_issue");
        swPipeworkIssues.setTag("pipe_issue");
        swChimneyIssues.setTag("flue_issue");
        swVentilationIssues.setTag("vent_issue");

        // Each pair holds a short code first and the shown label second; only the label is ever
        // stored. It is final so the "Other" dialog can append to it.
        final ArrayList<Pair<String, String>> locations = new ArrayList<>();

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

        // Sorted case-insensitively by label, so position 0 is whichever label comes first
        // alphabetically; saveState treats that position plus empty fields as nothing entered.
        Collections.sort(locations, new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                return o1.second.toLowerCase().compareTo(o2.second.toLowerCase());
            }
        });

        // The adapter holds this same list, so items added to locations appear once
        // notifyDataSetChanged is called.
        locationAdapter = new SpinnerAdapter(locations);

        spnLocation.setAdapter(locationAdapter);

        spnLocation.setTag(getString(R.string.text_tag_appliance_location));

        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Pair<String, String> selectedItem = (Pair<String, String>) parent.getItemAtPosition(position);
                // Only a label that exactly equals "Other" opens the dialog; a custom entry
                // selected afterwards does not.
                if (selectedItem.second.equals("Other")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Enter Location");

                    // Set up the input
                    final EditText input = new EditText(getActivity());
                    builder.setView(input);

                    // Set up the buttons
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = input.getText().toString();
                            // Empty text adds nothing and leaves the "Other" entry selected.
                            if (!text.isEmpty()) {
                                Pair<String, String> newItem = new Pair<>("CU", text);
                                // The custom entry goes just after the selected one: with "Other"
                                // at index 6 it lands at 7 and is then selected. Entering the same
                                // text twice adds a second equal pair, and indexOf selects the
                                // first.
                                locations.add(locations.indexOf(selectedItem)+1, newItem);
                                locationAdapter.notifyDataSetChanged();
                                spnLocation.setSelection(locations.indexOf(newItem));
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back press pauses the fragment, so onPause saves once more, now as an update
                // because formApplianceId was set by this call.
                saveState();
                getActivity().onBackPressed();
            }
        });


        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tag of this appliance is passed to removeFormApplianceData with an empty
                // value, so nothing is written back on the following pause.
                shouldSaveState = false;
                ArrayList<FormApplianceData> formApplianceDatas = new ArrayList<>();
                for(EditText tv: getEditTexts()) {
                    formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)tv.getTag(), ""));
                }
                for(SwitchCompat sw: getSwitches()) {
                    formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)sw.getTag(), ""));
                }

                formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)spnLocation.getTag(), ""));

                database.removeFormApplianceData(formApplianceDatas);

                getActivity().onBackPressed();
            }
        });

        // Opens the appliance type browser with the "_knowledgebase" flag; onCreateView later
        // reads any appliance stored under the "_SelectApplicance" preference.
        btSelectAppliance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putBoolean("_knowledgebase", true);
                ApplianceTypesFragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(data);


                mainActivity.navigate(fragment, "_knowledgeComposePostFragment");
            }
        });

         btnScan.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Without camera permission this asks with request code 101, and
                 // onRequestPermissionsResult then launches the scanner; otherwise it launches it
                 // at once with code 666.
                 if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                     ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 101);
                 } else {
                     Intent i = new Intent(getActivity(), BarcodeScanner.class);
                     scanStarted = true;
                     startActivityForResult(i, 666);
                 }
             }
         });

         btnGo.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Any non-empty text is searched as is; an empty field only shows the error
                 // dialog.
                 if(etGCNumber.getText()!=null && etGCNumber.getText().length() > 0) {
                     getAppliances(String.valueOf(etGCNumber.getText()));
                 } else {
                     new AlertDialog.Builder(getContext())
                             .setTitle("Error")
                             .setMessage("Please enter a GC number to search for the appliance")
                             .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     dialog.dismiss();
                                 }
                             }).show();
                 }
             }
         });




        // The stored appliance is read as JSON and removed straight away, so it is applied once
        // only.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());
        String strAppliance = pref.getString("_SelectApplicance",null);
        if ( strAppliance!= null) {
          Gson gson = new Gson();
            appliance =  gson.fromJson(strAppliance, SelectAppliance.class);
            pref.edit().remove("_SelectApplicance").apply();

        }



        // restoreState runs here, before onResume, so a picked appliance then overwrites the
        // restored type, make and model.
        if(formApplianceId >= 0) {
            restoreState();
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("formApplianceId", formApplianceId);
        outState.putBoolean("scanStarted", scanStarted);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including leaving the app, writes the current fields unless Cancel was
        // pressed.
        if (shouldSaveState) {
            saveState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after restoreState, so a picked appliance overwrites the stored type, make and
        // model once; the field is then cleared.
        if (appliance!=null) {
            etApplianceType.setText(appliance.getType());
            etApplianceMake.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
            appliance = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Dropping the previous listener keeps repeated starts from registering several listeners
        // on MainActivity.
        if (onActivityResultListener != null) {
            ((MainActivity) getActivity()).removeOnActivityResultListener(onActivityResultListener);
        }

        // Only the first result after this fragment started a scan is read as one.
        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The listener ignores requestCode, so the scanStarted flag alone decides whether
                // a result is taken as a scan.
                boolean scanned = scanStarted;
                scanStarted = false;
                if (scanned && resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("_serial_no");
                    etGCNumber.setText(value);
                    // A scan that returns an empty value still clears the GC field but starts no
                    // search.
                    if (value.length()>0){
                        getAppliances(value);
                    }

                }
            }
        };

        ((MainActivity) getActivity()).addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).removeOnActivityResultListener(onActivityResultListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 101 matches the request made by the scan button; a refusal, or an empty result
            // array, only shows the snackbar.
            case 101:
                if ((grantResults.length > 0) && (grantResults[0]==PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(getActivity(), BarcodeScanner.class);
                    scanStarted = true;
                    startActivityForResult(i, 666);
                } else {
                    Snackbar snackbar = Snackbar.make(getView(), "Camera permission not granted, cannot perform barcode scan", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                break;
        }
    }


    private void saveState() {
        Pair<String, String> selectedLocation = (Pair<String, String>) spnLocation.getSelectedItem();
        // The row name joins the location label and type with a space, for example "Kitchen" and
        // "Boiler" give "Kitchen Boiler"; with no type it is the label plus a trailing space.
        String applianceName = selectedLocation.second + " " + etApplianceType.getText().toString();
        String aplType=etApplianceType.getText().toString();
        String aplMake=etApplianceMake.getText().toString();
        String aplModel=etApplianceModel.getText().toString();


       // Nothing is written when type, make and model are empty and the spinner is still at
       // position 0, so opening and leaving a new entry creates no row.
       if (aplType.isEmpty() && aplMake.isEmpty() && aplModel.isEmpty()&& spnLocation.getSelectedItemPosition()==0) {
           return;
       }

        // A negative id creates the row and keeps the returned id; otherwise the existing row is
        // renamed in place.
        if (formApplianceId < 0) {
           FormAppliance formAppliance = new FormAppliance(formId,applianceName);

            formApplianceId = database.createFormAppliance(formAppliance);

        }else{

            FormAppliance formAppliance = new FormAppliance(formApplianceId,formId,applianceName);

            database.updateFormAppliance(formAppliance);
        }

        // All tags are written on each save, switches as "1" or "0", and the location as its label
        // text rather than its code.
        ArrayList<FormApplianceData> formApplianceDatas = new ArrayList();
        for(EditText et: getEditTexts()) {
            formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)et.getTag(), et.getText().toString()));
        }
        for(SwitchCompat sw: getSwitches()) {
            formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)sw.getTag(), sw.isChecked() ? "1" : "0"));
        }
        formApplianceDatas.add(new FormApplianceData(formApplianceId, (String)spnLocation.getTag(), selectedLocation.second));

        database.addFormApplianceData(formApplianceDatas);
        // Marks the form as changed in the default preferences for code outside this fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        if (formApplianceId < 0) {
            return;
        }
        // A copied appliance is filled from the data of the appliance it was copied from
        int sourceApplianceId = isCopy ? oldFormApplianceId : formApplianceId;


        for(EditText tv: getEditTexts()) {
            // Missing text values restore as empty strings and missing switch values as "0", i.e.
            // unchecked.
            tv.setText(database.getFormApplianceData(sourceApplianceId, (String)tv.getTag(), ""));
        }
        for(SwitchCompat sw: getSwitches()) {
            sw.setChecked(database.getFormApplianceData(sourceApplianceId, (String)sw.getTag(), "0").equals("1"));
        }

        // A null default means no location was stored, so no spinner entry matches and the spinner
        // stays at position 0.
        String location = database.getFormApplianceData(sourceApplianceId, (String)spnLocation.getTag(), null);

        // A stored label missing from the resource array is re-added as a "CU" entry just after
        // "Other"; if no such "Other" pair exists, indexOf gives -1 and the entry goes to index 0.
        if(location != null && !locationList.contains(location)) {
            ArrayList<Pair<String, String>> items = locationAdapter.getItems();
            Pair<String, String> newLocationItem = new Pair<>("CU", location);
            items.add(items.indexOf(new Pair<>("O", getString(R.string.location_other))) + 1, newLocationItem);
            // getItems returns the adapter's own list, so this assignment keeps the same list and
            // only the notify call is needed to refresh.
            locationAdapter.items = items;
            locationAdapter.notifyDataSetChanged();
        }

        // The first entry whose label equals the stored text is selected; a copy therefore shows
        // the location of the appliance it was copied from.
        for(int i=0; i<spnLocation.getAdapter().getCount(); i++) {
            if(((Pair<String, String>)spnLocation.getAdapter().getItem(i)).second.equals(location)) {
                spnLocation.setSelection(i);
                break;
            }
        }
    }

    private void getAppliances(String filter){
	    // A null filter becomes an empty keyword, passed to the dialog as "_argKeyword".
	    if (filter==null) {filter="";}
	    Log.d("ApplianceBrandFrag", "getAppliances keyword = " + filter);
	    ApplianceListDialog dialog = new ApplianceListDialog();
	    Bundle data = new Bundle();
	    data.putString("_argKeyword", filter);
	    dialog.setArguments(data);
	    dialog.setListener(new ApplianceListDialog.onSelectedListener() {
		    @Override
		    public void onSelectedListener(ApplianceSearchResponse.Appliance selected) {
			    etApplianceModel.setText(selected.getModel());
			    etApplianceMake.setText(selected.getMake());
			    etApplianceType.setText(selected.getType());
		    }
	    });
	    dialog.show(getChildFragmentManager(), "_APPLIANCE_DIALOG_LIST");
    }




    /**
     * Defines which text fields are saved, restored and cleared; etGCNumber is not listed, so the
     * GC number is never stored.
     */
    private EditText[] getEditTexts() {
        return new EditText[] {
                etApplianceType,
                etApplianceMake,
                etApplianceModel,
                etOtherIssues,
                etActionRequired,
                etNtcsDesc
        };
    }

    /**
     * Defines which switches are saved as "1"/"0", restored and cleared, in this order.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[] {
                swPipeworkIssues,
                swVentilationIssues,
                swChimneyIssues,
                swMeterIssues
        };
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a literal, so it does not follow the class if
        // it is renamed or moved.
        return "biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NTCSApplianceDetailsFragment";
    }

    // Local Classes

    private class SpinnerAdapter extends BaseAdapter {

        /**
         * The same list as locations in onCreateView, changed in place by the "Other" dialog and
         * by restoreState.
         */
        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(final ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public long getItemId(final int position) {
            // Ids are positions, so they shift when a custom location is inserted before an entry.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are reused when possible; the layout root must be a TextView for the cast
            // below, and only the label is shown.
            if(convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }

            ((TextView)convertView).setText(items.get(position).second);

            return convertView;
        }
    }
}
