/*
 * Builds and runs one page of the catering inspection form as a scrolling list of question items,
 * storing each answer in the local database under the page's form id. onCreateView reads the form
 * id, then restoreState builds the item list through setupView and fills every answerable item
 * from stored data. saveState writes the answers back on every pause and before the Next button
 * hands control to the parent's listener, and each time it sets a shared preference flag marking
 * form data as changed. The page sets the toolbar title on the parent fragment only while it is
 * flagged visible.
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
 * the safety classification are entered, relating to the safety of the installations on the
 * Catering Inspection Report.
 */
@Deprecated
public class CateringInspectionASafetyFragment extends Fragment  implements InstabugSpannableFragment {
    /**
     * Rows shown by the adapter, in display order; setupView clears and refills it, so the row
     * order is the order of the add calls there.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private RecyclerView rvItems;
    private FormsUtil.FormAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Key under which answers are stored and read; stays -1 when the fragment has no arguments or
     * no "_formId" entry.
     */
    private int formId = -1;
    MainActivity mainActivity;
    private Toolbar tbToolbar;

    /**
     * Receives the Next button click; it may be null, and the button handler checks for that
     * before calling it.
     */
    private OnFormButtonClickListener mCallback;

    Database database;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        // Starts with the visibility hint off, so onResume leaves the parent's toolbar title alone
        // until setUserVisibleHint(true) is called on this page.
        setUserVisibleHint(false);
        // The host must be a MainActivity; any other activity fails this cast, and the database
        // comes from it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        rvItems = view.findViewById(R.id.rvItems);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setVisibility(View.GONE);

        mCallback = CateringInspectionAFragment.getListener(this, OnFormButtonClickListener.class);

        // Must run before restoreState, which reads every answer by formId.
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
        // Unlike setUserVisibleHint, this casts the parent without a null check, so a page resumed
        // while visible has to be nested in a CateringInspectionAFragment.
        if (getUserVisibleHint()) ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p3_safety_info));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no parent fragment the title update is skipped, so the hint can be set before the
        // page is nested.
        if (isVisibleToUser && getParentFragment() != null) ((CateringInspectionAFragment) getParentFragment()).setToolbarTitle(getString(R.string.cci_p3_safety_info));
    }

    /**
     * This void will save the state of all the {@link ListItem} items held in the fragment
     */
    private void saveState() {
        // The flag is set on every save, even when no answer changed.
        database.addFormData(adapter.getAddFormData());
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * This void will restore the state of all the {@link ListItem} items held in the fragment
     */
    private void restoreState() {
        // The item list is built only once. Later calls keep the existing items, attach them to
        // the current list view and reload their answers from the database.
        if (adapter == null || adapter.getItems().size() < 1) setupView();
        else {
            // A RecyclerView needs its own layout manager, so the recreated list view gets a fresh
            // one instead of the old one.
            layoutManager = new LinearLayoutManager(getContext());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
        }

        // Spacers, titles, dividers and the button have no answer and are skipped. Each answer is
        // looked up by formId and the item's tag; a binary check with no stored row gets "0",
        // every other input gets "". For example, on a new form the serial field starts empty and
        // the warning notice check starts at "0".
        for (ListItem item : adapter.getItems()) {
            int type = item.getItemType();

            if (type == FormsUtil.TYPE_BINARY_CHECK) {
                FormsUtil.BinaryCheckItem question = (FormsUtil.BinaryCheckItem) item;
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
        // Clearing first keeps a rebuild from adding a second copy of every row.
        items.clear();
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.TitleItem(getString(R.string.cci_p3_safety_info)));
        items.add(new FormsUtil.SpacerItem());

        // The tag doubles as the database key for this answer, so it must match the key the answer
        // was stored under.
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_WARNING_NOTICE, getString(R.string.cci_p3_warning_notice_issued), null, true));
        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_WARNING_LABELS, getString(R.string.cci_p3_warning_labels), null, true));

        // Unlike the other items, this point check is given three option labels after the flag.
        items.add(new FormsUtil.NAPointCheckItem(tags.CCIR_SAFETY_CLASS, getString(R.string.cci_p3_classification), null, true, "ID", "AR", "N/A"));
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.BinaryCheckItem(tags.CCIR_PERSON_ADVISED, getString(R.string.cci_p3_person_advised), null, true));

        items.add(new FormsUtil.SmallInputItem(tags.CCIR_SAFETY_SERIAL, getString(R.string.cci_p3_serial), null));
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.DividerItem());
        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.SpacerItem());

        // The handler saves before marking the page complete and before notifying the listener, so
        // the answers are stored before control leaves this page.
        items.add(new FormsUtil.ButtonItem(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();

                // Written on every Next press, not only the first; the value "1" stays under this
                // key for the form.
                database.addFormData(new FormData(formId, "_SAFETY_INFO_COMPLETE", "1"));

                if (mCallback != null) mCallback.onFormButtonClick(v);
            }
        }));

        items.add(new FormsUtil.SpacerItem());

        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());
        items.add(new FormsUtil.SpacerItem());

        // The adapter is created only here, so the null or empty check in restoreState decides
        // whether the list is rebuilt.
        adapter = new FormsUtil.FormAdapter((MainActivity) getActivity(), items, formId);

        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        adapter.notifyDataSetChanged();
    }

    /**
     * Keys under which each answer is stored; changing a value makes answers saved under the old
     * key unreachable from this page.
     */
    public class tags {
        public static final String CCIR_WARNING_NOTICE = "CCIR_warning_notice";
        public static final String CCIR_WARNING_LABELS = "CCIR_warning_labels";
        public static final String CCIR_SAFETY_CLASS = "CCIR_safety_class";
        public static final String CCIR_PERSON_ADVISED = "CCIR_person_advised";
        public static final String CCIR_SAFETY_SERIAL = "CCIR_safety_serial";
    }
    @Override
    public String getInstabugName() {
        // Returns the class's full name as a fixed string, so moving or renaming the class leaves
        // this value unchanged.
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionASafetyFragment";
    }
}
