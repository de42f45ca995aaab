/*
 * Compartment ventilation calculator: the user adds appliance rows, each with a rating field, and
 * picks an appliance type and where the vent leads. The ratings are summed and scaled into two
 * area figures. Any rating edit or spinner change calls calculateResult, which reads every row's
 * field straight from llAppliances, so the views themselves hold the state and no separate list is
 * kept. VentAdapter supplies both spinners with (code, label) pairs, and calculateResult compares
 * those codes with its constants to choose the multipliers.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VentilationCompartmentFragment extends Fragment implements InstabugSpannableFragment {

    private Spinner spnApplianceType, spnVentilationDestination;
    private LinearLayout llAppliances;
    private TextView tvResultHigh, tvResultLow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_calculator_ventilation_compartment, container, false);

        spnApplianceType = view.findViewById(R.id.spnApplianceType);
        spnVentilationDestination = view.findViewById(R.id.spnVentilationDestination);
        llAppliances = view.findViewById(R.id.llAppliances);
        tvResultHigh = view.findViewById(R.id.tvResultHigh);
        tvResultLow = view.findViewById(R.id.tvResultLow);

        // Each spinner gets its own adapter instance, and the type argument picks which two pairs
        // it lists.
        spnApplianceType.setAdapter(new VentAdapter(VentAdapter.TYPE_APPLIANCES));
        spnVentilationDestination.setAdapter(new VentAdapter(VentAdapter.TYPE_DESTINATIONS));

        // One listener serves both spinners, since either choice changes the multipliers.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculateResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        view.findViewById(R.id.llAddAppliance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAppliance();
            }
        });

        spnApplianceType.setOnItemSelectedListener(listener);
        spnVentilationDestination.setOnItemSelectedListener(listener);

        // Both results start at "0" and keep that text until at least one appliance row exists,
        // because calculateResult does nothing when there are none.
        tvResultLow.setText(getString(R.string.calculator_ventilation_result, "0"));
        tvResultHigh.setText(getString(R.string.calculator_ventilation_result, "0"));

        return view;
    }

    private void addAppliance() {
        // Inflating against llAppliances without attaching gives the row that parent's layout
        // params. The addView call below attaches it.
        View applianceView = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_ventilation_power_item, llAppliances, false);
        EditText etApplianceRating = applianceView.findViewById(R.id.etApplianceRating);
        // Each row recalculates after every edit of its own rating. Adding an empty row does not
        // trigger a recalculation.
        etApplianceRating.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateResult();
            }
        });
        llAppliances.addView(applianceView);
    }

    private void calculateResult() {
        if (llAppliances.getChildCount() > 0) {

            float totalValue = 0;

            for (int k = 0; k < llAppliances.getChildCount(); k++) {
                // A blank or non-numeric field makes parseFloat throw. The exception is caught and
                // printed, so that row adds nothing and the other rows still count.
                try {
                    EditText etApplianceRating = llAppliances.getChildAt(k).findViewById(R.id.etApplianceRating);
                    float value = Float.parseFloat(etApplianceRating.getText().toString());
                    totalValue += value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // getSelectedItem returns the Pair from VentAdapter.getItem, and its first element is
            // unboxed to the int code.
            int applianceType = (int) ((Pair<Integer, String>) spnApplianceType.getSelectedItem()).first;
            int ventilationSource = (int) ((Pair<Integer, String>) spnVentilationDestination.getSelectedItem()).first;

            float minimumValue, maximumValue;

            // Room sealed gives one figure, with minimum equal to maximum: ten times the total to
            // an internal space, five times direct to outside. Other types give a range. For
            // example, a total of 6 to an internal space gives 60 and 120, and direct to outside
            // gives 30 and 60.
            if (applianceType == VentAdapter.ROOM_SEALED) {
                if (ventilationSource == VentAdapter.INTERNAL_SPACE) {
                    minimumValue = totalValue * 10;
                    maximumValue = minimumValue;
                } else {
                    minimumValue = totalValue * 5;
                    maximumValue = minimumValue;
                }
            } else {
                if (ventilationSource == VentAdapter.INTERNAL_SPACE) {
                    minimumValue = totalValue * 10;
                    maximumValue = totalValue * 20;
                } else {
                    minimumValue = totalValue * 5;
                    maximumValue = totalValue * 10;
                }
            }

            // "0.#" shows at most one decimal place and drops a trailing zero, so 60.0 prints as
            // "60" and 7.5 as "7.5".
            DecimalFormat df = new DecimalFormat("0.#");

            tvResultHigh.setText(getString(R.string.calculator_ventilation_result, "" + df.format(minimumValue)));
            tvResultLow.setText(getString(R.string.calculator_ventilation_result, "" + df.format(maximumValue)));
        }
    }

    /**
     * Codes in the two groups share values. This does no harm, because each code is compared only
     * with the selection of its own spinner.
     */
    private class VentAdapter extends BaseAdapter {

        public static final int TYPE_APPLIANCES = 1;
        public static final int TYPE_DESTINATIONS = 2;

        public static final int ROOM_SEALED = 1;
        public static final int OPEN_FLUE = 2;

        public static final int INTERNAL_SPACE = 1;
        public static final int DIRECT_OUTSIDE = 2;

        private ArrayList<Pair<Integer, String>> items = new ArrayList<>();

        public VentAdapter(int type) {
            // Any type other than TYPE_APPLIANCES builds the destination list.
            if (type == TYPE_APPLIANCES) { // Appliances type adapter
                items.add(new Pair<>(ROOM_SEALED, "Room Sealed"));
                items.add(new Pair<>(OPEN_FLUE, "Opened Flue"));
            } else { // Ventilation destination
                items.add(new Pair<>(INTERNAL_SPACE, "To a room or internal space"));
                items.add(new Pair<>(DIRECT_OUTSIDE, "Direct to outide air"));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items never change after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a row when the spinner passes one back. The root of listitem_simple_text_mh
            // must be a TextView, because it is cast to one below.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text_mh, parent, false);
            }

            ((TextView) convertView).setText(items.get(position).second);

            return convertView;
        }
    }

    @Override
    public String getInstabugName() {
        // Fixed fully qualified class name, which has to be kept in step with the class by hand.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationCompartmentFragment";
    }
}
