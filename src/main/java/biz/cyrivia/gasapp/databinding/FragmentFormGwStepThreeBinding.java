/*
 * Gives typed, final references to the seven required views of
 * R.layout.fragment_form_gw_step_three. inflate creates the tree and forwards its root to bind.
 * bind looks each view up by id in a fixed order and throws NullPointerException naming the first
 * one not found. Otherwise it builds the instance through the private constructor, so every
 * instance holds only non-null views.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormGwStepThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  /**
   * Typed as a plain Button, unlike the other buttons here. The lookup therefore accepts any
   * Button subclass with this id, while the AppCompatButton fields reject a plain Button with a
   * ClassCastException.
   */
  @NonNull
  public final Button btnChoiceA;

  @NonNull
  public final AppCompatButton btnChoiceB;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etApplianceReason;

  /**
   * Held as a LinearLayout, so bind requires the view with this id to be a LinearLayout or a
   * subclass, just as it requires of the root.
   */
  @NonNull
  public final LinearLayout llExtendedOptions;

  @NonNull
  public final AppCompatTextView tvReasonTitle;

  private FragmentFormGwStepThreeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull Button btnChoiceA,
      @NonNull AppCompatButton btnChoiceB, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatEditText etApplianceReason, @NonNull LinearLayout llExtendedOptions,
      @NonNull AppCompatTextView tvReasonTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChoiceA = btnChoiceA;
    this.btnChoiceB = btnChoiceB;
    this.btnSave = btnSave;
    this.etApplianceReason = etApplianceReason;
    this.llExtendedOptions = llExtendedOptions;
    this.tvReasonTitle = tvReasonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormGwStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormGwStepThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand only when asked. attachToParent true with a
    // null parent fails inside addView.
    View root = inflater.inflate(R.layout.fragment_form_gw_step_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormGwStepThreeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so the break leaves id pointing at the first view
    // missing in the order btnCancel through tvReasonTitle.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChoiceA;
      // The assignment casts the found view to Button; any other class under this id throws
      // ClassCastException here.
      Button btnChoiceA = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceA == null) {
        break missingId;
      }

      id = R.id.btnChoiceB;
      AppCompatButton btnChoiceB = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceB == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etApplianceReason;
      AppCompatEditText etApplianceReason = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceReason == null) {
        break missingId;
      }

      id = R.id.llExtendedOptions;
      LinearLayout llExtendedOptions = ViewBindings.findChildViewById(rootView, id);
      if (llExtendedOptions == null) {
        break missingId;
      }

      id = R.id.tvReasonTitle;
      AppCompatTextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, or it throws
      // ClassCastException.
      return new FragmentFormGwStepThreeBinding((LinearLayout) rootView, btnCancel, btnChoiceA,
          btnChoiceB, btnSave, etApplianceReason, llExtendedOptions, tvReasonTitle);
    }
    // Converts the id to its resource name so the exception message identifies the view, for
    // example the entry llExtendedOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
