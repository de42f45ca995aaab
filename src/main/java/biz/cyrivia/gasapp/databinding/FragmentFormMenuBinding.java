/*
 * Binds the fragment_form_menu layout, holding its email button, search field, search row, item
 * list, toolbar and cancel-search label. inflate builds the tree and bind resolves each view by
 * ID, returning a full binding or throwing NullPointerException that names the first ID it could
 * not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btEmail;

  @NonNull
  public final EditText etSearch;

  /**
   * A nested LinearLayout found by ID, separate from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvCancelSearch;

  /**
   * Private, so instances come only from bind after all six lookups have passed.
   */
  private FragmentFormMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btEmail, @NonNull EditText etSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvCancelSearch) {
    this.rootView = rootView;
    this.btEmail = btEmail;
    this.etSearch = etSearch;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCancelSearch = tvCancelSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; the root is added by hand below so that bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_form_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Snake-case IDs such as bt_email and tv_cancel_search map to the camelCase fields btEmail
      // and tvCancelSearch. Renaming an ID in the layout changes the R.id constant this lookup
      // uses.
      id = R.id.bt_email;
      AppCompatButton btEmail = ViewBindings.findChildViewById(rootView, id);
      if (btEmail == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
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
      TextView tvCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's top element is of
      // another type.
      return new FragmentFormMenuBinding((LinearLayout) rootView, btEmail, etSearch, llSearch,
          rvItems, tbToolbar, tvCancelSearch);
    }
    // getResourceName turns the numeric id into a readable name, such as
    // "biz.cyrivia.gasapp:id/bt_email", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
