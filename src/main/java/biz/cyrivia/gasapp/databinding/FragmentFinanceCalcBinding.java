/*
 * Binds the finance calculator layout, rooted at a RelativeLayout, to four LinearLayouts, a
 * toolbar and a TextView. inflate feeds the new tree to bind, which resolves the six children in a
 * fixed order. bind returns a binding only when all six exist, and otherwise throws with the
 * resource name of the first missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFinanceCalcBinding implements ViewBinding {
  /**
   * Root of the tree; unlike the finance layouts this one is a RelativeLayout, and the cast in
   * bind enforces that.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFinanceChange;

  @NonNull
  public final LinearLayout llFinanceNext;

  @NonNull
  public final LinearLayout llSingleParent;

  @NonNull
  public final LinearLayout llWorkForm;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvQuoteDetails;

  private FragmentFinanceCalcBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFinanceChange, @NonNull LinearLayout llFinanceNext,
      @NonNull LinearLayout llSingleParent, @NonNull LinearLayout llWorkForm,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvQuoteDetails) {
    this.rootView = rootView;
    this.llFinanceChange = llFinanceChange;
    this.llFinanceNext = llFinanceNext;
    this.llSingleParent = llSingleParent;
    this.llWorkForm = llWorkForm;
    this.tbToolbar = tbToolbar;
    this.tvQuoteDetails = tvQuoteDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceCalcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; the parent only shapes layout
    // params until the explicit add below.
    View root = inflater.inflate(R.layout.fragment_finance_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceCalcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress. If llWorkForm is missing, the break leaves id equal to
    // R.id.llWorkForm and the toolbar and tvQuoteDetails lookups are skipped.
    missingId: {
      id = R.id.llFinanceChange;
      LinearLayout llFinanceChange = ViewBindings.findChildViewById(rootView, id);
      if (llFinanceChange == null) {
        break missingId;
      }

      id = R.id.llFinanceNext;
      LinearLayout llFinanceNext = ViewBindings.findChildViewById(rootView, id);
      if (llFinanceNext == null) {
        break missingId;
      }

      id = R.id.llSingleParent;
      LinearLayout llSingleParent = ViewBindings.findChildViewById(rootView, id);
      if (llSingleParent == null) {
        break missingId;
      }

      id = R.id.llWorkForm;
      LinearLayout llWorkForm = ViewBindings.findChildViewById(rootView, id);
      if (llWorkForm == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvQuoteDetails;
      TextView tvQuoteDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteDetails == null) {
        break missingId;
      }

      // Runs only once all six views are found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentFinanceCalcBinding((RelativeLayout) rootView, llFinanceChange, llFinanceNext,
          llSingleParent, llWorkForm, tbToolbar, tvQuoteDetails);
    }
    // Resolves the saved id to its full resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
