/*
 * Binds the forms-available layout, whose only required view is btnGotIt, a LinearLayout inside a
 * LinearLayout root. With a single view to check, bind tests it directly, with no labeled block.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Holds only the root and btnGotIt; both are final and set once by bind.
 */
public final class FragmentFormsAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGotIt;

  private FragmentFormsAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnGotIt) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_forms_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormsAvailableBinding bind(@NonNull View rootView) {
    // The id appears twice, once for the lookup and once for the error name, because there is no
    // shared id variable as in the longer bind methods.
    LinearLayout btnGotIt = ViewBindings.findChildViewById(rootView, R.id.btnGotIt);
    if (btnGotIt == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnGotIt);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root element to be a LinearLayout; otherwise it throws
    // ClassCastException.
    return new FragmentFormsAvailableBinding((LinearLayout) rootView, btnGotIt);
  }
}
