/*
 * Gives typed, final access to the views of the new calendar event layout, so callers avoid
 * repeated id lookups. A caller either inflates R.layout.fragment_new_calendar_event through an
 * inflate overload, which passes the new root to bind, or calls bind on a view tree it already
 * holds. bind looks up 28 required children by id in a fixed order and builds the instance only
 * when all are found. Otherwise it throws, naming the first id it could not find. The included
 * blocker is exposed as a nested IncludeBlockerBinding rather than as a plain view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * Instances hold fixed references: every field is final and set once by the private constructor,
 * and bind is the only caller of that constructor, so an instance never has a null view field.
 */
public final class FragmentNewCalendarEventBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnNewCustomer;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatCheckBox cbEmailConfirmation;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etEventTitle;

  @NonNull
  public final FrameLayout flCustomer;

  @NonNull
  public final FrameLayout flDate;

  @NonNull
  public final FrameLayout flDescription;

  @NonNull
  public final FrameLayout flEngineer;

  @NonNull
  public final FrameLayout flEventTitle;

  @NonNull
  public final FrameLayout flTime;

  @NonNull
  public final AppCompatImageView ivRemoveCust;

  /**
   * Holds a nested binding, not a view: bind finds the view at R.id.layout_blocker and wraps it
   * with IncludeBlockerBinding.bind before storing it here.
   */
  @NonNull
  public final IncludeBlockerBinding layoutBlocker;

  @NonNull
  public final LinearLayout llEngineerContainer;

  @NonNull
  public final AppCompatSpinner spEngineer;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * TextView here is the app's biz.cyrivia.gasapp.widget.TextView, not android.widget.TextView, so
   * each tv field needs a view of that class or a subclass at its id.
   */
  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvCustomerTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final TextView tvEngineerTitle;

  @NonNull
  public final TextView tvEventTitle;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references without checking them; it relies on bind having rejected every null
   * before the call.
   */
  private FragmentNewCalendarEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnNewCustomer,
      @NonNull AppCompatButton btnSave, @NonNull AppCompatCheckBox cbEmailConfirmation,
      @NonNull AppCompatEditText etDescription, @NonNull AppCompatEditText etEventTitle,
      @NonNull FrameLayout flCustomer, @NonNull FrameLayout flDate,
      @NonNull FrameLayout flDescription, @NonNull FrameLayout flEngineer,
      @NonNull FrameLayout flEventTitle, @NonNull FrameLayout flTime,
      @NonNull AppCompatImageView ivRemoveCust, @NonNull IncludeBlockerBinding layoutBlocker,
      @NonNull LinearLayout llEngineerContainer, @NonNull AppCompatSpinner spEngineer,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvCustomerName,
      @NonNull TextView tvCustomerTitle, @NonNull TextView tvDate, @NonNull TextView tvDateTitle,
      @NonNull TextView tvDescriptionTitle, @NonNull TextView tvEngineerTitle,
      @NonNull TextView tvEventTitle, @NonNull TextView tvOr, @NonNull TextView tvTime,
      @NonNull TextView tvTimeTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNewCustomer = btnNewCustomer;
    this.btnSave = btnSave;
    this.cbEmailConfirmation = cbEmailConfirmation;
    this.etDescription = etDescription;
    this.etEventTitle = etEventTitle;
    this.flCustomer = flCustomer;
    this.flDate = flDate;
    this.flDescription = flDescription;
    this.flEngineer = flEngineer;
    this.flEventTitle = flEventTitle;
    this.flTime = flTime;
    this.ivRemoveCust = ivRemoveCust;
    this.layoutBlocker = layoutBlocker;
    this.llEngineerContainer = llEngineerContainer;
    this.spEngineer = spEngineer;
    this.tbToolbar = tbToolbar;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerTitle = tvCustomerTitle;
    this.tvDate = tvDate;
    this.tvDateTitle = tvDateTitle;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvEngineerTitle = tvEngineerTitle;
    this.tvEventTitle = tvEventTitle;
    this.tvOr = tvOr;
    this.tvTime = tvTime;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it to a hierarchy.
   */
  @NonNull
  public static FragmentNewCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout params.
   * Attaching happens separately through addView, and only when attachToParent is true. That
   * branch dereferences parent, so attachToParent true needs a non-null parent. In both cases the
   * result comes from bind on the fresh root.
   */
  @NonNull
  public static FragmentNewCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCalendarEventBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break out of the block below it still holds the id
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error code after it. The
    // block can only end by break or return. Lookups run in the listed order, so when several ids
    // are absent only the earliest is reported; with both btnCancel and btnSave missing, the
    // message names btnCancel.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches below rootView and returns null if rootView is not a ViewGroup,
      // so such a root fails here on btnCancel. The result is cast to the declared type on
      // assignment, so a view of another class at this id throws ClassCastException rather than
      // breaking.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNewCustomer;
      AppCompatButton btnNewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnNewCustomer == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cbEmailConfirmation;
      AppCompatCheckBox cbEmailConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (cbEmailConfirmation == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEventTitle;
      AppCompatEditText etEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (etEventTitle == null) {
        break missingId;
      }

      id = R.id.flCustomer;
      FrameLayout flCustomer = ViewBindings.findChildViewById(rootView, id);
      if (flCustomer == null) {
        break missingId;
      }

      id = R.id.flDate;
      FrameLayout flDate = ViewBindings.findChildViewById(rootView, id);
      if (flDate == null) {
        break missingId;
      }

      id = R.id.flDescription;
      FrameLayout flDescription = ViewBindings.findChildViewById(rootView, id);
      if (flDescription == null) {
        break missingId;
      }

      id = R.id.flEngineer;
      FrameLayout flEngineer = ViewBindings.findChildViewById(rootView, id);
      if (flEngineer == null) {
        break missingId;
      }

      id = R.id.flEventTitle;
      FrameLayout flEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (flEventTitle == null) {
        break missingId;
      }

      id = R.id.flTime;
      FrameLayout flTime = ViewBindings.findChildViewById(rootView, id);
      if (flTime == null) {
        break missingId;
      }

      id = R.id.iv_remove_cust;
      AppCompatImageView ivRemoveCust = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveCust == null) {
        break missingId;
      }

      id = R.id.layout_blocker;
      // Fetched only as a View because the typed access to its children comes from the nested
      // binding built on the next line.
      View layoutBlocker = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlocker == null) {
        break missingId;
      }
      IncludeBlockerBinding binding_layoutBlocker = IncludeBlockerBinding.bind(layoutBlocker);

      id = R.id.llEngineerContainer;
      LinearLayout llEngineerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEngineerContainer == null) {
        break missingId;
      }

      id = R.id.spEngineer;
      AppCompatSpinner spEngineer = ViewBindings.findChildViewById(rootView, id);
      if (spEngineer == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvCustomerName;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvCustomerTitle;
      TextView tvCustomerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateTitle;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTitle;
      TextView tvDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvEngineerTitle;
      TextView tvEngineerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineerTitle == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeTitle;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The cast requires the root to be a
      // ConstraintLayout; a root of another type that still contained every id would throw
      // ClassCastException here.
      return new FragmentNewCalendarEventBinding((ConstraintLayout) rootView, btnCancel,
          btnNewCustomer, btnSave, cbEmailConfirmation, etDescription, etEventTitle, flCustomer,
          flDate, flDescription, flEngineer, flEventTitle, flTime, ivRemoveCust,
          binding_layoutBlocker, llEngineerContainer, spEngineer, tbToolbar, tvCustomerName,
          tvCustomerTitle, tvDate, tvDateTitle, tvDescriptionTitle, tvEngineerTitle, tvEventTitle,
          tvOr, tvTime, tvTimeTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its full name in the package:type/entry form, such
    // as one ending in id/tvTitle, so the message names the missing view. A NullPointerException
    // is thrown instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
