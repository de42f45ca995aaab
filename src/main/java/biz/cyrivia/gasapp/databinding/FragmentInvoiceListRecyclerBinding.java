/*
 * Gives typed access to the fragment_invoice_list_recycler layout: a LinearLayout root holding an
 * AppCompatButton, a nested LinearLayout, a RecyclerView, a Toolbar and an AppCompatTextView.
 * inflate builds the tree and hands it to bind. bind resolves the five ids in sequence and returns
 * the holder only when every one is found. Otherwise it throws with the missing view's resource
 * name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentInvoiceListRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnExportXero;

  /**
   * This is a LinearLayout nested inside the root and found by its own id. It is a different
   * object from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout llSelectionDisplay;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvSelectionCount;

  /**
   * Private; bind calls it only after all five views are confirmed non-null.
   */
  private FragmentInvoiceListRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnExportXero, @NonNull LinearLayout llSelectionDisplay,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvSelectionCount) {
    this.rootView = rootView;
    this.btnExportXero = btnExportXero;
    this.llSelectionDisplay = llSelectionDisplay;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvSelectionCount = tvSelectionCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceListRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceListRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. attachToParent is handled below, so inflate returns
    // this layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_invoice_list_recycler, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceListRecyclerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The order is btnExportXero, llSelectionDisplay, rvItems, tbToolbar, tvSelectionCount. The
    // first view not found ends the block, and id keeps its value. For example, a missing rvItems
    // leaves id at R.id.rvItems, even if tbToolbar is also absent.
    missingId: {
      id = R.id.btnExportXero;
      AppCompatButton btnExportXero = ViewBindings.findChildViewById(rootView, id);
      if (btnExportXero == null) {
        break missingId;
      }

      id = R.id.llSelectionDisplay;
      LinearLayout llSelectionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (llSelectionDisplay == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvSelectionCount;
      AppCompatTextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionCount == null) {
        break missingId;
      }

      // The outer root must be a LinearLayout for this cast to succeed; otherwise
      // ClassCastException is thrown.
      return new FragmentInvoiceListRecyclerBinding((LinearLayout) rootView, btnExportXero,
          llSelectionDisplay, rvItems, tbToolbar, tvSelectionCount);
    }
    // Reached only through a break. The id of the first missing view is converted to its full
    // resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
