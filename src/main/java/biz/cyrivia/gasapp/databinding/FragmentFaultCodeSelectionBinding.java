/*
 * Gives a fault code selection screen typed access to its input field, containers, list, toolbar
 * and two text views. The two inflate overloads inflate the layout and pass the root to bind, and
 * a view that is already inflated can go to bind directly. bind resolves the seven children by id
 * in a fixed order, and only when all are present does it call the private constructor. The
 * constructor fills the public final fields. A missing child makes bind throw with that child's
 * resource name, so no binding with a null field is ever returned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFaultCodeSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFaultCode;

  @NonNull
  public final EditText etFaultCode;

  @NonNull
  public final FrameLayout flFaultCode;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvFaultCodeTitle;

  @NonNull
  public final AppCompatTextView tvSelectFaultCode;

  /**
   * Reached only from bind, so every argument here has already been checked for null.
   */
  private FragmentFaultCodeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFaultCode, @NonNull EditText etFaultCode,
      @NonNull FrameLayout flFaultCode, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvFaultCodeTitle, @NonNull AppCompatTextView tvSelectFaultCode) {
    this.rootView = rootView;
    this.clFaultCode = clFaultCode;
    this.etFaultCode = etFaultCode;
    this.flFaultCode = flFaultCode;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvFaultCodeTitle = tvFaultCodeTitle;
    this.tvSelectFaultCode = tvSelectFaultCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaultCodeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and its layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaultCodeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters at this step; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fault_code_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaultCodeSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: each null lookup breaks out to the error path with id naming the missing
    // child, so if both et_fault_code and rv_items were absent, only et_fault_code is reported.
    missingId: {
      id = R.id.cl_fault_code;
      ConstraintLayout clFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (clFaultCode == null) {
        break missingId;
      }

      id = R.id.et_fault_code;
      EditText etFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (etFaultCode == null) {
        break missingId;
      }

      id = R.id.fl_fault_code;
      FrameLayout flFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (flFaultCode == null) {
        break missingId;
      }

      // Spelled rv_items here, while the customers and essentials layouts use rvItems; each lookup
      // must match its own layout's id.
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_fault_code_title;
      AppCompatTextView tvFaultCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_fault_code;
      AppCompatTextView tvSelectFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFaultCode == null) {
        break missingId;
      }

      // Runs after all seven lookups succeed; the cast throws ClassCastException if the root view
      // is not a ConstraintLayout.
      return new FragmentFaultCodeSelectionBinding((ConstraintLayout) rootView, clFaultCode,
          etFaultCode, flFaultCode, rvItems, tbToolbar, tvFaultCodeTitle, tvSelectFaultCode);
    }
    // Maps the failing int id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding fails here, at bind time, instead of handing back a binding whose missing view
    // would fail later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
