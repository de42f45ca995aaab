/*
 * Binds the listitem_breaktime_massive_deal_header layout to typed fields. Both inflate overloads
 * build the view tree and pass it to bind. bind finds the button and the title under a
 * LinearLayout root and returns one immutable holder, or throws if either view is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBreaktimeMassiveDealHeaderBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, typed as LinearLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final TextView tvTitle;

  private ListitemBreaktimeMassiveDealHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeMassiveDealHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no layout params from a container and is not attached,
    // so the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeMassiveDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a given parent supply layout params. Attaching happens only
    // through the explicit addView, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.listitem_breaktime_massive_deal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeMassiveDealHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnMore;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here, not the missing-view exception.
      return new ListitemBreaktimeMassiveDealHeaderBinding((LinearLayout) rootView, btnMore,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
