/*
 * Shows and saves the appliance details page of a maintenance service record: four text fields,
 * six yes/no switches, and spinners for flue type, bonding and location, each stored in the
 * database under its view tag and formId. onCreateView wires the views, builds the spinner lists,
 * picks up any appliance left in shared preferences and then calls restoreState. restoreState
 * fills the page first from the customer's stored appliance, then from this form's own saved
 * values or those of the form it was copied from. saveState writes every field back and flags
 * changed data; it runs on pause and before the Next button marks the page complete and notifies
 * the listener. onResume applies a picked appliance after restoreState, so a fresh pick wins over
 * stored text.
 */
package biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MSRApplianceDetailsFragment extends Fragment implements InstabugSpannableFragment {

    private Database database;
    private OnFormButtonClickListener mCallback;
    private MainActivity mainActivity;
    private Button btSelectAppliance;
    private EditText etApplianceType, etApplianceMake, etApplianceModel, etRemedialAction;
    private Spinner spnFlueType, spnBonding, spnLocation;
    private SwitchCompat swAccRented, swService, swMaintenance, swGasTightTest, swTestPass, swAppSafe;
    private SelectAppliance appliance;
    /**
     * formId keys every value this page reads and writes, and oldFormId names the source form when
     * copying; both stay -1 unless the fragment arguments supply them.
     */
    private int formId = -1, oldFormId = -1;
    /**
     * mAdapter serves the bonding spinner; each adapter shows a pair's second member, while the
     * value saved is the first or the second depending on the field.
     */
    private SpinnerAdapter mAdapter, locationAdapter, flueAdapter;
    /**
     * shouldSaveState gates the save in onPause; isCopy is set from oldFormId in onCreateView and
     * read by restoreState.
     */
    private boolean shouldSaveState = true, isCopy = false;
    private String customerId;
    /**
     * Location labels from the resources; a saved location not in this list is treated as a custom
     * entry and added to the spinner as a CU pair.
     */
    private List<String> locationList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_msr_appliance_details, container, false);

        // Goes through this class's override; with false it leaves the parent's toolbar alone, so
        // the title is only set once the page becomes visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();

        database = mainActivity.getDatabase();

        locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        btSelectAppliance = rootView.findViewById(R.id.btSelectAppliance);
        etApplianceType = rootView.findViewById(R.id.etApplianceType);
        etApplianceMake = rootView.findViewById(R.id.etApplianceBrand);
        etApplianceModel = rootView.findViewById(R.id.etApplianceModel);
        etRemedialAction = rootView.findViewById(R.id.etAppRemedialAction);

        spnFlueType = rootView.findViewById(R.id.spnFlueType);

        swAccRented = rootView.findViewById(R.id.swAccRented);
        swService = rootView.findViewById(R.id.swService);
        swMaintenance = rootView.findViewById(R.id.swMaintenance);
        swGasTightTest = rootView.findViewById(R.id.swGasTight);
        swTestPass = rootView.findViewById(R.id.swTestPass);
        swAppSafe = rootView.findViewById(R.id.swAppSafe);

        spnBonding = rootView.findViewById(R.id.spnBonding);

        spnLocation = rootView.findViewById(R.id.spnAppLocation);

        // Each key falls back to the field's current value, so a missing form id stays -1 and a
        // missing customer id stays null, which makes restoreState skip the customer appliance
        // lookup.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
        }
        // A positive oldFormId marks this form as a copy. restoreState then takes every text field
        // except remedial action from the old form, until this form has saved its own value.
        if (oldFormId > 0) {
            isCopy = true;
        }

        // Tags double as database keys: saveState writes and restoreState reads each view's value
        // under its tag, so changing a tag leaves data saved under the old one unread.
        etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
        etApplianceMake.setTag(getString(R.string.text_tag_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
        etRemedialAction.setTag("appliance_details_remedial");

        swAccRented.setTag("accommodation_rented");
        swService.setTag("service");
        swMaintenance.setTag("maintenance");
        swGasTightTest.setTag("gas_tight");
        swTestPass.setTag("gas_tight_passed");
        swAppSafe.setTag("appliance_details_safe");

        // Flue types store and show the same string, so a stored value can be matched against
        // either member of the pair.
        ArrayList<Pair<String, String>> flueTypes = new ArrayList<>();
        flueTypes.add(new Pair<>("N/A", "N/A"));
        flueTypes.add(new Pair<>("Flueless", "Flueless"));
        flueTypes.add(new Pair<>("Open Flue", "Open Flue"));
        flueTypes.add(new Pair<>("Room sealed balanced flue", "Room sealed balanced flue"));
        flueTypes.add(new Pair<>("Room sealed fan flue", "Room sealed fan flue"));
        flueAdapter = new SpinnerAdapter(flueTypes);
        spnFlueType.setAdapter(flueAdapter);
        spnFlueType.setTag("flue_type");

        // Bonding saves the code and shows the label, e.g. choosing Yes saves "1".
        ArrayList<Pair<String, String>> boolValues = new ArrayList<>();
        boolValues.add(new Pair<>("2", "N/A"));
        boolValues.add(new Pair<>("1", "Yes"));
        boolValues.add(new Pair<>("0", "No"));
        mAdapter = new SpinnerAdapter(boolValues);
        spnBonding.setAdapter(mAdapter);
        spnBonding.setTag("bonding");

        // Location pairs hold a short code and a label, but saveState and restoreState both work
        // with the label. The list is final because the Other dialog below inserts into it.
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

        // Sorts by label ignoring case, so the spinner order follows the shown text rather than
        // the order added, and the first item after sorting is the default selection.
        Collections.sort(locations, new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> ps1, Pair<String, String> ps2) {
                return ps1.second.toLowerCase().compareTo(ps2.second.toLowerCase());
            }
        });

        locationAdapter = new SpinnerAdapter(locations);
        spnLocation.setAdapter(locationAdapter);
        spnLocation.setTag(getString(R.string.text_tag_appliance_location));
        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Pair<String, String> selectedItem = (Pair<String, String>) parent.getItemAtPosition(position);
                // The test is against the literal label, so the dialog only opens when the
                // resource string for the Other location reads exactly Other.
                if (selectedItem.second.equals("Other")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Enter Location");

                    final EditText input = new EditText(getActivity());
                    builder.setView(input);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String txt = input.getText().toString();
                            if (!txt.isEmpty()) {
                                // A non-empty entry becomes a CU pair inserted straight after the
                                // picked item in the same list the adapter holds, so the spinner
                                // shows it once notified; e.g. with Other at position 8 the new
                                // entry lands at 9 and is selected. Empty text leaves the
                                // selection on Other.
                                Pair<String, String> custom = new Pair<>("CU", txt);
                                locations.add(locations.indexOf(selectedItem) + 1, custom);
                                locationAdapter.notifyDataSetChanged();
                                spnLocation.setSelection(locations.indexOf(custom));
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Next saves the page first, then records the completion flag under formId, then hands the
        // click to the listener if one was found.
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();

                database.addFormData(new FormData(formId, "_APPLIANCE_DETAILS_COMPLETE", "1"));

                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        // Opens the appliance type browser; an appliance left in the _SelectApplicance preference
        // is read below when this view is next created.
        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("_knowledgebase", true);
                ApplianceTypesFragment newFragment = new ApplianceTypesFragment();
                newFragment.setArguments(bundle);
                mainActivity.navigate(newFragment, "_knowledgeComposePostFragment");
            }
        });

        // The stored JSON is parsed into appliance and removed at once, so each pick is applied
        // only once; onResume copies it into the text fields after restoreState has run.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        if (sharedPreferences.getString("_SelectApplicance", null) != null) {
            appliance = new Gson().fromJson(sharedPreferences.getString("_SelectApplicance", null), SelectAppliance.class);
            sharedPreferences.edit().remove("_SelectApplicance").apply();
        }

        // Runs only after every view, tag and adapter is set up, because it reads tags and matches
        // adapter items.
        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause unless shouldSaveState has been cleared, so leaving the page keeps
        // edits without pressing Next.
        if (shouldSaveState) {
            saveState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a picked appliance over the restored text, then clears it so a later resume does
        // not overwrite the user's edits again.
        if (appliance != null) {
            etApplianceType.setText(appliance.getType());
            etApplianceMake.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
            appliance = null;
        }
        // Sets the parent's toolbar title only when this page is the visible one; the parent is
        // cast to MaintenanceServiceRecord, so the fragment must be hosted inside one.
        if (getUserVisibleHint()) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.app_details_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also called with false from onCreateView; only a true hint reaches the parent cast.
        if (isVisibleToUser) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.app_details_title));
        }
    }

    /**
     * Collects every field into one list and writes it in a single addFormData call. Switches are
     * stored as "1" or "0", flue type and bonding as the pair's first member, and location as its
     * label, e.g. a custom location typed as Shed is saved as Shed. Each spinner selection is cast
     * to a pair, so every spinner needs a selected item.
     */
    private void saveState() {
        ArrayList<FormData> formData = new ArrayList<>();
        for (EditText editText : getEditTexts()) {
            formData.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }
        for (SwitchCompat s : getSwitches()) {
            formData.add(new FormData(formId, (String) s.getTag(), s.isChecked() ? "1" : "0"));
        }
        Pair<String, String> selectedItem = (Pair<String, String>) spnFlueType.getSelectedItem();
        formData.add(new FormData(formId, (String) spnFlueType.getTag(), selectedItem.first));
        selectedItem = (Pair<String, String>) spnBonding.getSelectedItem();
        formData.add(new FormData(formId, (String) spnBonding.getTag(), selectedItem.first));
        selectedItem = (Pair<String, String>) spnLocation.getSelectedItem();
        formData.add(new FormData(formId, (String) spnLocation.getTag(), selectedItem.second));
        database.addFormData(formData);


        //signal changed data
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Fills the page in layers: the flue type from this form, then the customer's stored appliance
     * (text, location, flue type), then this form's own text, switches, bonding and location. Each
     * later layer can overwrite what an earlier one set.
     */
    private void restoreState() {
        // The saved flue type is matched on the first member; with nothing saved no item matches
        // and the spinner stays on its first entry.
        for (int i = 0; i < spnFlueType.getAdapter().getCount(); i++) {
            String data = database.getFormData(formId, (String) spnFlueType.getTag(), null);
            if (data != null && ((Pair<String, String>) spnFlueType.getAdapter().getItem(i)).first.equals(data)) {
                spnFlueType.setSelection(i);
                break;
            }
        }
        // The appliance layer needs a customer id, at least one stored appliance and a customer
        // record; without any of these it is skipped.
        if (customerId != null) {
            ArrayList<FormAppliance> formApplianceList = database.getFormAppliances(customerId);
            if (formApplianceList.size() > 0) {
                Customer mCustomer = database.getCustomer(customerId);
                if (mCustomer != null) {
                    // An index of 0 or below, or past the end of the list, falls back to the
                    // first appliance of the customer.
                    if (mCustomer.getApplianceIndex() > 0 && mCustomer.getApplianceIndex() < formApplianceList.size()) {
                        for (EditText et : getEditTexts()) {
                            et.setText(database.getFormApplianceData(formApplianceList.get(mCustomer.getApplianceIndex()).getId(), (String) et.getTag(), ""));
                        }
                    } else {
                        for (EditText et : getEditTexts()) {
                            et.setText(database.getFormApplianceData(formApplianceList.get(0).getId(), (String) et.getTag(), ""));
                        }
                    }
                    // Unlike the text fields, location and flue type read the appliance at the
                    // customer's index whenever it is in range, index 0 included, and read nothing
                    // when it is out of range.
                    String data = null;

                    if (mCustomer.getApplianceIndex() >= 0 && mCustomer.getApplianceIndex() < formApplianceList.size()) {
                        data = database.getFormApplianceData(formApplianceList.get(mCustomer.getApplianceIndex()).getId(), (String) spnLocation.getTag(), null);
                    }

                    if (data != null) {
                        // A label not among the resource locations is appended as a CU pair to the
                        // end of the live adapter list, so the selection loop below can find it.
                        if (!locationList.contains(data)) {
                            ArrayList<Pair<String, String>> pairs = locationAdapter.getItems();
                            Pair<String, String> customPair = new Pair<>("CU", data);
                            pairs.add(customPair);
                            locationAdapter.items = pairs;
                            locationAdapter.notifyDataSetChanged();
                        }
                    }
                    // While data is null the equals test never matches, so the current selection
                    // is kept.
                    for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {

                        if (((Pair<String, String>) spnLocation.getAdapter().getItem(i)).second.equals(data)) {
                            spnLocation.setSelection(i);
                            break;
                        }
                    }

                    if (mCustomer.getApplianceIndex() >= 0 && mCustomer.getApplianceIndex() < formApplianceList.size()) {
                        // Appliance records may hold short flue codes; these four are turned into
                        // spinner labels before matching, and any other value is matched as it
                        // stands, e.g. RS-FF becomes Room sealed fan flue and selects that item.
                        String flueType = database.getFormApplianceData(formApplianceList.get(mCustomer.getApplianceIndex()).getId(), (String) spnFlueType.getTag(), null);
                        if (flueType != null) {
                            if (flueType.equals("FL")) {
                                flueType = "Flueless";
                            }
                            if (flueType.equals("OF")) {
                                flueType = "Open Flue";
                            }
                            if (flueType.equals("RS-BF")) {
                                flueType = "Room sealed balanced flue";
                            }
                            if (flueType.equals("RS-FF")) {
                                flueType = "Room sealed fan flue";
                            }
                        }
                        // A match here replaces the flue type taken from this form's own data at
                        // the top of restoreState.
                        for (int i = 0; i < spnFlueType.getAdapter().getCount(); i++) {
                            if (((Pair<String, String>) spnFlueType.getAdapter().getItem(i)).second.equals(flueType)) {
                                spnFlueType.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // In copy mode this form's saved value is used, or while it has none the old form's, even
        // when it is empty. Otherwise only a non-empty value replaces what the customer's
        // appliance filled in.
        for (EditText editText : getEditTexts()) {
            if (isCopy && !editText.getTag().equals("appliance_details_remedial")) {
                editText.setText(database.getFormData(formId, (String) editText.getTag(), database.getFormData(oldFormId, (String) editText.getTag(), "")));
            } else {
                String data = database.getFormData(formId, (String) editText.getTag(), "");
                if (!data.equals("")) {
                    editText.setText(data);
                }
            }

        }
        // A switch with no saved value reads as "0" and is turned off.
        for (SwitchCompat s : getSwitches()) {
            String data = database.getFormData(formId, (String) s.getTag(), "0");
            s.setChecked(data.equals("1"));
        }
        // Bonding is matched on the stored code, e.g. "0" selects No; with nothing saved the
        // spinner keeps its first entry, N/A.
        for (int i = 0; i < spnBonding.getAdapter().getCount(); i++) {
            String data = database.getFormData(formId, (String) spnBonding.getTag(), null);
            if (data != null && ((Pair<String, String>) spnBonding.getAdapter().getItem(i)).first.equals(data)) {
                spnBonding.setSelection(i);
                break;
            }
        }
        // The form's own location is applied last, so it replaces any location taken from the
        // customer's appliance.
        String data = database.getFormData(formId, (String) spnLocation.getTag(), null);
        if (data != null) {
            if (!locationList.contains(data)) {
                ArrayList<Pair<String, String>> pairs = locationAdapter.getItems();
                // A custom label goes right after the Other pair; Pair equality compares both
                // members, so this finds the existing O item. If none matches, indexOf gives -1
                // and the entry goes to the front.
                Pair<String, String> other = new Pair<>("O", getString(R.string.location_other));
                Pair<String, String> customPair = new Pair<>("CU", data);
                int i = pairs.indexOf(other);
                pairs.add(i + 1, customPair);
                locationAdapter.items = pairs;
                locationAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {

            if (((Pair<String, String>) spnLocation.getAdapter().getItem(i)).second.equals(data)) {
                spnLocation.setSelection(i);
                break;
            }
        }


    }

    /**
     * A new array on each call; its order is the order in which values are saved and restored.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{etApplianceType, etApplianceMake, etApplianceModel, etRemedialAction};
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{swAccRented, swService, swMaintenance, swGasTightTest, swTestPass, swAppSafe};
    }

    /**
     * Adapter over code/label pairs that it holds by reference, so changes to the list passed in
     * or returned by getItems show in the spinner after notifyDataSetChanged.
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

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the row is cast to TextView, so the
            // layout's root must be one. BaseAdapter also draws the dropdown rows through this
            // method.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }
            ((TextView) convertView).setText(items.get(position).second);

            return convertView;
        }

    }

    @Override
    public String getInstabugName() {
        return MSRApplianceDetailsFragment.class.getName();
    }
}
