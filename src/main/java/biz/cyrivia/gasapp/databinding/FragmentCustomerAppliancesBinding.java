/*
 * Binds the fragment_customer_appliances layout, which has a ConstraintLayout root, to fields for
 * an add button, a LinearLayout container and a toolbar. Both inflate overloads end in bind, which
 * checks the three IDs in order and builds the binding only when every one resolves.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCustomerAppliancesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final LinearLayout llAppliances;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentCustomerAppliancesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAdd, @NonNull LinearLayout llAppliances,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.llAppliances = llAppliances;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerAppliancesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerAppliancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is passed to bind. parent still
    // supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer_appliances, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerAppliancesBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break skips the constructor call and leaves id holding the missing view's
    // ID for the error below.
    missingId: {
      id = R.id.btnAdd;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.llAppliances;
      LinearLayout llAppliances = ViewBindings.findChildViewById(rootView, id);
      if (llAppliances == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCustomerAppliancesBinding((ConstraintLayout) rootView, btnAdd,
          llAppliances, tbToolbar);
    }
    // Example: with llAppliances missing, the message reads Missing required view with ID:
    // <package>:id/llAppliances.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
