/*
 * Gives typed access to the file-options bottom sheet's two text views, open and share, under a
 * LinearLayout root. Inflating delegates to bind, which checks both IDs in order. bind either
 * builds the holder or throws naming the first one missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_file_options. This class
 * provides a direct reference to each view in the layout with an assigned ID, so that you can avoid
 * writing boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogBottomSheetFileOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain TextView, so any TextView subclass with this ID matches.
   */
  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvShare;

  /**
   * Called only from bind once both views are found.
   */
  private DialogBottomSheetFileOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOpen, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvOpen = tvOpen;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetFileOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetFileOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets the layout root; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_file_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetFileOptionsBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks to the throw with id holding its ID; if both are missing, only tvOpen
    // is reported.
    missingId: {
      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Requires a LinearLayout root element, else ClassCastException.
      return new DialogBottomSheetFileOptionsBinding((LinearLayout) rootView, tvOpen, tvShare);
    }
    // For example, a missing tvShare gives a message ending in id/tvShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
