/*
 * Shows a short safety-information page with two N/A-capable check questions on risk assessment,
 * loading and saving their answers through the host activity's Database under the form id.
 * onCreateView fetches the database, listener and form id, then calls restoreState, which builds
 * the item list via setupView (or reattaches an existing adapter) and fills each item's answer
 * from the stored value for its tag. Answers are written back on every pause and when Next is
 * pressed. Next also stores a completion flag for the form and forwards the click to the listener.
 * The parent must be a CateringInspectionAFragment, whose toolbar title this page sets when it
 * becomes visible.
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
public class CateringInspectionAVentilationRiskAnalysisFragment extends Fragment implements InstabugSpannableFragment {

    private RecyclerView rvItems;
    private Toolbar tbToolbar;
    private FormsUtil.FormAdapter adapter;
    private LinearLayoutManager layoutManager;
    MainActivity mainActivity;
    private ArrayList<ListItem> items = new ArrayList<>();

    Database database;
    /**
     * Stays -1 when no "_formId" argument is given, so reads and writes then use form id -1.
     */
    private int formId = -1;
    private OnFormButtonClickListener mCallback;

    /**
     * Database keys for the two answers; each item is built with one of these as its tag, and
     * restoreState looks answers up by that tag.
     */
    public class tags {
        public static final String CCIR_RISK_ASS_APPLIED = "CCIR_risk_ass_applied";
        public static final String CCIR_RISK_ASS_OUTCOME = "CCIR_risk_ass_outcome";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        // Starts out hidden so that onResume does not set the parent's title until
        // setUserVisibleHint(true) is called for this page.
        setUserVisibleHint(false);

        // The host must be a MainActivity, or this cast throws a ClassCastException.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        rvItems = v.findViewById(R.id.rvItems);
        tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setVisibility(View.GONE);

        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        if (this.getArguments() != null)
            formId = getArguments().getInt("_formId", formId);

        // Must run after formId and database are assigned, because it queries stored answers with
        // both.
        restoreState();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps answers even when the user leaves without pressing Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p3_safety_info));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The parent check guards the cast, since the hint can change while no parent fragment is
        // set.
        if (isVisibleToUser && getParentFragment() != null) {
            ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p3_safety_info));
        }
    }

    private void saveState() {
        database.addFormData(adapter.getAddFormData());
        // Raises a shared "_formDataChanged" flag in the default preferences after each save.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
       // The adapter is a field, so it can outlive a destroyed view; when it still has items it is
       // attached to the new RecyclerView with a fresh LayoutManager, because one LayoutManager
       // cannot serve two RecyclerViews.
       if(adapter == null || adapter.getItems().size()<1){
           setupView();
       } else {
           layoutManager = new LinearLayoutManager(getContext());
           rvItems.setAdapter(adapter);
           rvItems.setLayoutManager(layoutManager);
       }

        // Saved answers overwrite item state each time, with "0" as the default for binary checks
        // and "" for the other four input types; spacer, title and button items match no branch
        // and are left alone.
        for (ListItem item : adapter.getItems()) {
            if (item.getItemType() == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem itemToCast = (FormsUtil.BinaryCheckItem) item;
                itemToCast.setAnswer(database.getFormData(formId, itemToCast.getTAG(), "0"));
            } else if (item.getItemType() == FormsUtil.TYPE_NA_POINT_CHECKBOX) {
                FormsUtil.NAPointCheckItem itemToCast = (FormsUtil.NAPointCheckItem) item;
                itemToCast.setAnswer(database.getFormData(formId, itemToCast.getTAG(), ""));
            } else if (item.getItemType() == FormsUtil.TYPE_SMALL_TEXT_INPUT) {
                FormsUtil.SmallInputItem itemToCast = (FormsUtil.SmallInputItem) item;
                itemToCast.setAnswer(database.getFormData(formId, itemToCast.getTAG(), ""));
            } else if (item.getItemType() == FormsUtil.TYPE_MEDIUM_TEXT_INPUT) {
                FormsUtil.MediumInputItem itemToCast = (FormsUtil.MediumInputItem) item;
                itemToCast.setAnswer(database.getFormData(formId, itemToCast.getTAG(), ""));
            } else if (item.getItemType() == FormsUtil.TYPE_UNIT_INPUT) {
                FormsUtil.UnitInputItem itemToCast = (FormsUtil.UnitInputItem) item;
                itemToCast.setAnswer(database.getFormData(formId, itemToCast.getTAG(), ""));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setupView() {


        items.clear();
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.TitleItem(getString(R.string.cci_p3_safety_info)));
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_RISK_ASS_APPLIED, getString(R.string.cci_p5_risk_assessment_applied),null, true));
        // Same as the item above but with the two answer labels "Satisfactory" and "Not
        // Satisfactory" supplied.
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_RISK_ASS_OUTCOME, getString(R.string.cci_p5_risk_assessment_outcome),null, true,
                "Satisfactory", "Not Satisfactory", null));
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.ButtonItem(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveState();
                // Written after saveState so the completion flag "_SAFETY_INFO_COMPLETE" = "1" is
                // stored only alongside the saved answers.
                database.addFormData(new FormData(formId, "_SAFETY_INFO_COMPLETE", "1"));
                if (mCallback != null)
                    mCallback.onFormButtonClick(view);
            }
        }));

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());


        // The adapter receives the same items list, so restoreState's later setAnswer calls change
        // what this adapter shows.
        adapter = new FormsUtil.FormAdapter((MainActivity) getActivity(), items, formId);
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAVentilationRiskAnalysisFragment";
    }
}
