/*
 * Gives typed access to the fragment_import_customers layout: a ConstraintLayout root holding a
 * Toolbar and two AppCompatTextViews. inflate creates the view tree and passes it to bind. bind
 * looks up each child by id and builds the holder only when all three are present. A missing view
 * causes an exception that names its resource id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentImportCustomersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Its layout id is tbv_import_customers_text, and the field is the camelCase form of that id.
   * The same holds for tvImportCustomersTitle. Renaming an id in the layout therefore changes the
   * field name.
   */
  @NonNull
  public final AppCompatTextView tbvImportCustomersText;

  @NonNull
  public final AppCompatTextView tvImportCustomersTitle;

  /**
   * Private, so every instance comes from bind with all three views confirmed non-null.
   */
  private FragmentImportCustomersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tbvImportCustomersText,
      @NonNull AppCompatTextView tvImportCustomersTitle) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.tbvImportCustomersText = tbvImportCustomersText;
    this.tvImportCustomersTitle = tvImportCustomersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns this layout's root, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_import_customers, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportCustomersBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups go tbToolbar, then the text view, then the title view. The first null leaves the
    // block with id pointing at that view. For example, a missing title leaves id as
    // R.id.tv_import_customers_title.
    missingId: {
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tbv_import_customers_text;
      AppCompatTextView tbvImportCustomersText = ViewBindings.findChildViewById(rootView, id);
      if (tbvImportCustomersText == null) {
        break missingId;
      }

      id = R.id.tv_import_customers_title;
      AppCompatTextView tvImportCustomersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImportCustomersTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentImportCustomersBinding((ConstraintLayout) rootView, tbToolbar,
          tbvImportCustomersText, tvImportCustomersTitle);
    }
    // Reached only through a break. getResourceName gives the missing id's full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
