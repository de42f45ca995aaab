/*
 * Collects the combustion and flow measurements section of the report in seventeen text fields.
 * When Next is tapped, each field's text is saved under the key at the same index in fieldKeys,
 * and then the parent report fragment is asked to move on. The fields start as the layout defines
 * them and reach the database only through that button.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

@Deprecated
public class OFSCRSectionFour extends Fragment implements InstabugSpannableFragment {

    private int formId;

    /**
     * Index-aligned with editTexts, so both arrays must keep the same order and length. saveForm
     * reads fieldKeys[i] for every index of editTexts, and a shorter key array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] fieldKeys = {
        "ofscr_pump_pressure", "ofscr_pump_vacuum", "ofscr_draught", "ofscr_co2", "ofscr_flue_gas_temp",
        "ofscr_efficiency_nett", "ofscr_efficiency_gross", "ofscr_smoke_no", "ofscr_co", "ofscr_excess_air",
        "ofscr_nozzle_size", "ofscr_nozzle_angle", "ofscr_nozzle_pattern", "ofscr_oil_flow_rate_low", "ofscr_oil_flow_rate_high",
        "ofscr_dhw_flow_rate_low", "ofscr_dhw_flow_rate_high",
    };

    private EditText[] editTexts = null;

    public OFSCRSectionFour() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_ofscr_section_four, container, false);

        // Built in onCreateView before the Next listener exists, so editTexts is set by the time
        // saveForm reads it.
        editTexts = new EditText[] {
                view.findViewById(R.id.etPumpPressure), view.findViewById(R.id.etPumpVacuum), view.findViewById(R.id.etDraught),
                view.findViewById(R.id.etCo2), view.findViewById(R.id.etFlueGasTemp),
                view.findViewById(R.id.etEfficiencyNett),view.findViewById(R.id.etEfficiencyGross),
                view.findViewById(R.id.etSmokeNo), view.findViewById(R.id.etCo), view.findViewById(R.id.etExcessAir),
                view.findViewById(R.id.etNozzleSize), view.findViewById(R.id.etNozzleAngle), view.findViewById(R.id.etNozzlePattern),
                view.findViewById(R.id.etOilFlowRateLow), view.findViewById(R.id.etOilFlowRateHigh),
                view.findViewById(R.id.etDhwFlowRateLow), view.findViewById(R.id.etDhwFlowRateHigh),
        };

        if (getArguments() != null) {
            // The fallback is the field's current value, 0 for a new instance, so a missing
            // "_formId" leaves rows saved against form id 0.
            formId = requireArguments().getInt("_formId", this.formId);
        }

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves first so the rows exist before the parent switches section.
                saveForm();

                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });

        return view;
    }

    /**
     * Writes every field as a plain FormData row for formId, with empty text stored as "", and
     * sends them in one addFormData call.
     */
    private void saveForm() {
        ArrayList<FormData> formData = new ArrayList<>();

        for (int i = 0; i < editTexts.length; i++) {
            EditText editText = editTexts[i];
            String key = fieldKeys[i];
            formData.add(new FormData(formId, key, editText.getText().toString()));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    /**
     * Fully qualified class name as a literal; it does not follow a rename or move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionFour";
    }
}
