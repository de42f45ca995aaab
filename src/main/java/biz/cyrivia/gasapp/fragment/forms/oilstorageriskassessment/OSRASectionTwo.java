/*
 * Shows the fire-hazard page of the oil storage risk assessment, with three yes/no radio
 * questions, and keeps each answer as "1" for Yes or "0" otherwise under a fixed key for the
 * current form id. Stored answers are loaded into the radio groups once the view exists. They are
 * written back when Next is pressed and whenever the fragment pauses. After saving, Next asks the
 * parent form fragment to advance. Any change in any group recomputes which required-action texts
 * are shown.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

public class OSRASectionTwo extends Fragment implements InstabugSpannableFragment {

    /**
     * Row id under which the answers are stored and read; it stays 0 when the fragment gets no
     * arguments.
     */
    private int formId;

    private RadioGroup rgCapacity;
    private RadioGroup rgFireWall;
    private RadioGroup rgFireBoundary;
    private LinearLayout llCollapseContent;
    private AppCompatTextView tvActionTitle, tvAction1, tvAction2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_osra_section_two, container, false);

        rgCapacity = v.findViewById(R.id.rgCapacity);
        rgFireWall = v.findViewById(R.id.rgFireWall);
        rgFireBoundary = v.findViewById(R.id.rgFireBoundary);
        llCollapseContent = v.findViewById(R.id.llCollapseContent);
        tvActionTitle = v.findViewById(R.id.tvRequiredActionTitle);
        tvAction1 = v.findViewById(R.id.tvAction1);
        tvAction2 = v.findViewById(R.id.tvAction2);

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
        }

        // One listener serves all three groups and ignores which group changed, recomputing every
        // visibility from the current selections.
        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> updateViewVisibility();
        rgCapacity.setOnCheckedChangeListener(listener);
        rgFireWall.setOnCheckedChangeListener(listener);
        rgFireBoundary.setOnCheckedChangeListener(listener);

        // Saving runs before the parent check, so the answers are stored even when the parent is
        // not the assessment form fragment and nothing advances.
        v.findViewById(R.id.btnNext).setOnClickListener(view -> {
            saveForm();
            if (getParentFragment() != null && getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                ((OilStorageRiskAssessmentFormFragment) getParentFragment()).moveToNext();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restoring here rather than in onCreateView means getView() is already set when the
        // check() calls fire the listener and updateViewVisibility starts its transition on that
        // view.
        restoreForm();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the answers when the user leaves the page without pressing Next.
        saveForm();
    }

    /**
     * Every view starts as GONE, and only a Yes on capacity opens the collapsible block; with
     * capacity No, all four views stay hidden whatever the other answers are.
     */
    private void updateViewVisibility() {
        // Animates the visibility changes that are applied at the end of this method.
        TransitionManager.beginDelayedTransition((ViewGroup) getView());

        int collapseContentVisibility = View.GONE;

        int titleSectionVisibility = View.GONE;
        int action1Visibility = View.GONE;
        int action2Visibility = View.GONE;

        int capacityCheckedId = rgCapacity.getCheckedRadioButtonId();
        if (capacityCheckedId == R.id.rbCapacityYes) {
            collapseContentVisibility = View.VISIBLE;
            titleSectionVisibility = View.VISIBLE;

            int fireWallCheckedId = rgFireWall.getCheckedRadioButtonId();
            if (fireWallCheckedId == R.id.rbFireWallYes) {
                action1Visibility = View.VISIBLE;
            }

            // the second action follows the fire wall answer only, the first one either answer
            action2Visibility = action1Visibility;

            // The boundary answer can only add action 1, after action 2 has already been fixed;
            // for example, wall No with boundary Yes shows action 1 alone.
            int fireBoundaryCheckedId = rgFireBoundary.getCheckedRadioButtonId();
            if (fireBoundaryCheckedId == R.id.rbFireBoundaryYes) {
                action1Visibility = View.VISIBLE;
            }

            // Capacity Yes with both other answers No leaves the block open but hides the title,
            // because there is no action to head.
            if (action1Visibility != View.VISIBLE && action2Visibility != View.VISIBLE) {
                titleSectionVisibility = View.GONE;
            }
        }

        llCollapseContent.setVisibility(collapseContentVisibility);
        tvActionTitle.setVisibility(titleSectionVisibility);
        tvAction1.setVisibility(action1Visibility);
        tvAction2.setVisibility(action2Visibility);
    }

    /**
     * Writes three rows per call, one per question, each holding "1" or "0" as text.
     */
    private void saveForm() {
        List<FormData> formData = new ArrayList<>();
        int capacity = getValueForRadioGroup(rgCapacity, R.id.rbCapacityYes);
        int fireWall3500 = getValueForRadioGroup(rgFireWall, R.id.rbFireWallYes);
        int fireBoundary = getValueForRadioGroup(rgFireBoundary, R.id.rbFireBoundaryYes);

        formData.add(new FormData(formId, "osra_firehazard_capacity_3500", String.valueOf(capacity)));
        formData.add(new FormData(formId, "osra_firehazard_firewall", String.valueOf(fireWall3500)));
        formData.add(new FormData(formId, "osra_firehazard_fireboundary", String.valueOf(fireBoundary)));

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    private void restoreForm() {
        Database database = ((MainActivity) requireActivity()).getDatabase();
        // Only these three keys are asked for, and a key with no stored row leaves its answer at
        // 0.
        FormData[] formData = database.getFormData(formId, new String[]{"osra_firehazard_capacity_3500", "osra_firehazard_firewall", "osra_firehazard_fireboundary"});

        int capacity = 0, wall3500 = 0, fireBoundary = 0;
        for (FormData data : formData) {
            try {
                if ("osra_firehazard_capacity_3500".equals(data.getKey())) {
                    capacity = Integer.parseInt(data.getValue());
                } else if ("osra_firehazard_firewall".equals(data.getKey())) {
                    wall3500 = Integer.parseInt(data.getValue());
                } else if ("osra_firehazard_fireboundary".equals(data.getKey())) {
                    fireBoundary = Integer.parseInt(data.getValue());
                }
            } catch (Exception e) {
                // A value that fails to parse is printed and leaves that answer at 0, so its group
                // shows No.
                e.printStackTrace();
            }
        }

        // Every group gets an explicit button, so a stored 0 or a missing row shows No rather than
        // nothing checked; when the checked id changes, the shared listener refreshes the action
        // texts.
        rgCapacity.check(capacity == 1 ? R.id.rbCapacityYes : R.id.rbCapacityNo);
        rgFireWall.check(wall3500 == 1 ? R.id.rbFireWallYes : R.id.rbFireWallNo);
        rgFireBoundary.check(fireBoundary == 1 ? R.id.rbFireBoundaryYes : R.id.rbFireBoundaryNo);
    }

    private int getValueForRadioGroup(RadioGroup radioGroup, int positiveIdToCompare) {
        int id = radioGroup.getCheckedRadioButtonId();
        // With nothing checked, the id is -1, which also yields 0, so it saves the same as No.
        return (id == positiveIdToCompare) ? 1 : 0;
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as the label Instabug reports for this fragment.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OSRASectionTwo";
    }
}
