/*
 * Binds the listitem_form_dlgsr_appliance_view_item layout, a LinearLayout root with count and
 * title text views typed as android.widget.TextView. Both inflate overloads inflate the layout and
 * call bind. bind looks up tvCount, then tvTitle, and returns a holder only when both are found;
 * otherwise it throws a NullPointerException naming the ID that failed.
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

public final class ListitemFormDlgsrApplianceViewItemBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The {@link TextView} with ID {@code tvCount}.
   */
  @NonNull
  public final TextView tvCount;

  /**
   * The {@link TextView} with ID {@code tvTitle}.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to build an instance is through bind, after both lookups have
   * succeeded.
   */
  private ListitemFormDlgsrApplianceViewItemBinding(@NonNull LinearLayout rootView,
                                                    @NonNull TextView tvCount,
                                                    @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormDlgsrApplianceViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement and layout parameters to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormDlgsrApplianceViewItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
    // attachToRoot is false so that the returned view is the LinearLayout root that bind expects,
    // even when a parent is given.
    final View root = inflater.inflate(R.layout.listitem_form_dlgsr_appliance_view_item, parent, false);
    if (attachToParent) {
      // The parent must be non-null here, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormDlgsrApplianceViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvCount is searched first; if it is missing, the block is left at once, and the message
      // names tvCount even when tvTitle is also absent.
      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ListitemFormDlgsrApplianceViewItemBinding((LinearLayout) rootView,
              tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the last ID tried into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
