/*
 * Lets the user build a list of gas pipe points as editable rows, each with a letter, a point type
 * and a gas rate. It converts each rate to m3/h and passes the list on to a
 * PipeSizingIntersectionFragment. onCreateView restores the list, from saved state and then from
 * arguments, and rebuilds the rows inside llPoints. collateForm checks the rows, and
 * progressToNextStep sends the result on through a parent CalculatorsFragment or through
 * MainActivity. getUpdatedPipePoints reads the same rows more loosely when state is saved. Point
 * rows start at child index 1 of llPoints; child 0 is never read or removed.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class PipeSizingCalculatorFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back-stack tag used when the next step is opened through MainActivity.navigate.
     */
    public static final String BACKSTACK_TAG = "_pipeSizingCalculatorFragment";

    /**
     * Bundle keys shared with the intersection step, which can send the same keys back. Only
     * ARG_POINTS and ARG_UNITS are removed after reading, so they are not applied again when the
     * view is rebuilt.
     */
    public static final String ARG_POINTS = "_pipePoints";
    public static final String ARG_INTERSECTIONS = "_pipeIntersections";
    public static final String ARG_UNITS = "_theUNTIS";
    public static final String ARG_SAVED_UUID = "_savedUUID";

    /**
     * These values are also spinner positions. UnitsAdapter adds them in the order 0, 1, 2, and
     * the code compares getSelectedItemPosition and setSelection directly against them.
     */
    public static final int UNITS_M3H = 0;
    public static final int UNITS_KW_GROSS = 1;
    public static final int UNITS_KW_NET = 2;

    /**
     * Holds the last checked or restored points. It is replaced only by collateForm, restore or
     * arguments, not by row edits.
     */
    private ArrayList<PipePoint> pipePoints = new ArrayList<>();
    /**
     * Letter offered for the next blank row; each call to addPoint(null) advances it by one
     * character code.
     */
    private String autoLetter = "A";
    private int units = UNITS_M3H;
    /**
     * Forwarded to the next step when not null. Deleting any row sets it to null so that it is not
     * sent on.
     */
    private ArrayList<PipeSizingIntersectionFragment.PipeIntersection> intersections = new ArrayList<>();

    /**
     * Opaque key read from the arguments and passed on unchanged in progressToNextStep.
     */
    private String savedKey;

    private Spinner spnUnits;
    private LinearLayout llPoints;
    private CoordinatorLayout clCoordinator;

    private UnitsAdapter unitsAdapter;
    private PointAdapter pointAdapter;

    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_calculator_pipe_sizing, container, false);

        // Created on the thread running onCreateView, the main thread, so posted row inflations
        // run on it after this method returns.
        handler = new Handler();

        unitsAdapter = new UnitsAdapter();

        llPoints = v.findViewById(R.id.llPoints);
        clCoordinator = v.findViewById(R.id.clCoordinator);

        spnUnits = v.findViewById(R.id.spnUnits);
        spnUnits.setAdapter(unitsAdapter);

        // When shown on its own, the toolbar's navigation button acts as Back. When embedded in a
        // parent fragment, the icon is removed.
        if (getParentFragment() == null) {
            ((androidx.appcompat.widget.Toolbar) v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            ((androidx.appcompat.widget.Toolbar) v.findViewById(R.id.tbToolbar)).setNavigationIcon(null);
        }

        // Saved state is applied first. Arguments that are still present then override it, because
        // the assignments below run later.
        if (savedInstanceState != null) {
            pipePoints = (ArrayList<PipePoint>) savedInstanceState.getSerializable("pipePoints");
            autoLetter = savedInstanceState.getString("autoLetter");
            units = savedInstanceState.getInt("units");
        }

        pointAdapter = new PointAdapter();

        v.findViewById(R.id.llAddPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPoint();
            }
        });
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collateForm();
            }
        });

        if (getArguments() != null) {

            if (getArguments().containsKey(ARG_POINTS)) { pipePoints = (ArrayList<PipePoint>) getArguments().getSerializable(ARG_POINTS); }
            // Assigned even when the key is absent. In that case getSerializable gives null and
            // any restored intersections are dropped.
            intersections = (ArrayList<PipeSizingIntersectionFragment.PipeIntersection>) getArguments().getSerializable(ARG_INTERSECTIONS);
            savedKey = getArguments().getString(ARG_SAVED_UUID);

            if (getArguments().containsKey(ARG_UNITS)) { units = getArguments().getInt(ARG_UNITS); }

            getArguments().remove(ARG_UNITS);
            getArguments().remove(ARG_POINTS);

        }

        // Works only because units equals the spinner position of that unit.
        spnUnits.setSelection(units);

        // Clear the List of ExistingPoints
        for (int i = llPoints.getChildCount() - 1; i > 0; i--) {
            llPoints.removeViewAt(i);
        }

        if (pipePoints.size() > 0) {

            for (int i = 0; i < pipePoints.size(); i++) {

                final PipePoint point = pipePoints.get(i);

                // Each restored row is posted rather than added directly, and the handler runs the
                // posts in order, so the rows keep their list order. The final local fixes the
                // point captured on each pass.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addPoint(point);
                    }
                });

            }

        } else {
            // An empty list always starts with one blank row that gets the current autoLetter.
            addPoint();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves what the rows show now rather than pipePoints, so unchecked edits survive
        // recreation.
        outState.putSerializable("pipePoints", getUpdatedPipePoints());
        outState.putString("autoLetter", autoLetter);
        outState.putInt("units", units);

    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The flag is written before the dialog is shown, so the disclaimer appears at most once
        // per install, however the dialog is closed.
        if(!preferences.contains("shownPipeDisclaimer")) {

            preferences.edit().putBoolean("shownPipeDisclaimer", true).apply();

            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.calculator_pipe_sizing_disclaimer))
                    .setMessage(getString(R.string.calculator_pipe_sizing_disclaimer_message))
                    .setNegative(getString(R.string.calculator_pipe_sizing_disclaimer_dismiss), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");

        }

    }

    private void addPoint() {
        addPoint(null);
    }

    /**
     * With a null argument, builds a blank row that uses and advances autoLetter. Otherwise fills
     * the row from a stored point and leaves autoLetter unchanged. The row is inflated against
     * llPoints for its layout params but attached only by the final addView.
     */
    private void addPoint(PipePoint existingPoint) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.listitem_calculator_pipesizing_point_item, llPoints, false);

        ((EditText) v.findViewById(R.id.etLetter)).setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        ((Spinner) v.findViewById(R.id.spnPointType)).setAdapter(pointAdapter);
        ((ImageButton) v.findViewById(R.id.ibDeletePoint)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the button's direct parent, which is the inflated row while the delete
                // button sits directly under the row's root.
                llPoints.removeView((View) v.getParent());
                intersections = null;
            }
        });

        if (existingPoint != null) {

            ((EditText) v.findViewById(R.id.etLetter)).setText(existingPoint.getLetter());
            ((EditText) v.findViewById(R.id.etGasRate)).setText(String.valueOf(existingPoint.getGasRateTyped()));

            // PointAdapter lists Appliance, Junction, Meter, so a type code is not its position.
            // TYPE_METER (0) is found at position 2. If no entry matches, position 0, Appliance,
            // is used.
            int pos = 0;

            for (int i = 0; i < pointAdapter.getCount(); i++) {

                if (((Pair<Integer, String>)pointAdapter.getItem(i)).first == existingPoint.getPointType()) {
                    pos = i;
                    break;
                }

            }

            ((Spinner) v.findViewById(R.id.spnPointType)).setSelection(pos);

        } else {

            // Only a blank row lettered "A" preselects position 2, Meter. Later blank rows keep
            // the spinner's default.
            if (autoLetter.equalsIgnoreCase("A")) {
                ((Spinner) v.findViewById(R.id.spnPointType)).setSelection(2);
            }

            ((EditText) v.findViewById(R.id.etLetter)).setText(autoLetter);

            // Adds one to the character code, so "A" becomes "B". Deleting rows never moves it
            // back.
            autoLetter = Character.toString((char) (autoLetter.charAt(0) + 1));

        }

        llPoints.addView(v);

    }

    /**
     * Loose read used for saved state: never rejects input. An empty letter becomes "A" and an
     * unparseable rate becomes 0, so duplicate letters may come back. It returns an empty list if
     * the view was never created.
     */
    private ArrayList<PipePoint> getUpdatedPipePoints() {

        ArrayList<PipePoint> points = new ArrayList<>();

        if (llPoints == null) {
            return points;
        }

        for (int i = 1; i < llPoints.getChildCount(); i++) {

            String letter = ((EditText) llPoints.getChildAt(i).findViewById(R.id.etLetter)).getText().toString();
            String gasRateString = ((EditText) llPoints.getChildAt(i).findViewById(R.id.etGasRate)).getText().toString();

            if (letter.equals("")) { letter = "A"; }

            double gasRate = 0;
            double gasRateM3;

            if (!gasRateString.equals("")) {

                try {
                    gasRate = Double.parseDouble(gasRateString);
                } catch (Exception e) {
                    Log.d("SBE", "gasRateTyped = Double.parseDouble(gasRateString); ");
                }

            }

            Pair<Integer, String> pair = (Pair<Integer, String>) ((Spinner) llPoints.getChildAt(i).findViewById(R.id.spnPointType)).getSelectedItem();

            int pointType = pair.first;
            String pointString = pair.second;

            gasRateM3 = gasRate;

            // Only positive rates are converted; zero or negative values are copied unchanged. For
            // example, 10 kW gross gives 10 × 0.0925069… ≈ 0.925 m3/h, and 10 kW net gives ≈ 1.018
            // m3/h.
            if (gasRate > 0) {
                if (spnUnits.getSelectedItemPosition() == UNITS_KW_GROSS) { gasRateM3 = gasRate * 0.09250693802035152; }
                if (spnUnits.getSelectedItemPosition() == UNITS_KW_NET) { gasRateM3 = gasRate * 0.10183299389002036; }
            }

            // Both the typed value and the m3/h value are kept, so restoring a row shows the
            // number as typed.
            points.add(new PipePoint(letter, pointType, pointString, gasRate, gasRateM3));

        }

        return points;

    }

    /**
     * Strict read of the rows. It stops at the first bad row with a message and changes nothing.
     * Letters must be non-empty and unique by exact string, and the row filter forces upper case.
     * An empty rate is accepted as 0, but a rate that does not parse aborts.
     */
    private void collateForm() {

        // Used only as a set of letters already seen; the stored byte is never read.
        ArrayMap<String, Byte> letters = new ArrayMap<>();
        ArrayList<PipePoint> updatedPipePoints = new ArrayList<>();

        for (int i = 1; i < llPoints.getChildCount(); i++) {

            String letter = ((EditText) llPoints.getChildAt(i).findViewById(R.id.etLetter)).getText().toString();
            String gasRateString = ((EditText) llPoints.getChildAt(i).findViewById(R.id.etGasRate)).getText().toString();

            if (letter.equals("")) {
                showError("All points must be lettered");
                return;
            }

            if (letters.containsKey(letter)) {
                showError("All point letters must be unique");
                return;
            }

            letters.put(letter, (byte) 1);

            double gasRate = 0;
            double gasRateM3;

            if (!gasRateString.equals("")) {

                try {
                    gasRate = Double.parseDouble(gasRateString);
                } catch (Exception e) {
                    showError("Gas Rate must be numerical");
                    return;
                }

            }

            Pair<Integer, String> pair = (Pair<Integer, String>) ((Spinner) llPoints.getChildAt(i).findViewById(R.id.spnPointType)).getSelectedItem();

            int pointType = pair.first;
            String pointString = pair.second;

            gasRateM3 = gasRate;

            if (gasRate > 0 && spnUnits.getSelectedItemPosition() == UNITS_KW_GROSS) { gasRateM3 = gasRate * 0.09250693802035152; }
            if (gasRate > 0 && spnUnits.getSelectedItemPosition() == UNITS_KW_NET) { gasRateM3 = gasRate * 0.10183299389002036; }

            updatedPipePoints.add(new PipePoint(letter, pointType, pointString, gasRate, gasRateM3));

        }

        // pipePoints is replaced only when every row passed, just before leaving this step.
        if (updatedPipePoints.size() > 0) {

            pipePoints = updatedPipePoints;

            progressToNextStep(updatedPipePoints);

        } else {
            showError("Please provide at least one valid point");
        }

    }

    /**
     * Packs the points, the optional intersections and key, and the current unit into the
     * arguments of the next step.
     */
    private void progressToNextStep(ArrayList<PipePoint> updatedPipePoints) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_POINTS, updatedPipePoints);

        if (intersections != null) { args.putSerializable(ARG_INTERSECTIONS, intersections); }
        if (savedKey != null) { args.putString(ARG_SAVED_UUID, savedKey); }

        // The assignment inside the call also stores the chosen unit in the units field.
        args.putInt(ARG_UNITS, units = spnUnits.getSelectedItemPosition());

        PipeSizingIntersectionFragment fragment = new PipeSizingIntersectionFragment();
        fragment.setArguments(args);

        boolean isTablet;

        // Any parent fragment is cast to CalculatorsFragment. The next step opens inside it only
        // while it is showing subcontent; otherwise the activity navigates.
        if (getParentFragment() != null) {
            isTablet = ((CalculatorsFragment)getParentFragment()).isShowingSubcontent();
        } else {
            isTablet = false;
        }

        if (isTablet) {
            ((CalculatorsFragment)getParentFragment()).goToFragment(fragment);
        } else {
            ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
        }

    }

    /**
     * Anchored to the coordinator layout so the snackbar sits within this fragment's view.
     */
    private void showError(String message) {
        Snackbar.make(clCoordinator, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Serializable so lists of points can travel in Bundles, both as arguments and as saved
     * instance state. The type constants are stored codes, not spinner positions.
     */
    public static class PipePoint implements Serializable {

        public static final int TYPE_METER = 0;
        public static final int TYPE_JUNCTION = 1;
        public static final int TYPE_APPLIANCE = 2;

        private String letter;
        private int pointType;
        private String pointTypeString;
        private double gasRateTyped;
        private double gasRateM3;

        public PipePoint(String letter, int pointType, String pointTypeString, double gasRateTyped, double gasRateM3) {
            this.letter = letter;
            this.pointType = pointType;
            this.pointTypeString = pointTypeString;
            this.gasRateTyped = gasRateTyped;
            this.gasRateM3 = gasRateM3;
        }

        public String getLetter() { return letter; }
        public int getPointType() { return pointType; }
        public String getPointTypeString() { return pointTypeString; }
        public double getGasRateTyped() { return gasRateTyped; }
        public double getGasRateM3() { return gasRateM3; }

    }

    /**
     * Each item pairs a point type code with its label, and getSelectedItem returns that Pair to
     * the row readers.
     */
    private class PointAdapter extends BaseAdapter {

        private ArrayList<Pair<Integer, String>> items;

        public PointAdapter() {

            items = new ArrayList<>();

            items.add(new Pair<Integer, String>(PipePoint.TYPE_APPLIANCE, "Appliance"));
            items.add(new Pair<Integer, String>(PipePoint.TYPE_JUNCTION, "Junction"));
            items.add(new Pair<Integer, String>(PipePoint.TYPE_METER, "Meter"));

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Reuses convertView when given one. The layout's root is cast to TextView, so it
                // must be one.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text_mh, parent, false);
            }

            ((TextView) convertView).setText(items.get(position).second);

            return convertView;

        }
    }

    /**
     * Built in onCreateView, while the fragment is attached, because its constructor calls
     * getResources for the labels. Its item order must match the UNITS_ values.
     */
    private class UnitsAdapter extends BaseAdapter {

        private ArrayList<Pair<Integer, String>> items;

        public UnitsAdapter() {

            items = new ArrayList<>();

            items.add(new Pair<Integer,String>(UNITS_M3H, getResources().getString(R.string.calculator_pipesizing_gas_rate_m3)));
            items.add(new Pair<Integer,String>(UNITS_KW_GROSS, getResources().getString(R.string.calculator_pipesizing_gas_rate_kw_gross)));
            items.add(new Pair<Integer,String>(UNITS_KW_NET, getResources().getString(R.string.calculator_pipesizing_gas_rate_kw_net)));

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text_mh, parent, false);
            }

            ((TextView) convertView).setText(items.get(position).second);

            return convertView;

        }
    }

    /************* Instabug *************/

    @Override
    public String getInstabugName() {
        // Returns this class's fully qualified name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingCalculatorFragment";
    }

}
