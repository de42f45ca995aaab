/*
 * Binds the widgets of the fragment_form_ofscr_section_five layout, whose root is a
 * NestedScrollView, to typed fields: a next button, two text inputs, two image views and two text
 * views. inflate builds the tree and passes its root to bind. bind looks up the seven child views
 * by id in order and hands them to the private constructor only if all are found. The first id not
 * found is named in a NullPointerException.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormOfscrSectionFiveBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, the class bind casts the root to; getRoot returns it with that
   * type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etRecipientName;

  @NonNull
  public final AppCompatEditText etRecipientStatus;

  @NonNull
  public final AppCompatImageView ivRecipientSignature;

  @NonNull
  public final AppCompatImageView ivTechnicianSignature;

  @NonNull
  public final AppCompatTextView tvRecipientDate;

  @NonNull
  public final AppCompatTextView tvTechnicianDate;

  /**
   * Called only from bind after each lookup returned a view, so every field is non-null.
   */
  private FragmentFormOfscrSectionFiveBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etRecipientName,
      @NonNull AppCompatEditText etRecipientStatus,
      @NonNull AppCompatImageView ivRecipientSignature,
      @NonNull AppCompatImageView ivTechnicianSignature,
      @NonNull AppCompatTextView tvRecipientDate, @NonNull AppCompatTextView tvTechnicianDate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etRecipientName = etRecipientName;
    this.etRecipientStatus = etRecipientStatus;
    this.ivRecipientSignature = ivRecipientSignature;
    this.ivTechnicianSignature = ivTechnicianSignature;
    this.tvRecipientDate = tvRecipientDate;
    this.tvTechnicianDate = tvTechnicianDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOfscrSectionFiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOfscrSectionFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root; the parent, if any,
    // only shapes its layout params until the check below attaches it.
    View root = inflater.inflate(R.layout.fragment_form_ofscr_section_five, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOfscrSectionFiveBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.btnNext;
      // Returns null when no view beneath rootView has this id; a view with the id but of another
      // class throws ClassCastException at this assignment.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etRecipientName;
      AppCompatEditText etRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (etRecipientName == null) {
        break missingId;
      }

      id = R.id.etRecipientStatus;
      AppCompatEditText etRecipientStatus = ViewBindings.findChildViewById(rootView, id);
      if (etRecipientStatus == null) {
        break missingId;
      }

      id = R.id.ivRecipientSignature;
      AppCompatImageView ivRecipientSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientSignature == null) {
        break missingId;
      }

      id = R.id.ivTechnicianSignature;
      AppCompatImageView ivTechnicianSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivTechnicianSignature == null) {
        break missingId;
      }

      // With both tvRecipientDate and tvTechnicianDate missing, the message names tvRecipientDate,
      // since it is checked first.
      id = R.id.tvRecipientDate;
      AppCompatTextView tvRecipientDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientDate == null) {
        break missingId;
      }

      id = R.id.tvTechnicianDate;
      AppCompatTextView tvTechnicianDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicianDate == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups pass; a root that is not a NestedScrollView
      // throws ClassCastException here.
      return new FragmentFormOfscrSectionFiveBinding((NestedScrollView) rootView, btnNext,
          etRecipientName, etRecipientStatus, ivRecipientSignature, ivTechnicianSignature,
          tvRecipientDate, tvTechnicianDate);
    }
    // Yields e.g. "biz.cyrivia.gasapp:id/tvTechnicianDate" for the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
