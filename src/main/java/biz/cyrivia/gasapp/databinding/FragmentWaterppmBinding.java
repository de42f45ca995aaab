/*
 * Binds the fragment_waterppm layout, rooted in a ConstraintLayout, to twelve typed child views:
 * two buttons, a text input, two image views, three LinearLayout containers, a Toolbar and three
 * text views. inflate creates the tree and hands its root to bind. bind checks each ID in turn and
 * either returns an object whose final fields hold every view or throws naming the first ID not
 * found. The fields are public and never reassigned, so code using the binding reads and updates
 * the views directly.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentWaterppmBinding implements ViewBinding {
  /**
   * Returned by getRoot() as ConstraintLayout; it is the same object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLookupPostcode;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etPostcode;

  @NonNull
  public final AppCompatImageView ivResultImage;

  @NonNull
  public final AppCompatImageView ivSponsorImage;

  @NonNull
  public final LinearLayout llNoPostcodeLayout;

  @NonNull
  public final LinearLayout llResultLayout;

  @NonNull
  public final LinearLayout llSponsorLayout;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvResultPPM;

  @NonNull
  public final AppCompatTextView tvResultTitle;

  @NonNull
  public final AppCompatTextView tvSponsor;

  /**
   * Private so an instance exists only after bind has found every view; the arguments follow the
   * same order as the lookups.
   */
  private FragmentWaterppmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLookupPostcode, @NonNull AppCompatButton btnSubmit,
      @NonNull AppCompatEditText etPostcode, @NonNull AppCompatImageView ivResultImage,
      @NonNull AppCompatImageView ivSponsorImage, @NonNull LinearLayout llNoPostcodeLayout,
      @NonNull LinearLayout llResultLayout, @NonNull LinearLayout llSponsorLayout,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvResultPPM,
      @NonNull AppCompatTextView tvResultTitle, @NonNull AppCompatTextView tvSponsor) {
    this.rootView = rootView;
    this.btnLookupPostcode = btnLookupPostcode;
    this.btnSubmit = btnSubmit;
    this.etPostcode = etPostcode;
    this.ivResultImage = ivResultImage;
    this.ivSponsorImage = ivSponsorImage;
    this.llNoPostcodeLayout = llNoPostcodeLayout;
    this.llResultLayout = llResultLayout;
    this.llSponsorLayout = llSponsorLayout;
    this.tbToolbar = tbToolbar;
    this.tvResultPPM = tvResultPPM;
    this.tvResultTitle = tvResultTitle;
    this.tvSponsor = tvSponsor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaterppmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is left detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaterppmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent, letting bind
    // receive the layout's own root; parent, when given, only supplies layout params. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_waterppm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaterppmBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it at the failing ID and skips the rest. For
    // example, if etPostcode is absent, the two buttons have already been found, id equals
    // R.id.etPostcode, and the image views are never searched.
    missingId: {
      id = R.id.btnLookupPostcode;
      // findChildViewById returns null when no descendant of the root has the ID; the target type
      // comes from the assignment, so a view of a different class with this ID fails with
      // ClassCastException rather than a null.
      AppCompatButton btnLookupPostcode = ViewBindings.findChildViewById(rootView, id);
      if (btnLookupPostcode == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      AppCompatEditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.ivResultImage;
      AppCompatImageView ivResultImage = ViewBindings.findChildViewById(rootView, id);
      if (ivResultImage == null) {
        break missingId;
      }

      id = R.id.ivSponsorImage;
      AppCompatImageView ivSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSponsorImage == null) {
        break missingId;
      }

      id = R.id.llNoPostcodeLayout;
      LinearLayout llNoPostcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llNoPostcodeLayout == null) {
        break missingId;
      }

      id = R.id.llResultLayout;
      LinearLayout llResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (llResultLayout == null) {
        break missingId;
      }

      id = R.id.llSponsorLayout;
      LinearLayout llSponsorLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSponsorLayout == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvResultPPM;
      AppCompatTextView tvResultPPM = ViewBindings.findChildViewById(rootView, id);
      if (tvResultPPM == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      AppCompatTextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvSponsor;
      AppCompatTextView tvSponsor = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsor == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires the layout's root element
      // to be a ConstraintLayout.
      return new FragmentWaterppmBinding((ConstraintLayout) rootView, btnLookupPostcode, btnSubmit,
          etPostcode, ivResultImage, ivSponsorImage, llNoPostcodeLayout, llResultLayout,
          llSponsorLayout, tbToolbar, tvResultPPM, tvResultTitle, tvSponsor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
