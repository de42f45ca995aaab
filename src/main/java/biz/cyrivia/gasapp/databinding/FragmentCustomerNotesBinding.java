/*
 * Binds the fragment_customer_notes layout, which has a ConstraintLayout root, to fields for a
 * save button, a notes edit field, a label and a toolbar, plus a nested binding for the
 * layout_blocker view. bind resolves the IDs in order and wraps layout_blocker in an
 * IncludeBlockerBinding before going on. It throws on the first missing ID, so any returned
 * instance has every field set.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCustomerNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etNotes;

  /**
   * Holds the IncludeBlockerBinding built from the view with ID layout_blocker, not that view
   * itself.
   */
  @NonNull
  public final IncludeBlockerBinding layoutBlocker;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvNotes;

  private FragmentCustomerNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull AppCompatEditText etNotes,
      @NonNull IncludeBlockerBinding layoutBlocker, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvNotes) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etNotes = etNotes;
    this.layoutBlocker = layoutBlocker;
    this.tbToolbar = tbToolbar;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root rather than parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_customer_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerNotesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a break leaves this block, id names the view that was not
    // found.
    missingId: {
      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etNotes;
      AppCompatEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.layout_blocker;
      // Looked up as a plain View because it is only passed to IncludeBlockerBinding.bind. That
      // binding is built right away, before tbToolbar and tv_notes are checked, so a later missing
      // ID discards it.
      View layoutBlocker = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlocker == null) {
        break missingId;
      }
      IncludeBlockerBinding binding_layoutBlocker = IncludeBlockerBinding.bind(layoutBlocker);

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      AppCompatTextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCustomerNotesBinding((ConstraintLayout) rootView, btnSave, etNotes,
          binding_layoutBlocker, tbToolbar, tvNotes);
    }
    // Example: if tv_notes is absent, the message reads Missing required view with ID:
    // <package>:id/tv_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
