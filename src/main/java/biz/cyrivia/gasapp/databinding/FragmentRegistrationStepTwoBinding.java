/*
 * Gives typed access to the fragment_registration_step_two hierarchy: a LinearLayout root with
 * buttons, four checkboxes, three text inputs, two SquareImageView fields, a toolbar and tvTerms.
 * inflate creates the views and passes the root to bind. bind resolves all fourteen children in
 * declaration order and constructs the binding only once every lookup has returned a view. When a
 * lookup fails, it throws naming that id, so each field of a returned binding points at a real
 * view under the same root.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

@SuppressWarnings("all")
public final class FragmentRegistrationStepTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnIdCard;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnProfilePic;

  @NonNull
  public final AppCompatCheckBox chkBusiness;

  @NonNull
  public final AppCompatCheckBox chkExempt;

  @NonNull
  public final AppCompatCheckBox chkMarketing;

  @NonNull
  public final AppCompatCheckBox chkTerms;

  @NonNull
  public final AppCompatEditText etCardNo;

  /**
   * Typed as plain EditText, unlike etCardNo's AppCompatEditText, so only EditText methods are
   * reachable through this field and etGivenName.
   */
  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final EditText etGivenName;

  @NonNull
  public final SquareImageView sivIdCard;

  @NonNull
  public final SquareImageView sivProfilePic;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Typed AppCompatButton despite its tv prefix. The view under the tvTerms id must be an
   * AppCompatButton, and code using this field gets a button.
   */
  @NonNull
  public final AppCompatButton tvTerms;

  /**
   * The fourteen parameters repeat types heavily (four AppCompatButtons and four
   * AppCompatCheckBoxes), so only matching bind's argument order to this list keeps each view in
   * its own field; a swap would still compile.
   */
  private FragmentRegistrationStepTwoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnIdCard, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnProfilePic, @NonNull AppCompatCheckBox chkBusiness,
      @NonNull AppCompatCheckBox chkExempt, @NonNull AppCompatCheckBox chkMarketing,
      @NonNull AppCompatCheckBox chkTerms, @NonNull AppCompatEditText etCardNo,
      @NonNull EditText etFamilyName, @NonNull EditText etGivenName,
      @NonNull SquareImageView sivIdCard, @NonNull SquareImageView sivProfilePic,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatButton tvTerms) {
    this.rootView = rootView;
    this.btnIdCard = btnIdCard;
    this.btnNext = btnNext;
    this.btnProfilePic = btnProfilePic;
    this.chkBusiness = chkBusiness;
    this.chkExempt = chkExempt;
    this.chkMarketing = chkMarketing;
    this.chkTerms = chkTerms;
    this.etCardNo = etCardNo;
    this.etFamilyName = etFamilyName;
    this.etGivenName = etGivenName;
    this.sivIdCard = sivIdCard;
    this.sivProfilePic = sivProfilePic;
    this.tbToolbar = tbToolbar;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the layout root itself, which bind requires;
    // attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationStepTwoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // btnIdCard is the first of fourteen lookups, so it is the one reported whenever it is
      // missing, regardless of which later views are also absent.
      id = R.id.btnIdCard;
      AppCompatButton btnIdCard = ViewBindings.findChildViewById(rootView, id);
      if (btnIdCard == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnProfilePic;
      AppCompatButton btnProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (btnProfilePic == null) {
        break missingId;
      }

      // The four checkbox lookups run in the order business, exempt, marketing, terms; each result
      // is cast to AppCompatCheckBox on assignment, so a view of another type under one of these
      // ids throws ClassCastException.
      id = R.id.chkBusiness;
      AppCompatCheckBox chkBusiness = ViewBindings.findChildViewById(rootView, id);
      if (chkBusiness == null) {
        break missingId;
      }

      id = R.id.chkExempt;
      AppCompatCheckBox chkExempt = ViewBindings.findChildViewById(rootView, id);
      if (chkExempt == null) {
        break missingId;
      }

      id = R.id.chkMarketing;
      AppCompatCheckBox chkMarketing = ViewBindings.findChildViewById(rootView, id);
      if (chkMarketing == null) {
        break missingId;
      }

      id = R.id.chkTerms;
      AppCompatCheckBox chkTerms = ViewBindings.findChildViewById(rootView, id);
      if (chkTerms == null) {
        break missingId;
      }

      id = R.id.etCardNo;
      AppCompatEditText etCardNo = ViewBindings.findChildViewById(rootView, id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.etFamilyName;
      EditText etFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyName == null) {
        break missingId;
      }

      id = R.id.etGivenName;
      EditText etGivenName = ViewBindings.findChildViewById(rootView, id);
      if (etGivenName == null) {
        break missingId;
      }

      // sivIdCard and sivProfilePic must be SquareImageView instances or subclasses; a plain
      // ImageView under either id throws ClassCastException at assignment instead of breaking to
      // the missing-id message.
      id = R.id.sivIdCard;
      SquareImageView sivIdCard = ViewBindings.findChildViewById(rootView, id);
      if (sivIdCard == null) {
        break missingId;
      }

      id = R.id.sivProfilePic;
      SquareImageView sivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (sivProfilePic == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // This is the last lookup; reaching it means the thirteen earlier views were found, so a
      // missing tvTerms is reported only when everything before it exists.
      id = R.id.tvTerms;
      AppCompatButton tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Each of the fourteen lookups succeeded. The cast assumes a LinearLayout root and throws
      // ClassCastException for any other root type.
      return new FragmentRegistrationStepTwoBinding((LinearLayout) rootView, btnIdCard, btnNext,
          btnProfilePic, chkBusiness, chkExempt, chkMarketing, chkTerms, etCardNo, etFamilyName,
          etGivenName, sivIdCard, sivProfilePic, tbToolbar, tvTerms);
    }
    // id holds the value from the failed lookup; for example, if only sivProfilePic is absent, the
    // message ends in id/sivProfilePic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
