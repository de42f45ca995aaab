/*
 * Binds the fragment_view_reminder layout, whose root is a ConstraintLayout, to sixteen typed
 * child views: two buttons, a constraint Group, a Toolbar and twelve text views. inflate creates
 * the tree from the layout resource and delegates to bind. bind looks each child up by ID in a
 * fixed order and returns one object holding them all, or throws naming the first ID it could not
 * find. After construction every field is final and non-null, so callers read views directly
 * without repeated findViewById calls.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentViewReminderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which returns it typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnRemove;

  /**
   * A ConstraintLayout Group references other views by ID, and changing its visibility applies to
   * all of them, so the views it lists are shown or hidden together.
   */
  @NonNull
  public final Group gAnalyser;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAlert;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  @NonNull
  public final AppCompatTextView tvAnalyser;

  @NonNull
  public final AppCompatTextView tvAnalyserTitle;

  @NonNull
  public final AppCompatTextView tvExpirationDate;

  @NonNull
  public final AppCompatTextView tvExpirationDateTitle;

  @NonNull
  public final AppCompatTextView tvReminderLabel;

  @NonNull
  public final AppCompatTextView tvReminderLabelTitle;

  @NonNull
  public final AppCompatTextView tvReminderType;

  @NonNull
  public final AppCompatTextView tvReminderTypeTitle;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentViewReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnEdit, @NonNull AppCompatButton btnRemove,
      @NonNull Group gAnalyser, @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvAlert,
      @NonNull AppCompatTextView tvAlertTitle, @NonNull AppCompatTextView tvAnalyser,
      @NonNull AppCompatTextView tvAnalyserTitle, @NonNull AppCompatTextView tvExpirationDate,
      @NonNull AppCompatTextView tvExpirationDateTitle,
      @NonNull AppCompatTextView tvReminderLabel,
      @NonNull AppCompatTextView tvReminderLabelTitle,
      @NonNull AppCompatTextView tvReminderType,
      @NonNull AppCompatTextView tvReminderTypeTitle, @NonNull AppCompatTextView tvStatus,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.gAnalyser = gAnalyser;
    this.tbToolbar = tbToolbar;
    this.tvAlert = tvAlert;
    this.tvAlertTitle = tvAlertTitle;
    this.tvAnalyser = tvAnalyser;
    this.tvAnalyserTitle = tvAnalyserTitle;
    this.tvExpirationDate = tvExpirationDate;
    this.tvExpirationDateTitle = tvExpirationDateTitle;
    this.tvReminderLabel = tvReminderLabel;
    this.tvReminderLabelTitle = tvReminderLabelTitle;
    this.tvReminderType = tvReminderType;
    this.tvReminderTypeTitle = tvReminderTypeTitle;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it while
    // still returning the inflated root; if attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_view_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewReminderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces sixteen nested ifs: each step writes its ID into id before
    // searching, and a miss breaks to the throw below with id still holding that ID. For example,
    // if btnEdit and btnRemove are found but gAnalyser is not, id is R.id.gAnalyser and the later
    // lookups are skipped.
    missingId: {
      id = R.id.btnEdit;
      // ViewBindings.findChildViewById searches the root's descendants and returns null when no
      // view has the ID; the target type comes from generic inference, so a view of another class
      // with this ID would fail here with ClassCastException.
      AppCompatButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      AppCompatButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.gAnalyser;
      Group gAnalyser = ViewBindings.findChildViewById(rootView, id);
      if (gAnalyser == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvAlert;
      AppCompatTextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      AppCompatTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tvAnalyser;
      AppCompatTextView tvAnalyser = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyser == null) {
        break missingId;
      }

      id = R.id.tvAnalyserTitle;
      AppCompatTextView tvAnalyserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyserTitle == null) {
        break missingId;
      }

      id = R.id.tvExpirationDate;
      AppCompatTextView tvExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      id = R.id.tvExpirationDateTitle;
      AppCompatTextView tvExpirationDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDateTitle == null) {
        break missingId;
      }

      id = R.id.tvReminderLabel;
      AppCompatTextView tvReminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderLabel == null) {
        break missingId;
      }

      id = R.id.tvReminderLabelTitle;
      AppCompatTextView tvReminderLabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderLabelTitle == null) {
        break missingId;
      }

      id = R.id.tvReminderType;
      AppCompatTextView tvReminderType = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderType == null) {
        break missingId;
      }

      id = R.id.tvReminderTypeTitle;
      AppCompatTextView tvReminderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; this constructor
      // call is reached only after all sixteen lookups succeed.
      return new FragmentViewReminderBinding((ConstraintLayout) rootView, btnEdit, btnRemove,
          gAnalyser, tbToolbar, tvAlert, tvAlertTitle, tvAnalyser, tvAnalyserTitle,
          tvExpirationDate, tvExpirationDateTitle, tvReminderLabel, tvReminderLabelTitle,
          tvReminderType, tvReminderTypeTitle, tvStatus, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
