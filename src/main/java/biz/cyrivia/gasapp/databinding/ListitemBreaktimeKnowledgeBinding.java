/*
 * Binds the listitem_breaktime_knowledge layout: a LinearLayout root holding three of the app's
 * own TextView widgets, tvAppliance, tvFault and tvName. inflate builds the tree and calls bind.
 * bind resolves the three ids in that order and throws NullPointerException naming the first one
 * missing. Otherwise it passes all three to the private constructor, so a returned binding has no
 * null fields.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemBreaktimeKnowledgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These use biz.cyrivia.gasapp.widget.TextView, so the views with these ids in the layout must
   * be of that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvAppliance;

  @NonNull
  public final TextView tvFault;

  @NonNull
  public final TextView tvName;

  private ListitemBreaktimeKnowledgeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAppliance, @NonNull TextView tvFault, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvAppliance = tvAppliance;
    this.tvFault = tvFault;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives LayoutParams only; with attachToParent set to true, parent must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.listitem_breaktime_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeKnowledgeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // tvAppliance is checked first; if it and tvFault are both missing, the message names
      // tvAppliance.
      id = R.id.tvAppliance;
      TextView tvAppliance = ViewBindings.findChildViewById(rootView, id);
      if (tvAppliance == null) {
        break missingId;
      }

      id = R.id.tvFault;
      TextView tvFault = ViewBindings.findChildViewById(rootView, id);
      if (tvFault == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes every child check but then fails this cast with
      // ClassCastException.
      return new ListitemBreaktimeKnowledgeBinding((LinearLayout) rootView, tvAppliance, tvFault,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
