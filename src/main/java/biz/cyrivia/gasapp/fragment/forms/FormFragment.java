/*
 * Shows a scrolling menu of form types and creates a new form record when a row is tapped.
 * onCreateView builds the row list once and binds it to FormTypeAdapter. The adapter's click
 * handler passes the row's type id and premium flag to createNewForm. createNewForm applies the
 * premium and free-allowance checks, using the formAllowance and allowFormCreation values that
 * onResume's allowance callback refreshes. It then inserts a Form into the database and opens the
 * matching editor fragment, or CustomerFragment when no customer id was supplied in the arguments.
 * For jobsheet, gas warning and MSR forms, a customer with several appliances first gets a picker
 * that stores the chosen appliance index on the customer.
 */
package biz.cyrivia.gasapp.fragment.forms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFormFragment;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFormFragment;
import biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
import biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRFragment;
import biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceNoticeFormFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord.MCVTSRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord.NonDomLFSCApplianceServiceInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport.OFICRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFormFragment;
import biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class FormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * View type codes returned by getItemType on the two ListItem subclasses; FormTypeAdapter
     * switches on them to choose a layout and holder, so any new kind of row needs its own
     * distinct code here.
     */
    private static final int TYPE_FORM = 1;
    private static final int TYPE_SUBHEADING = 2;
    /**
     * Bundle keys shared with other fragments; this class reads only ARG_CUSTOMER_ID and
     * ARG_FORM_ALLOWANCE from its own arguments, and writes ARG_FORM_ID, ARG_CUSTOMER_ID,
     * ARG_FORM_TYPE_ID and ARG_ORIGIN_TAG into the arguments of the fragment it opens.
     */
    public static final String ARG_FORM_ID = "_formId";
    public static final String ARG_CUSTOMER_ID = "_customerId";
    public static final String ARG_ORIGIN_TAG = "_originTag";
    public static final String ARG_IS_EDIT = "_isEdit";
    public static final String ARG_FORM_ALLOWANCE = "_formAllowance";
    public static final String ARG_OLD_FORM_ID = "_oldFormId";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_FORM_TYPE_ID = "_type_formId";
    /**
     * Passed to MainActivity.navigate for every fragment opened from this menu, and also stored as
     * ARG_ORIGIN_TAG in that fragment's arguments.
     */
    public static final String BACKSTACK_TAG = "formFragment";
    public static final String PREF_FORM_DATA_CHANGED = "_formDataChanged";

    private MainActivity mainActivity;
    private Database database;
    private FormTypeAdapter adapter;
    /**
     * Menu rows in display order, mixing FormTypeItem and SubheadingItem; the adapter indexes this
     * list directly, so an item's position here is its position on screen.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private FrameLayout flLoading;
    private TextView tvCreateFormTitle;
    private LinearLayoutManager layoutManager;
    /**
     * True only when the inflated layout contains flSubcontent; goToFragment uses it to choose
     * between a child transaction into that frame and MainActivity navigation.
     */
    private boolean showingSubcontent = false;
    /**
     * Stays null unless supplied in arguments; while null, createNewForm creates a form with no
     * customer and opens CustomerFragment instead of a form editor.
     */
    private String customerId;
    /**
     * Set from the argument or from the allowance callback; a value of -1 makes createNewForm skip
     * the upgrade check for premium rows, and updateFormAllowanceUI only displays values of zero
     * or more.
     */
    private int formAllowance = 0;
    /**
     * Cleared only by the allowance callback when remaining is zero or less; while it is false and
     * the user is not premium, createNewForm shows the limit dialog instead of creating a form.
     */
    private boolean allowFormCreation = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);
        flLoading = view.findViewById(R.id.flLoading);
        tvCreateFormTitle = view.findViewById(R.id.tv_create_form_title);

        // Checked on every view creation because whether flSubcontent exists depends on which
        // layout was inflated.
        showingSubcontent = view.findViewById(R.id.flSubcontent) != null;
        if (getArguments() != null) {
            // The current customerId is the default, so a missing key keeps a value the retained
            // instance already holds instead of clearing it to null.
            customerId = getArguments().getString(ARG_CUSTOMER_ID, customerId);
            // The label is updated here only when the caller supplied an allowance; otherwise it
            // keeps the layout's text until the allowance callback in onResume arrives.
            if (getArguments().containsKey(ARG_FORM_ALLOWANCE)) {
                formAllowance = getArguments().getInt(ARG_FORM_ALLOWANCE);
                updateFormAllowanceUI();
            }
        }
        // The rows are built only while the list is empty; because setRetainInstance(true) keeps
        // this field across recreation, a recreated view reuses the rows instead of adding them
        // again.
        if (items.size() == 0)
            generateFormTypes();

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // A new adapter and layout manager are made each time because the RecyclerView is newly
        // inflated; both read the same shared items list.
        adapter = new FormTypeAdapter();
        layoutManager = new LinearLayoutManager(requireContext());
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // Keeps this instance, and with it items, customerId, formAllowance and allowFormCreation,
        // when the activity is recreated.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-premium users get their allowance refreshed on every resume; for premium users this
        // is skipped, so allowFormCreation keeps its last value, which starts as true.
        if (!PremiumUpgradeUtil.checkPremium(((MainActivity)requireActivity()))) {
            PremiumUpgradeUtil.checkAllowance(((MainActivity)requireActivity()), "form", new PremiumUpgradeUtil.AllowanceCallback() {
                @Override
                public void onAllowanceCallback(String featureKey, int allowance, int remaining) {
                    // The callback sets both fields; for example, allowance 5 with remaining 0
                    // makes the title show 5 and blocks the next form creation for a non-premium
                    // user.
                    formAllowance = allowance;
                    allowFormCreation = remaining > 0;
                    updateFormAllowanceUI();
                }
            });
        }
    }

    private void updateFormAllowanceUI() {
        // Premium users keep the layout's default title; for other users a negative allowance,
        // such as -1, also leaves the title unchanged.
        if (!PremiumUpgradeUtil.checkPremium(((MainActivity)requireActivity()))) {
            if (formAllowance >= 0) {
                tvCreateFormTitle.setText(getString(R.string.office_create_form_non_premium, formAllowance));
            }
        }
    }

    /**
     * Clears items and rebuilds them in menu order: twelve standard forms, then a subheading and
     * six premium commercial forms, then a subheading and eight premium oil forms.
     */
    private void generateFormTypes() {
        items.clear();
        items.add(new FormTypeItem(Form.FORM_TYPE_JOBSHEET, getString(R.string.form_jobsheet), R.drawable.ic_jobsheet));
        items.add(new FormTypeItem(Form.FORM_TYPE_DLGSR, getString(R.string.forms_domestic_landlord), R.drawable.ic_domestic_landlord));
        items.add(new FormTypeItem(Form.FORM_TYPE_GWAN, getString(R.string.forms_gas_warning), R.drawable.ic_gas_warning));
        items.add(new FormTypeItem(Form.FORM_TYPE_GIR, getString(R.string.forms_gas_inspection_record), R.drawable.ic_gas_inspection_record));
        items.add(new FormTypeItem(Form.FORM_TYPE_LILGSR, getString(R.string.forms_leisure_industry_lgsr), R.drawable.ic_lgsr));
        items.add(new FormTypeItem(Form.FORM_TYPE_HOT, getString(R.string.forms_hot_water), R.drawable.ic_hot_water_cylinder_checklist));
        items.add(new FormTypeItem(Form.FORM_TYPE_LRA, getString(R.string.form_default_title_lra), R.drawable.ic_legionella));
        items.add(new FormTypeItem(Form.FORM_TYPE_NTCS, getString(R.string.form_default_title_ntcs), R.drawable.ic_not_up_to_current_standards));
        items.add(new FormTypeItem(Form.FORM_TYPE_MSR, getString(R.string.form_default_title_msr), R.drawable.ic_service_maintenance_record));
        items.add(new FormTypeItem(Form.FORM_POWERFLUSHING, getString(R.string.powerflushing_checklist), R.drawable.record));
        items.add(new FormTypeItem(Form.FORM_SYSTEM_FLUSHING, getString(R.string.system_flushing_certificate), R.drawable.ic_certificate));
        items.add(new FormTypeItem(Form.FORM_LETTERHEAD, getString(R.string.letterhead), R.drawable.record));

        // Every row after this heading uses the four-argument constructor with isPremium true,
        // which makes createNewForm apply the upgrade check to it.
        items.add(new SubheadingItem(getString(R.string.forms_heading_commercial_forms_premium)));
        items.add(new FormTypeItem(Form.COMMERCIAL_FORM_CATERING_A, getString(R.string.commercial_catering_a), R.drawable.record,true));
        items.add(new FormTypeItem(Form.COMMERCIAL_FORM_CATERING_B, getString(R.string.commercial_catering_b), R.drawable.record, true));
        items.add(new FormTypeItem(Form.COMMERCIAL_FORM_GAS_TESTING, getString(R.string.commercial_gas_testing_purging), R.drawable.record, true));
        items.add(new FormTypeItem(Form.COMMERCIAL_FORM_NDIR, getString(R.string.commercial_non_domestic_inspection), R.drawable.record, true));
        items.add(new FormTypeItem(Form.COMMERCIAL_FORM_PLSR, getString(R.string.commercial_plant_commissioning_record), R.drawable.record, true));
        items.add(new FormTypeItem(Form.MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD, getString(R.string.mobile_catering_vehicle_service_record), R.drawable.record, true));


        items.add(new SubheadingItem(getString(R.string.forms_heading_oil_forms_premium)));
        items.add(new FormTypeItem(Form.OIL_SINGLE_COMBUSTION_INSPECTION, getString(R.string.oil_fired_single_combustion_inspection), R.drawable.record, true));
        items.add(new FormTypeItem(Form.OIL_SUPPLY_INSPECTION, getString(R.string.oil_storage_supply_inspection), R.drawable.record, true));
        items.add(new FormTypeItem(Form.OIL_FIRED_PRESSURE_JET, getString(R.string.oil_fired_pressure_jet), R.drawable.record,true));
        items.add(new FormTypeItem(Form.OIL_FIRING_SERVICING_COMMISSIONING, getString(R.string.oil_firing_servicing_commissioning), R.drawable.record, true));
        items.add(new FormTypeItem(Form.OIL_FIRING_WARNING_ADVICE, getString(R.string.oil_firing_warning_advice), R.drawable.record,true));
        items.add(new FormTypeItem(Form.OIL_STORAGE_RISK_ASSESSMENT, getString(R.string.oil_storage_risk_assessment), R.drawable.record,true));
        items.add(new FormTypeItem(Form.DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT, getString(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment), R.drawable.record,true));
        items.add(new FormTypeItem(Form.OIL_FIRING_INSTALLATION_COMPLETION_REPORT, getString(R.string.oil_firing_installation_completion_report), R.drawable.record,true));

    }

    /**
     * Applies three steps in order: the upgrade check for premium rows, the free-allowance check
     * for non-premium users, then the database insert. Either of the first two can return early
     * before any form is created.
     */
    private void createNewForm(int formTypeId, boolean isPremium) {
        // Because of short-circuit evaluation, checkUpgradeWithDialog runs only for premium rows
        // while formAllowance is not -1, and a false result from it ends the method before the
        // allowance check.
        if (isPremium && (formAllowance != -1) && !PremiumUpgradeUtil.checkUpgradeWithDialog(((MainActivity)getActivity()), this, "_MainFragment")) {
            Log.d("FORM_FRAG", "return premium");
            return;
        }
        // Reached by standard rows and by premium rows that passed the upgrade check; a
        // non-premium user whose last allowance callback reported no remaining forms gets the
        // limit dialog instead of a new form.
        if (!PremiumUpgradeUtil.checkPremium(((MainActivity)requireActivity())) && !allowFormCreation) {
            new ExplodingAlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(getString(R.string.office_free_form_limit_reached))
                    .setNegative(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Runs when the limit dialog is dismissed, so the upgrade prompt
                            // follows that dialog instead of appearing at the same time.
                            PremiumUpgradeUtil.checkUpgradeWithDialog(((MainActivity)requireActivity()),FormFragment.this, "PREMIUM_UPSELL");
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
            // Nothing is written to the database on this path; the user stays on the menu.
            return;
        }
        // When a customer is known, the form is created already linked to that customer and an
        // editor opens directly.
        if (customerId != null) {
            Form form = new Form(formTypeId, customerId);
            // The cast result is used as the new row id; a value of zero or less is treated as a
            // failed insert, so nothing opens and only an error is logged.
            int formId = (int) database.createForm(form);
            if (formId > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(ARG_FORM_ID, formId);
                bundle.putString(ARG_CUSTOMER_ID, customerId);
                Fragment fragment;
                Log.d("FORM_FRAG", "formtypeId before switch: " + formTypeId);
                // Ids without a case here fall through to the default and open a JobsheetFragment.
                switch (formTypeId) {
                    case Form.FORM_TYPE_JOBSHEET:
                        fragment = new JobsheetFragment();
                        break;
                    case Form.FORM_TYPE_DLGSR:
                        fragment = new DLGSRFragment();
                        break;
                    case Form.FORM_TYPE_GWAN:
                        fragment = new GasWarningFragment();
                        break;
                    case Form.FORM_TYPE_GIR:
                        fragment = new GIRFragment();
                        break;
                    case Form.FORM_TYPE_LILGSR:
                        fragment = new LeisureIndustryLGSRFragment();
                        break;
                    case Form.FORM_TYPE_LRA:
                        fragment = new LegionellaRiskAssessmentFragment();
                        break;
                    case Form.FORM_TYPE_NTCS:
                        fragment = new NotToCurrentStandardsFragment();
                        break;
                    case Form.FORM_TYPE_MSR:
                        fragment = new MaintenanceServiceRecord();
                        break;
                    case Form.FORM_TYPE_HOT:
                        fragment = new HotWaterCylinderFragment();
                        break;
                    case Form.FORM_POWERFLUSHING:
                        fragment = new PowerFlushingFragment();
                        break;
                    case Form.FORM_SYSTEM_FLUSHING:
                        fragment = new SystemFlushingFragment();
                        break;
                    case Form.COMMERCIAL_FORM_CATERING_A:
                        Log.d("FORM_FRAGMENT", "CateringInspectionAFragment");
                        fragment = new CateringInspectionAFormFragment();
                        break;
                    case Form.COMMERCIAL_FORM_PLSR:
                        Log.d("FORM_FRAGMENT", "PlantCommissioningServicingRecord");
                        fragment = new PlantCommissioningServicingRecordFormFragment();
                        break;
                    case Form.COMMERCIAL_FORM_NDIR:
                        fragment = new GasNonDomInspectionRecordFormFragment();
                        break;
                    case Form.COMMERCIAL_FORM_GAS_TESTING:
                        fragment = new GasTestingPurgingFormFragment();
                        break;
                    case Form.OIL_SINGLE_COMBUSTION_INSPECTION:
                        Log.d("FORM_FRAGMENT", "NonDomLFSCApplianceServiceInspectionRecord");
                        fragment = new NonDomLFSCApplianceServiceInspectionRecordFormFragment();
                        break;
                    case Form.OIL_SUPPLY_INSPECTION:
                        fragment = new NDLFSSIRFormFragment();
                        break;
                    case Form.OIL_FIRED_PRESSURE_JET:
                        fragment = new DLFFPJASCIRFragment();
                        break;
                    case Form.OIL_FIRING_SERVICING_COMMISSIONING:
                        Log.d("FORM_FRAGMENT", "OilFiringServicingCommissioningRecord");
                        fragment = new OilFiringServicingCommissioningReportFormFragment();
                        break;
                    case Form.OIL_FIRING_WARNING_ADVICE:
                        fragment = new OFTECWarningAdviceNoticeFormFragment();
                        break;
                    case Form.OIL_STORAGE_RISK_ASSESSMENT:
                        fragment = new OilStorageRiskAssessmentFormFragment();
                        break;
                    case Form.COMMERCIAL_FORM_CATERING_B:
                        Log.d("FORM_FRAGMENT", "CateringInspectionBFragment");
                        fragment = new CateringInspectionBFormFragment();
                        break;
                    case Form.DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT:
                        Log.d("FORM_FRAGMENT", "DomesticOilStorageTankSpillageFireRiskAssessment");
                        fragment = new DOSTSFRAssessmentFormFragment();
                        break;
                    case Form.OIL_FIRING_INSTALLATION_COMPLETION_REPORT:
                        Log.d("FORM_FRAGMENT", "OilFiringInstallationCompletionReport");
                        fragment = new OFICRFormFragment();
                        break;
                    case Form.MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD:
                        Log.d("FORM_FRAGMENT", "MobileCateringVehicleServiceRecord");
                        fragment = new MCVTSRFormFragment();
                        break;
                    case Form.FORM_LETTERHEAD:
                        fragment = new LetterheadFragment();
                        break;
                    default:
                        Log.d("FORM_FRAGMENT", "default form");
                        fragment = new JobsheetFragment();
                }
                // Added after the switch so that every editor, including the default one, receives
                // the same three arguments: form id, customer id and origin tag.
                bundle.putString(ARG_ORIGIN_TAG, BACKSTACK_TAG);
                fragment.setArguments(bundle);
                // These form types are tied to a single appliance, so the user picks one when there are several
                if (formTypeId == Form.FORM_TYPE_JOBSHEET || formTypeId == Form.FORM_TYPE_GWAN || formTypeId == Form.FORM_TYPE_MSR) {
                    // With zero or one appliance no choice is needed and the editor opens at once;
                    // only two or more appliances bring up the picker.
                    ArrayList<FormAppliance> formAppliances = database.getFormAppliances(customerId);
                    if (formAppliances.size() > 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle("Customer has multiple appliances, please select one");
                        // Names are copied in list order, so a picked row index is also an index
                        // into formAppliances.
                        String[] applianceNames = new String[formAppliances.size()];
                        for (int index = 0; index < formAppliances.size(); index++) {
                            applianceNames[index] = formAppliances.get(index).getName();
                        }
                        // Copied into an effectively final local so that the dialog's anonymous
                        // listener can capture it.
                        Fragment finalFormFragment = fragment;
                        builder.setItems(applianceNames, new DialogInterface.OnClickListener() {
                            // item is the index of the chosen name; it is saved on the customer
                            // record before navigating, so the customer already holds the choice
                            // when the editor opens.
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.cancel();
                                Customer customer = database.getCustomer(customerId);
                                customer.setApplianceIndex(item);
                                database.updateCustomer(customer);
                                ((MainActivity) getActivity()).navigate(finalFormFragment, BACKSTACK_TAG);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                } else {
                    ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                }
            } else {
                Log.e("DATABASE", "Could not create Form!");
            }
        } else {
            // Without a customer, the form is created unlinked, and CustomerFragment receives the
            // form id and type id in place of opening an editor.
            Form form = new Form(formTypeId);
            int formId = (int) database.createForm(form);
            if (formId > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(ARG_FORM_ID, formId);
                bundle.putInt(ARG_FORM_TYPE_ID, formTypeId);
                bundle.putString(ARG_ORIGIN_TAG, BACKSTACK_TAG);
                Fragment fragment = new CustomerFragment();
                fragment.setArguments(bundle);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
            // Logged whether or not the insert succeeded; if the insert fails on this path,
            // nothing opens and no error is logged.
            Log.d("FORM_FRAG", "return no customer id");
        }

    }

    /**
     * With a subcontent frame, the fragment replaces that frame's child through the child manager
     * with no back stack entry; without one, it goes through MainActivity navigation with the same
     * tag the editors use.
     */
    private void goToFragment(Fragment fragment) {
        if (showingSubcontent) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flSubcontent, fragment);
            // Commits even if the fragment's state has already been saved; in that case the change
            // can be lost when the state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
        }
    }

    /**
     * A row for one creatable form type; id is passed to createNewForm as the form type id, and
     * isPremium stays false when the three-argument constructor is used.
     */
    private class FormTypeItem extends ListItem {
        private int id;
        private String name;
        private int drawableResource;
        private boolean isPremium = false;

        public FormTypeItem(int id, String name, int drawableResource) {
            this.id = id;
            this.name = name;
            this.drawableResource = drawableResource;
        }

        public FormTypeItem(int id, String name, int drawableResource, boolean isPremium) {
            this.id = id;
            this.name = name;
            this.drawableResource = drawableResource;
            this.isPremium = isPremium;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDrawableResource() {
            return drawableResource;
        }

        public void setDrawableResource(int drawableResource) {
            this.drawableResource = drawableResource;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public void setPremium(boolean premium) {
            isPremium = premium;
        }

        @Override
        public int getItemType() {
            return TYPE_FORM;
        }
    }

    /**
     * A heading row that shows its text and has no click handling.
     */
    private class SubheadingItem extends ListItem {
        private String title;

        public SubheadingItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_SUBHEADING;
        }
    }

    /**
     * Binds items to rows of two view types; each ListItem placed in items must report TYPE_FORM
     * or TYPE_SUBHEADING, because onCreateViewHolder builds a holder only for those two codes.
     */
    private class FormTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This method creates different RecyclerView.ViewHolder objects based on the item view type.
         *
         * @param viewGroup ViewGroup container for the item
         * @param viewType  type of view to be inflated
         * @return viewHolder to be inflated
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == TYPE_FORM) {
                View v = getLayoutInflater().inflate(R.layout.listitem_form_type, viewGroup, false);
                viewHolder = new FormViewHolder(v);
            } else if (viewType == TYPE_SUBHEADING) {
                // Subheadings reuse the invoice subheading layout, which has to provide
                // tvSubheading for SubheadingViewHolder.
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_subheading, viewGroup, false);
                viewHolder = new SubheadingViewHolder(v);
            }
            return viewHolder;
        }

        /**
         * @param viewHolder the ViewHolder for the List item
         * @param position   the position of the item in the collection
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The holder's view type decides both casts, which relies on getItemViewType having
            // reported the type of the same item at this position.
            int viewType = viewHolder.getItemViewType();

            if (viewType == TYPE_FORM) {
                final FormTypeItem item = (FormTypeItem) items.get(position);
                FormViewHolder holder = (FormViewHolder) viewHolder;
                holder.image.setImageDrawable(getResources().getDrawable(item.getDrawableResource()));
                holder.title.setText(item.getName());
                // A fresh listener is set on each bind, so a recycled row always acts on the item
                // currently bound to it, not on the one it first showed.
                holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("FORM_FRAGMENT", "formTypeId: " + item.getId());
                        // Standard rows pass false here, so they skip the upgrade check and are
                        // limited only by the free allowance.
                        createNewForm(item.id, item.isPremium());
                    }
                });

            } else if (viewType == TYPE_SUBHEADING) {
                SubheadingItem item = (SubheadingItem) items.get(position);
                SubheadingViewHolder holder = (SubheadingViewHolder) viewHolder;
                holder.tvSubheading.setText(item.getTitle());
            }
        }

        /**
         * @return an integer count of items
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * @param position item position to return
         * @return item type for the item at specified position
         */
        @Override
        public int getItemViewType(int position) {
            // The superclass result is discarded; the type comes from the item itself, so it
            // matches the codes that onCreateViewHolder and onBindViewHolder check.
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }

        public class FormViewHolder extends RecyclerView.ViewHolder {

            public View clickTarget;
            public ImageView image;
            public TextView title;

            public FormViewHolder(View itemView) {
                super(itemView);
                // The click listener is attached to this inner view, not to the whole item view,
                // so taps outside it do not start form creation.
                clickTarget = itemView.findViewById(R.id.llClickTarget);
                image = itemView.findViewById(R.id.ivImage);
                title = itemView.findViewById(R.id.tvTitle);
            }
        }

        public class SubheadingViewHolder extends RecyclerView.ViewHolder {

            public TextView tvSubheading;

            public SubheadingViewHolder(View itemView) {
                super(itemView);
                tvSubheading = itemView.findViewById(R.id.tvSubheading);
            }
        }
    }

    @Override
    public String getInstabugName() {
        // The fully qualified class name is returned as a literal, so renaming or moving the class
        // does not change this value.
        return "biz.cyrivia.gasapp.fragment.forms.FormFragment";
    }

    /**
     * Gives every item equal top and bottom offsets and no side offsets, so two neighbouring items
     * end up twice the spacing apart.
     */
    static class FormSpaceDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public FormSpaceDecoration(float spacing) {
            // The float is truncated toward zero, so a spacing of 8.7 becomes an offset of 8
            // pixels.
            this.spacing = (int) spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = spacing;
            outRect.top = spacing;
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
