/*
 * Builds a typed handle over the inflated R.layout.fragment_catering_inspection_a_gas_installation
 * layout. The layout has a NestedScrollView root holding twelve SwitchCompat toggles, fourteen of
 * the app's own TextView widgets and two plain View dividers. Both inflate overloads end in bind,
 * and a caller can also pass an already inflated root straight to bind. bind looks up every child
 * by id in a fixed order and builds the object only when all twenty-eight are found. If one is
 * missing, it throws and names the first missing id. Once built, the instance only hands out the
 * same view references and holds no other state.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * Holds the root and one final reference per required child. None of them can be null, because the
 * constructor is private and bind calls it only after every lookup has succeeded.
 */
public final class FragmentCateringInspectionAGasInstallationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its concrete type is fixed by the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The twelve switch fields and the text and divider fields below are public final, so callers
   * read and change widget state directly on these references rather than through accessor
   * methods.
   */
  @NonNull
  public final SwitchCompat swAutoElectric;

  @NonNull
  public final SwitchCompat swAutoElectricFlameSafeguards;

  @NonNull
  public final SwitchCompat swAutoElectricPressureProving;

  @NonNull
  public final SwitchCompat swCorrosionPipework;

  @NonNull
  public final SwitchCompat swIsolation;

  @NonNull
  public final SwitchCompat swIsolationAccessible;

  @NonNull
  public final SwitchCompat swIsolationSatisfactory;

  @NonNull
  public final SwitchCompat swIsolationSecured;

  @NonNull
  public final SwitchCompat swIsolationSuitable;

  @NonNull
  public final SwitchCompat swNoticePresent;

  @NonNull
  public final SwitchCompat swSystemManuallyReset;

  @NonNull
  public final SwitchCompat swSystemManuallyResetNotice;

  /**
   * These are biz.cyrivia.gasapp.widget.TextView, not android.widget.TextView. If the layout
   * declared a different class under one of these ids, the assignment in bind would fail with a
   * ClassCastException.
   */
  @NonNull
  public final TextView tvAutoElectric;

  @NonNull
  public final TextView tvAutoElectricFlameSafeguards;

  @NonNull
  public final TextView tvAutoElectricPressureProving;

  @NonNull
  public final TextView tvCorrosionDetails;

  @NonNull
  public final TextView tvCorrosionPipework;

  @NonNull
  public final TextView tvIsolation;

  @NonNull
  public final TextView tvIsolationAccessible;

  @NonNull
  public final TextView tvIsolationSatisfactory;

  @NonNull
  public final TextView tvIsolationSecured;

  @NonNull
  public final TextView tvIsolationSuitable;

  @NonNull
  public final TextView tvNoticePresent;

  @NonNull
  public final TextView tvSystemManuallyReset;

  @NonNull
  public final TextView tvSystemManuallyResetNotice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so bind accepts any view class found under these ids without a cast
   * failure.
   */
  @NonNull
  public final View vAutoElectricDivider;

  @NonNull
  public final View vIsolationDivider;

  /**
   * Only reached from bind after every lookup returned non-null. The argument order must match the
   * call in bind exactly: many parameters share a type, so a swapped pair would still compile but
   * wire the wrong widget to a field.
   */
  private FragmentCateringInspectionAGasInstallationBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchCompat swAutoElectric, @NonNull SwitchCompat swAutoElectricFlameSafeguards,
      @NonNull SwitchCompat swAutoElectricPressureProving,
      @NonNull SwitchCompat swCorrosionPipework, @NonNull SwitchCompat swIsolation,
      @NonNull SwitchCompat swIsolationAccessible, @NonNull SwitchCompat swIsolationSatisfactory,
      @NonNull SwitchCompat swIsolationSecured, @NonNull SwitchCompat swIsolationSuitable,
      @NonNull SwitchCompat swNoticePresent, @NonNull SwitchCompat swSystemManuallyReset,
      @NonNull SwitchCompat swSystemManuallyResetNotice, @NonNull TextView tvAutoElectric,
      @NonNull TextView tvAutoElectricFlameSafeguards,
      @NonNull TextView tvAutoElectricPressureProving, @NonNull TextView tvCorrosionDetails,
      @NonNull TextView tvCorrosionPipework, @NonNull TextView tvIsolation,
      @NonNull TextView tvIsolationAccessible, @NonNull TextView tvIsolationSatisfactory,
      @NonNull TextView tvIsolationSecured, @NonNull TextView tvIsolationSuitable,
      @NonNull TextView tvNoticePresent, @NonNull TextView tvSystemManuallyReset,
      @NonNull TextView tvSystemManuallyResetNotice, @NonNull TextView tvTitle,
      @NonNull View vAutoElectricDivider, @NonNull View vIsolationDivider) {
    this.rootView = rootView;
    this.swAutoElectric = swAutoElectric;
    this.swAutoElectricFlameSafeguards = swAutoElectricFlameSafeguards;
    this.swAutoElectricPressureProving = swAutoElectricPressureProving;
    this.swCorrosionPipework = swCorrosionPipework;
    this.swIsolation = swIsolation;
    this.swIsolationAccessible = swIsolationAccessible;
    this.swIsolationSatisfactory = swIsolationSatisfactory;
    this.swIsolationSecured = swIsolationSecured;
    this.swIsolationSuitable = swIsolationSuitable;
    this.swNoticePresent = swNoticePresent;
    this.swSystemManuallyReset = swSystemManuallyReset;
    this.swSystemManuallyResetNotice = swSystemManuallyResetNotice;
    this.tvAutoElectric = tvAutoElectric;
    this.tvAutoElectricFlameSafeguards = tvAutoElectricFlameSafeguards;
    this.tvAutoElectricPressureProving = tvAutoElectricPressureProving;
    this.tvCorrosionDetails = tvCorrosionDetails;
    this.tvCorrosionPipework = tvCorrosionPipework;
    this.tvIsolation = tvIsolation;
    this.tvIsolationAccessible = tvIsolationAccessible;
    this.tvIsolationSatisfactory = tvIsolationSatisfactory;
    this.tvIsolationSecured = tvIsolationSecured;
    this.tvIsolationSuitable = tvIsolationSuitable;
    this.tvNoticePresent = tvNoticePresent;
    this.tvSystemManuallyReset = tvSystemManuallyReset;
    this.tvSystemManuallyResetNotice = tvSystemManuallyResetNotice;
    this.tvTitle = tvTitle;
    this.vAutoElectricDivider = vAutoElectricDivider;
    this.vIsolationDivider = vIsolationDivider;
  }

  /**
   * Returns the same NestedScrollView instance that was passed to bind, already typed so callers
   * need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes from XML cannot become layout
   * params, and the view is left detached for the caller to add.
   */
  @NonNull
  public static FragmentCateringInspectionAGasInstallationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static FragmentCateringInspectionAGasInstallationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so parent only supplies layout params for the root.
    // Attaching is done by hand below so that bind receives the layout's own root; LayoutInflater
    // returns the parent instead when it attaches itself.
    View root = inflater.inflate(R.layout.fragment_catering_inspection_a_gas_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if it throws, the inflated view has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a NestedScrollView or the final cast
   * throws ClassCastException. Every id below must be found by ViewBindings.findChildViewById,
   * which searches under the root's children and never matches the root itself.
   */
  @NonNull
  public static FragmentCateringInspectionAGasInstallationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is assigned before each lookup, so after a break it still names the view that failed. The
    // first null stops the whole bind, and later ids are never looked up.
    missingId: {
      // Lookups run in field order: the twelve switches, then the fourteen text views, then the
      // two dividers.
      id = R.id.swAutoElectric;
      SwitchCompat swAutoElectric = ViewBindings.findChildViewById(rootView, id);
      if (swAutoElectric == null) {
        break missingId;
      }

      id = R.id.swAutoElectricFlameSafeguards;
      SwitchCompat swAutoElectricFlameSafeguards = ViewBindings.findChildViewById(rootView, id);
      if (swAutoElectricFlameSafeguards == null) {
        break missingId;
      }

      id = R.id.swAutoElectricPressureProving;
      SwitchCompat swAutoElectricPressureProving = ViewBindings.findChildViewById(rootView, id);
      if (swAutoElectricPressureProving == null) {
        break missingId;
      }

      id = R.id.swCorrosionPipework;
      SwitchCompat swCorrosionPipework = ViewBindings.findChildViewById(rootView, id);
      if (swCorrosionPipework == null) {
        break missingId;
      }

      // Example: if the layout lacked swIsolation, the first four lookups succeed and id is left
      // as R.id.swIsolation. The break then skips the remaining twenty-three lookups and the
      // constructor, and the exception names that id.
      id = R.id.swIsolation;
      SwitchCompat swIsolation = ViewBindings.findChildViewById(rootView, id);
      if (swIsolation == null) {
        break missingId;
      }

      id = R.id.swIsolationAccessible;
      SwitchCompat swIsolationAccessible = ViewBindings.findChildViewById(rootView, id);
      if (swIsolationAccessible == null) {
        break missingId;
      }

      id = R.id.swIsolationSatisfactory;
      SwitchCompat swIsolationSatisfactory = ViewBindings.findChildViewById(rootView, id);
      if (swIsolationSatisfactory == null) {
        break missingId;
      }

      id = R.id.swIsolationSecured;
      SwitchCompat swIsolationSecured = ViewBindings.findChildViewById(rootView, id);
      if (swIsolationSecured == null) {
        break missingId;
      }

      id = R.id.swIsolationSuitable;
      SwitchCompat swIsolationSuitable = ViewBindings.findChildViewById(rootView, id);
      if (swIsolationSuitable == null) {
        break missingId;
      }

      id = R.id.swNoticePresent;
      SwitchCompat swNoticePresent = ViewBindings.findChildViewById(rootView, id);
      if (swNoticePresent == null) {
        break missingId;
      }

      id = R.id.swSystemManuallyReset;
      SwitchCompat swSystemManuallyReset = ViewBindings.findChildViewById(rootView, id);
      if (swSystemManuallyReset == null) {
        break missingId;
      }

      id = R.id.swSystemManuallyResetNotice;
      SwitchCompat swSystemManuallyResetNotice = ViewBindings.findChildViewById(rootView, id);
      if (swSystemManuallyResetNotice == null) {
        break missingId;
      }

      id = R.id.tvAutoElectric;
      TextView tvAutoElectric = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoElectric == null) {
        break missingId;
      }

      id = R.id.tvAutoElectricFlameSafeguards;
      TextView tvAutoElectricFlameSafeguards = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoElectricFlameSafeguards == null) {
        break missingId;
      }

      id = R.id.tvAutoElectricPressureProving;
      TextView tvAutoElectricPressureProving = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoElectricPressureProving == null) {
        break missingId;
      }

      id = R.id.tvCorrosionDetails;
      TextView tvCorrosionDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrosionDetails == null) {
        break missingId;
      }

      id = R.id.tvCorrosionPipework;
      TextView tvCorrosionPipework = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrosionPipework == null) {
        break missingId;
      }

      id = R.id.tvIsolation;
      TextView tvIsolation = ViewBindings.findChildViewById(rootView, id);
      if (tvIsolation == null) {
        break missingId;
      }

      id = R.id.tvIsolationAccessible;
      TextView tvIsolationAccessible = ViewBindings.findChildViewById(rootView, id);
      if (tvIsolationAccessible == null) {
        break missingId;
      }

      id = R.id.tvIsolationSatisfactory;
      TextView tvIsolationSatisfactory = ViewBindings.findChildViewById(rootView, id);
      if (tvIsolationSatisfactory == null) {
        break missingId;
      }

      id = R.id.tvIsolationSecured;
      TextView tvIsolationSecured = ViewBindings.findChildViewById(rootView, id);
      if (tvIsolationSecured == null) {
        break missingId;
      }

      id = R.id.tvIsolationSuitable;
      TextView tvIsolationSuitable = ViewBindings.findChildViewById(rootView, id);
      if (tvIsolationSuitable == null) {
        break missingId;
      }

      id = R.id.tvNoticePresent;
      TextView tvNoticePresent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticePresent == null) {
        break missingId;
      }

      id = R.id.tvSystemManuallyReset;
      TextView tvSystemManuallyReset = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemManuallyReset == null) {
        break missingId;
      }

      id = R.id.tvSystemManuallyResetNotice;
      TextView tvSystemManuallyResetNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemManuallyResetNotice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // These are the last two lookups. Once they pass, all twenty-eight references are non-null,
      // which is what the @NonNull field annotations rely on.
      id = R.id.vAutoElectricDivider;
      View vAutoElectricDivider = ViewBindings.findChildViewById(rootView, id);
      if (vAutoElectricDivider == null) {
        break missingId;
      }

      id = R.id.vIsolationDivider;
      View vIsolationDivider = ViewBindings.findChildViewById(rootView, id);
      if (vIsolationDivider == null) {
        break missingId;
      }

      // Reached only when no break fired. The root is cast only here, so a root of another type
      // fails with ClassCastException only after all lookups have succeeded.
      return new FragmentCateringInspectionAGasInstallationBinding((NestedScrollView) rootView,
          swAutoElectric, swAutoElectricFlameSafeguards, swAutoElectricPressureProving,
          swCorrosionPipework, swIsolation, swIsolationAccessible, swIsolationSatisfactory,
          swIsolationSecured, swIsolationSuitable, swNoticePresent, swSystemManuallyReset,
          swSystemManuallyResetNotice, tvAutoElectric, tvAutoElectricFlameSafeguards,
          tvAutoElectricPressureProving, tvCorrosionDetails, tvCorrosionPipework, tvIsolation,
          tvIsolationAccessible, tvIsolationSatisfactory, tvIsolationSecured, tvIsolationSuitable,
          tvNoticePresent, tvSystemManuallyReset, tvSystemManuallyResetNotice, tvTitle,
          vAutoElectricDivider, vIsolationDivider);
    }
    // Runs only after a break. getResourceName turns the int id into its full package:type/entry
    // name, ending for example in id/swIsolation, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose text is "Missing required view with ID: " followed by
    // that name. A caller must catch this type to handle a layout that does not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
