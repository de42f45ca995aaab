/*
 * Binds the layout inflated from fragment_form_jobsheet_notes_extras, whose root is a
 * RelativeLayout, to typed fields: one button, four edit texts, four FrameLayouts and four
 * AppCompatImageViews numbered 1 to 4. Each inflate overload inflates without attaching, adds the
 * root to the parent only when asked, then hands it to bind. bind checks the thirteen children one
 * at a time in field order and stops at the first absent one, throwing a NullPointerException that
 * names it. Only a complete set of views reaches the private constructor, so no field of a built
 * object is null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormJobsheetNotesExtrasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppCompatEditText etMaterials;

  @NonNull
  public final AppCompatEditText etNotes;

  @NonNull
  public final AppCompatEditText etSparesRequired;

  @NonNull
  public final AppCompatEditText etSparesUsed;

  /**
   * flImage1 to flImage4 and ivImage1 to ivImage4 use the same 1 to 4 numbering, but nothing in
   * this class links a frame to an image; any pairing is up to callers.
   */
  @NonNull
  public final FrameLayout flImage1;

  @NonNull
  public final FrameLayout flImage2;

  @NonNull
  public final FrameLayout flImage3;

  @NonNull
  public final FrameLayout flImage4;

  @NonNull
  public final AppCompatImageView ivImage1;

  @NonNull
  public final AppCompatImageView ivImage2;

  @NonNull
  public final AppCompatImageView ivImage3;

  @NonNull
  public final AppCompatImageView ivImage4;

  /**
   * Takes fourteen arguments in a fixed order, root first, and bind passes them by position.
   * Adding a view therefore means changing this parameter list and the call in bind together.
   */
  private FragmentFormJobsheetNotesExtrasBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNext, @NonNull AppCompatEditText etMaterials,
      @NonNull AppCompatEditText etNotes, @NonNull AppCompatEditText etSparesRequired,
      @NonNull AppCompatEditText etSparesUsed, @NonNull FrameLayout flImage1,
      @NonNull FrameLayout flImage2, @NonNull FrameLayout flImage3, @NonNull FrameLayout flImage4,
      @NonNull AppCompatImageView ivImage1, @NonNull AppCompatImageView ivImage2,
      @NonNull AppCompatImageView ivImage3, @NonNull AppCompatImageView ivImage4) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etMaterials = etMaterials;
    this.etNotes = etNotes;
    this.etSparesRequired = etSparesRequired;
    this.etSparesUsed = etSparesUsed;
    this.flImage1 = flImage1;
    this.flImage2 = flImage2;
    this.flImage3 = flImage3;
    this.flImage4 = flImage4;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImage4 = ivImage4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetNotesExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetNotesExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach fixed at false keeps root as the layout's own root rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_notes_extras, parent, false);
    // Asking to attach while passing a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetNotesExtrasBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etMaterials;
      AppCompatEditText etMaterials = ViewBindings.findChildViewById(rootView, id);
      if (etMaterials == null) {
        break missingId;
      }

      id = R.id.etNotes;
      AppCompatEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etSparesRequired;
      AppCompatEditText etSparesRequired = ViewBindings.findChildViewById(rootView, id);
      if (etSparesRequired == null) {
        break missingId;
      }

      id = R.id.etSparesUsed;
      AppCompatEditText etSparesUsed = ViewBindings.findChildViewById(rootView, id);
      if (etSparesUsed == null) {
        break missingId;
      }

      id = R.id.flImage1;
      // The frame lookups all run before any image lookup. So if flImage2 and ivImage1 are both
      // absent, the error names flImage2.
      FrameLayout flImage1 = ViewBindings.findChildViewById(rootView, id);
      if (flImage1 == null) {
        break missingId;
      }

      id = R.id.flImage2;
      FrameLayout flImage2 = ViewBindings.findChildViewById(rootView, id);
      if (flImage2 == null) {
        break missingId;
      }

      id = R.id.flImage3;
      FrameLayout flImage3 = ViewBindings.findChildViewById(rootView, id);
      if (flImage3 == null) {
        break missingId;
      }

      id = R.id.flImage4;
      FrameLayout flImage4 = ViewBindings.findChildViewById(rootView, id);
      if (flImage4 == null) {
        break missingId;
      }

      id = R.id.ivImage1;
      // The generic result is cast to AppCompatImageView on assignment. A view of an unrelated
      // class under this id throws ClassCastException rather than breaking out.
      AppCompatImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.ivImage2;
      AppCompatImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.ivImage3;
      AppCompatImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      id = R.id.ivImage4;
      AppCompatImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage4 == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a RelativeLayout.
      return new FragmentFormJobsheetNotesExtrasBinding((RelativeLayout) rootView, btnNext,
          etMaterials, etNotes, etSparesRequired, etSparesUsed, flImage1, flImage2, flImage3,
          flImage4, ivImage1, ivImage2, ivImage3, ivImage4);
    }
    // id still holds the failed lookup, and getResourceName turns it into a name so the message
    // points at a specific view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
