/*
 * Gives typed access to the four required child views of the dialog_super_reminder_tutorial
 * layout, whose root is a LinearLayout. Inflation through either overload and a direct call to
 * bind end in the same lookups, and an instance is built only once all four views are found,
 * checked in the order button, image, ScrollView, text.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogSuperReminderTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnTut;

  @NonNull
  public final AppCompatImageView ivTut;

  @NonNull
  public final ScrollView svTut;

  @NonNull
  public final AppCompatTextView tvTut;

  private DialogSuperReminderTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnTut, @NonNull AppCompatImageView ivTut,
      @NonNull ScrollView svTut, @NonNull AppCompatTextView tvTut) {
    this.rootView = rootView;
    this.btnTut = btnTut;
    this.ivTut = ivTut;
    this.svTut = svTut;
    this.tvTut = tvTut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuperReminderTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuperReminderTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, comes back; a true attachToParent
    // then adds it through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_super_reminder_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuperReminderTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view jumps to the throw below with id naming the lookup that failed; ids after it
    // are not checked.
    missingId: {
      id = R.id.btn_tut;
      AppCompatButton btnTut = ViewBindings.findChildViewById(rootView, id);
      if (btnTut == null) {
        break missingId;
      }

      id = R.id.iv_tut;
      AppCompatImageView ivTut = ViewBindings.findChildViewById(rootView, id);
      if (ivTut == null) {
        break missingId;
      }

      id = R.id.svTut;
      ScrollView svTut = ViewBindings.findChildViewById(rootView, id);
      if (svTut == null) {
        break missingId;
      }

      id = R.id.tv_tut;
      AppCompatTextView tvTut = ViewBindings.findChildViewById(rootView, id);
      if (tvTut == null) {
        break missingId;
      }

      // The view given to bind must itself be a LinearLayout; otherwise this cast throws
      // ClassCastException even though all four lookups succeeded.
      return new DialogSuperReminderTutorialBinding((LinearLayout) rootView, btnTut, ivTut, svTut,
          tvTut);
    }
    // The message carries the resource name of the first missing id, such as one ending in
    // id/tv_tut when only that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
