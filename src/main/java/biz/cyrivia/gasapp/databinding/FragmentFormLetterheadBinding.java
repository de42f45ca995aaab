/*
 * Wraps the views of the fragment_form_letterhead layout in one object whose public final fields
 * give typed access to a button, a coordinator, two text fields, two switches and two text views.
 * Callers either use an inflate overload, which inflates the layout and hands its root to bind, or
 * call bind on a root they already have. bind resolves every field before the private constructor
 * runs, so an instance never holds a null view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormLetterheadBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to RelativeLayout, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etDetails;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final SwitchCompat swBank;

  @NonNull
  public final SwitchCompat swCustAddress;

  @NonNull
  public final AppCompatTextView tvBankDetailsDescription;

  @NonNull
  public final AppCompatTextView tvShowCustAddress;

  /**
   * Private so that bind is the only way in, which means all eight child references were found
   * before any field is set.
   */
  private FragmentFormLetterheadBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etDetails, @NonNull AppCompatEditText etTitle,
      @NonNull SwitchCompat swBank, @NonNull SwitchCompat swCustAddress,
      @NonNull AppCompatTextView tvBankDetailsDescription,
      @NonNull AppCompatTextView tvShowCustAddress) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clCoordinator = clCoordinator;
    this.etDetails = etDetails;
    this.etTitle = etTitle;
    this.swBank = swBank;
    this.swCustAddress = swCustAddress;
    this.tvBankDetailsDescription = tvBankDetailsDescription;
    this.tvShowCustAddress = tvShowCustAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLetterheadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout parameters are not resolved against any container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormLetterheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, even when a parent is given: the parent only supplies
    // layout parameters and attaching is done by the explicit addView below, so bind receives the
    // inflated layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_form_letterhead, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLetterheadBinding bind(@NonNull View rootView) {
    // Always holds the most recently tried ID, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on null, and reaching its end means all views
    // exist; if btnSubmit is found but clCoordinator is not, the block exits with id equal to
    // R.id.clCoordinator and the later lookups are skipped.
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById searches the views under rootView and returns null when the ID is
      // absent, which is what lets the null check choose the error path.
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etDetails;
      AppCompatEditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.swBank;
      SwitchCompat swBank = ViewBindings.findChildViewById(rootView, id);
      if (swBank == null) {
        break missingId;
      }

      id = R.id.swCustAddress;
      SwitchCompat swCustAddress = ViewBindings.findChildViewById(rootView, id);
      if (swCustAddress == null) {
        break missingId;
      }

      id = R.id.tvBankDetailsDescription;
      AppCompatTextView tvBankDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBankDetailsDescription == null) {
        break missingId;
      }

      id = R.id.tvShowCustAddress;
      AppCompatTextView tvShowCustAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCustAddress == null) {
        break missingId;
      }

      return new FragmentFormLetterheadBinding((RelativeLayout) rootView, btnSubmit, clCoordinator,
          etDetails, etTitle, swBank, swCustAddress, tvBankDetailsDescription, tvShowCustAddress);
    }
    // Turns the numeric ID into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
