/*
 * Shows the completion page of the hot water cylinder form: three switches and a notes field, each
 * tagged with the database key it is stored under. restoreState fills the views from stored form
 * data, taken from the previous form when copying and from the current form otherwise. saveState
 * writes every value back under formId and raises the "_formDataChanged" preference. Values are
 * saved on pause and on Next, and Next also records "_SYSTEM_COMPLETE" and asks the listener to
 * advance. The page title is pushed to the parent HotWaterCylinderFragment whenever this page
 * becomes visible or resumes while visible.
 */
package biz.cyrivia.gasapp.fragment.forms.hotwatercylinder;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Fragment will display the completion section of the hot water cylinder form
 */
public class HotCompletionFragment extends Fragment implements InstabugSpannableFragment {
    Database database;
    MainActivity mainActivity;
    private OnFormButtonClickListener mCallback;
    /**
     * Stays -1 when the arguments carry no "_formId".
     */
    private int formId = -1;
    /**
     * Defaults to 0, and only a value above 0 turns on copying; the -1 passed by a pager when
     * there is no previous form also counts as no copy.
     */
    private int oldFormId;

    /**
     * Never reset in this class, so every creation of the view reads from the previous form again
     * while oldFormId is above 0.
     */
    private boolean isCopy = false;

    private SwitchCompat swCommission;
    private SwitchCompat swDemo;
    private SwitchCompat swManuals;

    private EditText etNotes;
    private CoordinatorLayout clCoordinator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_hot_completion, container, false);
        // Starts the page as not visible; with false the override below does not call into the
        // parent.
        setUserVisibleHint(false);
        mainActivity = ((MainActivity) getActivity());
        database = mainActivity.getDatabase();

        // May be null, which is why the Next handler checks it before calling.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swCommission = view.findViewById(R.id.swCommission);
        swDemo = view.findViewById(R.id.swDemo);
        swManuals = view.findViewById(R.id.swManuals);
        etNotes = view.findViewById(R.id.etNotes);
        clCoordinator = view.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", this.formId);
            oldFormId = getArguments().getInt("_oldFormId", this.oldFormId);
        }

        if (oldFormId > 0) {
            isCopy = true;
        }

        // The tags are the form data keys that saveState and restoreState both use, so renaming
        // one changes which stored value the view reads and writes.
        swCommission.setTag("hot_controls_installed");
        swDemo.setTag("hot_operation_demo");
        swManuals.setTag("hot_manuals_left");
        etNotes.setTag("hot_notes");

        View btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving first means the page's values are stored before the form is marked
                // complete and the pager moves on.
                saveState();
                database.addFormData(new FormData(formId, "_SYSTEM_COMPLETE", "1"));
                if (mCallback != null) {
                    mCallback.onFormButtonClick(view);
                }
            }
        });

        restoreState();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores edits whenever the page pauses, for example when the user leaves the form, so
        // they survive even without Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_completion_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parent must be a HotWaterCylinderFragment, because the cast throws for any other
        // parent.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_completion_title));
        }
    }

    /**
     * Saves the current view state to the database
     */
    private void saveState() {
        ArrayList<FormData> formData = new ArrayList<>();
        SwitchCompat[] switches = getSwitches();
        for (SwitchCompat s : switches) {
            // Checked switches are stored as "1" and unchecked ones as "0".
            formData.add(new FormData(this.formId, (String) s.getTag(), s.isChecked() ? "1" : "0"));
        }

        EditText[] edits = getEditTexts();
        for (EditText e : edits) {
            // Text is stored as typed, so an empty field overwrites any earlier stored value with
            // "".
            formData.add(new FormData(this.formId, (String) e.getTag(), e.getText().toString()));
        }

        database.addFormData(formData);

        // Sets a preference to inform the system a form data change has occured
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }


    /**
     * Loads up the saved state from the database and prefills the form
     */
    private void restoreState() {
        SwitchCompat[] switches = getSwitches();
        for (SwitchCompat s : switches) {
            if (isCopy) {
                // A missing key reads as "0", which leaves the switch unchecked.
                s.setChecked(database.getFormData(oldFormId, (String) s.getTag(), "0").equals("1"));
            } else {
                s.setChecked(database.getFormData(formId, (String) s.getTag(), "0").equals("1"));
            }
        }

        EditText[] edits = getEditTexts();
        for (EditText e : edits) {
            if (isCopy) {
                // When copying, the previous form's text always replaces the field, even when it
                // is empty. Otherwise an empty stored value leaves the field's current text
                // untouched.
                e.setText(database.getFormData(oldFormId, (String) e.getTag(), ""));
            } else {
                String data = database.getFormData(formId, (String) e.getTag(), "");
                if (!data.equals("")) {
                    e.setText(data);
                }
            }
        }
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{swCommission, swDemo, swManuals};
    }

    private EditText[] getEditTexts() {
        return new EditText[]{etNotes};
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Fixed Instabug name for this screen.
        return "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotCompletionFragment";
    }
}
