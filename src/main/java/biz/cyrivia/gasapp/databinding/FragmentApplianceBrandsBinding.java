/*
 * Binds the fragment_appliance_brands layout. The layout offers the same four views as the
 * appliance screen: a toolbar, an item RecyclerView, a search warning text and a non-members
 * message frame. Each inflate overload produces the view tree and calls bind. bind requires all
 * four child views, stores them with the ConstraintLayout root in final fields, and throws a
 * NullPointerException naming the first absent id otherwise.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentApplianceBrandsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flNonMembersMessage;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvSearchWarningMessage;

  /**
   * Reachable only from bind, so every stored reference is non-null.
   */
  private FragmentApplianceBrandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flNonMembersMessage, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvSearchWarningMessage) {
    this.rootView = rootView;
    this.flNonMembersMessage = flNonMembersMessage;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvSearchWarningMessage = tvSearchWarningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplianceBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplianceBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource differs from the appliance screen, but the ids looked up in bind are the
    // same four.
    View root = inflater.inflate(R.layout.fragment_appliance_brands, parent, false);
    // Attaching is the caller's choice; parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplianceBrandsBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // Any null lookup jumps past the return inside this block straight to the error path.
    missingId: {
      // flNonMembersMessage is checked first, so it is the id reported if every view is missing.
      id = R.id.flNonMembersMessage;
      FrameLayout flNonMembersMessage = ViewBindings.findChildViewById(rootView, id);
      if (flNonMembersMessage == null) {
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

      id = R.id.tvSearchWarningMessage;
      AppCompatTextView tvSearchWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchWarningMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root element type fails here.
      return new FragmentApplianceBrandsBinding((ConstraintLayout) rootView, flNonMembersMessage,
          rvItems, tbToolbar, tvSearchWarningMessage);
    }
    // Turns the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
