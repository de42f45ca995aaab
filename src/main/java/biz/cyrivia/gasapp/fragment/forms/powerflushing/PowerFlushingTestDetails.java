/*
 * Collects the test details page of a power flushing form: fifteen free-text fields, each tagged
 * with a prefixed key under which its text is stored for the current form id. onCreateView binds
 * and tags the fields, looks up the host's click listener, and loads stored values through
 * restoreState. saveState writes every field as a FormData row and sets a shared preference flag.
 * It runs on pause and when Next is pressed, before the page is marked complete.
 */
package biz.cyrivia.gasapp.fragment.forms.powerflushing;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.util.ArrayList;

public class PowerFlushingTestDetails extends FormDetailFragment {

    private OnFormButtonClickListener mCallback;

    private EditText etPh, etChloride, etHardness, etInhibitor, etBeforePh, etBeforeChloride,
    etBeforeHardness, etBeforeInhibitor, etAfterPh, etAfterChloride, etAfterHardness, etAfterInhibitor,
    etMains, etSystemWaterBefore, etSystemWaterAfter;

    /**
     * The system details page uses the same prefix, so both pages' keys share one namespace per
     * form id and their suffixes must stay distinct.
     */
    private String prefix = "flushcheck_";
    private int formId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_powerflushing_test_details, container,
                false);

        // Resets the hint so the title is set only after a later call passes true.
        setUserVisibleHint(false);

        etPh = rootView.findViewById(R.id.etPh);
        etChloride = rootView.findViewById(R.id.etChloride);
        etHardness = rootView.findViewById(R.id.etHardness);
        etInhibitor = rootView.findViewById(R.id.etInhibitor);
        etBeforePh = rootView.findViewById(R.id.etBeforePh);
        etBeforeChloride = rootView.findViewById(R.id.etBeforeChloride);
        etBeforeHardness = rootView.findViewById(R.id.etBeforeHardness);
        etBeforeInhibitor = rootView.findViewById(R.id.etBeforeInhibitor);
        etAfterPh = rootView.findViewById(R.id.etAfterPh);
        etAfterChloride = rootView.findViewById(R.id.etAfterChloride);
        etAfterHardness = rootView.findViewById(R.id.etAfterHardness);
        etAfterInhibitor = rootView.findViewById(R.id.etAfterInhibitor);
        etMains = rootView.findViewById(R.id.etMains);
        etSystemWaterBefore = rootView.findViewById(R.id.etSystemWaterBefore);
        etSystemWaterAfter = rootView.findViewById(R.id.etSystemWaterAfter);

        // formId stays 0 when no arguments are supplied.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // Tags double as database keys for both save and restore. For example, with formId 7 and
        // pH text 7.2, saveState produces FormData(7, "flushcheck_mains_ph", "7.2").
        etPh.setTag(prefix + "mains_ph");
        etChloride.setTag(prefix + "mains_chloride");
        etHardness.setTag(prefix + "mains_hardness");
        etInhibitor.setTag(prefix + "mains_moly");
        etBeforePh.setTag(prefix + "before_ph");
        etBeforeChloride.setTag(prefix + "before_chloride");
        etBeforeHardness.setTag(prefix + "before_hardness");
        etBeforeInhibitor.setTag(prefix + "before_moly");
        etAfterPh.setTag(prefix + "after_ph");
        etAfterChloride.setTag(prefix + "after_chloride");
        etAfterHardness.setTag(prefix + "after_hardness");
        etAfterInhibitor.setTag(prefix + "after_moly");
        etMains.setTag(prefix + "tds_mains");
        etSystemWaterBefore.setTag(prefix + "before_tds");
        etSystemWaterAfter.setTag(prefix + "after_tds");

        mCallback = PowerFlushingFragment.getListener(this,
                OnFormButtonClickListener.class);

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first puts the readings in the database before the _TEST_DETAILS_COMPLETE
                // marker is written.
                saveState();
                // Update form status
                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_TEST_DETAILS_COMPLETE", "1"));
                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        // Runs after tagging, because restoreState reads each value by its view's tag.
        restoreState();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists on every pause, so readings survive leaving the page without pressing Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            ((PowerFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.powerflush_test_details));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires a PowerFlushingFragment parent; otherwise the cast throws.
        if (isVisibleToUser) {
            ((PowerFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.powerflush_test_details));
        }
    }

    /**
     * Writes one row per field in getEditTexts order with a single addFormData call. Empty fields
     * are stored as empty strings. It then sets _formDataChanged with a synchronous commit.
     */
    @Override
    public void saveState() {
        // Save details
        ArrayList<FormData> formData = new ArrayList<>();
        for (EditText e : getEditTexts()) {
            formData.add(new FormData(formId, (String) e.getTag(), e.getText().toString()));
        }
        ((MainActivity) getActivity()).getDatabase().addFormData(formData);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
    }

    /**
     * Fields with no stored value are filled from the empty string passed as the third argument.
     */
    private void restoreState() {
        Database db = ((MainActivity) getActivity()).getDatabase();
        for (EditText e : getEditTexts()) {
            e.setText(db.getFormData(formId, (String) e.getTag(), ""));
        }
    }

    /**
     * Fixed field order for save and restore; a new field must be listed here to persist.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etPh, etChloride, etHardness, etInhibitor, etBeforePh, etBeforeChloride,
                etBeforeHardness, etBeforeInhibitor, etAfterPh, etAfterChloride, etAfterHardness,
                etAfterInhibitor, etMains, etSystemWaterBefore, etSystemWaterAfter
        };
    }

    /**
     * Returns the class name as a literal, so it does not follow a rename or package move.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingTestDetails";
    }
}
