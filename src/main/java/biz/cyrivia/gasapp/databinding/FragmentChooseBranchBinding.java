/*
 * Binds R.layout.fragment_choose_branch, whose root is a ConstraintLayout, to typed references for
 * a button, a search edit field, a RecyclerView, a NestedScrollView, a toolbar and two text views.
 * Both inflate overloads end in bind. bind looks up the seven children by id in field order and
 * constructs the instance only when all are present; otherwise it throws with the name of the
 * first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentChooseBranchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvChooseBranchText;

  @NonNull
  public final AppCompatTextView tvClosestBranchTitle;

  /**
   * Private, so instances only come from bind, which ensures all seven arguments are non-null.
   */
  private FragmentChooseBranchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatEditText etSearch,
      @NonNull RecyclerView rvItems, @NonNull NestedScrollView svContent,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvChooseBranchText,
      @NonNull AppCompatTextView tvClosestBranchTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.etSearch = etSearch;
    this.rvItems = rvItems;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvChooseBranchText = tvChooseBranchText;
    this.tvClosestBranchTitle = tvClosestBranchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so root is always the layout's own ConstraintLayout. parent,
    // when given, still supplies its layout params, and it must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_choose_branch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseBranchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The ids mix snake_case, such as bt_cancel, with tbToolbar. An id that exists elsewhere in
    // the app but not in this layout still compiles, and fails only here at runtime by breaking
    // out.
    missingId: {
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_choose_branch_text;
      AppCompatTextView tvChooseBranchText = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseBranchText == null) {
        break missingId;
      }

      id = R.id.tv_closest_branch_title;
      AppCompatTextView tvClosestBranchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClosestBranchTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after the lookups pass.
      return new FragmentChooseBranchBinding((ConstraintLayout) rootView, btCancel, etSearch,
          rvItems, svContent, tbToolbar, tvChooseBranchText, tvClosestBranchTitle);
    }
    // Example: if et_search were absent, bt_cancel is found and the break leaves id as
    // R.id.et_search. The message then ends with the full resource name of et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
