/*
 * Builds a RecyclerView checklist for appliances, additional works, other comments and overall
 * risk, storing each answer in the Database under this formId and the item's tag. The fragment
 * sits inside a CateringInspectionAFragment parent, and it sets that parent's toolbar title
 * whenever it becomes visible. When the view is created, setupView builds the items if none exist,
 * and restoreState then loads every input's answer from the database. saveState writes the
 * adapter's data back on pause and whenever Next is pressed. Repeatable fields get tags made from
 * a prefix and a counter, so the first appliance type is "CCIR_app_type_1".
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

@Deprecated
public class CateringInspectionBFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Both are taken from the host activity in onCreateView and are used for every read and write
     * of answers.
     */
    MainActivity mainActivity;
    Database database;

    private FormsUtil.FormAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvItems;
    private Toolbar tbToolbar;

    /**
     * The list that setupView rebuilds; it is cleared first so repeated builds do not duplicate
     * entries.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * formId stays -1 when no argument is given. appliances and addWorks are the numeric suffixes
     * on the repeatable tags, and both start at 1.
     */
    private int formId = -1, appliances = 1, addWorks = 1;

    private OnFormButtonClickListener mCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container,
                false);
        // Starts as not visible, so the title is set only once the visible hint turns true.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        rvItems = rootView.findViewById(R.id.rvItems);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        // This page's own toolbar is hidden; its title goes to the parent fragment's toolbar
        // instead.
        tbToolbar.setVisibility(View.GONE);

        // The listener may be null, and the Next button checks for that before forwarding a click.
        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
        }
        // This runs after formId is read because restoreState loads answers by formId.
        restoreState();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause persists answers whenever the page leaves the foreground, not only when
        // Next is pressed.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p2_pipework));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getParentFragment() != null) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p2_pipework));
        }
    }

    private void saveState() {
        database.addFormData(adapter.getAddFormData());
        // Records in default shared preferences that form data has been written.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // The adapter field survives view recreation. A missing or empty adapter is built from
        // scratch, while an existing one is reattached to the new RecyclerView with a fresh layout
        // manager.
        if (adapter == null || adapter.getItems().size() < 1)
            setupView();
        else if (rvItems.getAdapter() != adapter) {
            layoutManager = new LinearLayoutManager(getContext());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
        }

        // Each input type is cast to its class and loaded with a default when nothing is stored:
        // "0" for binary checks and "" for the others. Spacers, titles, text, dividers and buttons
        // are skipped.
        for (ListItem item : adapter.getItems()) {
            int type = item.getItemType();
            if (type == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem binaryCheckItem = (FormsUtil.BinaryCheckItem) item;
                binaryCheckItem.setAnswer(database.getFormData(formId, binaryCheckItem.getTAG(), "0"));
            } else if (type == FormsUtil.TYPE_NA_POINT_CHECKBOX) {
                FormsUtil.NAPointCheckItem pointCheckItem = (FormsUtil.NAPointCheckItem) item;
                pointCheckItem.setAnswer(database.getFormData(formId, pointCheckItem.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_SMALL_TEXT_INPUT) {
                FormsUtil.SmallInputItem smallInputItem = (FormsUtil.SmallInputItem) item;
                smallInputItem.setAnswer(database.getFormData(formId, smallInputItem.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_MEDIUM_TEXT_INPUT) {
                FormsUtil.MediumInputItem mediumInputItem = (FormsUtil.MediumInputItem) item;
                mediumInputItem.setAnswer(database.getFormData(formId, mediumInputItem.getTAG(), ""));
            } else if (type == FormsUtil.TYPE_UNIT_INPUT) {
                FormsUtil.UnitInputItem unitInputItem = (FormsUtil.UnitInputItem) item;
                unitInputItem.setAnswer(database.getFormData(formId, unitInputItem.getTAG(), ""));
            }
        }
        // Rebinds every row so the restored answers show on screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * The order items are added in here is the order the rows appear in the list.
     */
    private void setupView() {
        items.clear();

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TitleItem(getString(R.string.cci_b_appliances)));
        items.add(new FormsUtil.SpacerItem());

        // Each appliance tag is its prefix plus the appliances counter, so with the counter at 1
        // this is "CCIR_app_type_1".
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_APP_TYPE + appliances, getString(R.string.cci_b_type), null));
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_APP_MAKE + appliances, getString(R.string.cci_b_make), null));
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_APP_MODEL + appliances, getString(R.string.cci_b_model), null));
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_APP_SERIAL + appliances, getString(R.string.cci_b_serial_numb), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_MAN_INSTR + appliances, getString(R.string.cci_b_manufacturers_instr), null));

        items.add(new FormsUtil.SmallInputItem(tags.CCIR_OP_PRESS + appliances, getString(R.string.cci_b_operating_pressure), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_FSD_FIT + appliances, getString(R.string.cci_b_fsd_fitted), null));

        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_APP_SAFE + appliances, getString(R.string.cci_b_safety_devices_correct), null));

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_ADE_VENT + appliances, getString(R.string.cci_b_adequate_vent), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_ADE_EXTRACT + appliances, getString(R.string.cci_b_adequate_extract), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_GAS_ISO + appliances, getString(R.string.cci_b_isol_valve), null));
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_MOV_APP + appliances, getString(R.string.cci_b_gas_hose), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_PIPE_GAS_TIGHT + appliances, getString(R.string.cci_b_pipe_gas_tight), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_SAFE_USE + appliances, getString(R.string.cci_b_safe_use), null));

        items.add(new FormsUtil.ButtonItem(getString(R.string.cci_b_button_add_appliance), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAppliance();
            }
        }));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        // The additional-work tags use the separate addWorks counter, for example
        // "CCIR_add_work_ess_1".
        items.add(new FormsUtil.SmallInputItem(tags.CCIR_ADD_WORK + addWorks, getString(R.string.cci_b_add_work), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_ADD_WORK_ESS + addWorks, getString(R.string.cci_b_essential), null));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_ADD_WORK_REC + addWorks, getString(R.string.cci_b_recommended), null));


        items.add(new FormsUtil.ButtonItem(getString(R.string.cci_b_add_work_button), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAppliance();
            }
        }));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        // Other comments and overall risk occur once, so their tags have no counter suffix.
        items.add(new FormsUtil.MediumInputItem(tags.CCIR_OTHER_COMMENTS, getString(R.string.cci_b_other_comments), null));


        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.TitleItem(getString(R.string.cci_b_overall_risk)));
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_RISK_ASS, getString(R.string.cci_b_overall_risk), null));
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TextItem(getString(R.string.cci_remedial_work_required)));
        items.add(new FormsUtil.SpacerItem());
        // Next saves all answers, stores "1" under "_PIPEWORK_COMPLETE" for this form, then passes
        // the click to the listener.
        items.add(new FormsUtil.ButtonItem(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveState();
                database.addFormData(new FormData(formId, "_PIPEWORK_COMPLETE", "1"));
                if (mCallback != null)
                    mCallback.onFormButtonClick(view);
            }
        }));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        // The adapter receives the activity, the item list and formId, which are the same three
        // values whose data saveState later persists.
        adapter = new FormsUtil.FormAdapter(((MainActivity) getActivity()), items, formId);
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    private void addAppliance() {

    }

    private void addWorks() {

    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFragment";
    }

    /**
     * Keys for stored answers; the prefixes ending in an underscore take a counter suffix, while
     * the last two are used as they are.
     */
    public class tags {
        public static final String CCIR_APP_TYPE = "CCIR_app_type_";
        public static final String CCIR_APP_MAKE = "CCIR_app_make_";
        public static final String CCIR_APP_MODEL = "CCIR_app_model_";
        public static final String CCIR_APP_SERIAL = "CCIR_app_serial_";
        public static final String CCIR_MAN_INSTR = "CCIR_man_instr_";
        public static final String CCIR_OP_PRESS = "CCIR_opp_press_";
        public static final String CCIR_FSD_FIT = "CCIR_fsd_fit_";
        public static final String CCIR_APP_SAFE = "CCIR_app_safe_";
        public static final String CCIR_ADE_VENT = "CCIR_ade_vent_";
        public static final String CCIR_ADE_EXTRACT = "CCIR_ade_extract_";
        public static final String CCIR_GAS_ISO = "CCIR_gas_iso_";
        public static final String CCIR_MOV_APP = "CCIR_mov_app_";
        public static final String CCIR_PIPE_GAS_TIGHT = "CCIR_pipe_gas_tight_";
        public static final String CCIR_SAFE_USE = "CCIR_safe_use_";
        public static final String CCIR_ADD_WORK = "CCIR_add_work_";
        public static final String CCIR_ADD_WORK_REC = "CCIR_add_work_rec_";
        public static final String CCIR_ADD_WORK_ESS = "CCIR_add_work_ess_";
        public static final String CCIR_OTHER_COMMENTS = "CCIR_other_comments";
        public static final String CCIR_RISK_ASS = "CCIR_risk_ass";
    }
}
