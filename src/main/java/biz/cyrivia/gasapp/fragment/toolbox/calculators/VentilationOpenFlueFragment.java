/*
 * Open-flue ventilation calculator: each added appliance row carries a rating field, and after any
 * edit the ratings are summed and turned into one figure shown in tvResult. The rows in
 * llAppliances are the only state, and they are read fresh on every calculation.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;

public class VentilationOpenFlueFragment extends Fragment implements InstabugSpannableFragment {

    private LinearLayout llAppliances;
    private TextView tvResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_calculator_ventilation_open_flue, container, false);

        llAppliances = view.findViewById(R.id.llAppliances);
        tvResult = view.findViewById(R.id.tvResult);

        view.findViewById(R.id.llAddAppliance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAppliance();
            }
        });

        // The initial "0" matches what performCalculation gives for a total of 7 or less.
        tvResult.setText(getString(R.string.calculator_ventilation_result, "0"));

        return view;
    }

    private void addAppliance() {
        // Inflated against llAppliances for its layout params but attached by addView below. A new
        // empty row changes nothing until its field is edited.
        View applianceView = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_ventilation_power_item, llAppliances, false);
        EditText etApplianceRating = applianceView.findViewById(R.id.etApplianceRating);
        etApplianceRating.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                performCalculation();
            }
        });
        llAppliances.addView(applianceView);
    }

    private void performCalculation() {
        // The first 7 of the combined rating is deducted before scaling.
        float minimumValue = 7;
        float totalValue = 0;

        for (int k = 0; k < llAppliances.getChildCount(); k++) {
            // A blank or unparsable field throws inside parseFloat. The catch prints it and skips
            // that row, so the other rows still add up.
            try {
                EditText etApplianceRating = llAppliances.getChildAt(k).findViewById(R.id.etApplianceRating);
                float value = Float.parseFloat(etApplianceRating.getText().toString());
                totalValue += value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A total of 10 gives (10 - 7) * 5 = 15; a total below 7 gives 0.
        float result = Math.max(0, (totalValue - minimumValue) * 5);

        // Prints at most one decimal place with no trailing ".0", so 15.0 shows as "15".
        DecimalFormat df = new DecimalFormat("0.#");

        tvResult.setText(getString(R.string.calculator_ventilation_result, "" + df.format(result)));
    }

    @Override
    public String getInstabugName() {
        // Fixed fully qualified class name, which has to be kept in step with the class by hand.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationOpenFlueFragment";
    }
}
