/*
 * Shows the appliances attached to one form as a list and lets the user add, open or remove them;
 * opening or adding hands off to a details fragment chosen by form type. On every resume the list
 * is rebuilt from the database. When the form has no appliances yet, it is first seeded from an
 * older form, if an old form id was passed, or else from the appliances stored against the
 * customer and optional site customer. Flags restored from the saved instance state stop that
 * seeding from running again after recreation. The Next button records completion in the form data
 * and forwards the click to the listener found through JobsheetFragment.getListener.
 */
package biz.cyrivia.gasapp.fragment.forms.shared;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRApplianceDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NTCSApplianceDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * Implements InstabugSpannableFragment so that getInstabugName can report a fixed name for this
 * screen.
 */
public class SharedApplianceFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument keys read by onCreateView; the caller also passes "_formId", "_oldFormId",
     * "_customerId" and "_isEdit" as literal keys.
     */
    public static final String ARG_FORM_TYPE = "_FORM_TYPE";
    public static final String ARG_SITE_CUSTOMER_ID = "_SITE_CUSTOMER_ID";
    public static final String BACKSTACK_TAG = "_SharedApplianceFragment";

    /**
     * Keys for the instance state bundle. oldFormId and isCopy have no key, so copy mode never
     * survives recreation.
     */
    private static final String ARGUMENTS_READ_KEY = "_argumentsRead";
    private static final String HAS_BEEN_COPIED_KEY = "_hasBeenCopied";
    private static final String ADDCUSTAPPLIANCES_KEY = "_addcustappls_key";
    private static final String FORMID_KEY = "_formid_key";
    private static final String ISEDIT_KEY = "_isedit_key";


    private Activity mainActivity;
    private Database database;

    private OnFormButtonClickListener mCallback;

    private int formType;
    /**
     * Stays -1 until it is set from the arguments or restored from saved state; it keys every
     * appliance query and the completion row.
     */
    private int formId      = -1;
    /**
     * A value above zero switches on copy mode in onCreateView; getAppliances resets it to -1 once
     * the copy step has run.
     */
    private int oldFormId   = -1;
    private String customerId;
    private String siteCustomerId;
    private boolean isCopy = false;
    private boolean hasBeenCopied = false;
    /**
     * Starts true and is cleared by copy mode, by edit mode, by hasBeenCopied, or once customer
     * appliances have been seeded into an empty form.
     */
    private boolean addCustomerAppliances = true;

    private boolean argumentsRead = false;

    private boolean isEdit = false;

    private LinearLayout llAppliances;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainActivity = getActivity();
        database = ((MainActivity) mainActivity).getDatabase();

        // formType, customerId and siteCustomerId have no saved-state keys, so after recreation
        // they are read again straight from the arguments.
        if (savedInstanceState != null) {
            argumentsRead = savedInstanceState.getBoolean(ARGUMENTS_READ_KEY);
            if (getArguments() != null) {
                formType = getArguments().getInt(ARG_FORM_TYPE);
                customerId = getArguments().getString("_customerId");
                siteCustomerId = getArguments().getString(ARG_SITE_CUSTOMER_ID);
            }

            hasBeenCopied = savedInstanceState.getBoolean(HAS_BEEN_COPIED_KEY);
            formId = savedInstanceState.getInt(FORMID_KEY);
            isEdit = savedInstanceState.getBoolean(ISEDIT_KEY);
            addCustomerAppliances = savedInstanceState.getBoolean(ADDCUSTAPPLIANCES_KEY);
        }

        // The form id and edit flag are read from the arguments only once. After recreation the restored state wins, so the default
        // arguments cannot overwrite a form id or edit flag saved in the bundle.
        if (getArguments() != null && !argumentsRead) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
            siteCustomerId = getArguments().getString(ARG_SITE_CUSTOMER_ID, siteCustomerId);
            formType = getArguments().getInt(ARG_FORM_TYPE); // Zero is also valid value, so no default

            isEdit = getArguments().getBoolean("_isEdit", isEdit);

            argumentsRead = true;
        }

        // Example: arguments carrying "_oldFormId" 12 set isCopy and block customer seeding. After
        // recreation argumentsRead is restored as true, so oldFormId stays -1 and copy mode is not
        // entered again.
        if (oldFormId > 0) {
            addCustomerAppliances = false;
            isCopy = true;
        }

        // A form that was already copied, or is opened for editing, keeps its own appliances and
        // is never seeded from the customer.
        if (hasBeenCopied || isEdit) {
            addCustomerAppliances = false;
        }

        View main = inflater.inflate(R.layout.fragment_form_dlgsr_appliances, container, false);

        // The fragment starts hidden; the toolbar title is set only when the hint later turns
        // true, or in onResume if it is visible by then.
        setUserVisibleHint(false);

        // The listener can be null, which is why the Next handler checks it before calling.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        llAppliances = main.findViewById(R.id.llAppliances);

        // -1 marks a new appliance, so moveToDetails leaves "_formApplianceId" out of the bundle.
        main.findViewById(R.id.btnAdd).setOnClickListener(view -> moveToDetails(-1, -1));

        // Next button: requires at least one appliance, then marks the appliance details as complete
        main.findViewById(R.id.btnNext).setOnClickListener(view -> {
            if(llAppliances.getChildCount() == 0) {
                Snackbar.make(getView(), "Please add at least one appliance", Snackbar.LENGTH_LONG).show();
            } else {
                ((MainActivity)getActivity()).getDatabase().addFormData(new FormData(formId, "_APPLIANCE_DETAILS_COMPLETE", "1"));
                // The same "_formDataChanged" preference is raised in onPause and after each
                // appliance copy.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
                if(mCallback != null) {
                    mCallback.onFormButtonClick(view);
                }
            }
        });

        return main;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only these five values are saved; the other fields come back from the arguments or keep
        // their defaults.
        savedInstanceState.putBoolean(ARGUMENTS_READ_KEY, argumentsRead);
        savedInstanceState.putBoolean(HAS_BEEN_COPIED_KEY, hasBeenCopied);
        savedInstanceState.putBoolean(ISEDIT_KEY, isEdit);
        savedInstanceState.putInt(FORMID_KEY, formId);
        savedInstanceState.putBoolean(ADDCUSTAPPLIANCES_KEY, addCustomerAppliances);
    }

    @Override
    public void onResume () {
        super.onResume();

        Log.d("FORM", "Getting appliances...");

        // Rebuilding on each resume makes changes saved in a details fragment show when the user
        // navigates back.
        getAppliances();

        if (getUserVisibleHint()) {
            setToolbarTitle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            setToolbarTitle();
        }
    }

    private void setToolbarTitle() {
        if (!isAdded()) return; // Prevent potential Fragment not attached exception

        Fragment parentFrag = getParentFragment();

        // Only these four parent types receive a title; under any other parent the toolbar is left
        // as it is.
        if (parentFrag instanceof GIRFragment) {
            ((GIRFragment)parentFrag).setToolbarTitle(getString(R.string.app_title));
        } else if (parentFrag instanceof DLGSRFragment) {
            ((DLGSRFragment)parentFrag).setToolbarTitle(getString(R.string.app_title));
        } else if (parentFrag instanceof LeisureIndustryLGSRFragment) {
            ((LeisureIndustryLGSRFragment)parentFrag).setToolbarTitle(getString(R.string.app_title));
        } else if (parentFrag instanceof NotToCurrentStandardsFragment) {
            ((NotToCurrentStandardsFragment)parentFrag).setToolbarTitle(getString(R.string.app_title));
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void getAppliances() {
        // Views are cleared first so the rebuild does not duplicate rows, and so the row numbering
        // in generateApplianceItem starts again from 1.
        llAppliances.removeAllViews();

        ArrayList<FormAppliance> formAppliances = database.getFormAppliances(formId);

        // Appliances are copied only into a form that is still empty, so returning to this screen
        // never adds a second set.
        if (isCopy) {
            FormAppliance newAppl;

            if (formAppliances.size() == 0) {
                ArrayList<FormAppliance> oldFormAppliances = database.getFormAppliances(oldFormId);

                for (FormAppliance oldFormAppliance : oldFormAppliances) {
                    newAppl = new FormAppliance(formId, oldFormAppliance.getName());
                    copyFormAppliances(database.createFormAppliance(newAppl), oldFormAppliance.getId());
                }
            }

            // These resets run even when nothing was copied, so copy mode runs at most once per
            // fragment instance.
            isCopy = false;
            hasBeenCopied = true;
            oldFormId = -1;

        } else if (addCustomerAppliances && customerId != null) {
            if (formAppliances.size() == 0) {
                FormAppliance newAppl;
                ArrayList<FormAppliance> oldFormAppliances = database.getFormAppliances(customerId);

                if (siteCustomerId != null) {
                    oldFormAppliances.addAll(database.getFormAppliances(siteCustomerId));
                }

                for (FormAppliance oldFormAppliance : oldFormAppliances) {
                    newAppl = new FormAppliance(formId, oldFormAppliance.getName());
                    copyFormAppliances(database.createFormAppliance(newAppl), oldFormAppliance.getId());
                }
                addCustomerAppliances = false;
            }
        }

        // Queried again so that rows just created by copying are included in the list.
        formAppliances = database.getFormAppliances(formId); // All = (copied from database +) new

        for (int a = 0; a < formAppliances.size(); a++) {
            FormAppliance appliance = formAppliances.get(a);
            llAppliances.addView(generateApplianceItem(appliance.getId(), -1, appliance.getName()));
        }
    }

    /**
     * Copies six descriptive values from appliance copyId onto the new appliance newId and writes
     * them in one batch. A missing value is stored as an empty string. Serial and flue type are
     * read from the current tags only, with no LGSR fallback.
     */
    private void copyFormAppliances(int newId, int copyId) {
        ArrayList<FormApplianceData> tempAppFormData = new ArrayList<FormApplianceData>();
        // Prefer the current appliance tags, falling back to the LGSR appliance tags
        String location = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_location), "");
        location = location.isEmpty() ? database.getFormApplianceData(copyId, getString(R.string.text_tag_lgsr_appliance_location), "") : location;
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_location), location));

        String type = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_type), "");
        type = type.isEmpty() ? database.getFormApplianceData(copyId, getString(R.string.text_tag_lgsr_appliance_type), "") : type;
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_type), type));

        String make = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_make), "");
        make = make.isEmpty() ? database.getFormApplianceData(copyId, getString(R.string.text_tag_lgsr_appliance_make), "") : make;
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_make), make));

        String model = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_model), "");
        model = model.isEmpty() ? database.getFormApplianceData(copyId, getString(R.string.text_tag_lgsr_appliance_model), "") : model;
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_model), model));

        String serial  = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_serial), "");
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_serial), serial));

        String flueType = database.getFormApplianceData(copyId, getString(R.string.text_tag_appliance_flue_type), "");
        tempAppFormData.add(new FormApplianceData(newId, getString(R.string.text_tag_appliance_flue_type), flueType));

        // One batched write per appliance, instead of one write per field.
        database.addFormApplianceData(tempAppFormData);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * A row click passes the appliance's id and oldApplianceId; the Add button passes -1 for both.
     */
    private void moveToDetails(int applianceId, int oldApplianceId) {

        Bundle bundle;
        Fragment frag;

        bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt("_formOldApplianceId", oldApplianceId);
        bundle.putInt("_formType", formType);
        bundle.putString("_customerId", customerId);

        // Only a real appliance id is passed on; without the key the details fragment gets no
        // appliance to load.
        if (applianceId >= 0) {
            bundle.putInt("_formApplianceId", applianceId);
        }

        // Form type 4 uses the GIR details, 7 the NTCS details, all others the LGSR details
        switch (formType) {
            case Form.FORM_TYPE_GIR:
                frag = new GIRApplianceDetailsFragment();
                break;
            case Form.FORM_TYPE_NTCS:
                frag = new NTCSApplianceDetailsFragment();
                break;
            default:
                frag = new LGSRApplianceDetailsFragment();
        }

        // Every details screen is pushed under the same back-stack tag.
        frag.setArguments(bundle);

        ((MainActivity)getActivity()).navigate(frag, BACKSTACK_TAG);
    }

    /**
     * Builds one list row. The number shown is the current child count plus one, so it matches the
     * row's position only if rows are added in order after removeAllViews.
     */
    private View generateApplianceItem(final int applianceId, final int oldApplianceId, String name) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_appliance_item, llAppliances, false);

        ((TextView)view.findViewById(R.id.tvCount)).setText(String.valueOf(llAppliances.getChildCount() + 1));
        ((TextView)view.findViewById(R.id.tvTitle)).setText(name);

        // The row removed is the delete button's direct parent, so the button must stay a direct
        // child of the row's root view in the layout.
        final View deleteButton = view.findViewById(R.id.ibDelete);
        deleteButton.setOnClickListener(v -> new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.form_dlgsr_remove_appliance))
                .setMessage(getString(R.string.form_dlgsr_remove_appliance_description))
                .setPositive(getString(R.string.generic_remove), (dialog, which) -> {
                    dialog.dismiss();

                    // Animates the list change; rows still on screen keep their old numbers until
                    // the next rebuild on resume.
                    TransitionManager.beginDelayedTransition(llAppliances);
                    llAppliances.removeView((View) deleteButton.getParent());

                    ((MainActivity) getActivity()).getDatabase().removeFormAppliance(applianceId);

                }).setNegative(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss())
                .build()
                .show(getChildFragmentManager(), "_REMOVEPROMPT"));

        // Tapping anywhere else on the row opens that appliance in the details fragment for this
        // form type.
        view.setOnClickListener(v -> moveToDetails(applianceId, oldApplianceId));

        return view;
    }

    @Override
    public String getInstabugName() {
        // A fixed string is returned, so renaming the class does not change the name reported to
        // Instabug.
        return "biz.cyrivia.gasapp.fragment.forms.shared.SharedApplianceFragment";
    }
}
