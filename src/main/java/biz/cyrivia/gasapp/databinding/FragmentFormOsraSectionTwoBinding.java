/*
 * Wraps the inflated fragment_form_osra_section_two layout and exposes its button, collapsible
 * container, three radio groups with yes and no buttons, and three text views as typed fields. It
 * uses the same id constants as the section-three binding, so this layout must also define each of
 * those fourteen ids. inflate builds the tree and then calls bind, which checks each view in turn
 * and only then constructs the object. The private constructor just stores what bind found, and
 * getRoot returns the scroll view at the top of the tree.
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

public final class FragmentFormOsraSectionTwoBinding implements ViewBinding {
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
   * Reached only through bind, which has already rejected any null view before this runs.
   */
  private FragmentFormOsraSectionTwoBinding(@NonNull NestedScrollView rootView,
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
    // Returns the view passed to bind, never a new one.
    return rootView;
  }

  @NonNull
  public static FragmentFormOsraSectionTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller must add the root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOsraSectionTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root, which bind needs; a
    // true flag would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_form_osra_section_two, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws, so a
    // parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOsraSectionTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the return and fall through to the error,
    // keeping the id of the view that was absent.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        // The views are checked in declaration order, so if btnNext and tvAction2 are both absent,
        // only btnNext is named.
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

      // If every view exists but the root is another type, such as a LinearLayout, this cast
      // throws ClassCastException.
      return new FragmentFormOsraSectionTwoBinding((NestedScrollView) rootView, btnNext,
          llCollapseContent, rbCapacityNo, rbCapacityYes, rbFireBoundaryNo, rbFireBoundaryYes,
          rbFireWallNo, rbFireWallYes, rgCapacity, rgFireBoundary, rgFireWall, tvAction1, tvAction2,
          tvRequiredActionTitle);
    }
    // Resolves the failing id to its full name, for example "biz.cyrivia.gasapp:id/rgFireWall", so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException carries the resolved name of the missing view in its
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
