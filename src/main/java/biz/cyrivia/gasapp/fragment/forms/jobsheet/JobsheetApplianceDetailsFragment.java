/*
 * Collects the appliance details of a jobsheet form: type, make, model, serial number and a
 * location chosen from a spinner. restoreState prefills the fields from the customer's stored
 * appliance, then from this form or, when copying, from the earlier form. saveState writes them
 * back keyed by each view's tag, on every pause and when Next is pressed. An appliance picked
 * elsewhere arrives as JSON in shared preferences, is read while the view is built and is applied
 * in onResume. Serial numbers can be scanned by a barcode activity whose result returns through a
 * listener registered on the main activity, guarded by the scanStarted flag.
 */
package biz.cyrivia.gasapp.fragment.forms.jobsheet;

import android.Manifest;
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
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JobsheetApplianceDetailsFragment extends FormDetailFragment {

    public static final String BACKSTACK_TAG = "_jobsheetApplianceDetailsFragment";

    /**
     * Taken from MainActivity in onCreateView, so it is null until the view has been built.
     */
    private Database database;

    /**
     * Holds the same list object as the local locations list built in onCreateView, so entries
     * added through either reference appear in the spinner after notifyDataSetChanged.
     */
    private SpinnerAdapter locationAdapter;

    private OnFormButtonClickListener mCallback;
    private Activity mainActivity;

    private Button btSelectAppliance;

    private EditText etApplianceType;
    private EditText etApplianceBrand;
    private EditText etApplianceModel;
    private EditText etSerialNumber;
    private FrameLayout flLoading;
    private String customerId;

    /**
     * isCopy is set only when _oldFormId is above 0; restoreState then reads from oldFormId
     * instead of formId. oldFormId defaults to -1 when the argument is missing, which keeps isCopy
     * false.
     */
    private boolean isCopy = false;
    private int formId;
    private int oldFormId;

    /**
     * Decoded from preferences in onCreateView, then applied and cleared in onResume.
     */
    private SelectAppliance appliance;

    /**
     * Display labels from R.array.locations. A stored location that is not in this list is treated
     * as custom and added to the spinner as a CU entry.
     */
    private List<String> locationList;

    Spinner spnLocation;

    private MainActivity.OnActivityResultListener onActivityResultListener;
    /**
     * True from launching the barcode scanner until its result arrives. It is saved in the
     * instance state, so a result that arrives after the fragment is recreated is still accepted.
     */
    private boolean scanStarted = false;

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetApplianceDetailsFragment";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("scanStarted", scanStarted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_form_jobsheet_appliance_details, container, false);
        // With false, the override below only forwards to super, so the toolbar and contact button
        // are left alone until the page is actually shown.
        setUserVisibleHint(false);

        // May be null; the Next button checks it before calling.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        mainActivity = getActivity();
        database = ((MainActivity) mainActivity).getDatabase();
        if (savedInstanceState != null) {
            scanStarted = savedInstanceState.getBoolean("scanStarted", false);
        }

        locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

        btSelectAppliance = rootView.findViewById(R.id.btSelectAppliance);
        etApplianceType = rootView.findViewById(R.id.etApplianceType);
        etApplianceBrand = rootView.findViewById(R.id.etApplianceBrand);
        etApplianceModel = rootView.findViewById(R.id.etApplianceModel);
        etSerialNumber = rootView.findViewById(R.id.etUniqueSerialNo);
        flLoading = rootView.findViewById(R.id.flLoading);
        spnLocation = rootView.findViewById(R.id.spnAppLocation);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId", -1);
            customerId = getArguments().getString("_customerId");
        }

        if (oldFormId > 0) isCopy = true;

        // These tags are the keys under which each field is saved and read, in both form data and
        // customer appliance data. Values stored under an earlier tag string are no longer read
        // after a tag changes.
        etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
        etApplianceBrand.setTag(getString(R.string.text_tag_appliance_make));
        etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
        etSerialNumber.setTag(getString(R.string.text_tag_appliance_serial));

        // Each pair is a short code and a display label. Only the label is shown and saved; the
        // code is used to find the Other entry and to mark custom entries as CU.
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
        // Sorted by label, ignoring case. For example, labels "b" and "A" compare as "b" and "a",
        // so "A" comes first. The codes play no part in the order.
        Collections.sort(locations, new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                return o1.second.toLowerCase().compareTo(o2.second.toLowerCase());
            }
        });

        this.locationAdapter = new SpinnerAdapter(locations);
        spnLocation.setAdapter(locationAdapter);
        spnLocation.setTag(getString(R.string.text_tag_appliance_location));

        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                // Only the entry whose label is exactly "Other" opens the free-text dialog.
                // Picking any other entry just changes the selection.
                final Pair<String, String> selectedItem = (Pair<String, String>) parent.getItemAtPosition(position);
                if (selectedItem.second.equals("Other")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Enter Location");

                    final EditText input = new EditText(getActivity());
                    builder.setView(input);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            final String customLocation = input.getText().toString();
                            // Empty text adds nothing and leaves Other selected.
                            if (!customLocation.isEmpty()) {
                                final Pair<String, String> newLocation = new Pair<>("CU", customLocation);
                                // The custom entry goes right after the chosen Other entry.
                                // Example: if Other is at index 7, the new entry goes to index 8
                                // and later entries shift down by one. Because locations is the
                                // adapter's own list, notifying the adapter is enough to show it.
                                locations.add(locations.indexOf(selectedItem) + 1, newLocation);
                                locationAdapter.notifyDataSetChanged();
                                // Selecting the new entry fires onItemSelected again, but its
                                // label is the typed text, so the dialog does not reopen unless
                                // that text is "Other".
                                spnLocation.setSelection(locations.indexOf(newLocation));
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

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveState();
                // Saving first puts the field values in the database before the section is flagged
                // complete with value 1 and the parent listener is told about the click.
                database.addFormData(new FormData(formId, "_APPLIANCE_DETAILS_COMPLETE", "1"));

                if (mCallback != null) {
                    mCallback.onFormButtonClick(view);
                }
            }
        });

        rootView.findViewById(R.id.scan_serial_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission, a request is made with code 101 and scanning resumes
                // in onRequestPermissionsResult. With permission, the scanner starts at once with
                // request code 666.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA}, 101);
                else {
                    final Intent serialScan = new Intent(mainActivity, BarcodeScanner.class);
                    // Set before launching so that the activity-result listener accepts the
                    // scanner's result.
                    scanStarted = true;
                    startActivityForResult(serialScan, 666);
                }
            }
        });

        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ApplianceTypesFragment applianceTypesFragment = new ApplianceTypesFragment();
                final Bundle bundle = new Bundle();
                // This call passes no callback. The appliance this fragment applies is read from
                // the _SelectApplicance preference below when the view is built.
                bundle.putBoolean("_knowledgebase", true);
                applianceTypesFragment.setArguments(bundle);
                ((MainActivity) mainActivity).navigate(applianceTypesFragment, "_knowledgeComposePostFragment");
            }
        });

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());
        // The stored JSON is decoded into a SelectAppliance, and the key is removed at once, so it
        // is applied on this view creation only.
        if (preferences.getString("_SelectApplicance", null) != null) {
            appliance = new Gson().fromJson((preferences.getString("_SelectApplicance", null)), SelectAppliance.class);
            preferences.edit().remove("_SelectApplicance").apply();
        }

        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause writes the current values, so leaving the page keeps them even without
        // pressing Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, after restoreState, so the selected appliance overrides restored
        // type, make and model. It is applied once and then cleared.
        if (appliance != null) {
            etApplianceType.setText(appliance.getType());
            etApplianceBrand.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
            appliance = null;
        }

        // The parent fragment must be a JobsheetFragment for this cast. The title is only set
        // while this page is the visible one.
        if (getUserVisibleHint()) {
            ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.app_details_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Looks the button up through the activity, so mainActivity must already be set by
            // onCreateView before a true hint arrives.
            Button btFromContacts = mainActivity.findViewById(R.id.btnFromContact);
            if (btFromContacts != null) btFromContacts.setVisibility(View.GONE);
            ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.app_details_title));

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any listener from an earlier start is removed before a new one is added, so only one is
        // registered at a time.
        if (onActivityResultListener != null) {
            ((MainActivity) mainActivity).removeOnActivityResultListener(onActivityResultListener);
        }
        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The request code is not checked. scanStarted is what ties a result to the scan,
                // and any result clears the flag, including a cancelled one.
                if (scanStarted && resultCode == Activity.RESULT_OK) {
                    // The scanner returns the code in the _serial_no extra.
                    String serial = data.getStringExtra("_serial_no");
                    etSerialNumber.setText(serial);
                }
                scanStarted = false;
            }
        };

        ((MainActivity) mainActivity).addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mainActivity stays null if the view was never created, and then there is nothing to
        // unregister.
        if (mainActivity != null) {
            ((MainActivity) mainActivity).removeOnActivityResultListener(onActivityResultListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // An empty grant array is treated the same as a denial and shows the snackbar.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    scanStarted = true;
                    startActivityForResult(new Intent(getActivity(), BarcodeScanner.class), 666);
                } else {
                    Snackbar.make(getView(), "Camera permission not granted, cannot perform barcode scan", Snackbar.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public void saveState() {
        final ArrayList<FormData> formData = new ArrayList<>();
        for (EditText editText : getEditTexts()) {
            formData.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }
        // The location is saved by its label, not its code. That is why restoreState matches
        // stored values against labels and checks them against locationList.
        final Pair<String, String> location = (Pair<String, String>) spnLocation.getSelectedItem();
        formData.add(new FormData(formId, (String) spnLocation.getTag(), location.second));
        database.addFormData(formData);

        // _formDataChanged is set on every save, whether or not any value changed.
        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putBoolean("_formDataChanged", true).apply();
    }

    // Prefills from the customer's saved appliance first, then from this form (or the form being copied)
    private void restoreState() {
        // Customer prefill runs only when there is a customer id and at least one stored appliance
        // for that customer.
        if (customerId != null) {
            final ArrayList<FormAppliance> customerAppliances = database.getFormAppliances(customerId);
            if (customerAppliances.size() > 0) {
                final Customer customer = database.getCustomer(customerId);
                // Only an index above 0 and within the list picks a specific appliance. Any other
                // index falls back to the first one.
                if (customer.getApplianceIndex() > 0 && customer.getApplianceIndex() < customerAppliances.size())
                    for (EditText editText : getEditTexts()) {
                        editText.setText(database.getFormApplianceData(customerAppliances.get(customer.getApplianceIndex()).getId(), (String) editText.getTag(), ""));
                    }
                else
                    for (EditText editText : getEditTexts()) {
                        editText.setText(database.getFormApplianceData(customerAppliances.get(0).getId(), (String) editText.getTag(), ""));
                    }
                String locationName = null;
                // The location comes from the appliance at the customer's index when that index is
                // 0 or more and within the list. Otherwise locationName stays null and the
                // selection loop below matches nothing. Example: index 0 with two appliances reads
                // appliance 0's location.
                if (customer.getApplianceIndex() >= 0 && customerAppliances.size() > customer.getApplianceIndex()) {
                    final FormAppliance customerAppliance = customerAppliances.get(customer.getApplianceIndex());
                    locationName = database.getFormApplianceData(customerAppliance.getId(), (String) spnLocation.getTag(), null);
                }

                // A customer's custom location is appended at the end of the list.
                if (locationName != null && !locationList.contains(locationName)) {
                    final ArrayList<Pair<String, String>> adapterItems = locationAdapter.getItems();
                    adapterItems.add(new Pair<>("CU", locationName));
                    locationAdapter.items = adapterItems;
                    locationAdapter.notifyDataSetChanged();
                }

                // Selects the first entry whose label equals the stored name. With no match, the
                // spinner keeps its current selection.
                for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {
                    Pair<String, String> item = (Pair) spnLocation.getAdapter().getItem(i);
                    if (item.second.equals(locationName)) {
                        spnLocation.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Form values then take over. For a copy, every field takes the old form's value, even an
        // empty one. Otherwise only non-empty saved values replace the customer prefill.
        for (EditText editText : getEditTexts()) {
            if (isCopy) {
                editText.setText(database.getFormData(oldFormId, (String) editText.getTag(), ""));
            } else {
                String editTextData = database.getFormData(formId, (String) editText.getTag(), "");
                if (!editTextData.equals("")) {
                    editText.setText(editTextData);
                }
            }
        }

        String locationValue;
        if (isCopy) {
            locationValue = database.getFormData(oldFormId, (String) spnLocation.getTag(), null);
        } else {
            locationValue = database.getFormData(formId, (String) spnLocation.getTag(), null);
        }

        // A custom form location is inserted just after Other. Pair equality compares both parts,
        // so indexOf finds the entry with code O and the Other label. If that entry is absent,
        // indexOf gives -1 and the new entry goes first.
        if (locationValue != null && !locationList.contains(locationValue)) {
            final ArrayList<Pair<String, String>> adapterItems = locationAdapter.getItems();
            final Pair<String, String> newLocation = new Pair<>("CU", locationValue);
            adapterItems.add(adapterItems.indexOf(new Pair<>("O", getString(R.string.location_other))) + 1, newLocation);
            locationAdapter.items = adapterItems;
            locationAdapter.notifyDataSetChanged();
        }

        // This runs after the customer-based selection, so a form location that matches an entry
        // replaces it.
        for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {
            Pair<String, String> item = (Pair) spnLocation.getAdapter().getItem(i);
            if (item.second.equals(locationValue)) {
                spnLocation.setSelection(i);
                break;
            }
        }
    }

    /**
     * Gives the fixed set and order of text fields that saveState and restoreState both walk. A
     * field added here is saved and restored by its tag with no other change.
     */
    public EditText[] getEditTexts() {
        return new EditText[]{etApplianceType, etApplianceBrand, etApplianceModel, etSerialNumber};
    }

    /**
     * Shows the label of each code and label pair. getItem returns the pair itself, which the
     * listener and restoreState cast back.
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
            // The id is just the position, so it changes when a custom entry is inserted before an
            // item.
            return i;
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Recycled views are only relabelled. The root of listitem_simple_text is cast to
                // TextView below.
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            ((TextView) view).setText(items.get(i).second);

            return view;
        }
    }
}
