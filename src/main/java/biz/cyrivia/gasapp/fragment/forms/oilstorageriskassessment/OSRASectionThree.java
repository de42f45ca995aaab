/*
 * Shows the fire-hazard page of the oil storage risk assessment: three yes/no radio groups whose
 * combined answers decide which follow-up block, title and required actions appear. Any change in
 * a group reruns updateViewVisibility, which animates those views in or out. Stored answers for
 * formId are loaded once the view exists. Answers are written back on pause and when Next is
 * pressed, after which the parent form fragment is asked to advance.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class OSRASectionThree extends Fragment implements InstabugSpannableFragment {

    private int formId;

    private RadioGroup rgCapacity;
    private RadioGroup rgFireWall;
    private RadioGroup rgFireBoundary;
    private LinearLayout llCollapseContent;
    private AppCompatTextView tvActionTitle;
    private AppCompatTextView tvAction1;
    private AppCompatTextView tvAction2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_osra_section_three, container, false);

        rgCapacity = view.findViewById(R.id.rgCapacity);
        rgFireWall = view.findViewById(R.id.rgFireWall);
        rgFireBoundary = view.findViewById(R.id.rgFireBoundary);
        llCollapseContent = view.findViewById(R.id.llCollapseContent);
        tvActionTitle = view.findViewById(R.id.tvRequiredActionTitle);
        tvAction1 = view.findViewById(R.id.tvAction1);
        tvAction2 = view.findViewById(R.id.tvAction2);

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
        }

        // One listener serves all three groups, because visibility depends on the combination of
        // answers, not on which group changed.
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateViewVisibility();
            }
        };
        rgCapacity.setOnCheckedChangeListener(onCheckedChangeListener);
        rgFireWall.setOnCheckedChangeListener(onCheckedChangeListener);
        rgFireBoundary.setOnCheckedChangeListener(onCheckedChangeListener);

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes first, so the answers are stored even when no suitable parent
                // fragment is found to advance.
                saveForm();
                if (getParentFragment() != null && getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                    ((OilStorageRiskAssessmentFormFragment) getParentFragment()).moveToNext();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring after the view exists matters. Each check() call fires the listener, and
        // updateViewVisibility needs getView() for its transition, so the shown rows match the
        // restored answers.
        restoreForm();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whenever the page leaves the foreground, so answers are kept even without Next.
        // After Next the same values are simply written again.
        saveForm();
    }

    // Shows the required actions only when the capacity is exceeded and a fire hazard applies
    private void updateViewVisibility() {
        // Animates the visibility changes made below within this fragment's root view.
        TransitionManager.beginDelayedTransition((ViewGroup) getView());
        int selectedCapacity = rgCapacity.getCheckedRadioButtonId();
        boolean fireWallYes, fireBoundaryYes, anyHazardYes;
        int action1Visibility, action2Visibility, titleSectionVisibility, collapseContentVisibility;
        if (selectedCapacity == R.id.rbCapacityYes) {
            int fireWallCheckedId = rgFireWall.getCheckedRadioButtonId();
            int fireBoundaryCheckedId = rgFireBoundary.getCheckedRadioButtonId();

            fireWallYes = fireWallCheckedId == R.id.rbFireWallYes;
            fireBoundaryYes = fireBoundaryCheckedId == R.id.rbFireBoundaryYes;
            anyHazardYes = fireWallYes || fireBoundaryYes;

            // Action 1 and the title need either hazard; action 2 needs the fire wall only.
            // Example: capacity Yes, fire wall No, boundary Yes shows the block, the title and
            // action 1, but hides action 2.
            action1Visibility = anyHazardYes ? View.VISIBLE : View.GONE;
            action2Visibility = fireWallYes ? View.VISIBLE : View.GONE;
            titleSectionVisibility = anyHazardYes ? View.VISIBLE : View.GONE;
            collapseContentVisibility = View.VISIBLE;
        } else {
            // Without a Yes on capacity everything is hidden, whatever the other two groups say.
            collapseContentVisibility = View.GONE;
            action1Visibility = View.GONE;
            action2Visibility = View.GONE;
            titleSectionVisibility = View.GONE;
        }
        llCollapseContent.setVisibility(collapseContentVisibility);
        tvActionTitle.setVisibility(titleSectionVisibility);
        tvAction1.setVisibility(action1Visibility);
        tvAction2.setVisibility(action2Visibility);
    }

    private void saveForm() {
        ArrayList<FormData> list = new ArrayList<>();

        // Each value is 1 for Yes and 0 for No or for no selection.
        int capacity = getValueForRadioGroup(rgCapacity, R.id.rbCapacityYes);
        int fireWall = getValueForRadioGroup(rgFireWall, R.id.rbFireWallYes);
        int fireBoundary = getValueForRadioGroup(rgFireBoundary, R.id.rbFireBoundaryYes);

        list.add(new FormData(formId, "osra_firehazard_capacity_exceed_3500", String.valueOf(capacity)));
        list.add(new FormData(formId, "osra_firehazard_exceed_firewall", String.valueOf(fireWall)));
        list.add(new FormData(formId, "osra_firehazard_exceed_fireboundary", String.valueOf(fireBoundary)));

        ((MainActivity) requireActivity()).getDatabase().addFormData(list);
    }

    private void restoreForm() {
        Database database = ((MainActivity) requireActivity()).getDatabase();
        FormData[] data = database.getFormData(formId, new String[]{
                "osra_firehazard_capacity_exceed_3500",
                "osra_firehazard_exceed_firewall",
                "osra_firehazard_exceed_fireboundary"});
        // Starting at 0 means a missing or unparsable row restores as No.
        int capacity = 0, firewall = 0, boundary = 0;
        for (FormData d : data) {
            try {
                if ("osra_firehazard_capacity_exceed_3500".equals(d.getKey())) {
                    capacity = Integer.parseInt(d.getValue());
                } else if ("osra_firehazard_exceed_firewall".equals(d.getKey())) {
                    firewall = Integer.parseInt(d.getValue());
                } else if ("osra_firehazard_exceed_fireboundary".equals(d.getKey())) {
                    boundary = Integer.parseInt(d.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every group ends with a button checked, so the next save writes an explicit answer for
        // each key.
        rgCapacity.check((capacity == 1 ? R.id.rbCapacityYes : R.id.rbCapacityNo));
        rgFireWall.check((firewall == 1 ? R.id.rbFireWallYes : R.id.rbFireWallNo));
        rgFireBoundary.check((boundary == 1 ? R.id.rbFireBoundaryYes : R.id.rbFireBoundaryNo));
    }

    /**
     * Compares the checked id with yesId; getCheckedRadioButtonId returns -1 when nothing is
     * selected, which maps to 0.
     */
    private int getValueForRadioGroup(RadioGroup group, int yesId) {
        return group.getCheckedRadioButtonId() == yesId ? 1 : 0;
    }

    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name to Instabug as this fragment's name.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OSRASectionThree";
    }
}
