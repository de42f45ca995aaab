/*
 * Lets the user join previously entered pipe points with runs, then picks a pipe size and computes
 * a pressure loss for each run from lookup tables held in memory. onCreateView builds the tables
 * and the views from the points passed in the arguments. Each press of Next reads the run rows
 * into the intersections list and orders it, then loops
 * calculateActualPressureLossesWithPipeSizingMapping and a progressive-loss pass, stepping pipe
 * sizes up while a loss exceeds 1. Flow for a run comes from getGasFlowForIntersection, which
 * recurses forward through junctions, while addPathLosses, increaseDownstreamPipes and
 * increaseEarliesPossiblePipe walk back through the runs that end at a junction. The intersections
 * field is shared by those helpers, the per-row size buttons and getPrintableInfo, so
 * performCalculation(false) must fill it before any of them run. Runs can be saved as JSON in
 * shared preferences or sent to a server that returns a PDF for viewing.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.calcs.SavedCalc;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.CalculatorHelper;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Fragment for entering the intersections between pipe sizing points and calculating pipe sizes and pressure losses
 */
public class PipeSizingIntersectionFragment extends Fragment  implements InstabugSpannableFragment
{
    /**
     * Argument key for the serialized point list; onCreateView casts it to an ArrayList, and
     * createPointsTable iterates it without a null check, so the fragment needs this argument.
     */
    public static final String ARG_POINTS = "_pipePoints";
    /**
     * Argument key for rows to prefill; onCreateView reads it only while instanceIntersections is
     * still empty, and saved instance state replaces it afterwards.
     */
    public static final String ARG_INTERSECTIONS = "_pipeIntersections";
    /**
     * Argument key for the map key of an existing saved calculation; saveCalc writes over that
     * entry instead of adding one.
     */
    public static final String ARG_SAVED_UUID = "_savedUUID";
    /**
     * Argument key for the units value; in this class it is only stored in the SavedCalc built by
     * saveCalc.
     */
    public static final String ARG_UNITS = "_theUNTIS";
    /**
     * Back stack tag given to MainActivity.navigate when the PDF viewer is opened without a parent
     * CalculatorsFragment.
     */
    public static final String BACKSTACK_TAG = "_pipeResultsFragment";

    /**
     * Set by showProgressDialog and cleared on the main thread once the download thread finishes.
     */
    private boolean isShowingDialog = false;
    /**
     * Message shown by showProgressDialog; downloadFile sets it just before the dialog opens.
     */
    private String dialogMessage;
    /**
     * At most one progress dialog is kept; showProgressDialog dismisses the previous one before
     * creating a new one.
     */
    private ProgressDialog progressDialog;
    private int dialogProgress = -1;

    /**
     * Created in onCreateView on the UI thread, so runnables posted from the download thread run
     * on that thread and may touch views.
     */
    private Handler handler;
    private ScrollView svContent;
    private LetterAdapter letterAdapter;
    private LinearLayout llPoints, llIntersections, llResults, llResultContainer;
    private Button btnPrint, btnNewCalc, btSave;
    private View vButtonDivider;
    /**
     * Point list from the arguments; spinner positions and LetterAdapter items index straight into
     * it, and letters are resolved against it by getPipePoint.
     */
    private ArrayList<PipeSizingCalculatorFragment.PipePoint> pipePoints;
    /**
     * Rows as entered on screen, kept for saving and for rebuilding the rows after recreation; the
     * calculated runs live in intersections instead.
     */
    private ArrayList<PipeIntersection> instanceIntersections = new ArrayList<>();
    private CoordinatorLayout clCoordinator;
    private TextView tvPressureDescription, tvPressureLabel;
    private ImageView ivPressureIcon;
    private int units = 0;
    private String savedKey; // if exists, this was a saved list so updates should 'replace' the saved list
    private ArrayMap<Integer, ArrayMap<Double, Integer>> lengthLookup, diameterLookup;
    /**
     * intersections holds the runs that performCalculation(false) keeps, sorts, sizes and fills
     * with losses; the helper methods read this field directly rather than taking it as a
     * parameter.
     */
    private ArrayList<PipeIntersection> intersections, sortedIntersections;
    /**
     * Ascending flow steps; a run's flow is rounded up to the first step at or above it. Lookups
     * into the tables are by string, so each entry must match the table keys exactly, including
     * ".75" and "4.".
     */
    private List<String> flowRates = Arrays.asList( "0.25", "0.5",".75", "1", "1.25", "1.5", "1.75", "2", "2.25", "2.5", "2.75",
            "3","3.25", "3.5", "3.75", "4.","4.25", "4.5", "4.75","5", "5.25",
            "5.5", "5.75", "6", "6.25", "6.5", "6.75", "7", "7.25",  "7.5",
            "7.75", "8", "8.25", "8.5", "9","9.5", "10", "11", "12", "13", "14", "15", "16");
    /**
     * Sizes in ascending order; nextPipeSizeUp and nextPipeSizeDown move one position in this
     * list.
     */
    private List<String> pipeSizes = Arrays.asList( "15", "22", "28", "35");
    /**
     * Loss factor per flow step for the 15 size, multiplied by a run's equivalent length; a flow
     * step missing from a table tells the calculation that this size cannot carry the flow.
     */
    private Map<String, String> pressureLoss15;
    private Map<String, String> pressureLoss22;
    private Map<String, String> pressureLoss28;
    private Map<String, String> pressureLoss35;
    /**
     * Maps each string of pipeSizes to its loss table, so the loss is found with two string
     * lookups: size, then flow step.
     */
    private Map<String, Map<String, String>> pressureLosses;
    /**
     * Equivalent length added per bend or elbow, keyed by the run's own pipe size.
     */
    private Map<String, String> bend45LookupMap;
    private Map<String, String> bend90LookupMap;
    private Map<String, String> elbow90LookupMap;
    /**
     * Tee maps are looked up with the largest pipe size meeting the run's start junction, not with
     * the run's own size.
     */
    private Map<String, String> teeEnterLookupMap;
    private Map<String, String> teeExitLookupMap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The tables are rebuilt on every view creation and live only in instance fields, so no
        // calculation can run before onCreateView.
        pressureLoss15 = new HashMap<>();
        pressureLoss22 = new HashMap<>();
        pressureLoss28 = new HashMap<>();
        pressureLoss35 = new HashMap<>();
        bend45LookupMap = new HashMap<>();
        bend90LookupMap = new HashMap<>();
        elbow90LookupMap = new HashMap<>();
        teeEnterLookupMap = new HashMap<>();
        teeExitLookupMap = new HashMap<>();
        //pressure loss for pipe15
        pressureLoss15.put("0.25",".0077");
        pressureLoss15.put("0.5","0.0231");
        pressureLoss15.put(".75","0.0447");
        pressureLoss15.put("1","0.0719");
        pressureLoss15.put("1.25","0.1042");
        pressureLoss15.put("1.5","0.1414");
        pressureLoss15.put("1.75","0.1832");
        pressureLoss15.put("2","0.2296");
        pressureLoss15.put("2.25","0.2804");
        pressureLoss15.put("2.5","0.3353");
        pressureLoss15.put("2.75","0.3945");
        pressureLoss15.put("3","0.4577");
        pressureLoss15.put("3.25","0.5249");
        pressureLoss15.put("3.5","0.5960");
        pressureLoss15.put("3.75","0.6709");
        pressureLoss15.put("4.","0.7496");
        pressureLoss15.put("4.25","0.8321");
        // The 15 table ends at 4.5, so any flow rounded up past that step forces the run to at
        // least 22 in calculateActualPressureLossesWithPipeSizingMapping.
        pressureLoss15.put("4.5","0.9182");

        //pressure loss for pipe22
        pressureLoss22.put("0.25",".0014");
        pressureLoss22.put("0.5","0.004");
        pressureLoss22.put(".75","0.0077");
        pressureLoss22.put("1","0.0123");
        pressureLoss22.put("1.25","0.0178");
        pressureLoss22.put("1.5","0.0240");
        pressureLoss22.put("1.75","0.0311");
        pressureLoss22.put("2","0.0388");
        pressureLoss22.put("2.25","0.0473");
        pressureLoss22.put("2.5","0.0565");
        pressureLoss22.put("2.75","0.0663");
        pressureLoss22.put("3","0.0769");
        pressureLoss22.put("3.25","0.0880");
        pressureLoss22.put("3.5","0.0998");
        pressureLoss22.put("3.75","0.1123");
        pressureLoss22.put("4.","0.1253");
        pressureLoss22.put("4.25","0.139");
        // Every flow key of the 15 table also appears here, so stepping a run from 15 to 22 never
        // loses its table entry.
        pressureLoss22.put("4.5","0.1533");
        pressureLoss22.put("4.75","0.1681");
        pressureLoss22.put("5","0.1836");
        pressureLoss22.put("5.25","0.1996");
        pressureLoss22.put("5.5","0.2162");
        pressureLoss22.put("5.75","0.2334");
        pressureLoss22.put("6","0.2511");
        pressureLoss22.put("6.25","0.2694");
        pressureLoss22.put("6.5","0.2882");
        pressureLoss22.put("6.75","0.3076");
        pressureLoss22.put("7","0.3275");
        pressureLoss22.put("7.25","0.348");
        pressureLoss22.put("7.5","0.369");
        pressureLoss22.put("7.75","0.3905");
        pressureLoss22.put("8","0.4126");
        pressureLoss22.put("8.25","0.4352");
        pressureLoss22.put("8.5","0.4583");
        pressureLoss22.put("9","0.5060");
        pressureLoss22.put("9.5","0.5559");
        pressureLoss22.put("10","0.6077");
        pressureLoss22.put("11","0.7173");
        pressureLoss22.put("12","0.8348");
        // The 22 table ends at 13; flow steps 14 to 16 need 28 or 35.
        pressureLoss22.put("13","0.9600");

        //pressure loss for pipe28
        pressureLoss28.put("0.25",".0004");
        pressureLoss28.put("0.5","0.0011");
        pressureLoss28.put(".75","0.0022");
        pressureLoss28.put("1","0.0035");
        pressureLoss28.put("1.25","0.005");
        pressureLoss28.put("1.5","0.0067");
        pressureLoss28.put("1.75","0.0086");
        pressureLoss28.put("2","0.0108");
        pressureLoss28.put("2.25","0.0131");
        pressureLoss28.put("2.5","0.0156");
        pressureLoss28.put("2.75","0.0183");
        pressureLoss28.put("3","0.0212");
        pressureLoss28.put("3.25","0.0243");
        pressureLoss28.put("3.5","0.0275");
        pressureLoss28.put("3.75","0.0309");
        pressureLoss28.put("4.","0.0345");
        pressureLoss28.put("4.25","0.0382");
        pressureLoss28.put("4.5","0.0421");
        pressureLoss28.put("4.75","0.0462");
        pressureLoss28.put("5","0.0504");
        pressureLoss28.put("5.25","0.0548");
        pressureLoss28.put("5.5","0.0593");
        pressureLoss28.put("5.75","0.0640");
        pressureLoss28.put("6","0.0688");
        pressureLoss28.put("6.25","0.0738");
        pressureLoss28.put("6.5","0.0789");
        pressureLoss28.put("6.75","0.0842");
        pressureLoss28.put("7","0.0896");
        pressureLoss28.put("7.25","0.0952");
        pressureLoss28.put("7.5","0.1009");
        pressureLoss28.put("7.75","0.1068");
        pressureLoss28.put("8","0.1128");
        pressureLoss28.put("8.25","0.1189");
        pressureLoss28.put("8.5","0.1252");
        pressureLoss28.put("9","0.1381");
        pressureLoss28.put("9.5","0.1517");
        pressureLoss28.put("10","0.1657");
        pressureLoss28.put("11","0.1955");
        pressureLoss28.put("12","0.2273");
        pressureLoss28.put("13","0.2612");
        pressureLoss28.put("14","0.2972");
        pressureLoss28.put("15","0.3351");
        // The 28 and 35 tables both reach 16, the last entry of flowRates, so any flow up to 16
        // finds a size.
        pressureLoss28.put("16","0.3750");

        //pressure loss for pipe35
        pressureLoss35.put("0.25",".0001");
        pressureLoss35.put("0.5","0.0004");
        pressureLoss35.put(".75","0.0007");
        pressureLoss35.put("1","0.0011");
        pressureLoss35.put("1.25","0.0016");
        pressureLoss35.put("1.5","0.0021");
        pressureLoss35.put("1.75","0.0027");
        pressureLoss35.put("2","0.0034");
        pressureLoss35.put("2.25","0.0042");
        pressureLoss35.put("2.5","0.0049");
        pressureLoss35.put("2.75","0.0058");
        pressureLoss35.put("3","0.0067");
        pressureLoss35.put("3.25","0.0077");
        pressureLoss35.put("3.5","0.0087");
        pressureLoss35.put("3.75","0.0097");
        pressureLoss35.put("4.","0.0108");
        pressureLoss35.put("4.25","0.012");
        pressureLoss35.put("4.5","0.0132");
        pressureLoss35.put("4.75","0.0145");
        pressureLoss35.put("5","0.0158");
        pressureLoss35.put("5.25","0.0172");
        pressureLoss35.put("5.5","0.0186");
        pressureLoss35.put("5.75","0.02");
        pressureLoss35.put("6","0.0215");
        pressureLoss35.put("6.25","0.0231");
        pressureLoss35.put("6.5","0.0247");
        pressureLoss35.put("6.75","0.0263");
        pressureLoss35.put("7","0.0280");
        pressureLoss35.put("7.25","0.0297");
        pressureLoss35.put("7.5","0.0315");
        pressureLoss35.put("7.75","0.0333");
        pressureLoss35.put("8","0.0352");
        pressureLoss35.put("8.25","0.0371");
        pressureLoss35.put("8.5","0.039");
        pressureLoss35.put("9","0.0431");
        pressureLoss35.put("9.5","0.0473");
        pressureLoss35.put("10","0.0516");
        pressureLoss35.put("11","0.0608");
        pressureLoss35.put("12","0.0707");
        pressureLoss35.put("13","0.0812");
        pressureLoss35.put("14","0.0923");
        pressureLoss35.put("15","0.1040");
        pressureLoss35.put("16","0.1164");

        // Keys match the pipeSizes strings, so the pipe size stored on a run can index this map
        // directly.
        pressureLosses = new HashMap<>();
        pressureLosses.put("15",pressureLoss15);
        pressureLosses.put("22",pressureLoss22);
        pressureLosses.put("28",pressureLoss28);
        pressureLosses.put("35",pressureLoss35);
        //equivalent lengths
        bend45LookupMap.put("15","0.15");
        bend45LookupMap.put("22","0.20");
        bend45LookupMap.put("28","0.25");
        bend45LookupMap.put("35","0.30");

        bend90LookupMap.put("15","0.20");
        bend90LookupMap.put("22","0.30");
        bend90LookupMap.put("28","0.4");
        bend90LookupMap.put("35","0.50");

        elbow90LookupMap.put("15","0.40");
        elbow90LookupMap.put("22","0.60");
        elbow90LookupMap.put("28","0.80");
        elbow90LookupMap.put("35","1.0");

        // Tee equivalent lengths are the largest of the fittings, e.g. a 22 run with one entering
        // tee gains 1.20 of length.
        teeEnterLookupMap.put("15","0.75");
        teeEnterLookupMap.put("22","1.20");
        teeEnterLookupMap.put("28","1.50");
        teeEnterLookupMap.put("35","2.0");

        teeExitLookupMap.put("15","1.2");
        teeExitLookupMap.put("22","1.80");
        teeExitLookupMap.put("28","2.30");
        teeExitLookupMap.put("35","3.0");

        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_calculator_pipe_sizing_intersections, container, false);

        svContent = rootView.findViewById(R.id.svContent);
        llPoints = rootView.findViewById(R.id.llPoints);
        llIntersections = rootView.findViewById(R.id.llIntersections);
        llResults = rootView.findViewById(R.id.llResults);
        llResultContainer = rootView.findViewById(R.id.llResultContainer);
        btnPrint = rootView.findViewById(R.id.btnPrint);
        btnNewCalc = rootView.findViewById(R.id.btnNewCalc);
        btSave = rootView.findViewById(R.id.btnSave);
        vButtonDivider = rootView.findViewById(R.id.vButtonDivider);
        tvPressureDescription = rootView.findViewById(R.id.tvPressureDescription);
        tvPressureLabel = rootView.findViewById(R.id.tvPressureLabel);
        ivPressureIcon = rootView.findViewById(R.id.ivPressureIcon);
        clCoordinator = rootView.findViewById(R.id.clCoordinator);

        Toolbar tbToolbar = rootView.findViewById(R.id.tbToolbar);
        // When the fragment sits inside a parent, back navigation goes to that parent, which the
        // cast requires to be a CalculatorsFragment; otherwise the activity handles it.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(getParentFragment() != null)
                {
                    ((CalculatorsFragment)getParentFragment()).onBackPressed();
                }
                else
                {
                    getActivity().onBackPressed();
                }
            }
        });

        // Must exist before any download starts, because downloadFile posts every UI update
        // through it.
        handler = new Handler();

        if (getArguments() != null)
        {
            // The unchecked cast assumes the argument was stored as an ArrayList of PipePoint.
            pipePoints = (ArrayList<PipeSizingCalculatorFragment.PipePoint>) getArguments().getSerializable(ARG_POINTS);

            // instanceIntersections starts as an empty list, so on first creation the argument
            // rows are taken, while rows already held by this instance are not replaced.
            if (getArguments().containsKey(ARG_INTERSECTIONS) && (instanceIntersections == null || instanceIntersections.isEmpty()))
            {
                instanceIntersections = (ArrayList<PipeIntersection>) getArguments().getSerializable(ARG_INTERSECTIONS);
            }

            if (getArguments().containsKey(ARG_SAVED_UUID))
            {
                savedKey = getArguments().getString(ARG_SAVED_UUID);
            }

            if(getArguments().containsKey(ARG_UNITS))
            {
                units = getArguments().getInt(ARG_UNITS);
            }
        }

        // The adapter reads pipePoints on every call, so it is created after pipePoints has been
        // assigned.
        letterAdapter = new LetterAdapter();
        lengthLookup = CalculatorHelper.getLengthLookupMap();
        diameterLookup = CalculatorHelper.getDiameterLookupMap();

        // Each tap appends one blank row to the rows container.
        rootView.findViewById(R.id.llAddIntersection).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                addIntersection();
            }
        });

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The first call reads the rows, sorts the runs and steps sizes up automatically;
                // the second recomputes with the sizes the first chose, without stepping them up,
                // and its result rows replace those of the first.
                performCalculation(false);
                performCalculation(true);
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewPDF();
            }
        });

        btnNewCalc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The "_forceNew" flag is passed to SavedCalcsFragment through its arguments.
                Bundle args = new Bundle();
                args.putBoolean("_forceNew", true);
                SavedCalcsFragment savedCalcsFragment = new SavedCalcsFragment();
                savedCalcsFragment.setArguments(args);
                // When the parent is showing its sub content, the parent clears the pipe sizing
                // screens and opens the saved list; otherwise the activity navigates with no back
                // stack tag.
                if((getParentFragment() != null ? ((CalculatorsFragment)getParentFragment()).isShowingSubcontent() : false))
                {
                    ((CalculatorsFragment)getParentFragment()).clearPipeSizingAndGoToFragment(savedCalcsFragment);
                }
                else
                {
                    ((MainActivity)getActivity()).navigate(savedCalcsFragment, null);
                }
            }
        });

        btSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                saveCalc();
            }
        });

        // The points table is built before the rows are restored; it reads only pipePoints.
        createPointsTable();

        // Rows from saved instance state take the place of any rows taken from the arguments.
        if (savedInstanceState != null)
        {
            instanceIntersections = (ArrayList<PipeIntersection>) savedInstanceState.getSerializable("instanceIntersections");
        }

        // Rows are rebuilt only when there is something to restore; an empty or null list leaves
        // the container blank.
        if (instanceIntersections != null && instanceIntersections.size() > 0)
        {
            recreateIntersectionViews();
        }

        return rootView;
    }

    /**
     * Loads every saved calculation from one JSON string in shared preferences, asks for a name,
     * and on OK writes the whole updated map back under the same key.
     */
    private void saveCalc()
    {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences((getActivity()));

        Gson gson = new Gson();
        Type hashMapType = new TypeToken<HashMap<String, SavedCalc>>(){}.getType();
        HashMap<String, SavedCalc> savedCalcsHashMap;

        // When the key is missing an empty map is used, so the first save creates the stored JSON.
        if(mySharedPreferences.contains("_savedCalcsAreHere"))
        {
            savedCalcsHashMap = gson.fromJson(mySharedPreferences.getString("_savedCalcsAreHere", ""), hashMapType);
        }
        else
        {
            savedCalcsHashMap = new HashMap<>();
        }

        final SavedCalc existing;

        // The existing entry is used only to prefill the name field.
        if(savedKey != null && savedCalcsHashMap.containsKey(savedKey))
        {
            existing = savedCalcsHashMap.get(savedKey);
        }
        else
        {
            existing = null;
        }

        // Builds the naming dialog; nothing is written unless the user presses OK.
        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(getActivity());
        nameBuilder.setTitle("Save Calculation\nEnter a name for this calculation");

        // Set up the input
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if(existing != null)
        {
            input.setText(existing.getName());
        }
        nameBuilder.setView(input);

        // Copied into a final local so the anonymous listener can use it.
        final HashMap<String, SavedCalc> finalSavedCalcsHashMap = savedCalcsHashMap;
        nameBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Rereads the rows from the views so the saved data matches the screen even if
                // Next was never pressed.
                updateIntersections();

                String thisKey = UUID.randomUUID().toString();
                HashMap<String, SavedCalc> savedCalcsHashMap = finalSavedCalcsHashMap;

                // The first save makes a new UUID and stores it in savedKey, so later saves from
                // this fragment replace the same entry instead of adding another.
                if(savedKey != null)
                {
                    thisKey = savedKey;
                }
                else
                {
                    savedKey = thisKey;
                }

                Calendar c = Calendar.getInstance();
                Date date = c.getTime();
                // Stored as a day/month/year string in the device's default time zone.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = df.format(date);

                // The rows as entered and the point list are saved; the computed sizes and losses
                // held in intersections are not.
                SavedCalc calcToAdd = new SavedCalc(instanceIntersections, pipePoints, thisKey, input.getText().toString(), dateString, units);
                savedCalcsHashMap.put(thisKey, calcToAdd);

                String json = gson.toJson(savedCalcsHashMap, hashMapType);

                // apply writes asynchronously, so the dialog closes without waiting for the disk.
                mySharedPreferences.edit().putString("_savedCalcsAreHere", json).apply();
            }
        });
        nameBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        nameBuilder.show();
    }

    /**
     * Chains permission handling, network download and viewing; the rows are refreshed from the
     * views before the PDF opens.
     */
    public void viewPDF()
    {
        startPDFAcquisition(new OnDownloadCompleteListener()
        {
            @Override
            public void onDownload(String downloadedPath)
            {
                updateIntersections();
                showPDF(downloadedPath);
            }
        });
    }

    /**
     * Receives the local path of the downloaded file on the main thread.
     */
    private abstract class OnDownloadCompleteListener
    {
        /**
         * Called only when the download returned a non-null path.
         */
        public abstract void onDownload(String path);
    }

    /**
     * From API 33 on (TIRAMISU) the download starts without a storage permission request; on older
     * versions read and write permission are requested through MainActivity with an explanation
     * string.
     */
    private void startPDFAcquisition(final OnDownloadCompleteListener onDownloadCompleteListener)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            executeDownload(onDownloadCompleteListener);
        }
        else
        {
            ((MainActivity)getActivity()).requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    getString(R.string.permission_storage_files_explain),
                    new MainActivity.OnPermissionRequestListener()
                    {
                        @Override
                        public void onRequestPermissionsResult(String[] permissions, int[] grantResults)
                        {
                            // Only the first result, for the read permission, decides whether the
                            // download starts.
                            if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            {
                                executeDownload(onDownloadCompleteListener);
                            }
                            else
                            {
                                // On denial the dialog offers to open the app settings or cancel;
                                // no download is started either way.
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.permission_denied))
                                        .setMessage(getString(R.string.permission_storage_failure))
                                        .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                ((MainActivity)getActivity()).launchAppSettingsIntent();
                                                // Guards dismiss in case the dialog reference passed
                                                // back is null.
                                                if(dialog != null)
                                                {
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                if(dialog != null)
                                                {
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                            }
                        }
                    });
        }
    }

    private void executeDownload(OnDownloadCompleteListener onDownloadCompleteListener)
    {
        // Files are written to the app's private files directory.
        String location = getActivity().getFilesDir().getAbsolutePath();

        File file = new File(location);
        if (!file.exists())
        {
            // If creating the directory fails the same path is used anyway.
            if (!file.mkdirs())
            {
                location = (getActivity()).getFilesDir().getAbsolutePath();
            }
        }

        // Without a connection an error dialog is shown and the listener is never called.
        if (ConnectionHelper.isNetworkAvailable(getActivity()))
        {
            // The file name is fixed, so each download overwrites the previous PDF.
            downloadFile(location, "/pipesizepipesize.pdf", onDownloadCompleteListener);
        }
        else
        {
            ExplodingAlertDialog explodingAlertDialog = new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                    .build();

            explodingAlertDialog.show(getChildFragmentManager(), "_CONNECTION_DIALOG");
        }
    }

    /**
     * Shows the progress dialog on the calling UI thread, then runs the request on a new thread;
     * every view change from that thread is posted through handler.
     */
    private void downloadFile(final String location, final String filename, final OnDownloadCompleteListener onDownloadCompleteListener)
    {
        dialogMessage = "Please wait...";

        showProgressDialog();

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final String filePath;
                // MainActivity is taken from getActivity on the background thread, so the fragment
                // is assumed to still be attached when the thread starts.
                final ConnectionHelper connectionHelper = ((MainActivity)getActivity()).getConnectionHelper();

                String url = connectionHelper.getCalcPath();

                // getPrintableInfo reads intersections, so Next must have been pressed to fill and
                // size the runs before printing.
                HashMap<String, Object> printableInfo = getPrintableInfo();
                Gson printableJsonGson = new Gson();
                Type printableJsonType = new TypeToken<HashMap<String, Object>>(){}.getType();
                String printableJson = printableJsonGson.toJson(printableInfo, printableJsonType);

                // downloadFileWithJSON returns the saved file's path once finished; the callbacks
                // may fire while it is running.
                filePath = connectionHelper.downloadFileWithJSON(url, location, filename, printableJson, new ConnectionHelper.DownloadCallback()
                {
                    @Override
                    public void onProgress(final long downloaded, final long total, String status)
                    {
                        // update percentage complete
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (null != progressDialog)
                                {
                                    // The first progress report switches the bar from
                                    // indeterminate to percentage mode and changes the message.
                                    if (progressDialog.isIndeterminate())
                                    {
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setMessage("Please wait, downloading...");
                                    }

                                    // Percentage of bytes received, truncated: 512 of 2048 gives
                                    // 0.25 × 100 = 25.
                                    int progress = (int) (((double) downloaded / (double) total) * 100D);
                                    progressDialog.setProgress(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int responseCode, final String errorMessage)
                    {
                        // download failed
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Shows the message passed to onError; the completion runnable
                                // below still runs and closes the progress dialog.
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
                                        .show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call)
                    {

                    }
                });

                // Runs on the main thread after the request returns; isAdded is checked because
                // the fragment may have been detached while the thread ran.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isAdded())
                        {
                            isShowingDialog = false;

                            if (null != progressDialog)
                            {
                                progressDialog.dismiss();
                            }

                            // A null path means no file was produced, so nothing is opened.
                            if (null != filePath)
                            {
                                if (onDownloadCompleteListener != null)
                                {
                                    onDownloadCompleteListener.onDownload(filePath);
                                }
                            }
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Opens a non-cancelable horizontal progress dialog, indeterminate until the first progress
     * report; max is 100 to match the percentage computed in onProgress.
     */
    private void showProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Passes the file path under "_pdfPath"; the parent or the activity navigates, by the same
     * test used for the new calculation button.
     */
    private void showPDF(String filePath)
    {
        Bundle args = new Bundle();
        args.putString("_pdfPath", filePath);
        PDFViewerFragment pdfViewerFragment = new PDFViewerFragment();
        pdfViewerFragment.setArguments(args);

        if((getParentFragment() != null ? ((CalculatorsFragment)getParentFragment()).isShowingSubcontent() : false))
        {
            ((CalculatorsFragment)getParentFragment()).goToFragment(pdfViewerFragment);
        }
        else
        {
            ((MainActivity)getActivity()).navigate(pdfViewerFragment, BACKSTACK_TAG);
        }
    }

    /**
     * Creates one row view per stored intersection and fills its spinners and fields from the
     * stored values.
     */
    private void recreateIntersectionViews()
    {
        PipeIntersection pi;
        for(int i = 0; i < instanceIntersections.size(); i++)
        {
            pi = instanceIntersections.get(i);
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_pipesizing_intersection_item, llIntersections, false);
            // The rows share their view ids, so the restored view state would give every row the
            // last row's values; the rows are filled from instanceIntersections instead.
            v.setSaveFromParentEnabled(false);
            ((Spinner)v.findViewById(R.id.spnStartPoint)).setAdapter(letterAdapter);
            ((Spinner)v.findViewById(R.id.spnEndPoint)).setAdapter(letterAdapter);

            // Letters are matched ignoring case; when no point matches, the spinner selects the
            // first point.
            if(pi.getLetterStart() != null)
            {
                // falls back to the first point when the letter is not found
                int selection = 0;
                for(int j = 0; j < pipePoints.size(); j++)
                {
                    if(pipePoints.get(j).getLetter().equalsIgnoreCase(pi.getLetterStart()))
                    {
                        selection = j;
                        break;
                    }
                }
                ((Spinner)v.findViewById(R.id.spnStartPoint)).setSelection(selection);
            }

            if(pi.getLetterEnd() != null)
            {
                int selection = 0;
                for(int j = 0; j < pipePoints.size(); j++)
                {
                    if(pipePoints.get(j).getLetter().equalsIgnoreCase(pi.getLetterEnd()))
                    {
                        selection = j;
                        break;
                    }
                }
                ((Spinner)v.findViewById(R.id.spnEndPoint)).setSelection(selection);
            }

            // Fields are filled only for values above zero, so a zero count shows as blank, which
            // the parsers read back as zero.
            if(pi.getLength() > 0)
            {
                ((EditText)v.findViewById(R.id.etLength)).setText("" + pi.getLength());
            }

            if(pi.getNoBend45s() > 0)
            {
                ((EditText)v.findViewById(R.id.etNo45Bends)).setText("" + pi.getNoBend45s());
            }

            if(pi.getNoBend90s() > 0)
            {
                ((EditText)v.findViewById(R.id.etNo90Bends)).setText("" + pi.getNoBend90s());
            }

            if(pi.getNoElbow90s() > 0)
            {
                ((EditText)v.findViewById(R.id.etNo90Elbow)).setText("" + pi.getNoElbow90s());
            }

            if(pi.getNoTeeEnters() > 0)
            {
                ((EditText)v.findViewById(R.id.etNoTeeEnter)).setText("" + pi.getNoTeeEnters());
            }

            if(pi.getNoTeeExits() > 0)
            {
                ((EditText)v.findViewById(R.id.etNoTeeExit)).setText("" + pi.getNoTeeExits());
                Log.d("SBE", ((EditText)v.findViewById(R.id.etNoTeeExit)).getText().toString());
            }

            llIntersections.addView(v);
        }
    }

    /**
     * Adds one row per point with its letter, type text and gas rate; the "0.#" format prints 3 as
     * "3" and 1.5 as "1.5".
     */
    private void createPointsTable()
    {
        DecimalFormat df_2f = new DecimalFormat("0.#");

        for(int i = 0; i < pipePoints.size(); i++)
        {
            PipeSizingCalculatorFragment.PipePoint thisPoint = pipePoints.get(i);
            View pointView = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_pipe_sizing_current_point_item, llPoints, false);
            ((TextView)pointView.findViewById(R.id.tvLetter)).setText(thisPoint.getLetter());
            ((TextView)pointView.findViewById(R.id.tvPointType)).setText(thisPoint.getPointTypeString());

            TextView tvGasRate = pointView.findViewById(R.id.tvGasRate);

            // A negative gas rate is shown as not applicable.
            if(thisPoint.getGasRateM3() >= 0)
            {
                tvGasRate.setText(getString(R.string.generic_m3h, df_2f.format(thisPoint.getGasRateM3())));
            }
            else
            {
                tvGasRate.setText(getString(R.string.form_nonapplicable));
            }

            llPoints.addView(pointView);
        }
    }

    /**
     * Appends a blank row; both spinners start on the first point because the shared adapter's
     * first item is selected by default.
     */
    private void addIntersection()
    {
        View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_pipesizing_intersection_item, llIntersections, false);
        ((Spinner)v.findViewById(R.id.spnStartPoint)).setAdapter(letterAdapter);
        ((Spinner)v.findViewById(R.id.spnEndPoint)).setAdapter(letterAdapter);

        llIntersections.addView(v);
    }

    /**
     * One adapter instance is shared by every spinner; its items are PipePoint objects, so
     * getSelectedItem returns a point, while each view shows only the point's letter.
     */
    private class LetterAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return pipePoints.size();
        }

        @Override
        public Object getItem(int position)
        {
            return pipePoints.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled views are reused; a new TextView layout is inflated only when none is
            // given.
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_small_text, parent, false);
            }

            ((TextView)convertView).setText(pipePoints.get(position).getLetter());

            return convertView;
        }
    }

    /**
     * One run between two point letters with its fitting counts; the calculation fills the pipe
     * size and losses. It is Serializable so lists can go into Bundles, and Gson stores it in
     * saved calculations.
     */
    public static class PipeIntersection implements Serializable, Comparable<PipeIntersection>
    {
        /**
         * Used only by compareTo to order the list; performCalculation sets it before sorting.
         */
        private double sortKey = 0;
        private String letterStart, letterEnd;
        /**
         * actualPressureLoss holds -1 when no flow step fits the run's flow, which
         * performCalculation treats as a failure.
         */
        private double length, actualPressureLoss;
        /**
         * The run's own loss plus the losses of all runs leading back from its start junction, set
         * in performCalculation.
         */
        private double progressivePressureLoss;
        private int  noElbow90s, noTeeExits, noTeeEnters, noBend45s, noBend90s;
        /**
         * Null until the first calculation; afterwards one of the pipeSizes strings.
         */
        private String pipeSize;

        public PipeIntersection(String letterStart, String letterEnd, double length,
                                int noElbow90s, int noTeeEnters, int noTeeExits,
                                int noBend45s, int noBend90s )
        {
            this.letterStart = letterStart;
            this.letterEnd = letterEnd;
            this.length = length;
            this.noElbow90s = noElbow90s;
            this.noTeeEnters = noTeeEnters;
            this.noTeeExits = noTeeExits;
            this.noBend45s = noBend45s;
            this.noBend90s = noBend90s;
        }

        public String getLetterStart() { return letterStart; }

        public void setSortKey(double sort){ sortKey = sort; }

        public String getLetterEnd() { return letterEnd; }

        public double getLength() { return length; }

        public int getNoElbow90s() { return noElbow90s; }

        public int getNoTeeEnters()
        {
            return noTeeEnters;
        }

        public int getNoTeeExits()
        {
            return noTeeExits;
        }

        public int getNoBend45s()
        {
            return noBend45s;
        }

        public int getNoBend90s()
        {
            return noBend90s;
        }

        public String getPipeSize() {
            return pipeSize;
        }

        public void setPipeSize(String pipeSize) {
            this.pipeSize = pipeSize;
        }

        public double getActualPressureLoss(){ return actualPressureLoss; }

        public void setActualPressureLoss(double pl){ actualPressureLoss = pl; }

        public double getProgressivePressureLoss() { return  progressivePressureLoss;}

        public void setProgressivePressureLoss(double pl) {this.progressivePressureLoss = pl;}

        /**
         * Orders by ascending sortKey; equal keys compare as 0, and Collections.sort is stable, so
         * such runs keep their entry order.
         */
        @Override
        public int compareTo(PipeIntersection other)
        {
            if (this.sortKey == other.sortKey)
                return 0;
            else if (this.sortKey < other.sortKey)
                return -1;
            else if (this.sortKey > other.sortKey)
                return 1;
            return 0;
        }
    }

    /**
     * Rows are reread from the views first so the Bundle holds the current on-screen values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        updateIntersections();

        outState.putSerializable("instanceIntersections", instanceIntersections);
    }

    /**
     * Replaces instanceIntersections with one entry per row read from the views; blank or
     * unparseable numbers become 0 and their exception trace is printed. Unlike
     * performCalculation, rows with zero length are kept.
     */
    private void updateIntersections()
    {
        instanceIntersections = new ArrayList<>();

        for(int i = 0; i < llIntersections.getChildCount(); i++)
        {
            View thisV = llIntersections.getChildAt(i);

            // Only children holding a start spinner are treated as rows.
            if(thisV.findViewById(R.id.spnStartPoint) != null)
            {
                Spinner spnStartPoint = thisV.findViewById(R.id.spnStartPoint);
                Spinner spnEndPoint = thisV.findViewById(R.id.spnEndPoint);
                EditText etLength = thisV.findViewById(R.id.etLength);
                EditText etNo90Elbow = thisV.findViewById(R.id.etNo90Elbow);
                EditText etNoTeeEnter = thisV.findViewById(R.id.etNoTeeEnter);
                EditText etNoTeeExit = thisV.findViewById(R.id.etNoTeeExit);
                EditText etNo45Bends = thisV.findViewById(R.id.etNo45Bends);
                EditText etNo90Bends = thisV.findViewById(R.id.etNo90Bends);

                PipeSizingCalculatorFragment.PipePoint pointStart = (PipeSizingCalculatorFragment.PipePoint)spnStartPoint.getSelectedItem();
                PipeSizingCalculatorFragment.PipePoint pointEnd = (PipeSizingCalculatorFragment.PipePoint)spnEndPoint.getSelectedItem();
                double length = 0;
                int no90Elbow = 0;
                int noTeeEnter = 0;
                int noTeeExit = 0;
                int no45Bends = 0;
                int no90Bends = 0;

                try
                {
                    length = Double.parseDouble(etLength.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    no90Elbow = Integer.parseInt(etNo90Elbow.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    noTeeEnter = Integer.parseInt(etNoTeeEnter.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    noTeeExit = Integer.parseInt(etNoTeeExit.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    no45Bends = Integer.parseInt(etNo45Bends.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    no90Bends = Integer.parseInt(etNo90Bends.getText().toString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                PipeIntersection pi = new PipeIntersection(pointStart.getLetter(), pointEnd.getLetter(), length,
                                                             no90Elbow, noTeeEnter, noTeeExit, no45Bends, no90Bends);
                instanceIntersections.add(pi);
            }
        }
    }

    /**
     * Reads and sizes the runs, shows a result row per run and the overall pass or fail. With
     * recalculate false the list is rebuilt from the rows, sorted and sized upward; with true the
     * existing list and its sizes are reused and only the losses are recomputed.
     */
    private void performCalculation(boolean recalculate)
    {
        // Only a full run clears the list; a recalculation relies on the list from an earlier full
        // run.
        if(!recalculate) intersections = new ArrayList<>();

        // With no rows, a snackbar is shown and the previous results stay as they are.
        if(llIntersections.getChildCount() < 1)
        {
            showError("Please provide intersection details");
        }
        else
        {
            if(!recalculate)
            {
                // Reads each row the same way updateIntersections does, but into intersections.
                for(int i = 0; i < llIntersections.getChildCount(); i++)
                {
                    View thisV = llIntersections.getChildAt(i);

                    if(thisV.findViewById(R.id.spnStartPoint) != null)
                    {
                        Spinner spnStartPoint = thisV.findViewById(R.id.spnStartPoint);
                        Spinner spnEndPoint = thisV.findViewById(R.id.spnEndPoint);
                        EditText etLength = thisV.findViewById(R.id.etLength);
                        EditText etNo90Elbow = thisV.findViewById(R.id.etNo90Elbow);
                        EditText etNoTeeEnter = thisV.findViewById(R.id.etNoTeeEnter);
                        EditText etNoTeeExit = thisV.findViewById(R.id.etNoTeeExit);
                        EditText etNo45Bends = thisV.findViewById(R.id.etNo45Bends);
                        EditText etNo90Bends = thisV.findViewById(R.id.etNo90Bends);

                        PipeSizingCalculatorFragment.PipePoint pointStart = (PipeSizingCalculatorFragment.PipePoint)spnStartPoint.getSelectedItem();
                        PipeSizingCalculatorFragment.PipePoint pointEnd = (PipeSizingCalculatorFragment.PipePoint)spnEndPoint.getSelectedItem();
                        double length = 0;
                        int no90Elbow = 0;
                        int noTeeEnter = 0;
                        int noTeeExit = 0;
                        int no45Bends = 0;
                        int no90Bends = 0;

                        try
                        {
                            length = Double.parseDouble(etLength.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            no90Elbow = Integer.parseInt(etNo90Elbow.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            noTeeEnter = Integer.parseInt(etNoTeeEnter.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            noTeeExit = Integer.parseInt(etNoTeeExit.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }


                        try
                        {
                            no45Bends = Integer.parseInt(etNo45Bends.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            no90Bends = Integer.parseInt(etNo90Bends.getText().toString());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Rows with no selected point or a length of 0 or less are dropped, e.g. a
                        // blank length parses to nothing, stays 0 and the row is skipped.
                        if(pointStart != null && pointEnd != null && length > 0)
                        {
                            PipeIntersection pi = new PipeIntersection(pointStart.getLetter(), pointEnd.getLetter(),length,
                                                                         no90Elbow,noTeeEnter,noTeeExit,no45Bends,no90Bends);
                            intersections.add(pi);
                        }
                    }
                }
            }

            // Sorting happens only on a full run, so the row indices tagged on the buttons stay
            // valid during recalculations.
            if(!recalculate)
            {
                //find the highest gas rate of the end points of type 2
                double highestGasFlow = 0;
                // The highest appliance rate among run end points sets the base for the appliance
                // sort keys below.
                for (int i = 0; i < intersections.size(); i++)
                {
                    PipeSizingCalculatorFragment.PipePoint pPoint = getPipePoint(intersections.get(i).getLetterEnd());
                    if (pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE && pPoint.getGasRateM3() > highestGasFlow)
                    {
                        highestGasFlow = pPoint.getGasRateM3();
                    }
                }


                //enter the sort key for each: type 0 end points first, type 1 by index, type 2 last
                for (int i = 0; i < intersections.size(); i++)
                {
                    PipeIntersection thisPI = (intersections.get(i));
                    double sortKey = i;

                    PipeSizingCalculatorFragment.PipePoint nextPoint = getPipePoint(thisPI.getLetterEnd());

                    if (nextPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_METER)
                    {
                        sortKey = 0;
                    } else if (nextPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE)
                    {
                        // With four runs and a highest rate of 6, an appliance run of 6 gets 0 +
                        // 10 + 4 = 14 and one of 2 gets 4 + 10 + 4 = 18, so appliance runs sort
                        // after every index-keyed run (below 4) and larger flows come first.
                        sortKey = (highestGasFlow - nextPoint.getGasRateM3()) + 10 + intersections.size();
                    }

                    thisPI.setSortKey(sortKey);
                }
                // Stable sort, so runs with equal keys, such as several ending at a meter, keep
                // their entry order.
                Collections.sort(intersections);
            }


            // Each pass recomputes every loss and redraws the result rows; a pass is repeated when
            // increaseEarliesPossiblePipe enlarges a pipe.
            boolean adjusting = true;
            double highestLeaf = 0;
            while (adjusting) {
                highestLeaf = 0;
                adjusting = false;

                // Cleared each pass so only the last pass's rows stay on screen.
                llResultContainer.removeAllViews();
                calculateActualPressureLossesWithPipeSizingMapping(intersections, recalculate);

                for (int i = 0; i < intersections.size(); i++)
                {
                    PipeIntersection thisPI = intersections.get(i);
                    // The progressive loss starts as the run's own loss before the losses upstream
                    // of its start are added.
                    thisPI.setProgressivePressureLoss(thisPI.getActualPressureLoss());

                    PipeSizingCalculatorFragment.PipePoint pPoint = getPipePoint(thisPI.getLetterStart());
                    if (pPoint != null && pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
                    {
                        //then add in the loss of this point to the intersection.
                        double pressureLoss = addPathLosses(pPoint);
                        thisPI.setProgressivePressureLoss(thisPI.getProgressivePressureLoss() + pressureLoss);

                        // At most one enlargement per pass, for the first run in list order whose
                        // progressive loss exceeds 1, and never during a recalculation.
                        if (!recalculate && (thisPI.getProgressivePressureLoss() > 1) && !adjusting)
                        {
                            //increase
                            adjusting = increaseEarliesPossiblePipe(thisPI, intersections);
                        }
                    }

                    View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_calculator_pipesizing_result_item, llResultContainer, false);
                    ((TextView) v.findViewById(R.id.tvLetters)).setText(getString(R.string.calculator_pipesizing_result_concat, thisPI.getLetterStart(), thisPI.getLetterEnd(), thisPI.getProgressivePressureLoss()));
                    Button plusBtn = v.findViewById(R.id.plusBtn);
                    // The row's position is stored in the button tag; the listener looks the run
                    // up in intersections by it, which stays valid because recalculations do not
                    // reorder the list.
                    Integer rowIndex = i;
                    plusBtn.setTag(rowIndex);
                    plusBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Integer index = (Integer) view.getTag();
                            PipeIntersection curIntr = intersections.get(index);
                            // Stops at 35; the recalculation keeps the chosen size unless the flow
                            // is missing from that size's table, in which case the size is raised
                            // to the smallest one that has it.
                            if (Integer.parseInt(curIntr.getPipeSize()) < 35) {
                                curIntr.setPipeSize(nextPipeSizeUp(curIntr.getPipeSize()));
                                performCalculation(true);
                            }
                        }
                    });

                    Button minusBtn = v.findViewById(R.id.minusBtn);
                    minusBtn.setTag(rowIndex);
                    minusBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {

                            Integer index = (Integer) view.getTag();
                            PipeIntersection curIntr = intersections.get(index);
                            // Stops at 15; a size too small for the run's flow is raised back by
                            // the recalculation.
                            if(Integer.parseInt(curIntr.getPipeSize()) > 15)
                            {
                                curIntr.setPipeSize(nextPipeSizeDown(curIntr.getPipeSize()));

                                performCalculation(true);
                            }
                        }
                    });


                    ((TextView) v.findViewById(R.id.tvMeasurement)).setText(getString(R.string.generic_mm, thisPI.getPipeSize()));
                    llResultContainer.addView(v);

                    // highestLeaf ends as the largest progressive loss of the last pass.
                    if (thisPI.getProgressivePressureLoss() > highestLeaf)
                    {
                        highestLeaf = thisPI.getProgressivePressureLoss();
                    }

                    // A run with no matching flow step forces an infinite value, so the result
                    // shows as a failure.
                    if (thisPI.getActualPressureLoss() < 0)
                    {
                        highestLeaf = Double.POSITIVE_INFINITY;
                    }
                }
            }


            // The same limit of 1 used for stepping sizes up decides the overall pass or fail
            // shown.
            if(highestLeaf > 1)
            {
                tvPressureDescription.setText(getString(R.string.calculator_pipesizing_pressure_fail_description));
                tvPressureLabel.setText("");
                ivPressureIcon.setImageResource(R.drawable.ic_cross_circle);
            }
            else
            {
                tvPressureDescription.setText(getString(R.string.calculator_pipesizing_pressure_pass_description));
                tvPressureLabel.setText("");
                ivPressureIcon.setImageResource(R.drawable.ic_tick_circle);
            }


            // Results and the print and new calculation buttons show only after a calculation.
            llResults.setVisibility(View.VISIBLE);
            btnPrint.setVisibility(View.VISIBLE);
            vButtonDivider.setVisibility(View.VISIBLE);
            btnNewCalc.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted with a 100 ms delay so the scroll target uses llResults' position
                    // after the rows just added are laid out.
                    svContent.smoothScrollTo(0, llResults.getTop());
                }
            }, 100);
        }

    }

    /**
     * Sets each run's flow step, pipe size, equivalent length and loss. On a full run it steps
     * sizes up while a loss exceeds 1; when that happens to a run starting at a junction, the
     * whole list is processed again.
     */
    private void calculateActualPressureLossesWithPipeSizingMapping(ArrayList<PipeIntersection> intersections, boolean recalculate)
    {

        PipeIntersection thisPI;

        boolean adjusting = true;
        while (adjusting) {

            adjusting = false;
            for (int i = 0; i < intersections.size(); i++)
            {
                thisPI = intersections.get(i);

                int noElbow90s = thisPI.getNoElbow90s();
                int noTeeEnter = thisPI.getNoTeeEnters();
                int noTeeExit = thisPI.getNoTeeExits();
                int no45Bends = thisPI.getNoBend45s();
                int no90Bends = thisPI.getNoBend90s();

                double length = thisPI.getLength();

                // Flow is the sum of appliance rates reachable from this run, found recursively
                // through junctions.
                double gas_Flow = getGasFlowForIntersection(thisPI);
                String maxFlow = "";

                // Rounds the flow up to a table step: 2.1 becomes "2.25" and 4 becomes "4."; above
                // 16 nothing matches and maxFlow stays empty; a flow of -1 from an unknown point
                // matches "0.25".
                for (int r = 0; r < flowRates.size(); r++)
                {
                    if (Double.parseDouble(flowRates.get(r)) >= gas_Flow)
                    {
                        maxFlow = flowRates.get(r);
                        break;
                    }
                }
                // A size set by an earlier pass or a button press is kept as the starting size.
                String pipeSize = "";

                //calculate the critical dimension
                if(thisPI.getPipeSize() != null)
                {
                    pipeSize = thisPI.getPipeSize();
                }
                else {
                    pipeSize = "15";
                }

                // Raises the starting size to the smallest table holding the flow step: flow 6 is
                // missing from the 15 table so the run becomes at least 22, and flow 14 makes it
                // at least 28. An empty step is in no table, so the run becomes 35.
                if(pressureLoss15.get(maxFlow) == null)
                {
                    if(Integer.parseInt(pipeSize) < 22)
                    {
                        pipeSize = "22";
                    }

                    if(pressureLoss22.get(maxFlow) == null)
                    {
                        if(Integer.parseInt(pipeSize) < 28)
                        {
                            pipeSize = "28";
                        }


                        if(pressureLoss28.get(maxFlow) == null)
                        {
                            pipeSize = "35";
                        }
                    }
                }

                thisPI.setPipeSize(pipeSize);
                // Marks the run as failed until a loss is computed below.
                thisPI.setActualPressureLoss(-1);

                double actualPressureLoss = -1;
                if (maxFlow.length() > 0)
                {

                    // When the run starts at a junction, tee lengths use the largest size among
                    // all sized runs that start or end at that junction.
                    String equivalentLengthPipeSize = pipeSize;
                    //you are sitting at a meter with multiple lines. Use largest pipe size.
                    PipeSizingCalculatorFragment.PipePoint pPoint = getPipePoint(thisPI.getLetterStart());

                    if(pPoint != null & pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
                    {
                        for(int j = 0; j < intersections.size(); j++)
                        {
                            PipeIntersection ai = intersections.get(j);
                            if((ai.getLetterStart().equalsIgnoreCase(thisPI.getLetterStart()) || ai.getLetterEnd().equalsIgnoreCase(thisPI.getLetterStart())) &&
                                ai.getPipeSize() != null)
                            {
                                    if(Integer.parseInt(ai.getPipeSize()) > Integer.parseInt(pipeSize))
                                    {
                                        equivalentLengthPipeSize = ai.pipeSize;
                                    }
                            }
                        }
                    }
                    // e.g. a 22 run of length 10 with two elbows and one entering tee at a
                    // junction whose largest run is 28 gives 10 + 2 × 0.60 + 1 × 1.50 = 12.7.
                    double equivalentLength = length +  no45Bends * (Double.parseDouble(bend45LookupMap.get(pipeSize))) +
                            no90Bends * (Double.parseDouble(bend90LookupMap.get(pipeSize))) +
                            noElbow90s * (Double.parseDouble(elbow90LookupMap.get(pipeSize))) +
                            noTeeEnter * (Double.parseDouble(teeEnterLookupMap.get(equivalentLengthPipeSize))) +
                            noTeeExit * (Double.parseDouble(teeExitLookupMap.get(equivalentLengthPipeSize)));

                    // Loss is table factor × equivalent length; flow 3 on 22 gives 0.0769 × 12.7 ≈
                    // 0.977, which stays below 1.
                    actualPressureLoss = (Double.parseDouble(pressureLosses.get(pipeSize).get(maxFlow))) * equivalentLength;

                    if(!recalculate)
                    {
                        //while the actual loss is greater than 1, keep increasing the pipe size of the run.
                        while (actualPressureLoss > 1 && Integer.parseInt(pipeSize) < 35)
                        {
                            // Equivalent length is not recomputed after the step; the larger table
                            // always has the flow step because each table holds all keys of the
                            // smaller ones.
                            pipeSize = nextPipeSizeUp(pipeSize);
                            thisPI.setPipeSize(pipeSize);

                            //recalculate actual pressure loss
                            actualPressureLoss = (Double.parseDouble(pressureLosses.get(pipeSize).get(maxFlow))) * equivalentLength;

                            //If this has been a junction, and the entry pipe needs to be increased in size then increase everything logically downstream.
                            if (pPoint != null && pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
                            {
                                // Every run ending at the junction, and further back through
                                // junctions, is set to the new size, and the whole list is
                                // processed again so their losses reflect it.
                                increaseDownstreamPipes(pipeSize, pPoint);
                                adjusting = true;
                            }
                        }
                    }

                    // Written directly to the field, replacing the -1 marker.
                    thisPI.actualPressureLoss = actualPressureLoss;
                    Log.e("CALC-ERROR", "Gas Rate " + thisPI.getLetterStart() + " " + thisPI.getLetterEnd() + " : " + gas_Flow);
                    Log.e("CALC-ERROR", "actualPressureLoss " + thisPI.getLetterStart() + " " + thisPI.getLetterEnd() + " : " + actualPressureLoss);
                    Log.e("CALC-ERROR","Equiv Length " + thisPI.getLetterStart() + " " + thisPI.getLetterEnd() + " : " + equivalentLength);
                }
                else
                {
                    // No step fits, so the run keeps a loss of -1 and performCalculation shows a
                    // failure.
                    Log.e("CALC-ERROR", "max flow rate of 16!");
                }
            }
        }
    }

    /**
     * Returns the next larger size: "22" gives "28", while "35" or a size not in the list gives
     * "35".
     */
    private String nextPipeSizeUp(String size)
    {
        String ret = "35";

        for(int i = 0; i < pipeSizes.size(); i++)
        {
            if(size.equalsIgnoreCase(pipeSizes.get(i)))
            {
                if((i + 1) < pipeSizes.size())
                {
                    ret = pipeSizes.get(i + 1);
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Returns the next smaller size: "22" gives "15", while "15" or a size not in the list gives
     * "15".
     */
    private String nextPipeSizeDown(String size)
    {
        String ret = "15";

        for(int i = 0; i < pipeSizes.size(); i++)
        {
            if(size.equalsIgnoreCase(pipeSizes.get(i)))
            {
                if((i - 1) >= 0)
                {
                    ret = pipeSizes.get(i - 1);
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Sums the actual losses of every run ending at the given point, adding recursively what leads
     * into each run whose start is also a junction. For runs A to B and B to D feeding junction D
     * with losses 0.3 and 0.2, and A not a junction, the result for D is 0.5.
     */
    private double addPathLosses(PipeSizingCalculatorFragment.PipePoint pPoint){

        double toRet = 0;
        //find all points that end with pPoint
        PipeIntersection thisPI;
        for(int i = 0; i < intersections.size(); i++)
        {
            thisPI = intersections.get(i);

            if(thisPI.getLetterEnd().equalsIgnoreCase(pPoint.getLetter()))
            {
                toRet += thisPI.getActualPressureLoss();
                //recursive check if the start point is also a junction
                PipeSizingCalculatorFragment.PipePoint spPoint = getPipePoint(thisPI.getLetterStart());
                if(spPoint != null && spPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
                {
                    toRet += addPathLosses(spPoint);
                }
            }
        }

        return toRet;
    }

    /**
     * Sets every run ending at the given point to the given size, recursing back through each such
     * run's start when it is a junction; the size is assigned whether it is larger or smaller than
     * before.
     */
    private void increaseDownstreamPipes(String pipeSize, PipeSizingCalculatorFragment.PipePoint pPoint){

        PipeIntersection thisPI;
        for(int i = 0; i < intersections.size(); i++)
        {
            thisPI = intersections.get(i);

            if(thisPI.getLetterEnd().equalsIgnoreCase(pPoint.getLetter()))
            {
                thisPI.setPipeSize(pipeSize);

                //recursive check if the start point is also a junction
                PipeSizingCalculatorFragment.PipePoint spPoint = getPipePoint(thisPI.getLetterStart());
                if(spPoint != null && spPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
                {
                    increaseDownstreamPipes(pipeSize, spPoint);
                }
            }
        }
    }

    private void showError(String error)
    {
        Snackbar.make(clCoordinator, error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Gives the flow through a run: appliance rates at its ends, plus, when it ends at a junction,
     * the flows of all runs starting there. With A (meter) to B (junction), B to C (appliance 2)
     * and B to D (appliance 3), A to B carries 0 + (2 + 3) = 5.
     */
    private double getGasFlowForIntersection(PipeIntersection pi)
    {
        PipeSizingCalculatorFragment.PipePoint pPoint = getPipePoint(pi.getLetterStart());
        PipeSizingCalculatorFragment.PipePoint nPoint = getPipePoint(pi.getLetterEnd());

        double gasRate = 0;
        //add the gas rate of either end point of type 2; -1 if a point is unknown
        if(pPoint != null && nPoint != null)
        {
            if (pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE)
            {
                gasRate += pPoint.getGasRateM3();
            }
            if (nPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE)
            {
                gasRate += nPoint.getGasRateM3();
            }
            //if the next point is an intersection, then add in any long-runs.
            if(nPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
            {
                //find the runs starting at the next point
                for(int i = 0; i < this.intersections.size(); i++)
                {
                    // Letters are compared here with case, unlike the case-insensitive matching in
                    // most other walks.
                    if(this.intersections.get(i).getLetterStart().equals(nPoint.getLetter()))
                    {
                        gasRate += getGasFlowForIntersection(this.intersections.get(i));
                    }
                }
            }
        }
        else
        {
            gasRate = -1;
        }

        return gasRate;
    }

    /**
     * Returns the first point whose letter matches exactly, with case, or null when none does.
     */
    private PipeSizingCalculatorFragment.PipePoint getPipePoint(String letter)
    {
        for(int i = 0; i < pipePoints.size(); i++)
        {
            if(pipePoints.get(i).getLetter().equals(letter))
            {
                return pipePoints.get(i);
            }
        }
        return null;
    }

    /**
     * Picks a run to enlarge because thisPI's progressive loss exceeds 1: walking back through the
     * runs feeding each start junction, the first run smaller than the one feeding it is raised to
     * one size above thisPI's size. If none is smaller, the run reached at the start of the chain
     * is raised instead. Returns true when a size changed.
     */
    private boolean increaseEarliesPossiblePipe(PipeIntersection thisPI, ArrayList<PipeIntersection> intersections){

        PipeIntersection possiblePI = new PipeIntersection("","",-1977,-1,-1,-1,-1,-1); //placeholder without a pipe size, kept when the pipe is already at the largest size

        if(Integer.parseInt(thisPI.getPipeSize()) < 35)
        {
            possiblePI = thisPI;

            //walk back towards the source looking for a run smaller than the one before it
            while(nextIntersectionDownFrom(possiblePI, intersections) != null) {
                PipeIntersection nextIntr = nextIntersectionDownFrom(possiblePI, intersections);

                // e.g. C to D at 15 fed by B to C at 22: 15 < 22, so C to D becomes the size above
                // thisPI's, and the caller repeats its pass.
                if(Integer.parseInt(possiblePI.getPipeSize()) < Integer.parseInt(nextIntr.getPipeSize())) {

                    //This point is now the critical join. Increase the size to the next up and return true.
                    possiblePI.setPipeSize(nextPipeSizeUp(thisPI.getPipeSize()));
                    return true;
                }

                possiblePI = nextIntr;
            }

        }

        int currentPipe = 0;
        //catch for no selection for increase in pipeSize
        try {
            // The placeholder has no pipe size, so parsing throws and false is returned; this
            // happens when thisPI was already 35.
            currentPipe = Integer.parseInt(possiblePI.getPipeSize());
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }

        // The walk ended at a run not fed through a junction, e.g. A to B at 22 where A is a
        // meter; that run becomes the size above thisPI's size.
        if(possiblePI.getLength() != 1977 && currentPipe < 35 )
        {
            possiblePI.pipeSize = nextPipeSizeUp(thisPI.getPipeSize());
            return true;
        }

        return false;
    }

    /**
     * Returns the first run in the list that ends at this run's start point when that point is a
     * junction; null when the start is not a junction or nothing ends there.
     */
    private PipeIntersection nextIntersectionDownFrom(PipeIntersection pi, ArrayList<PipeIntersection> intersections){

        PipeSizingCalculatorFragment.PipePoint startPoint = getPipePoint(pi.getLetterStart());

        //check that this starts at a junction, if so look back through the intersection list to find the point it came from
        if(startPoint != null  & startPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
        {
            //find the intersection
            for (int i = 0; i < intersections.size(); i++)
            {
                if (intersections.get(i).getLetterEnd().equalsIgnoreCase(startPoint.getLetter()))
                {
                    return (intersections.get(i));
                }
            }
        }

        return null;
    }

    /**
     * Builds the data sent with the PDF request: a "rows" list of string maps with points, flow,
     * size, length, fittings, equivalent length, loss and progressive loss per run, in the sorted
     * order of intersections.
     */
    private HashMap<String, Object> getPrintableInfo()
    {
        HashMap<String, Object> printableInfo = new HashMap<>();

        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for(int i = 0; i < intersections.size(); i++)
        {
            PipeIntersection intersection = intersections.get(i);
            HashMap<String, String> row = new HashMap<>();
            row.put("points", intersection.getLetterStart() + " - " + intersection.getLetterEnd());

            double gasFlow = getGasFlowForIntersection(intersection);

            // Flow is printed with at most two decimals, lengths with one and losses with four,
            // e.g. a flow of 5.0 prints as "5" and a length of 12.7 as "12.7".
            DecimalFormat gasFormat = new DecimalFormat("#.##");
            DecimalFormat lengthFormat = new DecimalFormat("#.#");
            DecimalFormat lossFormat = new DecimalFormat("#.####");

            row.put("flow", gasFormat.format(gasFlow));
            row.put("pipeSize", intersection.getPipeSize());
            row.put("pipeLength", lengthFormat.format(intersection.getLength()));

            // Builds a fittings text such as "2 Elbows, 1 Tee (entering)"; the trailing comma and
            // space are cut off, and a run with no fittings gives an empty string.
            Integer noElbows = 0, noTeeEnters = 0,  noTeeExits = 0, noBend45 = 0, noBend90 = 0;
            String fittings = "";
            noElbows = intersection.getNoElbow90s();
            if(noElbows > 0)
            {
                String s = noElbows == 1 ? "" : "s";
                fittings += noElbows + " Elbow" + s + ", ";
            }

            noTeeEnters = intersection.getNoTeeEnters();
            if(noTeeEnters > 0)
            {
                String s = noTeeEnters == 1 ? "" : "s";
                fittings += noTeeEnters + " Tee" + s + " (entering), ";
            }

            noTeeExits = intersection.getNoTeeExits();
            if(noTeeExits > 0)
            {
                String s = noTeeExits == 1 ? "" : "s";
                fittings += noTeeExits + " Tee" + s + " (exiting), ";
            }

            noBend45 = intersection.getNoBend45s();
            if(noBend45 > 0)
            {
                String s = noBend45 == 1 ? "" : "s";
                fittings += noBend45 + " 45\u00b0 Bend" + s + ", ";
            }

            noBend90 = intersection.getNoBend90s();
            if(noBend90 > 0)
            {
                String s = noBend90 == 1 ? "" : "s";
                fittings += noBend90 + " 90\u00b0 Bend" + s + ", ";
            }

            if(fittings.length() > 2)
                fittings = fittings.substring(0, fittings.length() - 2);

            row.put("fittings", fittings);

            // Tee lengths use the largest size at the start junction, by the same rule as the
            // calculation.
            String equivalentLengthPipeSize = intersection.getPipeSize();
            //you are sitting at a meter with multiple lines. Use largest pipe size.
            PipeSizingCalculatorFragment.PipePoint pPoint = getPipePoint(intersection.getLetterStart());

            if(pPoint != null & pPoint.getPointType() == PipeSizingCalculatorFragment.PipePoint.TYPE_JUNCTION)
            {
                for(int j = 0; j < intersections.size(); j++)
                {
                    PipeIntersection ai = intersections.get(j);
                    if((ai.getLetterStart().equalsIgnoreCase(intersection.getLetterStart()) || ai.getLetterEnd().equalsIgnoreCase(intersection.getLetterStart()))
                            && ai.getPipeSize() != null)
                    {
                        if(Integer.parseInt(ai.getPipeSize()) > Integer.parseInt(equivalentLengthPipeSize))
                        {
                            equivalentLengthPipeSize = ai.pipeSize;
                        }
                    }
                }
            }

            // Equivalent length here uses the run's current pipe size for bends and elbows.
            row.put("equivalentLength",
                    lengthFormat.format(intersection.getLength()
                    + noBend45 * (Double.parseDouble(bend45LookupMap.get(intersection.getPipeSize())))
                    + noBend90 * (Double.parseDouble(bend90LookupMap.get(intersection.getPipeSize())))
                    + noElbows * (Double.parseDouble(elbow90LookupMap.get(intersection.getPipeSize())))
                    + noTeeEnters * (Double.parseDouble(teeEnterLookupMap.get(equivalentLengthPipeSize)))
                    + noTeeExits * (Double.parseDouble(teeExitLookupMap.get(equivalentLengthPipeSize)))));
            // Losses come from the last calculation, so the PDF shows the sizes and losses
            // currently on screen.
            row.put("loss", lossFormat.format(intersection.getActualPressureLoss()));
            row.put("progressiveLoss", lossFormat.format(intersection.getProgressivePressureLoss()));

            rows.add(row);
        }

        // The request body holds the single key "rows".
        printableInfo.put("rows", rows);

        return printableInfo;
    }

    @Override
    public String getInstabugName()
    {
        // The reported name is a literal equal to this class's qualified name, so renaming the
        // class does not change it.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingIntersectionFragment";
    }
}
