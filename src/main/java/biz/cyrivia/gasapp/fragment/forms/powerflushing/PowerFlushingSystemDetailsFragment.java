/*
 * Collects the system details page of a power flushing form: nineteen free-text fields and eight
 * segmented answer controls. Each view is tagged with a prefixed key, and its value is stored
 * under that key for the current form id. onCreateView binds the views, assigns the keys, wires
 * listeners that track each control's selected segment, and then fills everything from the
 * database through restoreState. saveState writes every value back as FormData rows and sets a
 * shared preference flag. It runs on pause, and also before the Next button marks the page
 * complete and hands the click to the host's listener. Answers are stored as option text and
 * mapped back to segment indices on restore.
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

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * Must be hosted as a child of PowerFlushingFragment inside a MainActivity, because the title
 * updates and database access cast to those types.
 */
public class PowerFlushingSystemDetailsFragment extends FormDetailFragment {

    // Indices into the form_options array and the segments of each control
    private static final Integer NO = 0;
    private static final Integer YES = 1;
    private static final Integer NA = 2;

    /**
     * Looked up in onCreateView and may be null, which the Next handler checks before using it.
     */
    private OnFormButtonClickListener mCallback;
    /**
     * Loaded once in onCreateView. saveState stores options[position] for each control, so the
     * array's order must match the segments' order.
     */
    private String[] options;

    private EditText etSystemType, etBoilerAge, etRadiatorsAge, etPipeworkAge, etBoilerType,
            etBoilerLocation, etBoilerSerialNo, etCylinderType, etPipeworkType, etPumpLocation,
            etAluminiumRadiators, etSteelRadiators, etNeglect, etValvesNumber, etValvesLocation,
            etTankLocation, etTankCondition, etRadiatorWater, etSystemWater;

    private SegmentedControl valvesFitted, radiatorsWarm, heatToAll, sufficientlySound, gettingWarm,
            trvsFitted, trvsOpen, tankChecked;

    /**
     * These mirror each control's current selection. Listeners and restoreState set them, and
     * saveState only reads them.
     */
    private int valvesFittedPosition, radiatorsWarmPosition, heatToAllPosition, sufficientlySoundPosition,
            gettingWarmPosition, trvsFittedPosition, trvsOpenPosition, tankCheckedPosition;

    /**
     * The test details page uses the same prefix, so keys from both pages share one namespace per
     * form id and their suffixes must not collide.
     */
    private String prefix = "flushcheck_";
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int formId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this fragment inflates and returns its
        // own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_form_powerflushing_system_details,
                container, false);

        // Resets the visibility hint so the title branch is skipped here. onResume then sets the
        // title only after a later call passes true.
        setUserVisibleHint(false);

        // The result can be null; the Next handler tolerates that.
        mCallback = PowerFlushingFragment.getListener(this,
                OnFormButtonClickListener.class);
        options = getResources().getStringArray(R.array.form_options);

        etSystemType = rootView.findViewById(R.id.etSystemType);
        etBoilerAge = rootView.findViewById(R.id.etBoilerAge);
        etRadiatorsAge = rootView.findViewById(R.id.etRadiatorsAge);
        etPipeworkAge = rootView.findViewById(R.id.etPipeworkAge);
        etBoilerType = rootView.findViewById(R.id.etBoilerType);
        etBoilerLocation = rootView.findViewById(R.id.etBoilerLocation);
        etBoilerSerialNo = rootView.findViewById(R.id.etBoilerSerial);
        etCylinderType = rootView.findViewById(R.id.etCylinderType);
        etPipeworkType = rootView.findViewById(R.id.etPipeworkType);
        etPumpLocation = rootView.findViewById(R.id.etPumpLocation);
        etAluminiumRadiators = rootView.findViewById(R.id.etNumberAluminium);
        etSteelRadiators = rootView.findViewById(R.id.etNumberSteel);
        etNeglect = rootView.findViewById(R.id.etNeglect);
        etValvesNumber = rootView.findViewById(R.id.etNumberValves);
        etValvesLocation = rootView.findViewById(R.id.etLocationValves);
        etTankLocation = rootView.findViewById(R.id.etTankLocation);
        etTankCondition = rootView.findViewById(R.id.etTankCondition);
        etRadiatorWater = rootView.findViewById(R.id.etRadiatorWater);
        etSystemWater = rootView.findViewById(R.id.etSystemWater);

        valvesFitted = rootView.findViewById(R.id.valvesFitted);
        radiatorsWarm = rootView.findViewById(R.id.radiatorsWarm);
        heatToAll = rootView.findViewById(R.id.heatAllRadiators);
        sufficientlySound = rootView.findViewById(R.id.elderlySteelPipework);
        gettingWarm = rootView.findViewById(R.id.allWarm);
        trvsFitted = rootView.findViewById(R.id.trvFitted);
        trvsOpen = rootView.findViewById(R.id.trvOpen);
        tankChecked = rootView.findViewById(R.id.tankChecked);

        // Without arguments, formId keeps its default of 0, so data would be read and written
        // under form 0.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // Each tag is the database key for its field: saveState writes under it and restoreState
        // reads under it, so changing a tag leaves earlier data unread. For example, with formId 7
        // and boiler age text 12, saveState produces FormData(7, "flushcheck_boile_age", "12").
        etSystemType.setTag(prefix + "system");
        etBoilerAge.setTag(prefix + "boile_age");
        etRadiatorsAge.setTag(prefix + "rad_age");
        etPipeworkAge.setTag(prefix + "pipe_age");
        etBoilerType.setTag(prefix + "boiler");
        etBoilerLocation.setTag(prefix + "boiler_loc");
        etBoilerSerialNo.setTag(prefix + "serial");
        etCylinderType.setTag(prefix + "cylinder");
        etPipeworkType.setTag(prefix + "pipes");
        etPumpLocation.setTag(prefix + "pump");
        etAluminiumRadiators.setTag(prefix + "rads_ali");
        etSteelRadiators.setTag(prefix + "rads_iron");
        etNeglect.setTag(prefix + "leaks");
        etValvesNumber.setTag(prefix + "zone_valves");
        etValvesLocation.setTag(prefix + "zone_loc");
        etTankLocation.setTag(prefix + "fe_loc");
        etTankCondition.setTag(prefix + "fe_condition");
        etRadiatorWater.setTag(prefix + "rad_colour");
        etSystemWater.setTag(prefix + "sys_colour");

        // The segmented controls use the same tag-as-key scheme, but their stored value is the
        // option text, not the index.
        valvesFitted.setTag(prefix + "twin");
        radiatorsWarm.setTag(prefix + "twin_warm");
        heatToAll.setTag(prefix + "single_warm");
        sufficientlySound.setTag(prefix + "sound");
        gettingWarm.setTag(prefix + "rads_warm");
        trvsFitted.setTag(prefix + "trvs");
        trvsOpen.setTag(prefix + "trvs_open");
        tankChecked.setTag(prefix + "fe_check");

        // Each listener copies the chosen segment's index into its position field. The isSelected
        // and isReSelected flags are not consulted, so every callback overwrites the field.
        valvesFitted.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                valvesFittedPosition = segmentViewHolder.getSectionPosition();
            }
        });

        radiatorsWarm.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                radiatorsWarmPosition = segmentViewHolder.getSectionPosition();
            }
        });

        heatToAll.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                heatToAllPosition = segmentViewHolder.getSectionPosition();
            }
        });

        sufficientlySound.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                sufficientlySoundPosition = segmentViewHolder.getSectionPosition();
            }
        });

        gettingWarm.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                gettingWarmPosition = segmentViewHolder.getSectionPosition();
            }
        });

        trvsFitted.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                trvsFittedPosition = segmentViewHolder.getSectionPosition();
            }
        });

        trvsOpen.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                trvsOpenPosition = segmentViewHolder.getSectionPosition();
            }
        });

        tankChecked.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReSelected) {
                tankCheckedPosition = segmentViewHolder.getSectionPosition();
            }
        });

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before writing the completion marker, so the page's data reaches the
                // database before the form is flagged complete.
                saveState();
                // Update form status
                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_SYSTEM_DETAILS_COMPLETE", "1"));
                // Without a listener, the click only saves and marks the page complete.
                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        // Must follow the tagging above, because it looks values up by each view's tag. It also
        // sets every position field directly, so saveState has indices to use even if no segment
        // is ever tapped.
        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists on every pause, so edits survive leaving the page without pressing Next. Each
        // pause also sets the changed flag again.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is false after onCreateView until a later call passes true, so a freshly
        // created page does not set the title here.
        if (getUserVisibleHint())
            ((PowerFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.powerflush_system_details));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Casting the parent means this fragment must be nested in PowerFlushingFragment;
        // otherwise this line throws.
        if (isVisibleToUser) {
            ((PowerFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.powerflush_system_details));
        }
    }

    /**
     * Builds one FormData row per text field in getEditTexts order, then one per segmented control
     * holding the option text at its position. All rows go to the database in a single addFormData
     * call. Empty text fields are stored as empty strings.
     */
    @Override
    public void saveState() {
        // Save details
        ArrayList<FormData> formData = new ArrayList<>();
        for (EditText e : getEditTexts()) {
            formData.add(new FormData(formId, (String) e.getTag(), e.getText().toString()));
        }
        // Example: if valvesFittedPosition is 1, the row holds options[YES], the text at index 1.
        formData.add(new FormData(formId, (String) valvesFitted.getTag(), options[valvesFittedPosition]));
        formData.add(new FormData(formId, (String) radiatorsWarm.getTag(), options[radiatorsWarmPosition]));
        formData.add(new FormData(formId, (String) heatToAll.getTag(), options[heatToAllPosition]));
        formData.add(new FormData(formId, (String) sufficientlySound.getTag(), options[sufficientlySoundPosition]));
        formData.add(new FormData(formId, (String) gettingWarm.getTag(), options[gettingWarmPosition]));
        formData.add(new FormData(formId, (String) trvsFitted.getTag(), options[trvsFittedPosition]));
        formData.add(new FormData(formId, (String) trvsOpen.getTag(), options[trvsOpenPosition]));
        formData.add(new FormData(formId, (String) tankChecked.getTag(), options[tankCheckedPosition]));
        ((MainActivity) getActivity()).getDatabase().addFormData(formData);
        // commit writes the flag synchronously and its boolean result is not checked.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
    }

    /**
     * Fills each text field from the database, passing an empty string as the third argument.
     * Then, for each control, it reads the stored text and selects the matching segment index.
     */
    private void restoreState() {
        Database db = ((MainActivity) getActivity()).getDatabase();
        for (EditText e : getEditTexts()) {
            e.setText(db.getFormData(formId, (String) e.getTag(), ""));
        }
        // Text equal to options[NO] selects 0 and text equal to options[YES] selects 1. Anything
        // else selects 2, including options[NA], which is passed as the third argument, and text
        // no longer in the array. Both the position field and the control are set, so they agree.
        // The same mapping repeats for each control below.
        String answer = db.getFormData(formId, (String) valvesFitted.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            valvesFittedPosition = NO;
            valvesFitted.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            valvesFittedPosition = YES;
            valvesFitted.setSelectedSegment(YES);
        } else {
            valvesFittedPosition = NA;
            valvesFitted.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) radiatorsWarm.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            radiatorsWarmPosition = NO;
            radiatorsWarm.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            radiatorsWarmPosition = YES;
            radiatorsWarm.setSelectedSegment(YES);
        } else {
            radiatorsWarmPosition = NA;
            radiatorsWarm.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) heatToAll.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            heatToAllPosition = NO;
            heatToAll.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            heatToAllPosition = YES;
            heatToAll.setSelectedSegment(YES);
        } else {
            heatToAllPosition = NA;
            heatToAll.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) sufficientlySound.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            sufficientlySoundPosition = NO;
            sufficientlySound.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            sufficientlySoundPosition = YES;
            sufficientlySound.setSelectedSegment(YES);
        } else {
            sufficientlySoundPosition = NA;
            sufficientlySound.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) gettingWarm.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            gettingWarmPosition = NO;
            gettingWarm.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            gettingWarmPosition = YES;
            gettingWarm.setSelectedSegment(YES);
        } else {
            gettingWarmPosition = NA;
            gettingWarm.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) trvsFitted.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            trvsFittedPosition = NO;
            trvsFitted.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            trvsFittedPosition = YES;
            trvsFitted.setSelectedSegment(YES);
        } else {
            trvsFittedPosition = NA;
            trvsFitted.setSelectedSegment(NA);
        }

        answer = db.getFormData(formId, (String) trvsOpen.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            trvsOpenPosition = NO;
            trvsOpen.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            trvsOpenPosition = YES;
            trvsOpen.setSelectedSegment(YES);
        } else {
            trvsOpenPosition = NA;
            trvsOpen.setSelectedSegment(NA);
        }

        // tankChecked is restored last, which completes the set of eight controls that saveState
        // writes.
        answer = db.getFormData(formId, (String) tankChecked.getTag(), options[NA]);
        if (answer.equals(options[NO])) {
            tankCheckedPosition = NO;
            tankChecked.setSelectedSegment(NO);
        } else if (answer.equals(options[YES])) {
            tankCheckedPosition = YES;
            tankChecked.setSelectedSegment(YES);
        } else {
            tankCheckedPosition = NA;
            tankChecked.setSelectedSegment(NA);
        }
    }

    /**
     * Gives the fixed field order shared by saveState and restoreState. A new text field must be
     * listed here, as well as tagged, to be saved and restored. A new array is built on each call.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etSystemType, etBoilerAge, etRadiatorsAge, etPipeworkAge, etBoilerType,
                etBoilerLocation, etBoilerSerialNo, etCylinderType, etPipeworkType, etPumpLocation,
                etAluminiumRadiators, etSteelRadiators, etNeglect, etValvesNumber, etValvesLocation,
                etTankLocation, etTankCondition, etRadiatorWater, etSystemWater
        };
    }

    /**
     * Returns the fully qualified class name as a literal, so it will not follow a rename or
     * package move.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingSystemDetailsFragment";
    }
}
