/*
 * Binds the fragment_form_lilgsr_final_checks layout and exposes two pressure entry fields, a
 * spinner, four switches, two text views, a next button, a coordinator and four numbered image
 * slots, each made of a FrameLayout and an AppCompatImageView. The inflate overloads inflate the
 * layout and call bind. bind finds all nineteen child views in a fixed order and only then builds
 * the instance, so every public field is non-null once an object exists. A missing view stops the
 * search at once and raises an exception naming that view's resource.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormLilgsrFinalChecksBinding implements ViewBinding {
  /**
   * Root view of the layout; its type is fixed to LinearLayout by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etRegLockupPressure;

  @NonNull
  public final AppCompatEditText etRegOperatingPressure;

  /**
   * flImage1 to flImage4 and ivImage1 to ivImage4 are looked up independently, and bind requires
   * all eight, so the layout must declare every one of these IDs even if fewer images are shown.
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
   * A platform android.widget.Spinner rather than an AppCompat widget, unlike the other inputs
   * here.
   */
  @NonNull
  public final Spinner spnSatisfactoryGasTightness;

  @NonNull
  public final SwitchCompat swCOAlarmPresent;

  @NonNull
  public final SwitchCompat swEcvAccessible;

  @NonNull
  public final SwitchCompat swPipeworkInspection;

  @NonNull
  public final SwitchCompat swSatisfactoryHoses;

  /**
   * Bound from the ID tv_mbar, not tvMbar: the field is the camel-case form of the underscored ID,
   * so searches in the layout must use tv_mbar, and tvMbar2 likewise comes from tv_mbar2.
   */
  @NonNull
  public final AppCompatTextView tvMbar;

  @NonNull
  public final AppCompatTextView tvMbar2;

  /**
   * Takes the nineteen views in the order bind finds them; bind is the only caller.
   */
  private FragmentFormLilgsrFinalChecksBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etRegLockupPressure,
      @NonNull AppCompatEditText etRegOperatingPressure, @NonNull FrameLayout flImage1,
      @NonNull FrameLayout flImage2, @NonNull FrameLayout flImage3, @NonNull FrameLayout flImage4,
      @NonNull AppCompatImageView ivImage1, @NonNull AppCompatImageView ivImage2,
      @NonNull AppCompatImageView ivImage3, @NonNull AppCompatImageView ivImage4,
      @NonNull Spinner spnSatisfactoryGasTightness, @NonNull SwitchCompat swCOAlarmPresent,
      @NonNull SwitchCompat swEcvAccessible, @NonNull SwitchCompat swPipeworkInspection,
      @NonNull SwitchCompat swSatisfactoryHoses, @NonNull AppCompatTextView tvMbar,
      @NonNull AppCompatTextView tvMbar2) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clCoordinator = clCoordinator;
    this.etRegLockupPressure = etRegLockupPressure;
    this.etRegOperatingPressure = etRegOperatingPressure;
    this.flImage1 = flImage1;
    this.flImage2 = flImage2;
    this.flImage3 = flImage3;
    this.flImage4 = flImage4;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImage4 = ivImage4;
    this.spnSatisfactoryGasTightness = spnSatisfactoryGasTightness;
    this.swCOAlarmPresent = swCOAlarmPresent;
    this.swEcvAccessible = swEcvAccessible;
    this.swPipeworkInspection = swPipeworkInspection;
    this.swSatisfactoryHoses = swSatisfactoryHoses;
    this.tvMbar = tvMbar;
    this.tvMbar2 = tvMbar2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLilgsrFinalChecksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormLilgsrFinalChecksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // parameters and bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_form_lilgsr_final_checks, parent, false);
    // A true flag with a null parent fails here on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLilgsrFinalChecksBinding bind(@NonNull View rootView) {
    // Records the ID being tried so the error path can report which lookup failed.
    int id;
    // The lookups run in field order and the first null breaks out; a layout missing both flImage3
    // and ivImage2 reports flImage3, because all the frame layouts are checked before any image
    // view.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etRegLockupPressure;
      AppCompatEditText etRegLockupPressure = ViewBindings.findChildViewById(rootView, id);
      if (etRegLockupPressure == null) {
        break missingId;
      }

      id = R.id.etRegOperatingPressure;
      AppCompatEditText etRegOperatingPressure = ViewBindings.findChildViewById(rootView, id);
      if (etRegOperatingPressure == null) {
        break missingId;
      }

      id = R.id.flImage1;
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

      id = R.id.spnSatisfactoryGasTightness;
      Spinner spnSatisfactoryGasTightness = ViewBindings.findChildViewById(rootView, id);
      if (spnSatisfactoryGasTightness == null) {
        break missingId;
      }

      id = R.id.swCOAlarmPresent;
      SwitchCompat swCOAlarmPresent = ViewBindings.findChildViewById(rootView, id);
      if (swCOAlarmPresent == null) {
        break missingId;
      }

      id = R.id.swEcvAccessible;
      SwitchCompat swEcvAccessible = ViewBindings.findChildViewById(rootView, id);
      if (swEcvAccessible == null) {
        break missingId;
      }

      id = R.id.swPipeworkInspection;
      SwitchCompat swPipeworkInspection = ViewBindings.findChildViewById(rootView, id);
      if (swPipeworkInspection == null) {
        break missingId;
      }

      id = R.id.swSatisfactoryHoses;
      SwitchCompat swSatisfactoryHoses = ViewBindings.findChildViewById(rootView, id);
      if (swSatisfactoryHoses == null) {
        break missingId;
      }

      id = R.id.tv_mbar;
      AppCompatTextView tvMbar = ViewBindings.findChildViewById(rootView, id);
      if (tvMbar == null) {
        break missingId;
      }

      id = R.id.tv_mbar2;
      AppCompatTextView tvMbar2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMbar2 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new FragmentFormLilgsrFinalChecksBinding((LinearLayout) rootView, btnNext,
          clCoordinator, etRegLockupPressure, etRegOperatingPressure, flImage1, flImage2, flImage3,
          flImage4, ivImage1, ivImage2, ivImage3, ivImage4, spnSatisfactoryGasTightness,
          swCOAlarmPresent, swEcvAccessible, swPipeworkInspection, swSatisfactoryHoses, tvMbar,
          tvMbar2);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the message of
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
