/*
 * Binds the layout inflated from fragment_form_jobsheet_sign_off, whose root is a RelativeLayout,
 * to eighteen typed child fields. These are a button, five edit texts, two image buttons, four
 * LinearLayouts, a SwitchCompat and five text views. Each inflate overload inflates without
 * attaching, adds the root to the parent only when asked, and then delegates to bind. bind
 * resolves each id in field order and stops at the first absent one, throwing a
 * NullPointerException that carries its resource name, so a built object never holds a null view.
 * Callers use the public final fields directly, and getRoot for the whole tree.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormJobsheetSignOffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final AppCompatEditText etIssuerName;

  @NonNull
  public final AppCompatEditText etNotes;

  @NonNull
  public final AppCompatEditText etOperativeID;

  @NonNull
  public final AppCompatEditText etReceiverName;

  @NonNull
  public final AppCompatEditText etReceiverPosition;

  /**
   * Declared as the framework ImageButton, unlike ivReceiverSignature. The assignment in bind
   * casts to the declared type, so the layout view under this id may be an ImageButton or any
   * subclass of it.
   */
  @NonNull
  public final ImageButton ivOperativeSignature;

  /**
   * Declared as AppCompatImageButton. The view under this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton ivReceiverSignature;

  /**
   * These four ids are typed as LinearLayout, so each must be a LinearLayout or a subclass in the
   * layout. Children inside them get references here only if they appear among the other fields.
   */
  @NonNull
  public final LinearLayout llDeclaration;

  @NonNull
  public final LinearLayout llGasLicenceNo;

  @NonNull
  public final LinearLayout llNotes;

  @NonNull
  public final LinearLayout llReinspectionDate;

  /**
   * The AppCompat SwitchCompat, not the framework Switch. The layout must use that class or a
   * subclass of it.
   */
  @NonNull
  public final SwitchCompat swDeclaration;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvRecName;

  @NonNull
  public final AppCompatTextView tvRecPos;

  @NonNull
  public final AppCompatTextView tvReceiverSig;

  @NonNull
  public final AppCompatTextView tvReinspectionDate;

  /**
   * Nineteen arguments in a fixed order, root first, which bind passes by position. A new view
   * must be added here and in that call at the same position.
   */
  private FragmentFormJobsheetSignOffBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmit, @NonNull AppCompatEditText etIssuerName,
      @NonNull AppCompatEditText etNotes, @NonNull AppCompatEditText etOperativeID,
      @NonNull AppCompatEditText etReceiverName, @NonNull AppCompatEditText etReceiverPosition,
      @NonNull ImageButton ivOperativeSignature, @NonNull AppCompatImageButton ivReceiverSignature,
      @NonNull LinearLayout llDeclaration, @NonNull LinearLayout llGasLicenceNo,
      @NonNull LinearLayout llNotes, @NonNull LinearLayout llReinspectionDate,
      @NonNull SwitchCompat swDeclaration, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvRecName, @NonNull AppCompatTextView tvRecPos,
      @NonNull AppCompatTextView tvReceiverSig,
      @NonNull AppCompatTextView tvReinspectionDate) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etIssuerName = etIssuerName;
    this.etNotes = etNotes;
    this.etOperativeID = etOperativeID;
    this.etReceiverName = etReceiverName;
    this.etReceiverPosition = etReceiverPosition;
    this.ivOperativeSignature = ivOperativeSignature;
    this.ivReceiverSignature = ivReceiverSignature;
    this.llDeclaration = llDeclaration;
    this.llGasLicenceNo = llGasLicenceNo;
    this.llNotes = llNotes;
    this.llReinspectionDate = llReinspectionDate;
    this.swDeclaration = swDeclaration;
    this.tvDate = tvDate;
    this.tvRecName = tvRecName;
    this.tvRecPos = tvRecPos;
    this.tvReceiverSig = tvReceiverSig;
    this.tvReinspectionDate = tvReinspectionDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetSignOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetSignOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so root is the layout's own root; inflating with true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_sign_off, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetSignOffBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      // Typed as Button, so an AppCompatButton or any other Button subclass in the layout is also
      // accepted.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etIssuerName;
      AppCompatEditText etIssuerName = ViewBindings.findChildViewById(rootView, id);
      if (etIssuerName == null) {
        break missingId;
      }

      id = R.id.etNotes;
      AppCompatEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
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

      id = R.id.ivOperativeSignature;
      // Both signature lookups come before the LinearLayout lookups. If a signature button and
      // llNotes are both absent, the error names the signature button.
      ImageButton ivOperativeSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivOperativeSignature == null) {
        break missingId;
      }

      id = R.id.ivReceiverSignature;
      AppCompatImageButton ivReceiverSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverSignature == null) {
        break missingId;
      }

      id = R.id.llDeclaration;
      LinearLayout llDeclaration = ViewBindings.findChildViewById(rootView, id);
      if (llDeclaration == null) {
        break missingId;
      }

      id = R.id.llGasLicenceNo;
      LinearLayout llGasLicenceNo = ViewBindings.findChildViewById(rootView, id);
      if (llGasLicenceNo == null) {
        break missingId;
      }

      id = R.id.llNotes;
      LinearLayout llNotes = ViewBindings.findChildViewById(rootView, id);
      if (llNotes == null) {
        break missingId;
      }

      id = R.id.llReinspectionDate;
      LinearLayout llReinspectionDate = ViewBindings.findChildViewById(rootView, id);
      if (llReinspectionDate == null) {
        break missingId;
      }

      id = R.id.swDeclaration;
      SwitchCompat swDeclaration = ViewBindings.findChildViewById(rootView, id);
      if (swDeclaration == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvRecName;
      AppCompatTextView tvRecName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecName == null) {
        break missingId;
      }

      id = R.id.tvRecPos;
      AppCompatTextView tvRecPos = ViewBindings.findChildViewById(rootView, id);
      if (tvRecPos == null) {
        break missingId;
      }

      id = R.id.tvReceiverSig;
      AppCompatTextView tvReceiverSig = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverSig == null) {
        break missingId;
      }

      id = R.id.tvReinspectionDate;
      AppCompatTextView tvReinspectionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReinspectionDate == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentFormJobsheetSignOffBinding((RelativeLayout) rootView, btnSubmit,
          etIssuerName, etNotes, etOperativeID, etReceiverName, etReceiverPosition,
          ivOperativeSignature, ivReceiverSignature, llDeclaration, llGasLicenceNo, llNotes,
          llReinspectionDate, swDeclaration, tvDate, tvRecName, tvRecPos, tvReceiverSig,
          tvReinspectionDate);
    }
    // Only a break reaches this point, so id holds the lookup that failed. getResourceName turns
    // that int into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
