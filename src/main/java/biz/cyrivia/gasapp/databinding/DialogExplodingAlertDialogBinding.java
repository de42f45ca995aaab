/*
 * Inflates the dialog_exploding_alert_dialog layout and binds its LinearLayout root, a
 * LinearLayout with id llButtons and two text views of the app's own TextView class. inflate hands
 * the root to bind, which resolves the three ids in order. bind throws NullPointerException naming
 * the first id it cannot find.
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

@SuppressWarnings("all")
public final class DialogExplodingAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a LinearLayout; nothing in this class adds to or reads its children.
   */
  @NonNull
  public final LinearLayout llButtons;

  /**
   * TextView here is biz.cyrivia.gasapp.widget.TextView, not the android.widget one. Views with
   * these ids must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogExplodingAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llButtons, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llButtons = llButtons;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExplodingAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExplodingAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind. Attaching is done by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exploding_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExplodingAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      // The declared type sets the cast applied on assignment, so this lookup needs the right id
      // and also the app's TextView class.
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogExplodingAlertDialogBinding((LinearLayout) rootView, llButtons, tvMessage,
          tvTitle);
    }
    // For example, if llButtons and tvMessage were found but tvTitle was not, id is R.id.tvTitle
    // here and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
