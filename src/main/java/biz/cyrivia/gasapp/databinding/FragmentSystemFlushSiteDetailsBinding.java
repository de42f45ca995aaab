/*
 * Gives typed access to a scrolling form made of a button and seven edit fields. Callers inflate
 * the layout, which hands the tree to bind, or call bind directly on a tree they already hold.
 * Bind looks up the eight children in a fixed order and constructs the binding only if all are
 * present, so none of the public fields is null. Beyond these references the instance keeps no
 * state.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSystemFlushSiteDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etBoilerMake;

  @NonNull
  public final AppCompatEditText etCleanerMake;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final AppCompatEditText etFlushReason;

  @NonNull
  public final AppCompatEditText etRadiatorNum;

  @NonNull
  public final AppCompatEditText etSystemAge;

  @NonNull
  public final AppCompatEditText etSystemType;

  /**
   * Private so bind is the only caller, and bind calls it only after every lookup has succeeded.
   */
  private FragmentSystemFlushSiteDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etBoilerMake,
      @NonNull AppCompatEditText etCleanerMake, @NonNull AppCompatEditText etComment,
      @NonNull AppCompatEditText etFlushReason, @NonNull AppCompatEditText etRadiatorNum,
      @NonNull AppCompatEditText etSystemAge, @NonNull AppCompatEditText etSystemType) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etBoilerMake = etBoilerMake;
    this.etCleanerMake = etCleanerMake;
    this.etComment = etComment;
    this.etFlushReason = etFlushReason;
    this.etRadiatorNum = etRadiatorNum;
    this.etSystemAge = etSystemAge;
    this.etSystemType = etSystemType;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemFlushSiteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemFlushSiteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_flush_site_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemFlushSiteDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    // Lookups run in the order written. Example: if btnNext, etBoilerMake and etCleanerMake
    // resolve but etComment does not, id is R.id.etComment at the break, and the four later fields
    // are never searched.
    missingId: {
      id = R.id.btnNext;
      // findChildViewById searches below rootView, not rootView itself, so these IDs must sit on
      // descendants.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etBoilerMake;
      AppCompatEditText etBoilerMake = ViewBindings.findChildViewById(rootView, id);
      if (etBoilerMake == null) {
        break missingId;
      }

      id = R.id.etCleanerMake;
      AppCompatEditText etCleanerMake = ViewBindings.findChildViewById(rootView, id);
      if (etCleanerMake == null) {
        break missingId;
      }

      id = R.id.etComment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.etFlushReason;
      AppCompatEditText etFlushReason = ViewBindings.findChildViewById(rootView, id);
      if (etFlushReason == null) {
        break missingId;
      }

      id = R.id.etRadiatorNum;
      AppCompatEditText etRadiatorNum = ViewBindings.findChildViewById(rootView, id);
      if (etRadiatorNum == null) {
        break missingId;
      }

      id = R.id.etSystemAge;
      AppCompatEditText etSystemAge = ViewBindings.findChildViewById(rootView, id);
      if (etSystemAge == null) {
        break missingId;
      }

      id = R.id.etSystemType;
      AppCompatEditText etSystemType = ViewBindings.findChildViewById(rootView, id);
      if (etSystemType == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast throws ClassCastException if the
      // outer element is not a NestedScrollView.
      return new FragmentSystemFlushSiteDetailsBinding((NestedScrollView) rootView, btnNext,
          etBoilerMake, etCleanerMake, etComment, etFlushReason, etRadiatorNum, etSystemAge,
          etSystemType);
    }
    // Reports only the first missing view in lookup order, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
