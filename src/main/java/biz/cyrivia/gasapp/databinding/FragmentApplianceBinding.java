/*
 * Binds the fragment_appliance layout, a screen with a toolbar, a RecyclerView list, a search
 * warning text and a non-members message container. Inflation leads into bind, which finds four
 * required child views by id, checks each for null, and wraps them with the ConstraintLayout root
 * in an immutable holder. Absence of any of them throws, naming the first missing id.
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

public final class FragmentApplianceBinding implements ViewBinding {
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
   * Private constructor; only bind can call it, after every view has been found.
   */
  private FragmentApplianceBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentApplianceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root receive proper layout params even when it is not attached.
    View root = inflater.inflate(R.layout.fragment_appliance, parent, false);
    // Attaching is done by hand, so a true flag with a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplianceBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // Success returns from inside this labeled block; falling out of it by break means a lookup
    // returned null.
    missingId: {
      // The order of checks decides which id is reported when several views are missing,
      // flNonMembersMessage first.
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

      // Requires the root element to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new FragmentApplianceBinding((ConstraintLayout) rootView, flNonMembersMessage, rvItems,
          tbToolbar, tvSearchWarningMessage);
    }
    // Converts the failing numeric id to its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
