/*
 * Binds the lock dialog's views to typed fields in one pass. inflate builds the tree detached and
 * optionally adds it to the parent, then bind resolves six ids in a fixed order. The included
 * blocker is found by its include id and wrapped in its own IncludeBlockerBinding, so its inner
 * views are reached through layoutBlocker.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Binding for dialog_manuals_lock. layoutBlocker is the included blocker layout, held as its own
 * binding.
 */
public final class DialogManualsLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSubmit;

  @NonNull
  public final AppCompatEditText etGasNumber;

  /**
   * This is a nested binding, not a View; layoutBlocker.getRoot() gives the included view itself.
   */
  @NonNull
  public final IncludeBlockerBinding layoutBlocker;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogManualsLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btSubmit,
      @NonNull AppCompatEditText etGasNumber, @NonNull IncludeBlockerBinding layoutBlocker,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSubmit = btSubmit;
    this.etGasNumber = etGasNumber;
    this.layoutBlocker = layoutBlocker;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualsLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualsLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without receiving the view, so the manual addView
    // below adds it only once; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_manuals_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualsLockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent id. id is set before each lookup, so
    // the exception names exactly the view that is missing.
    missingId: {
      id = R.id.btCancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btSubmit;
      AppCompatButton btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etGasNumber;
      AppCompatEditText etGasNumber = ViewBindings.findChildViewById(rootView, id);
      if (etGasNumber == null) {
        break missingId;
      }

      // findChildViewById matches the include's own id, layout_blocker, not an id inside the
      // blocker layout.
      id = R.id.layout_blocker;
      View layoutBlocker = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlocker == null) {
        break missingId;
      }
      // Any exception from IncludeBlockerBinding.bind ends this method before tvDesc and tvTitle
      // are looked up.
      IncludeBlockerBinding binding_layoutBlocker = IncludeBlockerBinding.bind(layoutBlocker);

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogManualsLockBinding((ConstraintLayout) rootView, btCancel, btSubmit,
          etGasNumber, binding_layoutBlocker, tvDesc, tvTitle);
    }
    // getResourceName turns the saved int id into its full name, such as
    // biz.cyrivia.gasapp:id/tvTitle, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
