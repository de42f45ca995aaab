/*
 * Shows one page of a six-page oil storage tank spillage and fire risk form as a scrolling list of
 * fields, chosen by the page number in the arguments. Entered values go to the activity's database
 * under the form id, both when the user presses the closing button and whenever the fragment
 * pauses; stored values are loaded back into the list when the view is built. On the site and
 * business pages, three helpers fill the address fields: a device contact, a saved customer, or an
 * address found by postcode. After saving on submit, it asks an enclosing form fragment to move to
 * the next page.
 */
package biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class DOSTSFRAssessmentDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Page numbers run 1 to 6 without gaps, so loops from 1 to the sign-off page visit every page.
     * The site page is page 2 and the business page is page 3, so their order is the reverse of
     * the field order in this class.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_SITE_ADDRESS = 2;
    public static final int STEP_ENGINEER_DETAILS = 3;
    public static final int STEP_ENVIRONMENTAL_HAZARDS = 4;
    public static final int STEP_FIRE_HAZARDS = 5;
    public static final int STEP_RECIPIENT_SIGN_OFF = 6;
    public static final String ARG_STEP = "_step";

    /**
     * Gives the heading for a page number, or an empty string for any number outside 1 to 6.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_SITE_ADDRESS:
                return "Site Details";
            case STEP_ENGINEER_DETAILS:
                return "Registered Business Details";
            case STEP_ENVIRONMENTAL_HAZARDS:
                return "Environmental Hazard";
            case STEP_FIRE_HAZARDS:
                return "Fire Hazard";
            case STEP_RECIPIENT_SIGN_OFF:
                return "Sign Off";
            default:
                return "";
        }
    }

    public static final String BACKSTACK_TAG = "DOSTSFRAssessmentDynamicFragment";

    /**
     * Stays on the first page when no arguments are supplied; otherwise onCreateView replaces it
     * with the value stored under ARG_STEP.
     */
    private int step = STEP_FORM_ID;

    /**
     * Every stored value is keyed by this id, so each page of one form reads and writes the same
     * record set; it stays 0 if no arguments are given.
     */
    private int formId;
    private FormUtil.DynamicFormAdapter adapter;
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Filled from the adapter in onCreateView; restoreForm only loads stored data once this is
     * non-null.
     */
    private String[] formKeys = null;

    /**
     * Created during onCreateView on the main thread, so runnables posted from the postcode lookup
     * thread run where views may be touched.
     */
    private Handler handler;

    /**
     * Values under these keys are stored with type 2 by saveForm; they match the two signature
     * items on the sign-off page.
     */
    private final String[] fileKeys = { "otfra_technician_signature", "otfra_customer_signature" };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the page in a fixed order: read arguments, build the items, wire the adapter,
        // then restore saved values. Restoring relies on both the adapter and formKeys already
        // being set.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = v.findViewById(R.id.rvItems);
        // The shared recycler layout carries its own toolbar, which is hidden here.
        v.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        handler = new Handler();

        // Without arguments the page falls back to the first page with form id 0.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        ArrayList<FormUtil.FormItem> items = getItemsForStep();
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Read before restoreForm, which uses it as the signal that the adapter is ready.
        formKeys = adapter.getKeys();
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(@NonNull ArrayMap<String, String> form) {
                Log.d("DOSTSFRA-FORM", "Callback!");
                saveForm(form);
                if (getParentFragment() != null && getParentFragment() instanceof DOSTSFRAssessmentFormFragment) {
                    ((DOSTSFRAssessmentFormFragment) getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(@NonNull String key, @Nullable String value) {
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }
        });

        // Runs last, after the callback is attached, so stored values for this form id fill the
        // new fields.
        restoreForm();

        return v;
    }

    @Override
    public void onPause() {
        // Stores whatever is on screen each time the fragment pauses, so values put in by the
        // contact or postcode helpers are also kept.
        super.onPause();
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Builds the fields for the current page; each page ends with one keyless button, labelled
     * Submit on the sign-off page and Next on the others. A page number outside 1 to 6 yields a
     * list holding only that button. Needs the fragment attached because the button label comes
     * from string resources.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        if (step == STEP_FORM_ID) {
            // Date fields use a numeric keyboard.
            items.add(new FormUtil.FormDateItem.Builder("otfra_assessment_date", "Date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormTextItem("otfra_technician_name", "Engineer Name"));
            items.add(new FormUtil.FormTextItem("otfra_technician_oftec_reg_no", "Engineer Reg. No"));
        } else if (step == STEP_ENGINEER_DETAILS) {

            // Both pages with address details put the contact and customer import buttons above
            // the name field; the handlers read the current page to pick which keys to fill.
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            items.add(new FormUtil.FormTextItem("otfra_company_name", "Company Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("otfra_oftec_reg_no", "Company OFTEC Registration Number"));
            items.add(new FormUtil.FormTextItem("otfra_business_address_1", "Business Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("otfra_business_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("otfra_business_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("otfra_business_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("otfra_business_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("otfra_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).setImeType(EditorInfo.IME_ACTION_GO).build());
        } else if (step == STEP_SITE_ADDRESS) {
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            items.add(new FormUtil.FormTextItem("otfra_site_name", "Site Contact Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("otfra_site_address_1", "Site Address Ist Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("otfra_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("otfra_site_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("otfra_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("otfra_site_address_postcode", "Post Code", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("otfra_site_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).setImeType(EditorInfo.IME_ACTION_GO).build());
        } else if (step == STEP_ENVIRONMENTAL_HAZARDS) {

            // Each yes/no question stores "1" for Yes and "0" for No.
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_capacity_2500", "Tank capacity in excess of 2500 litres?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_water", "Tank within 10 metres of controlled water?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_spill_drain", "STank located where spillage could run into an open drain or to a loose-fitting manhole cover?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_bore", "Tank within 50 metres of a borehole or spring?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_spill_water", "Tank over hard ground or hard surfaced ground that could enable spillage run-off to reach controlled water?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_pipe_invisible", "Tank located in a position where the vent pipe outlet is not visible from the fill point?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_dwelling", "Tank supplying heating oil to building other than single-family dwelling?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_zone_1", "Tank located within an England and Wales Source Protection Zone 1?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_other_hazard", "Any other potential hazard individual to the site?").addOption("Yes", "1").addOption("No", "0").build());
            // Details field paired with the preceding yes/no question; its input type is set to
            // numbers.
            items.add(new FormUtil.FormTextItem.Builder("otfra_env_other_hazard_details", "If yes provide details below").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_env_wind", "Tank located in a flood risk area or exposed to high winds?").addOption("Yes", "1").addOption("No", "0").build());

        } else if (step == STEP_FIRE_HAZARDS) {

            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_non_rated", "Oil tank located within 1.8 metres of a non-fire rated building or structure (less than 30 minutes)?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_boundary", "Oil tank located less than 760mm of a no-fire rated boundary (less than 30 minutes)?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_eaves", "Oil tank located within 1.8 metres of non-fire rated eaves?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_opening", "Oil tank located within 1.8 metres of a construction opening in building (window/door)?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_flue", "Oil tank located within 1.8 metres of a flue termination?").addOption("Yes", "1").addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("otfra_fire_base", "Oil tank located on a base which does not extend a minimum of 300mm around all sides of the tank?").addOption("Yes", "1").addOption("No", "0").build());

        } else if (step == STEP_RECIPIENT_SIGN_OFF) {

            items.add(new FormUtil.FormTextItem.Builder("otfra_customer_name", "Customer Name").setImeType(EditorInfo.IME_ACTION_GO).build());
            // The two signature keys here match fileKeys, so saveForm stores them as type 2.
            items.add(new FormUtil.FormSignatureItem("otfra_customer_signature", "Customer Signature"));
            items.add(new FormUtil.FormDateItem.Builder("otfra_customer_signature_date", "Date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormSignatureItem("otfra_technician_signature", "Technician Signature"));

        }

        String next = getString(R.string.next);
        if (step == STEP_RECIPIENT_SIGN_OFF) next = getString(R.string.submit);
        items.add(new FormUtil.FormButtonItem(next));

        return items;
    }

    /**
     * Builds a three-choice radio group in which N/A stores an empty string. saveForm only skips
     * null values, so an N/A answer would still be written.
     */
    private FormUtil.FormItem createYesNoNaItem(String keyName, String label) {
        return new FormUtil.FormRadioGroupItem.Builder(keyName, label).addOption("Yes", "1").addOption("No", "0").addOption("N/A", "").build();
    }

    /**
     * Lists every field key and its label across all six pages, in page order, and hands the text
     * to a share intent. Items without a key, such as buttons, are skipped. Commas inside labels
     * become semicolons so both lines split into the same number of columns. For example, the
     * first page gives "otfra_assessment_date,otfra_technician_name,otfra_technician_oftec_reg_no"
     * and "Date,Engineer Name,Engineer Reg. No".
     */
    private void debugShareKeys() {
        StringBuilder keysStr = new StringBuilder();
        StringBuilder labelsStr = new StringBuilder();
        for (int i = 1; i <= STEP_RECIPIENT_SIGN_OFF; i ++) {
            // This overwrites the fragment's step and leaves it at STEP_RECIPIENT_SIGN_OFF
            // afterwards.
            this.step = i;
            ArrayList<FormUtil.FormItem> items = getItemsForStep();

            for (int x = 0; x < items.size(); x ++) {
                if (items.get(x).getKeyName() != null) {
                    // Adds a separator before every entry except the first, keeping both lines
                    // aligned column by column.
                    if (keysStr.length() > 0) {
                        keysStr.append(",");
                        labelsStr.append(",");
                    }

                    String clean = items.get(x).getLabel() != null ? items.get(x).getLabel().replace(",", ";") : "";
                    keysStr.append(items.get(x).getKeyName());
                    labelsStr.append(clean);
                }
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, keysStr.toString() + "\n\n" + labelsStr.toString());
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Turns the field map into database rows for this form id and writes them in one call. Null
     * values are dropped, while empty strings are kept. For example, otfra_customer_signature
     * becomes a type 2 row and otfra_customer_name a type 1 row.
     */
    private void saveForm(ArrayMap<String, String> form) {
        ArrayList<FormData> formData = new ArrayList<>();
        for (String key : form.keySet()) {
            String value = form.get(key);
            if (value != null) {
                // 1 = plain value, 2 = file (signature)
                int type = 1;
                // A key is marked as a file only if it equals one of the two signature keys
                // exactly.
                for (String k : fileKeys) {
                    if (k.equals(key)) {
                        type = 2;
                        break;
                    }
                }
                formData.add(new FormData(formId, key, value, type));
            }
        }
        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    /**
     * Loads every stored row for the form id and gives it to the adapter, which fills the fields
     * on this page. Any exception is printed and ignored, so a failed load leaves the fields at
     * their defaults rather than crashing the page.
     */
    private void restoreForm() {
        try {
            if (formKeys != null) {
                FormData[] data = ((MainActivity) requireActivity()).getDatabase().getFormData(formId);

                if (adapter != null) {
                    adapter.provideValues(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this to create the page: onCreateView reads back the two argument keys set here.
     */
    public static DOSTSFRAssessmentDynamicFragment newInstance(int formId, int step) {
        Bundle args = new Bundle();

        args.putInt("_formId", formId);
        args.putInt(ARG_STEP, step);

        DOSTSFRAssessmentDynamicFragment frag = new DOSTSFRAssessmentDynamicFragment();
        frag.setArguments(args);

        return frag;
    }

    /**
     * Opens the customer list. When a customer is picked, the name, address and phone go into the
     * fields of the current page; on any other page an empty list is passed. Unlike the contact
     * and postcode helpers, the values are saved to the database straight away.
     */
    private void selectCust() {
        CustomerListFragment custFrag = new CustomerListFragment();
        custFrag.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerID) {
                // Nothing is filled when the database returns no customer for the chosen id.
                Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerID);
                if (customer != null) {
                    ArrayList<FormData> formData = new ArrayList<>();
                    if (step == STEP_ENGINEER_DETAILS) {
                        formData.add(new FormData(formId, "otfra_company_name", customer.getName()));
                        formData.add(new FormData(formId, "otfra_business_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "otfra_business_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "otfra_business_town", customer.getTown()));
                        formData.add(new FormData(formId, "otfra_business_county", customer.getCounty()));
                        formData.add(new FormData(formId, "otfra_business_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "otfra_telephone", customer.getTelephone()));

                    }
                    if (step == STEP_SITE_ADDRESS) {
                        formData.add(new FormData(formId, "otfra_site_name",customer.getName()));
                        formData.add(new FormData(formId, "otfra_site_address_1",customer.getAddress1()));
                        formData.add(new FormData(formId, "otfra_site_address_2",customer.getAddress2()));
                        formData.add(new FormData(formId, "otfra_site_address_town",customer.getTown()));
                        formData.add(new FormData(formId, "otfra_site_address_county",customer.getCounty()));
                        formData.add(new FormData(formId, "otfra_site_address_postcode",customer.getPostcode()));
                        formData.add(new FormData(formId, "otfra_site_telephone",customer.getTelephone()));
                    }

                    adapter.provideValues(formData);
                    // Saves the adapter's full current values, not just the customer fields, so
                    // any other edits on the page are stored too.
                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        Bundle args = new Bundle();
        // Flag telling the customer list it was opened to pick a customer for a form.
        args.putBoolean("_selectCustomerForForm", true);
        custFrag.setArguments(args);
        ((MainActivity) getActivity()).navigate(custFrag, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog. A lookup starts only when the field is not empty.
     */
    private void postcodeLookup() {
        View layout = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = layout.findViewById(R.id.et_postcode);
        AlertDialog.Builder adb = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme);
        adb.setTitle(R.string.customer_postcode_lookup_title).setMessage(R.string.customer_postcode_lookup_message).setView(layout)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!etPostcode.getText().toString().isEmpty()) {
                            doPostcodeLookup(etPostcode.getText().toString());
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs the network lookup on a new thread so the main thread is not blocked, then posts the
     * result back through the handler. A null or unsuccessful response gives an empty list, which
     * shows the "Not Found" dialog.
     */
    private void doPostcodeLookup(final String postcode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addresses = new ArrayList<>();
                AddressLookupResponse resp = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);
                if (resp != null && resp.isSuccess()) {
                    addresses.addAll(resp.getData().getAddresses());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup can finish after the user has left; without this check the
                        // dialogs below would need a detached fragment's activity and child
                        // manager.
                        if (!isAdded()) return;
                        // The array is final so the list click handler can map the chosen index
                        // back to its address string.
                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                        if (addressesArray.length == 0) {
                            ExplodingAlertDialog eadialog = new ExplodingAlertDialog.Builder(getActivity()).setTitle("Not Found").setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build();
                            eadialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder((MainActivity) getActivity());
                            adb.setTitle("Addresses").setItems(addressesArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the postcode the user typed; the address string's
                                    // parts are not used for the postcode field.
                                    parseAddressString(addressesArray[which], postcode);
                                }
                            });
                            adb.create().show();
                        }
                    }
                });
            }
        }).start();
    }

    private void parseAddressString(String addressStr, String postcode) {
        String[] address = addressStr.split(",");
        if (address.length < 2) {
            address = new String[] { address.length == 1 ? address[0] : "", "" };
        }
        ArrayList<FormData> dataSet = new ArrayList<>();
        // A non-empty locality part is prefixed onto the town part
        String thirdFromLast = address.length > 3 ? address[address.length - 3] : null;
        if (thirdFromLast != null) if (thirdFromLast.length() > 1) {
            address[address.length - 2] = thirdFromLast + " ," + address[address.length - 2];
        }
        if (step == STEP_ENGINEER_DETAILS) {
            dataSet.add(new FormData(formId, "otfra_business_address_1", address[0]));
            dataSet.add(new FormData(formId, "otfra_business_address_2", address[1]));
            dataSet.add(new FormData(formId, "otfra_business_town", address[address.length - 2]));
            dataSet.add(new FormData(formId, "otfra_business_county", address[address.length - 1]));
            dataSet.add(new FormData(formId, "otfra_business_postcode", postcode));
        }
        if (step == STEP_SITE_ADDRESS) {
            dataSet.add(new FormData(formId, "otfra_site_address_1", address[0]));
            dataSet.add(new FormData(formId, "otfra_site_address_2", address[1]));
            dataSet.add(new FormData(formId, "otfra_site_address_town", address[address.length - 2]));
            dataSet.add(new FormData(formId, "otfra_site_address_county", address[address.length - 1]));
            dataSet.add(new FormData(formId, "otfra_site_address_postcode", postcode));
        }
        // Only fills the fields on screen; the values reach the database when the page pauses or
        // is submitted.
        adapter.provideValues(dataSet);
    }

    /**
     * Asks the activity for contact read permission and, if granted, opens a contact picker whose
     * choice fills the fields for the current page. Only the first entry of the grant results is
     * checked. A refusal shows a dialog that can open the app's system settings.
     */
    private void importContact() {
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final ContactSelectionDialog csdialog = new ContactSelectionDialog();
                    csdialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(final String personName, String email, final String personPhoneNumber, final String personMobileNumber, final String personAddress1, final String personAddress2, final String personTown, final String personCounty, final String personPostcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + personName);

                            ArrayList<FormData> dataSet = new ArrayList<>();

                            if (step == STEP_ENGINEER_DETAILS) {
                                dataSet.add(new FormData(formId, "otfra_company_name", personName));
                                dataSet.add(new FormData(formId, "otfra_business_address_1", personAddress1));
                                dataSet.add(new FormData(formId, "otfra_business_address_2", personAddress2));
                                dataSet.add(new FormData(formId, "otfra_business_town", personTown));
                                dataSet.add(new FormData(formId, "otfra_business_county", personCounty));
                                dataSet.add(new FormData(formId, "otfra_business_postcode", personPostcode));
                                // A null landline number falls back to the mobile number, which
                                // may itself be null.
                                if (personPhoneNumber != null) {
                                    dataSet.add(new FormData(formId, "otfra_telephone", personPhoneNumber));
                                } else {
                                    dataSet.add(new FormData(formId, "otfra_telephone", personMobileNumber));
                                }
                            }
                            if (step == STEP_SITE_ADDRESS) {
                                dataSet.add(new FormData(formId, "otfra_site_name", personName));
                                dataSet.add(new FormData(formId, "otfra_site_address_1", personAddress1));
                                dataSet.add(new FormData(formId, "otfra_site_address_2", personAddress2));
                                dataSet.add(new FormData(formId, "otfra_site_address_town", personTown));
                                dataSet.add(new FormData(formId, "otfra_site_address_county", personCounty));
                                dataSet.add(new FormData(formId, "otfra_site_address_postcode", personPostcode));
                                if (personPhoneNumber != null) {
                                    dataSet.add(new FormData(formId, "otfra_site_telephone", personPhoneNumber));
                                } else {
                                    dataSet.add(new FormData(formId, "otfra_site_telephone", personMobileNumber));
                                }
                            }

                            // The contact values only go to the adapter; they are saved on pause
                            // or submit, not here.
                            adapter.provideValues(dataSet);
                            csdialog.dismiss();
                        }
                    });
                    csdialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                } else {
                    ExplodingAlertDialog eadialog = new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build();
                    eadialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string, used as this screen's name by
        // the Instabug fragment interface.
        return "biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentDynamicFragment";
    }
}
