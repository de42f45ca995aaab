/*
 * Shows the gas installation page of a catering inspection form as a RecyclerView list of check
 * and input rows, and keeps its answers in the app Database, keyed by form id and a per-question
 * tag. onCreateView reads the form id, then restoreState either builds the rows once through
 * setupView or reattaches an adapter that outlived an earlier view; in both cases it reloads every
 * stored answer into the rows. saveState runs on each pause and again from the Next button,
 * writing the adapter's answers to the database and raising a shared-preferences change flag. The
 * parent CateringInspectionAFragment supplies the toolbar title and the button listener.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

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
public class CateringInspectionAGasInstallationFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Set in onCreateView from the host activity, so the fragment must be attached to a
     * MainActivity or the cast throws.
     */
    MainActivity mainActivity;
    Database database;
    /**
     * Stays -1 when no "_formId" argument is given, and reads and writes then use -1 as the form
     * id.
     */
    private int formId = -1;
    private RecyclerView rvItems;
    private Toolbar tbToolbar;
    /**
     * Built once by setupView and kept when the view is recreated, so restoreState can reuse it
     * instead of rebuilding the rows.
     */
    private FormsUtil.FormAdapter adapter;
    /**
     * Backing list handed to the adapter; setupView clears it and refills it in display order.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * May be null; the Next button checks for this before calling it.
     */
    private OnFormButtonClickListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        // Marks the page as not visible before its view is ready; with false, the override below
        // skips setting the toolbar title.
        setUserVisibleHint(false);
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        rvItems = view.findViewById(R.id.rvItems);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        // The parent fragment shows the page title, so this page's own toolbar stays hidden.
        tbToolbar.setVisibility(View.GONE);

        // Resolved through the parent CateringInspectionAFragment and used only by the Next
        // button.
        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        if(getArguments() != null) {
            // Example: arguments holding _formId 12 give formId 12; without the key, the current
            // -1 is kept.
            formId = getArguments().getInt("_formId", formId);
        }

        // Needs rvItems and formId set first, because it attaches the adapter and loads the
        // answers for this form id.
        restoreState();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves answers whenever the page leaves the foreground. The adapter is always set by now,
        // because restoreState creates it in onCreateView.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the page shown to the user sets the title. The parent must be a
        // CateringInspectionAFragment here, or the cast throws.
        if(getUserVisibleHint()) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(
                    getString(R.string.cci_p1_gas_installation)
            );
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The null check covers calls made before the fragment has a parent, such as the call from
        // onCreateView.
        if(isVisibleToUser && getParentFragment() != null) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(
                    getString(R.string.cci_p1_gas_installation)
            );
        }
    }

    private void saveState() {
        // Writes the adapter's collected answers first, then sets _formDataChanged to true in the
        // default shared preferences to mark that form data was modified; apply stores the flag
        // asynchronously.
        database.addFormData(adapter.getAddFormData());
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // A missing or empty adapter means the rows were never built. Otherwise the fragment
        // instance outlived its view, so the old adapter is attached to the new RecyclerView with
        // a fresh layout manager.
        if(adapter == null || adapter.getItems().size() < 1) setupView();
        else {
            layoutManager = new LinearLayoutManager(getContext());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
        }
        // Each answerable row is refilled from the database by its tag, whichever branch ran
        // above. Spacer, title, divider, text and button rows match no branch and are left alone.
        for (ListItem item : adapter.getItems()) {
            int type = item.getItemType();
            if(type == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem checkItem = (FormsUtil.BinaryCheckItem) item;
                // A yes/no check defaults to "0" when nothing is stored for its tag; every other
                // answer type defaults to an empty string.
                checkItem.setAnswer(database.getFormData(formId, checkItem.getTAG(), "0"));
            }
            else if(type == FormsUtil.TYPE_NA_POINT_CHECKBOX) {
                FormsUtil.NAPointCheckItem checkItem = (FormsUtil.NAPointCheckItem) item;
                checkItem.setAnswer(database.getFormData(formId, checkItem.getTAG(), ""));
            }
            else if(type == FormsUtil.TYPE_SMALL_TEXT_INPUT) {
                FormsUtil.SmallInputItem inputItem = (FormsUtil.SmallInputItem) item;
                inputItem.setAnswer(database.getFormData(formId, inputItem.getTAG(), ""));
            }
            else if(type == FormsUtil.TYPE_MEDIUM_TEXT_INPUT) {
                FormsUtil.MediumInputItem inputItem = (FormsUtil.MediumInputItem) item;
                inputItem.setAnswer(database.getFormData(formId, inputItem.getTAG(), ""));
            }
            else if(type == FormsUtil.TYPE_UNIT_INPUT) {
                FormsUtil.UnitInputItem inputItem = (FormsUtil.UnitInputItem) item;
                inputItem.setAnswer(database.getFormData(formId, inputItem.getTAG(), ""));
            }
        }
        // Redraws all rows with the answers just loaded.
        adapter.notifyDataSetChanged();
    }

    private void setupView() {
        // Clearing first stops the rows from doubling if setupView runs again on the same
        // instance.
        items.clear();
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TitleItem(getString(R.string.cci_p1_gas_installation)));
        items.add(new FormsUtil.SpacerItem());
        // Each answer row takes its storage tag, its label text and a null third argument. The
        // extra true is passed only to the leading row of each question group.
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_EMERGENCY_ISOLATION,
                getString(R.string.cci_p1_emergency_gas_install_isolation_provided),
                null,
                true
        ));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_EMERGENCY_ISOLATION_SATISFACTION,
                getString(R.string.cci_p1_emergency_gas_install_isolation_provided_location_satisfactory),
                null
        ));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_EMERGENCY_ISOLATION_ACCESS,
                getString(R.string.cci_p1_emergency_gas_install_isolation_provided_accessible),
                null
        ));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_EMERGENCY_ISOLATION_TYPE,
                getString(R.string.cci_p1_emergency_gas_install_isolation_provided_suitable),
                null
        ));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_EMERGENCY_ISOLATION_SECURED,
                getString(R.string.cci_p1_emergency_gas_install_isolation_provided_secured),
                null
        ));

        // A spacer, divider and spacer separate one question group from the next.
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_EMERGENCY_NOTICE,
                getString(R.string.cci_p1_gas_notice),
                null,
                true));
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_AUTO_ELECTRIC_SYSTEM,
                getString(R.string.cci_p1_gas_auto_electric_system),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_AUTO_ELECTRIC_SYSTEM_PRESSURE_PROVING,
                getString(R.string.cci_p1_gas_auto_electric_system_pressure_proving),
                null));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_AUTO_ELECTRIC_SYSTEM_SAFE,
                getString(R.string.cci_p1_gas_auto_electric_system_flame_safeguards),
                null));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_MANUALLY_RESET,
                getString(R.string.cci_p1_manually_reset),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_MANUALLY_RESET_NOTICE,
                getString(R.string.cci_p1_manually_reset_notice),
                null));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_CORROSION_PIPEWORK,
                getString(R.string.cci_p1_corrosion),
                null,
                true));
        // A free-text row; restoreState refills it with an empty-string default.
        items.add(new FormsUtil.SmallInputItem(
                tags.CCIR_CORROSION_PIPEWORK_ACTION,
                getString(R.string.cci_p1_corrosion_detail),
                null
        ));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_TIGHTNESS_TESTED,
                getString(R.string.cci_p1_tightness_tested),
                null,
                true));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_TIGHTNESS_TESTED_SAT,
                getString(R.string.cci_p1_tightness_satisfactory),
                null));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        // Rows that hold no answer have no tag and are skipped by restoreState.
        items.add(new FormsUtil.TextItem(getString(R.string.cci_remedial_work_required)));
        items.add(new FormsUtil.SpacerItem());
        // Next saves the answers, then records _GAS_INSTALLATION_COMPLETE as "1" for this form,
        // and only then calls the parent listener, so both writes happen before the listener runs.
        items.add(new FormsUtil.ButtonItem(
                getString(R.string.next),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveState();
                        database.addFormData(new FormData(formId, "_GAS_INSTALLATION_COMPLETE", "1"));
                        if(mCallback != null) mCallback.onFormButtonClick(v);
                    }
                }));
        // Four trailing spacers pad the list below the button.
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        // Creating the adapter here is what lets restoreState treat a non-empty adapter as already
        // built on later views.
        adapter = new FormsUtil.FormAdapter((MainActivity) getActivity(), items, formId);
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Storage keys for this page's answers. restoreState looks answers up by these strings, so
     * changing a value leaves answers saved under the old key unread, and the row falls back to
     * its default.
     */
    public class tags {
        public static final String CCIR_AUTO_ELECTRIC_SYSTEM = "CCIR_auto_elec_system";
        public static final String CCIR_AUTO_ELECTRIC_SYSTEM_PRESSURE_PROVING = "CCIR_auto_elec_system_press_prov";
        public static final String CCIR_AUTO_ELECTRIC_SYSTEM_SAFE = "CCIR_auto_elec_system_safe";
        public static final String CCIR_CORROSION_PIPEWORK = "CCIR_cor_pipe";
        public static final String CCIR_CORROSION_PIPEWORK_ACTION = "CCIR_cor_pipe_action";
        public static final String CCIR_EMERGENCY_ISOLATION = "CCIR_emer_iso";
        public static final String CCIR_EMERGENCY_ISOLATION_ACCESS = "CCIR_emer_iso_acc";
        public static final String CCIR_EMERGENCY_ISOLATION_SATISFACTION = "CCIR_emer_iso_sat";
        public static final String CCIR_EMERGENCY_ISOLATION_SECURED = "CCIR_emer_iso_secured";
        public static final String CCIR_EMERGENCY_ISOLATION_TYPE = "CCIR_emer_iso_type";
        public static final String CCIR_EMERGENCY_NOTICE = "CCIR_emergency_notice";
        public static final String CCIR_MANUALLY_RESET = "CCIR_man_reset";
        public static final String CCIR_MANUALLY_RESET_NOTICE = "CCIR_man_reset_notice";
        public static final String CCIR_TIGHTNESS_TESTED = "CCIR_tight_test";
        public static final String CCIR_TIGHTNESS_TESTED_SAT = "CCIR_tight_test_sat";
    }

    @Override
    public String getInstabugName() {
        // A hard-coded name reported to Instabug; renaming the class does not change it.
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAGasInstallationFragment";
    }
}
