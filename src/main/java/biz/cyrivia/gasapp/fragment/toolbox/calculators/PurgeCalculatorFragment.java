/*
 * Calculates an installation volume and a purge volume for gas pipework from a meter type and from
 * rows of pipe that the user adds. Each pipe row made by addPipeworkItem has a material, a size
 * and a length input, and any change to them calls performCalculation. That method sums size
 * factor times length, adds 10% of that sum plus the meter volume, and stores totalVolume and
 * purgeVolume in fields. The calculate button runs purgeCalulation, which reads those fields to
 * show the purge volume and reveal one pair of guidance texts. Every recalculation blanks the
 * purge text and hides the guidance, so the button must be pressed again after any edit.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PurgeCalculatorFragment extends Fragment implements InstabugSpannableFragment {

    private Toolbar tbToolbar;

    private Spinner spnMeterType;
    private LinearLayout llPipework;
    private TextView tvResult;
    private TextView tvPurgeResult;

    private TextView tvTightnessIGEM;
    private TextView tvTightnessIGEM_GT;
    private TextView tvTightnessUP1;
    private TextView tvPurgeNoChance;
    private TextView tvPurgeVentilation;
    private TextView tvPurgeIgnition;

    /**
     * Written by performCalculation and read by purgeCalulation; they hold the last computed
     * values until an input next changes.
     */
    private float purgeVolume = 0f;
    private float totalVolume = 0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_calculator_purge, container, false);

        tbToolbar = v.findViewById(R.id.tbToolbar);

        spnMeterType = v.findViewById(R.id.spnMeterType);
        llPipework = v.findViewById(R.id.llPipework);
        tvResult = v.findViewById(R.id.tvResult);
        tvPurgeResult = v.findViewById(R.id.tvPurgeResult);

        tvTightnessIGEM = v.findViewById(R.id.tvTightnessIGEM);
        tvTightnessIGEM_GT = v.findViewById(R.id.tvTightnessIGEM_GT);
        tvTightnessUP1 = v.findViewById(R.id.tvTightnessUP1);
        tvPurgeNoChance = v.findViewById(R.id.tvOutOfScope);
        tvPurgeVentilation = v.findViewById(R.id.tvPurgeVentilation);
        tvPurgeIgnition = v.findViewById(R.id.tvPurgeIgnition);

        // With no parent fragment this screen stands alone and the toolbar arrow goes back; inside
        // a parent fragment the arrow is removed.
        if (getParentFragment() == null) {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            tbToolbar.setNavigationIcon(null);
        }

        v.findViewById(R.id.llAddPipework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPipeworkItem();
            }
        });

        v.findViewById(R.id.bt_calc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purgeCalulation();
            }
        });

        // A Spinner also reports its initial selection once laid out, so performCalculation runs
        // and the install volume text is filled before any row exists.
        spnMeterType.setAdapter(new MeterAdapter());
        spnMeterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                performCalculation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The guidance texts stay hidden until the calculate button is pressed.
        hideTextViews();

        return v;
    }
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The flag is written before the dialog is shown, so the disclaimer appears only on the
        // first resume where the key is absent, however the dialog is then closed.
        if(!prefs.contains("shownPurgeDisclaimer")){
            prefs.edit().putBoolean("shownPurgeDisclaimer", true).apply();

            ExplodingAlertDialog.Builder eadb = new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle("Disclaimer")
                    .setMessage("The following I.V & Purge Calculator is based upon the guidance given in IGEM/UP/1B GasApp Uk takes no responsibility for misinterpretation of this standard and as such this is for your guidance only\n\n.")
                    .setNegative("Got it 👍", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            eadb.build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    /**
     * Inflates one pipe row into llPipework and wires its three inputs so that any change
     * recomputes the totals; the size spinner gets its entries only when the material spinner
     * reports a selection.
     */
    private void addPipeworkItem() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listitem_calculator_purge_pipe, llPipework, false);

        Spinner spnMaterial = rowView.findViewById(R.id.spnMaterial);
        spnMaterial.setAdapter(new MaterialAdapter());
        spnMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Climbs three parents from the selected item view to the row view holding both
                // spinners, so this depends on how deeply the spinners sit inside the row layout.
                View parent = (View) view.getParent().getParent().getParent();

                Spinner spnSize = parent.findViewById(R.id.spnSize);
                Spinner spnMaterial = parent.findViewById(R.id.spnMaterial);

                ArrayList<Pair<Float, Integer>> sizes = new ArrayList<>();

                // Each size Pair holds a volume factor per unit length and the nominal size shown
                // in the spinner; PE SDR 11 falls to the default branch.
                switch (((Pair<Integer, String>)spnMaterial.getSelectedItem()).first) {
                    case MaterialAdapter.TYPE_COPPER:
                        sizes.add(new Pair<Float, Integer>(0.00014f, 15));
                        sizes.add(new Pair<Float, Integer>(0.00032f, 22));
                        sizes.add(new Pair<Float, Integer>(0.00054f, 28));
                        sizes.add(new Pair<Float, Integer>(0.00084f, 35));
                        break;

                    case MaterialAdapter.TYPE_STEEL:
                        sizes.add(new Pair<Float, Integer>(0.00024f, 15));
                        sizes.add(new Pair<Float, Integer>(0.00046f, 20));
                        sizes.add(new Pair<Float, Integer>(0.00064f, 25));
                        sizes.add(new Pair<Float, Integer>(0.0011f, 32));
                        break;

                    default:
                        sizes.add(new Pair<Float, Integer>(0.00019f, 20));
                        sizes.add(new Pair<Float, Integer>(0.00033f, 25));
                        sizes.add(new Pair<Float, Integer>(0.00053f, 32));
                        break;
                }

                // A fresh adapter replaces the size list whenever the material changes, so the
                // earlier size choice is not carried over.
                spnSize.setAdapter(new SizeAdatper(sizes));

                performCalculation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Changing only the size recomputes; the material listener recomputes after it swaps the
        // size list.
        Spinner spnSize = rowView.findViewById(R.id.spnSize);
        spnSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                performCalculation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A length that is empty or not a number counts as 0 in performCalculation, so the totals
        // always follow the rows shown.
        EditText etLength = rowView.findViewById(R.id.etLength);
        etLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                performCalculation();
            }
        });

        llPipework.addView(rowView);

    }

    /**
     * Shows the purge volume and the guidance texts from the values last stored by
     * performCalculation; it does not recompute them.
     */
    private void purgeCalulation() {


        DecimalFormat df = new DecimalFormat("0.00###");

        Boolean useFixedPurgeVolume = false;

        // The fixed purge volume of 0.01 applies only to meters below 0.025 (E6 at 0.0024 and
        // U6/G4 at 0.008) when no pipe row has a nominal size above 28. For example, one 35 copper
        // row or one 32 steel or PE row switches back to purgeVolume, and U16/G10 at 0.025 never
        // qualifies.
        if(((Pair<Float,String>) spnMeterType.getSelectedItem()).first < 0.025){
            useFixedPurgeVolume = true;
            for (int i = 1; i < llPipework.getChildCount(); i++) {
                if((int) ((Pair<Float,Integer>) ((Spinner)((LinearLayout) llPipework.getChildAt(i)).findViewById(R.id.spnSize)).getSelectedItem()).second > 28){
                    useFixedPurgeVolume = false;
                }
            }

            if(useFixedPurgeVolume){
                useFixedPurgeVolume = true;
            }else{
                useFixedPurgeVolume = false;
            }

        }

        if(useFixedPurgeVolume){
            // The fixed value replaces the computed purge volume whatever the pipe lengths are,
            // and is shown as 0.01 by the pattern.
            tvPurgeResult.setText(getString(R.string.calculator_purge_result, df.format(0.01)));
        }else {
            tvPurgeResult.setText(getString(R.string.calculator_purge_result, df.format(purgeVolume)));
        }

        // Clears the pair shown by an earlier press, so only one band's texts remain visible.
        hideTextViews();

        // The bands test totalVolume. Up to 0.02 shows the IGEM tightness and ventilation texts,
        // above 0.02 up to 0.035 shows the IGEM_GT and ignition texts, and anything above 0.035
        // shows the UP1 and out-of-scope texts. The worked 0.00394 from performCalculation lands
        // in the first band.
        if(totalVolume <= .02){
            tvTightnessIGEM.setVisibility(View.VISIBLE);
            tvPurgeVentilation.setVisibility(View.VISIBLE);
        }else if(totalVolume <= .035){
            tvTightnessIGEM_GT.setVisibility(View.VISIBLE);
            tvPurgeIgnition.setVisibility(View.VISIBLE);
        }else{
            tvTightnessUP1.setVisibility(View.VISIBLE);
            tvPurgeNoChance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes totalVolume and purgeVolume from the meter and every pipe row, shows the install
     * volume and blanks the purge result, so purgeCalulation must run again before an up-to-date
     * purge figure appears.
     */
    private void performCalculation() {

        // Child 0 of llPipework is not a pipe row, so a count of 1 or less means no row has been
        // added and the result shows zero.
        if (llPipework.getChildCount() <= 1) {
            tvResult.setText("Install Volume " + getString(R.string.calculator_purge_result, "0.00"));
            tvPurgeResult.setText("- - -");

            purgeVolume = 0f;
        } else {
            // Any exception here is only logged. One case is a size spinner with no selection yet,
            // whose null item fails on unboxing. The texts and both volume fields then keep their
            // earlier values, because they are set only after the loop finishes.
            try {
                Float volume = 0f;

            float meterVolume = ((Pair<Float, String>) spnMeterType.getSelectedItem()).first;

            // Starts at 1 for the same reason as the count check above: child 0 is skipped.
            for (int i = 1; i < llPipework.getChildCount(); i++) {

                LinearLayout item = (LinearLayout) llPipework.getChildAt(i);

                float factor = ((Pair<Float, String>) ((Spinner) item.findViewById(R.id.spnSize)).getSelectedItem()).first;
                EditText length = item.findViewById(R.id.etLength);

                float lengthF = 0f;
                try {
                    lengthF = Float.parseFloat(length.getText().toString());
                } catch (NumberFormatException e) {
                    // An empty or unfinished length adds nothing.
                }

                volume += factor * lengthF;
            }


            // the 10% is taken on the pipework volume only, before the meter volume is added
            float tenPercent = (float)volume * 0.10f;

            volume += meterVolume;

            // Example: one 15 copper row of length 10 gives 0.0014, ten percent of that is 0.00014
            // and the E6 meter adds 0.0024. totalVolume is then 0.00394, and purgeVolume is 1.5
            // times that, 0.00591.
            totalVolume = volume + tenPercent;

            purgeVolume = totalVolume * 1.5f;

            // Shows two to three decimals, so the worked 0.00394 appears as 0.004, while
            // purgeCalulation's five-decimal pattern keeps 0.00591.
            DecimalFormat df = new DecimalFormat("0.00#");
            tvResult.setText("Install Volume " + getString(R.string.calculator_purge_result, df.format(totalVolume)));
            tvPurgeResult.setText("- - -");
            hideTextViews();
            }catch(Exception e){
                Log.e("CALCULATION", "Error!");
            }
        }

    }

    /**
     * Meter choices: first is the meter volume, which is added to the total and tested against
     * 0.025; second is the label shown.
     */
    private class MeterAdapter extends BaseAdapter {

        private ArrayList<Pair<Float, String>> items;

        public MeterAdapter() {
            items = new ArrayList<>();

            items.add(new Pair<Float, String>(0.0024f, "E6"));
            items.add(new Pair<Float, String>(0.008f, "U6/G4"));
            items.add(new Pair<Float, String>(0.025f, "U16/G10"));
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as-is; the layout's root must be a TextView for the cast
            // below.
            if (view == null)
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text_mh, viewGroup, false);

            Pair<Float, String> item = items.get(i);

            TextView tvText = (TextView) view;
            tvText.setText(item.second);

            return view;
        }
    }

    /**
     * Material choices: first is the TYPE_ code that each row's material listener switches on to
     * build its size list; second is the label.
     */
    private class MaterialAdapter extends BaseAdapter {

        public static final int TYPE_COPPER = 1;
        public static final int TYPE_STEEL = 2;
        public static final int TYPE_PE_SDR_11 = 3;

        ArrayList<Pair<Integer, String>> items;

        public MaterialAdapter() {
            items = new ArrayList<>();

            items.add(new Pair<Integer, String>(TYPE_COPPER, "Copper"));
            items.add(new Pair<Integer, String>(TYPE_STEEL, "Steel/CSST"));
            items.add(new Pair<Integer, String>(TYPE_PE_SDR_11, "PE SDR 11"));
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_small_text, viewGroup, false);

            Pair<Integer, String> item = items.get(i);

            TextView tvText = (TextView) view;
            tvText.setText(item.second);

            return view;
        }
    }

    /**
     * Size choices for one row, built per material: first is the factor multiplied by length, and
     * second is the nominal size that is shown and compared with 28.
     */
    private class SizeAdatper extends BaseAdapter {

        private ArrayList<Pair<Float, Integer>> items;

        public SizeAdatper(ArrayList<Pair<Float, Integer>> items) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_small_text, viewGroup, false);

            Pair<Float, Integer> item = items.get(i);

            TextView tvText = (TextView) view;
            tvText.setText(String.valueOf(item.second));

            return view;
        }
    }

    /**
     * Hides all six guidance texts; purgeCalulation then reveals one pair, and the other callers
     * leave them all hidden.
     */
    public void hideTextViews() {
        TextView[] textViews = new TextView[] {
                tvTightnessIGEM,
                tvTightnessIGEM_GT,
                tvTightnessUP1,
                tvPurgeIgnition,
                tvPurgeVentilation,
                tvPurgeNoChance,
        };

        for (TextView textView : textViews) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the fully qualified class name as a fixed string.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.PurgeCalculatorFragment";
    }
}
