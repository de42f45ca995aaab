/*
 * Inflates or wraps the fragment_powerflushing_radiators layout and exposes its views as typed,
 * non-null fields. Control runs from either inflate overload, which inflates the layout and can
 * attach it to a parent, into bind. bind looks up one button and 160 text fields beneath the root
 * in a fixed order and stops at the first id it cannot find. When all are found, bind passes them
 * by position to the private constructor, which stores them in final fields, and getRoot returns
 * the scroll view at the top. A missing view ends in a NullPointerException naming its id, and a
 * view of the wrong class ends in a ClassCastException.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Implements ViewBinding, so code written against that interface can reach the root through
 * getRoot without knowing this class. Instances do not change once built, because every field is
 * final and is assigned exactly once in the private constructor.
 */
public final class FragmentPowerflushingRadiatorsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot. bind casts the view it
   * receives to NestedScrollView only when it builds the instance, so the layout's top element
   * must be that class or a subclass, or bind fails with ClassCastException after all child
   * lookups have passed.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The only button in the binding. It is the first view bind looks up, so when several views are
   * absent from the layout, a missing btnNext is the one reported.
   */
  @NonNull
  public final AppCompatButton btnNext;

  /**
   * First of 20 fields, etBottomAfter1 to etBottomAfter20, all AppCompatEditText. Here and in the
   * other seven groups, the fields follow the text order of their number suffix: 1, 10 to 19, 2,
   * 20, then 3 to 9. The same order recurs in the constructor parameters, the assignments, the
   * lookups in bind and the constructor call, and all four lists must stay aligned.
   */
  @NonNull
  public final AppCompatEditText etBottomAfter1;

  @NonNull
  public final AppCompatEditText etBottomAfter10;

  @NonNull
  public final AppCompatEditText etBottomAfter11;

  @NonNull
  public final AppCompatEditText etBottomAfter12;

  @NonNull
  public final AppCompatEditText etBottomAfter13;

  @NonNull
  public final AppCompatEditText etBottomAfter14;

  @NonNull
  public final AppCompatEditText etBottomAfter15;

  @NonNull
  public final AppCompatEditText etBottomAfter16;

  @NonNull
  public final AppCompatEditText etBottomAfter17;

  @NonNull
  public final AppCompatEditText etBottomAfter18;

  @NonNull
  public final AppCompatEditText etBottomAfter19;

  /**
   * etBottomAfter2 sits after etBottomAfter19 because the suffixes sort as text. Nothing in this
   * class indexes the fields by number, so code that needs a particular one has to name it
   * directly.
   */
  @NonNull
  public final AppCompatEditText etBottomAfter2;

  @NonNull
  public final AppCompatEditText etBottomAfter20;

  @NonNull
  public final AppCompatEditText etBottomAfter3;

  @NonNull
  public final AppCompatEditText etBottomAfter4;

  @NonNull
  public final AppCompatEditText etBottomAfter5;

  @NonNull
  public final AppCompatEditText etBottomAfter6;

  @NonNull
  public final AppCompatEditText etBottomAfter7;

  @NonNull
  public final AppCompatEditText etBottomAfter8;

  @NonNull
  public final AppCompatEditText etBottomAfter9;

  /**
   * Start of the etBottomBefore group, 20 more AppCompatEditText fields with the same text-sorted
   * numbering. Because they share a type with the etBottomAfter group, the compiler cannot catch a
   * view from one group being passed in a parameter slot belonging to the other.
   */
  @NonNull
  public final AppCompatEditText etBottomBefore1;

  @NonNull
  public final AppCompatEditText etBottomBefore10;

  @NonNull
  public final AppCompatEditText etBottomBefore11;

  @NonNull
  public final AppCompatEditText etBottomBefore12;

  @NonNull
  public final AppCompatEditText etBottomBefore13;

  @NonNull
  public final AppCompatEditText etBottomBefore14;

  @NonNull
  public final AppCompatEditText etBottomBefore15;

  @NonNull
  public final AppCompatEditText etBottomBefore16;

  @NonNull
  public final AppCompatEditText etBottomBefore17;

  @NonNull
  public final AppCompatEditText etBottomBefore18;

  @NonNull
  public final AppCompatEditText etBottomBefore19;

  @NonNull
  public final AppCompatEditText etBottomBefore2;

  @NonNull
  public final AppCompatEditText etBottomBefore20;

  @NonNull
  public final AppCompatEditText etBottomBefore3;

  @NonNull
  public final AppCompatEditText etBottomBefore4;

  @NonNull
  public final AppCompatEditText etBottomBefore5;

  @NonNull
  public final AppCompatEditText etBottomBefore6;

  @NonNull
  public final AppCompatEditText etBottomBefore7;

  @NonNull
  public final AppCompatEditText etBottomBefore8;

  @NonNull
  public final AppCompatEditText etBottomBefore9;

  /**
   * The etLeftAfter group is declared as plain EditText, unlike the etLeftBefore group. Callers
   * therefore see only the EditText API through these 20 fields. bind checks the found view only
   * against this declared type, so it accepts any EditText subclass at these ids.
   */
  @NonNull
  public final EditText etLeftAfter1;

  @NonNull
  public final EditText etLeftAfter10;

  @NonNull
  public final EditText etLeftAfter11;

  @NonNull
  public final EditText etLeftAfter12;

  @NonNull
  public final EditText etLeftAfter13;

  @NonNull
  public final EditText etLeftAfter14;

  @NonNull
  public final EditText etLeftAfter15;

  @NonNull
  public final EditText etLeftAfter16;

  @NonNull
  public final EditText etLeftAfter17;

  @NonNull
  public final EditText etLeftAfter18;

  @NonNull
  public final EditText etLeftAfter19;

  @NonNull
  public final EditText etLeftAfter2;

  @NonNull
  public final EditText etLeftAfter20;

  @NonNull
  public final EditText etLeftAfter3;

  @NonNull
  public final EditText etLeftAfter4;

  @NonNull
  public final EditText etLeftAfter5;

  @NonNull
  public final EditText etLeftAfter6;

  @NonNull
  public final EditText etLeftAfter7;

  @NonNull
  public final EditText etLeftAfter8;

  @NonNull
  public final EditText etLeftAfter9;

  /**
   * etLeftBefore returns to AppCompatEditText. bind checks each found view against this type, so a
   * plain EditText at one of these ids would end bind with a ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final AppCompatEditText etLeftBefore1;

  @NonNull
  public final AppCompatEditText etLeftBefore10;

  @NonNull
  public final AppCompatEditText etLeftBefore11;

  @NonNull
  public final AppCompatEditText etLeftBefore12;

  @NonNull
  public final AppCompatEditText etLeftBefore13;

  @NonNull
  public final AppCompatEditText etLeftBefore14;

  @NonNull
  public final AppCompatEditText etLeftBefore15;

  @NonNull
  public final AppCompatEditText etLeftBefore16;

  @NonNull
  public final AppCompatEditText etLeftBefore17;

  @NonNull
  public final AppCompatEditText etLeftBefore18;

  @NonNull
  public final AppCompatEditText etLeftBefore19;

  @NonNull
  public final AppCompatEditText etLeftBefore2;

  @NonNull
  public final AppCompatEditText etLeftBefore20;

  @NonNull
  public final AppCompatEditText etLeftBefore3;

  @NonNull
  public final AppCompatEditText etLeftBefore4;

  @NonNull
  public final AppCompatEditText etLeftBefore5;

  @NonNull
  public final AppCompatEditText etLeftBefore6;

  @NonNull
  public final AppCompatEditText etLeftBefore7;

  @NonNull
  public final AppCompatEditText etLeftBefore8;

  @NonNull
  public final AppCompatEditText etLeftBefore9;

  /**
   * etRightAfter, and the etRightBefore group that follows, add 40 more AppCompatEditText fields.
   * Together with the two bottom groups and etLeftBefore, that gives this type 100 of the 160 text
   * fields.
   */
  @NonNull
  public final AppCompatEditText etRightAfter1;

  @NonNull
  public final AppCompatEditText etRightAfter10;

  @NonNull
  public final AppCompatEditText etRightAfter11;

  @NonNull
  public final AppCompatEditText etRightAfter12;

  @NonNull
  public final AppCompatEditText etRightAfter13;

  @NonNull
  public final AppCompatEditText etRightAfter14;

  @NonNull
  public final AppCompatEditText etRightAfter15;

  @NonNull
  public final AppCompatEditText etRightAfter16;

  @NonNull
  public final AppCompatEditText etRightAfter17;

  @NonNull
  public final AppCompatEditText etRightAfter18;

  @NonNull
  public final AppCompatEditText etRightAfter19;

  @NonNull
  public final AppCompatEditText etRightAfter2;

  @NonNull
  public final AppCompatEditText etRightAfter20;

  @NonNull
  public final AppCompatEditText etRightAfter3;

  @NonNull
  public final AppCompatEditText etRightAfter4;

  @NonNull
  public final AppCompatEditText etRightAfter5;

  @NonNull
  public final AppCompatEditText etRightAfter6;

  @NonNull
  public final AppCompatEditText etRightAfter7;

  @NonNull
  public final AppCompatEditText etRightAfter8;

  @NonNull
  public final AppCompatEditText etRightAfter9;

  /**
   * etRightBefore follows the same text-sorted numbering, so etRightBefore2 and etRightBefore20
   * come after etRightBefore19 here and in every later list.
   */
  @NonNull
  public final AppCompatEditText etRightBefore1;

  @NonNull
  public final AppCompatEditText etRightBefore10;

  @NonNull
  public final AppCompatEditText etRightBefore11;

  @NonNull
  public final AppCompatEditText etRightBefore12;

  @NonNull
  public final AppCompatEditText etRightBefore13;

  @NonNull
  public final AppCompatEditText etRightBefore14;

  @NonNull
  public final AppCompatEditText etRightBefore15;

  @NonNull
  public final AppCompatEditText etRightBefore16;

  @NonNull
  public final AppCompatEditText etRightBefore17;

  @NonNull
  public final AppCompatEditText etRightBefore18;

  @NonNull
  public final AppCompatEditText etRightBefore19;

  @NonNull
  public final AppCompatEditText etRightBefore2;

  @NonNull
  public final AppCompatEditText etRightBefore20;

  @NonNull
  public final AppCompatEditText etRightBefore3;

  @NonNull
  public final AppCompatEditText etRightBefore4;

  @NonNull
  public final AppCompatEditText etRightBefore5;

  @NonNull
  public final AppCompatEditText etRightBefore6;

  @NonNull
  public final AppCompatEditText etRightBefore7;

  @NonNull
  public final AppCompatEditText etRightBefore8;

  @NonNull
  public final AppCompatEditText etRightBefore9;

  /**
   * etTopAfter is the second group typed as plain EditText. With etLeftAfter and etTopBefore, it
   * makes up the 60 text fields of that type.
   */
  @NonNull
  public final EditText etTopAfter1;

  @NonNull
  public final EditText etTopAfter10;

  @NonNull
  public final EditText etTopAfter11;

  @NonNull
  public final EditText etTopAfter12;

  @NonNull
  public final EditText etTopAfter13;

  @NonNull
  public final EditText etTopAfter14;

  @NonNull
  public final EditText etTopAfter15;

  @NonNull
  public final EditText etTopAfter16;

  @NonNull
  public final EditText etTopAfter17;

  @NonNull
  public final EditText etTopAfter18;

  @NonNull
  public final EditText etTopAfter19;

  @NonNull
  public final EditText etTopAfter2;

  @NonNull
  public final EditText etTopAfter20;

  @NonNull
  public final EditText etTopAfter3;

  @NonNull
  public final EditText etTopAfter4;

  @NonNull
  public final EditText etTopAfter5;

  @NonNull
  public final EditText etTopAfter6;

  @NonNull
  public final EditText etTopAfter7;

  @NonNull
  public final EditText etTopAfter8;

  @NonNull
  public final EditText etTopAfter9;

  /**
   * Last group of fields. etTopBefore9 is also the last view bind looks up, so it is reported as
   * missing only when every earlier view was found.
   */
  @NonNull
  public final EditText etTopBefore1;

  @NonNull
  public final EditText etTopBefore10;

  @NonNull
  public final EditText etTopBefore11;

  @NonNull
  public final EditText etTopBefore12;

  @NonNull
  public final EditText etTopBefore13;

  @NonNull
  public final EditText etTopBefore14;

  @NonNull
  public final EditText etTopBefore15;

  @NonNull
  public final EditText etTopBefore16;

  @NonNull
  public final EditText etTopBefore17;

  @NonNull
  public final EditText etTopBefore18;

  @NonNull
  public final EditText etTopBefore19;

  @NonNull
  public final EditText etTopBefore2;

  @NonNull
  public final EditText etTopBefore20;

  @NonNull
  public final EditText etTopBefore3;

  @NonNull
  public final EditText etTopBefore4;

  @NonNull
  public final EditText etTopBefore5;

  @NonNull
  public final EditText etTopBefore6;

  @NonNull
  public final EditText etTopBefore7;

  @NonNull
  public final EditText etTopBefore8;

  @NonNull
  public final EditText etTopBefore9;

  private FragmentPowerflushingRadiatorsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etBottomAfter1,
      @NonNull AppCompatEditText etBottomAfter10, @NonNull AppCompatEditText etBottomAfter11,
      @NonNull AppCompatEditText etBottomAfter12, @NonNull AppCompatEditText etBottomAfter13,
      @NonNull AppCompatEditText etBottomAfter14, @NonNull AppCompatEditText etBottomAfter15,
      @NonNull AppCompatEditText etBottomAfter16, @NonNull AppCompatEditText etBottomAfter17,
      @NonNull AppCompatEditText etBottomAfter18, @NonNull AppCompatEditText etBottomAfter19,
      @NonNull AppCompatEditText etBottomAfter2, @NonNull AppCompatEditText etBottomAfter20,
      @NonNull AppCompatEditText etBottomAfter3, @NonNull AppCompatEditText etBottomAfter4,
      @NonNull AppCompatEditText etBottomAfter5, @NonNull AppCompatEditText etBottomAfter6,
      @NonNull AppCompatEditText etBottomAfter7, @NonNull AppCompatEditText etBottomAfter8,
      @NonNull AppCompatEditText etBottomAfter9, @NonNull AppCompatEditText etBottomBefore1,
      @NonNull AppCompatEditText etBottomBefore10, @NonNull AppCompatEditText etBottomBefore11,
      @NonNull AppCompatEditText etBottomBefore12, @NonNull AppCompatEditText etBottomBefore13,
      @NonNull AppCompatEditText etBottomBefore14, @NonNull AppCompatEditText etBottomBefore15,
      @NonNull AppCompatEditText etBottomBefore16, @NonNull AppCompatEditText etBottomBefore17,
      @NonNull AppCompatEditText etBottomBefore18, @NonNull AppCompatEditText etBottomBefore19,
      @NonNull AppCompatEditText etBottomBefore2, @NonNull AppCompatEditText etBottomBefore20,
      @NonNull AppCompatEditText etBottomBefore3, @NonNull AppCompatEditText etBottomBefore4,
      @NonNull AppCompatEditText etBottomBefore5, @NonNull AppCompatEditText etBottomBefore6,
      @NonNull AppCompatEditText etBottomBefore7, @NonNull AppCompatEditText etBottomBefore8,
      @NonNull AppCompatEditText etBottomBefore9, @NonNull EditText etLeftAfter1,
      @NonNull EditText etLeftAfter10, @NonNull EditText etLeftAfter11,
      @NonNull EditText etLeftAfter12, @NonNull EditText etLeftAfter13,
      @NonNull EditText etLeftAfter14, @NonNull EditText etLeftAfter15,
      @NonNull EditText etLeftAfter16, @NonNull EditText etLeftAfter17,
      @NonNull EditText etLeftAfter18, @NonNull EditText etLeftAfter19,
      @NonNull EditText etLeftAfter2, @NonNull EditText etLeftAfter20,
      @NonNull EditText etLeftAfter3, @NonNull EditText etLeftAfter4,
      @NonNull EditText etLeftAfter5, @NonNull EditText etLeftAfter6,
      @NonNull EditText etLeftAfter7, @NonNull EditText etLeftAfter8, @NonNull EditText etLeftAfter9,
      @NonNull AppCompatEditText etLeftBefore1, @NonNull AppCompatEditText etLeftBefore10,
      @NonNull AppCompatEditText etLeftBefore11, @NonNull AppCompatEditText etLeftBefore12,
      @NonNull AppCompatEditText etLeftBefore13, @NonNull AppCompatEditText etLeftBefore14,
      @NonNull AppCompatEditText etLeftBefore15, @NonNull AppCompatEditText etLeftBefore16,
      @NonNull AppCompatEditText etLeftBefore17, @NonNull AppCompatEditText etLeftBefore18,
      @NonNull AppCompatEditText etLeftBefore19, @NonNull AppCompatEditText etLeftBefore2,
      @NonNull AppCompatEditText etLeftBefore20, @NonNull AppCompatEditText etLeftBefore3,
      @NonNull AppCompatEditText etLeftBefore4, @NonNull AppCompatEditText etLeftBefore5,
      @NonNull AppCompatEditText etLeftBefore6, @NonNull AppCompatEditText etLeftBefore7,
      @NonNull AppCompatEditText etLeftBefore8, @NonNull AppCompatEditText etLeftBefore9,
      @NonNull AppCompatEditText etRightAfter1, @NonNull AppCompatEditText etRightAfter10,
      @NonNull AppCompatEditText etRightAfter11, @NonNull AppCompatEditText etRightAfter12,
      @NonNull AppCompatEditText etRightAfter13, @NonNull AppCompatEditText etRightAfter14,
      @NonNull AppCompatEditText etRightAfter15, @NonNull AppCompatEditText etRightAfter16,
      @NonNull AppCompatEditText etRightAfter17, @NonNull AppCompatEditText etRightAfter18,
      @NonNull AppCompatEditText etRightAfter19, @NonNull AppCompatEditText etRightAfter2,
      @NonNull AppCompatEditText etRightAfter20, @NonNull AppCompatEditText etRightAfter3,
      @NonNull AppCompatEditText etRightAfter4, @NonNull AppCompatEditText etRightAfter5,
      @NonNull AppCompatEditText etRightAfter6, @NonNull AppCompatEditText etRightAfter7,
      @NonNull AppCompatEditText etRightAfter8, @NonNull AppCompatEditText etRightAfter9,
      @NonNull AppCompatEditText etRightBefore1, @NonNull AppCompatEditText etRightBefore10,
      @NonNull AppCompatEditText etRightBefore11, @NonNull AppCompatEditText etRightBefore12,
      @NonNull AppCompatEditText etRightBefore13, @NonNull AppCompatEditText etRightBefore14,
      @NonNull AppCompatEditText etRightBefore15, @NonNull AppCompatEditText etRightBefore16,
      @NonNull AppCompatEditText etRightBefore17, @NonNull AppCompatEditText etRightBefore18,
      @NonNull AppCompatEditText etRightBefore19, @NonNull AppCompatEditText etRightBefore2,
      @NonNull AppCompatEditText etRightBefore20, @NonNull AppCompatEditText etRightBefore3,
      @NonNull AppCompatEditText etRightBefore4, @NonNull AppCompatEditText etRightBefore5,
      @NonNull AppCompatEditText etRightBefore6, @NonNull AppCompatEditText etRightBefore7,
      @NonNull AppCompatEditText etRightBefore8, @NonNull AppCompatEditText etRightBefore9,
      @NonNull EditText etTopAfter1, @NonNull EditText etTopAfter10, @NonNull EditText etTopAfter11,
      @NonNull EditText etTopAfter12, @NonNull EditText etTopAfter13, @NonNull EditText etTopAfter14,
      @NonNull EditText etTopAfter15, @NonNull EditText etTopAfter16, @NonNull EditText etTopAfter17,
      @NonNull EditText etTopAfter18, @NonNull EditText etTopAfter19, @NonNull EditText etTopAfter2,
      @NonNull EditText etTopAfter20, @NonNull EditText etTopAfter3, @NonNull EditText etTopAfter4,
      @NonNull EditText etTopAfter5, @NonNull EditText etTopAfter6, @NonNull EditText etTopAfter7,
      @NonNull EditText etTopAfter8, @NonNull EditText etTopAfter9, @NonNull EditText etTopBefore1,
      @NonNull EditText etTopBefore10, @NonNull EditText etTopBefore11,
      @NonNull EditText etTopBefore12, @NonNull EditText etTopBefore13,
      @NonNull EditText etTopBefore14, @NonNull EditText etTopBefore15,
      @NonNull EditText etTopBefore16, @NonNull EditText etTopBefore17,
      @NonNull EditText etTopBefore18, @NonNull EditText etTopBefore19, @NonNull EditText etTopBefore2,
      @NonNull EditText etTopBefore20, @NonNull EditText etTopBefore3, @NonNull EditText etTopBefore4,
      @NonNull EditText etTopBefore5, @NonNull EditText etTopBefore6, @NonNull EditText etTopBefore7,
      @NonNull EditText etTopBefore8, @NonNull EditText etTopBefore9) {
    // Storing the root alongside its children keeps the whole inflated tree reachable from this
    // object for as long as the binding is held.
    this.rootView = rootView;
    // btnNext is stored second, matching its place right after the root in both the parameter list
    // and the call in bind.
    this.btnNext = btnNext;
    // The assignments run in the same text-sorted order as the parameters. Each one copies a
    // reference, so every field points at the view inside the inflated tree, and changes made
    // through a field act on that view.
    this.etBottomAfter1 = etBottomAfter1;
    this.etBottomAfter10 = etBottomAfter10;
    this.etBottomAfter11 = etBottomAfter11;
    this.etBottomAfter12 = etBottomAfter12;
    this.etBottomAfter13 = etBottomAfter13;
    this.etBottomAfter14 = etBottomAfter14;
    this.etBottomAfter15 = etBottomAfter15;
    this.etBottomAfter16 = etBottomAfter16;
    this.etBottomAfter17 = etBottomAfter17;
    this.etBottomAfter18 = etBottomAfter18;
    this.etBottomAfter19 = etBottomAfter19;
    this.etBottomAfter2 = etBottomAfter2;
    this.etBottomAfter20 = etBottomAfter20;
    this.etBottomAfter3 = etBottomAfter3;
    this.etBottomAfter4 = etBottomAfter4;
    this.etBottomAfter5 = etBottomAfter5;
    this.etBottomAfter6 = etBottomAfter6;
    this.etBottomAfter7 = etBottomAfter7;
    this.etBottomAfter8 = etBottomAfter8;
    this.etBottomAfter9 = etBottomAfter9;
    // The etBottomBefore assignments begin once all 20 etBottomAfter references are stored. Both
    // groups are AppCompatEditText, so a parameter mixed up between them would still compile.
    this.etBottomBefore1 = etBottomBefore1;
    this.etBottomBefore10 = etBottomBefore10;
    this.etBottomBefore11 = etBottomBefore11;
    this.etBottomBefore12 = etBottomBefore12;
    this.etBottomBefore13 = etBottomBefore13;
    this.etBottomBefore14 = etBottomBefore14;
    this.etBottomBefore15 = etBottomBefore15;
    this.etBottomBefore16 = etBottomBefore16;
    this.etBottomBefore17 = etBottomBefore17;
    this.etBottomBefore18 = etBottomBefore18;
    this.etBottomBefore19 = etBottomBefore19;
    this.etBottomBefore2 = etBottomBefore2;
    this.etBottomBefore20 = etBottomBefore20;
    this.etBottomBefore3 = etBottomBefore3;
    this.etBottomBefore4 = etBottomBefore4;
    this.etBottomBefore5 = etBottomBefore5;
    this.etBottomBefore6 = etBottomBefore6;
    this.etBottomBefore7 = etBottomBefore7;
    this.etBottomBefore8 = etBottomBefore8;
    this.etBottomBefore9 = etBottomBefore9;
    // From here through etLeftAfter9 the parameters and fields are plain EditText. Each field's
    // type must equal its parameter's type or be a supertype of it.
    this.etLeftAfter1 = etLeftAfter1;
    this.etLeftAfter10 = etLeftAfter10;
    this.etLeftAfter11 = etLeftAfter11;
    this.etLeftAfter12 = etLeftAfter12;
    this.etLeftAfter13 = etLeftAfter13;
    this.etLeftAfter14 = etLeftAfter14;
    this.etLeftAfter15 = etLeftAfter15;
    this.etLeftAfter16 = etLeftAfter16;
    this.etLeftAfter17 = etLeftAfter17;
    this.etLeftAfter18 = etLeftAfter18;
    this.etLeftAfter19 = etLeftAfter19;
    this.etLeftAfter2 = etLeftAfter2;
    this.etLeftAfter20 = etLeftAfter20;
    this.etLeftAfter3 = etLeftAfter3;
    this.etLeftAfter4 = etLeftAfter4;
    this.etLeftAfter5 = etLeftAfter5;
    this.etLeftAfter6 = etLeftAfter6;
    this.etLeftAfter7 = etLeftAfter7;
    this.etLeftAfter8 = etLeftAfter8;
    this.etLeftAfter9 = etLeftAfter9;
    // etLeftBefore fields take AppCompatEditText again, matching the type bind used when it looked
    // these views up.
    this.etLeftBefore1 = etLeftBefore1;
    this.etLeftBefore10 = etLeftBefore10;
    this.etLeftBefore11 = etLeftBefore11;
    this.etLeftBefore12 = etLeftBefore12;
    this.etLeftBefore13 = etLeftBefore13;
    this.etLeftBefore14 = etLeftBefore14;
    this.etLeftBefore15 = etLeftBefore15;
    this.etLeftBefore16 = etLeftBefore16;
    this.etLeftBefore17 = etLeftBefore17;
    this.etLeftBefore18 = etLeftBefore18;
    this.etLeftBefore19 = etLeftBefore19;
    this.etLeftBefore2 = etLeftBefore2;
    this.etLeftBefore20 = etLeftBefore20;
    this.etLeftBefore3 = etLeftBefore3;
    this.etLeftBefore4 = etLeftBefore4;
    this.etLeftBefore5 = etLeftBefore5;
    this.etLeftBefore6 = etLeftBefore6;
    this.etLeftBefore7 = etLeftBefore7;
    this.etLeftBefore8 = etLeftBefore8;
    this.etLeftBefore9 = etLeftBefore9;
    // The etRightAfter assignments follow the same 1, 10 to 19, 2, 20, 3 to 9 order as every other
    // group.
    this.etRightAfter1 = etRightAfter1;
    this.etRightAfter10 = etRightAfter10;
    this.etRightAfter11 = etRightAfter11;
    this.etRightAfter12 = etRightAfter12;
    this.etRightAfter13 = etRightAfter13;
    this.etRightAfter14 = etRightAfter14;
    this.etRightAfter15 = etRightAfter15;
    this.etRightAfter16 = etRightAfter16;
    this.etRightAfter17 = etRightAfter17;
    this.etRightAfter18 = etRightAfter18;
    this.etRightAfter19 = etRightAfter19;
    this.etRightAfter2 = etRightAfter2;
    this.etRightAfter20 = etRightAfter20;
    this.etRightAfter3 = etRightAfter3;
    this.etRightAfter4 = etRightAfter4;
    this.etRightAfter5 = etRightAfter5;
    this.etRightAfter6 = etRightAfter6;
    this.etRightAfter7 = etRightAfter7;
    this.etRightAfter8 = etRightAfter8;
    this.etRightAfter9 = etRightAfter9;
    // The etRightBefore group is the last AppCompatEditText group stored. Every field after it is
    // plain EditText.
    this.etRightBefore1 = etRightBefore1;
    this.etRightBefore10 = etRightBefore10;
    this.etRightBefore11 = etRightBefore11;
    this.etRightBefore12 = etRightBefore12;
    this.etRightBefore13 = etRightBefore13;
    this.etRightBefore14 = etRightBefore14;
    this.etRightBefore15 = etRightBefore15;
    this.etRightBefore16 = etRightBefore16;
    this.etRightBefore17 = etRightBefore17;
    this.etRightBefore18 = etRightBefore18;
    this.etRightBefore19 = etRightBefore19;
    this.etRightBefore2 = etRightBefore2;
    this.etRightBefore20 = etRightBefore20;
    this.etRightBefore3 = etRightBefore3;
    this.etRightBefore4 = etRightBefore4;
    this.etRightBefore5 = etRightBefore5;
    this.etRightBefore6 = etRightBefore6;
    this.etRightBefore7 = etRightBefore7;
    this.etRightBefore8 = etRightBefore8;
    this.etRightBefore9 = etRightBefore9;
    // The etTopAfter assignments store plain EditText references, like the etLeftAfter group.
    this.etTopAfter1 = etTopAfter1;
    this.etTopAfter10 = etTopAfter10;
    this.etTopAfter11 = etTopAfter11;
    this.etTopAfter12 = etTopAfter12;
    this.etTopAfter13 = etTopAfter13;
    this.etTopAfter14 = etTopAfter14;
    this.etTopAfter15 = etTopAfter15;
    this.etTopAfter16 = etTopAfter16;
    this.etTopAfter17 = etTopAfter17;
    this.etTopAfter18 = etTopAfter18;
    this.etTopAfter19 = etTopAfter19;
    this.etTopAfter2 = etTopAfter2;
    this.etTopAfter20 = etTopAfter20;
    this.etTopAfter3 = etTopAfter3;
    this.etTopAfter4 = etTopAfter4;
    this.etTopAfter5 = etTopAfter5;
    this.etTopAfter6 = etTopAfter6;
    this.etTopAfter7 = etTopAfter7;
    this.etTopAfter8 = etTopAfter8;
    this.etTopAfter9 = etTopAfter9;
    // The etTopBefore group ends the constructor. After the last assignment, all 162 references
    // are set and none of them is reassigned afterwards.
    this.etTopBefore1 = etTopBefore1;
    this.etTopBefore10 = etTopBefore10;
    this.etTopBefore11 = etTopBefore11;
    this.etTopBefore12 = etTopBefore12;
    this.etTopBefore13 = etTopBefore13;
    this.etTopBefore14 = etTopBefore14;
    this.etTopBefore15 = etTopBefore15;
    this.etTopBefore16 = etTopBefore16;
    this.etTopBefore17 = etTopBefore17;
    this.etTopBefore18 = etTopBefore18;
    this.etTopBefore19 = etTopBefore19;
    this.etTopBefore2 = etTopBefore2;
    this.etTopBefore20 = etTopBefore20;
    this.etTopBefore3 = etTopBefore3;
    this.etTopBefore4 = etTopBefore4;
    this.etTopBefore5 = etTopBefore5;
    this.etTopBefore6 = etTopBefore6;
    this.etTopBefore7 = etTopBefore7;
    this.etTopBefore8 = etTopBefore8;
    this.etTopBefore9 = etTopBefore9;
  }

  /**
   * Returns the same NestedScrollView that bind received, typed as NestedScrollView rather than
   * View so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the case without a parent. It passes null and false, so the tree is built without
   * layout parameters from a parent and is never attached. The caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentPowerflushingRadiatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent, because the attach step calls
   * parent.addView. When attachToParent is false, parent serves only as the source of layout
   * parameters during inflation.
   */
  @NonNull
  public static FragmentPowerflushingRadiatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false to the inflater, even when attachToParent is true. With
    // true, LayoutInflater returns the parent instead of the layout's own root, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_powerflushing_radiators, parent, false);
    // Attaching happens after inflation has given root layout parameters from parent, and before
    // bind runs. If bind then fails, the inflated tree has already been added to parent.
    if (attachToParent) {
      // Adds the inflated root as the last child of parent, using the layout parameters produced
      // by the inflation above.
      parent.addView(root);
    }
    // Both inflate overloads end here, so they share bind's lookups and its single failure path.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as it has the same ids and view classes as
   * this layout. No inflation happens in this method.
   */
  @NonNull
  public static FragmentPowerflushingRadiatorsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the lookup
    // and its resource name is reported.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error code below. The
    // block ends in a return, so the lines after it run only after a break.
    missingId: {
      // id is set before each lookup rather than after it, so at a break it still holds the id of
      // the view that was not found. Setting it after the lookup would report the wrong view.
      id = R.id.btnNext;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id. Its result is generic, so the cast to AppCompatButton happens at this assignment, and
      // a view of another class under this id throws ClassCastException here rather than taking
      // the missing-view path.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      // Null is the only condition tested. There is no fallback or default view, so one absent id
      // fails the whole binding.
      if (btnNext == null) {
        break missingId;
      }

      // Worked example of the stopping rule: if etBottomAfter1 is found but etBottomAfter10 is
      // not, the next break leaves id equal to R.id.etBottomAfter10. That name is reported even if
      // etBottomAfter2 or any later view is also absent, because later lookups never run.
      id = R.id.etBottomAfter1;
      AppCompatEditText etBottomAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter1 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter10;
      AppCompatEditText etBottomAfter10 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter10 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter11;
      AppCompatEditText etBottomAfter11 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter11 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter12;
      AppCompatEditText etBottomAfter12 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter12 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter13;
      AppCompatEditText etBottomAfter13 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter13 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter14;
      AppCompatEditText etBottomAfter14 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter14 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter15;
      AppCompatEditText etBottomAfter15 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter15 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter16;
      AppCompatEditText etBottomAfter16 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter16 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter17;
      AppCompatEditText etBottomAfter17 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter17 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter18;
      AppCompatEditText etBottomAfter18 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter18 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter19;
      AppCompatEditText etBottomAfter19 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter19 == null) {
        break missingId;
      }

      // etBottomAfter2 is looked up only after etBottomAfter19 because of the text sort. If both
      // etBottomAfter2 and etBottomAfter11 are absent, the error names etBottomAfter11.
      id = R.id.etBottomAfter2;
      AppCompatEditText etBottomAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter2 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter20;
      AppCompatEditText etBottomAfter20 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter20 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter3;
      AppCompatEditText etBottomAfter3 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter3 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter4;
      AppCompatEditText etBottomAfter4 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter4 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter5;
      AppCompatEditText etBottomAfter5 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter5 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter6;
      AppCompatEditText etBottomAfter6 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter6 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter7;
      AppCompatEditText etBottomAfter7 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter7 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter8;
      AppCompatEditText etBottomAfter8 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter8 == null) {
        break missingId;
      }

      id = R.id.etBottomAfter9;
      AppCompatEditText etBottomAfter9 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomAfter9 == null) {
        break missingId;
      }

      // The etBottomBefore lookups start only after all 20 etBottomAfter views are found. A layout
      // missing one view from each group therefore reports the etBottomAfter one.
      id = R.id.etBottomBefore1;
      AppCompatEditText etBottomBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore1 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore10;
      AppCompatEditText etBottomBefore10 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore10 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore11;
      AppCompatEditText etBottomBefore11 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore11 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore12;
      AppCompatEditText etBottomBefore12 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore12 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore13;
      AppCompatEditText etBottomBefore13 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore13 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore14;
      AppCompatEditText etBottomBefore14 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore14 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore15;
      AppCompatEditText etBottomBefore15 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore15 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore16;
      AppCompatEditText etBottomBefore16 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore16 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore17;
      AppCompatEditText etBottomBefore17 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore17 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore18;
      AppCompatEditText etBottomBefore18 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore18 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore19;
      AppCompatEditText etBottomBefore19 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore19 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore2;
      AppCompatEditText etBottomBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore2 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore20;
      AppCompatEditText etBottomBefore20 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore20 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore3;
      AppCompatEditText etBottomBefore3 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore3 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore4;
      AppCompatEditText etBottomBefore4 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore4 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore5;
      AppCompatEditText etBottomBefore5 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore5 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore6;
      AppCompatEditText etBottomBefore6 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore6 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore7;
      AppCompatEditText etBottomBefore7 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore7 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore8;
      AppCompatEditText etBottomBefore8 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore8 == null) {
        break missingId;
      }

      id = R.id.etBottomBefore9;
      AppCompatEditText etBottomBefore9 = ViewBindings.findChildViewById(rootView, id);
      if (etBottomBefore9 == null) {
        break missingId;
      }

      // From here to etLeftAfter9, each found view is assigned to an EditText local. These ids
      // accept EditText or any subclass of it, including AppCompatEditText.
      id = R.id.etLeftAfter1;
      EditText etLeftAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter1 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter10;
      EditText etLeftAfter10 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter10 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter11;
      EditText etLeftAfter11 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter11 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter12;
      EditText etLeftAfter12 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter12 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter13;
      EditText etLeftAfter13 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter13 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter14;
      EditText etLeftAfter14 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter14 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter15;
      EditText etLeftAfter15 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter15 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter16;
      EditText etLeftAfter16 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter16 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter17;
      EditText etLeftAfter17 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter17 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter18;
      EditText etLeftAfter18 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter18 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter19;
      EditText etLeftAfter19 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter19 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter2;
      EditText etLeftAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter2 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter20;
      EditText etLeftAfter20 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter20 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter3;
      EditText etLeftAfter3 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter3 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter4;
      EditText etLeftAfter4 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter4 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter5;
      EditText etLeftAfter5 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter5 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter6;
      EditText etLeftAfter6 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter6 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter7;
      EditText etLeftAfter7 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter7 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter8;
      EditText etLeftAfter8 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter8 == null) {
        break missingId;
      }

      id = R.id.etLeftAfter9;
      EditText etLeftAfter9 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftAfter9 == null) {
        break missingId;
      }

      // etLeftBefore locals are AppCompatEditText again. Each local's type must match, or be a
      // subtype of, the constructor parameter in the same position, or the call at the end will
      // not compile.
      id = R.id.etLeftBefore1;
      AppCompatEditText etLeftBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore1 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore10;
      AppCompatEditText etLeftBefore10 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore10 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore11;
      AppCompatEditText etLeftBefore11 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore11 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore12;
      AppCompatEditText etLeftBefore12 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore12 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore13;
      AppCompatEditText etLeftBefore13 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore13 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore14;
      AppCompatEditText etLeftBefore14 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore14 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore15;
      AppCompatEditText etLeftBefore15 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore15 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore16;
      AppCompatEditText etLeftBefore16 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore16 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore17;
      AppCompatEditText etLeftBefore17 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore17 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore18;
      AppCompatEditText etLeftBefore18 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore18 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore19;
      AppCompatEditText etLeftBefore19 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore19 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore2;
      AppCompatEditText etLeftBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore2 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore20;
      AppCompatEditText etLeftBefore20 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore20 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore3;
      AppCompatEditText etLeftBefore3 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore3 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore4;
      AppCompatEditText etLeftBefore4 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore4 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore5;
      AppCompatEditText etLeftBefore5 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore5 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore6;
      AppCompatEditText etLeftBefore6 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore6 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore7;
      AppCompatEditText etLeftBefore7 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore7 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore8;
      AppCompatEditText etLeftBefore8 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore8 == null) {
        break missingId;
      }

      id = R.id.etLeftBefore9;
      AppCompatEditText etLeftBefore9 = ViewBindings.findChildViewById(rootView, id);
      if (etLeftBefore9 == null) {
        break missingId;
      }

      // Reaching this point means 81 views have been found: btnNext plus four groups of 20.
      id = R.id.etRightAfter1;
      AppCompatEditText etRightAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter1 == null) {
        break missingId;
      }

      id = R.id.etRightAfter10;
      AppCompatEditText etRightAfter10 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter10 == null) {
        break missingId;
      }

      id = R.id.etRightAfter11;
      AppCompatEditText etRightAfter11 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter11 == null) {
        break missingId;
      }

      id = R.id.etRightAfter12;
      AppCompatEditText etRightAfter12 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter12 == null) {
        break missingId;
      }

      id = R.id.etRightAfter13;
      AppCompatEditText etRightAfter13 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter13 == null) {
        break missingId;
      }

      id = R.id.etRightAfter14;
      AppCompatEditText etRightAfter14 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter14 == null) {
        break missingId;
      }

      id = R.id.etRightAfter15;
      AppCompatEditText etRightAfter15 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter15 == null) {
        break missingId;
      }

      id = R.id.etRightAfter16;
      AppCompatEditText etRightAfter16 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter16 == null) {
        break missingId;
      }

      id = R.id.etRightAfter17;
      AppCompatEditText etRightAfter17 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter17 == null) {
        break missingId;
      }

      id = R.id.etRightAfter18;
      AppCompatEditText etRightAfter18 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter18 == null) {
        break missingId;
      }

      id = R.id.etRightAfter19;
      AppCompatEditText etRightAfter19 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter19 == null) {
        break missingId;
      }

      id = R.id.etRightAfter2;
      AppCompatEditText etRightAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter2 == null) {
        break missingId;
      }

      id = R.id.etRightAfter20;
      AppCompatEditText etRightAfter20 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter20 == null) {
        break missingId;
      }

      id = R.id.etRightAfter3;
      AppCompatEditText etRightAfter3 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter3 == null) {
        break missingId;
      }

      id = R.id.etRightAfter4;
      AppCompatEditText etRightAfter4 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter4 == null) {
        break missingId;
      }

      id = R.id.etRightAfter5;
      AppCompatEditText etRightAfter5 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter5 == null) {
        break missingId;
      }

      id = R.id.etRightAfter6;
      AppCompatEditText etRightAfter6 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter6 == null) {
        break missingId;
      }

      id = R.id.etRightAfter7;
      AppCompatEditText etRightAfter7 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter7 == null) {
        break missingId;
      }

      id = R.id.etRightAfter8;
      AppCompatEditText etRightAfter8 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter8 == null) {
        break missingId;
      }

      id = R.id.etRightAfter9;
      AppCompatEditText etRightAfter9 = ViewBindings.findChildViewById(rootView, id);
      if (etRightAfter9 == null) {
        break missingId;
      }

      // Reaching the etRightBefore lookups means 101 views have been found. This is the last group
      // checked against AppCompatEditText.
      id = R.id.etRightBefore1;
      AppCompatEditText etRightBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore1 == null) {
        break missingId;
      }

      id = R.id.etRightBefore10;
      AppCompatEditText etRightBefore10 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore10 == null) {
        break missingId;
      }

      id = R.id.etRightBefore11;
      AppCompatEditText etRightBefore11 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore11 == null) {
        break missingId;
      }

      id = R.id.etRightBefore12;
      AppCompatEditText etRightBefore12 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore12 == null) {
        break missingId;
      }

      id = R.id.etRightBefore13;
      AppCompatEditText etRightBefore13 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore13 == null) {
        break missingId;
      }

      id = R.id.etRightBefore14;
      AppCompatEditText etRightBefore14 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore14 == null) {
        break missingId;
      }

      id = R.id.etRightBefore15;
      AppCompatEditText etRightBefore15 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore15 == null) {
        break missingId;
      }

      id = R.id.etRightBefore16;
      AppCompatEditText etRightBefore16 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore16 == null) {
        break missingId;
      }

      id = R.id.etRightBefore17;
      AppCompatEditText etRightBefore17 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore17 == null) {
        break missingId;
      }

      id = R.id.etRightBefore18;
      AppCompatEditText etRightBefore18 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore18 == null) {
        break missingId;
      }

      id = R.id.etRightBefore19;
      AppCompatEditText etRightBefore19 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore19 == null) {
        break missingId;
      }

      id = R.id.etRightBefore2;
      AppCompatEditText etRightBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore2 == null) {
        break missingId;
      }

      id = R.id.etRightBefore20;
      AppCompatEditText etRightBefore20 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore20 == null) {
        break missingId;
      }

      id = R.id.etRightBefore3;
      AppCompatEditText etRightBefore3 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore3 == null) {
        break missingId;
      }

      id = R.id.etRightBefore4;
      AppCompatEditText etRightBefore4 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore4 == null) {
        break missingId;
      }

      id = R.id.etRightBefore5;
      AppCompatEditText etRightBefore5 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore5 == null) {
        break missingId;
      }

      id = R.id.etRightBefore6;
      AppCompatEditText etRightBefore6 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore6 == null) {
        break missingId;
      }

      id = R.id.etRightBefore7;
      AppCompatEditText etRightBefore7 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore7 == null) {
        break missingId;
      }

      id = R.id.etRightBefore8;
      AppCompatEditText etRightBefore8 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore8 == null) {
        break missingId;
      }

      id = R.id.etRightBefore9;
      AppCompatEditText etRightBefore9 = ViewBindings.findChildViewById(rootView, id);
      if (etRightBefore9 == null) {
        break missingId;
      }

      // Reaching this point means 121 views have been found. From here to the end, the locals are
      // plain EditText again.
      id = R.id.etTopAfter1;
      EditText etTopAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter1 == null) {
        break missingId;
      }

      id = R.id.etTopAfter10;
      EditText etTopAfter10 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter10 == null) {
        break missingId;
      }

      id = R.id.etTopAfter11;
      EditText etTopAfter11 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter11 == null) {
        break missingId;
      }

      id = R.id.etTopAfter12;
      EditText etTopAfter12 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter12 == null) {
        break missingId;
      }

      id = R.id.etTopAfter13;
      EditText etTopAfter13 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter13 == null) {
        break missingId;
      }

      id = R.id.etTopAfter14;
      EditText etTopAfter14 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter14 == null) {
        break missingId;
      }

      id = R.id.etTopAfter15;
      EditText etTopAfter15 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter15 == null) {
        break missingId;
      }

      id = R.id.etTopAfter16;
      EditText etTopAfter16 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter16 == null) {
        break missingId;
      }

      id = R.id.etTopAfter17;
      EditText etTopAfter17 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter17 == null) {
        break missingId;
      }

      id = R.id.etTopAfter18;
      EditText etTopAfter18 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter18 == null) {
        break missingId;
      }

      id = R.id.etTopAfter19;
      EditText etTopAfter19 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter19 == null) {
        break missingId;
      }

      id = R.id.etTopAfter2;
      EditText etTopAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter2 == null) {
        break missingId;
      }

      id = R.id.etTopAfter20;
      EditText etTopAfter20 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter20 == null) {
        break missingId;
      }

      id = R.id.etTopAfter3;
      EditText etTopAfter3 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter3 == null) {
        break missingId;
      }

      id = R.id.etTopAfter4;
      EditText etTopAfter4 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter4 == null) {
        break missingId;
      }

      id = R.id.etTopAfter5;
      EditText etTopAfter5 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter5 == null) {
        break missingId;
      }

      id = R.id.etTopAfter6;
      EditText etTopAfter6 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter6 == null) {
        break missingId;
      }

      id = R.id.etTopAfter7;
      EditText etTopAfter7 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter7 == null) {
        break missingId;
      }

      id = R.id.etTopAfter8;
      EditText etTopAfter8 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter8 == null) {
        break missingId;
      }

      id = R.id.etTopAfter9;
      EditText etTopAfter9 = ViewBindings.findChildViewById(rootView, id);
      if (etTopAfter9 == null) {
        break missingId;
      }

      // The etTopBefore lookups start with 141 views already found, leaving 20 to check.
      id = R.id.etTopBefore1;
      EditText etTopBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore1 == null) {
        break missingId;
      }

      id = R.id.etTopBefore10;
      EditText etTopBefore10 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore10 == null) {
        break missingId;
      }

      id = R.id.etTopBefore11;
      EditText etTopBefore11 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore11 == null) {
        break missingId;
      }

      id = R.id.etTopBefore12;
      EditText etTopBefore12 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore12 == null) {
        break missingId;
      }

      id = R.id.etTopBefore13;
      EditText etTopBefore13 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore13 == null) {
        break missingId;
      }

      id = R.id.etTopBefore14;
      EditText etTopBefore14 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore14 == null) {
        break missingId;
      }

      id = R.id.etTopBefore15;
      EditText etTopBefore15 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore15 == null) {
        break missingId;
      }

      id = R.id.etTopBefore16;
      EditText etTopBefore16 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore16 == null) {
        break missingId;
      }

      id = R.id.etTopBefore17;
      EditText etTopBefore17 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore17 == null) {
        break missingId;
      }

      id = R.id.etTopBefore18;
      EditText etTopBefore18 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore18 == null) {
        break missingId;
      }

      id = R.id.etTopBefore19;
      EditText etTopBefore19 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore19 == null) {
        break missingId;
      }

      id = R.id.etTopBefore2;
      EditText etTopBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore2 == null) {
        break missingId;
      }

      id = R.id.etTopBefore20;
      EditText etTopBefore20 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore20 == null) {
        break missingId;
      }

      id = R.id.etTopBefore3;
      EditText etTopBefore3 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore3 == null) {
        break missingId;
      }

      id = R.id.etTopBefore4;
      EditText etTopBefore4 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore4 == null) {
        break missingId;
      }

      id = R.id.etTopBefore5;
      EditText etTopBefore5 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore5 == null) {
        break missingId;
      }

      id = R.id.etTopBefore6;
      EditText etTopBefore6 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore6 == null) {
        break missingId;
      }

      id = R.id.etTopBefore7;
      EditText etTopBefore7 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore7 == null) {
        break missingId;
      }

      id = R.id.etTopBefore8;
      EditText etTopBefore8 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore8 == null) {
        break missingId;
      }

      // etTopBefore9 is the 161st and final lookup. Once its null check passes, every local is
      // non-null.
      id = R.id.etTopBefore9;
      EditText etTopBefore9 = ViewBindings.findChildViewById(rootView, id);
      if (etTopBefore9 == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Most neighbouring arguments share
      // a type, so swapping two would still compile and store a view under the wrong field name.
      // The cast of rootView to NestedScrollView happens only here, after all lookups, and throws
      // ClassCastException if the layout root is of another class.
      return new FragmentPowerflushingRadiatorsBinding((NestedScrollView) rootView, btnNext,
          etBottomAfter1, etBottomAfter10, etBottomAfter11, etBottomAfter12, etBottomAfter13,
          etBottomAfter14, etBottomAfter15, etBottomAfter16, etBottomAfter17, etBottomAfter18,
          etBottomAfter19, etBottomAfter2, etBottomAfter20, etBottomAfter3, etBottomAfter4,
          etBottomAfter5, etBottomAfter6, etBottomAfter7, etBottomAfter8, etBottomAfter9,
          etBottomBefore1, etBottomBefore10, etBottomBefore11, etBottomBefore12, etBottomBefore13,
          etBottomBefore14, etBottomBefore15, etBottomBefore16, etBottomBefore17, etBottomBefore18,
          etBottomBefore19, etBottomBefore2, etBottomBefore20, etBottomBefore3, etBottomBefore4,
          etBottomBefore5, etBottomBefore6, etBottomBefore7, etBottomBefore8, etBottomBefore9,
          etLeftAfter1, etLeftAfter10, etLeftAfter11, etLeftAfter12, etLeftAfter13, etLeftAfter14,
          etLeftAfter15, etLeftAfter16, etLeftAfter17, etLeftAfter18, etLeftAfter19, etLeftAfter2,
          etLeftAfter20, etLeftAfter3, etLeftAfter4, etLeftAfter5, etLeftAfter6, etLeftAfter7,
          etLeftAfter8, etLeftAfter9, etLeftBefore1, etLeftBefore10, etLeftBefore11, etLeftBefore12,
          etLeftBefore13, etLeftBefore14, etLeftBefore15, etLeftBefore16, etLeftBefore17,
          etLeftBefore18, etLeftBefore19, etLeftBefore2, etLeftBefore20, etLeftBefore3,
          etLeftBefore4, etLeftBefore5, etLeftBefore6, etLeftBefore7, etLeftBefore8, etLeftBefore9,
          etRightAfter1, etRightAfter10, etRightAfter11, etRightAfter12, etRightAfter13,
          etRightAfter14, etRightAfter15, etRightAfter16, etRightAfter17, etRightAfter18,
          etRightAfter19, etRightAfter2, etRightAfter20, etRightAfter3, etRightAfter4,
          etRightAfter5, etRightAfter6, etRightAfter7, etRightAfter8, etRightAfter9,
          etRightBefore1, etRightBefore10, etRightBefore11, etRightBefore12, etRightBefore13,
          etRightBefore14, etRightBefore15, etRightBefore16, etRightBefore17, etRightBefore18,
          etRightBefore19, etRightBefore2, etRightBefore20, etRightBefore3, etRightBefore4,
          etRightBefore5, etRightBefore6, etRightBefore7, etRightBefore8, etRightBefore9,
          etTopAfter1, etTopAfter10, etTopAfter11, etTopAfter12, etTopAfter13, etTopAfter14,
          etTopAfter15, etTopAfter16, etTopAfter17, etTopAfter18, etTopAfter19, etTopAfter2,
          etTopAfter20, etTopAfter3, etTopAfter4, etTopAfter5, etTopAfter6, etTopAfter7,
          etTopAfter8, etTopAfter9, etTopBefore1, etTopBefore10, etTopBefore11, etTopBefore12,
          etTopBefore13, etTopBefore14, etTopBefore15, etTopBefore16, etTopBefore17, etTopBefore18,
          etTopBefore19, etTopBefore2, etTopBefore20, etTopBefore3, etTopBefore4, etTopBefore5,
          etTopBefore6, etTopBefore7, etTopBefore8, etTopBefore9);
    }
    // Reached only through a break, with id holding the first view that was not found.
    // getResourceName turns the integer into a name of the form package:type/entry, so the message
    // names the view, for example ending in id/etTopBefore9. The local can share the label's name
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. The exception reaches callers of bind and of both inflate
    // overloads unchanged, because none of them catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
