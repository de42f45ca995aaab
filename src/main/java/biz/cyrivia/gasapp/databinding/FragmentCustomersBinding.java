/*
 * Gives the customers list screen typed access to its layout: a header area, a search field,
 * buttons, several text views and a RecyclerView. Callers either inflate the layout through one of
 * the two inflate overloads, both of which delegate to bind, or pass an existing view straight to
 * bind. bind looks up all twelve children by id in a fixed order and creates the binding only when
 * none is missing. Otherwise it throws, naming the first missing id. The private constructor
 * copies the found views into final public fields, and getRoot returns the ConstraintLayout at the
 * top.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCustomersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btAddCustomer;

  @NonNull
  public final AppCompatButton btOrphanedForms;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * Declared as plain View, so the lookup accepts any view class under that id, while the other
   * fields fail with ClassCastException on a class mismatch.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCancelSearch;

  @NonNull
  public final AppCompatTextView tvCustCount;

  @NonNull
  public final AppCompatTextView tvCustTitle;

  @NonNull
  public final AppCompatTextView tvFormName;

  @NonNull
  public final AppCompatTextView tvSelectCust;

  private FragmentCustomersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btAddCustomer, @NonNull AppCompatButton btOrphanedForms,
      @NonNull ConstraintLayout clHeader, @NonNull View divider, @NonNull AppCompatEditText etSearch,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvCancelSearch, @NonNull AppCompatTextView tvCustCount,
      @NonNull AppCompatTextView tvCustTitle, @NonNull AppCompatTextView tvFormName,
      @NonNull AppCompatTextView tvSelectCust) {
    this.rootView = rootView;
    this.btAddCustomer = btAddCustomer;
    this.btOrphanedForms = btOrphanedForms;
    this.clHeader = clHeader;
    this.divider = divider;
    this.etSearch = etSearch;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCancelSearch = tvCancelSearch;
    this.tvCustCount = tvCustCount;
    this.tvCustTitle = tvCustTitle;
    this.tvFormName = tvFormName;
    this.tvSelectCust = tvSelectCust;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root then gets no layout parameters derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only uses the parent for layout parameters, and
    // adding happens solely through the addView below.
    View root = inflater.inflate(R.layout.fragment_customers, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with null, this call throws
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call; id is updated
    // before each lookup, so after a break it names exactly the child that was not found.
    missingId: {
      id = R.id.btAddCustomer;
      AppCompatButton btAddCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btAddCustomer == null) {
        break missingId;
      }

      id = R.id.btOrphanedForms;
      AppCompatButton btOrphanedForms = ViewBindings.findChildViewById(rootView, id);
      if (btOrphanedForms == null) {
        break missingId;
      }

      // Resource ids use underscore names such as cl_header while fields use camel case such as
      // clHeader; the two are paired only by this code.
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      id = R.id.tv_cancel_search;
      AppCompatTextView tvCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      id = R.id.tv_cust_count;
      AppCompatTextView tvCustCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCustCount == null) {
        break missingId;
      }

      id = R.id.tv_cust_title;
      AppCompatTextView tvCustTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustTitle == null) {
        break missingId;
      }

      id = R.id.tv_form_name;
      AppCompatTextView tvFormName = ViewBindings.findChildViewById(rootView, id);
      if (tvFormName == null) {
        break missingId;
      }

      id = R.id.tv_select_cust;
      AppCompatTextView tvSelectCust = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCust == null) {
        break missingId;
      }

      // Runs after all twelve children are found; the cast throws ClassCastException if the root
      // view is not a ConstraintLayout.
      return new FragmentCustomersBinding((ConstraintLayout) rootView, btAddCustomer,
          btOrphanedForms, clHeader, divider, etSearch, rvItems, tbToolbar, tvCancelSearch,
          tvCustCount, tvCustTitle, tvFormName, tvSelectCust);
    }
    // getResourceName maps the failing int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id appears in the message, so fixing it may reveal another missing
    // view on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
