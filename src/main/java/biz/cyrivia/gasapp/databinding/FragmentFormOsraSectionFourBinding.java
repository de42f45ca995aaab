/*
 * Binds the fragment_form_osra_section_four layout, whose root is a NestedScrollView, to ten typed
 * fields: a button, three text inputs, two RadioGroups and four RadioButtons. inflate builds the
 * view tree and passes it to bind; bind can also take a tree inflated elsewhere. Each radio button
 * and each group is found by its own id and kept in its own field, so every one of them needs an
 * id in the layout. An instance is built only after all ten lookups succeed, so no field of a
 * returned instance is null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormOsraSectionFourBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it typed as NestedScrollView, so callers need no
   * cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etComments;

  @NonNull
  public final AppCompatEditText etTechnicianName;

  @NonNull
  public final AppCompatEditText etTechnicianOFTECRegNo;

  @NonNull
  public final RadioButton rbIndustryStandardNo;

  @NonNull
  public final RadioButton rbIndustryStandardYes;

  @NonNull
  public final RadioButton rbSecondaryContainmentNo;

  @NonNull
  public final RadioButton rbSecondaryContainmentYes;

  @NonNull
  public final RadioGroup rgIndustryStandard;

  @NonNull
  public final RadioGroup rgSecondaryContainment;

  private FragmentFormOsraSectionFourBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etComments,
      @NonNull AppCompatEditText etTechnicianName, @NonNull AppCompatEditText etTechnicianOFTECRegNo,
      @NonNull RadioButton rbIndustryStandardNo, @NonNull RadioButton rbIndustryStandardYes,
      @NonNull RadioButton rbSecondaryContainmentNo,
      @NonNull RadioButton rbSecondaryContainmentYes, @NonNull RadioGroup rgIndustryStandard,
      @NonNull RadioGroup rgSecondaryContainment) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etComments = etComments;
    this.etTechnicianName = etTechnicianName;
    this.etTechnicianOFTECRegNo = etTechnicianOFTECRegNo;
    this.rbIndustryStandardNo = rbIndustryStandardNo;
    this.rbIndustryStandardYes = rbIndustryStandardYes;
    this.rbSecondaryContainmentNo = rbSecondaryContainmentNo;
    this.rbSecondaryContainmentYes = rbSecondaryContainmentYes;
    this.rgIndustryStandard = rgIndustryStandard;
    this.rgSecondaryContainment = rgSecondaryContainment;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOsraSectionFourBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the layout_ attributes on the layout's
    // root element into layout params, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOsraSectionFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attachToRoot is false so that the
    // attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_form_osra_section_four, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must pass
    // a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOsraSectionFourBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a break it names the view that was missing; if
    // rbSecondaryContainmentNo is absent, for example, id holds R.id.rbSecondaryContainmentNo and
    // the two RadioGroup lookups after it never run.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etComments;
      AppCompatEditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.etTechnicianName;
      AppCompatEditText etTechnicianName = ViewBindings.findChildViewById(rootView, id);
      if (etTechnicianName == null) {
        break missingId;
      }

      id = R.id.etTechnicianOFTECRegNo;
      AppCompatEditText etTechnicianOFTECRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etTechnicianOFTECRegNo == null) {
        break missingId;
      }

      id = R.id.rbIndustryStandardNo;
      RadioButton rbIndustryStandardNo = ViewBindings.findChildViewById(rootView, id);
      if (rbIndustryStandardNo == null) {
        break missingId;
      }

      id = R.id.rbIndustryStandardYes;
      RadioButton rbIndustryStandardYes = ViewBindings.findChildViewById(rootView, id);
      if (rbIndustryStandardYes == null) {
        break missingId;
      }

      id = R.id.rbSecondaryContainmentNo;
      RadioButton rbSecondaryContainmentNo = ViewBindings.findChildViewById(rootView, id);
      if (rbSecondaryContainmentNo == null) {
        break missingId;
      }

      id = R.id.rbSecondaryContainmentYes;
      RadioButton rbSecondaryContainmentYes = ViewBindings.findChildViewById(rootView, id);
      if (rbSecondaryContainmentYes == null) {
        break missingId;
      }

      // The groups are looked up after their buttons; the order only decides which id is reported
      // when several views are missing.
      id = R.id.rgIndustryStandard;
      RadioGroup rgIndustryStandard = ViewBindings.findChildViewById(rootView, id);
      if (rgIndustryStandard == null) {
        break missingId;
      }

      id = R.id.rgSecondaryContainment;
      RadioGroup rgSecondaryContainment = ViewBindings.findChildViewById(rootView, id);
      if (rgSecondaryContainment == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast requires the root passed to bind to
      // be a NestedScrollView.
      return new FragmentFormOsraSectionFourBinding((NestedScrollView) rootView, btnNext,
          etComments, etTechnicianName, etTechnicianOFTECRegNo, rbIndustryStandardNo,
          rbIndustryStandardYes, rbSecondaryContainmentNo, rbSecondaryContainmentYes,
          rgIndustryStandard, rgSecondaryContainment);
    }
    // Converts the id of the failed lookup to its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
