/*
 * Gives typed access to the views of a sign-off form, which include two image buttons, four
 * switches, two text inputs, a text view and a submit button. The inflate methods create the
 * layout and pass its root to bind. bind looks up each child in order and builds the object
 * through the private constructor only after every lookup has succeeded. A missing child ends the
 * process with a NullPointerException naming that id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormGwSignOffBinding implements ViewBinding {
  /**
   * The root as passed to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ten public fields below are set once by the constructor and are never null, because bind
   * checks each before construction.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etIssuerName;

  @NonNull
  public final AppCompatEditText etReceiverName;

  @NonNull
  public final AppCompatImageButton ivOperativeSignature;

  @NonNull
  public final AppCompatImageButton ivReceiverSignature;

  @NonNull
  public final SwitchCompat swDangerousGasReorted;

  @NonNull
  public final SwitchCompat swGasIncidentReported;

  @NonNull
  public final SwitchCompat swGasUserPresent;

  @NonNull
  public final SwitchCompat swUserRefused;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Only reachable from bind, after every child has been found. It stores its arguments in the
   * same order they are listed.
   */
  private FragmentFormGwSignOffBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etIssuerName,
      @NonNull AppCompatEditText etReceiverName,
      @NonNull AppCompatImageButton ivOperativeSignature,
      @NonNull AppCompatImageButton ivReceiverSignature,
      @NonNull SwitchCompat swDangerousGasReorted, @NonNull SwitchCompat swGasIncidentReported,
      @NonNull SwitchCompat swGasUserPresent, @NonNull SwitchCompat swUserRefused,
      @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etIssuerName = etIssuerName;
    this.etReceiverName = etReceiverName;
    this.ivOperativeSignature = ivOperativeSignature;
    this.ivReceiverSignature = ivReceiverSignature;
    this.swDangerousGasReorted = swDangerousGasReorted;
    this.swGasIncidentReported = swGasIncidentReported;
    this.swGasUserPresent = swGasUserPresent;
    this.swUserRefused = swUserRefused;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root exactly as bind received it.
    return rootView;
  }

  @NonNull
  public static FragmentFormGwSignOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormGwSignOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so the inflated root is
    // returned rather than the parent.
    View root = inflater.inflate(R.layout.fragment_form_gw_sign_off, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root, but that cast comes only after all lookups succeed.
   */
  @NonNull
  public static FragmentFormGwSignOffBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // The order of the lookups sets which id is reported. For example, if both etIssuerName and
      // tvDate were missing, only etIssuerName would be named.
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etIssuerName;
      AppCompatEditText etIssuerName = ViewBindings.findChildViewById(rootView, id);
      if (etIssuerName == null) {
        break missingId;
      }

      id = R.id.etReceiverName;
      AppCompatEditText etReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (etReceiverName == null) {
        break missingId;
      }

      id = R.id.ivOperativeSignature;
      AppCompatImageButton ivOperativeSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivOperativeSignature == null) {
        break missingId;
      }

      id = R.id.ivReceiverSignature;
      AppCompatImageButton ivReceiverSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverSignature == null) {
        break missingId;
      }

      id = R.id.swDangerousGasReorted;
      SwitchCompat swDangerousGasReorted = ViewBindings.findChildViewById(rootView, id);
      if (swDangerousGasReorted == null) {
        break missingId;
      }

      id = R.id.swGasIncidentReported;
      SwitchCompat swGasIncidentReported = ViewBindings.findChildViewById(rootView, id);
      if (swGasIncidentReported == null) {
        break missingId;
      }

      id = R.id.swGasUserPresent;
      SwitchCompat swGasUserPresent = ViewBindings.findChildViewById(rootView, id);
      if (swGasUserPresent == null) {
        break missingId;
      }

      id = R.id.swUserRefused;
      SwitchCompat swUserRefused = ViewBindings.findChildViewById(rootView, id);
      if (swUserRefused == null) {
        break missingId;
      }

      id = R.id.tvDate;
      // A view with this id that is not an AppCompatTextView fails with ClassCastException at this
      // assignment, not with the missing-id message.
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only after all ten children were found. The cast of rootView happens here.
      return new FragmentFormGwSignOffBinding((LinearLayout) rootView, btnSubmit, etIssuerName,
          etReceiverName, ivOperativeSignature, ivReceiverSignature, swDangerousGasReorted,
          swGasIncidentReported, swGasUserPresent, swUserRefused, tvDate);
    }
    // Gives the full package:type/entry name of the missing id, for example
    // "biz.cyrivia.gasapp:id/tvDate".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind are not required to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
