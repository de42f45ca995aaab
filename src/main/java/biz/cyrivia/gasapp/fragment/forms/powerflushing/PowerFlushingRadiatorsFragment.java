/*
 * Shows an editable page of before and after values at the top, left, bottom and right of up to
 * twenty radiators, and keeps those values in the app database under the current form id.
 * onCreateView inflates the layout, binds all 160 EditText fields and gives each a tag that
 * doubles as its storage key. It then wires the Next button and fills the fields from the
 * database. saveState runs on pause and on Next: it writes every field's text under its tag and
 * sets a shared preference flag saying form data changed, while restoreState reads the same keys
 * back. getEditTexts is the one list both directions walk, and the parent PowerFlushingFragment
 * supplies the toolbar title and the Next-button listener.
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

/**
 * One page of the power flushing form that holds no field values between sessions; every entry
 * lives in the database keyed by formId plus a field tag, so a recreated fragment shows whatever
 * saveState last wrote.
 */
public class PowerFlushingRadiatorsFragment extends FormDetailFragment {
    /**
     * Shared first part of every storage key built in onCreateView; with radiator number, state
     * and side appended, etBottomBefore12 becomes "flushcheck_rad12_before_bottom". Changing this
     * string leaves all data saved under the old keys unread, because restoreState looks values up
     * by exactly these tags.
     */
    private String prefix = "flushcheck_rad";

    /**
     * One field per radiator, per side and per before/after state: 20 radiators times 4 sides
     * times 2 states gives 160 views. Adding a field means changing this declaration, the
     * findViewById block, the setTag block and getEditTexts together, or the field is shown but
     * never saved or restored.
     */
    private EditText etTopBefore1, etTopAfter1, etLeftBefore1, etLeftAfter1, etBottomBefore1, etBottomAfter1,
            etRightBefore1, etRightAfter1, etTopBefore2, etTopAfter2, etLeftBefore2, etLeftAfter2, etBottomBefore2,
            etBottomAfter2, etRightBefore2, etRightAfter2, etTopBefore3, etTopAfter3, etLeftBefore3, etLeftAfter3,
            etBottomBefore3, etBottomAfter3, etRightBefore3, etRightAfter3, etTopBefore4, etTopAfter4, etLeftBefore4,
            etLeftAfter4, etBottomBefore4, etBottomAfter4, etRightBefore4, etRightAfter4, etTopBefore5, etTopAfter5,
            etLeftBefore5, etLeftAfter5, etBottomBefore5, etBottomAfter5, etRightBefore5, etRightAfter5, etTopBefore6,
            etTopAfter6, etLeftBefore6, etLeftAfter6, etBottomBefore6, etBottomAfter6, etRightBefore6, etRightAfter6,
            etTopBefore7, etTopAfter7, etLeftBefore7, etLeftAfter7, etBottomBefore7, etBottomAfter7, etRightBefore7,
            etRightAfter7, etTopBefore8, etTopAfter8, etLeftBefore8, etLeftAfter8, etBottomBefore8, etBottomAfter8,
            etRightBefore8, etRightAfter8, etTopBefore9, etTopAfter9, etLeftBefore9, etLeftAfter9, etBottomBefore9,
            etBottomAfter9, etRightBefore9, etRightAfter9, etTopBefore10, etTopAfter10, etLeftBefore10, etLeftAfter10,
            etBottomBefore10, etBottomAfter10, etRightBefore10, etRightAfter10, etTopBefore11, etTopAfter11,
            etLeftBefore11, etLeftAfter11, etBottomBefore11, etBottomAfter11, etRightBefore11, etRightAfter11,
            etTopBefore12, etTopAfter12, etLeftBefore12, etLeftAfter12, etBottomBefore12, etBottomAfter12,
            etRightBefore12, etRightAfter12, etTopBefore13, etTopAfter13, etLeftBefore13, etLeftAfter13,
            etBottomBefore13, etBottomAfter13, etRightBefore13, etRightAfter13, etTopBefore14, etTopAfter14,
            etLeftBefore14, etLeftAfter14, etBottomBefore14, etBottomAfter14, etRightBefore14, etRightAfter14,
            etTopBefore15, etTopAfter15, etLeftBefore15, etLeftAfter15, etBottomBefore15, etBottomAfter15,
            etRightBefore15, etRightAfter15, etTopBefore16, etTopAfter16, etLeftBefore16, etLeftAfter16,
            etBottomBefore16, etBottomAfter16, etRightBefore16, etRightAfter16, etTopBefore17, etTopAfter17,
            etLeftBefore17, etLeftAfter17, etBottomBefore17, etBottomAfter17, etRightBefore17, etRightAfter17,
            etTopBefore18, etTopAfter18, etLeftBefore18, etLeftAfter18, etBottomBefore18, etBottomAfter18,
            etRightBefore18, etRightAfter18, etTopBefore19, etTopAfter19, etLeftBefore19, etLeftAfter19,
            etBottomBefore19, etBottomAfter19, etRightBefore19, etRightAfter19, etTopBefore20, etTopAfter20,
            etLeftBefore20, etLeftAfter20, etBottomBefore20, etBottomAfter20, etRightBefore20, etRightAfter20;

    /**
     * Selects which stored form the values belong to; read from the "_formId" argument and left at
     * the int default of 0 when no arguments were passed, so reads and writes then go to form 0.
     */
    private int formId;

    /**
     * Receives the Next click once the data has been saved; it comes from
     * PowerFlushingFragment.getListener and can be null, which the click handler checks before
     * use.
     */
    private OnFormButtonClickListener mCallback;

    /**
     * Builds the page in a fixed order: inflate, bind fields, read formId, assign tags, wire Next,
     * then restore. restoreState must come after both formId and the tags are set, because it
     * looks up each value by the pair (formId, tag); run earlier, it would query with null tags
     * and possibly the wrong id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is discarded; only the superclass's side effects are
        // kept, and the layout inflated below is what this method returns.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false, so the fragment framework, not the inflater, adds the
        // view to the container.
        View rootView = inflater.inflate(R.layout.fragment_powerflushing_radiators, container, false);

        // Resets the visibility hint during creation; passing false through the override below
        // only calls super, so the toolbar title is not touched here and is set later by onResume
        // or by a true hint.
        setUserVisibleHint(false);

        // Each lookup relies on the layout defining an id of the same name; an id that is absent
        // from the layout yields null, and the setTag call on that field further down would then
        // throw a NullPointerException.
        etTopBefore1    = rootView.findViewById(R.id.etTopBefore1);
        etTopAfter1     = rootView.findViewById(R.id.etTopAfter1);
        etLeftBefore1   = rootView.findViewById(R.id.etLeftBefore1);
        etLeftAfter1    = rootView.findViewById(R.id.etLeftAfter1);
        etBottomBefore1 = rootView.findViewById(R.id.etBottomBefore1);
        etBottomAfter1  = rootView.findViewById(R.id.etBottomAfter1);
        etRightBefore1  = rootView.findViewById(R.id.etRightBefore1);
        etRightAfter1   = rootView.findViewById(R.id.etRightAfter1);

        etTopBefore2    = rootView.findViewById(R.id.etTopBefore2);
        etTopAfter2     = rootView.findViewById(R.id.etTopAfter2);
        etLeftBefore2   = rootView.findViewById(R.id.etLeftBefore2);
        etLeftAfter2    = rootView.findViewById(R.id.etLeftAfter2);
        etBottomBefore2 = rootView.findViewById(R.id.etBottomBefore2);
        etBottomAfter2  = rootView.findViewById(R.id.etBottomAfter2);
        etRightBefore2  = rootView.findViewById(R.id.etRightBefore2);
        etRightAfter2   = rootView.findViewById(R.id.etRightAfter2);

        etTopBefore3    = rootView.findViewById(R.id.etTopBefore3);
        etTopAfter3     = rootView.findViewById(R.id.etTopAfter3);
        etLeftBefore3   = rootView.findViewById(R.id.etLeftBefore3);
        etLeftAfter3    = rootView.findViewById(R.id.etLeftAfter3);
        etBottomBefore3 = rootView.findViewById(R.id.etBottomBefore3);
        etBottomAfter3  = rootView.findViewById(R.id.etBottomAfter3);
        etRightBefore3  = rootView.findViewById(R.id.etRightBefore3);
        etRightAfter3   = rootView.findViewById(R.id.etRightAfter3);

        etTopBefore4    = rootView.findViewById(R.id.etTopBefore4);
        etTopAfter4     = rootView.findViewById(R.id.etTopAfter4);
        etLeftBefore4   = rootView.findViewById(R.id.etLeftBefore4);
        etLeftAfter4    = rootView.findViewById(R.id.etLeftAfter4);
        etBottomBefore4 = rootView.findViewById(R.id.etBottomBefore4);
        etBottomAfter4  = rootView.findViewById(R.id.etBottomAfter4);
        etRightBefore4  = rootView.findViewById(R.id.etRightBefore4);
        etRightAfter4   = rootView.findViewById(R.id.etRightAfter4);

        etTopBefore5    = rootView.findViewById(R.id.etTopBefore5);
        etTopAfter5     = rootView.findViewById(R.id.etTopAfter5);
        etLeftBefore5   = rootView.findViewById(R.id.etLeftBefore5);
        etLeftAfter5    = rootView.findViewById(R.id.etLeftAfter5);
        etBottomBefore5 = rootView.findViewById(R.id.etBottomBefore5);
        etBottomAfter5  = rootView.findViewById(R.id.etBottomAfter5);
        etRightBefore5  = rootView.findViewById(R.id.etRightBefore5);
        etRightAfter5   = rootView.findViewById(R.id.etRightAfter5);

        etTopBefore6    = rootView.findViewById(R.id.etTopBefore6);
        etTopAfter6     = rootView.findViewById(R.id.etTopAfter6);
        etLeftBefore6   = rootView.findViewById(R.id.etLeftBefore6);
        etLeftAfter6    = rootView.findViewById(R.id.etLeftAfter6);
        etBottomBefore6 = rootView.findViewById(R.id.etBottomBefore6);
        etBottomAfter6  = rootView.findViewById(R.id.etBottomAfter6);
        etRightBefore6  = rootView.findViewById(R.id.etRightBefore6);
        etRightAfter6   = rootView.findViewById(R.id.etRightAfter6);

        etTopBefore7    = rootView.findViewById(R.id.etTopBefore7);
        etTopAfter7     = rootView.findViewById(R.id.etTopAfter7);
        etLeftBefore7   = rootView.findViewById(R.id.etLeftBefore7);
        etLeftAfter7    = rootView.findViewById(R.id.etLeftAfter7);
        etBottomBefore7 = rootView.findViewById(R.id.etBottomBefore7);
        etBottomAfter7  = rootView.findViewById(R.id.etBottomAfter7);
        etRightBefore7  = rootView.findViewById(R.id.etRightBefore7);
        etRightAfter7   = rootView.findViewById(R.id.etRightAfter7);

        etTopBefore8    = rootView.findViewById(R.id.etTopBefore8);
        etTopAfter8     = rootView.findViewById(R.id.etTopAfter8);
        etLeftBefore8   = rootView.findViewById(R.id.etLeftBefore8);
        etLeftAfter8    = rootView.findViewById(R.id.etLeftAfter8);
        etBottomBefore8 = rootView.findViewById(R.id.etBottomBefore8);
        etBottomAfter8  = rootView.findViewById(R.id.etBottomAfter8);
        etRightBefore8  = rootView.findViewById(R.id.etRightBefore8);
        etRightAfter8   = rootView.findViewById(R.id.etRightAfter8);

        etTopBefore9    = rootView.findViewById(R.id.etTopBefore9);
        etTopAfter9     = rootView.findViewById(R.id.etTopAfter9);
        etLeftBefore9   = rootView.findViewById(R.id.etLeftBefore9);
        etLeftAfter9    = rootView.findViewById(R.id.etLeftAfter9);
        etBottomBefore9 = rootView.findViewById(R.id.etBottomBefore9);
        etBottomAfter9  = rootView.findViewById(R.id.etBottomAfter9);
        etRightBefore9  = rootView.findViewById(R.id.etRightBefore9);
        etRightAfter9   = rootView.findViewById(R.id.etRightAfter9);

        // From radiator 10 onward the ids carry two-digit numbers, and the layout has to define
        // all twenty groups for every field to bind.
        etTopBefore10   = rootView.findViewById(R.id.etTopBefore10);
        etTopAfter10    = rootView.findViewById(R.id.etTopAfter10);
        etLeftBefore10  = rootView.findViewById(R.id.etLeftBefore10);
        etLeftAfter10   = rootView.findViewById(R.id.etLeftAfter10);
        etBottomBefore10= rootView.findViewById(R.id.etBottomBefore10);
        etBottomAfter10 = rootView.findViewById(R.id.etBottomAfter10);
        etRightBefore10 = rootView.findViewById(R.id.etRightBefore10);
        etRightAfter10  = rootView.findViewById(R.id.etRightAfter10);

        etTopBefore11   = rootView.findViewById(R.id.etTopBefore11);
        etTopAfter11    = rootView.findViewById(R.id.etTopAfter11);
        etLeftBefore11  = rootView.findViewById(R.id.etLeftBefore11);
        etLeftAfter11   = rootView.findViewById(R.id.etLeftAfter11);
        etBottomBefore11= rootView.findViewById(R.id.etBottomBefore11);
        etBottomAfter11 = rootView.findViewById(R.id.etBottomAfter11);
        etRightBefore11 = rootView.findViewById(R.id.etRightBefore11);
        etRightAfter11  = rootView.findViewById(R.id.etRightAfter11);

        etTopBefore12   = rootView.findViewById(R.id.etTopBefore12);
        etTopAfter12    = rootView.findViewById(R.id.etTopAfter12);
        etLeftBefore12  = rootView.findViewById(R.id.etLeftBefore12);
        etLeftAfter12   = rootView.findViewById(R.id.etLeftAfter12);
        etBottomBefore12= rootView.findViewById(R.id.etBottomBefore12);
        etBottomAfter12 = rootView.findViewById(R.id.etBottomAfter12);
        etRightBefore12 = rootView.findViewById(R.id.etRightBefore12);
        etRightAfter12  = rootView.findViewById(R.id.etRightAfter12);

        etTopBefore13   = rootView.findViewById(R.id.etTopBefore13);
        etTopAfter13    = rootView.findViewById(R.id.etTopAfter13);
        etLeftBefore13  = rootView.findViewById(R.id.etLeftBefore13);
        etLeftAfter13   = rootView.findViewById(R.id.etLeftAfter13);
        etBottomBefore13= rootView.findViewById(R.id.etBottomBefore13);
        etBottomAfter13 = rootView.findViewById(R.id.etBottomAfter13);
        etRightBefore13 = rootView.findViewById(R.id.etRightBefore13);
        etRightAfter13  = rootView.findViewById(R.id.etRightAfter13);

        etTopBefore14   = rootView.findViewById(R.id.etTopBefore14);
        etTopAfter14    = rootView.findViewById(R.id.etTopAfter14);
        etLeftBefore14  = rootView.findViewById(R.id.etLeftBefore14);
        etLeftAfter14   = rootView.findViewById(R.id.etLeftAfter14);
        etBottomBefore14= rootView.findViewById(R.id.etBottomBefore14);
        etBottomAfter14 = rootView.findViewById(R.id.etBottomAfter14);
        etRightBefore14 = rootView.findViewById(R.id.etRightBefore14);
        etRightAfter14  = rootView.findViewById(R.id.etRightAfter14);

        etTopBefore15   = rootView.findViewById(R.id.etTopBefore15);
        etTopAfter15    = rootView.findViewById(R.id.etTopAfter15);
        etLeftBefore15  = rootView.findViewById(R.id.etLeftBefore15);
        etLeftAfter15   = rootView.findViewById(R.id.etLeftAfter15);
        etBottomBefore15= rootView.findViewById(R.id.etBottomBefore15);
        etBottomAfter15 = rootView.findViewById(R.id.etBottomAfter15);
        etRightBefore15 = rootView.findViewById(R.id.etRightBefore15);
        etRightAfter15  = rootView.findViewById(R.id.etRightAfter15);

        etTopBefore16   = rootView.findViewById(R.id.etTopBefore16);
        etTopAfter16    = rootView.findViewById(R.id.etTopAfter16);
        etLeftBefore16  = rootView.findViewById(R.id.etLeftBefore16);
        etLeftAfter16   = rootView.findViewById(R.id.etLeftAfter16);
        etBottomBefore16= rootView.findViewById(R.id.etBottomBefore16);
        etBottomAfter16 = rootView.findViewById(R.id.etBottomAfter16);
        etRightBefore16 = rootView.findViewById(R.id.etRightBefore16);
        etRightAfter16  = rootView.findViewById(R.id.etRightAfter16);

        etTopBefore17   = rootView.findViewById(R.id.etTopBefore17);
        etTopAfter17    = rootView.findViewById(R.id.etTopAfter17);
        etLeftBefore17  = rootView.findViewById(R.id.etLeftBefore17);
        etLeftAfter17   = rootView.findViewById(R.id.etLeftAfter17);
        etBottomBefore17= rootView.findViewById(R.id.etBottomBefore17);
        etBottomAfter17 = rootView.findViewById(R.id.etBottomAfter17);
        etRightBefore17 = rootView.findViewById(R.id.etRightBefore17);
        etRightAfter17  = rootView.findViewById(R.id.etRightAfter17);

        etTopBefore18   = rootView.findViewById(R.id.etTopBefore18);
        etTopAfter18    = rootView.findViewById(R.id.etTopAfter18);
        etLeftBefore18  = rootView.findViewById(R.id.etLeftBefore18);
        etLeftAfter18   = rootView.findViewById(R.id.etLeftAfter18);
        etBottomBefore18= rootView.findViewById(R.id.etBottomBefore18);
        etBottomAfter18 = rootView.findViewById(R.id.etBottomAfter18);
        etRightBefore18 = rootView.findViewById(R.id.etRightBefore18);
        etRightAfter18  = rootView.findViewById(R.id.etRightAfter18);

        etTopBefore19   = rootView.findViewById(R.id.etTopBefore19);
        etTopAfter19    = rootView.findViewById(R.id.etTopAfter19);
        etLeftBefore19  = rootView.findViewById(R.id.etLeftBefore19);
        etLeftAfter19   = rootView.findViewById(R.id.etLeftAfter19);
        etBottomBefore19= rootView.findViewById(R.id.etBottomBefore19);
        etBottomAfter19 = rootView.findViewById(R.id.etBottomAfter19);
        etRightBefore19 = rootView.findViewById(R.id.etRightBefore19);
        etRightAfter19  = rootView.findViewById(R.id.etRightAfter19);

        etTopBefore20   = rootView.findViewById(R.id.etTopBefore20);
        etTopAfter20    = rootView.findViewById(R.id.etTopAfter20);
        etLeftBefore20  = rootView.findViewById(R.id.etLeftBefore20);
        etLeftAfter20   = rootView.findViewById(R.id.etLeftAfter20);
        etBottomBefore20= rootView.findViewById(R.id.etBottomBefore20);
        etBottomAfter20 = rootView.findViewById(R.id.etBottomAfter20);
        etRightBefore20 = rootView.findViewById(R.id.etRightBefore20);
        etRightAfter20  = rootView.findViewById(R.id.etRightAfter20);

        // Get the formId from the arguments
        Bundle args = getArguments();
        // Without arguments formId keeps its current value, which for a freshly created instance
        // is 0.
        if (args != null){
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "_formId" also
            // selects form 0.
            formId = args.getInt("_formId");
        }

        // Tags serve as the form data keys for each field.
        etTopBefore1     .setTag(prefix + "1_before_top");
        // Keys are prefix, radiator number, state, then side, which is a different order from the
        // field names; etTopAfter1 gets "flushcheck_rad1_after_top". The same string serves as the
        // database key in both saveState and restoreState, so each one must stay unique within the
        // form.
        etTopAfter1      .setTag(prefix + "1_after_top");
        etLeftBefore1    .setTag(prefix + "1_before_left");
        etLeftAfter1     .setTag(prefix + "1_after_left");
        etBottomBefore1  .setTag(prefix + "1_before_bottom");
        etBottomAfter1   .setTag(prefix + "1_after_bottom");
        etRightBefore1   .setTag(prefix + "1_before_right");
        etRightAfter1    .setTag(prefix + "1_after_right");
        etTopBefore2     .setTag(prefix + "2_before_top");
        etTopAfter2      .setTag(prefix + "2_after_top");
        etLeftBefore2    .setTag(prefix + "2_before_left");
        etLeftAfter2     .setTag(prefix + "2_after_left");
        etBottomBefore2  .setTag(prefix + "2_before_bottom");
        etBottomAfter2   .setTag(prefix + "2_after_bottom");
        etRightBefore2   .setTag(prefix + "2_before_right");
        etRightAfter2    .setTag(prefix + "2_after_right");
        etTopBefore3     .setTag(prefix + "3_before_top");
        etTopAfter3      .setTag(prefix + "3_after_top");
        etLeftBefore3    .setTag(prefix + "3_before_left");
        etLeftAfter3     .setTag(prefix + "3_after_left");
        etBottomBefore3  .setTag(prefix + "3_before_bottom");
        etBottomAfter3   .setTag(prefix + "3_after_bottom");
        etRightBefore3   .setTag(prefix + "3_before_right");
        etRightAfter3    .setTag(prefix + "3_after_right");
        etTopBefore4     .setTag(prefix + "4_before_top");
        etTopAfter4      .setTag(prefix + "4_after_top");
        etLeftBefore4    .setTag(prefix + "4_before_left");
        etLeftAfter4     .setTag(prefix + "4_after_left");
        etBottomBefore4  .setTag(prefix + "4_before_bottom");
        etBottomAfter4   .setTag(prefix + "4_after_bottom");
        etRightBefore4   .setTag(prefix + "4_before_right");
        etRightAfter4    .setTag(prefix + "4_after_right");
        etTopBefore5     .setTag(prefix + "5_before_top");
        etTopAfter5      .setTag(prefix + "5_after_top");
        etLeftBefore5    .setTag(prefix + "5_before_left");
        etLeftAfter5     .setTag(prefix + "5_after_left");
        etBottomBefore5  .setTag(prefix + "5_before_bottom");
        etBottomAfter5   .setTag(prefix + "5_after_bottom");
        etRightBefore5   .setTag(prefix + "5_before_right");
        etRightAfter5    .setTag(prefix + "5_after_right");
        etTopBefore6     .setTag(prefix + "6_before_top");
        etTopAfter6      .setTag(prefix + "6_after_top");
        etLeftBefore6    .setTag(prefix + "6_before_left");
        etLeftAfter6     .setTag(prefix + "6_after_left");
        etBottomBefore6  .setTag(prefix + "6_before_bottom");
        etBottomAfter6   .setTag(prefix + "6_after_bottom");
        etRightBefore6   .setTag(prefix + "6_before_right");
        etRightAfter6    .setTag(prefix + "6_after_right");
        etTopBefore7     .setTag(prefix + "7_before_top");
        etTopAfter7      .setTag(prefix + "7_after_top");
        etLeftBefore7    .setTag(prefix + "7_before_left");
        etLeftAfter7     .setTag(prefix + "7_after_left");
        etBottomBefore7  .setTag(prefix + "7_before_bottom");
        etBottomAfter7   .setTag(prefix + "7_after_bottom");
        etRightBefore7   .setTag(prefix + "7_before_right");
        etRightAfter7    .setTag(prefix + "7_after_right");
        etTopBefore8     .setTag(prefix + "8_before_top");
        etTopAfter8      .setTag(prefix + "8_after_top");
        etLeftBefore8    .setTag(prefix + "8_before_left");
        etLeftAfter8     .setTag(prefix + "8_after_left");
        etBottomBefore8  .setTag(prefix + "8_before_bottom");
        etBottomAfter8   .setTag(prefix + "8_after_bottom");
        etRightBefore8   .setTag(prefix + "8_before_right");
        etRightAfter8    .setTag(prefix + "8_after_right");
        etTopBefore9     .setTag(prefix + "9_before_top");
        etTopAfter9      .setTag(prefix + "9_after_top");
        etLeftBefore9    .setTag(prefix + "9_before_left");
        etLeftAfter9     .setTag(prefix + "9_after_left");
        etBottomBefore9  .setTag(prefix + "9_before_bottom");
        etBottomAfter9   .setTag(prefix + "9_after_bottom");
        etRightBefore9   .setTag(prefix + "9_before_right");
        etRightAfter9    .setTag(prefix + "9_after_right");
        // Two-digit numbers cannot collide with single-digit ones, because the underscore follows
        // the number directly: "flushcheck_rad10_before_top" differs from
        // "flushcheck_rad1_before_top".
        etTopBefore10    .setTag(prefix + "10_before_top");
        etTopAfter10     .setTag(prefix + "10_after_top");
        etLeftBefore10   .setTag(prefix + "10_before_left");
        etLeftAfter10    .setTag(prefix + "10_after_left");
        etBottomBefore10 .setTag(prefix + "10_before_bottom");
        etBottomAfter10  .setTag(prefix + "10_after_bottom");
        etRightBefore10  .setTag(prefix + "10_before_right");
        etRightAfter10   .setTag(prefix + "10_after_right");
        etTopBefore11    .setTag(prefix + "11_before_top");
        etTopAfter11     .setTag(prefix + "11_after_top");
        etLeftBefore11   .setTag(prefix + "11_before_left");
        etLeftAfter11    .setTag(prefix + "11_after_left");
        etBottomBefore11 .setTag(prefix + "11_before_bottom");
        etBottomAfter11  .setTag(prefix + "11_after_bottom");
        etRightBefore11  .setTag(prefix + "11_before_right");
        etRightAfter11   .setTag(prefix + "11_after_right");
        etTopBefore12    .setTag(prefix + "12_before_top");
        etTopAfter12     .setTag(prefix + "12_after_top");
        etLeftBefore12   .setTag(prefix + "12_before_left");
        etLeftAfter12    .setTag(prefix + "12_after_left");
        etBottomBefore12 .setTag(prefix + "12_before_bottom");
        etBottomAfter12  .setTag(prefix + "12_after_bottom");
        etRightBefore12  .setTag(prefix + "12_before_right");
        etRightAfter12   .setTag(prefix + "12_after_right");
        etTopBefore13    .setTag(prefix + "13_before_top");
        etTopAfter13     .setTag(prefix + "13_after_top");
        etLeftBefore13   .setTag(prefix + "13_before_left");
        etLeftAfter13    .setTag(prefix + "13_after_left");
        etBottomBefore13 .setTag(prefix + "13_before_bottom");
        etBottomAfter13  .setTag(prefix + "13_after_bottom");
        etRightBefore13  .setTag(prefix + "13_before_right");
        etRightAfter13   .setTag(prefix + "13_after_right");
        etTopBefore14    .setTag(prefix + "14_before_top");
        etTopAfter14     .setTag(prefix + "14_after_top");
        etLeftBefore14   .setTag(prefix + "14_before_left");
        etLeftAfter14    .setTag(prefix + "14_after_left");
        etBottomBefore14 .setTag(prefix + "14_before_bottom");
        etBottomAfter14  .setTag(prefix + "14_after_bottom");
        etRightBefore14  .setTag(prefix + "14_before_right");
        etRightAfter14   .setTag(prefix + "14_after_right");
        etTopBefore15    .setTag(prefix + "15_before_top");
        etTopAfter15     .setTag(prefix + "15_after_top");
        etLeftBefore15   .setTag(prefix + "15_before_left");
        etLeftAfter15    .setTag(prefix + "15_after_left");
        etBottomBefore15 .setTag(prefix + "15_before_bottom");
        etBottomAfter15  .setTag(prefix + "15_after_bottom");
        etRightBefore15  .setTag(prefix + "15_before_right");
        etRightAfter15   .setTag(prefix + "15_after_right");
        etTopBefore16    .setTag(prefix + "16_before_top");
        etTopAfter16     .setTag(prefix + "16_after_top");
        etLeftBefore16   .setTag(prefix + "16_before_left");
        etLeftAfter16    .setTag(prefix + "16_after_left");
        etBottomBefore16 .setTag(prefix + "16_before_bottom");
        etBottomAfter16  .setTag(prefix + "16_after_bottom");
        etRightBefore16  .setTag(prefix + "16_before_right");
        etRightAfter16   .setTag(prefix + "16_after_right");
        etTopBefore17    .setTag(prefix + "17_before_top");
        etTopAfter17     .setTag(prefix + "17_after_top");
        etLeftBefore17   .setTag(prefix + "17_before_left");
        etLeftAfter17    .setTag(prefix + "17_after_left");
        etBottomBefore17 .setTag(prefix + "17_before_bottom");
        etBottomAfter17  .setTag(prefix + "17_after_bottom");
        etRightBefore17  .setTag(prefix + "17_before_right");
        etRightAfter17   .setTag(prefix + "17_after_right");
        etTopBefore18    .setTag(prefix + "18_before_top");
        etTopAfter18     .setTag(prefix + "18_after_top");
        etLeftBefore18   .setTag(prefix + "18_before_left");
        etLeftAfter18    .setTag(prefix + "18_after_left");
        etBottomBefore18 .setTag(prefix + "18_before_bottom");
        etBottomAfter18  .setTag(prefix + "18_after_bottom");
        etRightBefore18  .setTag(prefix + "18_before_right");
        etRightAfter18   .setTag(prefix + "18_after_right");
        etTopBefore19    .setTag(prefix + "19_before_top");
        etTopAfter19     .setTag(prefix + "19_after_top");
        etLeftBefore19   .setTag(prefix + "19_before_left");
        etLeftAfter19    .setTag(prefix + "19_after_left");
        etBottomBefore19 .setTag(prefix + "19_before_bottom");
        etBottomAfter19  .setTag(prefix + "19_after_bottom");
        etRightBefore19  .setTag(prefix + "19_before_right");
        etRightAfter19   .setTag(prefix + "19_after_right");
        // Last group of tags; after this block all 160 fields listed by getEditTexts carry a key,
        // which restoreState, called below, relies on.
        etTopBefore20    .setTag(prefix + "20_before_top");
        etTopAfter20     .setTag(prefix + "20_after_top");
        etLeftBefore20   .setTag(prefix + "20_before_left");
        etLeftAfter20    .setTag(prefix + "20_after_left");
        etBottomBefore20 .setTag(prefix + "20_before_bottom");
        etBottomAfter20  .setTag(prefix + "20_after_bottom");
        etRightBefore20  .setTag(prefix + "20_before_right");
        etRightAfter20   .setTag(prefix + "20_after_right");

        // Adds listener for the Next button.
        mCallback = PowerFlushingFragment.getListener(this, OnFormButtonClickListener.class);

        // The handler runs three steps in order: save every field, record a completion marker for
        // this form, then pass the click on. Because saving comes first, whatever the listener
        // does next finds the database already updated.
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current text of all fields before the next line stores
                // "_SYSTEM_DETAILS_COMPLETE" with value "1" under the same formId, so the values
                // and the marker are in the database together.
                saveState();
                (((MainActivity) getActivity()).getDatabase()).addFormData(new FormData(formId, "_SYSTEM_DETAILS_COMPLETE", "1"));
                // The listener is optional; when getListener returned none, the data is still
                // saved and marked complete, but nothing reacts to the click.
                if (mCallback != null) mCallback.onFormButtonClick(v);
            }
        });

        // Filling the fields on every view creation means that returning to this page shows the
        // last saved values instead of blank fields.
        restoreState();

        return rootView;
    }

    /**
     * Saving on pause covers leaving the page without pressing Next, such as switching pages or
     * sending the app to the background. It writes the same 160 entries as the Next button but
     * does not set the completion marker.
     */
    @Override
    public void onPause(){
        super.onPause();
        // Runs after super.onPause, and writes through the host activity's database, so it depends
        // on the fragment still being attached to MainActivity at this point.
        saveState();
    }

    /**
     * Restores the toolbar title when the page comes back to the foreground, as long as it is the
     * page currently shown to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The hint is true only after something set it true following the reset in onCreateView,
        // so a page that is created but not shown leaves the title alone.
        if (getUserVisibleHint())
            ((PowerFlushingFragment)getParentFragment()).setToolbarTitle(getString(R.string.powerflush_radiators_title));
    }

    /**
     * Makes the toolbar title follow visibility changes; a false value updates only the state kept
     * by the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the flag first, so getUserVisibleHint in onResume reports the value passed here.
        super.setUserVisibleHint(isVisibleToUser);
        // Requires the parent fragment to be a PowerFlushingFragment; a parent of any other type
        // fails the cast with a ClassCastException.
        if (isVisibleToUser) {
            // Change the toolbar title when the fragment is visible
            ((PowerFlushingFragment)getParentFragment()).setToolbarTitle(
                    getString(R.string.powerflush_radiators_title));
        }
    }

    /**
     * Persists the whole page in one go: the entries are collected into a list so the database
     * receives all 160 of them in a single addFormData call rather than one call per field.
     */
    @Override
    public void saveState() {
        // Put all the form data into the database
        ArrayList<FormData> formDataArrayList = new ArrayList<>();

        // Each entry pairs formId, the field's tag as key, and its current text as value; an empty
        // field is still written, as an empty string, rather than being skipped.
        for (EditText editText : getEditTexts())
            formDataArrayList.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));

        ((MainActivity)getActivity()).getDatabase().addFormData(formDataArrayList);
        // commit writes the preference synchronously and blocks until it is stored, unlike apply;
        // the "_formDataChanged" flag is set to true on every save, whether or not any text
        // actually changed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
    }

    /**
     * Loads each field's text from the database with the same (formId, tag) pairs that saveState
     * writes, passing an empty string as the last argument of getFormData.
     */
    private void restoreState() {
        // Requires the host activity to be MainActivity, since the database is only reached
        // through its getDatabase method.
        Database database = ((MainActivity)getActivity()).getDatabase();

        // Walks the same array as saveState, so a field left out of getEditTexts is neither loaded
        // nor saved.
        for (EditText editText : getEditTexts() )
            editText.setText(database.getFormData(formId, (String) editText.getTag(), ""));
    }

    /**
     * Builds a new array on each call; saveState and restoreState both depend on it listing every
     * field bound in onCreateView.
     */
    private EditText[] getEditTexts() {
        // Lists the 160 fields as radiators 1 to 20, each as top, left, bottom and right with
        // before ahead of after. The order does not affect storage, because every key comes from
        // the field's tag rather than its position in the array.
        return new EditText[]{ etTopBefore1, etTopAfter1, etLeftBefore1, etLeftAfter1, etBottomBefore1, etBottomAfter1,
                etRightBefore1, etRightAfter1, etTopBefore2, etTopAfter2, etLeftBefore2, etLeftAfter2, etBottomBefore2,
                etBottomAfter2, etRightBefore2, etRightAfter2, etTopBefore3, etTopAfter3, etLeftBefore3, etLeftAfter3,
                etBottomBefore3, etBottomAfter3, etRightBefore3, etRightAfter3, etTopBefore4, etTopAfter4, etLeftBefore4,
                etLeftAfter4, etBottomBefore4, etBottomAfter4, etRightBefore4, etRightAfter4, etTopBefore5, etTopAfter5,
                etLeftBefore5, etLeftAfter5, etBottomBefore5, etBottomAfter5, etRightBefore5, etRightAfter5, etTopBefore6,
                etTopAfter6, etLeftBefore6, etLeftAfter6, etBottomBefore6, etBottomAfter6, etRightBefore6, etRightAfter6,
                etTopBefore7, etTopAfter7, etLeftBefore7, etLeftAfter7, etBottomBefore7, etBottomAfter7, etRightBefore7,
                etRightAfter7, etTopBefore8, etTopAfter8, etLeftBefore8, etLeftAfter8, etBottomBefore8, etBottomAfter8,
                etRightBefore8, etRightAfter8, etTopBefore9, etTopAfter9, etLeftBefore9, etLeftAfter9, etBottomBefore9,
                etBottomAfter9, etRightBefore9, etRightAfter9, etTopBefore10, etTopAfter10, etLeftBefore10, etLeftAfter10,
                etBottomBefore10, etBottomAfter10, etRightBefore10, etRightAfter10, etTopBefore11, etTopAfter11,
                etLeftBefore11, etLeftAfter11, etBottomBefore11, etBottomAfter11, etRightBefore11, etRightAfter11,
                etTopBefore12, etTopAfter12, etLeftBefore12, etLeftAfter12, etBottomBefore12, etBottomAfter12,
                etRightBefore12, etRightAfter12, etTopBefore13, etTopAfter13, etLeftBefore13, etLeftAfter13,
                etBottomBefore13, etBottomAfter13, etRightBefore13, etRightAfter13, etTopBefore14, etTopAfter14,
                etLeftBefore14, etLeftAfter14, etBottomBefore14, etBottomAfter14, etRightBefore14, etRightAfter14,
                etTopBefore15, etTopAfter15, etLeftBefore15, etLeftAfter15, etBottomBefore15, etBottomAfter15,
                etRightBefore15, etRightAfter15, etTopBefore16, etTopAfter16, etLeftBefore16, etLeftAfter16,
                etBottomBefore16, etBottomAfter16, etRightBefore16, etRightAfter16, etTopBefore17, etTopAfter17,
                etLeftBefore17, etLeftAfter17, etBottomBefore17, etBottomAfter17, etRightBefore17, etRightAfter17,
                etTopBefore18, etTopAfter18, etLeftBefore18, etLeftAfter18, etBottomBefore18, etBottomAfter18,
                etRightBefore18, etRightAfter18, etTopBefore19, etTopAfter19, etLeftBefore19, etLeftAfter19,
                etBottomBefore19, etBottomAfter19, etRightBefore19, etRightAfter19, etTopBefore20, etTopAfter20,
                etLeftBefore20, etLeftAfter20, etBottomBefore20, etBottomAfter20, etRightBefore20, etRightAfter20};
    }

    /**
     * Supplies an identifying name for this page to code outside this class.
     */
    @Override
    public String getInstabugName() {
        // The name is a hard-coded string equal to this class's fully qualified name, so moving or
        // renaming the class does not update it.
        return "biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingRadiatorsFragment";
    }
}
