/*
 * Shows the controls page of the hot water cylinder form: seven switches and two text fields, each
 * tagged with the database key it is stored under. restoreState fills the views from stored data,
 * and saveState writes them back under formId and raises the "_formDataChanged" preference. Values
 * are saved on pause and on Next, and Next also records "_SYSTEM_COMPLETE" and asks the listener
 * to advance. Copying from a previous form happens only on the first view load of this instance,
 * tracked by the copyRestored flag. The title is pushed to the parent HotWaterCylinderFragment
 * when the page is visible.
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
 * Fragment will display the controls section of the hot water cylinder form
 */
public class HotControlsFragment extends Fragment implements InstabugSpannableFragment {
    MainActivity mainActivity;
    Database database;
    private OnFormButtonClickListener mCallback;
    /**
     * Stays -1 when the arguments carry no "_formId".
     */
    private int formId = -1;
    /**
     * Defaults to 0, and only a value above 0 starts a copy.
     */
    private int oldFormId;

    private boolean isCopy = false;
    /**
     * Kept on the fragment instance across view recreation, so once the copy is done, later
     * onCreateView calls read the current form instead.
     */
    private boolean copyRestored = false;

    private SwitchCompat swProgTimer;
    private SwitchCompat swYPlan;
    private SwitchCompat swSPlan;
    private SwitchCompat swSealed;
    private SwitchCompat swOpenVented;
    private SwitchCompat swControlComply;
    private SwitchCompat swImmersion;

    private EditText etOtherControl;
    private EditText etPrimaryTemp;
    private CoordinatorLayout clCoordinator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_hot_controls, container, false);
        // Marks the page as not visible at creation, so the parent title is not touched here.
        setUserVisibleHint(false);
        mainActivity = ((MainActivity) getActivity());
        database = mainActivity.getDatabase();

        // May be null, which is why Next checks it before calling.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swProgTimer = view.findViewById(R.id.swProgTimer);
        swYPlan = view.findViewById(R.id.swYPlan);
        swSPlan = view.findViewById(R.id.swSPlan);
        swSealed = view.findViewById(R.id.swSealed);
        swOpenVented = view.findViewById(R.id.swOpenVented);
        swControlComply = view.findViewById(R.id.swControlComply);
        swImmersion = view.findViewById(R.id.swImmersion);
        etOtherControl = view.findViewById(R.id.etOtherControl);
        etPrimaryTemp = view.findViewById(R.id.etPrimaryTemp);
        clCoordinator = view.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", this.formId);
            oldFormId = getArguments().getInt("_oldFormId", this.oldFormId);
        }

        // On the first creation with oldFormId above 0, copyRestored is still false, so the copy
        // runs. After restoreState sets copyRestored, a recreated view skips this.
        if (oldFormId > 0 && !copyRestored) {
            isCopy = true;
        }

        // Each tag is the key under which the view's value is saved and read back, so it must stay
        // the same in both directions.
        swProgTimer.setTag("hot_prog_timer");
        swYPlan.setTag("hot_y_plan");
        swSPlan.setTag("hot_s_plan");
        swSealed.setTag("hot_sealed");
        swOpenVented.setTag("hot_open_vented");
        swControlComply.setTag("hot_part_l");
        swImmersion.setTag("hot_immersion");

        etOtherControl.setTag("hot_other_plan");
        etPrimaryTemp.setTag("hot_primary_temp");

        View btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the page before the completion marker is written and before the pager
                // is asked to move on.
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
        // Also writes any copied values under formId, so that reloads after the copy find them on
        // the current form.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_controls_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The parent must be a HotWaterCylinderFragment, because the cast throws otherwise.
        if (isVisibleToUser) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_controls_title));
        }
    }

    /**
     * Saves the current view state to the database
     */
    private void saveState() {
        ArrayList<FormData> formData = new ArrayList<>();
        SwitchCompat[] switches = getSwitches();
        for (SwitchCompat s : switches) {
            // A switch is stored as "1" when checked and "0" when not.
            formData.add(new FormData(this.formId, (String) s.getTag(), s.isChecked() ? "1" : "0"));
        }

        EditText[] edits = getEditTexts();
        for (EditText e : edits) {
            // Empty text is stored as "", replacing any earlier value.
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
            // While copying, values are read from the old form. Copying applies only to the first
            // load of the view.
            if (isCopy) {
                s.setChecked(database.getFormData(oldFormId, (String) s.getTag(), "0").equals("1"));
            } else {
                s.setChecked(database.getFormData(formId, (String) s.getTag(), "0").equals("1"));
            }
        }

        EditText[] edits = getEditTexts();
        for (EditText e : edits) {
            if (isCopy) {
                // Copied text always replaces the field, even when it is empty.
                e.setText(database.getFormData(oldFormId, (String) e.getTag(), ""));
            } else {
                String data = database.getFormData(formId, (String) e.getTag(), "");
                // When a stored value is empty, the field keeps whatever it already shows.
                if (!data.equals("")) {
                    e.setText(data);
                }
            }
        }

        // Ends copy mode after one pass. For example, with oldFormId 12 the first load reads form
        // 12, then a recreated view reads formId, which holds the values saved on pause.
        if (isCopy) {
            copyRestored = true;
            isCopy = false;
        }
    }

    private EditText[] getEditTexts() {
        return new EditText[]{etOtherControl, etPrimaryTemp};
    }

    private SwitchCompat[] getSwitches() {
        // The order here does not affect storage, because each value is keyed by its tag.
        return new SwitchCompat[]{swProgTimer, swSPlan, swYPlan, swSealed, swOpenVented, swImmersion, swControlComply};
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Fixed Instabug name for this screen.
        return "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotControlsFragment";
    }
}
