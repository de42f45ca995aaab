/*
 * Edits the defect details or the combustion readings of one form appliance, storing each field as
 * a keyed value through Database. onCreateView binds the views, reads the appliance id and section
 * from the arguments, shows one of two layout sections, tags each input with its storage key, then
 * calls restoreState to fill the inputs from the database. saveState runs on Save and on every
 * onPause unless Cancel has cleared shouldSaveState; Cancel instead blanks the stored values. The
 * analyser buttons, behind a premium check, open a Bluetooth dialog whose device-info callbacks
 * fill a three-slot buffer, and the submit callback copies that buffer into the first or second
 * set of reading fields.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.BTAnalyserInputDialog;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class LGSRApplianceDefectDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument keys read in onCreateView; LGSRApplianceDefectsFragment.moveToDefects fills both
     * when it opens this screen.
     */
    public static final String ARG_FORM_APPLIANCE_ID = "_formApplianceId";
    public static final String ARG_FORM_SECTION = "_formsection";

    /**
     * SECTION_DEFECT shows llSection1 and hides llSection2, while SECTION_COMBUSTION does the
     * reverse.
     */
    public static final int SECTION_DEFECT = 1;
    public static final int SECTION_COMBUSTION = 2;

    private MainActivity mainActivity;
    private Database database;

    // Form
    private EditText etSerialNo, etDefectsIdentified, etRemedialAction, et1stReadingCo, et1stReadingCo2, et1stReadingRatio, et2ndReadingCo, et2ndReadingCo2, et2ndReadingRatio;
    private SwitchCompat swWarningNotice;
    private LinearLayout llSection1, llSection2;
    private AppCompatButton btnFirstReadingAnalyser, btnSecondReadingAnalyser;

    /**
     * Stays -1 when no arguments are supplied, and is then used as the appliance id for every read
     * and write.
     */
    private int formApplianceId = -1;
    private int section = SECTION_DEFECT;

    /**
     * Cleared only by Cancel, so the onPause that follows does not write the fields back after
     * Cancel has blanked them.
     */
    private boolean shouldSaveState = true;

    // Analyser
    private final int READING_CO = 0, READING_CO2 = 1, READING_RATIO = 2;
    /**
     * Indexed by READING_CO, READING_CO2 and READING_RATIO; reset before each dialog and filled
     * piece by piece by onBTAnalyserDeviceInfoUpdated.
     */
    private double[] tempAnalyserReadings = new double[3];


    public LGSRApplianceDefectDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_form_dlgsr_appliance_defect_details, container, false);
        // With false the override only passes the value to super, so no toolbar title is set while
        // the view is built.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        // The database must be in hand before restoreState runs at the end of this method.
        database = mainActivity.getDatabase();

        etDefectsIdentified = layout.findViewById(R.id.etDefectsIdentified);
        etRemedialAction = layout.findViewById(R.id.etRemedialAction);
        et1stReadingCo = layout.findViewById(R.id.et1stReadingCO);
        et1stReadingCo2 = layout.findViewById(R.id.et1stReadingCO2);
        et1stReadingRatio = layout.findViewById(R.id.et1stReadingRatio);
        et2ndReadingCo = layout.findViewById(R.id.et2ndReadingCO);
        et2ndReadingCo2 = layout.findViewById(R.id.et2ndReadingCO2);
        et2ndReadingRatio = layout.findViewById(R.id.et2ndReadingRatio);
        btnFirstReadingAnalyser = layout.findViewById(R.id.btnFirstReadingAnalyser);
        btnSecondReadingAnalyser = layout.findViewById(R.id.btnSecondReadingAnalyser);
        swWarningNotice = layout.findViewById(R.id.swWarningNotice);
        etSerialNo = layout.findViewById(R.id.etSerialNo);

        if (getArguments() != null) {
            // getInt without a default returns 0 when the key is absent.
            formApplianceId = getArguments().getInt(ARG_FORM_APPLIANCE_ID);
            // If the section key is missing, section becomes 0, which is not SECTION_COMBUSTION,
            // so the defect section is shown.
            section = getArguments().getInt(ARG_FORM_SECTION);
        }

        llSection1 = layout.findViewById(R.id.llSection1);
        llSection2 = layout.findViewById(R.id.llSection2);

        // Check to see if we just want the combustion section or not
        if (section == SECTION_COMBUSTION) {
            llSection1.setVisibility(View.GONE);
            llSection2.setVisibility(View.VISIBLE);
        } else {
            llSection1.setVisibility(View.VISIBLE);
            llSection2.setVisibility(View.GONE);
        }

        // Set tags
        etDefectsIdentified.setTag("defects_identified");
        etRemedialAction.setTag("remedial_action");
        et1stReadingCo.setTag("1st_reading_co");
        et1stReadingCo2.setTag("1st_reading_co2");
        et1stReadingRatio.setTag("1st_reading_ratio");
        et2ndReadingCo.setTag("2nd_reading_co");
        et2ndReadingCo2.setTag("2nd_reading_co2");
        et2ndReadingRatio.setTag("2nd_reading_ratio");
        swWarningNotice.setTag("warning_advice_notice");
        etSerialNo.setTag("warning_advice_notice_serial");

        // Analyser
        btnFirstReadingAnalyser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analyser dialog opens only when the premium check returns true.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), LGSRApplianceDefectDetailsFragment.this, "_PREMIUM_UPSELL")) {
                    getReadingFromAnalyser(1);
                }
            }
        });
        btnSecondReadingAnalyser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), LGSRApplianceDefectDetailsFragment.this, "_PREMIUM_UPSELL")) {
                    getReadingFromAnalyser(2);
                }
            }
        });

        // Save
        layout.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is saved before going back; shouldSaveState is still true, so the onPause
                // that follows saves the same values again.
                saveState();
                getActivity().onBackPressed();
            }
        });

        // Cancel
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be cleared before onBackPressed, because that leads to onPause, which would
                // otherwise save the fields again.
                shouldSaveState = false;

                ArrayList<FormApplianceData> dataCollection = new ArrayList<>();
                for (EditText editText: getEditTexts()) {
                    // Each input's key is queued with an empty value; the warning-notice switch
                    // key is not part of this list.
                    dataCollection.add(new FormApplianceData(formApplianceId, (String) editText.getTag(), ""));
                }
                // The appliance's completion marker is queued for removal along with the field
                // values.
                dataCollection.add(new FormApplianceData(formApplianceId, "_APPLIANCE_DETAILS_COMPLETE", ""));

                database.removeFormApplianceDefectData(dataCollection);
                // Marks the form data as changed; onPause in LGSRApplianceDefectsFragment sets the
                // same preference.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

                getActivity().onBackPressed();
            }
        });

        // Runs after the tags are set, because each stored value is looked up by its view's tag.
        restoreState();

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (shouldSaveState)
            saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only while the hint says the page is visible; the cast assumes the
        // parent is a DLGSRFragment.
        if (getUserVisibleHint()) {
            if (section == SECTION_COMBUSTION) {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_combustion_title));
            } else {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_defects_title));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Chooses the title the same way as onResume, here when the hint changes to visible.
        if (isVisibleToUser) {
            if (section == SECTION_COMBUSTION) {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_combustion_title));
            } else {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_defects_title));
            }
        }
    }

    /**
     * Collects every input's text under its tag, adds the switch as "1" or "0", and writes them
     * all in one database call.
     */
    private void saveState() {

        ArrayList<FormApplianceData> dataCollection = new ArrayList<>();
        for (EditText editText: getEditTexts()) {
            dataCollection.add(new FormApplianceData(formApplianceId, (String) editText.getTag(), editText.getText().toString()));
        }
        dataCollection.add(new FormApplianceData(formApplianceId, (String) swWarningNotice.getTag(), swWarningNotice.isChecked() ? "1" : "0"));

        database.addFormApplianceDefectData(dataCollection);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

    }

    /**
     * Fields with no stored value show "N/A", and the switch defaults to "0"; only an exact "1"
     * checks it.
     */
    private void restoreState() {

        for (EditText editText: getEditTexts()) {
            editText.setText(database.getFormApplianceDefectData(formApplianceId, (String) editText.getTag(), "N/A"));
        }

        if (database.getFormApplianceDefectData(formApplianceId, (String) swWarningNotice.getTag(), "0").equals("1")) {
            swWarningNotice.setChecked(true);
        } else {
            swWarningNotice.setChecked(false);
        }
    }

    /**
     * The one list of inputs that saveState, restoreState and Cancel walk, with the serial number
     * first; the switch is handled separately because it is stored as "1" or "0".
     */
    public EditText[] getEditTexts() {
        return new EditText[]{
                etSerialNo, etDefectsIdentified, etRemedialAction, et1stReadingCo, et1stReadingCo2, et1stReadingRatio, et2ndReadingCo, et2ndReadingCo2, et2ndReadingRatio
        };
    }

    /**
     * A readingNumber of 1 fills the first reading fields; any other value fills the second.
     */
    private void getReadingFromAnalyser(final int readingNumber) {
        // Zeroing stops values from an earlier dialog carrying over; any reading the device never
        // reports is shown as 0.
        Arrays.fill(tempAnalyserReadings, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("_outputMode", BTAnalyserInputDialog.OUTPUT_MODE_CO_CO2_RATIO_READING);

        BTAnalyserInputDialog dialogFragment = new BTAnalyserInputDialog();
        dialogFragment.setArguments(bundle);

        dialogFragment.setOnBTAnalyserInputSubmittedListener(new BTAnalyserInputDialog.OnBTAnalyserInputSubmittedListener() {
            @Override
            public void onBTAnalyserInputSubmitted(double result) {

                // Populate form with data
                EditText[] editTexts;
                // Each array lists CO, CO2 and ratio in that order, matching the buffer positions
                // READING_CO, READING_CO2 and READING_RATIO.
                if (readingNumber == 1) {
                    editTexts = new EditText[]{
                            et1stReadingCo, et1stReadingCo2, et1stReadingRatio
                    };
                } else {
                    editTexts = new EditText[]{
                            et2ndReadingCo, et2ndReadingCo2, et2ndReadingRatio
                    };
                }

                // Set formatters for pretty display
                DecimalFormat co = new DecimalFormat("#,##0");
                DecimalFormat co2 = new DecimalFormat("#,##0.0");
                DecimalFormat ratio = new DecimalFormat("#,##0.0000");

                // The value comes from the buffer filled by the device-info callbacks, not from
                // the result argument.
                for (int i = 0; i < editTexts.length; i++) {

                    // Add the readings to the form
                    double value = tempAnalyserReadings[i];

                    EditText editText = editTexts[i];

                    if (i == READING_CO) {
                        editText.setText(co.format(value));
                    } else if (i == READING_RATIO) {
                        editText.setText(ratio.format(value));
                    } else {
                        editText.setText(co2.format(value));
                    }
                }
            }

            @Override
            public void onBTAnalyserDeviceInfoUpdated(int type, String analyserInfo) {
                super.onBTAnalyserDeviceInfoUpdated(type, analyserInfo);

                try {
                    // Non-numeric device info throws, is logged by the catch, and leaves the
                    // buffer slot unchanged.
                    double value = Double.parseDouble(analyserInfo);

                    // Only the CO2, CO and ratio fields are kept; other fields are ignored.
                    switch (type) {
                        case BTAnalyserInputDialog.DEVICE_INFO_FIELD_CO2:
                            tempAnalyserReadings[READING_CO2] = value;
                            break;
                        case BTAnalyserInputDialog.DEVICE_INFO_FIELD_CO:
                            tempAnalyserReadings[READING_CO] = value;
                            break;
                        case BTAnalyserInputDialog.DEVICE_INFO_FIELD_RATIO:
                            tempAnalyserReadings[READING_RATIO] = value;
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The dialog is shown in the child fragment manager under the tag "_BT_ANALYSER".
        dialogFragment.show(getChildFragmentManager(), "_BT_ANALYSER");
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name string.
        return "biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectDetailsFragment";
    }
}
