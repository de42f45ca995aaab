/*
 * Lists the appliances stored for one form and opens the defect or combustion details screen for
 * whichever one is tapped. formId, oldFormId and section come from the arguments. getAppliances
 * rebuilds the list from Database on every resume and whenever the page becomes visible, so edits
 * made in the details screen show up on return. Next stores a section-complete marker for the form
 * and forwards the click to the listener. The "_formDataChanged" preference is set after Next and
 * on every pause.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class LGSRApplianceDefectsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to MainActivity.navigate when a details screen is opened.
     */
    public static final String BACKSTACK_TAG = "_dlgsrApplianceDefectsFragment";

    private MainActivity mainActivity;
    private Database database;
    private OnFormButtonClickListener mCallback;

    private LinearLayout llAppliances;

    /**
     * formId stays -1 when no arguments are supplied, and the appliance lookup then uses -1.
     */
    private int formId = -1, oldFormId = -1;
    /**
     * Passed unchanged to the details screen, so both screens show the same section.
     */
    private int section = LGSRApplianceDefectDetailsFragment.SECTION_DEFECT;

    public LGSRApplianceDefectsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_form_dlgsr_appliances, container, false);
        // With false the override does nothing beyond super, so no title is set and no list
        // refresh happens here.
        setUserVisibleHint(false);

        // May be null; the Next handler checks for that before forwarding the click.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        // Instantiate database and main activity
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        llAppliances = layout.findViewById(R.id.llAppliances);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", -1);
            oldFormId = getArguments().getInt("_oldFormId", -1);
            section = getArguments().getInt(LGSRApplianceDefectDetailsFragment.ARG_FORM_SECTION, LGSRApplianceDefectDetailsFragment.SECTION_DEFECT);
        }

        // The add button is hidden, so this screen only lists appliances and opens their details.
        layout.findViewById(R.id.btnAdd).setVisibility(View.GONE);
        layout.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mark this section as complete if we click next
                if (section == LGSRApplianceDefectDetailsFragment.SECTION_DEFECT) {
                    database.addFormData(new FormData(formId, "_ACTIONS_COMPLETE_1", "1"));
                } else {
                    database.addFormData(new FormData(formId, "_ACTIONS_COMPLETE_2", "1"));
                }
                PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putBoolean("_formDataChanged", true).apply();

                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        // We have made changes - update other listeners
        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putBoolean("_formDataChanged", true).apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on each resume shows the database as it stands after returning from the
        // details screen.
        getAppliances();

        if (getUserVisibleHint()) {
            Fragment parentFragment = getParentFragment();

            // For the defect section the parent may be either LGSR fragment type; combustion
            // assumes a DLGSRFragment; any other section value leaves the title unchanged.
            if (section == LGSRApplianceDefectDetailsFragment.SECTION_DEFECT) {
                if (parentFragment instanceof DLGSRFragment) {
                    ((DLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.dlgsr_defects_title));
                } else {
                    ((LeisureIndustryLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.dlgsr_defects_title));
                }
            } else if (section == LGSRApplianceDefectDetailsFragment.SECTION_COMBUSTION) {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_combustion_title));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded guards getString, which throws when the fragment is not attached to a context.
        if (isVisibleToUser && isAdded()) {
            Fragment parentFragment = getParentFragment();

            if (section == LGSRApplianceDefectDetailsFragment.SECTION_DEFECT) {
                if (parentFragment instanceof DLGSRFragment) {
                    ((DLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.dlgsr_defects_title));
                } else {
                    ((LeisureIndustryLGSRFragment) parentFragment).setToolbarTitle(getString(R.string.dlgsr_defects_title));
                }
            } else if (section == LGSRApplianceDefectDetailsFragment.SECTION_COMBUSTION) {
                ((DLGSRFragment) getParentFragment()).setToolbarTitle(getString(R.string.dlgsr_combustion_title));
            }

            getAppliances();
        }
    }

    /*
     * Gets the different appliances for this form from the database and generates a list item for each on the screen
     */
    private void getAppliances() {
        // Clearing first keeps repeated calls from adding duplicate rows.
        llAppliances.removeAllViews();

        ArrayList<FormAppliance> applianceCollection = database.getFormAppliances(formId);
        for (int i = 0; i < applianceCollection.size(); i++) {
            FormAppliance appliance = applianceCollection.get(i);

            // Each row is generated and then added right away, so its number is counted from the
            // rows already present.
            View applianceItem = generateApplianceItem(appliance.getId(), appliance.getName());
            llAppliances.addView(applianceItem);
        }
    }

    /*
     * Takes us into the screen which lets us enter defects for this appliance
     */
    private void moveToDefects(int formApplianceId) {

        Bundle bundle = new Bundle();
        bundle.putInt(LGSRApplianceDefectDetailsFragment.ARG_FORM_APPLIANCE_ID, formApplianceId);
        bundle.putInt(LGSRApplianceDefectDetailsFragment.ARG_FORM_SECTION, section);

        LGSRApplianceDefectDetailsFragment fragment = new LGSRApplianceDefectDetailsFragment();
        fragment.setArguments(bundle);

        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    /*
     * Creates a list item based off the number of appliances present for this form
     */
    private View generateApplianceItem(final int formApplianceId, String applianceName) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_dlgsr_appliance_view_item, llAppliances, false);
        ((TextView) view.findViewById(R.id.tvCount)).setText(String.valueOf(llAppliances.getChildCount() + 1));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(applianceName);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen for the appliance id captured when this row was built.
                moveToDefects(formApplianceId);
            }
        });

        return view;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectsFragment";
    }

}
