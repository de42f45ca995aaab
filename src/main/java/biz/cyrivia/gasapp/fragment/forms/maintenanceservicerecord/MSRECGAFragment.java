/*
 * Shows and saves the ECGA page of a maintenance service record: two text fields and one switch,
 * each stored in the database under its view tag and formId. onCreateView wires the views and
 * restores saved values; saveState writes them back on every pause and before the Next button
 * marks the page complete and passes the click to the listener. Each save also sets the
 * _formDataChanged preference.
 */
package biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class MSRECGAFragment extends Fragment implements InstabugSpannableFragment {

    Database database;
    MainActivity mainActivity;
    private CoordinatorLayout clCoordinator;
    private OnFormButtonClickListener mCallback;
    private EditText etEcgaInitial, etEcgaFinal;
    private SwitchCompat swStripClean;

    private int formId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_msr_ecga, container, false);

        setUserVisibleHint(false);

        mainActivity = ((MainActivity) getActivity());
        database = mainActivity.getDatabase();

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etEcgaInitial = rootView.findViewById(R.id.etEcgaInital);
        etEcgaFinal = rootView.findViewById(R.id.etEcgaFinal);

        swStripClean = rootView.findViewById(R.id.swStripClean);

        clCoordinator = rootView.findViewById(R.id.clCoordinator);


        // With no arguments formId stays -1; with arguments but no _formId key, getInt gives 0.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // Tags are the database keys used by saveState and restoreState; renaming one leaves
        // earlier saves unread under the new key.
        etEcgaInitial.setTag("ECGA_initial");
        etEcgaFinal.setTag("ECGA_Final");

        swStripClean.setTag("strip_clean");

        // Saves first so the completion flag is written alongside the current values; the listener
        // may be null and is then skipped.
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();

                database.addFormData(new FormData(formId, "_ECGA_COMPLETE", "1"));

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
        // No flag guards this call, so every pause saves the page.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when this page is the visible one; the parent must be a
        // MaintenanceServiceRecord for the cast.
        if (getUserVisibleHint()) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.ecga_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MaintenanceServiceRecord) getParentFragment()).setToolbarTitle(getString(R.string.ecga_title));
        }
    }

    /**
     * The switch is stored as "1" or "0", and all values go to the database in one call.
     */
    private void saveState() {
        ArrayList<FormData> formData = new ArrayList<FormData>();
        for (EditText editText : getEditTexts()) {
            formData.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }

        formData.add(new FormData(formId, (String) swStripClean.getTag(), swStripClean.isChecked() ? "1" : "0"));

        database.addFormData(formData);

        //signal changed data

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Text fields are always overwritten, with "" when nothing is saved; a missing switch value
     * reads as "0" and leaves it off.
     */
    private void restoreState() {
        for (EditText editText : getEditTexts()) {
            String data = database.getFormData(formId, (String) editText.getTag(), "");
            editText.setText(data);
        }

        String data = database.getFormData(formId, (String) swStripClean.getTag(), "0");
        swStripClean.setChecked(data.equals("1"));
    }

    /**
     * A new array on each call; its order is the save and restore order.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{etEcgaInitial, etEcgaFinal};
    }

    @Override
    public String getInstabugName() {
        return MSRECGAFragment.class.getName();
    }
}
