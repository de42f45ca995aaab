/*
 * Binds the fragment_form_osra_section_one layout, rooted at a NestedScrollView, to thirteen typed
 * fields: a button, ten text inputs, an image view and a text view. A caller gets an instance from
 * either inflate overload, which inflates the layout and calls bind, or from bind directly on a
 * tree it already holds. bind searches for each view by id in field order and stops at the first
 * one that is missing. An instance is constructed only when all thirteen are found, so no field of
 * a returned instance is null.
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

public final class FragmentFormOsraSectionOneBinding implements ViewBinding {
  /**
   * Top-level view handed to bind, kept so getRoot can return it with its NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etCompanyName;

  @NonNull
  public final AppCompatEditText etOFTECRegNo;

  @NonNull
  public final AppCompatEditText etOwner;

  @NonNull
  public final AppCompatEditText etSiteAddress1;

  @NonNull
  public final AppCompatEditText etSiteAddress2;

  @NonNull
  public final AppCompatEditText etSiteAddress3;

  @NonNull
  public final AppCompatEditText etSiteAddressCounty;

  @NonNull
  public final AppCompatEditText etSiteAddressPostcode;

  @NonNull
  public final AppCompatEditText etSiteAddressTown;

  @NonNull
  public final AppCompatEditText etTelephone;

  /**
   * The generic lookup result is assigned without an explicit cast, so if the view with this id is
   * not an AppCompatImageView, bind fails with a ClassCastException at that assignment rather than
   * returning null.
   */
  @NonNull
  public final AppCompatImageView ivOwnerSignature;

  @NonNull
  public final AppCompatTextView tvAssessmentDate;

  private FragmentFormOsraSectionOneBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etCompanyName,
      @NonNull AppCompatEditText etOFTECRegNo, @NonNull AppCompatEditText etOwner,
      @NonNull AppCompatEditText etSiteAddress1, @NonNull AppCompatEditText etSiteAddress2,
      @NonNull AppCompatEditText etSiteAddress3, @NonNull AppCompatEditText etSiteAddressCounty,
      @NonNull AppCompatEditText etSiteAddressPostcode, @NonNull AppCompatEditText etSiteAddressTown,
      @NonNull AppCompatEditText etTelephone, @NonNull AppCompatImageView ivOwnerSignature,
      @NonNull AppCompatTextView tvAssessmentDate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etCompanyName = etCompanyName;
    this.etOFTECRegNo = etOFTECRegNo;
    this.etOwner = etOwner;
    this.etSiteAddress1 = etSiteAddress1;
    this.etSiteAddress2 = etSiteAddress2;
    this.etSiteAddress3 = etSiteAddress3;
    this.etSiteAddressCounty = etSiteAddressCounty;
    this.etSiteAddressPostcode = etSiteAddressPostcode;
    this.etSiteAddressTown = etSiteAddressTown;
    this.etTelephone = etTelephone;
    this.ivOwnerSignature = ivOwnerSignature;
    this.tvAssessmentDate = tvAssessmentDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOsraSectionOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOsraSectionOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root element's layout_ attributes become
    // params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_form_osra_section_one, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOsraSectionOneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block turns every failed lookup into a single exit point; since id is assigned
    // before each search, it still names the missing view when control leaves the block.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      AppCompatEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etOFTECRegNo;
      AppCompatEditText etOFTECRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etOFTECRegNo == null) {
        break missingId;
      }

      id = R.id.etOwner;
      AppCompatEditText etOwner = ViewBindings.findChildViewById(rootView, id);
      if (etOwner == null) {
        break missingId;
      }

      id = R.id.etSiteAddress1;
      AppCompatEditText etSiteAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddress1 == null) {
        break missingId;
      }

      id = R.id.etSiteAddress2;
      AppCompatEditText etSiteAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddress2 == null) {
        break missingId;
      }

      id = R.id.etSiteAddress3;
      AppCompatEditText etSiteAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddress3 == null) {
        break missingId;
      }

      id = R.id.etSiteAddressCounty;
      AppCompatEditText etSiteAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddressCounty == null) {
        break missingId;
      }

      id = R.id.etSiteAddressPostcode;
      AppCompatEditText etSiteAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddressPostcode == null) {
        break missingId;
      }

      id = R.id.etSiteAddressTown;
      AppCompatEditText etSiteAddressTown = ViewBindings.findChildViewById(rootView, id);
      if (etSiteAddressTown == null) {
        break missingId;
      }

      id = R.id.etTelephone;
      AppCompatEditText etTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etTelephone == null) {
        break missingId;
      }

      // The image and date views come last, so they are searched only after all ten text inputs
      // have been found.
      id = R.id.ivOwnerSignature;
      AppCompatImageView ivOwnerSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerSignature == null) {
        break missingId;
      }

      id = R.id.tvAssessmentDate;
      AppCompatTextView tvAssessmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentDate == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast requires rootView to be a
      // NestedScrollView.
      return new FragmentFormOsraSectionOneBinding((NestedScrollView) rootView, btnNext,
          etCompanyName, etOFTECRegNo, etOwner, etSiteAddress1, etSiteAddress2, etSiteAddress3,
          etSiteAddressCounty, etSiteAddressPostcode, etSiteAddressTown, etTelephone,
          ivOwnerSignature, tvAssessmentDate);
    }
    // Builds the exception message from the resource name of the id left by the failed lookup, for
    // example the entry name of tvAssessmentDate when that view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
