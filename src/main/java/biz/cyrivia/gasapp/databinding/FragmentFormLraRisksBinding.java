/*
 * Connects the fragment_form_lra_risks layout to typed fields. inflate builds the view tree from
 * that layout and hands the root to bind, which looks up each required child by ID and either
 * constructs the binding or throws. The constructor is private and is called only after every
 * lookup succeeds, so each instance holds nine non-null child views plus the LinearLayout root.
 * All fields are final, so a binding stays tied to the one view tree it was built from, and
 * inflating again yields a separate binding over new views.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormLraRisksBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts it to LinearLayout, so a layout
   * whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etRecommendationDeadLegs;

  @NonNull
  public final AppCompatEditText etRecommendationRisks;

  @NonNull
  public final AppCompatEditText etRecommendationUnoccupied;

  @NonNull
  public final AppCompatEditText etRecommendationsValves;

  @NonNull
  public final AppCompatEditText etRisksDefects;

  @NonNull
  public final SwitchCompat swAdditionalRisksDeadLegs;

  @NonNull
  public final SwitchCompat swAdditionalRisksUnoccupied;

  @NonNull
  public final SwitchCompat swAdditionalRisksValves;

  /**
   * Private so that bind is the only way in, which guarantees the null checks have run before any
   * field is set.
   */
  private FragmentFormLraRisksBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etRecommendationDeadLegs,
      @NonNull AppCompatEditText etRecommendationRisks,
      @NonNull AppCompatEditText etRecommendationUnoccupied,
      @NonNull AppCompatEditText etRecommendationsValves,
      @NonNull AppCompatEditText etRisksDefects,
      @NonNull SwitchCompat swAdditionalRisksDeadLegs,
      @NonNull SwitchCompat swAdditionalRisksUnoccupied,
      @NonNull SwitchCompat swAdditionalRisksValves) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etRecommendationDeadLegs = etRecommendationDeadLegs;
    this.etRecommendationRisks = etRecommendationRisks;
    this.etRecommendationUnoccupied = etRecommendationUnoccupied;
    this.etRecommendationsValves = etRecommendationsValves;
    this.etRisksDefects = etRisksDefects;
    this.swAdditionalRisksDeadLegs = swAdditionalRisksDeadLegs;
    this.swAdditionalRisksUnoccupied = swAdditionalRisksUnoccupied;
    this.swAdditionalRisksValves = swAdditionalRisksValves;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLraRisksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout parameters from a parent and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters that suit that container, while
   * attaching is done here by hand. Calling with attachToParent true and a null parent fails at
   * addView.
   */
  @NonNull
  public static FragmentFormLraRisksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's own root rather than the parent, because
    // bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.fragment_form_lra_risks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLraRisksBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step assigns id before searching, so when a break leaves the block, id still names the
    // view that was not found. Checks run in field order: if etRisksDefects and
    // swAdditionalRisksValves were both absent, only etRisksDefects would be reported.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etRecommendationDeadLegs;
      AppCompatEditText etRecommendationDeadLegs = ViewBindings.findChildViewById(rootView, id);
      if (etRecommendationDeadLegs == null) {
        break missingId;
      }

      id = R.id.etRecommendationRisks;
      AppCompatEditText etRecommendationRisks = ViewBindings.findChildViewById(rootView, id);
      if (etRecommendationRisks == null) {
        break missingId;
      }

      id = R.id.etRecommendationUnoccupied;
      AppCompatEditText etRecommendationUnoccupied = ViewBindings.findChildViewById(rootView, id);
      if (etRecommendationUnoccupied == null) {
        break missingId;
      }

      id = R.id.etRecommendationsValves;
      AppCompatEditText etRecommendationsValves = ViewBindings.findChildViewById(rootView, id);
      if (etRecommendationsValves == null) {
        break missingId;
      }

      id = R.id.etRisksDefects;
      AppCompatEditText etRisksDefects = ViewBindings.findChildViewById(rootView, id);
      if (etRisksDefects == null) {
        break missingId;
      }

      id = R.id.swAdditionalRisksDeadLegs;
      SwitchCompat swAdditionalRisksDeadLegs = ViewBindings.findChildViewById(rootView, id);
      if (swAdditionalRisksDeadLegs == null) {
        break missingId;
      }

      id = R.id.swAdditionalRisksUnoccupied;
      SwitchCompat swAdditionalRisksUnoccupied = ViewBindings.findChildViewById(rootView, id);
      if (swAdditionalRisksUnoccupied == null) {
        break missingId;
      }

      id = R.id.swAdditionalRisksValves;
      SwitchCompat swAdditionalRisksValves = ViewBindings.findChildViewById(rootView, id);
      if (swAdditionalRisksValves == null) {
        break missingId;
      }

      // All nine lookups succeeded by this point, so every constructor argument is non-null.
      return new FragmentFormLraRisksBinding((LinearLayout) rootView, btnNext,
          etRecommendationDeadLegs, etRecommendationRisks, etRecommendationUnoccupied,
          etRecommendationsValves, etRisksDefects, swAdditionalRisksDeadLegs,
          swAdditionalRisksUnoccupied, swAdditionalRisksValves);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, for example
    // "biz.cyrivia.gasapp:id/btnNext".
    String missingId = rootView.getResources().getResourceName(id);
    // This is the only other exit from bind, so callers get either a complete binding or this
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
