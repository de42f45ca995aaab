/*
 * Shows the pipework page of a catering inspection form, with seven yes/no or N/A checks and a
 * Next button, and stores the answers in the app Database by form id and per-question tag. It
 * follows the same lifecycle as the gas installation page: onCreateView reads the form id and
 * calls restoreState. That method builds the rows once through setupView or reattaches the
 * surviving adapter, then reloads the stored answers. Answers are saved on every pause and from
 * the Next button, which also records a completion flag before notifying the parent's listener.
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
public class CateringInspectionAPipeworkFragment extends Fragment implements InstabugSpannableFragment {

    MainActivity mainActivity;
    Database database;
    /**
     * Remains -1 if the arguments lack "_formId".
     */
    private int formId = -1;
    private RecyclerView rvItems;
    private Toolbar tbToolbar;
    /**
     * Survives view recreation; a non-empty adapter tells restoreState that the rows already
     * exist.
     */
    private FormsUtil.FormAdapter adapter;
    private ArrayList<ListItem> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private OnFormButtonClickListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        // With false, the override skips the toolbar title, which is set later by onResume or when
        // the page becomes visible.
        setUserVisibleHint(false);
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        rvItems = view.findViewById(R.id.rvItems);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        // Hidden because the title appears in the parent fragment's toolbar instead.
        tbToolbar.setVisibility(View.GONE);

        // Used only by the Next button, which tolerates a null result.
        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        if(getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
        }

        restoreState();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves on every pause. restoreState in onCreateView makes sure the adapter exists before
        // the first pause.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Casts the parent without a check, so this page must be hosted inside a
        // CateringInspectionAFragment.
        if(getUserVisibleHint()) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(
                    getString(R.string.cci_p2_pipework));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skips the title when the fragment is not yet attached to a parent, such as during the
        // call from onCreateView.
        if(isVisibleToUser && getParentFragment() != null) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(
                    getString(R.string.cci_p2_pipework));
        }
    }

    private void saveState() {
        // Hands the answers to the database, then sets _formDataChanged in the default shared
        // preferences to mark that form data changed.
        database.addFormData(adapter.getAddFormData());
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // Rebuilds only when there are no rows. A retained adapter is reattached to the newly
        // inflated RecyclerView.
        if(adapter == null || adapter.getItems().size() < 1) setupView();
        else {
            layoutManager = new LinearLayoutManager(getContext());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
        }
        // Loads stored answers by tag. For example, a yes/no check never answered for this form
        // gets "0", and an unanswered N/A check gets "".
        for (ListItem item : adapter.getItems()) {
            int type = item.getItemType();
            if(type == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem checkItem = (FormsUtil.BinaryCheckItem) item;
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
        adapter.notifyDataSetChanged();
    }

    private void setupView() {
        // Clears first, so a rebuild does not append a second copy of the rows.
        items.clear();
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TitleItem(getString(R.string.cci_p2_pipework)));
        items.add(new FormsUtil.SpacerItem());
        // Every check on this page passes true as the fourth argument, unlike the gas installation
        // page, where only each group's leading row does.
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_CORRECT_MATERIALS,
                getString(R.string.cci_p2_correct_materials),
                null,
                true));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_CORRECT_LABEL,
                getString(R.string.cci_p2_correctly_labelled),
                null,
                true));
        items.add(new FormsUtil.BinaryCheckItem(
                tags.CCIR_CORRECT_SUPPORT,
                getString(R.string.cci_p2_correctly_supported),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_EXTENDED_THROUGH_WALL,
                getString(R.string.cci_p2_pipe_sleeves),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_PURGE_POINTS,
                getString(R.string.cci_p2_purge_points),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_TEST_POINTS,
                getString(R.string.cci_p2_test_points),
                null,
                true));
        items.add(new FormsUtil.NAPointCheckItem(
                tags.CCIR_PROTECTIVE_BONDING,
                getString(R.string.cci_p2_protective_bonding),
                null,
                true));
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TextItem(getString(R.string.cci_remedial_work_required)));
        items.add(new FormsUtil.SpacerItem());
        // Saves the answers, stores _PIPEWORK_COMPLETE as "1" for this form, and then calls the
        // parent listener if one was found.
        items.add(new FormsUtil.ButtonItem(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                database.addFormData(new FormData(formId, "_PIPEWORK_COMPLETE", "1"));
                if(mCallback != null) mCallback.onFormButtonClick(v);
            }
        }));
        // Trailing spacers pad the list below the button.
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        adapter = new FormsUtil.FormAdapter((MainActivity) getActivity(), items, formId);
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keys under which this page's answers are stored and looked up; changing a value strands any
     * answers saved under the old key.
     */
    public class tags {
        public static final String CCIR_CORRECT_LABEL = "CCIR_label";
        public static final String CCIR_CORRECT_MATERIALS = "CCIR_materials";
        public static final String CCIR_CORRECT_SUPPORT = "CCIR_support";
        public static final String CCIR_EXTENDED_THROUGH_WALL = "CCIR_ext_wall";
        public static final String CCIR_PROTECTIVE_BONDING = "CCIR_prot_bond";
        public static final String CCIR_PURGE_POINTS = "CCIR_purge_points";
        public static final String CCIR_TEST_POINTS = "CCIR_test_points";
    }

    @Override
    public String getInstabugName() {
        // A fixed name for Instabug, unaffected by renaming the class.
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAPipeworkFragment";
    }
}
