/*
 * Binds the fragment_gir_sign_off layout, rooted in a LinearLayout, to twelve typed child
 * references: a submit button, six edit texts, two image buttons, two switches and one text view.
 * The inflate overloads create the tree and defer to bind. bind checks each child in field-name
 * order and constructs the object only once all twelve exist. Every field is final and set once in
 * the private constructor.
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

public final class FragmentGirSignOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etFurtherWork;

  @NonNull
  public final AppCompatEditText etIssuerName;

  @NonNull
  public final AppCompatEditText etOperativeID;

  @NonNull
  public final AppCompatEditText etReceiverName;

  @NonNull
  public final AppCompatEditText etReceiverPosition;

  @NonNull
  public final AppCompatEditText etWarningSheetSerial;

  /**
   * Declared as AppCompatImageButton, so the view with this ID must be that class or a subclass. A
   * view of another class passes the null check but fails the implicit cast at its assignment in
   * bind.
   */
  @NonNull
  public final AppCompatImageButton ivOperativeSignature;

  @NonNull
  public final AppCompatImageButton ivReceiverSignature;

  @NonNull
  public final SwitchCompat swInstInspected;

  @NonNull
  public final SwitchCompat swWarningLables;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Stores its arguments without checking them; bind is the only caller and supplies them already
   * null-checked, in the order of this parameter list.
   */
  private FragmentGirSignOffBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSubmit,
      @NonNull AppCompatEditText etFurtherWork, @NonNull AppCompatEditText etIssuerName,
      @NonNull AppCompatEditText etOperativeID, @NonNull AppCompatEditText etReceiverName,
      @NonNull AppCompatEditText etReceiverPosition,
      @NonNull AppCompatEditText etWarningSheetSerial,
      @NonNull AppCompatImageButton ivOperativeSignature,
      @NonNull AppCompatImageButton ivReceiverSignature, @NonNull SwitchCompat swInstInspected,
      @NonNull SwitchCompat swWarningLables, @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFurtherWork = etFurtherWork;
    this.etIssuerName = etIssuerName;
    this.etOperativeID = etOperativeID;
    this.etReceiverName = etReceiverName;
    this.etReceiverPosition = etReceiverPosition;
    this.etWarningSheetSerial = etWarningSheetSerial;
    this.ivOperativeSignature = ivOperativeSignature;
    this.ivReceiverSignature = ivReceiverSignature;
    this.swInstInspected = swInstInspected;
    this.swWarningLables = swWarningLables;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGirSignOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree comes back detached, and its root carries
    // no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGirSignOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attachment, when asked for, happens in the next step,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_gir_sign_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind makes this path apply the same checks as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentGirSignOffBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    // Each lookup first stores its ID in id, so on any break id names the failed lookup. For
    // example, if btnSubmit and etFurtherWork are present but etIssuerName is absent, id is
    // R.id.etIssuerName when the block ends.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etFurtherWork;
      AppCompatEditText etFurtherWork = ViewBindings.findChildViewById(rootView, id);
      if (etFurtherWork == null) {
        break missingId;
      }

      id = R.id.etIssuerName;
      AppCompatEditText etIssuerName = ViewBindings.findChildViewById(rootView, id);
      if (etIssuerName == null) {
        break missingId;
      }

      id = R.id.etOperativeID;
      AppCompatEditText etOperativeID = ViewBindings.findChildViewById(rootView, id);
      if (etOperativeID == null) {
        break missingId;
      }

      id = R.id.etReceiverName;
      AppCompatEditText etReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (etReceiverName == null) {
        break missingId;
      }

      id = R.id.etReceiverPosition;
      AppCompatEditText etReceiverPosition = ViewBindings.findChildViewById(rootView, id);
      if (etReceiverPosition == null) {
        break missingId;
      }

      id = R.id.etWarningSheetSerial;
      AppCompatEditText etWarningSheetSerial = ViewBindings.findChildViewById(rootView, id);
      if (etWarningSheetSerial == null) {
        break missingId;
      }

      id = R.id.ivOperativeSignature;
      // Same pattern for the two image buttons: if ivOperativeSignature is missing, bind stops
      // before ivReceiverSignature is searched for.
      AppCompatImageButton ivOperativeSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivOperativeSignature == null) {
        break missingId;
      }

      id = R.id.ivReceiverSignature;
      AppCompatImageButton ivReceiverSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverSignature == null) {
        break missingId;
      }

      id = R.id.swInstInspected;
      SwitchCompat swInstInspected = ViewBindings.findChildViewById(rootView, id);
      if (swInstInspected == null) {
        break missingId;
      }

      id = R.id.swWarningLables;
      SwitchCompat swWarningLables = ViewBindings.findChildViewById(rootView, id);
      if (swWarningLables == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every child has resolved, so a wrong root class
      // surfaces as ClassCastException rather than the missing-view message.
      return new FragmentGirSignOffBinding((LinearLayout) rootView, btnSubmit, etFurtherWork,
          etIssuerName, etOperativeID, etReceiverName, etReceiverPosition, etWarningSheetSerial,
          ivOperativeSignature, ivReceiverSignature, swInstInspected, swWarningLables, tvDate);
    }
    // Reached only through a break, never after the return above. getResourceName converts the
    // numeric id back to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
