/*
 * Keeps direct references to the ten views of the fragment_oil_warning_form_section_three layout,
 * whose root is a NestedScrollView, so callers avoid repeated lookups. An instance comes from
 * inflate, which builds the layout and hands its root to bind, or from bind called on a view tree
 * that already exists. bind looks up each required child by ID in a fixed order and constructs the
 * object only once every one is found; otherwise it throws. The fields are final, so a binding
 * keeps pointing at the same view objects for its whole life.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public final class FragmentOilWarningFormSectionThreeBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the incoming view to NestedScrollView,
   * so any other root type fails with ClassCastException before an object is built.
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
  public final RadioButton rbLabelNo;

  @NonNull
  public final RadioButton rbLabelYes;

  @NonNull
  public final RadioGroup rgWarningLabels;

  @NonNull
  public final AppCompatTextView tvRecipientDate;

  @NonNull
  public final AppCompatTextView tvTechnicianDate;

  /**
   * Private, so instances only come from bind, which has already confirmed that every argument is
   * a non-null view found under the root.
   */
  private FragmentOilWarningFormSectionThreeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etRecipientName,
      @NonNull AppCompatEditText etRecipientStatus,
      @NonNull AppCompatImageView ivRecipientSignature,
      @NonNull AppCompatImageView ivTechnicianSignature, @NonNull RadioButton rbLabelNo,
      @NonNull RadioButton rbLabelYes, @NonNull RadioGroup rgWarningLabels,
      @NonNull AppCompatTextView tvRecipientDate, @NonNull AppCompatTextView tvTechnicianDate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etRecipientName = etRecipientName;
    this.etRecipientStatus = etRecipientStatus;
    this.ivRecipientSignature = ivRecipientSignature;
    this.ivTechnicianSignature = ivTechnicianSignature;
    this.rbLabelNo = rbLabelNo;
    this.rbLabelYes = rbLabelYes;
    this.rgWarningLabels = rgWarningLabels;
    this.tvRecipientDate = tvRecipientDate;
    this.tvTechnicianDate = tvTechnicianDate;
  }

  /**
   * Narrows ViewBinding's View return type to NestedScrollView, so callers can use scroll-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater gives the root no layout params from a container and leaves
   * it detached.
   */
  @NonNull
  public static FragmentOilWarningFormSectionThreeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attach set to false. The root's layout params are then
   * built for parent, but the call still returns the layout root rather than parent. Attaching is
   * done by hand afterwards, so parent must be non-null when attachToParent is true, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentOilWarningFormSectionThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_oil_warning_form_section_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding whose fields are all non-null or throws; a caller never receives a
   * partly filled object.
   */
  @NonNull
  public static FragmentOilWarningFormSectionThreeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it holding the ID
    // that failed. For example, if btnNext is found but etRecipientName is not, the break happens
    // with id equal to R.id.etRecipientName, and the message names that view. Because the checks
    // stop at the first miss, only the first absent view is reported.
    missingId: {
      id = R.id.btnNext;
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

      id = R.id.rbLabelNo;
      RadioButton rbLabelNo = ViewBindings.findChildViewById(rootView, id);
      if (rbLabelNo == null) {
        break missingId;
      }

      id = R.id.rbLabelYes;
      RadioButton rbLabelYes = ViewBindings.findChildViewById(rootView, id);
      if (rbLabelYes == null) {
        break missingId;
      }

      id = R.id.rgWarningLabels;
      RadioGroup rgWarningLabels = ViewBindings.findChildViewById(rootView, id);
      if (rgWarningLabels == null) {
        break missingId;
      }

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

      // The cast needs rootView to be a NestedScrollView; the views checked above are passed
      // straight through.
      return new FragmentOilWarningFormSectionThreeBinding((NestedScrollView) rootView, btnNext,
          etRecipientName, etRecipientStatus, ivRecipientSignature, ivTechnicianSignature,
          rbLabelNo, rbLabelYes, rgWarningLabels, tvRecipientDate, tvTechnicianDate);
    }
    // Turns the number into its resource name, e.g. "biz.cyrivia.gasapp:id/btnNext", so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
