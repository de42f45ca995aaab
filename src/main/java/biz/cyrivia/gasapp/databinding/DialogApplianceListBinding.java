/*
 * Holds typed references to the appliance-list dialog's close button, top bar, item list and
 * title, all found under a ConstraintLayout root. The inflate overloads load the layout and
 * delegate to bind. bind checks the four IDs in a fixed order and either builds the holder or
 * throws naming the first ID it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_appliance_list. This class provides
 * a direct reference to each view in the layout with an assigned ID, so that you can avoid writing
 * boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogApplianceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final ConstraintLayout clTopbar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Reached only from bind once all four views are found; the fields are final, so the references
   * cannot be swapped afterwards.
   */
  private DialogApplianceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull ConstraintLayout clTopbar,
      @NonNull RecyclerView rvItems, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.clTopbar = clTopbar;
    this.rvItems = rvItems;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApplianceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the result is detached; callers such as a dialog must set getRoot as content
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApplianceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind receives the layout root rather than the
    // parent; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_appliance_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplianceListBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the throw, with id left at the ID that failed.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the top bar need not be a direct child; a
      // missing top bar stops binding before rvItems is checked.
      id = R.id.clTopbar;
      ConstraintLayout clTopbar = ViewBindings.findChildViewById(rootView, id);
      if (clTopbar == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout or this cast throws ClassCastException after
      // all lookups succeeded.
      return new DialogApplianceListBinding((ConstraintLayout) rootView, btnClose, clTopbar,
          rvItems, tvTitle);
    }
    // getResourceName turns the failed ID back into its resource name, e.g. a missing rvItems
    // gives a message ending in id/rvItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
