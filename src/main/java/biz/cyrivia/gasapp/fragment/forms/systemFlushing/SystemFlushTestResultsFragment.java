/*
 * Shows three text fields on one page of the system flushing pager, each tagged with a
 * "flush_"-prefixed key that also serves as its database key for the current form. restoreState
 * fills the fields from the database when the view is built. saveState writes them back on pause
 * and when Next is pressed, and also sets the "_formDataChanged" preference. Next also records
 * "_TEST_RESULTS_COMPLETE" as "1" and passes the click to the listener found for this page. The
 * toolbar title is sent to the parent SystemFlushingFragment whenever the page becomes visible.
 */
package biz.cyrivia.gasapp.fragment.forms.systemFlushing;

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
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.util.ArrayList;

public class SystemFlushTestResultsFragment extends FormDetailFragment {
    private OnFormButtonClickListener mCallback;
    private int formId;
    private String prefix = "flush_";

    private EditText etPh;
    private EditText etMains;
    private EditText etHeating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_system_flush_test_results, container, false);

        // Starts the page as not visible, so onResume leaves the title alone until the pager marks
        // this page visible.
        setUserVisibleHint(false);

        etPh = rootView.findViewById(R.id.etPh);
        etMains = rootView.findViewById(R.id.etMains);
        etHeating = rootView.findViewById(R.id.etHeating);

        if (getArguments() != null) {
            // If the argument is missing, formId stays 0.
            formId = getArguments().getInt("_formId");
        }

        // The tags must be set before restoreState and saveState run, because both read each
        // field's tag as its database key.
        etPh.setTag(prefix + "ph");
        etMains.setTag(prefix + "tds_mains");
        etHeating.setTag(prefix + "tds_heating");


        // The result may be null, which is why the Next handler checks mCallback before using it.
        mCallback = PowerFlushingFragment.getListener(this, OnFormButtonClickListener.class);

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first means the readings are stored before the completion flag is set and
                // the pager moves on.
                saveState();

                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_TEST_RESULTS_COMPLETE", "1"));

                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The hint is true only for the page the pager has marked visible. The parent must be a
        // SystemFlushingFragment or the cast fails.
        if(getUserVisibleHint()) {
            ((SystemFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.flush_site_details));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((SystemFlushingFragment)getParentFragment()).setToolbarTitle(getString(R.string.flush_site_details));
        }
    }

    @Override
    public void saveState() {
        ArrayList<FormData> fd = new ArrayList<>();

        for (EditText editText: getEditTexts()) {
            // Each row uses the field's tag as key and its current text as value, so an empty
            // field is stored as an empty string.
            fd.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }

        ((MainActivity) getActivity()).getDatabase().addFormData(fd);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
    }

    private void restoreState() {
        Database db = ((MainActivity) getActivity()).getDatabase();

        for (EditText editText : getEditTexts()) {
            // A key with no stored value gives an empty field.
            editText.setText(db.getFormData(formId, (String) editText.getTag(), ""));
        }
    }

    private EditText[] getEditTexts() {
        return new EditText[] {
                etPh,
                etMains,
                etHeating
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushTestResultsFragment";
    }
}
