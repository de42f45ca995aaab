/*
 * Shows the safety page of the maintenance service record form, with remedial notes, a ventilation
 * switch, four N/A/Yes/No spinners and an operating pressure with its unit. Each input carries a
 * tag that serves as its storage key, and saveState and restoreState walk the same widget arrays
 * to write and read tag/value pairs under formId in the app database. State is saved on pause and
 * on Next. Next also records a completion flag and passes the click to the parent listener. The
 * calculator button opens the gas rating calculator, whose result comes back through a
 * shared-preferences entry read in onCreateView and put into the pressure field in onResume.
 */
package biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingCalculatorFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class MSRSafetyFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "msrSafetyFrag";

    /**
     * Stays -1 unless the pager arguments supply an id, and every database read and write on this
     * page is keyed by it.
     */
    private int formId = -1;
    private EditText etVentRemedial, etFlueRemedial, etSpillageRemedial, etChimneyRemedial,
            etSafetyRemeddial, etPressure;
    private SwitchCompat swVentCorrect;
    /**
     * One mAdapter instance backs all four yes/no spinners. Each item is a pair whose first value
     * is the stored code and whose second is the label shown.
     */
    private SpinnerAdapter mAdapter, pressureAdapter;
    private Spinner spnFlue, spnSpillage, spnChimney, spnSafety, spnPressureUnit;
    private OnFormButtonClickListener mCallback;
    MainActivity mainActivity;
    Database database;
    private CoordinatorLayout clCoordinator;
    //calculator result for operating pressure
    private double operatingPressureMeasure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_form_msr_safety, container, false);

        // Marks the page as hidden at creation, so the toolbar title is only set once the pager
        // reports this page visible.
        setUserVisibleHint(false);

        //get object references from MainActivity
        mainActivity = (MainActivity) getActivity();
        // The host activity must be MainActivity, and the database reference must exist before
        // restoreState runs at the end of this method.
        database = mainActivity.getDatabase();

        // May leave mCallback null, which is why the Next handler checks it before use.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etVentRemedial = rootView.findViewById(R.id.etVentRemedial);
        etFlueRemedial = rootView.findViewById(R.id.etFlueRemedial);
        etSpillageRemedial = rootView.findViewById(R.id.etSpillageRemedial);
        etChimneyRemedial = rootView.findViewById(R.id.etChimneyRemedial);
        etSafetyRemeddial = rootView.findViewById(R.id.etSafetyRemedial);
        etPressure = rootView.findViewById(R.id.etOperatingPressure);

        swVentCorrect = rootView.findViewById(R.id.swVentCorrect);

        spnFlue = rootView.findViewById(R.id.spnFlue);
        spnSpillage = rootView.findViewById(R.id.spnSpillage);
        spnChimney = rootView.findViewById(R.id.spnChimney);
        spnSafety = rootView.findViewById(R.id.spnDeviceSafety);
        spnPressureUnit = rootView.findViewById(R.id.spnPressureUnit);

        clCoordinator = rootView.findViewById(R.id.clCoordinator);

        //get arguments supplied by MSRPagerAdapter
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        //set the TAGS of the input fields
        etVentRemedial.setTag("safe_ventilation_text");
        // These tags are the keys under which values are saved and restored, so renaming one makes
        // earlier saved data for that field unreachable.
        etFlueRemedial.setTag("safe_flue_flow_text");
        etSpillageRemedial.setTag("safe_spillage_text");
        etChimneyRemedial.setTag("safe_termination_text");
        etSafetyRemeddial.setTag("safe_safe_devices_text");
        etPressure.setTag("safe_pressure");
        swVentCorrect.setTag("safe_ventilation");

        // N/A is at position 0, so it is what a spinner shows when nothing is stored, because
        // restoreState only changes the selection on a match.
        ArrayList<Pair<String, String>> items = new ArrayList<>();
        items.add(new Pair<>("2", "N/A"));
        items.add(new Pair<>("1", "Yes"));
        items.add(new Pair<>("0", "No"));

        //set the adapter options for the flue spinner
        mAdapter = new SpinnerAdapter(items);
        spnFlue.setAdapter(mAdapter);
        spnFlue.setTag("safe_flue_flow");
        //set the adapter options for the spillage spinner
        spnSpillage.setAdapter(mAdapter);
        spnSpillage.setTag("safe_spillage");
        //set the adapter options for the chimney spinner
        spnChimney.setAdapter(mAdapter);
        spnChimney.setTag("safe_termination");
        //set the adapter options for the device safety spinner
        spnSafety.setAdapter(mAdapter);
        spnSafety.setTag("safe_devices");

        // For the pressure unit the stored code and the label are the same string.
        items = new ArrayList<>();
        items.add(new Pair<>("mbars", "mbars"));
        items.add(new Pair<>("kW/h", "kW/h"));

        pressureAdapter = new SpinnerAdapter(items);
        spnPressureUnit.setAdapter(pressureAdapter);
        spnPressureUnit.setTag("pressure_unit");

        // The calculator is opened in form mode through the _is_form_calc flag and pushed under
        // this fragment's back stack tag. Its result returns through the _gas_rating_measure
        // preference.
        rootView.findViewById(R.id.btCalcPressure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putBoolean("_is_form_calc", true);

                GasRatingCalculatorFragment calculatorFragment = new GasRatingCalculatorFragment();
                calculatorFragment.setArguments(bundle);

                ((MainActivity) getActivity()).navigate(calculatorFragment, BACKSTACK_TAG);
            }
        });

        //set what happens if the next button is pressed
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save the state of the fields for the form

                saveState();

                // The completion marker is written after the field values, as the single value "1"
                // under the _SAFETY_COMPLETE key.
                database.addFormData(new FormData(formId, "_SAFETY_COMPLETE", "1"));

                // In the parent MaintenanceServiceRecord this advances the pager by one page.
                if (mCallback != null) mCallback.onFormButtonClick(view);
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only a value other than the text "0.0" is taken. For example "12.5" becomes 12.5 and the
        // key is removed, so the result is used once. "0" passes this check but parses to 0.0,
        // which onResume then ignores.
        if (prefs.getString("_gas_rating_measure", "0.0").equalsIgnoreCase("0.0") == false) {
            operatingPressureMeasure = Double.valueOf(prefs.getString("_gas_rating_measure", "0.0"));
            prefs.edit().remove("_gas_rating_measure").apply();
        }

        // Runs after all tags and adapters are set, because restoring looks values up by tag and
        // matches them against adapter items.
        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Persists the fields whenever the page pauses, for example when the calculator replaces
        // it, so restoreState can bring them back.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pager sets the visible hint, so only the page on screen updates the parent's title.
        if (getUserVisibleHint()) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.ecga_safety_title));
        }

        // onResume runs after restoreState in onCreateView, so a calculator result replaces the
        // stored pressure text. The field is reset once applied, so later resumes keep the text
        // in the field.
        if (operatingPressureMeasure != 0.0) {
            etPressure.setText(String.valueOf(operatingPressureMeasure));
            operatingPressureMeasure = 0.0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The parent must be a MaintenanceServiceRecord, since this page is a child of its pager.
        if (isVisibleToUser) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.ecga_safety_title));
        }
    }

    /**
     * Save the current state of the input fields
     */
    private void saveState() {
        // Every value goes into one list and is written with a single addFormData call.
        ArrayList<FormData> values = new ArrayList<>();

        for (EditText editText : getEditTexts()) {
            values.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }

        // The switch is stored as "1" when checked and "0" otherwise.
        values.add(new FormData(formId, (String) swVentCorrect.getTag(), swVentCorrect.isChecked() ? "1" : "0"));

        for (Spinner spinner : getSpinners()) {
            // The selected item is the adapter's Pair, and only its first value, the code, is
            // stored.
            Pair<String, String> group = (Pair<String, String>) spinner.getSelectedItem();

            values.add(new FormData(formId, (String) spinner.getTag(), group.first));
        }

        database.addFormData(values);

        // Sets _formDataChanged to true after every save.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Restore the state of the input fields that the user has already entered
     */
    private void restoreState() {
        for (EditText editText : getEditTexts()) {
            // A field with no stored value is restored as an empty string.
            editText.setText(database.getFormData(formId, (String) editText.getTag(), ""));
        }

        // With no stored value the default "0" leaves the switch off.
        swVentCorrect.setChecked(database.getFormData(formId, (String) swVentCorrect.getTag(), "0").equals("1"));

        for (Spinner spinner : getSpinners()) {
            // Scans the adapter positions for the item whose code equals the stored value. For
            // example a stored "0" for safe_flue_flow selects position 2, No. A null value leaves
            // the spinner where it is.
            for (int i = 0; i < spinner.getAdapter().getCount(); ++i) {
                String value = database.getFormData(formId, (String) spinner.getTag(), null);

                Pair<String, String> group = (Pair<String, String>) spinner.getAdapter().getItem(i);

                if (value != null && group.first.equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Order is not significant here, since each widget carries its own key in its tag.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etVentRemedial,
                etFlueRemedial,
                etSpillageRemedial,
                etChimneyRemedial,
                etSafetyRemeddial,
                etPressure
        };
    }

    private Spinner[] getSpinners() {
        return new Spinner[]{
                spnFlue,
                spnSafety,
                spnChimney,
                spnSpillage,
                spnPressureUnit
        };
    }

    /**
     * Serves a list of code/label pairs, showing the label and exposing the whole pair as the
     * item.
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
            // The position serves as the item id.
            return i;
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled view when one is supplied and inflates the simple text row only
            // when it is not.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            ((TextView) view).setText(items.get(i).second);

            return view;
        }
    }

    @Override
    public String getInstabugName() {
        // Returns this class's fully qualified name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MSRSafetyFragment";
    }
}
