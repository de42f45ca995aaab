/*
 * Exposes the boiler-bot appliance dialog's search field, item list and divider as typed fields
 * under a ConstraintLayout root. Both inflate overloads funnel into bind. bind resolves the three
 * IDs in order and returns the holder only when all are present, otherwise throwing with the
 * missing ID's name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_boiler_bot_appliance. This class provides
 * a direct reference to each view in the layout with an assigned ID, so that you can avoid writing
 * boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogBoilerBotApplianceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting whatever view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Typed as plain View, so any view class carrying this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  /**
   * Only bind constructs this, after all three views were found.
   */
  private DialogBoilerBotApplianceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull RecyclerView rvItems, @NonNull View vDivider) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvItems = rvItems;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoilerBotApplianceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoilerBotApplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; if attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_boiler_bot_appliance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoilerBotApplianceBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw with id still set to the ID that failed.
    missingId: {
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

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root element; otherwise ClassCastException after all lookups
      // pass.
      return new DialogBoilerBotApplianceBinding((ConstraintLayout) rootView, etSearch, rvItems,
          vDivider);
    }
    // For example, a missing vDivider after etSearch and rvItems were found gives a message ending
    // in id/vDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
