/*
 * Shows and stores the identification page shared by several form types: a date, a unique serial
 * number, a reference and a gas registration number, each kept in the Database under a "formId_"
 * key for the current form id. onCreateView reads the ids from the arguments, stores today's date
 * if none is saved, and wires the date picker and Next button. Then restoreState fills the fields,
 * and autoFillFields may take the registration number from default shared preferences. saveState
 * writes the three text fields back on pause and on Next. An activity-result listener, registered
 * in onStart and removed in onDestroy, puts a returned serial number into its field.
 */
package biz.cyrivia.gasapp.fragment.forms.shared;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SharedFormIDFragment extends FormDetailFragment {

    public static final String BACKSTACK_TAG = "_SharedFormIDFragment";

    private TextView tvDate;
    private EditText etUniqueSerialNo;
    private EditText etRef;
    private EditText etGasRegSafeNo;
    private MainActivity mainActivity;
    /**
     * Kept so the same instance can be removed in onDestroy; a non-null value also shows that
     * onStart has already registered it.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;
    private Database database;
    private int formId;
    private OnFormButtonClickListener mCallback;
    /**
     * Id of the form this one was copied from: -1 when the argument is absent, left at 0 when
     * there are no arguments, and only a positive value marks a copy.
     */
    private int oldFormId;
    private boolean isCopy = false;
    /**
     * Starts true; restoreState keeps it true only when the stored registration number is empty,
     * and autoFillFields clears it, so a saved number is never replaced by the preference value.
     */
    private boolean shouldAutoFillFields = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_jobsheet_formid, container, false);
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        // With false the override only passes the value to super, so no toolbar work happens
        // before the page is shown.
        setUserVisibleHint(false);
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        // Fill in date picker TextView.
        tvDate = view.findViewById(R.id.tvDate);

        // Tag EditTexts with their form data keys.
        etUniqueSerialNo = view.findViewById(R.id.etUniqueSerialNo);
        etRef = view.findViewById(R.id.etRef);
        etGasRegSafeNo = view.findViewById(R.id.etGasRegSafeNo);
        // The tags are also the database keys that saveState and restoreState use, so renaming one
        // leaves data saved under the old key unread.
        etUniqueSerialNo.setTag("formId_uniqueSerialNo");
        etRef.setTag("formId_ref");
        etGasRegSafeNo.setTag("formId_gasRegSafeNo");

        // Get form ID from args.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId", -1);
        }

        // Only a positive old id counts, so both the -1 default and the 0 left by missing
        // arguments mean a fresh form.
        if (oldFormId > 0) {
            isCopy = true;
        }

        // Only whether a date is stored is tested here; restoreState shows the stored value later.
        String savedDateString = database.getFormData(formId, "formId_date", null);
        if (savedDateString == null) {
            // Show the current date.
            Calendar calendar = GregorianCalendar.getInstance();
            tvDate.setText(GasAppConfig.getUIDateFormatter().format(calendar.getTime()));
            // Stores epoch millis as a string, the format restoreState parses back with
            // Long.parseLong.
            database.addFormData(new FormData(formId, "formId_date", String.valueOf(calendar.getTimeInMillis())));
        }

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dp = new DatePickerDialog(getContext());
                dp.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Only the date fields change on a calendar taken at the current moment,
                        // so the stored millis keep the current time of day; the picker's
                        // zero-based month is what Calendar.set expects.
                        cal.set(year, month, dayOfMonth);
                        SimpleDateFormat dateFormat = GasAppConfig.getUIDateFormatter();
                        tvDate.setText(dateFormat.format(cal.getTime()));
                        database.addFormData(new FormData(formId, "formId_date", String.valueOf(cal.getTimeInMillis())));
                    }
                });
                dp.show();
            }
        });

        // The completion flag is written before the fields are saved, and the callback runs only
        // after both writes; with no listener the click just saves.
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record that this form is complete.
                database.addFormData(new FormData(formId, "_FORM_ID_COMPLETE", "1"));
                // Save fields to database.
                saveState();
                // Navigate to next form page.
                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        restoreState();

        if (shouldAutoFillFields) {
            autoFillFields();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after every stop, and this guard keeps a single registration for the
        // fragment's life.
        if (onActivityResultListener != null)
            return;

        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The request code is not checked, so any OK result is read for a "_serial_no"
                // extra; the text reaches the database on the next saveState.
                if (resultCode == Activity.RESULT_OK) {
                    String uniqueSerialNo = data.getStringExtra("_serial_no");
                    etUniqueSerialNo.setText(uniqueSerialNo);
                }
            }
        };

        mainActivity.addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mainActivity is still null if onCreateView never ran.
        if (mainActivity != null) {
            mainActivity.removeOnActivityResultListener(onActivityResultListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setToolbarTitle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // mainActivity is set only in onCreateView, so a hint that arrives before the view
            // exists skips the toolbar update.
            if (mainActivity != null) {
                setToolbarTitle();
            }
        }
    }

    private void setToolbarTitle(){
        // Hides the contact button on this page; if the parent is none of the listed form
        // fragments, hiding the button is all that happens.
        Button fromContactButton = mainActivity.findViewById(R.id.btnFromContact);
        fromContactButton.setVisibility(View.GONE);
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof JobsheetFragment){
            ((JobsheetFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof DLGSRFragment){
            ((DLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof GIRFragment){
            ((GIRFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof LeisureIndustryLGSRFragment){
            ((LeisureIndustryLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof LegionellaRiskAssessmentFragment){
            ((LegionellaRiskAssessmentFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof HotWaterCylinderFragment){
            ((HotWaterCylinderFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof NotToCurrentStandardsFragment){
            ((NotToCurrentStandardsFragment) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }else if(parentFragment instanceof MaintenanceServiceRecord){
            ((MaintenanceServiceRecord) parentFragment).setToolbarTitle(getString(R.string.form_id_title));
        }
    }

    @Override
    public void saveState() {
        ArrayList<FormData> formDatas = new ArrayList<>();
        // Only the three text fields are written here; the date is stored as soon as it is picked.
        for (EditText et : new EditText[] {etUniqueSerialNo, etRef, etGasRegSafeNo}) {
            String tag = (String) et.getTag();
            String text = et.getText().toString();
            formDatas.add(new FormData(formId, tag, text));
        }
        database.addFormData(formDatas);
        // Marks in default shared preferences that form data changed; apply writes in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putBoolean("_formDataChanged", true).apply();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("shouldAutoFillFields", shouldAutoFillFields);
    }

    private void restoreState() {
        int sourceFormId;
        // On a copy the reference and registration number come from the old form, while the serial
        // number and date are always read from formId.
        if (isCopy) {
            sourceFormId = oldFormId;

        } else {
            sourceFormId = formId;
        }

        try {
            String dateString = database.getFormData(formId, "formId_date", null);
            if (dateString != null) {
                long dateInMillis = Long.parseLong(dateString);
                tvDate.setText(GasAppConfig.getUIDateFormatter().format(new Date(dateInMillis)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        etUniqueSerialNo.setText(database.getFormData(formId, (String) etUniqueSerialNo.getTag(), ""));
        etRef.setText(database.getFormData(sourceFormId, (String) etRef.getTag(), ""));
        String gasRegSafeNo = database.getFormData(sourceFormId, (String) etGasRegSafeNo.getTag(), "");
        etGasRegSafeNo.setText(gasRegSafeNo);
        if (shouldAutoFillFields) {
            // Example: a stored number "" keeps the flag true, so onCreateView then auto-fills; a
            // stored "12345" sets it false and the field keeps the saved value.
            shouldAutoFillFields = gasRegSafeNo.equals("");
        }
    }

    private void autoFillFields() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        // Without the key the field stays as restored, yet the flag is still cleared below, so
        // auto-fill runs at most once per instance.
        if (sharedPreferences.contains("autofill_phone_gas_safe_no")) {
            String autoFillGasRegNo = sharedPreferences.getString("autofill_phone_gas_safe_no", "");
            Log.d("FORM_ID", autoFillGasRegNo);
            etGasRegSafeNo.setText(autoFillGasRegNo);
        }

        shouldAutoFillFields = false;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment";
    }
}
