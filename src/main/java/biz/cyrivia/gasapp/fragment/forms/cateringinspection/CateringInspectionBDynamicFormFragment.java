/*
 * Builds one of six steps of a catering inspection form as a list of FormUtil items, shows them in
 * a DynamicFormAdapter, and saves their values in the activity's Database under the form id. The
 * step and form id arrive as arguments, normally set by newInstance. After the adapter is created,
 * restoreForm loads every stored value for the form into it. Values are saved on each pause and
 * when the step's button submits, after which a CateringInspectionBFormFragment parent is asked to
 * move to the next step. Keys listed in fileKeys are stored with the file type and all others as
 * strings.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class CateringInspectionBDynamicFormFragment extends Fragment implements InstabugSpannableFragment {

    public static final String ARG_STEP = "_step";

    /**
     * Step numbers run 1 to 6 with no gaps; debugShareKeys loops from 1 to STEP_DECLARATION and
     * depends on that.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_APPLIANCE_RECORD = 2;
    public static final int STEP_ADDITIONAL_WORKS = 3;
    public static final int STEP_COMMENTS = 4;
    public static final int STEP_RISK = 5;
    public static final int STEP_DECLARATION = 6;

    /**
     * Key suffixes run from 1 to these counts. The appliance step adds a heading and 15 fields per
     * appliance, so 15 appliances give 240 items plus the button, 241 in all.
     */
    private final int NUM_APPLIANCES = 15;
    private final int NUM_ADDITIONAL_WORKS = 5;

    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    private FormUtil.DynamicFormAdapter adapter;

    private int formId;
    /**
     * Keeps STEP_FORM_ID only when there are no arguments at all.
     */
    private int step = STEP_FORM_ID;
    private String[] formKeys = null;

    /**
     * The signature item's key is listed here, so saveForm stores it as TYPE_FILE rather than
     * TYPE_STRING.
     */
    private final String[] fileKeys = new String[]{"ci_b_declaration_engineer_signature"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        rvItems = v.findViewById(R.id.rvItems);
        v.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // If arguments exist but lack a key, getInt returns 0; step 0 matches no branch in
        // getItemsForStep, so the list then holds only the button.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        // getItemsForStep calls getString, so it needs the fragment attached, which holds during
        // onCreateView.
        ArrayList<FormUtil.FormItem> items = getItemsForStep();
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // restoreForm loads values only when this is non-null, so the adapter must exist before it
        // is called.
        formKeys = adapter.getKeys();

        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> formData) {
                Log.d("CI-B-FORM", "Callback!");
                saveForm(formData);

                // The instanceof test is also false for a null parent; any other parent gets saved
                // data but no step change.
                if (getParentFragment() != null && getParentFragment() instanceof CateringInspectionBFormFragment)
                    ((CateringInspectionBFormFragment)getParentFragment()).moveToNext();
            }

            @Override
            public void onFieldUpdate(String key, String value) {
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }
        });

        // Loads after the callback is set, so the adapter starts with every stored value for this
        // form id.
        restoreForm();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever the fields hold now, so edits survive even if the button is never
        // pressed.
        saveForm(adapter.getCurrentValues());
    }

    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        //set fields
        if (step == STEP_FORM_ID) {
            // This date uses the same key as the date on the declaration step, so both steps read
            // and write one stored value.
            items.add(
                    new FormUtil.FormDateItem.Builder("ci_b_declaration_engineer_signature_date", "Date")
                            .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                            .build()
            );

            items.add(new FormUtil.FormTextItem("formId_ref", "Ref",""));

        } else if (step == STEP_APPLIANCE_RECORD) {
            //go through and add each appliance
            for (int applianceNumber = 1; applianceNumber <= NUM_APPLIANCES; applianceNumber++) {
                // Keys carry the appliance number, e.g. appliance 3 gives "ci_b_appliance_type_3",
                // so each appliance has its own stored values.
                items.add(new FormUtil.FormHeadingItem("Appliance " + applianceNumber));

                items.add(
                        new FormUtil.FormTextItem("ci_b_appliance_type_" + applianceNumber,
                                "Appliance Type")
                );
                items.add(
                        new FormUtil.FormTextItem("ci_b_appliance_make_" + applianceNumber,
                                "Appliance Make")
                );
                items.add(
                        new FormUtil.FormTextItem("ci_b_appliance_model_" + applianceNumber,
                                "Appliance Model")
                );
                items.add(
                        new FormUtil.FormTextItem("ci_b_appliance_serial_no_" + applianceNumber,
                                "Appliance Serial Number (if required)")
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_manufacturers_instructions_available_" + applianceNumber, "Manufacturer's instructions available")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );
                // Pressure and heat input use the general text input class rather than a numeric
                // one, so any text can be entered.
                items.add(
                        new FormUtil.FormTextItem.Builder("ci_b_appliance_operating_pressure_" + applianceNumber, "Operating pressure (m/bar)")
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .build()
                );

                items.add(
                        new FormUtil.FormTextItem.Builder("ci_b_appliance_heat_input_" + applianceNumber, "Heat input (kW)")
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                                .build()
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_fsd_fitted_all_burners_" + applianceNumber, "FSD fitted to all burners")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );

                items.add(
                        createYesNoNaItem("ci_b_appliance_safety_devices_operating_correctly_" + applianceNumber, "All appliance safety devices (including FSDs) operating correctly")
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_adequate_ventilation_arrangements_" + applianceNumber, "Adequate ventilation arrangements")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_adequate_flueing_extract_arrangement_" + applianceNumber, "Adequate flueing/extract arrangement")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_gas_isolation_valve_fitted_" + applianceNumber, "Appliance Gas Isolation valve or self-sealing plug and socket fitted")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );

                items.add(
                        createYesNoNaItem("ci_b_appliance_appropriate_gas_hose_fitted_correctly_" + applianceNumber, "Movable appliances fitted with appropriate gas hose with restraint fitted correctly")
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_pipework_gas_tight_" + applianceNumber, "Appliance pipework gas tight?")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_appliance_safe_to_use_" + applianceNumber, "Appliance safe to use?")
                                .addOption("Yes", "1")
                                .addOption("No", "0")
                                .build()
                );
            }

        } else if (step == STEP_ADDITIONAL_WORKS) {
            // Five groups, each a heading, a multiline description and a choice stored as "1" for
            // Essential or "2" for Recommended.
            for (int workNumber = 1; workNumber <= NUM_ADDITIONAL_WORKS; workNumber++) {
                //heading
                items.add(new FormUtil.FormHeadingItem("Appliance " + workNumber));

                //description
                items.add(new FormUtil.FormTextItem.Builder("ci_b_additional_work_description_" + workNumber, "Additional work description")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE)
                        .build());

                items.add(
                        new FormUtil.FormRadioGroupItem.Builder("ci_b_additional_work_essential_or_recommended_" + workNumber, "Additional work essential or recommended?")
                                .addOption("Essential", "1")
                                .addOption("Recommended", "2")
                                .build()
                );
            }
        } else if (step == STEP_COMMENTS) {
            // comments
            items.add(new FormUtil.FormTextItem.Builder("ci_b_other_comments", "Other comments")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_RISK) {
            // The risk step holds one yes/no/N/A question plus the button.
            items.add(
                    createYesNoNaItem("ci_b_risk_assessment_applied", "Has risk assessment in accordance with IGEM/UP/19 been applied?")
            );
        } else if (step == STEP_DECLARATION) {
            items.add(
                    new FormUtil.FormDateItem.Builder("ci_b_declaration_engineer_signature_date", "Date")
                            .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                            .build()
            );

            // Its key matches fileKeys, so its value is saved as TYPE_FILE.
            items.add(
                    new FormUtil.FormSignatureItem("ci_b_declaration_engineer_signature", "Engineer Signature")

            );
        }

        //add next button
        String buttonText = getString(R.string.next);

        // Only the last step shows Submit; every other step, including an unknown one, shows Next.
        if (this.step == STEP_DECLARATION)
            buttonText = getString(R.string.submit);

        items.add(new FormUtil.FormButtonItem(buttonText));
        return items;
    }

    /**
     * Stores Yes as "1", No as "0" and N/A as an empty string; saveForm skips only nulls, so N/A
     * is saved.
     */
    private FormUtil.FormItem createYesNoNaItem(String key, String label) {
        return new FormUtil.FormRadioGroupItem.Builder(key, label)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();
    }

    /**
     * Rebuilds the items of all six steps and joins their keys and labels into two comma-separated
     * lines, sent as plain text through an ACTION_SEND intent. It overwrites the step field,
     * leaving it at STEP_DECLARATION when done.
     */
    private void debugShareKeys() {
        StringBuilder keys = new StringBuilder();
        StringBuilder labels = new StringBuilder();

        for (int step = 1; step <= STEP_DECLARATION; step++) {
            this.step = step;
            ArrayList<FormUtil.FormItem> items = getItemsForStep();

            for (int i = 0; i < items.size(); i++) {
                String label = "";
                // Items with a null key are skipped in both lines, so each label stays aligned
                // with its key.
                if (items.get(i).getKeyName() != null) {
                    if (keys.length() > 0) {
                        keys.append(",");
                        labels.append(",");
                    }

                    if (items.get(i).getLabel() != null)
                        label = items.get(i).getLabel().replace(",", ";");

                    keys.append(items.get(i).getKeyName());
                    labels.append(label);
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = keys.toString() + "\n\n" + labels.toString();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Gives the display name of a step, or an empty string for any number outside 1 to 6.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_APPLIANCE_RECORD:
                return "Appliances";
            case STEP_ADDITIONAL_WORKS:
                return "Additional Works";
            case STEP_COMMENTS:
                return "Comments";
            case STEP_RISK:
                return "Risk Analysis";
            case STEP_DECLARATION:
                return "Sign Off";
            default:
                return "";
        }
    }

    /**
     * Turns each non-null entry into a FormData for this form id and writes the list with one
     * addFormData call. Empty strings are kept, so an N/A answer is stored as "".
     */
    private void saveForm(ArrayMap<String, String> formData) {
        ArrayList<FormData> saveData = new ArrayList<>();

        for (String key : formData.keySet()) {
            String value = formData.get(key);
            if (value != null) {
                int type = FormData.TYPE_STRING;

                // A key is a file only if it equals an entry in fileKeys; otherwise it keeps
                // TYPE_STRING.
                for (String fileKey : fileKeys) {
                    if (fileKey.equals(key)) {
                        type = FormData.TYPE_FILE;
                        break;
                    }
                }

                saveData.add(
                        new FormData(formId, key, value, type)
                );
            }
        }

        // The host must be a MainActivity, or this cast throws.
        Database db = ((MainActivity) requireActivity()).getDatabase();
        db.addFormData(saveData);
    }

    /**
     * Pulls every stored value for formId and gives it to the adapter. Any exception is caught and
     * printed, so a failed load leaves the fields unfilled instead of stopping view creation.
     */
    private void restoreForm() {
        try {
            if (formKeys != null) {
                Database db = ((MainActivity) requireActivity()).getDatabase();
                FormData[] valuesData = db.getFormData(formId);

                if (adapter != null)
                    adapter.provideValues(valuesData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts both arguments that onCreateView reads, so fragments built this way never fall back to
     * step 0.
     */
    public static CateringInspectionBDynamicFormFragment newInstance(int formId, int step) {
        Bundle bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt(ARG_STEP, step);

        CateringInspectionBDynamicFormFragment f = new CateringInspectionBDynamicFormFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBDynamicFormFragment";
    }
}
