/*
 * Wraps the inflated fragment_form_osra_section_three layout so callers reach its views through
 * typed final fields instead of repeated id lookups. Either inflate overload builds the view tree
 * and passes it to bind, which finds all fourteen child views by id and hands them with the root
 * to the private constructor. The root must be a NestedScrollView. Every named view must exist, or
 * bind throws before any binding object is created. Once built, the binding only returns the same
 * views and holds no other state.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormOsraSectionThreeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final LinearLayout llCollapseContent;

  @NonNull
  public final RadioButton rbCapacityNo;

  @NonNull
  public final RadioButton rbCapacityYes;

  @NonNull
  public final RadioButton rbFireBoundaryNo;

  @NonNull
  public final RadioButton rbFireBoundaryYes;

  @NonNull
  public final RadioButton rbFireWallNo;

  @NonNull
  public final RadioButton rbFireWallYes;

  @NonNull
  public final RadioGroup rgCapacity;

  @NonNull
  public final RadioGroup rgFireBoundary;

  @NonNull
  public final RadioGroup rgFireWall;

  @NonNull
  public final AppCompatTextView tvAction1;

  @NonNull
  public final AppCompatTextView tvAction2;

  @NonNull
  public final AppCompatTextView tvRequiredActionTitle;

  /**
   * Private, so instances come only from bind, after each argument has been checked as non-null.
   */
  private FragmentFormOsraSectionThreeBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull LinearLayout llCollapseContent,
      @NonNull RadioButton rbCapacityNo, @NonNull RadioButton rbCapacityYes,
      @NonNull RadioButton rbFireBoundaryNo, @NonNull RadioButton rbFireBoundaryYes,
      @NonNull RadioButton rbFireWallNo, @NonNull RadioButton rbFireWallYes,
      @NonNull RadioGroup rgCapacity, @NonNull RadioGroup rgFireBoundary,
      @NonNull RadioGroup rgFireWall, @NonNull AppCompatTextView tvAction1,
      @NonNull AppCompatTextView tvAction2, @NonNull AppCompatTextView tvRequiredActionTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llCollapseContent = llCollapseContent;
    this.rbCapacityNo = rbCapacityNo;
    this.rbCapacityYes = rbCapacityYes;
    this.rbFireBoundaryNo = rbFireBoundaryNo;
    this.rbFireBoundaryYes = rbFireBoundaryYes;
    this.rbFireWallNo = rbFireWallNo;
    this.rbFireWallYes = rbFireWallYes;
    this.rgCapacity = rgCapacity;
    this.rgFireBoundary = rgFireBoundary;
    this.rgFireWall = rgFireWall;
    this.tvAction1 = tvAction1;
    this.tvAction2 = tvAction2;
    this.tvRequiredActionTitle = tvRequiredActionTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOsraSectionThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the new tree has no layout parameters from any
    // container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOsraSectionThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that the inflater returns the layout's own root rather
    // than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_form_osra_section_three, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOsraSectionThreeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the constructor call to the error code below, with id still
    // holding the id that was missing.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        // Lookups run in a fixed order and stop at the first absence, so only the earliest missing
        // view is reported even if several are missing.
        break missingId;
      }

      id = R.id.llCollapseContent;
      LinearLayout llCollapseContent = ViewBindings.findChildViewById(rootView, id);
      if (llCollapseContent == null) {
        break missingId;
      }

      id = R.id.rbCapacityNo;
      RadioButton rbCapacityNo = ViewBindings.findChildViewById(rootView, id);
      if (rbCapacityNo == null) {
        break missingId;
      }

      id = R.id.rbCapacityYes;
      RadioButton rbCapacityYes = ViewBindings.findChildViewById(rootView, id);
      if (rbCapacityYes == null) {
        break missingId;
      }

      id = R.id.rbFireBoundaryNo;
      RadioButton rbFireBoundaryNo = ViewBindings.findChildViewById(rootView, id);
      if (rbFireBoundaryNo == null) {
        break missingId;
      }

      id = R.id.rbFireBoundaryYes;
      RadioButton rbFireBoundaryYes = ViewBindings.findChildViewById(rootView, id);
      if (rbFireBoundaryYes == null) {
        break missingId;
      }

      id = R.id.rbFireWallNo;
      RadioButton rbFireWallNo = ViewBindings.findChildViewById(rootView, id);
      if (rbFireWallNo == null) {
        break missingId;
      }

      id = R.id.rbFireWallYes;
      RadioButton rbFireWallYes = ViewBindings.findChildViewById(rootView, id);
      if (rbFireWallYes == null) {
        break missingId;
      }

      id = R.id.rgCapacity;
      RadioGroup rgCapacity = ViewBindings.findChildViewById(rootView, id);
      if (rgCapacity == null) {
        break missingId;
      }

      id = R.id.rgFireBoundary;
      RadioGroup rgFireBoundary = ViewBindings.findChildViewById(rootView, id);
      if (rgFireBoundary == null) {
        break missingId;
      }

      id = R.id.rgFireWall;
      RadioGroup rgFireWall = ViewBindings.findChildViewById(rootView, id);
      if (rgFireWall == null) {
        break missingId;
      }

      id = R.id.tvAction1;
      AppCompatTextView tvAction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction1 == null) {
        break missingId;
      }

      id = R.id.tvAction2;
      AppCompatTextView tvAction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAction2 == null) {
        break missingId;
      }

      id = R.id.tvRequiredActionTitle;
      AppCompatTextView tvRequiredActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredActionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed view is not a
      // NestedScrollView, even when every child was found.
      return new FragmentFormOsraSectionThreeBinding((NestedScrollView) rootView, btnNext,
          llCollapseContent, rbCapacityNo, rbCapacityYes, rbFireBoundaryNo, rbFireBoundaryYes,
          rbFireWallNo, rbFireWallYes, rgCapacity, rgFireBoundary, rgFireWall, tvAction1, tvAction2,
          tvRequiredActionTitle);
    }
    // Gives the full resource name, for example "biz.cyrivia.gasapp:id/btnNext" when the button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a checked exception, so callers
    // need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
