/*
 * Gives the saved-calculations screen typed access to four views: a button, a list, a toolbar and
 * a text view. inflate builds the view tree from R.layout.fragment_saved_calcs and always hands it
 * to bind. bind finds each required child by ID and wraps them with the root in one object whose
 * fields never change. bind can also be called on a tree that was inflated elsewhere.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSavedCalcsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btStartCalc;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvNoCalcs;

  /**
   * Private, so an instance exists only after bind has found every required view. The arguments
   * must stay in the order bind passes them.
   */
  private FragmentSavedCalcsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btStartCalc, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvNoCalcs) {
    this.rootView = rootView;
    this.btStartCalc = btStartCalc;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvNoCalcs = tvNoCalcs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedCalcsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedCalcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. Attachment then happens only in the check below, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.fragment_saved_calcs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedCalcsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btStartCalc;
      AppCompatButton btStartCalc = ViewBindings.findChildViewById(rootView, id);
      if (btStartCalc == null) {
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

      id = R.id.tvNoCalcs;
      AppCompatTextView tvNoCalcs = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCalcs == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentSavedCalcsBinding((RelativeLayout) rootView, btStartCalc, rvItems,
          tbToolbar, tvNoCalcs);
    }
    // Only a break reaches this point, so id holds the first missing ID. For example, if
    // btStartCalc was found but rvItems is absent, the message names rvItems and the toolbar and
    // text view are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
