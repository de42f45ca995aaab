/*
 * Binds the fragment_calculator_purge layout, rooted at a LinearLayout, to thirteen typed child
 * views. These are a calculate button, two linear layouts, a meter-type spinner, a toolbar and
 * eight text views. inflate creates the tree and defers to bind, which resolves every ID in field
 * order and only then calls the private constructor. A missing ID stops binding with a
 * NullPointerException naming it. Two field names differ from their IDs, since underscores are
 * dropped, so btCalc comes from bt_calc and tvTightnessIGEMGT from tvTightnessIGEM_GT.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorPurgeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btCalc;

  @NonNull
  public final LinearLayout llAddPipework;

  @NonNull
  public final LinearLayout llPipework;

  @NonNull
  public final AppCompatSpinner spnMeterType;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvOutOfScope;

  @NonNull
  public final AppCompatTextView tvPurgeIgnition;

  @NonNull
  public final AppCompatTextView tvPurgeResult;

  @NonNull
  public final AppCompatTextView tvPurgeVentilation;

  @NonNull
  public final AppCompatTextView tvResult;

  @NonNull
  public final AppCompatTextView tvTightnessIGEM;

  @NonNull
  public final AppCompatTextView tvTightnessIGEMGT;

  @NonNull
  public final AppCompatTextView tvTightnessUP1;

  /**
   * Only bind calls this, after every one of the thirteen lookups returned a view, so the fields
   * are never null.
   */
  private FragmentCalculatorPurgeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btCalc, @NonNull LinearLayout llAddPipework,
      @NonNull LinearLayout llPipework, @NonNull AppCompatSpinner spnMeterType,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvOutOfScope,
      @NonNull AppCompatTextView tvPurgeIgnition, @NonNull AppCompatTextView tvPurgeResult,
      @NonNull AppCompatTextView tvPurgeVentilation, @NonNull AppCompatTextView tvResult,
      @NonNull AppCompatTextView tvTightnessIGEM, @NonNull AppCompatTextView tvTightnessIGEMGT,
      @NonNull AppCompatTextView tvTightnessUP1) {
    this.rootView = rootView;
    this.btCalc = btCalc;
    this.llAddPipework = llAddPipework;
    this.llPipework = llPipework;
    this.spnMeterType = spnMeterType;
    this.tbToolbar = tbToolbar;
    this.tvOutOfScope = tvOutOfScope;
    this.tvPurgeIgnition = tvPurgeIgnition;
    this.tvPurgeResult = tvPurgeResult;
    this.tvPurgeVentilation = tvPurgeVentilation;
    this.tvResult = tvResult;
    this.tvTightnessIGEM = tvTightnessIGEM;
    this.tvTightnessIGEMGT = tvTightnessIGEMGT;
    this.tvTightnessUP1 = tvTightnessUP1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorPurgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached and has no parent layout
    // params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorPurgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the returned view the layout root rather than
    // parent; parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_calculator_purge, parent, false);
    // Attaching is done here by hand, so a true attachToParent needs a non-null parent or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Same lookup path as binding an existing tree, so a layout missing any of the thirteen IDs
    // fails here before the caller receives a binding.
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorPurgeBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the ID whose lookup returned null; the lookups after it are
    // skipped and no instance is built.
    missingId: {
      // The ID uses underscores while the field is btCalc, so search the layout for bt_calc when
      // tracing this view.
      id = R.id.bt_calc;
      AppCompatButton btCalc = ViewBindings.findChildViewById(rootView, id);
      if (btCalc == null) {
        break missingId;
      }

      id = R.id.llAddPipework;
      LinearLayout llAddPipework = ViewBindings.findChildViewById(rootView, id);
      if (llAddPipework == null) {
        break missingId;
      }

      id = R.id.llPipework;
      LinearLayout llPipework = ViewBindings.findChildViewById(rootView, id);
      if (llPipework == null) {
        break missingId;
      }

      id = R.id.spnMeterType;
      AppCompatSpinner spnMeterType = ViewBindings.findChildViewById(rootView, id);
      if (spnMeterType == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvOutOfScope;
      AppCompatTextView tvOutOfScope = ViewBindings.findChildViewById(rootView, id);
      if (tvOutOfScope == null) {
        break missingId;
      }

      id = R.id.tvPurgeIgnition;
      AppCompatTextView tvPurgeIgnition = ViewBindings.findChildViewById(rootView, id);
      if (tvPurgeIgnition == null) {
        break missingId;
      }

      id = R.id.tvPurgeResult;
      AppCompatTextView tvPurgeResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPurgeResult == null) {
        break missingId;
      }

      id = R.id.tvPurgeVentilation;
      AppCompatTextView tvPurgeVentilation = ViewBindings.findChildViewById(rootView, id);
      if (tvPurgeVentilation == null) {
        break missingId;
      }

      id = R.id.tvResult;
      AppCompatTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvTightnessIGEM;
      AppCompatTextView tvTightnessIGEM = ViewBindings.findChildViewById(rootView, id);
      if (tvTightnessIGEM == null) {
        break missingId;
      }

      // ID and field spellings differ here, since the field drops the underscore, so a missing
      // view is reported under the tvTightnessIGEM_GT name.
      id = R.id.tvTightnessIGEM_GT;
      AppCompatTextView tvTightnessIGEMGT = ViewBindings.findChildViewById(rootView, id);
      if (tvTightnessIGEMGT == null) {
        break missingId;
      }

      id = R.id.tvTightnessUP1;
      AppCompatTextView tvTightnessUP1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTightnessUP1 == null) {
        break missingId;
      }

      // Runs only when all thirteen views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentCalculatorPurgeBinding((LinearLayout) rootView, btCalc, llAddPipework,
          llPipework, spnMeterType, tbToolbar, tvOutOfScope, tvPurgeIgnition, tvPurgeResult,
          tvPurgeVentilation, tvResult, tvTightnessIGEM, tvTightnessIGEMGT, tvTightnessUP1);
    }
    // getResourceName expands the failing ID to its package:type/entry form, which is then
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
