/*
 * Builds and runs the ventilation page of the catering inspection form as a scrolling list of
 * questions. The list covers canopy extraction, mechanical extraction, ventilation, natural
 * ventilation, notices and CO2 detection, air quality readings and the recording instrument. Each
 * answer is stored in the local database under the page's form id and the item's tag. onCreateView
 * reads the form id and calls restoreState, which builds the list once through setupView and loads
 * the stored answers into it. saveState writes them back on every pause and before the Next button
 * calls the parent's listener, and it sets the shared "_formDataChanged" flag each time. The
 * parent fragment's toolbar title is set only while the page is flagged visible.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;
import biz.cyrivia.gasapp.util.FormsUtil;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * This class contains the data fields and establishes the layout of the page where details about
 * the ventilation and extraction of fumes are entered, relating to the ventilation and extraction
 * installations on the Catering Inspection Report.
 */
@Deprecated
public class CateringInspectionAVentilationFragment extends Fragment  implements InstabugSpannableFragment {
    /**
     * Rows handed to the adapter in display order; setupView clears and refills it.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private RecyclerView rvItems;
    /**
     * Null until setupView runs; restoreState uses that to decide between building the list and
     * reusing it.
     */
    private FormsUtil.FormAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays -1 when the fragment has no arguments or none named "_formId", and every read and
     * write of answers uses it.
     */
    private int formId = -1;
    MainActivity mainActivity;
    private Toolbar tbToolbar;

    /**
     * Obtained through the parent fragment's getListener; may be null, which the Next handler
     * allows for.
     */
    private OnFormButtonClickListener mCallback;

    /**
     * Instance of the local database for storing previously entered form data.
     */
    Database database;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        // Leaves the hint off, so onResume does not set the parent's toolbar title until
        // setUserVisibleHint(true) is called.
        setUserVisibleHint(false);
        // The host must be a MainActivity, since both the cast and the database lookup depend on
        // it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        rvItems = view.findViewById(R.id.rvItems);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setVisibility(View.GONE);

        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        // Read before restoreState, because the stored answers it loads are keyed by formId.
        if (getArguments() != null) formId = getArguments().getInt("_formId", formId);

        restoreState();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This cast has no null check, unlike setUserVisibleHint, so a visible page must sit
        // inside a CateringInspectionAFragment when resumed.
        if (getUserVisibleHint()) ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p4_ventilation));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the title update when there is no parent yet, so the hint may be set before the
        // page is nested.
        if (isVisibleToUser && getParentFragment() != null) ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p4_ventilation));
    }

    /**
     * This void will save the state of all the {@link ListItem} items held in the fragment
     */
    private void saveState() {
        // The preference flag goes up on every save, whether or not any answer changed.
        database.addFormData(adapter.getAddFormData());
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * This void will restore the state of all the {@link ListItem} items held in the fragment
     */
    private void restoreState() {
        // Builds the rows only when no adapter exists or it holds none; otherwise the rows and
        // their entered state are kept.
        if (adapter == null || adapter.getItems().size() < 1) setupView();
        else {
            // A recreated view has a new RecyclerView, so the existing adapter is attached to it.
            layoutManager = new LinearLayoutManager(getContext());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
        }

        // Only the five input types carry answers; text, title, spacer, divider and button rows
        // fall through every branch.
        for (ListItem item : adapter.getItems()) {
            int type = item.getItemType();

            if (type == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem question = (FormsUtil.BinaryCheckItem) item;
                // A binary check with no stored row defaults to "0", while the other inputs
                // default to "". For example, on a new form the mechanical extract check reads "0"
                // and the flow rate field is blank.
                question.setAnswer(database.getFormData(formId, question.getTAG(), "0"));
            } else if (type == FormsUtil.TYPE_NA_POINT_CHECKBOX) {
                FormsUtil.NAPointCheckItem question = (FormsUtil.NAPointCheckItem) item;
                question.setAnswer(database.getFormData(formId, question.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_SMALL_TEXT_INPUT) {
                FormsUtil.SmallInputItem input = (FormsUtil.SmallInputItem) item;
                input.setAnswer(database.getFormData(formId, input.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_MEDIUM_TEXT_INPUT) {
                FormsUtil.MediumInputItem input = (FormsUtil.MediumInputItem) item;
                input.setAnswer(database.getFormData(formId, input.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_UNIT_INPUT) {
                FormsUtil.UnitInputItem input = (FormsUtil.UnitInputItem) item;
                input.setAnswer(database.getFormData(formId, input.getTAG(), ""));
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * This void will create the list of all the {@link ListItem} items which are to be displayed on
     * the fragment.
     */
    private void setupView() {
        // Clearing first keeps a second call from duplicating every row.
        items.clear();
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.TitleItem(getString(R.string.cci_p4_ventilation)));
        items.add(new FormsUtil.SpacerItem());

        // The four-argument point check passes the flag but no option labels, unlike the air
        // quality item further down.
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_CANOPY, getString(R.string.cci_p4_canopy_system), null, true));

        // This binary check and several below omit the trailing true flag that the section's lead
        // checks pass.
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_CANOPY_OVERHANG, getString(R.string.cci_p4_canopy_system_overhang), null));

        items.add(new FormsUtil.SmallInputItem(tags.CCIR_CANOPY_FILTRATION, getString(R.string.cci_p4_canopy_system_type_of_filtration), null));

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_CANOPY_FILTRATION_MAINTAINED, getString(R.string.cci_p4_canopy_system_maintained), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_MECHANICAL_EXTRACT, getString(R.string.cci_p4_extract_provided), null, true));

        // The last argument is the unit label shown with the value; the page also uses "cm2" and
        // "ppm".
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_MECH_FLOW_RATE, getString(R.string.cci_p4_extract_flow_rate), null, "l/s"));

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_MECH_FLOW_ADE, getString(R.string.cci_p4_extract_flow_adequate), null));

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_MECH_GAS_SUPPLY, getString(R.string.cci_p4_extract_interlocked_gas_supply), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_MECH_MAN_OVER, getString(R.string.cci_p4_extract_fitted_manual), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_MECH_OVER_DIS, getString(R.string.cci_p4_extract_override_disabled), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_MECH_REPORT, getString(R.string.cci_p4_extract_written_report), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        // Uses the same string resource as the page title and the toolbar title.
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_VENT, getString(R.string.cci_p4_ventilation), null, true));

        items.add(new FormsUtil.UnitInputItem(tags.CCIR_VENT_FLOW_RATE, getString(R.string.cci_p4_ventilation_flow_rate), null, "l/s"));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_VENT_FLOW_ADE, getString(R.string.cci_p4_ventilation_flow_rate_adequate), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_VENT_INTERLOCK, getString(R.string.cci_p4_ventilation_interlock_provided), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_VENT_INTERLOCK_WORK, getString(R.string.cci_p4_ventilation_interlock_work), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_NAT_VENT, getString(R.string.cci_p4_natural_ventilation), null));

        // A text row only: it has no tag and stores nothing.
        items.add(new FormsUtil.TextItem(getString(R.string.cci_p4_provided_give_details)));
        // High and low level areas are separate inputs, each stored under its own key.
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_NAT_VENT_HIGH, getString(R.string.cci_p4_nat_vent_high_level), null, "cm2"));
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_NAT_VENT_LOW, getString(R.string.cci_p4_nat_vent_low_level), null, "cm2"));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_NAT_VENT_ADE, getString(R.string.cci_p4_nat_vent_adequate), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_VENT_NOTICES, getString(R.string.cci_p4_adequate_ventilation_notices), null, true));

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_CO2_DET, getString(R.string.cci_p4_automatic_co2_detection), null, true));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_CO2_DET_GAS, getString(R.string.cci_p4_detection_interlocked_with_gas), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.TextItem(getString(R.string.cci_p4_air_quality_testing)));
        // Each reading has its own key, so the three values are saved and restored independently.
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_FIRST_CO2, getString(R.string.cci_p4_first_reading), null, "ppm"));
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_SECOND_CO2, getString(R.string.cci_p4_second_reading), null, "ppm"));
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_THIRD_CO2, getString(R.string.cci_p4_third_reading), null, "ppm"));
        // The average is entered like the readings; setupView and restoreState do not derive it
        // from them.
        items.add(new FormsUtil.UnitInputItem(tags.CCIR_AVERAGE_CO2, getString(R.string.cci_p4_average_of_readings), null, "ppm"));
        items.add(new FormsUtil.SpacerItem());
        // Gives two option labels and null for the third, unlike the unlabelled point checks
        // above.
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_AIR_QUALITY, getString(R.string.cci_p4_results_of_air_quality_testing), null, true, "Acceptable", "Not Acceptable", null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.TextItem(getString(R.string.cci_p4_details_of_recording_instrument)));
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_INSTR_MODEL, getString(R.string.cci_p4_make_model), null));
        // A plain text input, so the calibration date is stored as whatever text is typed.
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_INSTR_CAL, getString(R.string.cci_p4_calibration_date), null));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        // Shown as a heading only; no input follows it on this page.
        items.add(new FormsUtil.TextItem(getString(R.string.cci_remedial_work_required)));

        items.add(new FormsUtil.SpacerItem());

        // Saving comes first, so the answers are in the database before the completion flag is
        // written and before control passes to the listener.
        items.add(new FormsUtil.ButtonItem(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();

                // Written again on each press; the stored value is "1" under this form's id.
                database.addFormData(new FormData(formId, "_VENTILATION_COMPLETE", "1"));

                if (mCallback != null) mCallback.onFormButtonClick(v);
            }
        }));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        // The only place the adapter is created, which is why restoreState checks it for null.
        adapter = new FormsUtil.FormAdapter((MainActivity) getActivity(), items, formId);

        // A new layout manager is paired with the current list view, as a RecyclerView cannot
        // share one.
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        adapter.notifyDataSetChanged();
    }

    /**
     * Database keys for each answer; the stored key is the string value, not the constant name, so
     * changing a value hides answers saved under the old one.
     */
    public class tags {
        public static final String CCIR_CANOPY = "CCIR_canopy";
        public static final String CCIR_CANOPY_OVERHANG = "CCIR_can_over";
        public static final String CCIR_CANOPY_FILTRATION = "CCIR_can_filt";
        public static final String CCIR_CANOPY_FILTRATION_MAINTAINED = "CCIR_can_fil_main";
        public static final String CCIR_MECHANICAL_EXTRACT = "CCIR_mech_ext";
        public static final String CCIR_MECH_FLOW_RATE = "CCIR_mech_flow_rate";
        public static final String CCIR_MECH_FLOW_ADE = "CCIR_mech_flow_ade";
        public static final String CCIR_MECH_GAS_SUPPLY = "CCIR_mech_gas_supply";
        public static final String CCIR_MECH_MAN_OVER = "CCIR_mech_man_over";
        public static final String CCIR_MECH_OVER_DIS = "CCIR_mech_over_dis";
        public static final String CCIR_MECH_REPORT = "CCIR_mech_rep";
        public static final String CCIR_VENT = "CCIR_vent";
        public static final String CCIR_VENT_FLOW_RATE = "CCIR_vent_flow_rate";
        public static final String CCIR_VENT_FLOW_ADE = "CCIR_vent_flow_ade";
        public static final String CCIR_VENT_INTERLOCK = "CCIR_vent_int";
        public static final String CCIR_VENT_INTERLOCK_WORK = "CCIR_vent_int_work";
        public static final String CCIR_NAT_VENT = "CCIR_nat_vent";
        public static final String CCIR_NAT_VENT_HIGH = "CCIR_nat_vent_high";
        public static final String CCIR_NAT_VENT_LOW = "CCIR_nat_vent_low";
        public static final String CCIR_NAT_VENT_ADE = "CCIR_nat_vent_ade";
        public static final String CCIR_VENT_NOTICES = "CCIR_vent_not";
        public static final String CCIR_CO2_DET = "CCIR_co2_det";
        public static final String CCIR_CO2_DET_GAS = "CCIR_co2_det_gas";
        public static final String CCIR_FIRST_CO2 = "CCIR_first_co2";
        /**
         * The value's abbreviation differs from the first and third readings' pattern, and the
         * stored key must stay as written.
         */
        public static final String CCIR_SECOND_CO2 = "CCIR_sec_co2";
        public static final String CCIR_THIRD_CO2 = "CCIR_third_co2";
        public static final String CCIR_AVERAGE_CO2 = "CCIR_average_co2";
        public static final String CCIR_AIR_QUALITY = "CCIR_air_quality";
        public static final String CCIR_INSTR_MODEL = "CCIR_instr_model";
        public static final String CCIR_INSTR_CAL = "CCIR_instr_cal";
    }
    @Override
    public String getInstabugName() {
        // The class's full name as a fixed string, which stays unchanged if the class is moved or
        // renamed.
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAVentilationFragment";
    }
}
