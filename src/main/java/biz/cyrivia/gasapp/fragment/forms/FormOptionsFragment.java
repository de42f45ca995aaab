/*
 * Shows the action screen for one saved form, offering edit, copy, view, print and email. The form
 * id, title and customer id come from the fragment arguments, and the form itself is loaded from
 * the local database. Edit and copy both map the form type to its form fragment and navigate with
 * this screen's back-stack tag. View, print and email share one chain: startPDFAcquisition asks
 * for storage permission below API 33, startPDFDownload chooses a file name, then either downloads
 * on a worker thread or reuses a cached file when offline, and finally hands the local path to a
 * listener. While the form has no server id, the PDF actions stay hidden and the form is submitted
 * first. The progress dialog's visible flag, message and percentage are kept in fields and in the
 * saved-state bundle so onResume can rebuild it.
 */
package biz.cyrivia.gasapp.fragment.forms;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFormFragment;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFormFragment;
import biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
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
import biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportDynamicFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRFragment;
import biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceNoticeFormFragment;
import biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Fragment for edit/submit form option
 */

public class FormOptionsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Host activity, cast once in onCreateView, that supplies the database, the connection helper
     * and navigation for every action on this screen.
     */
    private MainActivity mainActivity;
    private Database database;
    /**
     * Created in onCreateView, so it is bound to the main thread's looper; the worker threads post
     * their results through it before touching views or dialogs.
     */
    private Handler handler;
    private LinearLayout llChangeCustomer;

    /**
     * Shown in the toolbar and passed on unchanged to the edit and copy fragments.
     */
    private String title = "";
    /**
     * Customer key read from the "_customerId" argument; used to look up the address for the PDF
     * file name and passed on to the share and viewer screens.
     */
    private String customerId;
    /**
     * Stays -1 when no id argument is given; only a positive value triggers the database lookup in
     * onCreateView.
     */
    private int formId = -1;
    /**
     * Set by showProgressDialog and cleared when a download finishes; together with dialogMessage
     * and dialogProgress it is saved in onSaveInstanceState so onResume can show the dialog again.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage;
    /**
     * -1 means no determinate progress is known; onResume applies it to the rebuilt dialog only
     * when it is above zero.
     */
    private int dialogProgress = -1;
    /**
     * Set to null in onPause, so every callback that updates or dismisses it checks for null
     * first.
     */
    private ProgressDialog progressDialog;
    /**
     * Loaded in onCreateView; the edit and copy switches, the PDF file name, the download URL and
     * the share call all read its type, local id or server id.
     */
    private Form form;

    /**
     * PDF actions that stay hidden until the form has a server id, because the PDF is fetched from
     * the server by that id.
     */
    private LinearLayout llEmail, llPrint, llView;

    /**
     * Argument key for the local form id, used both when this screen is opened and when it opens
     * the edit, copy and customer-list screens.
     */
    public static final String ARG_FORM_ID = "_formId";
    public static final String ARG_TITLE = "_title";
    /**
     * Passed as the back-stack tag to every navigate call here, and also sent as "_originTag" to
     * the form fragments that edit and copy open.
     */
    public static final String BACKSTACK_TAG = "_formOptionsFragment";

    /**
     * Builds the view, reads the arguments and saved state, loads the form, wires all six actions
     * and starts a submission when the form has no server id yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_form_options, container, false);
        // The cast requires the host to be MainActivity; any other activity would fail here with a
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);

        handler = new Handler();

        if (getArguments() != null) {
            // Each getter falls back to the current field value, so a missing argument leaves
            // formId at -1 and customerId at null.
            formId = getArguments().getInt(ARG_FORM_ID, formId);
            title = getArguments().getString(ARG_TITLE, "");
            customerId = getArguments().getString("_customerId", customerId);
        }

        // Restores the dialog state written by onSaveInstanceState; onResume then uses it to
        // rebuild the dialog.
        if (savedInstanceState != null) {
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
            dialogProgress = savedInstanceState.getInt("dialogProgress");
        }

        // Only positive ids are looked up, so with the default -1 the form field keeps its
        // previous value.
        if (formId > 0) {
            form = ((MainActivity) getActivity()).getDatabase().getForm(formId);
        }

        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        llEmail = v.findViewById(R.id.llEmail);
        llPrint = v.findViewById(R.id.llPrint);
        llView = v.findViewById(R.id.llView);

        // Edit opens the form fragment for this form's type with "_isEdit" set, so the existing
        // row is reopened instead of a new one being created.
        v.findViewById(R.id.llEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putInt(ARG_FORM_ID, formId);
                arguments.putString(ARG_TITLE, title);
                arguments.putString("_customerId", customerId);
                arguments.putBoolean("_isEdit", true);

                Fragment fragment;
                // The type-to-fragment mapping is duplicated in the copy handler below, so a new
                // form type has to be added to both switches.
                switch (form.getFormTypeId()) {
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
                        Log.d("FORM_FRAGMENT", "GasNonDomInspection");
                        fragment = new GasNonDomInspectionRecordFormFragment();
                        break;
                    case Form.COMMERCIAL_FORM_GAS_TESTING:
                        Log.d("FORM_FRAGMENT", "GasTestingPurging");
                        fragment = new GasTestingPurgingFormFragment();
                        break;
                    case Form.OIL_SINGLE_COMBUSTION_INSPECTION:
                        Log.d("FORM_FRAGMENT", "NonDomLFSCApplianceServiceInspectionRecord");
                        fragment = new NonDomLFSCApplianceServiceInspectionRecordFormFragment();
                        break;
                    case Form.OIL_SUPPLY_INSPECTION:
                        Log.d("FORM_FRAGMENT", "NDLFSSIR");
                        fragment = new NDLFSSIRFormFragment();
                        break;
                    case Form.OIL_FIRED_PRESSURE_JET:
                        Log.d("FORM_FRAGMENT", "DLFFPJASCIR");
                        fragment = new DLFFPJASCIRFragment();
                        break;
                    case Form.OIL_FIRING_SERVICING_COMMISSIONING: //FORM TYPE: Oil Firing Servicing and Commissioning Report
                        Log.d("FORM_FRAGMENT", "OilFiringServicingCommissioningRecord");
                        fragment = new OilFiringServicingCommissioningReportFormFragment();
                        break;
                    case Form.OIL_FIRING_WARNING_ADVICE:
                        Log.d("FORM_FRAGMENT", "OFTECWarningAdviceNotice");
                        fragment = new OFTECWarningAdviceNoticeFormFragment();
                        break;
                    case Form.OIL_STORAGE_RISK_ASSESSMENT:
                        Log.d("FORM_FRAGMENT", "OilStorageRiskAssessment");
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
                        Log.d("FORM_FRAGMENT", "MobileCateringVehicleServicingRecord");
                        fragment = new MCVTSRFormFragment();
                        break;
                    case Form.FORM_LETTERHEAD:
                        fragment = new LetterheadFragment();
                        break;
                    // A type with no matching fragment leaves the click with no effect, because
                    // the method returns before navigating.
                    default:
                        return;
                }
                // Adds this screen's tag last, after the switch has confirmed the type is
                // supported, so both the target fragment and the navigate call receive the same
                // tag.
                arguments.putString("_originTag", BACKSTACK_TAG);
                fragment.setArguments(arguments);
                ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
            }
        });

        View llCopy = v.findViewById(R.id.llCopy);
        // Copy creates a new empty form row of the same type and customer and opens it, passing
        // the source form's id along as "_oldFormId".
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy proceeds only when PremiumUpgradeUtil.checkUpgradeWithDialog returns
                // true; otherwise the click ends here.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), FormOptionsFragment.this, BACKSTACK_TAG)) {
                    // The new Form carries only the type and customer of the source form; data is
                    // copied here only in the oil firing servicing case below.
                    Form form = new Form(
                            FormOptionsFragment.this.form.getFormTypeId(),
                            FormOptionsFragment.this.form.getCustomerId()
                    );
                    // createForm returns a long that is cast to int; a result of zero or less is
                    // treated as a failed insert and only logged.
                    int formId = (int) ((MainActivity) getActivity()).getDatabase().createForm(form);
                    if (formId > 0) {
                        Bundle arguments = new Bundle();
                        arguments.putInt(ARG_FORM_ID, formId);
                        // The source form's local id is sent alongside the new id, so the opened
                        // fragment receives both rows.
                        arguments.putInt("_oldFormId", FormOptionsFragment.this.form.getId());
                        arguments.putString(ARG_TITLE, title);
                        arguments.putString("_customerId", customerId);

                        Fragment fragment;
                        // Switches on the source form's type, which matches the new form's type
                        // because the copy was created from it.
                        switch (FormOptionsFragment.this.form.getFormTypeId()) {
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
                                Log.d("FORM_FRAGMENT", "GasNonDomInspection");
                                fragment = new GasNonDomInspectionRecordFormFragment();
                                break;
                            case Form.COMMERCIAL_FORM_GAS_TESTING:
                                Log.d("FORM_FRAGMENT", "GasTestingPurging");
                                fragment = new GasTestingPurgingFormFragment();
                                break;
                            case Form.OIL_SINGLE_COMBUSTION_INSPECTION:
                                Log.d("FORM_FRAGMENT", "NonDomLFSCApplianceServiceInspectionRecord");
                                fragment = new NonDomLFSCApplianceServiceInspectionRecordFormFragment();
                                break;
                            case Form.OIL_SUPPLY_INSPECTION: //FORM :TYPE : Non Domestic Liquid Fuel Storage Supply Installation
                                Log.d("FORM_FRAGMENT", "NDLFSSIR");
                                fragment = new NDLFSSIRFormFragment();
                                break;
                            case Form.OIL_FIRED_PRESSURE_JET:
                                Log.d("FORM_FRAGMENT", "DLFFPJASCIR");
                                fragment = new DLFFPJASCIRFragment();
                                break;
                            case Form.OIL_FIRING_SERVICING_COMMISSIONING: //FORM TYPE; Oil Firing Servicing and Commissioning report
                                Log.d("FORM_FRAGMENT", "OilFiringServicingCommissioningRecord");
                                // For the oil firing servicing report, stored values are copied to
                                // the new form before it opens. For each of steps 1 to 11, the
                                // step's copy items are read and every item with a key has its
                                // value looked up on the source form. For example, if key "k"
                                // holds "v" on source form 12 and the new id is 40, FormData(40,
                                // "k", "v") is added to the batch.
                                fragment = new OilFiringServicingCommissioningReportFormFragment();

                                //Copy Data Tanks & The Oil Appliances Data
                                ArrayList<FormData> formDataListTO = new ArrayList<>();  //List of data for both tanks and appliances for oil firing

                                for (int i = 1; i <= 11; i++) {
                                    ArrayList<FormUtil.FormItem> items = OilFiringServicingCommissioningReportDynamicFragment.getCopyItemsForStep(i);
                                    for (int j = 0; j < items.size(); j++) {
                                        String key = items.get(j).getKeyName();
                                        // Items without a key carry no stored data, so there is
                                        // nothing to read for them.
                                        if (key == null) continue; //Static data. No operation needed
                                        String value = database.getFormData(FormOptionsFragment.this.form.getId(), key, null);
                                        // Keys with no stored value on the source form are left
                                        // out, so the new form gets no row for them at all rather
                                        // than an empty one.
                                        if (value != null) {
                                            formDataListTO.add(new FormData(formId, key, value));
                                        }
                                    }
                                }
                                // Writes the whole batch in one call before navigating, so the
                                // opened fragment can read the copied values as soon as it loads.
                                database.addFormData(formDataListTO);
                                break;
                            case Form.OIL_FIRING_WARNING_ADVICE:
                                Log.d("FORM_FRAGMENT", "OFTECWarningAdviceNotice");
                                fragment = new OFTECWarningAdviceNoticeFormFragment();
                                break;
                            case Form.OIL_STORAGE_RISK_ASSESSMENT:
                                Log.d("FORM_FRAGMENT", "OilStorageRiskAssessment");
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
                                fragment = new MCVTSRFormFragment();
                                Log.d("FORM_FRAGMENT", "MobileCateringVehicleServiceRecord");
                                break;
                            case Form.FORM_LETTERHEAD:
                                fragment = new LetterheadFragment();
                                break;
                            // An unsupported type returns before navigating, the same as in the
                            // edit switch.
                            default:
                                return;
                        }
                        arguments.putString("_originTag", BACKSTACK_TAG);
                        fragment.setArguments(arguments);
                        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                    } else {
                        // Reached when createForm returns zero or less; no screen is opened.
                        Log.e("DATABASE", "Could not create Form!");
                    }
                }

            }
        });

        // View downloads, or reuses, the PDF and then opens it in the PDF viewer.
        v.findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPDF();
            }
        });

        // Print waits for the PDF path from startPDFAcquisition and then hands the file to the
        // Android print framework.
        v.findViewById(R.id.llPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPDFAcquisition(new OnDownloadCompleteListener() {
                    @Override
                    public void onDownload(final String filename) {
                        printPDF(filename);
                    }
                });
            }
        });

        // Email waits for the PDF path and then passes it to FormUtil.sharePDF together with the
        // customer, the form id and the form type.
        v.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPDFAcquisition(new OnDownloadCompleteListener() {
                    @Override
                    public void onDownload(final String filename) {
                        // The download callback can run after the fragment has been detached, and
                        // getActivity would then return null, so sharing is skipped in that case.
                        if (!isAdded())
                            return;
                        FormUtil.sharePDF((MainActivity) getActivity(), customerId, filename, formId, -1, form.getFormTypeId());
                    }
                });
            }
        });
        //If the form has not yet been submitted.
        //Permitting the user to email and view the form will require it we ensure that it is submitted first.
        if (form.getServerId() <= 0) {
            // The three PDF actions stay hidden until resubmitForm gets a server id back; if the
            // device is offline or the submission fails, they stay hidden for this view.
            llEmail.setVisibility(View.GONE);
            llView.setVisibility(View.GONE);
            llPrint.setVisibility(View.GONE);
            resubmitForm();//Submit form: resubmit the form
        }

        // Retains the fragment instance across configuration changes, so fields such as form and
        // the progress state survive while the view itself is rebuilt.
        setRetainInstance(true);
        return v;
    }

    /**
     * Rebuilds the progress dialog that onPause dismissed if a download was still in progress,
     * using the restored message and, when known, the percentage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShowingDialog) {
            showProgressDialog();
            if (dialogProgress > 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(dialogProgress);
            }
        }
    }

    /**
     * Dismisses the dialog so it is not left attached to a window that is going away;
     * isShowingDialog is left unchanged so onResume can show it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

    }

    /**
     * Writes the three dialog keys that onCreateView reads back when savedInstanceState is not
     * null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
        outState.putInt("dialogProgress", dialogProgress);
    }

    /**
     * @return custom instabug screen name for this fragment
     */
    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name as a fixed string, so the name stays the same
        // whatever the runtime class name is.
        return "biz.cyrivia.gasapp.fragment.forms.FormOptionsFragment";
    }

    //region Resubmit Form
    //=========================================================
    // RESUBMIT FORM: START
    //=========================================================

    /*
     * Resubmit Form
     */
    private void resubmitForm() {

        // Without a network connection nothing is sent and the PDF actions stay hidden.
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            return; //return and just continue with the same state info
        }
        //Resubmit this form
        final Form form = mainActivity.getDatabase().getForm(formId, true);
        // The appliance keys are renamed in memory before the upload, so the server receives the
        // form-specific key names.
        checkApplianceDetailsTags(form);
        // submitForm runs on a new thread, and its result is posted back through handler because
        // the success path updates views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BasicResponse response = mainActivity.getConnectionHelper().submitForm(form);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response is logged as an unknown error, an unsuccessful one as a
                        // failed upload; only a successful response with non-null data changes
                        // anything.
                        if (response != null) {
                            if (response.isSuccess()) {
                                try {
                                    if (response.getData() != null) {
                                        // The response data is parsed as the integer server id; if
                                        // it is not numeric, parseInt throws before setServerId,
                                        // so the exception is caught and printed, the database is
                                        // left untouched and the actions stay hidden.
                                        form.setServerId(Integer.parseInt(response.getData()));
                                        // Stores the new server id and the saved flag in the
                                        // database before the PDF actions are shown, because the
                                        // download builds its URL and file name from the server
                                        // id.
                                        form.setIsSaved(false);
                                        mainActivity.getDatabase().updateForm(form);
                                        llEmail.setVisibility(View.VISIBLE);
                                        llPrint.setVisibility(View.VISIBLE);
                                        llView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("FORM_OPTIONS_FRAGMENT", "Failed to upload form");
                            }

                        } else {
                            Log.e("FORM_OPTIONS_FRAGMENT", "Unknown error");
                        }
                    }
                });
            }
        }).start();
    }

    /*
     * Update all the tags for Location,Make,Type and Model
     */
    private void checkApplianceDetailsTags(Form form) {
        // Renames the generic location, make, type and model keys on the form's appliance items to
        // their LGSR-specific keys, but only for the form types listed in each branch. Location is
        // renamed for DLGSR, LILGSR and NTCS forms, while make, type and model also include GIR
        // forms. So on a GIR form the generic location key stays as it is while the generic make
        // key becomes the LGSR make key. The else-if chain renames each item at most once.
        for (FormAppliance appliance : form.getAppliances()) {
            for (FormApplianceData formApplianceData : appliance.getItems()) {
                if (formApplianceData.getKey().equals(getString(R.string.text_tag_appliance_location))) {
                    if (form.getFormTypeId() == Form.FORM_TYPE_DLGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_LILGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_NTCS) {

                        formApplianceData.setKey(getString(R.string.text_tag_lgsr_appliance_location));
                    }

                } else if (formApplianceData.getKey().equals(getString(R.string.text_tag_appliance_make))) {
                    if (form.getFormTypeId() == Form.FORM_TYPE_DLGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_NTCS ||
                            form.getFormTypeId() == Form.FORM_TYPE_GIR ||
                            form.getFormTypeId() == Form.FORM_TYPE_LILGSR) {

                        formApplianceData.setKey(getString(R.string.text_tag_lgsr_appliance_make));
                    }
                } else if (formApplianceData.getKey().equals(getString(R.string.text_tag_appliance_type))) {
                    if (form.getFormTypeId() == Form.FORM_TYPE_DLGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_LILGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_NTCS ||
                            form.getFormTypeId() == Form.FORM_TYPE_GIR
                    ) {

                        formApplianceData.setKey(getString(R.string.text_tag_lgsr_appliance_type));
                    }
                } else if (formApplianceData.getKey().equals(getString(R.string.text_tag_appliance_model))) {
                    if (form.getFormTypeId() == Form.FORM_TYPE_DLGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_LILGSR ||
                            form.getFormTypeId() == Form.FORM_TYPE_NTCS ||
                            form.getFormTypeId() == Form.FORM_TYPE_GIR
                    ) {

                        formApplianceData.setKey(getString(R.string.text_tag_lgsr_appliance_model));
                    }
                }
            }
        }
    }

    //=========================================================
    // RESUBMIT FORM : END
    //=========================================================
    //endregion

    /*
     * Open the customer list for the given form
     */
    private void selectCustomer(int formId) {
        // Opens the customer list with this form's id as the only argument, on the same back stack
        // as this screen.
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_FORM_ID, formId);

        Fragment fragment = new CustomerListFragment();
        fragment.setArguments(arguments);

        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    //region Email/View Form

    /*
     * View the PDF
     */
    public void viewPDF() {
        // Opens the downloaded or cached PDF in the viewer once its local path is known.
        startPDFAcquisition(new OnDownloadCompleteListener() {
            @Override
            public void onDownload(final String filename) {
                showPDF(filename);
            }
        });
    }

    /*
     * Request storage permissions below SDK 33, then download the PDF
     */
    private void startPDFAcquisition(final OnDownloadCompleteListener listener) {
        // From API 33 (TIRAMISU) the download starts straight away; below that, read and write
        // storage permission is requested first through MainActivity, with an explanation string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startPDFDownload(listener);
        } else {
            ((MainActivity) getActivity()).requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, getString(R.string.permission_storage_files_explain),
                    new MainActivity.OnPermissionRequestListener() {
                        @Override
                        public void onRequestPermissionsResult(String[] permission, int[] grantResults) {
                            // Only the first result, which is for the read permission, decides
                            // whether the download goes ahead.
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                startPDFDownload(listener);
                            } else {
                                // When the permission is denied, a dialog offers to open the app's
                                // settings screen or cancel; no download starts from either
                                // button.
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.permission_denied))
                                        .setMessage(getString(R.string.permission_storage_failure))
                                        .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                                if (dialog != null)
                                                    dialog.dismiss();
                                            }
                                        })
                                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (dialog != null)
                                                    dialog.dismiss();
                                            }
                                        })
                                        .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                            }
                        }
                    });
        }
    }

    /*
     * Download the file
     */
    private void startPDFDownload(OnDownloadCompleteListener listener) {
        // The PDF goes into the app's internal files directory. The default name uses the server
        // id, so with server id 345 it is "/gassappuk-forms-345.pdf"; the name starts with a slash
        // because it is appended straight to the directory path.
        String dirPath = getActivity().getFilesDir().getAbsolutePath();
        String filename = "/gassappuk-forms-" + form.getServerId() + ".pdf";

        // A missing customer, or one with no address list, keeps the default server-id file name.
        Customer customer = database.getCustomer(customerId);

        if (customer != null && customer.getAddress() != null) {
            ArrayList<String> addresses = customer.getAddress();
            // Only the first address line is used, and only when it is non-empty and holds nothing
            // but letters, digits and spaces, because the regex matches any string with at least
            // one other character. With server id 345, "12 High Street" gives
            // "/12 High Street-345.pdf", while "12, High St" keeps the server-id name.
            if (addresses.size() > 0 && addresses.get(0).length() > 0 && !addresses.get(0).matches("^.*[^a-zA-Z0-9 ].*$")) {
                filename = "/" + addresses.get(0) + "-" + form.getServerId() + ".pdf";
            }
        }

        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            dirPath = getActivity().getFilesDir().getAbsolutePath();
        }

        // When online, the PDF is downloaded again each time. When offline, the file from an
        // earlier download is reused if it is at the same path; with no usable address and server
        // id 345 that is the files directory plus "/gassappuk-forms-345.pdf". Otherwise a
        // no-connection error dialog is shown.
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            downloadFile(dirPath, filename, listener);
        } else {
            File file = new File(dirPath + filename);
            Log.i("FILE", file.getAbsolutePath());
            if (file.exists()) {
                // In the offline case the listener runs synchronously on the calling thread,
                // without a progress dialog.
                listener.onDownload(file.getAbsolutePath());
            } else {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                        .build().show(getChildFragmentManager(), "_CONNECTION_DIALOG");
            }
        }

    }

    /*
     * Download the form PDF into the given directory
     */
    private void downloadFile(final String dirPath, final String filename, final OnDownloadCompleteListener onDownloadCompleteListener) {
        // The message has to be set before showProgressDialog, which reads dialogMessage when it
        // builds the dialog.
        dialogMessage = "Please wait...";

        showProgressDialog();

        // The download blocks, so it runs on a new thread; each progress update, error and the
        // final result are posted to the main thread through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the PDF from the server path built from the form's server id into
                // dirPath plus filename; the returned path is what the listener receives, and a
                // null path skips it.
                final String outPath = ((MainActivity) getActivity()).getConnectionHelper()
                        .downloadFile(
                                ((MainActivity) getActivity()).getConnectionHelper().getFormPDFPath(form.getServerId()),
                                dirPath,
                                filename, new ConnectionHelper.DownloadCallback() {
                                    @Override
                                    public void onProgress(final long complete, final long max, final String bytes) {
                                        // The first progress update switches the dialog from
                                        // indeterminate to determinate and changes its message;
                                        // later updates only set the percentage.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    if (progressDialog.isIndeterminate()) {
                                                        progressDialog.setIndeterminate(false);
                                                        progressDialog.setMessage("Please wait, downloading...");
                                                    }

                                                    // Converts the byte counts to a whole percentage in
                                                    // double arithmetic before truncating; for example,
                                                    // 512000 of 2048000 bytes gives 0.25 × 100 = 25.
                                                    int downloadProgress = (int) (((double) complete / (double) max) * 100);
                                                    progressDialog.setProgress(downloadProgress);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, final String errorMessage) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                FragmentActivity activity = getActivity();

                                                // The error dialog is shown only while the activity
                                                // exists, is not finishing, and the child fragment
                                                // manager has not saved its state; otherwise the
                                                // error is dropped.
                                                if (activity != null && !activity.isFinishing() &&
                                                        !getChildFragmentManager().isStateSaved()) {
                                                    new ExplodingAlertDialog.Builder(getActivity()).setTitle("Error")
                                                            .setMessage(errorMessage)
                                                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).build().show(getChildFragmentManager(), "_ERRORDIALOG");
                                                }
                                            }
                                        });
                                    }

                                    // The network call handle is not stored, so the download
                                    // cannot be cancelled from this screen.
                                    @Override
                                    public void setCall(Call call) {
                                    }
                                });
                // Runs after the blocking download has returned, whether it succeeded or not, and
                // it is posted behind any progress or error updates that were posted earlier.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the fragment is no longer added, neither the flag nor the dialog is
                        // reset and the listener is not called.
                        if (isAdded()) {
                            // Clearing the flag stops onResume from rebuilding a dialog for a
                            // download that has already finished.
                            isShowingDialog = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (outPath != null && onDownloadCompleteListener != null) {
                                onDownloadCompleteListener.onDownload(outPath);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /*
     * Show the Progress Dialog to the screen
     */
    private void showProgressDialog() {
        // Dismisses any earlier dialog before creating a new one, so calls from downloadFile and
        // onResume never stack two dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isShowingDialog = true;
        // The dialog cannot be cancelled and starts as an indeterminate horizontal bar out of 100;
        // the first progress callback switches it to determinate.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /*
     * Open the PDF in the viewer
     */
    private void showPDF(String filePath) {
        // The argument keys are used as they stand: "_custard" carries customerId and "_custid"
        // carries the local form id, along with the file path and the form type.
        Bundle arguments = new Bundle();
        arguments.putString("_pdfPath", filePath);
        arguments.putString("_custard", customerId);
        arguments.putInt("_custid", form.getId());
        arguments.putInt("_ftype", form.getFormTypeId());

        Fragment fragment = new PDFViewerFragment();
        fragment.setArguments(arguments);

        ((MainActivity) getActivity()).navigateAllowingStateLoss(fragment, BACKSTACK_TAG);
    }

    /*
     * Print the PDF
     */
    private void printPDF(String filePath) {
        // Starts a print job named "Gas App Uk Form Document" that streams the downloaded file
        // through PDFPrintAdapter; the null attributes leave the settings to the print dialog.
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = new PDFPrintAdapter(filePath);
        printManager.print("Gas App Uk Form Document", printAdapter, null);
    }

    /**
     * Callback that receives the local PDF path; the view, print and email actions each supply
     * their own implementation.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String filename);
    }

    /**
     * Print adapter that passes the finished PDF through unchanged: onLayout reports the document
     * info and onWrite copies the file's bytes to the printer's file descriptor.
     */
    private class PDFPrintAdapter extends PrintDocumentAdapter {

        private String filePath;

        public PDFPrintAdapter(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(filePath);
                output = new FileOutputStream(destination.getFileDescriptor());

                byte[] buf = new byte[512];
                int bytesRead;
                // Copies the file in 512-byte chunks until read reports end of file (-1) or zero
                // bytes.
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
                // Reports all pages as written, because the whole file is copied whatever page
                // ranges were requested.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (FileNotFoundException ee) {
                //Catch exception
            } catch (Exception e) {
                //Catch exception
            } finally {
                // Both streams are closed here whether the copy succeeded or threw.
                try {
                    input.close();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            // A cancelled layout is reported right away and no document info is built.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // The document info has only a name and the document content type, with no page count,
            // so the print framework works out the pages from the PDF itself.
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
            // Passing true marks the layout as changed, so the framework goes on to call onWrite.
            callback.onLayoutFinished(pdi, true);
        }
    }

    //endregion

}
