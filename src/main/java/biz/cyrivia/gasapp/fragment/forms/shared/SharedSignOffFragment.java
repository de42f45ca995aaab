/*
 * Drives the sign-off page of a job form shown inside a parent form screen. The fields that appear
 * depend on the form type. Each field's view tag is also its key in the form-data store, which is
 * how saveState, restoreState and the date and signature handlers read and write values.
 * Signatures are drawn in a dialog, saved as PNG files in a per-form cache folder, and recorded as
 * file entries. Submitting saves the page, marks sign-off complete, checks the network and
 * declaration, renames appliance keys and uploads the form on a background thread. A successful
 * upload may offer customer reminders and then downloads and opens the form's PDF. Results from
 * worker threads come back through a main-thread Handler, and isAdded checks keep UI work off a
 * detached fragment.
 */
package biz.cyrivia.gasapp.fragment.forms.shared;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.CustomerAppliance;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

/**
 * Expects the arguments _formId, _oldFormId and _customerId. The tag strings set in onCreateView
 * decide where each value is stored, so changing a tag moves that field's data to a different key.
 * saveState is the FormDetailFragment hook that the pause and submit paths call here.
 */
public class SharedSignOffFragment extends FormDetailFragment
{
    private static final String BACKSTACK_TAG = "_sharedsignOffFragment";

    Database database;
    /**
     * oldFormId starts at -1 but is overwritten whenever arguments exist. Bundle.getInt returns 0
     * for a missing key, so a missing _oldFormId becomes 0, and the check for a value above zero
     * still treats the form as a new one rather than a copy.
     */
    private int formId, oldFormId = -1;
    /**
     * True only when a positive oldFormId was passed. restoreState then reads the text fields and
     * signatures from the old form, and re-records local signature paths under the new formId.
     */
    private boolean isCopy = false;
    /**
     * Created with the no-argument constructor during onCreateView, so it is bound to the main
     * thread's looper. Every worker thread in this class posts its UI updates through it.
     */
    private Handler handler;
    MainActivity mainActivity;
    private LinearLayout llReinspectionDate, llGasLicenceNo;
    private TextView tvDate, tvReinspectionDate;
    private EditText etReceiverName, etReceiverPosition, etIssuerName,
            etOperativeID, etNotes;
    private SwitchCompat swDeclaration;
    /**
     * Each button both shows the current signature image and opens the signature dialog when
     * tapped. Its tag tells the shared click listener which signature is being captured.
     */
    private ImageButton ivReceiverSignature, ivOperativeSignature;
    /**
     * fileDir is the per-form folder for signature images and downloaded signature files, and it
     * ends in a slash so filenames can be appended directly. customerId stays null if no argument
     * supplies it, and checkForRemindersDialog treats null or empty as having no customer.
     */
    private String fileDir = "", customerId;

    // Download / progress dialog
    private ProgressDialog dialog;
    /**
     * Set to true when a progress dialog is shown, and set back to false when the background
     * result for that dialog is handled on the main thread.
     */
    private boolean isShowingDialog = false;
    /**
     * showProgressDialog reads this value when it builds the dialog, so each caller assigns it
     * first.
     */
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // All form types inflate the same layout. The type checks below then hide or show rows
        // within it.
        View v = inflater.inflate(R.layout.fragment_form_jobsheet_sign_off, container, false);

        // Set visible as false so we can handle this ourselves
        setUserVisibleHint(false);

        // The cast assumes the host activity is MainActivity. That activity supplies the database,
        // the connection helper, permission requests and navigation used throughout this class.
        mainActivity = (MainActivity)getActivity();
        database = mainActivity.getDatabase();
        tvDate = v.findViewById(R.id.tvDate);
        tvReinspectionDate = v.findViewById(R.id.tvReinspectionDate);
        etReceiverName = v.findViewById(R.id.etReceiverName);
        etReceiverPosition = v.findViewById(R.id.etReceiverPosition);
        etIssuerName = v.findViewById(R.id.etIssuerName);
        etOperativeID = v.findViewById(R.id.etOperativeID);
        ivReceiverSignature = v.findViewById(R.id.ivReceiverSignature);
        ivOperativeSignature = v.findViewById(R.id.ivOperativeSignature);
        etNotes = v.findViewById(R.id.etNotes);
        swDeclaration = v.findViewById(R.id.swDeclaration);
        handler = new Handler();

        // Without arguments, formId keeps its default of 0 and customerId stays null.
        if (getArguments() != null)
        {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId");
            customerId = getArguments().getString("_customerId");
        }

        // A positive old id means this form was created as a copy. Its sign-off text and
        // signatures are then seeded from the old form's stored data.
        if (oldFormId > 0)
            isCopy = true;

        Form currentForm = database.getForm(formId);

        // A risk assessment shows the reinspection date row instead of the licence number row.
        // Every other type starts with the licence row visible.
        if (currentForm.getFormTypeId() == Form.FORM_TYPE_LRA)
        {
            v.findViewById(R.id.llGasLicenceNo).setVisibility(View.GONE);
            v.findViewById(R.id.llReinspectionDate).setVisibility(View.VISIBLE);
        }
        else
        {
            v.findViewById(R.id.llReinspectionDate).setVisibility(View.GONE);
            v.findViewById(R.id.llGasLicenceNo).setVisibility(View.VISIBLE);
        }

        // Both LGSR types show the reinspection row again after the else branch above hid it, so
        // they show both the licence number and the reinspection date. Only the domestic LGSR
        // shows the declaration switch, and onSubmit refuses to upload that type until the switch
        // is on.
        if (currentForm.getFormTypeId() == Form.FORM_TYPE_DLGSR || currentForm.getFormTypeId() == Form.FORM_TYPE_LILGSR)
        {
            v.findViewById(R.id.llReinspectionDate).setVisibility(View.VISIBLE);

            if (currentForm.getFormTypeId() == Form.FORM_TYPE_DLGSR)
            {
                v.findViewById(R.id.llDeclaration).setVisibility(View.VISIBLE);
            }
        }

        // The notes row, saved under overall_notes, is shown only for the domestic LGSR,
        // maintenance service record and leisure industry LGSR types.
        if (currentForm.getFormTypeId() == Form.FORM_TYPE_DLGSR || currentForm.getFormTypeId() == Form.FORM_TYPE_MSR || currentForm.getFormTypeId() == Form.FORM_TYPE_LILGSR)
            v.findViewById(R.id.llNotes).setVisibility(View.VISIBLE);
        else
            v.findViewById(R.id.llNotes).setVisibility(View.GONE);

        // These four types hide the receiver name, position and signature along with their labels.
        // The hidden views are still part of saveState and restoreState, so any values they hold
        // are still written back each time.
        if (currentForm.getFormTypeId() == Form.FORM_TYPE_HOT || currentForm.getFormTypeId() == Form.FORM_POWERFLUSHING || currentForm.getFormTypeId() == Form.FORM_SYSTEM_FLUSHING || currentForm.getFormTypeId() == Form.FORM_TYPE_LRA ) {
            v.findViewById(R.id.etReceiverName).setVisibility(View.GONE);
            v.findViewById(R.id.tvRecName).setVisibility(View.GONE);
            v.findViewById(R.id.etReceiverPosition).setVisibility(View.GONE);
            v.findViewById(R.id.tvRecPos).setVisibility(View.GONE);
            v.findViewById(R.id.ivReceiverSignature).setVisibility(View.GONE);
            v.findViewById(R.id.tvReceiverSig).setVisibility(View.GONE);
        }

        // The folder path is built by string concatenation of the external cache directory. For
        // example, a formId of 42 gives a path ending in /form/42/ under that directory.
        fileDir = getActivity().getExternalCacheDir() + "/form/" + formId + "/";

        // These tags are the form-data keys. saveState and restoreState look them up through the
        // getter arrays, and saveSignature uses a button's tag both as its key and as its PNG
        // filename.
        etReceiverName.setTag("signoff_receiver_name");
        etReceiverPosition.setTag("signoff_receiver_position");
        etIssuerName.setTag("signoff_issuer_name");
        etOperativeID.setTag("signoff_operative_id");
        etNotes.setTag("overall_notes");
        swDeclaration.setTag("signoff_declaration");
        ivReceiverSignature.setTag("signoff_receiver_signature");
        ivOperativeSignature.setTag("signoff_operative_signature");

        // One listener serves both signature buttons. The clicked view is captured, so the
        // submitted bitmap is saved under that view's tag and shown on that same button.
        View.OnClickListener signatureOnClick = new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                SignatureDialog dialog = new SignatureDialog();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
                dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                    @Override
                    public void onSignatureSubmitted(Dialog dialog, Bitmap result) {

                        // saveSignature writes the PNG and records it, then returns its path, or
                        // null if the write fails. The button is refreshed from the file on disk
                        // rather than from the in-memory bitmap, and any decoding or display
                        // failure is caught and only logged.
                        String imagePath = saveSignature((String)view.getTag(), result);
                        dialog.dismiss();
                        try
                        {
                            ((ImageButton) view).setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                // Showing the dialog through the child fragment manager ties it to this fragment
                // rather than to the activity.
                dialog.show(getChildFragmentManager(), "_SIGNATURE_DIALOG");
            }
        };

        ivReceiverSignature.setOnClickListener(signatureOnClick);
        ivOperativeSignature.setOnClickListener(signatureOnClick);

        tvDate.setTag("signoff_date");
        Calendar today = Calendar.getInstance();
        // Shows today straight away as a fallback. restoreState later replaces it with whatever
        // date is stored under signoff_date.
        tvDate.setText(GasAppConfig.getUIDateFormatter().format(today.getTime()));
        // Today's date is written as signoff_date only when none is stored, before restoreState
        // runs. restoreState then reads the stored value back, so a date picked on an earlier
        // visit is kept.
        if (database.getFormData(formId, "signoff_date", null) == null)
            database.addFormData(new FormData(formId, "signoff_date", String.valueOf(today.getTimeInMillis())));
        // The sign-off date is a TextView and not part of getEditTexts, so saveState never writes
        // it. A picked date is therefore saved to the database the moment it is chosen.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor that takes only a context opens the picker on the current date,
                // not on the date already stored.
                DatePickerDialog dpd = new DatePickerDialog(getContext());
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The calendar starts from now and only its year, month and day are
                        // replaced, so the stored milliseconds carry the current time of day. The
                        // month comes from the picker zero-based, which matches Calendar's own
                        // numbering.
                        Calendar date = Calendar.getInstance();
                        date.set(year, month, day);
                        FormData dateData = new FormData(formId, "signoff_date", String.valueOf(date.getTimeInMillis()));
                        database.addFormData(dateData);
                        tvDate.setText(GasAppConfig.getUIDateFormatter().format(date.getTime()));
                    }
                });
                dpd.show();
            }
        });

        // Works like the sign-off date but under the reinspection_date key. Nothing is stored for
        // this key until the user picks a date, even though restoreState displays a default.
        tvReinspectionDate.setTag("reinspection_date");
        tvReinspectionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dpd = new DatePickerDialog(getContext());
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar date = Calendar.getInstance();
                        date.set(year, month, day);
                        FormData dateData = new FormData(formId, "reinspection_date", String.valueOf(date.getTimeInMillis()));
                        database.addFormData(dateData);
                        tvReinspectionDate.setText(GasAppConfig.getUIDateFormatter().format(date.getTime()));
                    }
                });
                dpd.show();
            }
        });

        // The inner parameter v shadows the inflated view. It is only used as the click target,
        // and all work happens in onSubmit.
        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSubmit();
            }
        });

        // This must run after the tags are set and the default date is stored, because it looks
        // values up by tag. autoFillFields runs next, so until sign-off is complete the autofill
        // values replace any restored issuer name, operative ID and operative signature.
        restoreState();
        autoFillFields();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (this.getUserVisibleHint())
        {
            setToolbarTitle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);

        if (visible)
            setToolbarTitle();
    }

    /**
     * Every supported parent form class has its own setToolbarTitle, so each one is matched by
     * type. A parent that is not listed gets no sign-off title, and a new form screen that hosts
     * this page needs its own branch here.
     */
    private void setToolbarTitle()
    {
        Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof JobsheetFragment)
        {
            ((JobsheetFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof DLGSRFragment)
        {
            ((DLGSRFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof GIRFragment)
        {
            ((GIRFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof SystemFlushingFragment)
        {
            ((SystemFlushingFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof LeisureIndustryLGSRFragment)
        {
            ((LeisureIndustryLGSRFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof LegionellaRiskAssessmentFragment)
        {
            ((LegionellaRiskAssessmentFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof HotWaterCylinderFragment)
        {
            ((HotWaterCylinderFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof NotToCurrentStandardsFragment)
        {
            ((NotToCurrentStandardsFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof PowerFlushingFragment)
        {
            ((PowerFlushingFragment)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
        else if (parentFrag instanceof MaintenanceServiceRecord)
        {
            ((MaintenanceServiceRecord)parentFrag).setToolbarTitle(getString(R.string.sign_off_title));
        }
    }

    /**
     * The steps run in a fixed order: save the page, mark sign-off complete, check the network,
     * check the declaration, rename appliance keys, then upload off the main thread. Reminders and
     * the PDF follow only when the server returns data.
     */
    private void onSubmit()
    {
        // Saving first makes sure the database holds the latest text and switch values before the
        // form is reloaded for checks and upload.
        saveState();

        // Mark sign off as complete
        database.addFormData(new FormData(formId, "_SIGN_OFF_COMPLETE", "1"));

        // The sign-off-complete flag is already written by this point, so autoFillFields stops
        // overwriting fields on later visits even when this submit goes no further.
        String errorMessage = null;

        if (!ConnectionHelper.isNetworkAvailable(getActivity()))
        {
            errorMessage = "You require an internet connection to submit this form. Please check your connection and try again.";
        }

        if (errorMessage != null)
        {
            // When offline, the positive choice marks the form as saved locally and pops back to
            // the formFragment entry. The negative choice just closes the dialog so the user can
            // retry.
            new ExplodingAlertDialog.Builder(getActivity()).setTitle("Cannot submit").setMessage(errorMessage)
                    .setPositive(getString(R.string.no_network_save_form), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Save form as is
                            Form form = database.getForm(formId);
                            form.setIsSaved(true);
                            database.updateForm(form);

                            if (dialog != null)
                                dialog.dismiss();

                            mainActivity.popBackStack("formFragment");
                        }
                    })
                    .setNegative(getString(R.string.no_network_retry_now), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .build().show(getChildFragmentManager(), "_ALERTDIALOG");
        }
        else
        {
            // Update progress dialog text
            dialogMessage = "Please wait, uploading form";

            // Get form data
            final Form form = database.getForm(formId, true);

            // The declaration is read back from the database under the switch's tag, which
            // saveState wrote at the start of this method. A missing value counts as "0" and
            // blocks the upload.
            if (form.getFormTypeId() == Form.FORM_TYPE_DLGSR)
            {
                if (!database.getFormData(formId, (String) swDeclaration.getTag(), "0").equals("1"))
                {
                    new ExplodingAlertDialog.Builder(getActivity()).setTitle("Gas Safety declaration").setMessage("Please agree to the Gas Safety Regulations declaration above.")
                            .setNegative(getString(R.string.trial_dialog_ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    // Returning here comes before showProgressDialog, so there is no progress
                    // dialog left open to dismiss.
                    return;
                }
            }

            // The dialog is modal and cannot be cancelled. It is dismissed only by the posted
            // result handler below.
            showProgressDialog();

            // Map appliance detail tags to the keys the form type expects
            checkApplianceDetailsTags(form);

            // submitForm is a blocking network call, so it runs on a new thread. The form object
            // loaded above is shared with the posted runnable, which updates it afterward.
            new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                            // A null response is treated as an unknown error below.
                            final BasicResponse response = connectionHelper.submitForm(form);

                            handler.post(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            isShowingDialog = false;

                                            // Dismissing is skipped if the fragment has been
                                            // detached while the upload ran.
                                            if (isAdded() && dialog != null)
                                            {
                                                dialog.dismiss();
                                            }

                                            String errorMessage;

                                            if (response != null)
                                            {
                                                if (response.isSuccess())
                                                {
                                                    errorMessage = null;

                                                    try
                                                    {
                                                        // Mark form with server ID and show pdf
                                                        if (response.getData() != null)
                                                        {
                                                            // The response data is parsed as the server id. For
                                                            // example, data "1234" stores server id 1234, which
                                                            // later names the PDF file. A non-numeric value
                                                            // throws, is caught and only logged, so neither
                                                            // reminders nor the PDF follow.
                                                            form.setServerId(Integer.parseInt(response.getData()));
                                                            database.updateForm(form);

                                                            // This leads either to the reminder prompt or
                                                            // directly to the PDF download for the returned
                                                            // server id.
                                                            checkForRemindersDialog(form.getServerId());
                                                        }
                                                    }
                                                    catch (Exception ex)
                                                    {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                else
                                                {
                                                    errorMessage = response.getError();
                                                }
                                            }
                                            else
                                            {
                                                errorMessage = "Unknown error";
                                            }

                                            // A successful response leaves errorMessage null, so
                                            // only failed or missing responses reach the error
                                            // dialog.
                                            if (errorMessage != null)
                                            {
                                                // Create alert dialog
                                                if (isAdded())
                                                {
                                                    ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity()).setTitle("Error").setMessage(errorMessage).setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).build();

                                                    FragmentManager fm = getChildFragmentManager();

                                                    // Showing a DialogFragment after the fragment
                                                    // manager has saved its state throws. In that case
                                                    // the dialog is added through a transaction
                                                    // committed with commitAllowingStateLoss instead.
                                                    if (!fm.isStateSaved()) {
                                                        alertDialog.show(fm, "_ALERTDIALOG");
                                                    } else {
                                                        fm.beginTransaction().add(alertDialog, "_ALERTDIALOG").commitAllowingStateLoss();
                                                    }
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
            ).start();
        }
    }

    /**
     * Renames generic appliance item keys to the LGSR key strings on the loaded Form objects
     * before upload, depending on the form type. Make, type and model are renamed for the domestic
     * and leisure industry LGSR, not-to-current-standards and gas inspection record types.
     * Location is renamed for those same types except the gas inspection record. Every other form
     * type keeps the generic keys.
     */
    private void checkApplianceDetailsTags(Form form)
    {
        for (FormAppliance appliance : form.getAppliances())
        {
            for (FormApplianceData item : appliance.getItems())
            {
                if (item.getKey().equals(getString(R.string.text_tag_appliance_location)))
                {
                    switch (form.getFormTypeId())
                    {
                        case Form.FORM_TYPE_DLGSR:
                        case Form.FORM_TYPE_LILGSR:
                        case Form.FORM_TYPE_NTCS:
                            item.setKey(getString(R.string.text_tag_lgsr_appliance_location));
                            break;
                    }
                }
                else if (item.getKey().equals(getString(R.string.text_tag_appliance_make)))
                {
                    switch (form.getFormTypeId())
                    {
                        case Form.FORM_TYPE_DLGSR:
                        case Form.FORM_TYPE_NTCS:
                        case Form.FORM_TYPE_GIR:
                        case Form.FORM_TYPE_LILGSR:
                            item.setKey(getString(R.string.text_tag_lgsr_appliance_make));
                            break;
                    }
                }
                else if (item.getKey().equals(getString(R.string.text_tag_appliance_type)))
                {
                    switch (form.getFormTypeId())
                    {
                        case Form.FORM_TYPE_DLGSR:
                        case Form.FORM_TYPE_NTCS:
                        case Form.FORM_TYPE_GIR:
                        case Form.FORM_TYPE_LILGSR:
                            item.setKey(getString(R.string.text_tag_lgsr_appliance_type));
                            break;
                    }
                }
                else if (item.getKey().equals(getString(R.string.text_tag_appliance_model)))
                {
                    switch (form.getFormTypeId())
                    {
                        case Form.FORM_TYPE_DLGSR:
                        case Form.FORM_TYPE_NTCS:
                        case Form.FORM_TYPE_GIR:
                        case Form.FORM_TYPE_LILGSR:
                            item.setKey(getString(R.string.text_tag_lgsr_appliance_model));
                            break;
                    }
                }
            }
        }
    }

    /**
     * The PDF is opened only if the fragment is still attached when the file is ready. The
     * download may finish after the user has left this page.
     */
    private void viewPDF(final int serverId)
    {
        startPDFAcquisition(
                new OnDownloadCompleteListener()
                {
                    @Override
                    public void onDownload(String outPath)
                    {
                        if (isAdded())
                            showPDF(outPath);
                    }
                }
                , serverId);
    }

    /**
     * Asks for storage permission through MainActivity's callback-based request. On Android 13 and
     * later, any non-empty result counts as granted regardless of its value. The PDF is then
     * downloaded when online, or a previously saved copy is opened when offline.
     */
    private void startPDFAcquisition(final OnDownloadCompleteListener listener, final int serverId)
    {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        mainActivity.requestPermissions(permissions, getString(R.string.permission_storage_files_explain), new MainActivity.OnPermissionRequestListener()
        {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults)
            {
                if (!isAdded())
                    return;

                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU))
                {
                    if (getActivity() == null)
                        return;

                    // The PDF goes to the app's internal files directory. If mkdirs fails, the
                    // fallback path is that same directory.
                    String outputPath = getActivity().getFilesDir().getAbsolutePath();
                    // The filename starts with a slash so it can be joined directly to the
                    // directory path. For example, server id 1234 gives gassappuk-forms-1234.pdf
                    // in the files directory.
                    String filename = "/gassappuk-forms-" + serverId + ".pdf";

                    // Check directory
                    File outputDir = new File(outputPath);

                    if (!outputDir.exists())
                    {
                        if (!outputDir.mkdirs())
                        {
                            outputPath = getActivity().getFilesDir().getAbsolutePath();
                        }
                    }

                    // When online, the PDF is always downloaded again, even if a copy exists. A
                    // cached copy is used only when offline.
                    if (ConnectionHelper.isNetworkAvailable(getActivity()))
                    {
                        downloadFile(outputPath, filename, listener, serverId);
                    }
                    else
                    {
                        // Check if this PDF has been previously accessed
                        File file = new File(outputPath + filename);
                        Log.i("FILE", file.getAbsolutePath());

                        if (file.exists())
                        {
                            listener.onDownload(file.getAbsolutePath());
                        }
                        else
                        {
                            // PDF must be downloaded, but network is unavailable
                            ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.generic_error))
                                    .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                                    .build();

                            alertDialog.show(getChildFragmentManager(), "_CONNECTION_DIALOG");
                        }
                    }
                }
                else
                {
                    // A denied permission offers either the app's system settings page or cancel.
                    // No download happens on this path.
                    ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.permission_denied)).setMessage(getString(R.string.permission_storage_failure)).setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity)getActivity()).launchAppSettingsIntent();
                            dialog.dismiss();
                        }
                    }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();

                    alertDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then runs the blocking download on a worker thread. Progress,
     * errors and completion are each posted back through the handler.
     */
    private void downloadFile(final String outPath, final String filename, final OnDownloadCompleteListener listener, final int serverId)
    {
        dialogMessage = "Please wait...";
        showProgressDialog();

        new Thread(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();

                        final String url = connectionHelper.getFormPDFPath(serverId);
                        final String outputPath = connectionHelper.downloadFile(url, outPath, filename, new ConnectionHelper.DownloadCallback()
                            {
                                @Override
                                public void setCall(Call call)
                                {
                                }

                                @Override
                                public void onProgress(final long currentBytes, final long totalBytes, final String fileName)
                                {
                                    // The first progress callback switches the dialog from
                                    // indeterminate to a percentage bar and changes its message.
                                    // Later callbacks only update the percentage.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            if (isAdded())
                                            {
                                                if (dialog.isIndeterminate())
                                                {
                                                    dialog.setIndeterminate(false);
                                                    dialog.setMessage("Please wait, downloading...");
                                                }

                                                // The percentage is computed in floating point and
                                                // then truncated. For example, 512000 of 2048000
                                                // bytes gives 25.
                                                int progress = (int) (((double) currentBytes / (double) totalBytes) * 100);
                                                dialog.setProgress(progress);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(int responseCode, final String error)
                                {
                                    // Errors are shown in their own dialog. showing it can throw
                                    // IllegalStateException if the fragment's state is already
                                    // saved, so that case is caught and only logged.
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (!isAdded())
                                                return;

                                            ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog
                                                    .Builder(getActivity())
                                                    .setTitle("Error")
                                                    .setMessage(error)
                                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            ExplodingAlertDialog alertDialog = builder.build();

                                            try
                                            {
                                                alertDialog.show(getChildFragmentManager(), "_ERRORDIALOG");
                                            }
                                            catch (IllegalStateException e)
                                            {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }
                        );

                        // This runs after downloadFile returns, whether or not it succeeded. The
                        // progress dialog is closed, and the listener fires only with a non-null
                        // path. A failed download therefore shows only the onError dialog.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded())
                                {
                                    isShowingDialog = false;
                                    dialog.dismiss();

                                    if (outputPath != null && listener != null)
                                    {
                                        listener.onDownload(outputPath);
                                    }
                                }
                            }
                        });
                    }
                }
        ).start();
    }

    /**
     * Passes the form id, form type, customer id and local PDF path to the viewer.
     * navigateAllowingStateLoss is used because this runs from asynchronous callbacks that may
     * arrive after the activity has saved its state.
     */
    private void showPDF(String outputPath)
    {
        Bundle data = new Bundle();

        Database db = mainActivity.getDatabase();
        Form form = db.getForm(formId);

        data.putInt("_custid", formId);
        data.putInt("_ftype", form.getFormTypeId());
        data.putString("_custard", form.getCustomerId());
        data.putString("_pdfPath", outputPath);

        PDFViewerFragment nextFragment = new PDFViewerFragment();
        nextFragment.setArguments(data);

        ((MainActivity)getActivity()).navigateAllowingStateLoss(nextFragment, null);
    }

    /**
     * Each call replaces the previous dialog with a new, non-cancellable one using the current
     * dialogMessage. Progress dialogs are indeterminate until downloadFile switches them to a
     * percentage bar.
     */
    private void showProgressDialog()
    {
        if (dialog != null)
            dialog.dismiss();

        isShowingDialog = true;

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Writes every text field and switch as one batch under its tag. Signatures and dates are not
     * included, because they are stored when they change. The _formDataChanged flag in default
     * shared preferences records that form data was modified.
     */
    @Override
    public void saveState()
    {
        ArrayList<FormData> saveData = new ArrayList<>();

        // Save the fields
        for (EditText editText : getEditTexts())
        {
            FormData data = new FormData(formId, (String)editText.getTag(), editText.getText().toString());
            saveData.add(data);
        }

        for (SwitchCompat castSwitch : getSwitches())
        {
            // Switch states are stored as "1" or "0". The declaration check in onSubmit and
            // restoreState compare against "1".
            FormData data = new FormData(formId, (String)castSwitch.getTag(), castSwitch.isChecked() ? "1" : "0");
            saveData.add(data);
        }

        database.addFormData(saveData);

        // Signal data has changed
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        sp.edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * The file is named after the tag, for example signoff_operative_signature.png in the form's
     * folder, so signing again replaces the earlier image. The path is recorded as a file-type
     * entry under the same tag. Null is returned when the write fails, and nothing is recorded in
     * that case.
     */
    private String saveSignature(String tag, Bitmap image)
    {
        String filename = tag + ".png";

        if (FileHelper.writeImageToDisk(getActivity(), fileDir, filename, image, Bitmap.CompressFormat.PNG, false) == true)
        {
            // image saved
            FormData data = new FormData(formId, tag, fileDir + filename, FormData.TYPE_FILE);
            database.addFormData(data);
            return fileDir + filename;
        }
        else
        {
            // an error occurred
            Log.e("IMAGE-SAVE", "Could not save image!");
        }

        return null;
    }

    /**
     * Text fields and signatures are read from the old form when copying and from this form
     * otherwise. The switch and both dates are always read from this form.
     */
    private void restoreState()
    {
        int dataFormId = formId;

        if (isCopy)
            dataFormId = oldFormId;

        for (EditText editText : getEditTexts())
        {
            // A field with no stored value is cleared to an empty string.
            editText.setText(database.getFormData(dataFormId, (String) editText.getTag(), ""));
        }

        for (SwitchCompat castSwitch : getSwitches())
        {
            castSwitch.setChecked(database.getFormData(formId, (String) castSwitch.getTag(), "0").equals("1"));
        }

        for (ImageButton imageButton : getImageButtons())
        {
            try
            {
                final String filePath = database.getFormData(dataFormId, (String)imageButton.getTag(), null);

                if (filePath != null)
                {
                    if (!filePath.startsWith("http://"))
                    {
                        // File is on local storage
                        imageButton.setImageBitmap(BitmapFactory.decodeFile(filePath));

                        // When copying, the same file path is recorded under the new form. Both
                        // forms then point at one image file and the user does not need to sign
                        // again.
                        if (isCopy)
                        {
                            FormData data = new FormData(formId, (String)imageButton.getTag(), filePath, FormData.TYPE_FILE);
                            database.addFormData(data);
                        }
                    }
                    else
                    {
                        // File is located on server
                        new Thread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Uri fileUri = Uri.parse(filePath);

                                    ConnectionHelper connectionHelper = ((MainActivity)getActivity()).getConnectionHelper();
                                    final String imagePath = connectionHelper.downloadFile(filePath, fileDir, fileUri.getLastPathSegment(), null);

                                    handler.post(new Runnable()
                                    {
                                        public void run()
                                        {
                                            if (imagePath == null)
                                                return;

                                            FormData data = new FormData(formId, (String)imageButton.getTag(), imagePath);
                                            database.addFormData(data);

                                            // The path is stored even if the fragment has
                                            // detached. The image is set only while the fragment
                                            // is still attached.
                                            if (isAdded())
                                                imageButton.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                                        }
                                    });
                                }
                            }
                        ).start();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Any parse failure is caught and only logged. In that case the date fields keep the text
        // they already show.
        try
        {
            String timestamp = database.getFormData(formId, (String)tvDate.getTag(), null);
            if (timestamp != null)
            {
                // Stored as milliseconds
                long timestampLong = Long.parseLong(timestamp);
                Date timestampDate = new Date(timestampLong);
                tvDate.setText(GasAppConfig.getUIDateFormatter().format(timestampDate));
            }

            String reinspection = database.getFormData(formId, (String)tvReinspectionDate.getTag(), null);
            // When no reinspection date is stored, the field shows the same day one year ahead.
            // That default is only displayed and is saved only if the user picks a date.
            if (reinspection == null)
            {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, 12);
                tvReinspectionDate.setText(GasAppConfig.getUIDateFormatter().format(cal.getTime()));
            }
            else
            {
                // Stored as milliseconds
                long timestampLong = Long.parseLong(reinspection);
                Date timestampDate = new Date(timestampLong);
                tvReinspectionDate.setText(GasAppConfig.getUIDateFormatter().format(timestampDate));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Without a customer, the PDF is opened directly. For the two LGSR types, risk assessments and
     * maintenance service records, the user is asked whether to enable reminders when the customer
     * exists, has no forms in the local database and has reminders off. Every other path goes
     * straight to the PDF.
     */
    private void checkForRemindersDialog(int serverId)
    {
        if (!isAdded())
            return;

        if (customerId == null || customerId.isEmpty())
        {
            viewPDF(serverId);
            return;
        }

        int formTypeId = database.getForm(formId).getFormTypeId();

        if (formTypeId == Form.FORM_TYPE_LILGSR || formTypeId == Form.FORM_TYPE_DLGSR || formTypeId == Form.FORM_TYPE_LRA || formTypeId == Form.FORM_TYPE_MSR)
        {
            Customer customer = database.getCustomer(customerId);

            // Yes enables reminders and leaves opening the PDF to updateCustomerReminderSettings.
            // No, or cancelling the dialog, opens the PDF at once.
            if (database.getForms(customerId).size() == 0 && customer != null && customer.getSendReminders() == 0) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.reminders_title))
                        .setMessage("Set automatic reminders for this customer?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateCustomerReminders();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewPDF(serverId);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                viewPDF(serverId);
                            }
                        })
                        .show();
                return;
            }
        }

        viewPDF(serverId);
    }

    /**
     * The reminder flag is saved locally first and then sent to the server. The PDF opens once
     * that request finishes, or straight away when offline.
     */
    private void updateCustomerReminders()
    {
        Customer customer = database.getCustomer(customerId);
        customer.setSendReminders(true);
        database.updateCustomer(customer);
        updateCustomerReminderSettings(true);
    }

    /**
     * Builds the customer to send, with one entry per appliance stored under the customer id.
     * Location, type, make and model are read under the generic keys and re-keyed to the LGSR
     * keys, while serial and flue type keep their keys. Missing values become empty strings, and
     * null is returned if the customer is not found locally.
     */
    private Customer prepareCustomerDetails()
    {
        Customer customer = database.getCustomer(customerId);

        if (customer == null)
            return null;

        ArrayList<CustomerAppliance> customerAppliances = new ArrayList<>();

        for (FormAppliance appliance : database.getFormAppliances(customerId))
        {
            CustomerAppliance customerAppliance = new CustomerAppliance(appliance.getName());

            String location = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_location), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_lgsr_appliance_location), location));

            String type = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_type), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_lgsr_appliance_type), type));

            String make = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_make), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_lgsr_appliance_make), make));

            String model = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_model), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_lgsr_appliance_model), model));

            String serial = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_serial), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_serial), serial));

            String flueType = database.getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_flue_type), "");
            customerAppliance.addItem(new FormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_flue_type), flueType));

            customerAppliances.add(customerAppliance);
        }

        customer.setAppliances(customerAppliances);
        return customer;
    }

    /**
     * The PDF is opened whatever happens. When offline, the error dialog and the PDF download
     * start together. When online, the PDF opens after a successful request, or after an error
     * while the fragment is still attached. The local reminder flag set earlier is not rolled back
     * on failure.
     */
    private void updateCustomerReminderSettings(final boolean sendReminders)
    {
        String errorMessage = null;

        if (!ConnectionHelper.isNetworkAvailable(getActivity()))
        {
            errorMessage = "You require an internet connection to save customer information. Please check your connection and try again.";
        }

        if (errorMessage != null)
        {
            new ExplodingAlertDialog.Builder(getActivity()).setTitle("Couldn't save customer").setMessage(errorMessage).setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
            viewPDF(database.getForm(formId).getServerId());
        }
        else
        {
            // Dispatch an async task
            new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ConnectionHelper connectionHelper = ((MainActivity)getActivity()).getConnectionHelper();
                            // The boolean is sent as 1 or 0. The blocking call stays on this
                            // worker thread, and the result is handled back on the main thread.
                            final BaseResponse response = connectionHelper.submitReminderFlag(customerId, sendReminders ? 1 : 0);

                            handler.post(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            String errorMessage = null;

                                            if (response != null)
                                            {
                                                if (response.isSuccess())
                                                {
                                                    // Show PDF
                                                    viewPDF(database.getForm(formId).getServerId());
                                                }
                                                else
                                                {
                                                    errorMessage = response.getError();
                                                }
                                            }
                                            else
                                            {
                                                errorMessage = "Unknown error";
                                            }

                                            if (errorMessage != null)
                                            {
                                                // Create alert dialog
                                                if (isAdded())
                                                {
                                                    new ExplodingAlertDialog.Builder(getActivity())
                                                            .setTitle("Error")
                                                            .setMessage(errorMessage)
                                                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which)
                                                                {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .build()
                                                            .show(getChildFragmentManager(), "_ALERTDIALOG");
                                                    viewPDF(database.getForm(formId).getServerId());
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
            ).start();
        }
    }

    /**
     * Checks the network, shows a progress dialog, builds the customer with
     * prepareCustomerDetails, and then sends it on a worker thread. The result closes the dialog
     * and either opens a PDF or shows the error.
     */
    private void submitCustomer()
    {
        String errorMessage = null;

        if (!ConnectionHelper.isNetworkAvailable(getActivity()))
        {
            errorMessage = "You require an internet connection to save customer information. Please check your connection and try again.";
        }

        if (errorMessage != null)
        {
            new ExplodingAlertDialog.Builder(getActivity()).setTitle("Couldn't save customer").setMessage(errorMessage).setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
        }
        else
        {
            // Update progress dialog text
            dialogMessage = "Please wait, saving customer details";
            showProgressDialog();

            final Customer customer = prepareCustomerDetails();

            // A customer that cannot be found locally ends the method here, before any thread
            // starts.
            if (customer == null)
                return;

            // Dispatch an async task
            new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                            final BasicResponse response = connectionHelper.submitCustomer(customer);

                            handler.post(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            isShowingDialog = false;

                                            if (dialog != null)
                                            {
                                                dialog.dismiss();
                                            }

                                            String errorMessage = null;

                                            if (response != null)
                                            {
                                                if (response.isSuccess())
                                                {
                                                    // Show PDF
                                                    viewPDF(formId);
                                                }
                                                else
                                                {
                                                    errorMessage = response.getError();
                                                }
                                            }
                                            else
                                            {
                                                errorMessage = "Unknown error";
                                            }

                                            if (errorMessage != null)
                                            {
                                                // Create alert dialog
                                                if (isAdded())
                                                {
                                                    new ExplodingAlertDialog.Builder(getActivity())
                                                            .setTitle("Error")
                                                            .setMessage(errorMessage)
                                                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which)
                                                                {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .build()
                                                            .show(getChildFragmentManager(), "_ALERTDIALOG");
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
            ).start();
        }
    }

    /**
     * This list drives both saveState and restoreState. A new text field persists only if it is
     * added here and given a tag.
     */
    private EditText[] getEditTexts()
    {
        return new EditText[] { etReceiverName, etReceiverPosition, etIssuerName, etOperativeID, etNotes };
    }

    /**
     * Signatures listed here are restored by restoreState. Each button's tag is its storage key.
     */
    private ImageButton[] getImageButtons()
    {return new ImageButton[] { ivOperativeSignature, ivReceiverSignature };}

    /**
     * Runs only until _SIGN_OFF_COMPLETE is stored. Until then, every visit fills the issuer name
     * and operative ID from preferences, and copies the saved default signature into this form.
     */
    private void autoFillFields() {

        // This reads through a fresh Database instance created from the activity, not the database
        // field used everywhere else in this class.
        Database db = new Database(getActivity());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only autofill while the form hasn't been signed off
        if(db.getFormData(formId,"_SIGN_OFF_COMPLETE", null) == null) {

            etIssuerName.setText(sp.getString("autofill_your_name", ""));
            etOperativeID.setText(sp.getString("autofill_gas_safe_licence_no", ""));

            final String savedSignaturePath = sp.getString("autofill_signature", "");
            if (!savedSignaturePath.isEmpty()) {
                // The saved signature is re-encoded into this form's folder through saveSignature,
                // which also records it under signoff_operative_signature. The button then shows
                // the copy, not the original file.
                Bitmap bitmap = BitmapFactory.decodeFile(savedSignaturePath);
                String imagePath = saveSignature("signoff_operative_signature", bitmap);
                ivOperativeSignature.setImageBitmap((BitmapFactory.decodeFile(imagePath)));
            }

        }
    }

    /**
     * The only switch is the declaration. Both saveState and restoreState go through this array.
     */
    private SwitchCompat[] getSwitches()
    {
        return new SwitchCompat[] { swDeclaration };
    }

    private void moveToNext() {
    }

    /**
     * A one-method callback that receives the local path of a downloaded or cached PDF. viewPDF
     * uses it to open the file.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String outputPath);
    }

    /**
     * Returns the fully qualified class name as a fixed string, so renaming or moving the class
     * does not change it.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment";
    }
}
